/*
 * A screen where the user picks a service type (PDS, MDM or ICDS) from a spinner and, on submit,
 * saves it to the default shared preferences under "ro_type". When it is created, it reads the
 * stored "ed_fps_id", checks network access through AppUtils, and if offline shows a dialog whose
 * OK button closes the screen. Back and the toolbar up arrow both return to PDS_Home_Page and
 * finish this screen. The options menu offers a quit confirmation and a jump to Main_Screen.
 */
package pds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.device.AppUtils;
import app.device.ValidationDialogs;

import java.util.ArrayList;
import java.util.List;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.ScrollTextView;

public class Pds_Receive_goods extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Default shared preferences, read in onCreate and written through prefsEditor when a type is
     * submitted.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private AppUtils appUtils;
    /**
     * Made non-cancelable in onCreate, so the offline dialog can only be closed with its OK
     * button, which finishes the activity.
     */
    private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;

    private Spinner spinner;
    private Button submitButton;

    /**
     * roType is refreshed from the spinner on every submit click; fpsId is read once in onCreate.
     */
    private String roType, fpsId;

    /**
     * The up arrow goes through the same path as the back key, so both end on PDS_Home_Page.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        Intent homePage = new Intent(getBaseContext(), PDS_Home_Page.class);

        homePage.addCategory(Intent.CATEGORY_HOME);
        // The clear flags are set before starting, and finish() below removes this screen so back
        // from the home page does not return here.
        homePage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homePage);
        finish();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_truck_chit);
        // Get access to shared preferences.
        prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);

        // This layout replaces the one set above, so every findViewById call below resolves
        // against pds_issue_goods.
        setContentView(R.layout.pds_issue_goods);

        // An empty string is returned when the key has never been stored.
        fpsId = prefs.getString("ed_fps_id", "");
        System.out.println("input_fps_id====" + fpsId);
        appUtils = new AppUtils(this);
        boolean isNetConnected = appUtils.isNetworkConnected();
        // The dialog does not stop onCreate; the views below are still set up, and the activity
        // closes only when OK is pressed.
        if (!isNetConnected) {
            dialogBuilder.setIcon(R.mipmap.error);
            dialogBuilder.setTitle("Internet Connection");
            dialogBuilder.setMessage("Please Check Your Internet Connection").setPositiveButton("OK", new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    }).create().show();
        }
        // Toolbar, footer and status-bar setup is wrapped so that any exception, such as a missing
        // view, is printed and the spinner setup below still runs.
        try {


            final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("PDS Issue");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            final ScrollTextView footer=(ScrollTextView)findViewById(R.id.scrolltext);
            footer.setText(R.string.footer);
            footer.startScroll();
            // setStatusBarColor exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#369ad9"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        EditText ed_shop_no = (EditText) findViewById(R.id.ed_shop_no);

        spinner = (Spinner) findViewById(R.id.spin_ro_type);
        spinner.setOnItemSelectedListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);

        List<String> list = new ArrayList<String>();
        // The placeholder at position 0 is the default selection, and the submit handler treats it
        // as "nothing chosen".
        list.add("-Select-");
        list.add("PDS");
        list.add("MDM");
        list.add("ICDS");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The selected label is trimmed and read at click time, because the selection
                // callbacks below do not track it.
                roType = spinner.getSelectedItem().toString().trim();
                // Choosing "-Select-" shows the "Service Type" error and stores nothing; choosing
                // "MDM" stores ro_type = "MDM". apply() writes asynchronously.
                if (spinner.getSelectedItem().equals("-Select-")) {
                    ValidationDialogs.showNotSelectedError(Pds_Receive_goods.this, "Service Type");
                } else {
                    prefsEditor.putString("ro_type", roType).apply();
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


    /**
     * Selection changes are not acted on here; the value is read only when submit is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * "Yes" starts the launcher home intent (ACTION_MAIN with CATEGORY_HOME), which puts the app
     * in the background without finishing this activity; "No" just cancels the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder quitBuilder = new AlertDialog.Builder(this);
        quitBuilder.setTitle("Confirmation");
        quitBuilder.setIcon(R.mipmap.error);
        quitBuilder.setMessage("Are you sure to quit from this APP?").setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        quitBuilder.create().show();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // After the dialog is shown, control falls through to the superclass call at the end.
            case R.id.action_quit:
                showQuitDialog();
                break;

            case R.id.action_home:
                Intent home_screen = new Intent(getApplicationContext(),
                        Main_Screen.class);
                // Main_Screen is started with request code 0, and the item is reported as handled.
                startActivityForResult(home_screen, 0);
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
