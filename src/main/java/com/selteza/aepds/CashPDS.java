/*
 * A card-entry screen that shows the operator details saved in the "VOL" preferences and sends an
 * entered ration card number on to RationCardDetails. Alongside this it checks GPS and location
 * permission. When a map is delivered it builds a Play services location client. It also records
 * the latest fix in the location field. Going back writes the five operator values to the same
 * preferences and returns to Issue, so the next screen can read them.
 */
package com.selteza.aepds;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import location.ConnectivityReceiver;
import location.LocationService;
import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.ScrollTextView;

/**
 * One method serves both location listener interfaces, since each declares
 * onLocationChanged(Location), so fixes from the fused client and from LocationManager land in the
 * same place.
 */
public class CashPDS extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener, LocationListener {
    LocationManager locationManager;
    GoogleApiClient apiClient;
    com.google.android.gms.location.LocationRequest locationRequest;
    SupportMapFragment mapFragment;
    Marker locationMarker;
     /**
      * Holds the latest fix from either source, or the last known network fix after permission is
      * granted; it may be null when no fix exists yet.
      */
     Location  location;
    Button detailsButton;
    EditText rationCardInput;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Read in onCreate with "" as the default and written back unchanged in onBackPressed, so an
     * empty value travels through as an empty string.
     */
    private String  vendor, volId, volName, fpsName,fpsId;
    private TextView shopNoView, volIdView, volNameView, dealerNameView;
    private GoogleMap map;

    /**
     * Choosing Yes only brings up the launcher through goHome; this activity is not finished and
     * stays in its task.
     */
    private void showQuitDialog() {
        AlertDialog.Builder quitDialogBuilder = new AlertDialog.Builder(CashPDS.this);
        quitDialogBuilder.setTitle("Confirmation");
        quitDialogBuilder.setIcon(R.mipmap.error);
        quitDialogBuilder.setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes", this::goHome)
                .setNegativeButton("No", (dialog, which) -> dialog.cancel());
        quitDialogBuilder.create().show();
    }

