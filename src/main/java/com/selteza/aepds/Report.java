package com.selteza.aepds;

/** The volunteer's report menu: the monthly stock report. */
public class Report extends Issue {

    @Override
    protected String title() {
        return "Report";
    }

    @Override
    protected String[] labels() {
        return new String[]{"Stock Report"};
    }

    @Override
    protected Class<?>[] targets() {
        return new Class<?>[]{StockReport.class};
    }
}
