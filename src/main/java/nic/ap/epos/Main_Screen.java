/*
 * Landing screen with a navigation drawer and image tiles that open the app's other screens.
 * onCreate sets up the toolbar, footer, status bar and drawer toggle. On API 23 and above it then
 * calls checkPermissions, which either calls setupViews right away or requests the five
 * permissions; onRequestPermissionsResult calls setupViews once all are granted, or else offers a
 * retry or opens Voluntary_Id. setupViews asks the user to enable location when it is off and
 * wires each tile to its target screen. A flag in the permissionStatus preferences remembers that
 * permissions were requested before, and the default preferences are cleared on destroy.
 */
package nic.ap.epos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.selteza.aepds.CardEntryforLocationOffline;
import com.selteza.aepds.Device_Selection;
import com.selteza.aepds.Voluntary_Id;

import pds.PDS_Device_Selection;

/**
 * The GoogleApiClient callbacks are implemented with empty bodies below.
 */
public class Main_Screen extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Reused by the drawer handler for each screen it opens.
     */
    public Intent intent;
    private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    private ImageView imgPublic, imgVolunteer, imgVolLogin, imgSendSms, imgPds, imgNoNetwork;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private LocationManager locationManager;
    /**
     * A separate preferences file holding one boolean, keyed by the first permission string, that
     * records an earlier permission request; onDestroy does not clear it, since that clears only
     * the default file.
     */
    private SharedPreferences permissionPrefs;
    /**
     * Order matters: the permission checks index entries 0 to 4, and entry 0 is also the key of
     * the stored request flag.
     */
    String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Connection callbacks take no action.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_bar);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(Main_Screen.this);
        dialogBuilder.setCancelable(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Main Screen(V-6.8)");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView scrollText = (ScrollTextView) findViewById(R.id.scrolltext);
        scrollText.setText(R.string.footer);
        scrollText.startScroll();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#369ad9"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toggle links the toolbar's drawer icon to the drawer; syncState after adding the
        // listener makes the icon match the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        permissionPrefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        // Below Android M, permissions are granted at install time, so the screen is set up at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            setupViews();
        }
    }

    /**
     * The dialog does not block, so the second check reports the state at that moment and returns
     * false while the dialog is open.
     */
    private boolean ensureLocationEnabled() {
        if (!isLocationEnabled()) {
            showLocationDisabledDialog();
        }
        return isLocationEnabled();
    }

    private boolean isLocationEnabled() {
        // Location counts as enabled if either the GPS or the network provider is on.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showLocationDisabledDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
                .setPositiveButton("Location Settings", this::openLocationSettings)
                .setNegativeButton("Cancel", Main_Screen::doNothing);
        dialog.show();
    }

    /**
     * No-op listener, so Cancel only dismisses the dialog.
     */
    private static void doNothing(DialogInterface dialog, int which) {
    }

    /**
     * Opens the system location settings; nothing here waits for or checks the outcome.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Can run more than once, from onCreate or after permissions are granted; each call replaces
     * the click listeners instead of adding more.
     */
    private void setupViews() {
        ensureLocationEnabled();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        imgPublic = (ImageView) findViewById(R.id.img_public);
        imgVolunteer = (ImageView) findViewById(R.id.img_vol);
        imgVolLogin = (ImageView) findViewById(R.id.img_vol_login);
        imgSendSms = (ImageView) findViewById(R.id.send_sms);
        imgPds = (ImageView) findViewById(R.id.img_pds);
        imgNoNetwork = (ImageView) findViewById(R.id.img_usr_location_no_network);
        // Every tile except the no-network card entry finishes this screen, so Back from that one
        // screen returns here.
        imgPublic.setOnClickListener(this::openPublic);
        imgVolunteer.setOnClickListener(this::openOfficial);
        imgVolLogin.setOnClickListener(this::openDeviceSelection);
        imgPds.setOnClickListener(this::openPdsDeviceSelection);
        imgNoNetwork.setOnClickListener(this::openCardEntry);
        imgSendSms.setOnClickListener(this::openSendSms);
    }

    private void retrySetup() {
        setupViews();
    }

    /**
     * Requests again with code 100, so the answer comes back to onRequestPermissionsResult.
     */
    private void onGrantInternetPermission(DialogInterface dialog, int which) {
        dialog.cancel();
        ActivityCompat.requestPermissions(Main_Screen.this, permissions, 100);
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void openSendSms(View view) {
        Intent intent = new Intent(getApplicationContext(), SendSMS.class);
        startActivity(intent);
        finish();
    }

    private void openCardEntry(View view) {
        Intent intent = new Intent(this, CardEntryforLocationOffline.class);
        startActivity(intent);
    }

    private void openPdsDeviceSelection(View view) {
        Intent intent = new Intent(getApplicationContext(), PDS_Device_Selection.class);
        startActivity(intent);
        finish();
    }

    private void openDeviceSelection(View view) {
        Intent intent = new Intent(getApplicationContext(), Device_Selection.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets up the screen if all five permissions are granted; otherwise it chooses between a
     * direct request, an explanation dialog and a settings redirect.
     */
    public void checkPermissions() {
        if ((ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, permissions[3]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, permissions[4]) == PackageManager.PERMISSION_GRANTED)) {
            setupViews();
        } else {
            androidx.appcompat.app.AlertDialog.Builder permissionDialog;
            // No rationale for any permission means either a first request or a "don't ask again"
            // denial; the stored flag tells the two apart.
            if ((!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                    && (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]))
                    && (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]))
                    && (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[3]))
                    && (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[4]))) {
                // The flag is set after an earlier request, so here the system will not show its
                // own prompt and the user is sent to the app settings page.
                if (permissionPrefs.getBoolean(permissions[0], false)) {
                    permissionDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                    permissionDialog.setTitle("Need Internet Permissions");
                    permissionDialog.setMessage("This app needs Internet permission.");
                    permissionDialog.setPositiveButton("Grant", this::openAppSettings);
                    permissionDialog.setNegativeButton("Cancel", Main_Screen::cancelDialog);
                    permissionDialog.show();
                } else {
                    // First request: no explanation, straight to the system prompt.
                    ActivityCompat.requestPermissions(this, permissions, 100);
                }
            } else {
                // The system suggests a rationale for at least one permission, so the app explains
                // before asking again.
                permissionDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                permissionDialog.setTitle("Need Multiple Permissions");
                permissionDialog.setMessage("This app needs Internet permission.");
                permissionDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Main_Screen.this, permissions, 100);
                    }
                });
                permissionDialog.setNegativeButton("Cancel", Main_Screen::cancelDialog);
                permissionDialog.show();
            }
            // Recorded on every path that does not have all permissions, so a later run without
            // rationale goes to the settings page.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(permissions[0], true);
            editor.commit();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI makes the settings screen open this app's own details page; request code
        // 101 identifies this launch.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Internet and Location",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only answers to the code-100 requests made in this class are handled.
            case 100: {
                // The flag becomes true only if every result is granted: for results {granted,
                // granted, denied} it goes true, true, then false and the loop breaks. An empty
                // array leaves it false.
                boolean allPermittedFlag = false;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermittedFlag = false;
                        break;
                    }
                    allPermittedFlag = true;
                }
                if (allPermittedFlag) {
                    retrySetup();
                } else {
                    // At least one permission can still be explained, so the user gets another
                    // chance to grant them.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0])
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[2])
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[3])
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[4])) {
                        androidx.appcompat.app.AlertDialog.Builder permissionDialog =
                                new androidx.appcompat.app.AlertDialog.Builder(this);
                        permissionDialog.setTitle("Need Internet Permission");
                        permissionDialog.setMessage("This app needs Internet permissions.");
                        permissionDialog.setPositiveButton("Grant", this::onGrantInternetPermission);
                        permissionDialog.setNegativeButton("Cancel", Main_Screen::cancelDialog);
                        permissionDialog.show();
                    } else {
                        // Denied with no rationale left, so the app leaves for Voluntary_Id and
                        // finishes this screen.
                        Intent intent = new Intent(getApplicationContext(), Voluntary_Id.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    }

    private void openPublic(View view) {
        Intent intent = new Intent(getApplicationContext(), Public_Activity.class);
        startActivity(intent);
        finish();
    }

    private void openOfficial(View view) {
        Intent intent = new Intent(getApplicationContext(), Official_Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
            // Back does not leave the screen; it asks for confirmation first.
            showQuitDialog();
    }

    private void showQuitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Confirmation");
        alertDialog.setIcon(R.mipmap.error);
        alertDialog.setMessage("Are you sure to quit from this APP?").setCancelable(false)
                .setPositiveButton("Yes", this::goHome).setNegativeButton("No", Main_Screen::cancelDialog);
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void goHome(DialogInterface dialog, int which) {
        // Brings up the device home screen; this activity is not finished and stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every key of the default preferences file synchronously; permissionStatus is a
        // separate file and keeps its flag.
        prefsEditor.clear().commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mybutton) {
            showQuitDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Awards, Contact and HelpLine screens open on top without finishing this one, so Back
        // returns here.
        if (id == R.id.nav_awards) {
            intent = new Intent(Main_Screen.this, Awards.class);
            startActivity(intent);
        } else if (id == R.id.nav_contact) {
                intent = new Intent(Main_Screen.this, Contact.class);
                startActivity(intent);
        } else if (id == R.id.nav_Help_line) {
            intent = new Intent(Main_Screen.this, HelpLine.class);
            startActivity(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item, matched or not, and returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
