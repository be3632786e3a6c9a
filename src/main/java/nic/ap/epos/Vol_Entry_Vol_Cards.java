/*
 * Reuses the number form for a cluster id. Any non-empty trimmed id is accepted and stored under
 * "ed_clu_id", and the stored checkstring picks one of four volunteer reports. Back goes to
 * Official_Activity.
 */
package nic.ap.epos;

/**
 * Takes a cluster id, stores it under "ed_clu_id" and opens the volunteer report that the stored
 * checkstring names.
 */
public class Vol_Entry_Vol_Cards extends Shop_No_Shop_details {

    @Override
    protected String title() {
        return "Volunteer Reports";
    }

    @Override
    protected String hint() {
        return "Cluster ID";
    }

    @Override
    protected String key() {
        return "ed_clu_id";
    }

    @Override
    protected String check(String number) {
        // No length rule applies here, unlike the seven-character shop number.
        return number.isEmpty() ? "Please Enter Cluster ID" : null;
    }

    @Override
    protected Class<?> target() {
        // An unmatched checkstring, including "", opens Volunteer_Cards.
        switch (checkString) {
            case "volunteerreceipts":
                return Volunteer_Receipts.class;
            case "volunteersales":
                return Volunteer_Sales.class;
            case "volunteerstock":
                return Volunteer_Stock_Rec.class;
            default:
                return Volunteer_Cards.class;
        }
    }

    @Override
    protected Class<?> backTarget() {
        return Official_Activity.class;
    }
}
