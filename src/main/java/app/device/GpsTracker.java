/*
 * Gets a device location from the platform LocationManager, trying the network provider before
 * GPS. The constructor runs refreshLocation at once. That method reads the provider's last known
 * fix, caches it with its coordinates, and registers this object for updates with a 60 s minimum
 * interval and a 10 m minimum distance. The first update that reaches onLocationChanged
 * unregisters it again. The coordinate getters read the cached Location when there is one, and
 * otherwise return the last stored values, which are 0.0 before any fix.
 */
package app.device;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class GpsTracker extends Service implements LocationListener {

    private final Context context;

    // flag for GPS status
    boolean gpsEnabled = false;

    // flag for network status
    boolean networkEnabled = false;


    /**
     * Set only by refreshLocation. It is null until a provider returns a last known location, and
     * a later refresh can set it back to null.
     */
    Location lastLocation; // location
    double latitude; // latitude
    double longitude; // longitude

    // Declaring a Location Manager
    protected LocationManager locationManager;

    public GpsTracker(Context context) {
        this.context = context;
        refreshLocation();
    }

    /**
     * Requires lastLocation to be non-null, otherwise this throws NullPointerException.
     */
    public float getAccuracy() {
        return lastLocation.getAccuracy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service accepts no binding.
        return null;
    }

    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    public Location refreshLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);
            // getting GPS status


            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            // When both providers are off, nothing is requested and the current lastLocation is
            // returned.
            if (!gpsEnabled && !networkEnabled) {
                // no location provider is enabled
            } else {
                if (networkEnabled) {
                    // Without fine or coarse location permission, the method returns before
                    // requestLocationUpdates, which would otherwise throw SecurityException.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return lastLocation;
                    }
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 60000L, 10F, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
               if (gpsEnabled && lastLocation == null) {
                    // The GPS branch runs only when the network step left lastLocation null. If
                    // the network provider is disabled, a fix kept from an earlier call therefore
                    // also skips GPS.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return lastLocation;
                    }
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            60000L, 10F, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is printed, and the method still returns whatever lastLocation holds.
            e.printStackTrace();
        }

        return lastLocation;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        int flag = 0;
        if (location.getAccuracy() != 0.0f) {
            if (location.getAccuracy() < -1.0f) {
                flag = -1;
            } else if (location.getAccuracy() == -1.0f) {
                flag = 0;
            } else {
                flag = 1;
            }
        }

        // Unregisters after the first delivered update. The new location is not copied into
        // lastLocation, so the getters keep the value from refreshLocation.
        locationManager.removeUpdates(this);
        location.getAccuracy();
    }


    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
