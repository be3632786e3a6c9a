/*
 * Shows the vendor choices and whether a USB device is attached, then saves the chosen vendor name
 * and opens the next screen. prefsFile and next are overridable, so a subclass can keep the vendor
 * in another file and continue to another screen.
 */
package com.selteza.aepds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.device.UsbDeviceLookup;
import app.device.ValidationDialogs;
import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.SimpleScreen;

/** The volunteer chooses the vendor of the ePoS device; the choice is kept as "VOL" vendor. */
public class Device_Selection extends SimpleScreen {

    /**
     * Entry 0 is a placeholder. The submit check rejects position 0, so only real vendor names are
     * saved.
     */
    static final String[] VENDORS = {"-Select Vendor-", "Analogics", "Visiontek", "Evolute"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.device_selection, "Device Selection");
        final Spinner vendors = (Spinner) findViewById(R.id.spin_vendor);
        vendors.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, VENDORS));
        ((TextView) findViewById(R.id.text_device)).setText(
                UsbDeviceLookup.findUsbDevice(this) == null ? "No device connected" : "Device connected");
        Button submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(v -> {
            if (vendors.getSelectedItemPosition() == 0) {
                ValidationDialogs.showNotSelectedError(this, "Vendor");
            } else {
                // commit writes synchronously, so the vendor is saved before the next screen
                // starts.
                getSharedPreferences(prefsFile(), Context.MODE_PRIVATE).edit()
                        .putString("vendor", vendors.getSelectedItem().toString()).commit();
                startActivity(new Intent(this, next()));
            }
        });
    }

    protected String prefsFile() {
        return "VOL";
    }

    protected Class<?> next() {
        return Voluntary_Id.class;
    }

    @Override
    protected Class<?> backTarget() {
        return Main_Screen.class;
    }
}
