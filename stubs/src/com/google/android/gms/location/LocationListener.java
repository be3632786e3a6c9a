/* Stand-in for the Google Play services class of this name: Play services is a host program on the device and is not here. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
