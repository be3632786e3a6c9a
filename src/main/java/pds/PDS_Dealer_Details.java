/*
 * Shows the logged-in shop's dealer from ShopWebService.getFpsDetails, which is called
 * synchronously in onCreate after setUp relaxes the thread policy. A null reply or a respMessage
 * other than "Success" shows an alert whose OK returns to PDS_Login. Otherwise the record fills
 * six text fields. Continue then writes the shop id, vendor, dealer name and a new FPS_SESSION_ID
 * into "PDS" and opens PDS_Home_Page on a cleared task.
 */
package pds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import api.ShopWebService;
import location.RandomStrings;
import model.JsonNode;
import nic.ap.epos.R;
import nic.ap.epos.SimpleScreen;

/**
 * The dealer of the shop that logged in, from the shop's details on the server. Going on starts
 * a session: its id and the dealer's name are kept in "PDS" for the FPS menu.
 */
public class PDS_Dealer_Details extends SimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.dealer_details, "Dealer Details");
        final SharedPreferences pds = getSharedPreferences("PDS", Context.MODE_PRIVATE);
        String fpsId = pds.getString("pds_fps_id", "");
        String vendor = pds.getString("vendor", "");
        JsonNode reply = ShopWebService.getFpsDetails(fpsId);
        // A null reply is treated as a network failure. showMessage builds a non-cancelable
        // dialog, so going to PDS_Login on OK is the only way out; the return keeps the field code
        // below from running.
        if (reply == null) {
            showMessage("Alert", "Network Error. Please try later.", (dialog, which) -> startCleared(PDS_Login.class));
            return;
        }
        // An unknown shop still returns a record, with respMessage "No Data Found" and no
        // del_name, so the check below must come before any field is read.
        JsonNode shop = (JsonNode) reply.getProperty(0);
        // String.valueOf turns a missing respMessage into "null" instead of throwing, so such a
        // reply counts as inactive.
        if (!"Success".equalsIgnoreCase(String.valueOf(shop.getProperty("respMessage")))) {
            showMessage("Alert", "Inactive Number", (dialog, which) -> startCleared(PDS_Login.class));
            return;
        }
        final String dealerName = shop.getProperty("del_name").toString();
        ((TextView) findViewById(R.id.text_shop_no)).setText(fpsId);
        ((TextView) findViewById(R.id.text_dealer_name)).setText(dealerName);
        ((TextView) findViewById(R.id.text_ter_id)).setText(shop.getProperty("terminal_id").toString());
        ((TextView) findViewById(R.id.text_status)).setText(shop.getProperty("fps_status").toString());
        ((TextView) findViewById(R.id.text_dist)).setText(shop.getProperty("dist_name").toString());
        ((TextView) findViewById(R.id.text_mandal)).setText(shop.getProperty("mandal_name").toString());
        Button next = (Button) findViewById(R.id.btn_submit);
        next.setText("Continue");
        next.setOnClickListener(v -> {
            // Writes back the id and vendor read above, together with the dealer name and session
            // id. Each tap on Continue makes a new random session id.
            pds.edit().putString("pds_fps_id", fpsId).putString("vendor", vendor)
                    .putString("DEALER_NAME", dealerName)
                    .putString("FPS_SESSION_ID", RandomStrings.generateRandomString()).commit();
            startCleared(PDS_Home_Page.class);
        });
    }
}
