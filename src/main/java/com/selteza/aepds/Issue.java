package com.selteza.aepds;

/** The volunteer's issue menu: card entry for a sale. */
public class Issue extends HomePage {

    @Override
    protected String title() {
        return "Issue";
    }

    @Override
    protected String[] labels() {
        return new String[]{"Card Entry"};
    }

    @Override
    protected Class<?>[] targets() {
        return new Class<?>[]{CashPDS.class};
    }

    @Override
    protected Class<?> backTarget() {
        return HomePage.class;
    }
}
