/*
 * Obtains a device location through LocationManager. The constructor immediately runs
 * updateLocation, which reads whether the GPS and network providers are enabled and picks the best
 * enabled provider. It then registers this object for updates on it, falling back to the other
 * provider, and seeds lastLocation from the last known fix. onLocationChanged replaces
 * lastLocation with the first delivered fix and unregisters. The getters read lastLocation when
 * present, otherwise the cached doubles.
 */
package location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {

    /**
     * Cached coordinates; they stay 0.0 until some fix is seen, so callers cannot tell "no fix"
     * from a real 0.0 reading.
     */
    double latitude;
    double longitude;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;

    private final Context context;
    protected LocationManager locationManager;
    /**
     * Shared by updateLocation, onLocationChanged and both getters; any of them may leave it null.
     */
    Location lastLocation;
    private String provider;

    public LocationService(Context context) {
        this.context = context;
        // context must be assigned before this call, because updateLocation uses it for the system
        // service, the permission checks and the Toast.
        updateLocation();
    }



    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * Returns lastLocation, which stays null when both providers are off, permission is missing or
     * no last known fix exists. Any exception is printed and swallowed, and the method returns
     * whatever lastLocation held.
     */
    public Location updateLocation() {

        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // getting GPS and network status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            // Passing true limits the choice to enabled providers. If none qualifies, provider is
            // null, and the equalsIgnoreCase call below ends in the catch block.
            provider = locationManager.getBestProvider(criteria, true);
            System.out.println("Tag : get location provider : " + provider);
            if (!gpsEnabled && !networkEnabled) {
                // With both providers off, only a Toast is shown; no updates are registered and
                // lastLocation is returned unchanged.
                Toast.makeText(context, "Location Required", Toast.LENGTH_SHORT).show();
            } else {
                // Network-first branch: it registers on the network provider, then tries GPS only
                // if no fix came back. A provider name other than network or gps matches neither
                // branch and registers nothing.
                if (provider.equalsIgnoreCase(android.location.LocationManager.NETWORK_PROVIDER)) {
                    if (networkEnabled) {
                        // The method proceeds if either fine or coarse permission is granted. With
                        // neither, it returns early without registering.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return lastLocation;
                        } else {
                            // Asks for updates at most every 60000 ms (1000 * 60) and after at
                            // least 10 m of movement, delivered to onLocationChanged.
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10, this);
                        }
                        if (locationManager != null) {
                            // getLastKnownLocation may return null. The cached doubles change only
                            // for a non-null fix, so earlier values survive a null.
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }

                    if (gpsEnabled) {
                        // GPS is tried only as a fallback when the network provider produced no
                        // last known fix.
                        if (lastLocation == null) {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return lastLocation;
                            } else {
                                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 10, this);
                            }
                            if (locationManager != null) {
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();
                                }
                            }

                        }
                    }
                } else if (provider.equalsIgnoreCase(android.location.LocationManager.GPS_PROVIDER)) {
                    if (gpsEnabled) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return lastLocation;
                        } else {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 10, this);
                        }
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                    if (networkEnabled) {
                        // The network provider is used only when GPS left lastLocation null.
                        if (lastLocation == null) {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return lastLocation;
                            } else {
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10, this);
                            }
                            if (locationManager != null) {
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();
                                }
                            }

                        }
                    }

                }

            }
        }catch (Exception e){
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
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the class is used through direct construction and its getters.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The first fix becomes the location the getters report.
            lastLocation = location;
            // removeUpdates drops every registration for this listener on both providers. Later
            // fixes are therefore ignored until updateLocation registers again.
            locationManager.removeUpdates(LocationService.this);
        }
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
