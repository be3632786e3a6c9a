/*
 * Shows nearby shops on a Google map around the user's position. onCreate checks the network and
 * GPS, reads a first position from GpsTracker and starts FetchShopsTask; it also asks the map
 * fragment for the map, which arrives in onMapReady. onMapReady either requests location
 * permission or connects a GoogleApiClient whose fused updates reach onLocationChanged, which
 * stores the fix and starts another fetch. The permission result can also start a fetch from the
 * last known network fix. Each fetch sends userLatitude and userLongitude to ShopWebService,
 * parses the reply into the shop fields and calls addShopMarkers once per shop; markerShops links
 * each marker to its shop for the info window.
 */
package nic.ap.epos;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import app.device.AppUtils;
import app.device.GpsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.VolunteerData;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import api.ShopWebService;

import model.JsonNode;

/**
 * One onLocationChanged(Location) method serves both the platform LocationListener and the
 * fused-location LocationListener, because the two interfaces declare the same signature.
 */
public class MapsActivity extends AppCompatActivity implements
		OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener,
		LocationListener {
	private AppUtils connectionDetector;
	private GoogleMap map;
	GoogleApiClient googleApiClient;

	SupportMapFragment mapFragment;
	/**
	 * Both stay 0.0 until GpsTracker, a network fix or a location update sets them, and
	 * FetchShopsTask sends whatever they hold when it runs.
	 */
	double userLatitude = 0.0, userLongitude = 0.0;

	private AlertDialog.Builder alertBuilder;
	/**
	 * Hold the shop being parsed in onPostExecute; addShopMarkers reads them, so they must be set
	 * before each call to it.
	 */
	private String shopId, shopName, shopLatitude, shopLongitude, shopStatus;
	ArrayList<String> shopIds, shopNames, shopLatitudes, shopLongitudes,
			shopStatuses;

	private ArrayList<LatLng> latLngs;
	ArrayList<VolunteerData> shops = null;
	protected ProgressDialog progressDialog;
	Marker locationMarker;
	private JsonNode serverResponse;
	/**
	 * Lets the info-window adapter find a marker's shop; entries are only added, so markers from
	 * every fetch stay in it.
	 */
	Map<Marker, VolunteerData> markerShops = new HashMap<Marker, VolunteerData>();
	Location currentLocation;
	LocationManager locationManager;
	LocationRequest locationRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);
		connectionDetector = new AppUtils(this);

		alertBuilder = new AlertDialog.Builder(this);
		// Showing the dialog does not stop onCreate: the rest of the setup still runs, and finish
		// happens only when OK is pressed.
		if (!connectionDetector.isNetworkConnected()) {
			alertBuilder
					.setMessage("No Internet Connection")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.create()
					.show();

		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Nearest FP Shops");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		ScrollTextView scrollTxtView;
		scrollTxtView = (ScrollTextView) findViewById(R.id.scrolltext);
		scrollTxtView.setText(R.string.footer);
		scrollTxtView.startScroll();

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// When GPS is off, no fetch starts here; the prompt's Settings button starts one instead.
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			promptEnableGps();

		}

		else {
			GpsTracker gpsTracker = new GpsTracker(MapsActivity.this);

			userLatitude = gpsTracker.getLatitude();
			userLongitude = gpsTracker.getLongitude();
			System.out.println("lat====" + userLatitude);
			System.out.println("lon====" + userLongitude);
			// This fetch can finish before onMapReady has set map, which addShopMarkers needs.
			new FetchShopsTask().execute();
		}

		// Only the request is made here; its answer comes back in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkLocationPermission();
		}
		alertBuilder = new AlertDialog.Builder(this);
		getActionBar();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#1565C0"));


		}
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// Delivers the map asynchronously to onMapReady, which sets map.
		mapFragment.getMapAsync(this);
	}


	/**
	 * Builds a one-item list from the current shop fields and adds one blue marker, so
	 * onPostExecute calls it once per shop. Each call also moves the camera, so after a fetch of
	 * three shops the view rests on the third. A latitude or longitude that is not a number throws
	 * NumberFormatException, which reaches the catch in onPostExecute.
	 */
	private void addShopMarkers() {

		shops = new ArrayList<VolunteerData>();
		VolunteerData shopData = new VolunteerData();

		shopData.setFpsId(shopId);
		shopData.setFpsName(shopName);
		shopData.setLatitude(shopLatitude);
		shopData.setLongitude(shopLongitude);
		shopData.setFpsStatus(shopStatus);
		shops.add(shopData);

		latLngs = new ArrayList<LatLng>();

		if (shops != null && shops.size() > 0) {
			for (int i = 0; i < shops.size(); i++) {
				Marker marker;
				VolunteerData shopDetails = shops.get(i);
				// Hue 210 on the 0–360 marker hue scale gives a blue pin; title and snippet hold
				// the shop id and name.
				marker = map.addMarker((new MarkerOptions()
						.position(new LatLng(Double.parseDouble(shops.get(i).getLatitude()), Double.parseDouble(shops.get(i).getLongitude())))
						.title(shopData.getFpsId())
						.snippet(shopData.getFpsName())).icon(BitmapDescriptorFactory.defaultMarker(210.0F)));

				markerShops.put(marker, shopDetails);

				LatLng latLng = new LatLng(Double.parseDouble(shops.get(i).getLatitude()),
						Double.parseDouble(shops.get(i).getLongitude()));

				latLngs.add(latLng);

			}

			// Zoom 15 centred on the only list entry, the shop just added.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(shops.get(0).getLatitude()),
							Double.parseDouble(shops.get(0).getLongitude())), 15.0F));

			// Each call replaces the adapter, but every version reads from markerShops, so the
			// latest one serves all markers.
			map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {

					// Returning null here makes the map keep its default window frame and fill it
					// from getInfoContents.
					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					VolunteerData shopDetails = null;
					View v = null;
					try {
						// A marker missing from markerShops gives null, the setText calls throw,
						// and the view already inflated is returned with its layout's default
						// text.
						shopDetails = markerShops.get(marker);
						v = getLayoutInflater().inflate(R.layout.info_window, null);

						TextView name = (TextView) v.findViewById(R.id.nameTxt);
						TextView fps = (TextView) v.findViewById(R.id.fpsTxt);
						TextView status = (TextView) v.findViewById(R.id.status);

						name.setText("Shop  : " + shopDetails.getFpsId());
						fps.setText("Dealer : " + shopDetails.getFpsName());
						status.setText("Status :" + shopDetails.getFpsStatus());

					} catch (Exception e) {
						e.printStackTrace();
					}
					return v;
				}
			});

		} else {

			Toast.makeText(getApplicationContext(), "Sorry! No near by FP shops found at your place.",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showDefaultLocation() {
		Toast.makeText(MapsActivity.this, "Location permission not granted, " +
				"showing default location", Toast.LENGTH_SHORT).show();
		// This fallback point is used when location permission is refused, once the map callback
		// has set map.
		LatLng defaultLocation = new LatLng(16.506174, 80.648018);
		// Before onMapReady has run, map is null and only the toast appears.
		if (map != null) {
			map.animateCamera(CameraUpdateFactory.newLatLng(defaultLocation));
		}
	}

	private void promptEnableGps() {
		System.out.println("GPS is disabled in your device. Would you like to enable it?");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS is disabled in your device. Would you like to enable it?").setCancelable(false)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);

						// startActivity returns at once, so the GpsTracker read and fetch below
						// run before the user has changed the setting in the opened screen.
						mapFragment.getMapAsync(MapsActivity.this);

						GpsTracker gpsTracker = new GpsTracker(getApplicationContext());

						userLatitude = gpsTracker.getLatitude();
						userLongitude = gpsTracker.getLongitude();
						System.out.println("lat====" + userLatitude);
						System.out.println("lon====" + userLongitude);
						new FetchShopsTask().execute();

					}
				});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				// Cancelling starts no fetch, so no shops load from this path.
				dialog.cancel();

			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// 1 is GoogleMap.MAP_TYPE_NORMAL.
		googleMap.setMapType(1);


		// Below Android M, location permission is granted at install, so that case always takes
		// the else branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
			System.out.println("in else==");
			checkLocationPermission();
		}

		else {
			
			buildGoogleApiClient();
			// Needs the fine location permission, which the condition has just confirmed.
			map.setMyLocationEnabled(true);

			
		}

	}

	/**
	 * Left empty, so a failed connection produces no fused updates and no fetch from this path.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * connect() is asynchronous; location updates are requested later, in onConnected.
	 */
	protected synchronized void buildGoogleApiClient() {
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
		googleApiClient.connect();
	}



	/**
	 * Returns true when fine location is already granted; otherwise it starts a request with code
	 * 99 and returns false, and the outcome arrives in onRequestPermissionsResult.
	 */
	public boolean checkLocationPermission() {
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

				// The title and message strings are shown to the user exactly as written.
				new AlertDialog.Builder(this)
						.setTitle("title_location_permission")
						.setMessage("text_location_permission")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								//Prompt the user once explanation has been shown
								ActivityCompat.requestPermissions(MapsActivity.this,
										new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
										99);
							}
						})
						.create()
						.show();
			} else {


				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						99);

			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// 99 is the request code used by checkLocationPermission.
		switch (requestCode) {
			case 99: {
				// If request is cancelled, the result arrays are empty.

				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// requestLocationUpdates throws SecurityException without the permission, so
					// it is checked again right before the call.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

						// This activity also listens to Android's own location updates.
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, (float) 1.0, (LocationListener) this);

						if (locationManager != null) {
							currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							// getLastKnownLocation gives null when no network fix is cached; then
							// no fetch starts here and the update requested above must deliver one
							// to onLocationChanged.
							if (currentLocation != null) {

								// The last known network fix is the position the fetch below sends.
								userLatitude = currentLocation.getLatitude();
								userLongitude = currentLocation.getLongitude();
								new FetchShopsTask().execute();
							}
						}

					} else {
						showDefaultLocation();
					}
				} else {
					showDefaultLocation();
					System.out.println("Permission Not Granted");
				}

				return;

			}

		}

	}

	/**
	 * Fetches shops near the stored position off the main thread, then adds markers on the main
	 * thread or shows an error dialog that returns to Public_Activity. Several instances can run,
	 * from onCreate, the GPS prompt, the permission result and location updates.
	 */
	public class FetchShopsTask extends AsyncTask<String, JsonNode, JsonNode> {

		@Override
		protected void onPreExecute() {

			// A fresh builder keeps this run's dialog from keeping the message and button of an
			// earlier one.
			alertBuilder = new AlertDialog.Builder(MapsActivity.this);
			progressDialog = new ProgressDialog(MapsActivity.this);

			progressDialog.setMessage("Processing Data...");
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Please Wait");

			progressDialog.show();
		}

		@Override
		protected JsonNode doInBackground(String... params) {
			try {

				// Runs on a background thread and reads the coordinates as they are when the
				// thread gets here.
				serverResponse = ShopWebService.getFpsLatLongs(String.valueOf(userLatitude),String.valueOf(userLongitude));

				System.out.println("response=" + serverResponse);

			} catch (Exception e) {
				e.printStackTrace();
				// A null result makes onPostExecute show the network error dialog.
				serverResponse = null;
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(JsonNode result) {
			super.onPostExecute(result);
			// Recreated on every run, so they hold only this response's values.
			shopIds = new ArrayList<String>();
			shopNames = new ArrayList<String>();
			shopLatitudes = new ArrayList<String>();
			shopLongitudes = new ArrayList<String>();
			shopStatuses = new ArrayList<String>();

			try {
				String responseMessage = null;
				Dialog alertDialog;
				if (result != null) {

					JsonNode shopDetailsParent = null;
					// Leaves shopDetailsParent as the last top-level property; with no properties
					// it stays null and the message becomes empty.
					for (int i = 0; i < result.getPropertyCount(); i++) {
						shopDetailsParent = (JsonNode) result.getProperty(i);
					}

					if (shopDetailsParent != null) {
						responseMessage = shopDetailsParent.getProperty("respMessage").toString();
					} else {
						responseMessage = "";
					}

					// Any other message, including the empty one, is shown in a dialog whose OK
					// button leaves for Public_Activity.
					if (responseMessage.equalsIgnoreCase("success")) {

						// The last two properties of the parent are skipped; with 5 properties,
						// indexes 0, 1 and 2 are read as shops.
						for (int i = 0; i < shopDetailsParent.getPropertyCount() - 2; i++) {
							JsonNode shopDetail = (JsonNode) shopDetailsParent.getProperty(i);

							shopId = shopDetail.getProperty("fpsId").toString();
							shopName = shopDetail.getProperty("fpsName").toString();
							shopLatitude = shopDetail.getProperty("latitude").toString();
							shopLongitude = shopDetail.getProperty("longitude").toString();
							shopStatus = shopDetail.getProperty("fps_status").toString();

							shopIds.add(shopId);
							shopNames.add(shopName);
							shopLatitudes.add(shopLatitude);
							shopLongitudes.add(shopLongitude);
							shopStatuses.add(shopStatus);

							// Called inside the loop, so each shop's marker is added while its
							// fields are current.
							addShopMarkers();

						}
						// Reached only after every shop parsed, so a throw in the loop leaves the
						// progress dialog to the catch path.
						progressDialog.dismiss();

					} else {

						alertDialog = alertBuilder
								.setMessage(responseMessage).setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(getBaseContext(), Public_Activity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_SINGLE_TOP);
										startActivity(intent);
										setResult(1);
										finish();

									}
								}).create();
						alertDialog.show();
					}
				} else {

					alertDialog = alertBuilder
							.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(getBaseContext(), Public_Activity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
									setResult(1);
									finish();
								}
							}).create();
					alertDialog.show();

				}
			} catch (Exception e) {
				// Any parse or marker failure, such as a missing property or a non-numeric
				// coordinate, ends up here.
				e.printStackTrace();

				alertBuilder
						.setMessage("Network Error.Please try again.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Intent intent = new Intent(getBaseContext(), Public_Activity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								setResult(1);
								finish();

							}
						}).create().show();

			}
		}

	}


	@Override
	public void onLocationChanged(Location location) {

		// Stores the fix so the fetch below sends it and later code sees the same position.
		currentLocation = location;
		// The fetch below sends this fix.
		userLatitude = location.getLatitude();
		userLongitude = location.getLongitude();

		try {

			if (locationMarker != null) {
				locationMarker.remove();
			}

			// Stopping platform updates, and the fused ones further down, means one fix starts one
			// fetch from this listener.
			locationManager.removeUpdates((LocationListener) this);

			new FetchShopsTask().execute();

			// googleApiClient is null unless onMapReady found the permission granted.
			if (googleApiClient != null) { LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this); }
		}

		catch (Exception e) {
		}

	}
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates that no fix has ended yet end with the screen.
		if (locationManager != null) {
			locationManager.removeUpdates((LocationListener) this);
		}
		if (googleApiClient != null) {
			// Fused updates are removed while the client is still connected, before disconnect.
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			googleApiClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

		locationRequest = new LocationRequest();
		// Asks for an update every 1000 ms, and no faster than that; onLocationChanged stops them
		// after the first fix.
		locationRequest.setInterval(1000);
		locationRequest.setFastestInterval(1000);
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);


		System.out.println("mLocationRequest==" + locationRequest);

		// Without the permission, no fused updates are requested and no fetch starts from this
		// path.
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
		}
	}

}
