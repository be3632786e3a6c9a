/*
 * Lets the dealer type a ration card number and opens the ration card details screen for it. On
 * creation it reads the shop id, dealer name, session id and vendor from the shared "PDS"
 * preferences file and shows the shop id and dealer name. A non-empty entry is trimmed, saved to
 * preferences along with the four values, and passed as an extra with id type "U". This screen
 * stays on the back stack under the details screen. Back or Up writes the four values again and
 * restarts the FPS menu in a cleared task.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.ScrollTextView;

public class PDS_RC_Entry extends AppCompatActivity {
    /**
     * The get-details button and card number field are bound in onCreate and read only inside the
     * button's click listener.
     */
    Button detailsButton;
    EditText rationCardInput;
    private String fpsId, dealerName, fpsSessionId, vendor;
    private TextView dealerNameView, shopNoView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Yes starts the launcher home screen without finishing this activity; No only closes the
     * dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder quitBuilder = new AlertDialog.Builder(PDS_RC_Entry.this);
        quitBuilder.setTitle("Confirmation");
        quitBuilder.setIcon(R.mipmap.error);
        quitBuilder.setMessage("Are you sure to quit from this APP?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callHome = new Intent(Intent.ACTION_MAIN);
                        callHome.addCategory(Intent.CATEGORY_HOME);
                        callHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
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
        // Saves the loaded values again before leaving so the FPS menu can read them back from
        // preferences.
        prefsEditor.putString("pds_fps_id", fpsId);
        prefsEditor.putString("DEALER_NAME", dealerName);
        prefsEditor.putString("FPS_SESSION_ID", fpsSessionId);
        prefsEditor.putString("vendor", vendor);
        prefsEditor.apply();
        Intent issue = new Intent(getBaseContext(), PDS_Home_Page.class);
        issue.addCategory(Intent.CATEGORY_HOME);
        // CLEAR_TASK leaves the restarted FPS menu as the only activity in the task.
        issue.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(issue);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pds_rationcarddetails);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("FPS RC Entry(Version-6.8)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ScrollTextView message = (ScrollTextView) findViewById(R.id.scrolltext);
        message.setText(R.string.footer);
        message.startScroll();

        // Values missing from preferences fall back to an empty string, so the header text views
        // show blank rather than failing.
        prefs = getSharedPreferences("PDS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        fpsId = prefs.getString("pds_fps_id", "");
        dealerName = prefs.getString("DEALER_NAME", "");
        fpsSessionId = prefs.getString("FPS_SESSION_ID", "");
        vendor = prefs.getString("vendor", "");
        shopNoView = (TextView) findViewById(R.id.text_shop_no);
        dealerNameView = (TextView) findViewById(R.id.text_dealer_name);
        shopNoView.setText(fpsId);
        dealerNameView.setText(dealerName);
        rationCardInput = (EditText)findViewById(R.id.ed_rc_id);
        detailsButton = (Button) findViewById(R.id.btn_getdetails);
        detailsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new builder is made on every tap, so one alert's settings do not carry over to
                // the next.
                AlertDialog.Builder builder = new AlertDialog.Builder(PDS_RC_Entry.this);
                // An empty field shows an alert and stops; whitespace-only input is not caught
                // here and passes through to the else branch, where trimming turns it into an
                // empty string.
                if (rationCardInput.getText().toString().isEmpty()){
                    builder.setTitle("Alert");
                    builder.setIcon(R.mipmap.alert);
                    builder.setMessage("Enter Valid Ration Card No").setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else if (rationCardInput.getText().toString()==null){
                    builder.setTitle("Alert");
                    builder.setIcon(R.mipmap.alert);
                    builder.setMessage("Enter Valid Ration Card No").setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {

                    // The trimmed card number goes both into preferences and into the intent
                    // extra, so the details screen can read it either way.
                    prefsEditor.putString("INPUT_VALUE", rationCardInput.getText().toString().trim());
                    prefsEditor.putString("pds_fps_id", fpsId);
                    prefsEditor.putString("DEALER_NAME", dealerName);
                    prefsEditor.putString("FPS_SESSION_ID", fpsSessionId);
                    prefsEditor.putString("vendor", vendor);
                    prefsEditor.apply();
                    Intent details = new Intent(PDS_RC_Entry.this,PDS_RationCardDetails.class);
                    details.putExtra("INPUT_VALUE", rationCardInput.getText().toString().trim());
                    // The id type is always "U" from this screen.
                    details.putExtra("ID_TYPE", "U");
                    // This screen is not finished, so back on the details screen returns here with
                    // the typed number still in the field.
                    startActivity(details);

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
        Intent i;

        switch (id) {
            // Home returns true at once; quit shows the dialog and then falls through to the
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
