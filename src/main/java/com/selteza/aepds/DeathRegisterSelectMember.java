/*
 * Fetches the members of the card number saved for death registration in the volunteer preferences
 * and lists them for a single choice. Choosing one shows a toast with that member's name. A failed
 * lookup ends the screen after an alert.
 */
package com.selteza.aepds;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import api.ShopWebService;
import model.JsonNode;
import nic.ap.epos.R;
import nic.ap.epos.SimpleScreen;

/** The members of the card in "VOL" rc_id_reg_death, one of whom is chosen. */
public class DeathRegisterSelectMember extends SimpleScreen {

    /**
     * Filled in the same order as the names given to the adapter, so a list position indexes this
     * list directly.
     */
    final ArrayList<DeathRegMemberBean> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.death_select_member, "Select Member");
        // An absent key gives "", which is still sent to the server.
        String cardNo = getSharedPreferences("VOL", Context.MODE_PRIVATE).getString("rc_id_reg_death", "");
        ((TextView) findViewById(R.id.text_rc_number)).setText(cardNo);
        List<JsonNode> rows = RationCardDetails.rows(ShopWebService.getRationCardDetails(cardNo));
        // rows gives null for a failed call or a non-Success status. The alert's button then
        // closes the screen.
        if (rows == null) {
            showMessage("Alert", "Inactive Number", (dialog, which) -> finish());
            return;
        }
        List<String> names = new ArrayList<>();
        for (JsonNode row : rows) {
            members.add(new DeathRegMemberBean(row.getProperty("member").toString(), row.getProperty("aadhar").toString()));
            names.add(row.getProperty("member").toString());
        }
        final ListView list = (ListView) findViewById(R.id.lv_mem_details);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        Button choose = (Button) findViewById(R.id.btn_submit);
        choose.setText("Select");
        choose.setOnClickListener(v -> {
            int position = list.getCheckedItemPosition();
            // In single-choice mode, getCheckedItemPosition returns INVALID_POSITION when nothing
            // is checked.
            if (position == ListView.INVALID_POSITION) {
                showMessage("Alert", "Please Select Member", (dialog, which) -> dialog.cancel());
            } else {
                // Choosing a member only shows a toast; nothing is stored or started.
                Toast.makeText(this, "Selected " + members.get(position).getMemberName(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
