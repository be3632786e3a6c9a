/*
 * Builds the public menu grid from three parallel arrays indexed by grid position: LABELS gives
 * the text, CHECKSTRINGS the preference value an entry commits, and TARGETS the activity it opens.
 * A tap at position p first writes CHECKSTRINGS[p] under "checkstring" when it is non-null, then
 * starts TARGETS[p]. Back leads to Main_Screen on a cleared task.
 */
package nic.ap.epos;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import app.device.ProgramListAdapter;

/**
 * The public menu. Each entry commits the checkstring its entry screen dispatches on, then opens
 * that screen.
 */
public class Public_Activity extends SimpleScreen {

    /**
     * The three arrays must keep the same length, 15, and the same order. The icons are sized from
     * LABELS, and a click at position p indexes the other two arrays, so a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    static final String[] LABELS = {"PDS Transactions", "Shop Details", "Shop Status Details", "Stock Details",
            "Ration Card Details", "Month Abstract Report", "ICDS Details", "MDM Details", "Volunteer Details",
            "Nearest FP Shops", "Price & Policy", "UIDAI Error Codes", "Grievance Application", "Feedback",
            "Contact Details"};
    /**
     * Several entries open Shop_No_Shop_details, and the value stored here picks its report; for
     * example "StockRegister" makes its target() return StockRegister. A null entry leaves
     * whatever value was stored before.
     */
    static final String[] CHECKSTRINGS = {null, "FpsDetails", "shopstatusdetails", "StockRegister",
            "rationcarddetails", null, "icds", "mdm", "knowyourvolunteer", null, null, null, null, null, null};
    static final Class<?>[] TARGETS = {MainActivity.class, Shop_No_Shop_details.class, Shop_No_Shop_details.class,
            Shop_No_Shop_details.class, RCEntry.class, Month_Abstract_Report.class, Shop_No_ICDS_Details.class,
            Shop_No_Shop_details.class, Vol_Entry_Ration_No.class, MapsActivity.class, Price_Policy.class,
            UIDAI_Error_Codes.class, Grievance_Application.class, Feedback.class, Contact.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.main_screen, "Public");
        int[] icons = new int[LABELS.length];
        // Only four drawables exist, so they repeat: position i takes art[i % 4]; for example
        // entry 5 gets art[1], shop_details.
        int[] art = {R.drawable.pds_trans, R.drawable.shop_details, R.drawable.stock_register, R.drawable.rc_report};
        for (int i = 0; i < icons.length; i++) {
            icons[i] = art[i % art.length];
        }
        GridView grid = (GridView) findViewById(R.id.gridView1);
        grid.setAdapter(new ProgramListAdapter(this, LABELS, icons));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (CHECKSTRINGS[position] != null) {
                // commit() writes synchronously, so the screen started next reads the new value in
                // its onCreate.
                prefs.edit().putString("checkstring", CHECKSTRINGS[position]).commit();
            }
            startActivity(new Intent(this, TARGETS[position]));
        });
    }

    @Override
    protected Class<?> backTarget() {
        return Main_Screen.class;
    }
}
