/*
 * Collects a ration card number for the volunteer lookup. onCreate applies the theme and a
 * permissive thread policy, reads checkstring, and sets up the footer, toolbar and connection
 * check. It then wires the submit button. A blank entry shows an alert; any other entry is
 * trimmed, stored under ed_vol_rc_no in the default shared preferences, and this screen is
 * replaced by Know_Your_Volunteer_Live. Back and up go to Public_Activity, and onDestroy clears
 * the default shared preferences.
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

public class Vol_Entry_Ration_No extends AppCompatActivity{
    AppUtils appUtils;
    AlertDialog.Builder alertDialog ;
    Intent intent = null;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String checkstring="";



    /**
     * Yes sends the home-screen intent, which puts the app in the background without finishing
     * this activity; No only closes the dialog.
     */
    private void showQuitDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Confirmation");
        alertDialog.setIcon(R.mipmap.error);
        alertDialog.setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }




    @Override
    public boolean onSupportNavigateUp(){
        // The toolbar up arrow takes the same path as the back key.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back clears to Public_Activity and finishes this screen.
        Intent startMain = new Intent(getBaseContext(), Public_Activity.class);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        finish();
    }
    @Override
    @TargetApi(9)
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(R.style.AppTheme);
        // permitAll lifts every StrictMode thread check, so disk or network work on the main
        // thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vol_entry_ration_no);
        ScrollTextView tv = (ScrollTextView) findViewById(R.id.scrolltext);
        tv.setText(R.string.footer);
        tv.startScroll();
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before the editor is created; null when the key is absent.
        checkstring = pref.getString("checkstring", null);
        editor=pref.edit();
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        appUtils= new AppUtils(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Volunteer Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }
        // OK finishes the activity, but the rest of onCreate still runs first, so the submit
        // button is wired either way.
        if(!appUtils.isNetworkConnected())
        {
            alertDialog.setIcon(R.mipmap.error);
            alertDialog.setTitle("Internet Connection");
            // please check your internet connection
            alertDialog.setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    Vol_Entry_Ration_No.this.finish();

                                }
                            }).create().show();
        }
        final EditText ed_ration_no=(EditText) findViewById(R.id.ed_vol_rc_no);

        /******* Submit button ************/
        Button btn_next=(Button)findViewById(R.id.submit);
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Input of only spaces counts as empty.
                if(ed_ration_no.getText().toString().trim().isEmpty())
                {
                    // Ok only closes the alert and leaves the field as typed, so it can be
                    // corrected.
                    alertDialog.setTitle("Invalid Number");
                    alertDialog.setIcon(R.mipmap.alert);
                    alertDialog.setMessage("Please Enter Ration Card Number")
                            .setCancelable(false)
                            .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }

                else
                {
                    // Stores the trimmed text; for example, " 1234 " is stored as "1234".
                    editor.putString("ed_vol_rc_no", ed_ration_no.getText().toString().trim());
                    // Know_Your_Volunteer_Live is the only target, whatever checkstring holds: it
                    // is missing after a return from that screen.
                    intent=new Intent(getBaseContext(),Know_Your_Volunteer_Live.class);
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the next screen can read the value when it starts.
                    editor.apply();
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // This screen is finished once the next one has been started.
                    finish();

                }

            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_list, menu); return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears every key in the default shared preferences, ed_vol_rc_no included, and commits
        // synchronously on the main thread.
        editor.clear().commit();
    }

    /****** code to switch to different windows and implement event on action bar ****/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_home:
                // Home opens Main_Screen with request code 0 and leaves this screen in place.
                Intent intent = new Intent(getApplicationContext(),Main_Screen.class);
                startActivityForResult(intent, 0);
                return true;
            case R.id.action_quit:
                // The quit dialog is shown, and the item then still goes to the superclass.
                showQuitDialog();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
