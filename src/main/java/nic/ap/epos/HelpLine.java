package nic.ap.epos;

/** The help line numbers for card holders and dealers. */
public class HelpLine extends Awards {

    @Override
    protected String title() {
        return "Help Line";
    }

    @Override
    protected int message() {
        return R.string.helpline_text;
    }
}
