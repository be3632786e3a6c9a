/*
 * Shows a ration card's delivery chain on a map: depot, dealer, volunteer cluster and the
 * household. onCreate reads the card number from shared preferences, sets up the views, starts
 * async map loading and, if GPS is off, asks the user to turn it on. Once onMapReady supplies the
 * map, FetchVolunteersTask calls the web service on a worker thread. Its onPostExecute walks the
 * nested JsonNode into one VolunteerData, which plotVolunteers draws as four labelled markers and
 * three green or red lines. A fetch can also start from the GPS prompt's Settings button or from a
 * granted location permission that yields a last known network position. Failure dialogs send the
 * user back to Vol_Entry_Ration_No.
 */
package nic.ap.epos;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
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

import api.ShopWebService;
import app.device.AppUtils;
import app.device.GpsTracker;
import model.VolunteerData;
import model.JsonNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both the platform and the Play services LocationListener; their
 * onLocationChanged(Location) signatures match, so the single method below serves both location
 * sources.
 */
public class VolunteerFinder  extends AppCompatActivity implements   OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,com.google.android.gms.location.LocationListener, LocationListener {
    /**
     * Created and connected only in buildApiClient, so it stays null unless onMapReady found the
     * permission granted; onLocationChanged checks for null before unsubscribing.
     */
    GoogleApiClient apiClient;
    Location currentLocation;
    LocationRequest locationRequest;

    private AlertDialog.Builder alertBuilder;
    protected ProgressDialog progressDialog;
    AppUtils networkChecker;
    /**
     * Written by doInBackground on the worker thread and handed to onPostExecute as the task
     * result; set to null when the web call throws.
     */
    private JsonNode responseJson;
   LocationManager locationManager;
    SharedPreferences preferences ;
    /**
     * Card number read in onCreate from preference key ed_vol_rc_no, empty when the key is absent,
     * and sent as is to ShopWebService.getVolunteerMap.
     */
    String rcno;
    TextView cardTxt;
    TextView mandalTxt;
    TextView distnameTxt;


   SupportMapFragment mapFragment;

    /**
     * Updated by onLocationChanged; plotting takes its household point from GpsTracker, not from
     * these values.
     */
    double currentLatitude = 0, currentLongitude = 0;

    Marker locationMarker;

    /**
     * onMapReady sets map and googleMap to the same instance; plotting and checkMapReady read map,
     * while showDefaultLocation reads googleMap.
     */
    private GoogleMap map;

    private GoogleMap googleMap;
    /**
     * Scratch values overwritten entry by entry while onPostExecute parses the response and then
     * copied into the VolunteerData being built, so after parsing they hold the last entry read.
     */
    private String depotId;
    private String depotLatitude;
    private String depotLongitude;
    private String mlsIncharge;
    private String depotStatus;
    private String dealerName;
    private String dealerLatitude;
    private String dealerLongitude;
    private String shopNo;
    private String dealerStatus;
    private String clusterId;
    private String clusterLatitude;
    private String clusterLongitude;
    private String clusterStatus;
    private String volunteerId;
    private String householdCardNo;
    private String householdLatitude;
    private String householdLongitude;
    private String memberName;
    private String householdStatus;

