/*
 * Shows a fixed message screen: onCreate lays out message_screen with title() and puts the string
 * resource from message() into text_message. Subclasses override both to reuse the screen.
 */
package nic.ap.epos;

import android.os.Bundle;
import android.widget.TextView;

/** Says that the server holds no details for the shop asked for. */
public class NoData_ShopDetails extends SimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.message_screen, title());
        ((TextView) findViewById(R.id.text_message)).setText(message());
    }

    protected String title() {
        return "Shop Details";
    }

    protected int message() {
        return R.string.no_shop_data;
    }

    @Override
    protected Class<?> backTarget() {
        // "FpsDetails" matches no case in Shop_No_Shop_details.target(), so the entry screen falls
        // to its default and opens ShopDetails again.
        prefs.edit().putString("checkstring", "FpsDetails").commit();
        return Shop_No_Shop_details.class;
    }
}
