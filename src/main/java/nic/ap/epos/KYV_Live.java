/*
 * Shows a live map for one ration card, tracing the delivery chain from depot through shop and
 * volunteer to the device's own position, with each stage coloured by its status. onCreate reads
 * the card number and starts the permission flow. Once permissions are held, setupLocation asks
 * for the map, and onMapReady starts FetchLiveDataTask when GPS is on and connects the fused
 * location client. The task calls ShopWebService off the main thread, parses the reply into one
 * VolunteerData and passes it to drawMapMarkers, which places four labelled markers joined by
 * green or red lines. The first location fix starts one more fetch and then stops location
 * updates; every error path ends in a dialog whose OK returns to Vol_Entry_Ration_No with result
 * 1.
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
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

import api.ShopWebService;
import app.device.GpsTracker;
import model.VolunteerData;
import model.JsonNode;

/**
 * The activity itself implements the map callback and the three Play services location interfaces,
 * so this is what gets passed to getMapAsync, to the GoogleApiClient builder and to
 * requestLocationUpdates.
 */
public class KYV_Live extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Private preferences file whose boolean under the key PERMISSIONS[0] becomes true after the
     * first permission request. Nothing here resets it, and requestPermission reads it as a sign
     * that the user has been asked before.
     */
    private SharedPreferences permissionStatus;
    /**
     * Rebuilt in every FetchLiveDataTask.onPreExecute and reused by onPostExecute for its message
     * dialogs, so all fetches share the latest builder.
     */
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * One progress dialog shared by all fetches; each onPostExecute dismisses whatever dialog pd
     * holds at that moment.
     */
    protected ProgressDialog pd;
    /**
     * Written on the background thread in doInBackground and then returned; onPostExecute works on
     * the returned value, not on this field.
     */
    private JsonNode livereponse;

    /**
     * Null until onMapReady. drawMapMarkers needs it set, and every fetch starts either from
     * onMapReady or from a location fix whose client onMapReady built, so it is set by then.
     */
    private GoogleMap mMap;

    /**
     * Built and connected in buildGoogleApiClient; onConnected uses it to start fused updates and
     * onLocationChanged uses it to stop them.
     */
    GoogleApiClient mGoogleApiClient;
    Marker currentLocationMarker;
    LocationRequest mLocationRequest;
    /**
     * Assigned in setupLocation before getMapAsync is called. onMapReady reads it, so
     * setupLocation has to run before the map callback can arrive.
     */
    LocationManager locManager;
    SupportMapFragment mapFragment;
    /**
     * Upper-cased ration card number from the default preferences, or empty when none was saved.
     * It is sent to the service and shown on the Card marker.
     */
    String card_no;
    /**
     * This field and the depot, shop, volunteer and member strings below are scratch values. The
     * parsing loops in onPostExecute overwrite them on every pass, so after parsing each one holds
     * the last entry read.
     */
    private String depot_id;

    private String depot_lat;

    private String depot_lon;

    private String mls;

    private String dep_status;

    /**
     * The order matters: index 0 serves as the SharedPreferences key, and it is the only entry
     * onPostResume checks.
     */
    String[] PERMISSIONS = {Manifest.permission.INTERNET,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * PERMISSION_REQUEST_CODE links the system permission dialog to onRequestPermissionsResult.
     * The settings code goes with the app details screen, and the return from that screen is
     * detected in onPostResume through permissionRequested.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final int SETTINGS_PERMISSION_REQUEST_CODE = 101;
    private String dealer;

    private String fps_lat;

    private String fps_long;

    private String cluster_id;

    private String vol_lat;

    private String vol_long;

    private String vol_stat;

    private String vol_id;

    private String member_code;

    private String ration;

    private String address;

    private String memberName;

    private String mem_status;

    /**
     * dist_desc and mandal_name are taken from respDistrict and respMandal in the reply.
     */
    private String dist_desc;

    private String mandal_name;

    private String dep_shop_no;

    private String fps_status;

    /**
     * Latest fused location, written in onLocationChanged; drawMapMarkers takes its device
     * position from GpsTracker instead.
     */
    double lat = 0.0;
    double lon = 0.0;
    TextView dis, mand;
    /**
     * Set true when the user is sent to the app settings screen. onPostResume clears it once
     * PERMISSIONS[0] is granted and then continues setup.
     */
    private boolean permissionRequested =false;

    /**
     * When any of the three permissions is missing, picks one of three branches: a rationale
     * dialog when the system says one is due, a dialog leading to app settings when no rationale
     * is due but the saved flag shows an earlier request, and otherwise a direct request. On first
     * launch the flag is false and no rationale is due, so the direct request runs and the flag is
     * saved true. After a later denial with don't-ask-again, no rationale is due and the flag is
     * true, so the settings branch opens. With all three granted, it goes straight on.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(KYV_Live.this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(KYV_Live.this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(KYV_Live.this, PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(KYV_Live.this, PERMISSIONS[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(KYV_Live.this, PERMISSIONS[1]) || ActivityCompat.shouldShowRequestPermissionRationale(KYV_Live.this, PERMISSIONS[2])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KYV_Live.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks for all three permissions again; the answer comes back in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(KYV_Live.this, PERMISSIONS, PERMISSION_REQUEST_CODE);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(PERMISSIONS[0], false)) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(KYV_Live.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Marks the trip to settings so that onPostResume checks the permission
                        // again when the user returns.
                        permissionRequested = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, SETTINGS_PERMISSION_REQUEST_CODE);
                        Toast.makeText(getApplicationContext(), "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(KYV_Live.this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            }
            //Permission requested Status changed in SharedPreferences
            SharedPreferences.Editor editor = permissionStatus.edit();
            // Saved after every branch, including when a dialog is only shown and the user later
            // cancels it. commit writes synchronously, so the flag is already stored before any
            // result callback runs.
            editor.putBoolean(PERMISSIONS[0], true);
            editor.commit();
        } else {
            // Nothing is missing, so setup continues at once.
            onPermissionsGranted();
        }
    }

    /**
     * Started with no arguments, since doInBackground reads card_no from the activity. Each
     * execute performs a full fetch and, on success, draws the result on the map.
     */
    public class FetchLiveDataTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected void onPreExecute() {
            alertDialogBuilder = new AlertDialog.Builder(KYV_Live.this);
            // A fetch still running gives up its dialog to this one, which both then dismiss.
            if (pd != null) {
                pd.dismiss();
            }
            pd = new ProgressDialog(KYV_Live.this);
            pd.setMessage("Processing Data...");
            pd.setCancelable(false);
            pd.setTitle("Please Wait");
            pd.show();
        }

        @Override
        protected JsonNode doInBackground(String... arg0) {

            try {
                livereponse = ShopWebService.getVolunteerMap(card_no);
            } catch (Exception e) {
                e.printStackTrace();
                livereponse = null;
            }

            return livereponse;

        }

        @Override
        protected void onPostExecute(JsonNode result) {
            super.onPostExecute(result);
            // Dismisses the dialog currently held in pd.
            pd.dismiss();

            // alert stays null on the success path, which returns before alert.show() is reached.
            Dialog alert = null;

            try {
                if (result != null) {
                    JsonNode response = null;
                    // Keeps only the last child of the result: with children A, B and C, the loop
                    // ends with response set to C. With no children, response stays null and
                    // postResp stays empty, so the non-success branch shows an empty message.
                    for (int a = 0; a < result.getPropertyCount(); a++) {
                        response = (JsonNode) result.getProperty(a);
                    }
                    String postResp = "";
                    if (response != null) {
                        System.out.println("livereponse====" + response);
                        // respMessage decides the branch below and is compared to Success ignoring
                        // case.
                        postResp = response.getProperty("respMessage").toString();

                        dist_desc = response.getProperty("respDistrict").toString();
                        mandal_name = response.getProperty("respMandal").toString();
                        // This screen's layout holds no district or mandal views.
                        if (dis != null && mand != null) {
                            dis.setText(dist_desc);
                            mand.setText(mandal_name);
                        }
                    }
                    VolunteerData volDatas = null;
                    // response cannot be null inside this branch, because postResp can only read
                    // Success after it was taken from response.
                    if (postResp.equalsIgnoreCase("Success")) {
                        // Visits indexes 0 to count minus 5 of response. With five children only
                        // index 0 is read; with four or fewer, nothing is read and volDatas stays
                        // null, so drawMapMarkers draws nothing. Each pass starts a new
                        // VolunteerData, so only the one built on the last pass is drawn.
                        for (int i = 0; i < response.getPropertyCount() - 4; i++) {
                            JsonNode data = (JsonNode) response.getProperty(i);
                            volDatas = new VolunteerData();
                            // The four inner loops index the same child list with shifted bounds.
                            // For an entry with exactly four children, each loop runs once: j
                            // reads child 1 as the depot, k child 2 as the shop, l child 3 as the
                            // volunteer, and m child 0 as the member. With five children the
                            // ranges overlap (j covers 1 and 2, k covers 2 and 3), and later
                            // values overwrite earlier ones in volDatas.
                            for (int j = 1; j < data.getPropertyCount() - 2; j++) {
                                JsonNode depot = (JsonNode) data.getProperty(j);
                                depot_id = depot.getProperty("depot_id").toString();
                                depot_lat = depot.getProperty("latitude").toString();
                                depot_lon = depot.getProperty("longitude").toString();
                                mls = depot.getProperty("mls_incharge").toString();
                                dep_status = depot.getProperty("status").toString();
                                // Only an exact, case-sensitive Y counts as dispatched; anything
                                // else, lower-case y included, becomes Not Dispatched. The same Y
                                // test sets the shop, volunteer and member labels below.
                                if (dep_status.equals("Y")) {
                                    volDatas.setDepotStatus("Dispatched");
                                } else {
                                    volDatas.setDepotStatus("Not Dispatched");
                                }
                                volDatas.setDepotId(depot_id);
                                volDatas.setDepotLatitude(depot_lat);
                                volDatas.setDepotLongitude(depot_lon);
                                volDatas.setMlsIncharge(mls);

                            }
                            for (int k = 2; k < data.getPropertyCount() - 1; k++) {
                                JsonNode fps = (JsonNode) data.getProperty(k);
                                dealer = fps.getProperty("dealer").toString();
                                fps_lat = fps.getProperty("latitude").toString();
                                fps_long = fps.getProperty("longitude").toString();
                                dep_shop_no = fps.getProperty("shop_no").toString();
                                fps_status = fps.getProperty("status").toString();
                                if (fps_status.equals("Y")) {
                                    volDatas.setDealerStatus("Received");
                                } else {
                                    volDatas.setDealerStatus("Not Received");
                                }

                                volDatas.setDealerName(dealer);
                                volDatas.setDealerLatitude(fps_lat);
                                volDatas.setDealerLongitude(fps_long);
                                volDatas.setShopNo(dep_shop_no);

                            }
                            for (int l = 3; l < data.getPropertyCount(); l++) {
                                JsonNode volunteer = (JsonNode) data.getProperty(l);
                                cluster_id = volunteer.getProperty("cluster_id").toString();
                                vol_lat = volunteer.getProperty("latitude").toString();
                                vol_long = volunteer.getProperty("longitude").toString();
                                vol_stat = volunteer.getProperty("status").toString();
                                vol_id = volunteer.getProperty("volunteerId").toString();
                                if (vol_stat.equals("Y")) {
                                    volDatas.setVolunteerStatus("Received");
                                } else {
                                    volDatas.setVolunteerStatus("Not Received");
                                }
                                volDatas.setClusterId(cluster_id);
                                volDatas.setVolunteerLatitude(vol_lat);
                                volDatas.setVolunteerLongitude(vol_long);
                                volDatas.setVolunteerId(vol_id);
                            }
                            for (int m = 0; m < data.getPropertyCount() - 3; m++) {
                                JsonNode member = (JsonNode) data.getProperty(m);
                                memberName = member.getProperty("memberName").toString();
                                mem_status = member.getProperty("status").toString();
                                if (mem_status.equals("Y")) {
                                    volDatas.setMemberStatus("Drawn");
                                } else {
                                    volDatas.setMemberStatus("Not Drawn");
                                }
                                volDatas.setMemberCode(member_code);
                                volDatas.setMemberRation(ration);
                                volDatas.setMemberAddress(address);
                                volDatas.setMemberName(memberName);
                            }

                        }
                        // Draws from the last VolunteerData built, then returns so the
                        // alert.show() below is skipped. Any exception thrown while drawing lands
                        // in the catch below.
                        drawMapMarkers(volDatas);
                        return;

                    } else {
                        // A reply that is not a success shows the server's own message. OK reopens
                        // the entry screen, reports result 1 and closes this screen.
                        alert = alertDialogBuilder.setMessage(postResp).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                setResult(1);
                                finish();

                            }
                        }).create();

                    }

                } else {
                    // A null result, from a failed service call, gets a fixed network message with
                    // the same OK behaviour.
                    alert = alertDialogBuilder.setMessage("Network Error. Please try later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            setResult(1);
                            finish();
                        }
                    }).create();
                }
                alert.show();
            } catch (Exception e) {
                // Any parse failure, such as a missing key or a child that is not a JsonNode,
                // ends up here and is reported as a network error.
                e.printStackTrace();


                alertDialogBuilder.setMessage("Network Error.Please try again.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        setResult(1);
                        finish();
                    }
                }).create().show();
            }
        }

    }


    /**
     * Places four markers and three lines in chain order (depot, shop, volunteer, device position)
     * and centres the camera on the device at zoom 15. Coordinates arrive as strings and go
     * through Double.parseDouble, so non-numeric text throws NumberFormatException; the caller's
     * try in onPostExecute catches it. Nothing clears the map, so each call adds its markers and
     * lines on top of earlier ones.
     */
    private void drawMapMarkers(VolunteerData vol_Details) {
        // The device position is read from GpsTracker at draw time, not from the lat and lon
        // fields.
        GpsTracker gt = new GpsTracker(KYV_Live.this);
        double lat1 = gt.getLatitude();
        double lon1 = gt.getLongitude();
        System.out.println(lat1+"......"+lon1);


        // A null VolunteerData, from a reply with no usable entries, leaves the map untouched.
        if (vol_Details != null) {

            LatLng v_latlng = new LatLng(lat1,lon1);
            System.out.println(vol_Details.getDepotLongitude() + "==depots=" + vol_Details.getDepotLatitude());
            // A shop whose coordinates are both exactly the text 0.0 is placed just north-east of
            // the depot instead of at 0,0. For a depot at 16.5, 80.6 that gives about 16.501,
            // 80.601. Both strings must match exactly; 0 or 0.00 would be parsed as given.
            if (vol_Details.getDealerLatitude().equals("0.0") && vol_Details.getDealerLongitude().equals("0.0")) {
                double lat = Double.parseDouble(vol_Details.getDepotLatitude());
                double lon = Double.parseDouble(vol_Details.getDepotLongitude());
                lat = lat + 0.001;
                lon = lon + 0.001;
                System.out.println("fps_lat====" + lat);
                System.out.println("fps_long====" + lon);
                vol_Details.setDealerLatitude(String.valueOf(lat));
                vol_Details.setDealerLongitude(String.valueOf(lon));
            }
            LatLng f_latlng = new LatLng(Double.parseDouble(vol_Details.getDealerLatitude()), Double.parseDouble(vol_Details.getDealerLongitude()));
            System.out.println("from service====" + vol_Details.getVolunteerLatitude() + "......" + vol_Details.getVolunteerLongitude());
            // The volunteer gets the same treatment with a larger offset of 0.02, so the same
            // depot gives about 16.52, 80.62. That keeps it apart from a shop moved by the smaller
            // offset.
            if (vol_Details.getVolunteerLatitude().equals("0.0") && vol_Details.getVolunteerLongitude().equals("0.0")) {
                double lat3 = Double.parseDouble(vol_Details.getDepotLatitude());
                double lon3 = Double.parseDouble(vol_Details.getDepotLongitude());
                lat3 = lat3 + 0.02;
                lon3 = lon3 + 0.02;
                System.out.println("after vol_Details====" + lat3 + "......" + lon3);
                vol_Details.setVolunteerLatitude(String.valueOf(lat3));
                vol_Details.setVolunteerLongitude(String.valueOf(lon3));
            }
            // dep_latlng is the depot point. fps_latlng is built from the volunteer coordinates
            // and is where the Volunteer marker goes.
            LatLng dep_latlng = new LatLng(Double.parseDouble(vol_Details.getDepotLatitude()), Double.parseDouble(vol_Details.getDepotLongitude()));
            LatLng fps_latlng = new LatLng(Double.parseDouble(vol_Details.getVolunteerLatitude()), Double.parseDouble(vol_Details.getVolunteerLongitude()));
            mMap.setTrafficEnabled(true);
            IconGenerator iconGenerator = new IconGenerator(this);
            Bitmap iconBitmapDep = iconGenerator.makeIcon("MLS");
            // The later icon call replaces the resource icon, so the marker shows the MLS text
            // bitmap from IconGenerator, centred on the point by the 0.5, 0.5 anchor.
            mMap.addMarker(new MarkerOptions()
                    .anchor((float) 0.5, (float) 0.5)
                    .position(dep_latlng)
                    .title("ID : " + vol_Details.getDepotId())
                    .snippet("Name : " + vol_Details.getMlsIncharge() + "\nStatus : " + vol_Details.getDepotStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.godown))
                    .icon(BitmapDescriptorFactory.fromBitmap(iconBitmapDep)));
            System.out.println("getDep_status====--" + vol_Details.getDepotStatus() + "......");
            // The depot-to-shop line is green, rgb 0,128,0, only when the depot status is the
            // exact label Dispatched set during parsing; otherwise it is red.
            if (vol_Details.getDepotStatus().equals("Dispatched")) {
                mMap.addPolyline(new PolylineOptions()
                        .add(dep_latlng, f_latlng)
                        .width(15)
                        .color(Color.rgb(0, 128, 0))
                        .geodesic(true));
            } else {
                mMap.addPolyline(new PolylineOptions()
                        .add(dep_latlng, f_latlng)
                        .width(15)
                        .color(Color.rgb(255, 0, 0))
                        .geodesic(true));
            }
            Bitmap iconBitmapFps = iconGenerator.makeIcon("FPS");

            mMap.addMarker(new MarkerOptions()
                    .anchor((float) 0.5, (float) 0.5)
                    .position(f_latlng)
                    .title("Shop No : " + vol_Details.getShopNo())
                    .snippet("Dealer : " + vol_Details.getDealerName() + "\nStatus : " + vol_Details.getDealerStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.godown))
                    .icon(BitmapDescriptorFactory.fromBitmap(iconBitmapFps)));
            System.out.println("getFps_status====--" + vol_Details.getDealerStatus() + "......");
            // The shop-to-volunteer line takes its colour from the volunteer status, with Received
            // giving green.
            if (vol_Details.getVolunteerStatus().equals("Received")) {
                mMap.addPolyline(new PolylineOptions()
                        .add(f_latlng, fps_latlng)
                        .width(15)
                        .color(Color.rgb(0, 128, 0))
                        .geodesic(true));
            } else {
                mMap.addPolyline(new PolylineOptions()
                        .add(f_latlng, fps_latlng)
                        .width(15)
                        .color(Color.rgb(255, 0, 0))
                        .geodesic(true));
            }
            Bitmap iconBitmapVol = iconGenerator.makeIcon("Volunteer");

            mMap.addMarker(new MarkerOptions()
                    .anchor((float) 0.5, (float) 0.5)
                    .position(fps_latlng)
                    .title("ID : " + vol_Details.getVolunteerId())
                    .snippet("Cluster ID : " + vol_Details.getClusterId() + "\nStatus : " + vol_Details.getVolunteerStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ben))
                    .icon(BitmapDescriptorFactory.fromBitmap(iconBitmapVol)));
            System.out.println("getVol_status====--" + vol_Details.getVolunteerStatus() + "......");
            // The volunteer-to-device line uses the same volunteer status test, so these two lines
            // always share a colour.
            if (vol_Details.getVolunteerStatus().equals("Received")) {
                mMap.addPolyline(new PolylineOptions()
                        .add(fps_latlng, v_latlng)
                        .width(15)
                        .color(Color.rgb(0, 128, 0))
                        .geodesic(true));
            } else {
                mMap.addPolyline(new PolylineOptions()
                        .add(fps_latlng, v_latlng)
                        .width(15)
                        .color(Color.rgb(255, 0, 0))
                        .geodesic(true));
            }
            Bitmap iconBitmapCard = iconGenerator.makeIcon("Card");
            // The Card marker sits at the device position and shows the card_no read in onCreate.
            mMap.addMarker(new MarkerOptions()
                    .anchor((float) 0.5, (float) 0.5)
                    .position(v_latlng)
                    .title("Name : " + vol_Details.getMemberName())
                    .snippet("Card No : " + card_no + "\nStatus : " + vol_Details.getMemberStatus())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ben))
                    .icon(BitmapDescriptorFactory.fromBitmap(iconBitmapCard)));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(v_latlng)
                    .zoom(15)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // Returning null from getInfoWindow keeps the default frame and fills it from
            // getInfoContents. There the title and snippet are stacked as centred text views, so
            // the line break between name and status in the snippet is shown.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    LinearLayout info = new LinearLayout(KYV_Live.this);
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(KYV_Live.this);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(KYV_Live.this);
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
     * Needs at least one of fine or coarse location. With neither, it returns before requesting
     * the map, so onMapReady never runs and this path starts no fetch. mMap is normally still null
     * on the first call, so the two mMap blocks only act when setup runs again after the map is
     * ready.
     */
    private void setupLocation() {
        Toast.makeText(this, "KYV LIVE SUCCESS", Toast.LENGTH_SHORT).show();
        //Check whether GPS tracking is enabled//
        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the user is offered the location settings; otherwise
        // onMapReady starts the fetch.
        if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();

        }
        // The map is only available once onMapReady has been called
        if (mMap != null) {
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        if (ContextCompat.checkSelfPermission(KYV_Live.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(KYV_Live.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            return;
        }


        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Each call registers another callback, so a repeat run of setup leads to another
        // onMapReady and another fetch.
        mapFragment.getMapAsync(this);
    }

    /**
     * mMap is set only in onMapReady, so this toast appears on any resume that comes before that
     * callback has run.
     */
    private void checkMapReady() {
        if (mMap == null) {
            Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Called when the Activity becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkMapReady();
    }

    /**
     * Called when Map is ready to be used.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Runs once per getMapAsync request, so it can run more than once, and each run may start
        // another fetch.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The fetch draws on the map, so it starts once the map is set, and only with GPS on.
        if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new FetchLiveDataTask().execute();
        }

        // Check that the location permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&ContextCompat.checkSelfPermission(KYV_Live.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("in else==");
            requestPermission();
        } else {
            // onConnected follows asynchronously and starts the location updates.
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }
    }

    /**
     * A failed connection is ignored: onConnected never runs, so no updates start and
     * onLocationChanged is never called.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen; it starts Vol_Entry_Ration_No with clearing flags
        // and finishes this activity.
        Intent intent = new Intent(getBaseContext(), Vol_Entry_Ration_No.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and both preference reads come first, because requestPermission reads
        // permissionStatus and the fetch reads card_no. Below API 23, permissions are granted at
        // install, so setup starts straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        card_no = android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .getString("ed_vol_rc_no", "").toUpperCase();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            setupLocation();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // In effect handles a single fix: it stores the coordinates, starts another fetch that
        // draws again from the server reply, and then removes the updates.
        if (currentLocationMarker != null) {
            currentLocationMarker.remove();
        }
        lat = location.getLatitude();
        lon = location.getLongitude();
        System.out.println("latitude===" + String.valueOf(lat));
        System.out.println("longitude===" + String.valueOf(lon));
        new FetchLiveDataTask().execute();


        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        //If Permission request was initiated from the Application details settings screen,
        // GrantResults should be set to 'GRANTED'
        if (permissionRequested) {
            // Only the first entry of PERMISSIONS is checked. The flag is cleared once setup runs,
            // so later resumes do not repeat it.
            if (ContextCompat.checkSelfPermission(KYV_Live.this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
                // Cleared before setup runs, so a later resume does not repeat it.
                permissionRequested = false;
                onPermissionsGranted();
            }
        }
    }

    /**
     * allGranted starts false and the loop breaks at the first denial, so an empty grantResults,
     * as happens when the request is interrupted, counts as not granted. For GRANTED, DENIED,
     * GRANTED, the loop stops at index 1 with false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allGranted = true;
                } else {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                onPermissionsGranted();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(KYV_Live.this, PERMISSIONS[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(KYV_Live.this, PERMISSIONS[1]) || ActivityCompat.shouldShowRequestPermissionRationale(KYV_Live.this, PERMISSIONS[2])) {
                // Denied while a rationale is due, so the user gets an explanation and a fresh
                // request. Denied with no rationale due only shows the toast here; the settings
                // route is offered by requestPermission on a later call.
                AlertDialog.Builder builder = new AlertDialog.Builder(KYV_Live.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(KYV_Live.this, PERMISSIONS, PERMISSION_REQUEST_CODE);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else
                Toast.makeText(getApplicationContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared exit of every granted path: the direct check, the permission result and the return
     * from settings. Each call runs setupLocation again.
     */
    private void onPermissionsGranted() {

        Toast.makeText(getApplicationContext(), "We got All Permissions", Toast.LENGTH_LONG).show();
        setupLocation();
    }


    /**
     * Back and outside touches cannot dismiss this dialog, so the user has to pick Settings or
     * Cancel. Cancel leaves GPS off, and onMapReady then starts no fetch.
     */
    private void showGpsDisabledDialog() {
        System.out.println("GPS is disabled in your device. Would you like to enable it?");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(KYV_Live.this);
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                // Requests the map again so onMapReady checks the GPS provider
                                // once more. This relies on mapFragment, which setupLocation
                                // assigns later in the same call that showed this dialog.
                                mapFragment.getMapAsync(KYV_Live.this);

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * connect is asynchronous, and onConnected or onConnectionFailed reports the outcome. Each
     * qualifying onMapReady builds a new client and replaces the field.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Asks for fused updates every 1000 ms, never faster, at balanced power accuracy. Updates
        // are requested only with fine location granted; with coarse alone, none start and
        // onLocationChanged never runs.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        System.out.println("mLocationRequest==" + mLocationRequest);
        if (ContextCompat.checkSelfPermission(KYV_Live.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }
}
