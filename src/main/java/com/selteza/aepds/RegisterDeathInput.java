/*
 * Collects a rice card or application number for death registration and shows the shop and
 * volunteer details of the logged-in session. Shop number, volunteer id, volunteer name and dealer
 * name come from the "VOL" SharedPreferences file when the screen is created. Pressing Get Details
 * rejects blank input. Otherwise it writes the trimmed number back into that same file under
 * "rc_id_reg_death" and starts DeathRegisterSelectMember. The value is handed over through the
 * preference rather than an Intent extra. Back and Up both return to HomePage, and the action bar
 * menu offers Main_Screen or a quit confirmation.
 */
package com.selteza.aepds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.ScrollTextView;

public class RegisterDeathInput extends AppCompatActivity {

    private TextView titleText;
    /**
     * Opened once in onCreate; the editor below is created from it there and reused for every
     * button press.
     */
    private SharedPreferences prefs;

    EditText riceCardInput;
    Button getDetailsButton;

    private TextView shopNoText,volIdText,volNameText,dealerNameText;
    /**
     * Cached copies of the session values read in onCreate; a missing key yields "", so the
     * matching label simply shows blank.
     */
    private String volId,volName,fpsName;

    private SharedPreferences.Editor prefsEditor;

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must pick Yes or No. Yes
     * starts the launcher home screen with ACTION_MAIN and CATEGORY_HOME. It does not finish this
     * activity, so the app is only sent to the background.
     */
    private void showQuitConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Confirmation");
        alertDialogBuilder.setIcon(R.mipmap.error);
        alertDialogBuilder
                .setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startMain);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), HomePage.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ben_activity_cash_pds);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just installed as the support action bar, which is why
        // getSupportActionBar is non-null from here on.
        getSupportActionBar().setTitle("Death Registration(V-6.8)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView scrollTextView = findViewById(R.id.scrolltext);
        scrollTextView.setText(R.string.footer);
        scrollTextView.startScroll();


        // The same "VOL" file is read by other screens; the keys read below must already have been
        // written by earlier screens, otherwise every label shows "".
        prefs =getSharedPreferences("VOL", MODE_PRIVATE);
        prefsEditor=prefs.edit();

        String fps_ID=prefs.getString("Fps_ID","");
        volId = prefs.getString("vol_id","");
        volName = prefs.getString("vol_name","");
        fpsName = prefs.getString("fps_name","");

        shopNoText= (TextView)findViewById(R.id.text_shop_no);
        volIdText= (TextView)findViewById(R.id.text_vol_id);
        volNameText= (TextView)findViewById(R.id.text_vol_name);
        dealerNameText= (TextView)findViewById(R.id.text_dealer_name);

        shopNoText.setText(fps_ID);
        volIdText.setText(volId);
        volNameText.setText(volName);
        dealerNameText.setText(fpsName);

        titleText =  (TextView) findViewById(R.id.text_title);
        riceCardInput=(EditText)findViewById(R.id.ed_rc_id);
        getDetailsButton = (Button) findViewById(R.id.btn_getdetails);
        // The layout is shared with other screens, so the title and hint are set in code to fit
        // this one.
        titleText.setText("Card No/Application ID");
        riceCardInput.setHint("Enter Rice Card/App No");

        getDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(RegisterDeathInput.this);

                // trim() makes whitespace-only input count as empty; for example "   " shows the
                // Invalid Card dialog and the return stops any navigation.
                if(riceCardInput.getText().toString().trim().isEmpty()){
                    alertDialogBuilder.setTitle("Invalid Card");
                    alertDialogBuilder.setIcon(R.mipmap.alert);
                    alertDialogBuilder.setMessage("Enter Valid Rice Card No").setCancelable(false)
                            .setNegativeButton("Ok",new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog,int which){
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder.create().show();
                    return;
                }
                else if(riceCardInput.getText().toString()==null) {
                    alertDialogBuilder.setTitle("Invalid Card");
                    alertDialogBuilder.setIcon(R.mipmap.alert);
                    alertDialogBuilder.setMessage("Enter Valid Rice Card No").setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder.create().show();
                    return;
                }
                else {
                    // The stored value is trimmed, so " 1234 " is saved as "1234". apply() updates
                    // the in-memory preferences at once and writes to disk in the background. That
                    // is why the next screen, reading the same file, sees the new value even
                    // though startActivity follows immediately.
                    prefsEditor.putString("rc_id_reg_death", riceCardInput.getText().toString().trim());
                    prefsEditor.apply();
                    Intent intent = new Intent(RegisterDeathInput.this, DeathRegisterSelectMember.class);
                    startActivity(intent);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            startActivityForResult(new Intent(getApplicationContext(),
                    Main_Screen.class), 0);
            return true;
        }else if(id==R.id.action_quit){
            showQuitConfirmation();
        }

        return super.onOptionsItemSelected(item);
    }
}
