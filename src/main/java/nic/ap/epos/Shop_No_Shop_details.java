/*
 * Entry form for a number. onCreate reads the stored checkstring once. On submit the form trims
 * the input, asks check() for an error, and either shows the error in a dialog or stores the
 * number under key() and opens target() on a cleared task. Subclasses change title, hint, key,
 * check and target to reuse the form for other inputs.
 */
package nic.ap.epos;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

/**
 * Takes a 7-character shop number, stores it under "shop" and opens the report that the stored
 * checkstring names: shop details, shop status, stock register or MDM details.
 */
public class Shop_No_Shop_details extends SimpleScreen {

    /**
     * Set once in onCreate. target() and its overrides switch on it, so it must not be null; the
     * "" default covers an unset preference.
     */
    protected String checkString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.shop_no_shop_det_layout, title());
        checkString = prefs.getString("checkstring", "");
        final EditText input = (EditText) findViewById(R.id.shop);
        input.setHint(hint());
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            String number = input.getText().toString().trim();
            // check() returns null for an accepted number. For example "0812001" (seven
            // characters) passes, while "812001" gets the validfps message.
            String error = check(number);
            if (error != null) {
                showMessage("Invalid Number", error, (dialog, which) -> dialog.cancel());
            } else {
                // Committed before the next screen starts, so the opened report can read the
                // number from the default preferences.
                prefs.edit().putString(key(), number).commit();
                startCleared(target());
            }
        });
    }

    protected String title() {
        return "Shop Details";
    }

    protected String hint() {
        return "Shop No.";
    }

    protected String key() {
        return "shop";
    }

    /** The message for a number that is refused, or null. */
    protected String check(String number) {
        if (number.isEmpty()) {
            return getString(R.string.enterfps);
        }
        return number.length() != 7 ? getString(R.string.validfps) : null;
    }

    protected Class<?> target() {
        // Any other value, including "" and "FpsDetails", falls to ShopDetails.
        switch (checkString) {
            case "shopstatusdetails":
                return ShopStatusDetails.class;
            case "StockRegister":
                return StockRegister.class;
            case "mdm":
                return MDM_Details.class;
            default:
                return ShopDetails.class;
        }
    }

    @Override
    protected Class<?> backTarget() {
        return Public_Activity.class;
    }
}
