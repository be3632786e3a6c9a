/*
 * Takes a cluster id and fetches the cluster, then its shop. It stores the volunteer's id and
 * name, the shop id and the dealer name in "VOL", then opens HomePage, which shows them in its
 * header. A failed cluster lookup, or a reply without volunteerId, stops with an alert; a failed
 * shop lookup does not.
 */
package com.selteza.aepds;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import api.ShopWebService;
import app.device.DeviceIdHelper;
import model.JsonNode;
import nic.ap.epos.R;
import nic.ap.epos.SimpleScreen;

/**
 * Volunteer login by cluster id: the volunteer, the shop and its dealer come from the server and
 * are kept in "VOL" for the volunteer screens.
 */
public class Voluntary_Id extends SimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.vol_login, "Volunteer Login");
        ((TextView) findViewById(R.id.text_device)).setText(DeviceIdHelper.getDeviceId(this));
        final EditText clusterInput = (EditText) findViewById(R.id.ed_clu_id);
        Button login = (Button) findViewById(R.id.btn_submit);
        login.setOnClickListener(v -> {
            String clusterId = clusterInput.getText().toString().trim();
            // Checked after trimming, so an input of spaces alone counts as empty.
            if (clusterId.isEmpty()) {
                showMessage("Invalid Number", "Please Enter Cluster ID", (dialog, which) -> dialog.cancel());
                return;
            }
            JsonNode reply = ShopWebService.getClusterDetails(clusterId);
            // null covers every failure of call: no connection, a non-200 answer or an unreadable
            // reply.
            if (reply == null) {
                showMessage("Alert", "Network Error. Please try later.", (dialog, which) -> dialog.cancel());
                return;
            }
            JsonNode cluster = (JsonNode) reply.getProperty(0);
            // A reply without volunteerId is treated as a refusal, and its respMessage is shown.
            // String.valueOf shows "null" when that is missing too.
            if (!cluster.hasProperty("volunteerId")) {
                showMessage("Alert", String.valueOf(cluster.getProperty("respMessage")), (dialog, which) -> dialog.cancel());
                return;
            }
            String fpsId = cluster.getProperty("fps_id").toString();
            JsonNode shop = ShopWebService.getFpsDetails(fpsId);
            // A failed shop lookup only leaves the dealer name empty; the login still goes ahead.
            Object dealer = shop == null ? null : ((JsonNode) shop.getProperty(0)).getProperty("del_name");
            // These keys are the ones HomePage and RationCardDetails read: Fps_ID, fps_name,
            // vol_id and vol_name. commit writes them before HomePage starts.
            getSharedPreferences("VOL", Context.MODE_PRIVATE).edit()
                    .putString("vol_id", cluster.getProperty("volunteerId").toString())
                    .putString("vol_name", cluster.getProperty("volunteerName").toString())
                    .putString("Fps_ID", fpsId)
                    .putString("fps_name", dealer == null ? "" : dealer.toString()).commit();
            startCleared(HomePage.class);
        });
    }
}
