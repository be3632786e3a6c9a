/*
 * Shows the fair price shop menu for a dealer whose shop id, dealer name, session id and vendor
 * were saved earlier in the "PDS" shared preferences file. On creation it reads those four values,
 * shows the shop id and dealer name, and writes the same values back. Tapping the issue image
 * opens the ration card entry screen. Back or Up saves the four values again and returns to the
 * dealer details screen as the only activity in a new task. The toolbar menu offers the main
 * screen or a quit confirmation.
 */
package pds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.device.AppUtils;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.ScrollTextView;

public class PDS_Home_Page extends AppCompatActivity {
    private ImageView issueImage;
    private TextView dealerNameView, shopNoView;
    /**
     * Copies of the four preference values; filled in onCreate and written back before leaving
     * through back or Up.
     */
    private String fpsId, dealerName,vendor, fpsSessionId;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Created and set non-cancelable in onCreate; only the offline warning uses it.
     */
    androidx.appcompat.app.AlertDialog.Builder alertHelper;

    /**
     * The Yes button starts the launcher home screen but does not finish this activity, so the
     * app's task stays in the background; No just closes the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder quitBuilder = new AlertDialog.Builder(PDS_Home_Page.this);
        quitBuilder.setTitle("Confirmation");
        quitBuilder.setIcon(R.mipmap.error);
        quitBuilder.setMessage("Are you sure to quit from this APP?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callHome = new Intent(Intent.ACTION_MAIN);
                        callHome.addCategory(Intent.CATEGORY_HOME);
                        callHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(callHome);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        quitBuilder.create().show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow takes the same path as the hardware back key, so both save state
        // and go to the dealer details screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Writes the loaded values back so the dealer details screen can read them from the same
        // preferences file.
        prefsEditor.putString("pds_fps_id", fpsId);
        prefsEditor.putString("DEALER_NAME", dealerName);
        prefsEditor.putString("FPS_SESSION_ID", fpsSessionId);
        prefsEditor.putString("vendor", vendor);
        prefsEditor.apply();
        Intent intent = new Intent(getBaseContext(), PDS_Dealer_Details.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        // CLEAR_TASK together with NEW_TASK-less start still clears the current task here, so the
        // dealer details screen becomes the only entry and back will not return to this menu.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pds_home_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        alertHelper = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertHelper.setCancelable(false);

        getSupportActionBar().setTitle("FPS Menu(Version-6.8)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView message = (ScrollTextView) findViewById(R.id.scrolltext);
        message.setText(R.string.footer);
        message.startScroll();

        AppUtils internetChecker = new AppUtils(this);
        // The offline check does not stop onCreate; the rest of the screen is still set up, and
        // the non-cancelable dialog's OK button is what closes the activity.
        if (!internetChecker.isNetworkConnected()) {
            alertHelper.setIcon(R.mipmap.error);
            alertHelper.setTitle("Internet Connection");
            alertHelper.setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();

        }

        // All PDS screens share this one private preferences file, so the keys must match the ones
        // the login and details screens write.
        prefs = getSharedPreferences("PDS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        fpsId = prefs.getString("pds_fps_id", "");
        dealerName = prefs.getString("DEALER_NAME", "");
        fpsSessionId = prefs.getString("FPS_SESSION_ID", "");
        // Unlike the other keys, the fallback here is the field's own current value rather than an
        // empty string.
        vendor = prefs.getString("vendor", vendor);
        issueImage = (ImageView) findViewById(R.id.img_issue);
        dealerNameView = (TextView) findViewById(R.id.text_dealer_name);
        shopNoView = (TextView) findViewById(R.id.text_shop_no);
        dealerNameView.setText(dealerName);
        shopNoView.setText(fpsId);
        // Stores the values just read; no value changes between the read and this write.
        prefsEditor.putString("pds_fps_id", fpsId);
        prefsEditor.putString("DEALER_NAME", dealerName);
        prefsEditor.putString("vendor", vendor);
        prefsEditor.putString("FPS_SESSION_ID", fpsSessionId);
        prefsEditor.apply();

        issueImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished after the entry screen starts, so that screen's back
                // handler recreates this menu instead of returning to it.
                Intent issue = new Intent(getApplicationContext(), PDS_RC_Entry.class);
                startActivity(issue);
                finish();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent i;

        switch (id) {
            // Home returns true at once; quit only shows the dialog and then falls through to the
            // superclass result.
            case R.id.action_home:
                i = new Intent(getApplicationContext(), Main_Screen.class);
                startActivityForResult(i, 0);
                return true;
            case R.id.action_quit:
                showQuitDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
