/*
 * Checks a card number, the consent box and a mobile number, then reads the device position and
 * stores all of them in the offline location table. The form is then cleared for the next card,
 * and nothing is sent over the network here.
 */
package com.selteza.aepds;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.device.ValidationDialogs;
import location.LocationService;
import location.OfflineLocationDbHelper;
import nic.ap.epos.R;
import nic.ap.epos.SimpleScreen;

/**
 * Records where a card holder lives while there is no network: the card, the holder's consent
 * and mobile and the device's position are kept in the offline location table.
 */
public class CardEntryforLocationOffline extends SimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.card_location_offline, "Card Location");
        final EditText cardInput = (EditText) findViewById(R.id.ed_rc_no);
        final CheckBox consent = (CheckBox) findViewById(R.id.chk_consent);
        consent.setText("The card holder consents to share the location");
        final EditText mobileInput = (EditText) findViewById(R.id.ed_phn_no);
        final TextView position = (TextView) findViewById(R.id.text_location);
        Button save = (Button) findViewById(R.id.btn_submit);
        save.setText("Save");
        save.setOnClickListener(v -> {
            String card = cardInput.getText().toString().trim();
            String mobile = mobileInput.getText().toString().trim();
            // The checks run in this order and stop at the first failure, so an empty card is
            // reported even when the mobile number is also wrong.
            if (card.isEmpty()) {
                ValidationDialogs.showEmptyError(this, "Ration Card No.");
            } else if (!consent.isChecked()) {
                ValidationDialogs.showNotSelectedError(this, "Consent");
            } else if (!mobile.matches("^[6-9][0-9]{9}$")) {
                ValidationDialogs.showInvalidError(this, "Mobile No.");
            } else {
                // The position is read at save time from a new LocationService, turned into text
                // with String.valueOf and shown before it is stored.
                LocationService location = new LocationService(this);
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                position.setText(latitude + ", " + longitude);
                // Consent is stored as the constant "Y" because this branch runs only when the box
                // is checked.
                new OfflineLocationDbHelper(this).insertLocation(card, "Y", latitude, longitude, mobile);
                Toast.makeText(this, "Location Saved", Toast.LENGTH_SHORT).show();
                // The inputs are cleared for the next card, but the last position stays on screen.
                cardInput.setText("");
                mobileInput.setText("");
                consent.setChecked(false);
            }
        });
    }
}