    /**
     * Adds depot, dealer, cluster and household markers and joins them in that order with three
     * 15-pixel geodesic polylines. Each line is green rgb(0,128,0) when the upstream status reads
     * Dispatched or Received, and red otherwise. Coordinates arrive as strings, so a null or
     * non-numeric one makes Double.parseDouble throw into the catch of onPostExecute. Does nothing
     * for null input, and nothing here removes markers or lines added by an earlier call.
     */
    private void plotVolunteers(VolunteerData volunteerData){
        // The household point is the device position reported by GpsTracker, not the household
        // coordinates parsed from the response.
        GpsTracker gpsTracker = new GpsTracker(VolunteerFinder.this);

        double gpsLatitude =gpsTracker.getLatitude();
        double gpsLongitude=gpsTracker.getLongitude();
        System.out.println(gpsLatitude+"......"+gpsLongitude);

        String date_n = new SimpleDateFormat("dd-MM-yy HH:mm:ss",
                Locale.US).format(new Date(System.currentTimeMillis()));
        if(volunteerData!=null) {
            LatLng depotLatLng = new LatLng(Double.parseDouble(volunteerData.getDepotLatitude()), Double.parseDouble(volunteerData.getDepotLongitude()));
            LatLng dealerLatLng = new LatLng(Double.parseDouble(volunteerData.getDealerLatitude()), Double.parseDouble(volunteerData.getDealerLongitude()));
            LatLng clusterLatLng = new LatLng(Double.parseDouble(volunteerData.getClusterLatitude()), Double.parseDouble(volunteerData.getClusterLongitude()));
            LatLng householdLatLng = new LatLng(gpsLatitude, gpsLongitude);
            map.setTrafficEnabled(true);

            IconGenerator iconFactory = new IconGenerator(this);

            // DEPOT
            // --------------------------------------------------------------------------------------------------
            Bitmap depotIcon = iconFactory.makeIcon("MLS");

            // Both icon calls set the same MarkerOptions field, so the later IconGenerator bitmap
            // labelled MLS is the one shown; the 0.5,0.5 anchor centres it on the depot point.
            map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(depotLatLng)
                    .title("ID : "+volunteerData.getDepotId())
                    .snippet("Name : "+volunteerData.getMlsIncharge()+"\nStatus : "+volunteerData.getDepotStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.godown))
                    .icon(BitmapDescriptorFactory.fromBitmap(depotIcon)));
            // Parsing turns status Y into Dispatched, so a depot with Y gets a green
            // depot-to-dealer line and any other value gets a red one.
            if(volunteerData.getDepotStatus().equals("Dispatched")) {
                map.addPolyline(new PolylineOptions()
                        .add(depotLatLng)
                        .add(dealerLatLng)
                        .width(15)
                        .color(Color.rgb(0, 128, 0))
                        .geodesic(true));
            }else {
                map.addPolyline(new PolylineOptions()
                        .add(depotLatLng)
                        .add(dealerLatLng)
                        .width(15)
                        .color(Color.rgb(255, 0, 0))
                        .geodesic(true));
            }


