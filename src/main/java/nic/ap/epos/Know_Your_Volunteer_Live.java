/*
 * Shows one ration card's delivery chain on a Google map: the depot, the shop, the volunteer's
 * cluster and the card holder at the device's current position, joined by coloured lines. onCreate
 * reads the card number from default shared preferences, warns when there is no network or GPS is
 * off, and asks for the map asynchronously. onMapReady stores the map, starts LoadVolunteerTask
 * when the GPS provider is on, and builds a GoogleApiClient for location updates when permission
 * allows. The task fetches JSON off the main thread, parses it into a VolunteerData in
 * onPostExecute and hands it to plotVolunteerMarkers, which needs the map field to be set already.
 * Failures show a dialog whose OK button returns to Vol_Entry_Ration_No.
 */
package nic.ap.epos;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import api.ShopWebService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.VolunteerData;

import model.JsonNode;

import app.device.AppUtils;
import app.device.GpsTracker;

public class Know_Your_Volunteer_Live extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    /**
     * Created in buildApiClient and connected there; onConnected and onDestroy use it for location
     * updates, so it stays null until the map is ready with permission.
     */
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    AppUtils connectionChecker;
    String cardNo;
    LocationManager locationManager;
    /**
     * Shown in onPreExecute and dismissed first thing in onPostExecute, so each load shows exactly
     * one blocking spinner.
     */
    protected ProgressDialog progressDialog;
    /**
     * Written from the background thread in doInBackground; null means the service call threw.
     */
    private JsonNode volunteerResponse;
    SharedPreferences prefs;
    TextView cardNoView;
    /**
     * Assigned only in onMapReady; plotVolunteerMarkers and verifyMapCreated read it.
     */
    private GoogleMap map;
    private GoogleMap pendingMap;
    /**
     * Replaced by onPreExecute on every load, so result dialogs use a builder made for that run.
     */
    private AlertDialog.Builder alertBuilder;
    TextView distView, mandalView;
    SupportMapFragment mapFragment;
    /**
     * District and mandal come from the top-level response and are shown in distView and
     * mandalView.
     */
    private String district;
    private String mandal;
    private String depotId;
    /**
     * These fields hold the values of the most recently parsed JSON entry before they are copied
     * into the VolunteerData; later loop passes overwrite earlier ones.
     */
    private String depotLatitude;
    private String depotLongitude;
    private String mlsIncharge;
    private String depotStatus;
    private String dealerName;
    private String dealerLatitude;
    private String dealerLongitude;
    private String shopNo;
    private String shopStatus;
    private String clusterId;
    private String clusterLatitude;
    private String clusterLongitude;
    private String clusterStatus;
    private String volunteerId;
    private String rationShop;
    private String rationCard;
    private String memberName;
    private String memberStatus;

    /**
     * Draws four markers and three lines for one parsed record and centres the camera on the
     * device; a null element draws nothing. Coordinates arrive as strings, so a malformed value
     * throws NumberFormatException, which the caller's catch turns into an error dialog.
     */
    private void plotVolunteerMarkers(VolunteerData element)
    {
        //Getting GPS Data From GPS Tracker Class.
        GpsTracker gps = new GpsTracker(Know_Your_Volunteer_Live.this);
        double currntlatitude = gps.getLatitude();
        double currentlongitude = gps.getLongitude();
        String currentDateTimeString = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));

        if (element != null)
        {
            MarkerOptions markerOptions2 = null, markerOptions3 = null;

            // Current device location, used for the card marker.
            LatLng targetLatLang = new LatLng(currntlatitude, currentlongitude);

            // If the shop location is empty, place it next to the depot.
            if (element.getDealerLatitude().equals("0.0") && element.getDealerLongitude().equals("0.0"))
            {
                //Calculating With SomeDummyLatitude and longitude.
                double lat = Double.parseDouble(element.getDepotLatitude()) + (0.01);
                double lang = Double.parseDouble(element.getDepotLongitude()) + (0.01);

                element.setDealerLatitude(String.valueOf(lat));
                element.setDealerLongitude(String.valueOf(lang));

            }

            // Shop location, possibly just updated.
            LatLng volunteerLatLang = new LatLng(Double.parseDouble(element.getDealerLatitude()), Double.parseDouble(element.getDealerLongitude()));

            // If the cluster location is empty, place it next to the depot.
            if (element.getClusterLatitude().equals("0.0") && element.getClusterLongitude().equals("0.0"))
            {
                //Calculating With SomeDummyLatitude and longitude.
                double clat = Double.parseDouble(element.getDepotLatitude()) + (0.04);
                double clang = Double.parseDouble(element.getDepotLongitude()) + (0.04);

                element.setClusterLatitude(String.valueOf(clat));
                element.setClusterLongitude(String.valueOf(clang));
            }

            // Depot location and the possibly updated cluster location.
            LatLng clusterLatlong = new LatLng(Double.parseDouble(element.getDepotLatitude()), Double.parseDouble(element.getDepotLongitude()));
            LatLng depotLatlong = new LatLng(Double.parseDouble(element.getClusterLatitude()), Double.parseDouble(element.getClusterLongitude()));

            // Shows live traffic under the route lines.
            map.setTrafficEnabled(true);

            IconGenerator iconFactory = new IconGenerator(Know_Your_Volunteer_Live.this);
            // One generator makes all four icons, so each shares the same padding, blue background
            // and text style and differs only in its label.
            iconFactory.setContentPadding(15, 15, 15, 15);
            iconFactory.setBackground(new ColorDrawable(Color.parseColor("#0f9efc")));
            iconFactory.setTextAppearance(nic.ap.epos.R.style.iconGenText);
            Bitmap bitmap = iconFactory.makeIcon("MLS");
            // The "MLS" marker sits at the depot coordinates; its snippet has a newline that the
            // custom info window below renders as a second line.
            MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(clusterLatlong).title("Depot ID : " + element.getDepotId()).snippet("Name : " + element.getMlsIncharge() + "\nStatus : " + element.getDepotStatus())
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            map.addMarker(markerOptions);
            // The depot-to-shop line is green when the depot status is "Dispatched", which
            // onPostExecute sets from a "Y" flag, and red for any other status.
            if (element.getDepotStatus().equals("Dispatched"))
                map.addPolyline(new PolylineOptions().add(clusterLatlong).add(volunteerLatLang).width(15).color(Color.rgb(0, 255, 145)).geodesic(true));
            else
                map.addPolyline(new PolylineOptions().add(clusterLatlong).add(volunteerLatLang).width(15).color(Color.rgb(255, 0, 94)).geodesic(true));

            Bitmap bitmapFps = iconFactory.makeIcon("FPS");
            markerOptions2 = new MarkerOptions().anchor(0.5f, 0.5f).position(volunteerLatLang).title("Shop No : " + element.getShopNo()).snippet("Dealer : " + element.getDealerName() + "\nStatus : " + element.getShopStatus())
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmapFps));
            map.addMarker(markerOptions2);
            // The shop-to-cluster line is coloured by the cluster status, not the shop status.
            if (element.getClusterStatus().equals("Received"))
                map.addPolyline(new PolylineOptions().add(volunteerLatLang).add(depotLatlong).width(15).color(Color.rgb(0, 255, 145)).geodesic(true));
            else
                map.addPolyline(new PolylineOptions().add(volunteerLatLang).add(depotLatlong).width(15).color(Color.rgb(255, 0, 94)).geodesic(true));

            Bitmap bitmapMls = iconFactory.makeIcon("Volunteer");
            // The "Volunteer" marker sits at the cluster coordinates and shows the volunteer and
            // cluster IDs.
            markerOptions3 = new MarkerOptions().anchor(0.5f, 0.5f).position(depotLatlong).title("Volunteer ID : " + element.getVolunteerId()).snippet("Cluster ID : " + element.getClusterId() + "\nStatus : " + element.getClusterStatus())
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmapMls));
            map.addMarker(markerOptions3);
            // The last leg runs from the cluster to the device's own position, again coloured by
            // the cluster status.
            if (element.getClusterStatus().equals("Received"))
                map.addPolyline(new PolylineOptions().add(depotLatlong).add(targetLatLang).width(15).color(Color.rgb(0, 255, 145)).geodesic(true));
            else
                map.addPolyline(new PolylineOptions().add(depotLatlong).add(targetLatLang).width(15).color(Color.rgb(255, 0, 94)).geodesic(true));

            Bitmap cardMls = iconFactory.makeIcon("Card");
            // The card marker uses the card number typed on the previous screen, not one from the
            // response.
            MarkerOptions markerOptions4 = new MarkerOptions().anchor(0.5f, 0.5f).position(targetLatLang).title("Name : " + element.getMemberName()).snippet("Card No : " + cardNo + "\nStatus : " + element.getCardStatus())
                    .icon(BitmapDescriptorFactory.fromBitmap(cardMls));
            map.addMarker(markerOptions4);

            // Centres the camera on the current location
            CameraPosition cameraPosition = new CameraPosition.Builder().target(targetLatLang).zoom(15).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // The adapter is set on the map as a whole, so it applies to all four markers.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
            {
                @Override
                public View getInfoWindow(Marker marker)
                {
                    // Keep the default frame
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker)
                {
                    // Title in bold with the snippet below it
                    LinearLayout iw = new LinearLayout(Know_Your_Volunteer_Live.this);
                    iw.setOrientation(LinearLayout.VERTICAL);

                    TextView tvTitle = new TextView(Know_Your_Volunteer_Live.this);
                    tvTitle.setTextColor(Color.BLACK);
                    tvTitle.setGravity(Gravity.CENTER);
                    tvTitle.setTypeface(null, Typeface.BOLD);
                    tvTitle.setText(marker.getTitle());

                    TextView tvSnippet = new TextView(Know_Your_Volunteer_Live.this);
                    tvSnippet.setTextColor(Color.GRAY);
                    tvSnippet.setGravity(Gravity.CENTER);
                    tvSnippet.setText(marker.getSnippet());

                    iw.addView(tvTitle);
                    iw.addView(tvSnippet);
                    return iw;
                }
            });
        }
    }

    /**
     * Shows a toast when onMapReady has not yet stored a map; runs from onCreate and onResume.
     */
    private void verifyMapCreated()
    {
        if (map == null)
            if (map == null)
                Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
    }

    private void finishActivity(DialogInterface dialog, int id)
    {
        finish();
    }

    /**
     * After sending the user to the system location settings, asks for the map again and starts a
     * fresh load.
     */
    private void openLocationSettings(DialogInterface dialog, int id)
    {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        mapFragment.getMapAsync(Know_Your_Volunteer_Live.this);
        new LoadVolunteerTask().execute();
    }

    private static void dismissDialog(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must pick Settings or Cancel;
     * Cancel only closes it and loads nothing.
     */
    private void showGpsDisabledDialog()
    {
        System.out.println("GPS is disabled in your device. Would you like to enable it?");
        AlertDialog.Builder gpsDisabledAlertBuilder = new AlertDialog.Builder(Know_Your_Volunteer_Live.this);
        gpsDisabledAlertBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?").setCancelable(false).setPositiveButton("Settings", (dialog, id) -> openLocationSettings(dialog, id));
        gpsDisabledAlertBuilder.setNegativeButton("Cancel", (dialog, id1) -> dismissDialog(dialog, id1));
        AlertDialog gpsEnableDialog = gpsDisabledAlertBuilder.create();
        gpsEnableDialog.show();
    }

    /**
     * connect() returns at once; onConnected is called later once the client is ready, and
     * onConnectionFailed if it cannot connect.
     */
    protected synchronized void buildApiClient()
    {
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

        apiClient.connect();
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // pendingMap and map refer to the same GoogleMap object.
        pendingMap = googleMap;
        map = googleMap;
        // Type 1 is the normal road map.
        pendingMap.setMapType(1);
        map.getUiSettings().setZoomControlsEnabled(true);
        // The data load starts here, after the map exists, so plotVolunteerMarkers has a map to
        // draw on.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            new LoadVolunteerTask().execute();
        // From Android M location permission is granted at runtime, and setMyLocationEnabled
        // throws SecurityException without it, so both calls wait for the check; older versions
        // grant it at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                buildApiClient();
                pendingMap.setMyLocationEnabled(true);
            }
        }
        else {
            buildApiClient();
            pendingMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
    }

    @Override
    public void onConnectionSuspended(int i)
    {
    }

    @Override
    public void onBackPressed()
    {
        // Back always returns to the ration number entry screen and closes this one.
        Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish(); // call this to finish the current activity
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(nic.ap.epos.R.layout.vol_finder_maps);
        connectionChecker = new AppUtils(Know_Your_Volunteer_Live.this);
        alertBuilder = new AlertDialog.Builder(Know_Your_Volunteer_Live.this);
        // With no network the OK button closes the screen; the rest of setup still runs until
        // then.
        if (!connectionChecker.isNetworkConnected())
        {
            alertBuilder.setMessage("No Internet Connection").setPositiveButton("OK", (dialog, id) -> finishActivity(dialog, id)).create().show();
        }
        Toolbar toolbar = findViewById(nic.ap.epos.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Volunteer Tracking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView v = findViewById(nic.ap.epos.R.id.scrolltext);
        v.setText(nic.ap.epos.R.string.footer);
        v.startScroll();
        prefs = PreferenceManager.getDefaultSharedPreferences(Know_Your_Volunteer_Live.this);
        String strtext = prefs.getString("checkstring", null);
        // The card number entered on the previous screen; it defaults to empty and is upper-cased
        // before display and before it is sent to the service.
        cardNo = prefs.getString("ed_vol_rc_no", "");
        cardNo = cardNo.toUpperCase();
        distView = findViewById(nic.ap.epos.R.id.text_dist);
        mandalView = findViewById(nic.ap.epos.R.id.text_mandal);
        cardNoView = findViewById(nic.ap.epos.R.id.text_card_no);
        cardNoView.setText(cardNo);

        //Getting User Location Provider.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Getting Map for the SupportMapFragment; onMapReady starts the load.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(nic.ap.epos.R.id.map);
        // Notifies when a map is ready to use.
        mapFragment.getMapAsync(this);
        try
        {
            // Checking Map created or not
            verifyMapCreated();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //Checking GPS is enabled
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            showGpsDisabledDialog();
    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    /**
     * Updates are removed before disconnecting because removeLocationUpdates needs a connected
     * client.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The location updates and the client end with the screen.
        if (apiClient != null)
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Checking Map created or not
        verifyMapCreated();
    }

    @Override
    public void onConnected(Bundle arg0)
    {
        // Asks for fixes every second at balanced power; updates are requested only when fine
        // location permission is granted, so the request is skipped without it.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    /**
     * Runs the service call on a background thread and does all parsing and drawing on the main
     * thread in onPostExecute.
     */
    public class LoadVolunteerTask extends AsyncTask<String, JsonNode, JsonNode>
    {
        /**
         * The three handlers do the same thing: bring the existing entry screen to the front with
         * CLEAR_TOP and SINGLE_TOP, set result 1 and close this screen.
         */
        private void openRationEntryOnSuccess(DialogInterface dialog, int id)
        {
            Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            setResult(1);
            finish();
        }

        private void openRationEntryOnNetworkError(DialogInterface dialog, int id)
        {
            Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            setResult(1);
            finish();
        }

        private void openRationEntryOnError(DialogInterface dialog, int id)
        {
            Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            setResult(1);
            finish();
        }

        @Override
        protected JsonNode doInBackground(String... params)
        {
            try
            {
                // A thrown exception is caught and turned into a null result, which onPostExecute
                // reports as a network error.
                volunteerResponse = ShopWebService.getVolunteerMapLive(cardNo);

            }
            catch (Exception e)
            {
                e.printStackTrace();
                volunteerResponse = null;
            }
            return volunteerResponse;
        }

        @Override
        protected void onPostExecute(JsonNode volunteerLiveResponse)
        {
            super.onPostExecute(volunteerLiveResponse);
            // Dismissed before parsing, so the spinner closes even when parsing throws.
            progressDialog.dismiss();
            try
            {
                if (volunteerLiveResponse != null)
                {
                    VolunteerData volunteerDataPojo = null;//Pojo class for setting volunteer movement in MAP
                    JsonNode deliveryDetailsObj = null;
                    // Only the last top-level property is kept, since each pass overwrites
                    // deliveryDetailsObj.
                    for (int i = 0; i < volunteerLiveResponse.getPropertyCount(); i++)
                    {
                        deliveryDetailsObj = (JsonNode) volunteerLiveResponse.getProperty(i);
                    }
                    String respMessage = "";
                    if (deliveryDetailsObj != null)
                    {
                        // With exactly one property the message sits one level deeper, and the
                        // last child's message wins; otherwise message, district and mandal are
                        // read directly.
                        if (deliveryDetailsObj.getPropertyCount() == 1)// No records: the message is nested one level down
                        {
                            for (int x = 0; x < deliveryDetailsObj.getPropertyCount(); ++x)
                            {
                                JsonNode status = (JsonNode) deliveryDetailsObj.getProperty(x);
                                respMessage = status.getProperty("respMessage").toString();
                            }
                        }
                        else
                            {
                            respMessage = deliveryDetailsObj.getProperty("respMessage").toString();
                            district = deliveryDetailsObj.getProperty("respDistrict").toString();
                            mandal = deliveryDetailsObj.getProperty("respMandal").toString();
                            distView.setText(district);
                            mandalView.setText(mandal);
                        }
                    }
                    // An empty message, for example when there is no top-level property, is not
                    // "success" and falls to the message dialog.
                    if (respMessage.equalsIgnoreCase("success"))
                    {
                        // Loops over all entries except the last four. Example: 5 properties gives
                        // only index 0. A new VolunteerData is made each pass, so only the last
                        // entry reaches plotVolunteerMarkers.
                        for (int i = 0; i < (deliveryDetailsObj.getPropertyCount() - 4); i++)
                        {
                            JsonNode dataObj1 = (JsonNode) deliveryDetailsObj.getProperty(i);
                            volunteerDataPojo = new VolunteerData();

                            // The four inner loops pick sub-objects by index. With 4
                            // sub-properties, card is index 0, depot 1, dealer 2 and cluster 3;
                            // with more, each loop visits several and keeps the last values.
                            for (int j = 1; j < (dataObj1.getPropertyCount() - 2); j++)
                            {
                                JsonNode depotDataObj = (JsonNode) dataObj1.getProperty(j);
                                depotId = depotDataObj.getProperty("depot_id").toString();
                                depotLatitude = depotDataObj.getProperty("latitude").toString();
                                depotLongitude = depotDataObj.getProperty("longitude").toString();
                                mlsIncharge = depotDataObj.getProperty("mls_incharge").toString();
                                depotStatus = depotDataObj.getProperty("status").toString();

                                // "Y" means dispatched; any other value, including blank, is shown
                                // as not dispatched.
                                String status = (depotStatus.equals("Y") ? "Dispatched" : "Not Dispatched");
                                volunteerDataPojo.setDepotStatus(status);
                                volunteerDataPojo.setDepotId(depotId);
                                volunteerDataPojo.setDepotLatitude(depotLatitude);
                                volunteerDataPojo.setDepotLongitude(depotLongitude);
                                volunteerDataPojo.setMlsIncharge(mlsIncharge);
                            }
                            for (int j = 2; j < (dataObj1.getPropertyCount() - 1); j++)
                            {
                                JsonNode dealerDataObj = (JsonNode) dataObj1.getProperty(j);

                                dealerName = dealerDataObj.getProperty("dealer").toString();
                                dealerLatitude = dealerDataObj.getProperty("latitude").toString();
                                dealerLongitude = dealerDataObj.getProperty("longitude").toString();
                                shopNo = dealerDataObj.getProperty("shop_no").toString();
                                shopStatus = dealerDataObj.getProperty("status").toString();

                                // "Y" marks the shop as received; any other value marks it not
                                // received.
                                if (shopStatus.equals("Y"))
                                    volunteerDataPojo.setShopStatus("Received");
                                else
                                    volunteerDataPojo.setShopStatus("Not Received");
                                volunteerDataPojo.setDealerName(dealerName);
                                volunteerDataPojo.setDealerLatitude(dealerLatitude);
                                volunteerDataPojo.setDealerLongitude(dealerLongitude);
                                volunteerDataPojo.setShopNo(shopNo);
                            }

                            for (int j = 3; j < dataObj1.getPropertyCount(); j++)
                            {
                                JsonNode clusterDataObj = (JsonNode) dataObj1.getProperty(j);
                                clusterId = clusterDataObj.getProperty("cluster_id").toString();
                                clusterLatitude = clusterDataObj.getProperty("latitude").toString();
                                clusterLongitude = clusterDataObj.getProperty("longitude").toString();
                                clusterStatus = clusterDataObj.getProperty("status").toString();
                                volunteerId = clusterDataObj.getProperty("volunteerId").toString();
                                // Cluster status "Y" maps to "Received", which also turns the last
                                // two route lines green on the map.
                                if (clusterStatus.equals("Y"))
                                    volunteerDataPojo.setClusterStatus("Received");
                                else
                                    volunteerDataPojo.setClusterStatus("Not Received");
                                volunteerDataPojo.setClusterId(clusterId);
                                volunteerDataPojo.setClusterLatitude(clusterLatitude);
                                volunteerDataPojo.setClusterLongitude(clusterLongitude);
                                volunteerDataPojo.setVolunteerId(volunteerId);
                            }

                            for (int j = 0; j < (dataObj1.getPropertyCount() - 3); j++)
                            {
                                JsonNode cardDataObj = (JsonNode) dataObj1.getProperty(j);
                                memberName = cardDataObj.getProperty("memberName").toString();
                                memberStatus = cardDataObj.getProperty("status").toString();
                                // "Y" means the ration was drawn; the card status appears in the
                                // card marker's snippet.
                                String status = (memberStatus.equals("Y") ? "Drawn" : "Not Drawn");
                                volunteerDataPojo.setCardStatus(status);
                                volunteerDataPojo.setRationShop(rationShop);
                                volunteerDataPojo.setRationCard(rationCard);
                                volunteerDataPojo.setMemberName(memberName);
                            }
                        }
                        //Plotting received data.
                        plotVolunteerMarkers(volunteerDataPojo);
                    }
                    else {
                        // The server's own message is shown, and OK goes back to the entry screen.
                        alertBuilder.setMessage(respMessage).setPositiveButton("OK", (dialog, id) -> openRationEntryOnSuccess(dialog, id)).create().show();
                    }
                }
                else {
                    alertBuilder.setMessage("Network Error. Please try later.").setPositiveButton("OK", (dialog, id) -> openRationEntryOnNetworkError(dialog, id)).create().show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any exception while parsing, such as a missing property or a failed cast, ends
                // here.
                alertBuilder.setMessage("Network Error.Please try again.").setPositiveButton("OK", (dialog, id) -> openRationEntryOnError(dialog, id)).create().show();
            }

        }

        @Override
        protected void onPreExecute()
        {
            // A fresh builder for each run, so result dialogs from an earlier load do not reuse
            // its settings.
            alertBuilder = new AlertDialog.Builder(Know_Your_Volunteer_Live.this);
            progressDialog = new ProgressDialog(Know_Your_Volunteer_Live.this);
            progressDialog.setMessage("Processing Data...");
            // Not cancelable, so the user cannot dismiss the spinner while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
    }
}