    /**
     * Uses request code 99, the only code onRequestPermissionsResult acts on; the dialog arguments
     * are ignored.
     */
    private void requestLocationPermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(CashPDS.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                99);
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME resolves to the device home screen, not to a screen of this
     * app.
     */
    private void goHome(DialogInterface dialog, int which) {
        Intent goHome = new Intent(Intent.ACTION_MAIN);
        goHome.addCategory(Intent.CATEGORY_HOME);
        goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goHome);
    }

    /**
     * An empty field, or one with just spaces, is rejected; the card number is stored trimmed.
     */
    private void fetchRationCardDetails(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(CashPDS.this);
        // A field of only spaces, such as "   ", trims to "" and is rejected here.
        if (rationCardInput.getText().toString().trim().isEmpty()) {
            alert.setTitle("Alert");
            alert.setIcon(R.mipmap.alert);
            alert.setMessage("Enter Valid Ration Card No")
                    .setCancelable(false)
                    .setNegativeButton("Ok", (dialog, which) -> dialog.cancel());
            alert.create().show();
        } else if (rationCardInput.getText().toString() == null) {
            alert.setTitle("Alert");
            alert.setIcon(R.mipmap.alert);
            alert.setMessage("Enter Valid Ration Card No")
                    .setCancelable(false)
                    .setNegativeButton("Ok", (dialog, which) -> dialog.cancel());
            alert.create().show();
        } else {
            // The same trimmed number and ID_TYPE "U" go both into preferences and into the intent
            // extras, so the next screen can read either; apply writes asynchronously.
            editor.putString("INPUT_VALUE", rationCardInput.getText().toString().trim());
            editor.putString("ID_TYPE", "U");
            editor.apply();

            Intent intent = new Intent(CashPDS.this, RationCardDetails.class);
            intent.putExtra("INPUT_VALUE", rationCardInput.getText().toString().trim());
            intent.putExtra("ID_TYPE", "U");
            startActivity(intent);
        }
    }

    /**
     * A map, where one is attached, is re-requested at once, before the user returns from
     * settings, so onMapReady runs again on the current permission state.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        // The settings screen opens on top, so this activity stays underneath and resumes when the
        // user comes back.
        startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        if (mapFragment != null) {
            mapFragment.getMapAsync(CashPDS.this);
        }
    }

    /**
     * This moves only the camera, with no marker, once a map is set.
     */
    private void useDefaultLocation() {
        Toast.makeText(CashPDS.this, "Location permission not granted, showing default location", Toast.LENGTH_SHORT).show();
        // Fixed fallback coordinates, used only when the permission request in
        // onRequestPermissionsResult is not granted.
        LatLng latLng = new LatLng(16.506174, 80.648018);
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Settings leads to openLocationSettings, and Cancel just closes the dialog, leaving GPS off
     * and the screen usable.
     */
    private void showGpsDisabledDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(CashPDS.this);
        dialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Settings", this::openLocationSettings);
        dialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        dialogBuilder.create().show();
    }
    /**
     * The toolbar up arrow takes the same save-and-return path as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        map = gMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Below Android M, permissions are granted at install, so the runtime check is skipped and
        // the client is built at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without permission no client is built here, and the boolean result is ignored.
                checkLocationPermission();
            } else {
                buildApiClient();
                map.setMyLocationEnabled(true);
            }
        } else {
            buildApiClient();
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /**
     * Each call makes and connects a new client, and onConnected follows when the connection
     * succeeds.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(CashPDS.this).addConnectionCallbacks(CashPDS.this)
                .addOnConnectionFailedListener(CashPDS.this).addApi(LocationServices.API).build();
        apiClient.connect();
    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns true only when fine location is already granted; otherwise it starts a rationale
     * dialog or a request and returns false, with the answer arriving later in
     * onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The platform returns true here after an earlier denial without "don't ask again", so
            // the rationale dialog is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("title_location_permission").setMessage("text_location_permission")
                        .setPositiveButton("Ok", this::requestLocationPermission).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // These keys match the ones onCreate reads, so values loaded from preferences are stored
        // back as they were.
        editor.putString("vendor", vendor);
        editor.putString("vol_id", volId);
        editor.putString("vol_name", volName);
        editor.putString("fps_name", fpsName);
        editor.putString("Fps_ID", fpsId);
        editor.apply();
        Intent goHome = new Intent(getBaseContext(), Issue.class);
        goHome.addCategory(Intent.CATEGORY_HOME);
        goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goHome);
        // Finishing removes this screen, so going back from Issue does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ben_activity_cash_pds);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Card Entry(V-6.8)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView scrollText = findViewById(R.id.scrolltext);
        scrollText.setText(R.string.footer);
        scrollText.startScroll();
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
        // The GPS check runs before the permission check, so both the GPS dialog and the
        // permission prompt can appear together at start-up.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        // The editor is created here, after the dialogs above, and fetchRationCardDetails and
        // onBackPressed depend on it existing.
        preferences = getSharedPreferences("VOL", Context.MODE_PRIVATE);
        editor = preferences.edit();
        fpsId = preferences.getString("Fps_ID", "");
        volId = preferences.getString("vol_id", "");
        volName = preferences.getString("vol_name", "");
        fpsName = preferences.getString("fps_name", "");
        vendor = preferences.getString("vendor", "");

        shopNoView = findViewById(R.id.text_shop_no);
        volIdView = findViewById(R.id.text_vol_id);
        volNameView = findViewById(R.id.text_vol_name);
        dealerNameView = findViewById(R.id.text_dealer_name);

        shopNoView.setText(fpsId);
        volIdView.setText(volId);
        volNameView.setText(volName);
        dealerNameView.setText(fpsName);

        TextView titleView = findViewById(R.id.text_title);
        rationCardInput = findViewById(R.id.ed_rc_id);
        detailsButton = findViewById(R.id.btn_getdetails);

        LocationService locationService = new LocationService(this);
        locationService.getLatitude();
        locationService.getLongitude();
        // Clicks route to fetchRationCardDetails, which validates the input before leaving the
        // screen.
        detailsButton.setOnClickListener(CashPDS.this::fetchRationCardDetails);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_list, menu);
        // The action_list menu supplies the home and quit items handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            // Home opens Main_Screen with request code 0 and returns true, so the event is not
            // passed to the superclass.
            case R.id.action_home:
                startActivityForResult(
                        new Intent(getApplicationContext(), Main_Screen.class),
                        0);
                return true;

            // Quit only shows the confirmation dialog, then falls through to the superclass
            // handler.
            case R.id.action_quit:
                showQuitDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 99: {
                // grantResults is empty when the request is interrupted, so the length test keeps
                // index 0 in range; permission is also re-checked directly.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                    // This screen listens to Android's own location updates as well.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
                    if (locationManager != null) {
                        // The last known network fix can be null when the provider has none,
                        // leaving location null until a callback arrives.
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                } else {
                    // Both a denial and an empty result fall back to the fixed camera position.
                    useDefaultLocation();
                }
                return;
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Asks for a fix every 1000 ms, and no faster, at balanced power accuracy.
        locationRequest = new com.google.android.gms.location.LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Updates are requested only with fine location granted; otherwise the client stays
        // connected without requests.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location  location) {
        // Both sources call this method, so the stored fix is whichever arrived most recently.
        this.location = location;
        // Any existing marker is removed and none is added here, so the map relies on the
        // my-location layer enabled in onMapReady.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        // Only the first fix is needed, so stop further updates
        if (apiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }
}
