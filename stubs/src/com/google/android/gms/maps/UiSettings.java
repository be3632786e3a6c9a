/* Stand-in for the Google Maps class of this name: the map renderer and its tile server are not here. */
package com.google.android.gms.maps;

public class UiSettings {
    boolean zoomControlsEnabled;
    boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
