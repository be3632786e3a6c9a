/*
 * Asks for a shop number, checks it, and passes it to ICDS_Details through the default shared
 * preferences under "shop". onCreate applies the theme, lifts StrictMode thread checks, binds the
 * toolbar and scrolling footer, warns when there is no network, and wires the submit button. Valid
 * input is stored, then ICDS_Details starts with task-clearing flags and this activity finishes.
 * Back and Up lead to Public_Activity, and the options menu offers the home screen and a quit
 * confirmation.
 */
package nic.ap.epos;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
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

public class Shop_No_ICDS_Details extends AppCompatActivity {
    /**
     * One builder shared by the network warning and both input checks; each check sets its own
     * title, icon and message before showing.
     */
    android.app.AlertDialog.Builder alertBuilder;
    Intent nextIntent = null;
    String checkString = "";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    AppUtils connectionChecker;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent nextIntent = new Intent(getBaseContext(), Public_Activity.class);
        nextIntent.addCategory(Intent.CATEGORY_HOME);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Shop_No_ICDS_Details.this.startActivity(nextIntent);
        Shop_No_ICDS_Details.this.finish();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme comes before super.onCreate and setContentView so that the inflated views use
        // AppTheme.
        setTheme(R.style.AppTheme);
        // permitAll turns off StrictMode checks for the calling thread, here the main thread, so
        // disk or network work done on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_no_shop_det_layout);
        ScrollTextView tv = (ScrollTextView) findViewById(R.id.scrolltext);
        tv.setText(R.string.footer);
        tv.startScroll();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The submit handler opens ICDS_Details whatever this value is: it is missing after a
        // return from that screen's error dialog.
        checkString = prefs.getString("checkstring", null);
        editor = prefs.edit();
        alertBuilder = new android.app.AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);

        connectionChecker = new AppUtils(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ICDS Details");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }

        // The warning does not stop setup: the submit button is still wired, and OK only finishes
        // this activity.
        if (!(connectionChecker.isNetworkConnected())) {
            alertBuilder.setIcon(R.mipmap.error);
            alertBuilder.setTitle("Internet Connection");
            alertBuilder
                    .setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Shop_No_ICDS_Details.this.finish();
                                }

                            }).create().show();
        }

        final EditText shopNoInput = (EditText) findViewById(R.id.shop);
        Button submitButton = (Button) findViewById(R.id.submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The empty test uses the raw text, so input of only spaces passes it and then
                // fails the length test, because it trims to zero characters.
                if (shopNoInput.getText().toString().isEmpty()) {
                    alertBuilder.setTitle("Invalid Card");
                    alertBuilder.setIcon(R.mipmap.alert);
                    alertBuilder.setMessage(String.valueOf(getString(R.string.enterfps)))
                            .setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertBuilder.create().show();
                } else if (shopNoInput.getText().toString().trim().length() != 7) {
                    alertBuilder.setTitle("Invalid Card");
                    alertBuilder.setIcon(R.mipmap.alert);
                    alertBuilder.setMessage(String.valueOf(getString(R.string.validfps)))
                            .setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertBuilder.create().show();
                } else {
                    // The trimmed number, whose length was checked above, is stored.
                    editor.putString("shop", shopNoInput.getText().toString().trim());

                    nextIntent = new Intent(getBaseContext(),ICDS_Details.class);

                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so ICDS_Details reading the same store sees the new number.
                    editor.apply();
                    nextIntent.addCategory(Intent.CATEGORY_HOME);
                    nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Shop_No_ICDS_Details.this.startActivity(nextIntent);
                    Shop_No_ICDS_Details.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes any pending edit; "shop", saved on submit, stays for ICDS_Details.
        editor.commit();
    }

    /**
     * action_home opens Main_Screen and returns true, while action_quit shows the confirmation and
     * then falls through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Intent home;
        switch (item.getItemId()) {
            case R.id.action_home:
                home = new Intent(getApplicationContext(), Main_Screen.class);
                startActivityForResult(home, 0);
                return true;
            case R.id.action_quit:
                showQuitDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Yes brings up the launcher through a home-category main intent without finishing this
     * activity; No only closes the dialog.
     */
    private void showQuitDialog(){
        AlertDialog.Builder quitbuilder = new AlertDialog.Builder(this);
        quitbuilder.setTitle("Confirmation");
        quitbuilder.setIcon(R.mipmap.error);
        quitbuilder.setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startMain);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog quit = quitbuilder.create();
        quit.show();

    }
}
