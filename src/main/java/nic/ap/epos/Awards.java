package nic.ap.epos;

/** The awards the public distribution system has received. */
public class Awards extends NoData_ShopDetails {

    @Override
    protected String title() {
        return "Awards";
    }

    @Override
    protected int message() {
        return R.string.awards_text;
    }

    @Override
    protected Class<?> backTarget() {
        return null;
    }
}
