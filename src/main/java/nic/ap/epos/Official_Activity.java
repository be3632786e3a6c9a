/*
 * Shows a grid of four volunteer report entries and sends a tap to the matching report screen.
 * onCreate inflates main_screen, sets up the toolbar and scrolling footer, warns when offline and
 * fills the grid from parallel label and icon arrays through ProgramListAdapter. A tap reads the
 * cell's label, stores a matching checkstring value in the default shared preferences and opens
 * Vol_Entry_Vol_Cards. Back stores a different checkstring and returns to Main_Screen.
 */
package nic.ap.epos;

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
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.device.AppUtils;
import app.device.ProgramListAdapter;

public class Official_Activity extends AppCompatActivity {
    private AppUtils netChecker;
    private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    GridView gridView;
    /**
     * These arrays are public and static, so every instance and other classes share them, and
     * onCreate reassigns both each time. Labels and icons pair by index, so Sales is shown with
     * R.drawable.stock_register.
     */
    public static String[] gridLabels;
    public static int[] gridIcons;

    /**
     * Keeps the last intent started from the grid on the instance after startActivity.
     */
    public Intent selectedIntent;

    /**
     * Yes launches the device home screen through ACTION_MAIN with CATEGORY_HOME, which
     * backgrounds the app without finishing this screen; No only closes the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Confirmation");
        alert.setIcon(R.mipmap.error);
        alert
                .setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent quit = new Intent(Intent.ACTION_MAIN);
                        quit.addCategory(Intent.CATEGORY_HOME);
                        quit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(quit);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
    /**
     * The choice is made by the label text in the tapped cell's textView1, not by position, so
     * these cases must match gridLabels exactly; any other text returns without navigating. All
     * four cases open Vol_Entry_Vol_Cards and differ only in the checkstring value, committed
     * synchronously first, so tapping Sales stores volunteersales.
     */
    private void onGridItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        String code = ((TextView) view.findViewById(R.id.textView1)).getText().toString();
        switch (code) {
            case "Receipts":
                editor.putString("checkstring", "volunteerreceipts").commit();
                intent = new Intent(this, Vol_Entry_Vol_Cards.class);
                break;

            case "Stock Report":
                editor.putString("checkstring", "volunteerstock").commit();
                intent = new Intent(this, Vol_Entry_Vol_Cards.class);
                break;

            case "Sales":
                editor.putString("checkstring", "volunteersales").commit();
                intent = new Intent(this, Vol_Entry_Vol_Cards.class);
                break;
            case "Cluster Details":
                editor.putString("checkstring", "clusterdetails").commit();
                intent = new Intent(this, Vol_Entry_Vol_Cards.class);
                break;

            default:
                return;
        }
        this.selectedIntent = intent;
        startActivity(this.selectedIntent);
    }
    /**
     * The toolbar up arrow goes through onBackPressed, so it also records the checkstring value.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Stores checkstring = StockRegister before opening Main_Screen with CLEAR_TOP and CLEAR_TASK,
     * then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), Main_Screen.class);
        editor.putString("checkstring", "StockRegister").commit();
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor=prefs.edit();
        dialogBuilder=new androidx.appcompat.app.AlertDialog.Builder(Official_Activity.this);
        dialogBuilder.setCancelable(false);
        Toolbar mToolBar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("Volunteer Reports");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView scroll=(ScrollTextView)findViewById(R.id.scrolltext);
        scroll.setText(R.string.footer);
        scroll.startScroll();
        netChecker=new AppUtils(this);
        // The offline dialog finishes the activity only when OK is pressed; the grid below is
        // still built, so the screen stays usable until then.
        if (!netChecker.isNetworkConnected()){
            dialogBuilder.setIcon(R.mipmap.error);
            dialogBuilder.setTitle("Internet Connection")
                    .setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Official_Activity.this.finish();
                        }
                    }).create().show();
        }
        // Status bar colouring sits in a try block, so a failure there is only logged and setup
        // carries on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#369ad9"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        gridLabels=new String[]{
                "Receipts",
                "Sales",
                "Stock Report",
                "Cluster Details"
        };
        gridIcons=new int[]{
                R.drawable.pds_trans,
                R.drawable.stock_register,
                R.drawable.shop_details,
                R.drawable.rc_report
        };
        gridView=(GridView)findViewById(R.id.gridView1);
        gridView.setAdapter(new ProgramListAdapter(Official_Activity.this,gridLabels,gridIcons));
        // Taps go to onGridItemClick, which needs editor; editor is assigned earlier in onCreate.
        gridView.setOnItemClickListener(this::onGridItemClick);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes any pending edit; the default preferences that other screens read stay.
        editor.commit();
    }

    /**
     * Home opens Main_Screen with request code 0 without finishing this screen; quit shows the
     * confirmation and then falls through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_home) {
            startActivityForResult(new Intent(getApplicationContext(), Main_Screen.class), 0);
            return true;
        } else if (id == R.id.action_quit) {
            showQuitDialog();
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