            Bitmap dealerIcon = iconFactory.makeIcon("FPS");
            map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(dealerLatLng)
                    .title("Shop No : "+volunteerData.getShopNo())
                    .snippet("Dealer : "+volunteerData.getDealerName()+"\nStatus : "+volunteerData.getDealerStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.godown))
                    .icon(BitmapDescriptorFactory.fromBitmap(dealerIcon)));
            // The dealer's Y status became Received during parsing, and that status decides the
            // colour of the dealer-to-cluster segment.
            if(volunteerData.getDealerStatus().equals("Received")) {

                map.addPolyline(new PolylineOptions()
                        .add(dealerLatLng)
                        .add(clusterLatLng)
                        .width(15)
                        .color(Color.rgb(0, 128, 0))
                        .geodesic(true));
            }else {
                map.addPolyline(new PolylineOptions()
                        .add(dealerLatLng)
                        .add(clusterLatLng)
                        .width(15)
                        .color(Color.rgb(255, 0, 0))
                        .geodesic(true));

            }


            Bitmap clusterIcon = iconFactory.makeIcon("Volunteer");
            map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(clusterLatLng)
                    .title("ID : "+volunteerData.getVolunteerId())
                    .snippet("Cluster ID : "+volunteerData.getClusterId()+"\nStatus : "+volunteerData.getClusterStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ben))
                    .icon(BitmapDescriptorFactory.fromBitmap(clusterIcon)));
            // This last segment ends at the device position, so its colour reflects the cluster's
            // status, not the household's.
            if(volunteerData.getClusterStatus().equals("Received")) {

                map.addPolyline(new PolylineOptions()
                        .add(clusterLatLng)
                        .add(householdLatLng)
                        .width(15)
                        .color(Color.rgb(0, 128, 0))
                        .geodesic(true));
            }else {
                map.addPolyline(new PolylineOptions()
                        .add(clusterLatLng)
                        .add(householdLatLng)
                        .width(15)
                        .color(Color.rgb(255, 0, 0))
                        .geodesic(true));
            }


            Bitmap cardIcon = iconFactory.makeIcon("Card");

            // The household status, Drawn or Not Drawn, appears only in this snippet and colours
            // no line.
            map.addMarker(new MarkerOptions()
                    .anchor(0.5f , 0.5f)
                    .position(householdLatLng)
                    .title("Name : "+volunteerData.getMemberName())
                    .snippet("Card No : "+volunteerData.getHouseholdCardNo()+"\nStatus : "+volunteerData.getHouseholdStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ben))
                    .icon(BitmapDescriptorFactory.fromBitmap(cardIcon)));

            // Centres the view on the device position at zoom 15 with no animation.
            CameraPosition moveMarker = new CameraPosition.Builder()
                    .target(householdLatLng)
                    .zoom(15)
                    .build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(moveMarker));

            // Returning null from getInfoWindow keeps the default frame and asks getInfoContents
            // for the body. Here that body is a bold black title over a grey snippet, and the
            // plain TextView shows the snippet's \n as a line break.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    LinearLayout info = new LinearLayout(VolunteerFinder.this);
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(VolunteerFinder.this);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(VolunteerFinder.this);
                    snippet.setTextColor(Color.GRAY);
                    snippet.setGravity(Gravity.CENTER);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);

                    return info;
                }
            });
        }


    }

    /**
     * Runs the web call off the main thread and handles the result on it. onPreExecute creates
     * alertBuilder and progressDialog, which onPostExecute relies on, so the task must be started
     * with execute. Several places run a new instance, and each one replaces those two activity
     * fields.
     */
    public class FetchVolunteersTask extends AsyncTask<String,  JsonNode, JsonNode> {

        @Override
        protected JsonNode doInBackground(String... params) {
            try {

                responseJson = ShopWebService.getVolunteerMap(rcno);
            }catch (Exception e) {
                e.printStackTrace();
                responseJson  = null;
            }
            return responseJson;
        }


        @Override
        protected void onPostExecute(JsonNode response) {
            super.onPostExecute(response);
            try {
                Dialog alertDialog = null;
                if (response != null) {
                    JsonNode data = null;

                    // The last entry of the response carries the result
                    for (int i = 0; i < response.getPropertyCount(); i++) {
                        data = (JsonNode) response.getProperty(i);
                    }
                    // Stays empty when the response has no properties, which fails the success
                    // test and shows an alert with an empty message.
                    String message = "";
                    if (data != null) {
                        message = data.getProperty("respMessage").toString();
                    }
                    if (message.equalsIgnoreCase("success")) {

                        VolunteerData volunteerData= null;
                        JsonNode levelOneObject = null;
                        JsonNode  levelThreeObject = null;
                            // Skips the final two properties of data, among them respMessage. Only
                            // the VolunteerData built for the last record reaches plotVolunteers.
                            // With two or fewer properties the loop never runs and null is passed
                            // on, which draws nothing.
                            for (int j =0; j <data.getPropertyCount()-2; j++) {
                                System.out.println("livereponse=" + data.getProperty(j).toString());
                                levelOneObject = (JsonNode) data.getProperty(j);
                                System.out.println("locationdetails==="+levelOneObject);


                                volunteerData= new VolunteerData();

                                // The four k loops use overlapping index ranges. With exactly four
                                // children, index 1 is read as depot, 2 as dealer, 3 as cluster
                                // and 0 as household. With more children each loop reads several
                                // indexes and the last one wins; with five, for example, the depot
                                // loop reads 1 and 2 and the household loop reads 0 and 1.
                                for (int k = 1; k <levelOneObject.getPropertyCount()-2; k++) {
                                    levelThreeObject = (JsonNode) levelOneObject.getProperty(k);

                                    depotId = levelThreeObject.getProperty("depot_id").toString();
                                    depotLatitude = levelThreeObject.getProperty("latitude").toString();
                                    depotLongitude = levelThreeObject.getProperty("longitude").toString();
                                    mlsIncharge = levelThreeObject.getProperty("mls_incharge").toString();
                                    depotStatus = levelThreeObject.getProperty("status").toString();

                                    // Only the exact string Y counts; any other value, including
                                    // lower-case y or an empty string, becomes Not Dispatched.
                                    if (depotStatus.equals("Y")) {
                                        volunteerData.setDepotStatus("Dispatched");

                                    } else {
                                        volunteerData.setDepotStatus("Not Dispatched");
                                    }
                                    volunteerData.setDepotId(depotId);
                                    volunteerData.setDepotLatitude(depotLatitude);
                                    volunteerData.setDepotLongitude(depotLongitude);
                                    volunteerData.setMlsIncharge(mlsIncharge);

                                }
                                for (int k = 2; k <levelOneObject.getPropertyCount()-1; k++) {
                                    levelThreeObject = (JsonNode) levelOneObject.getProperty(k);
                                    dealerName= levelThreeObject.getProperty("dealer").toString();
                                    dealerLatitude=levelThreeObject.getProperty("latitude").toString();
                                    dealerLongitude=levelThreeObject.getProperty("longitude").toString();
                                    shopNo = levelThreeObject.getProperty("shop_no").toString();
                                    dealerStatus = levelThreeObject.getProperty("status").toString();
                                    if(dealerStatus.equals("Y")){
                                        volunteerData.setDealerStatus("Received");
                                    }else {
                                        volunteerData.setDealerStatus("Not Received");
                                    }
                                    volunteerData.setDealerName(dealerName);
                                    volunteerData.setDealerLatitude(dealerLatitude);
                                    volunteerData.setDealerLongitude(dealerLongitude);
                                    volunteerData.setShopNo(shopNo);
                                }
                                for(int k=3;k<levelOneObject.getPropertyCount();k++){
                                    levelThreeObject = (JsonNode) levelOneObject.getProperty(k);
                                    clusterId= levelThreeObject.getProperty("cluster_id").toString();
                                    clusterLatitude=levelThreeObject.getProperty("latitude").toString();
                                    clusterLongitude=levelThreeObject.getProperty("longitude").toString();
                                    clusterStatus = levelThreeObject.getProperty("status").toString();
                                    volunteerId=levelThreeObject.getProperty("volunteerId").toString();

                                    if(clusterStatus.equals("Y")){
                                        volunteerData.setClusterStatus("Received");
                                    }else {
                                        volunteerData.setClusterStatus("Not Received");
                                    }
                                    volunteerData.setClusterId(clusterId);
                                    volunteerData.setClusterLatitude(clusterLatitude);
                                    volunteerData.setClusterLongitude(clusterLongitude);
                                    volunteerData.setVolunteerId(volunteerId);
                                }

                                // Upper bound is the child count minus 3, so with four children
                                // only index 0 is read here.
                                for(int k=0;k<levelOneObject.getPropertyCount()-3;k++){
                                    levelThreeObject = (JsonNode) levelOneObject.getProperty(k);
                                    householdCardNo= levelThreeObject.getProperty("houseHoldCardNo").toString();
                                    householdLatitude=levelThreeObject.getProperty("latitude").toString();
                                    householdLongitude=levelThreeObject.getProperty("longitude").toString();
                                    memberName = levelThreeObject.getProperty("memberName").toString();
                                    householdStatus = levelThreeObject.getProperty("status").toString();
                                    if(householdStatus.equals("Y")){
                                        volunteerData.setHouseholdStatus("Drawn");
                                    }else {
                                        volunteerData.setHouseholdStatus("Not Drawn");
                                    }
                                    volunteerData.setHouseholdCardNo(householdCardNo);
                                    volunteerData.setHouseholdLatitude(householdLatitude);
                                    volunteerData.setHouseholdLongitude(householdLongitude);
                                    volunteerData.setMemberName(memberName);
                                }




                            }

                        // Runs on the main thread, where map calls must be made; if it throws, the
                        // catch below shows the retry alert.
                        plotVolunteers(volunteerData);
                        progressDialog.dismiss();
                        // Needed because alertDialog is still null on this path, and the
                        // alertDialog.show() call further down would otherwise throw into the
                        // catch.
                        return;



                    } else {
                        alertDialog = alertBuilder.setMessage(message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // CLEAR_TOP with SINGLE_TOP reuses an existing
                                        // Vol_Entry_Ration_No on the back stack and closes the
                                        // activities above it, rather than stacking a new copy.
                                        Intent rationEntry = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);

                                        rationEntry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(rationEntry);
                                        // Result code 1 goes to the caller only if this activity
                                        // was started for a result.
                                        setResult(1);
                                        finish();
                                    }
                                }).create();
                    }

                } else {
                    // response is null only when doInBackground caught an exception.
                    alertDialog = alertBuilder.setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent rationEntry = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);

                                    rationEntry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(rationEntry);
                                    setResult(1);
                                    finish();
                                }
                            }).create();
                }
                // Reached on every non-success path, because both branches above assign
                // alertDialog.
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
                // Catches ClassCastException from the JsonNode casts, exceptions from
                // Double.parseDouble and any other failure in parsing or plotting.
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent rationEntry = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
                                rationEntry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(rationEntry);
                                setResult(1);
                                finish();
                            }
                        }).create().show();
            }

        }


        @Override
        protected void onPreExecute() {
            alertBuilder = new AlertDialog.Builder(VolunteerFinder.this);

            progressDialog = new ProgressDialog(VolunteerFinder.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
    }


    /**
     * map is assigned only in onMapReady, so this toast appears whenever the check runs before
     * that callback.
     */
    private void checkMapReady() {
        if (map == null) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Sorry! unable to create maps",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Moves the camera to fixed coordinates once onMapReady has assigned googleMap.
     */
    private void showDefaultLocation() {
        // The toast shows even when googleMap is still null and the camera cannot move.
        Toast.makeText(this, "Location permission not granted, " +
                        "showing default location",
                Toast.LENGTH_SHORT).show();
        LatLng defaultLocation = new LatLng(16.506174, 80.648018);
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(defaultLocation));
        }
    }

    /**
     * Settings opens the location settings screen and, without waiting for the user to come back,
     * requests the map again and starts a fetch. The repeated getMapAsync makes onMapReady run
     * once more, which starts another fetch if GPS is on at that moment. Cancel only closes the
     * dialog, so this path starts no fetch.
     */
    private void promptEnableGps() {
        System.out.println("GPS is disabled in your device. Would you like to enable it?");
        AlertDialog.Builder builder = new AlertDialog.Builder(VolunteerFinder.this);
        builder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                        mapFragment.getMapAsync(VolunteerFinder.this);
                        new FetchVolunteersTask().execute();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Registers this activity for the connection callbacks and connects; connect returns
     * immediately, and onConnected later subscribes to fused updates.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests the
     * permission and returns false, first showing an explanatory dialog when the platform says a
     * rationale is due. The answer arrives in onRequestPermissionsResult under request code 99,
     * and the dialog's title and message strings are displayed literally.
     */
    public boolean checkLocationPermission()
    {
        if ( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
        {
            if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.ACCESS_FINE_LOCATION ) )
            {
                new AlertDialog.Builder( this )
                        .setTitle("title_location_permission")
                        .setMessage("text_location_permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                ActivityCompat.requestPermissions( VolunteerFinder.this,
                                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION }, 99 );
                            }
                        })
                        .create()
                        .show();
            }
            else
            {
                ActivityCompat.requestPermissions( this,
                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION }, 99 );
            }
            return false;
        }
        else
        {
            return true;
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        map = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        // The data is fetched only when GPS is on. Otherwise the settings prompt starts it.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new FetchVolunteersTask().execute();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("in else==");
            checkLocationPermission();
        } else {
            buildApiClient();
            googleMap.setMyLocationEnabled(true);


        }
    }

    /**
     * Connection failures are ignored, so no fused updates are requested and nothing is shown to
     * the user.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Does nothing when the connection is suspended.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }
        @Override
        public void onBackPressed() {

            Intent rationEntry = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);

            rationEntry.addCategory(Intent.CATEGORY_HOME);
            rationEntry.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(rationEntry);
            finish();

        }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vol_finder_maps);
        this.networkChecker = new AppUtils(this);
        // Setup continues even with no connection; the dialog's OK only finishes the activity once
        // the user taps it.
        if (!this.networkChecker.isNetworkConnected())
        {
            alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setMessage("No Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    })
                    .create()
                    .show();
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Volunteer Tracking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView scrollText= (ScrollTextView) findViewById(R.id.scrolltext);

        scrollText.setText(R.string.footer);
        scrollText.startScroll();


        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        String checkStr = preferences.getString("checkstring", null);
        // A missing key gives an empty card number, which the fetch still sends to the web
        // service.
        rcno = preferences.getString("ed_vol_rc_no", "");
        distnameTxt = (TextView) findViewById(R.id.text_dist);
        mandalTxt = (TextView) findViewById(R.id.text_mandal);
        cardTxt = (TextView) findViewById(R.id.text_card_no);
        cardTxt.setText(rcno);
        // District and mandal labels are fixed text, not taken from preferences or the response.
        distnameTxt.setText("Srikakulam");
        mandalTxt.setText("Srikakulam");



        // Must be assigned before onMapReady runs, because that method calls isProviderEnabled on
        // it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // onMapReady starts the fetch.
        mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        try {
            checkMapReady();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // With GPS off, the fetch is deferred to the Settings button of the prompt.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                promptEnableGps();
        }

        // On API 23 and later this may request the permission now; onMapReady checks again and can
        // request it a second time if it is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }


    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;

        if (locationMarker != null) {
            locationMarker.remove();
        }

        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();

        System.out.println("latitude==="+String.valueOf(currentLatitude));
        System.out.println("longitude==="+String.valueOf(currentLongitude));

        if (apiClient != null) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(apiClient, this);
        }
    }


    @Override
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        if ( requestCode == 99 )
        {
            if ( grantResults.length > 0
                    && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED )
            {
                // The explicit check guards the LocationManager calls below, which throw
                // SecurityException without the permission.
                if ( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION )
                        == PackageManager.PERMISSION_GRANTED )
                {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 1, 1, (LocationListener) this);
                    Location lastLocation = null;
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        currentLocation = lastLocation;
                        if (currentLocation != null) {
                            String bestProvider =
                                    String.valueOf(lastLocation.getLatitude());

                            String addressLine=
                                    String.valueOf(lastLocation.getLongitude());
                            FetchVolunteersTask fetchVolunteersTask = new FetchVolunteersTask();
                            fetchVolunteersTask.execute();
                        }
                    }
                }
                else
                {
                    showDefaultLocation();
                }
            }
            else
            {
                showDefaultLocation();
                System.out.println("Permission Not Granted");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkMapReady();
    }


    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000 );
        locationRequest.setPriority(102);
        System.out.println("mLocationRequest=="+locationRequest);
        if ( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION )
                == PackageManager.PERMISSION_GRANTED )
        {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,this);
        }
    }
}
