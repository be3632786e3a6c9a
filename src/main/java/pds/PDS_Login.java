/*
 * Collects a seven-character fair price shop id from the dealer and saves it to the shared "PDS"
 * preferences file before opening the dealer details screen. On creation it relaxes StrictMode,
 * reads any saved id and vendor, warns if offline, and pre-fills the input when the saved id has
 * exactly seven characters. The submit button is disabled on each tap and turned back on only when
 * an error dialog is dismissed; a valid id is stored with the vendor and the dealer details screen
 * replaces this task. Destroying the activity clears every key in that preferences file.
 */
package pds;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.device.AppUtils;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.ScrollTextView;

public class PDS_Login extends AppCompatActivity {

    private Button  submitButton;
    private EditText fpsIdInput;
    /**
     * Built only on a valid submit, then started in place of this screen.
     */
    Intent detailsIntent = null;
    AlertDialog.Builder alertBuilder;
    AppUtils networkChecker;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the id read from preferences; an empty string when nothing was saved.
     */
    String savedFpsId = null;
    private String vendor;


    /**
     * Yes starts the launcher home screen without finishing this activity; No closes the dialog
     * only.
     */
    private void showQuitDialog() {
        AlertDialog.Builder quitBuilder = new AlertDialog.Builder(PDS_Login.this);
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
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back and Up go to the device selection screen and clear the current task, so this login
        // screen cannot be returned to by pressing back.
        Intent intent = new Intent(getBaseContext(), PDS_Device_Selection.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        // Allows disk and network work on the main thread for this activity; it is applied before
        // super.onCreate so it covers all of the setup below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pds_login);

        ScrollTextView message = (ScrollTextView) findViewById(R.id.scrolltext);
        message.setText(R.string.footer);
        message.startScroll();

        prefs = getSharedPreferences("PDS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reads the vendor so it can be written again when the dealer submits an id.
        vendor = prefs.getString("vendor", "");
        savedFpsId = prefs.getString("pds_fps_id", "");
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        networkChecker = new AppUtils(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PDS Dealer Login(Version-6.8)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The status bar colour call only exists from Lollipop (API 21), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }
        // Setup continues even when offline; the dialog is not cancelable and its OK button
        // finishes the activity.
        if (!networkChecker.isNetworkConnected()) {
            alertBuilder.setIcon(R.mipmap.error);
            alertBuilder.setTitle("Internet Connection");
            alertBuilder.setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .create()
                    .show();

        }

        fpsIdInput = (EditText) findViewById(R.id.ed_fps_id);
        // Only a saved id of exactly seven characters pre-fills the input, matching the length
        // rule checked on submit; an empty saved value leaves the field blank.
        if (savedFpsId != null && savedFpsId.length() == 7) {
            fpsIdInput.setText(savedFpsId);
        }
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps cannot start the details screen twice; each
                // error dialog's Ok button turns it back on.
                submitButton.setEnabled(false);
                // The same builder is reused for both error messages, so title, icon, message and
                // button are set again on each use to replace the previous values.
                if (fpsIdInput.getText().toString().isEmpty()) {
                    alertBuilder.setTitle("Alert");
                    alertBuilder.setIcon(R.mipmap.alert);
                    alertBuilder.setMessage(PDS_Login.this.getString(R.string.enterfps))
                            .setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    submitButton.setEnabled(true);
                                }
                            });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else if (fpsIdInput.getText().toString().length() != 7) {
                    // The length is checked before trimming, so for example " 123456" passes as
                    // seven characters and is saved as the six-character "123456".
                    alertBuilder.setTitle("Alert");
                    alertBuilder.setIcon(R.mipmap.alert);
                    alertBuilder.setMessage(PDS_Login.this.getString(R.string.validfps))
                            .setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    submitButton.setEnabled(true);
                                }
                            });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    submitButton.setEnabled(false);

                    // The trimmed id and the vendor read in onCreate are queued here and saved
                    // asynchronously by apply below.
                    prefsEditor.putString("pds_fps_id", fpsIdInput.getText().toString().trim());
                    prefsEditor.putString("vendor",vendor);
                    detailsIntent = new Intent(getBaseContext(), PDS_Dealer_Details.class);
                    prefsEditor.apply();
                    detailsIntent.addCategory(Intent.CATEGORY_HOME);
                    // CLEAR_TASK makes the dealer details screen the only activity in the task.
                    detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(detailsIntent);
                    finish();
                }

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
    public void onDestroy() {
        super.onDestroy();
        // Clears every key in the shared PDS preferences file and writes the change synchronously,
        // whether the screen closes by back, by submit or by the offline dialog.
        prefsEditor.clear().commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home returns true at once; quit shows the dialog and then falls through to the
            // superclass result.
            case R.id.action_home:
                startActivityForResult(new Intent(getApplicationContext(), Main_Screen.class), 0);
                return true;
            case R.id.action_quit:
                showQuitDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
