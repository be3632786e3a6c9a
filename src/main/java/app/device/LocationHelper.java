/*
 * Requests high-accuracy fused location updates every 5 seconds and hands the first delivered fix
 * to a registered listener, then stops the updates. The constructor builds the provider client and
 * the callback. setListener has to be called before results arrive, because results that arrive
 * with no listener are skipped and the updates keep running.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import app.location.FusedLocationProvider;
import app.location.LocationProviderFactory;
import app.location.LocationUpdateCallback;

public class LocationHelper {

    private final Context context;
    private FusedLocationProvider locationClient;
    private LocationUpdateCallback callback;


    public LocationHelper(Context context) {
        this.context = context;
        locationClient = LocationProviderFactory.create(context);
        createCallback();
    }

    private void createCallback() {
        callback = new LocationUpdateCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result is ignored.
                if(locationResult == null) {
                    return;
                }
                for (Location l: locationResult.getLocations()) {
                    if (listener != null) {
                        listener.onLocation(l);
                        // Removal is requested inside the loop, but the loop still passes every
                        // location in this batch to the listener.
                        removeUpdates();
                    }
                }
            }
        };
    }

    /**
     * Stops the updates that requestUpdates registered with the same callback.
     */
    public void removeUpdates() { locationClient.removeLocationUpdates(callback); }

    public void requestUpdates() {
        LocationRequest request = LocationRequest.create()
                .setInterval(5 * 1000) // update interval in ms
                .setFastestInterval(5 * 1000) // min interval with which updates are delivered
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without fine or coarse permission, the request is skipped silently and the listener is
        // never called.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Callbacks are delivered on the main thread's Looper.
        locationClient.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    private LocationListener2 listener;
    public void setListener(LocationListener2 l) {
        this.listener = l;
    }

    public interface LocationListener2 {
        void onLocation(Location location);
    }
}
