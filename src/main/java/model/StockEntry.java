package model;

/** One commodity row of the printed stock report: its name and the quantity under each scheme. */
public class StockEntry {
    private final String name;
    private final String phh;
    private final String aay;
    private final String anp;
    private final String sws;

    public StockEntry(String name, String phh, String aay, String anp, String sws) {
        this.name = name;
        this.phh = phh;
        this.aay = aay;
        this.anp = anp;
        this.sws = sws;
    }

    public String getName() {
        return name;
    }

    public String getPhh() {
        return phh;
    }

    public String getAay() {
        return aay;
    }

    public String getAnp() {
        return anp;
    }

    public String getSws() {
        return sws;
    }
}
