/* Stand-in for the Google Maps class of this name: the map renderer and its tile server are not here. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
