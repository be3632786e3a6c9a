/*
 * Fills a header from the "VOL" preferences that Voluntary_Id writes at login, then shows a grid
 * of menu entries that open screens by position. title, labels and targets are hooks. Issue and
 * Report override them to reuse this layout as their own menus.
 */
package com.selteza.aepds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import app.device.ProgramListAdapter;
import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.SimpleScreen;

/** The volunteer's menu, under a header with the shop, the volunteer and the dealer. */
public class HomePage extends SimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.vol_home, title());
        // Missing keys show as empty text rather than failing.
        SharedPreferences vol = getSharedPreferences("VOL", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.text_shop_no)).setText(vol.getString("Fps_ID", ""));
        ((TextView) findViewById(R.id.text_vol_id)).setText(vol.getString("vol_id", ""));
        ((TextView) findViewById(R.id.text_vol_name)).setText(vol.getString("vol_name", ""));
        ((TextView) findViewById(R.id.text_dealer_name)).setText(vol.getString("fps_name", ""));
        // Cell i opens targets()[i], so labels and targets must keep the same length and order.
        // Icons are matched by position as well.
        final Class<?>[] targets = targets();
        int[] icons = {R.drawable.pds_trans, R.drawable.stock_register, R.drawable.rc_report};
        GridView grid = (GridView) findViewById(R.id.gridView1);
        grid.setAdapter(new ProgramListAdapter(this, labels(), icons));
        // The clicked position indexes the targets array captured above.
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, targets[position])));
    }

    protected String title() {
        return "Home";
    }

    protected String[] labels() {
        return new String[]{"Issue", "Report", "Death Registration"};
    }

    protected Class<?>[] targets() {
        return new Class<?>[]{Issue.class, Report.class, RegisterDeathInput.class};
    }

    @Override
    protected Class<?> backTarget() {
        return Main_Screen.class;
    }
}
