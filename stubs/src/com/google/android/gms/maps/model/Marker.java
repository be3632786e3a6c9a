/* Stand-in for the Google Maps class of this name: the map renderer and its tile server are not here. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final MarkerOptions options;
    private final GoogleMap map;

    public Marker(MarkerOptions options, GoogleMap map) {
        this.options = options;
        this.map = map;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void remove() {
        map.getMarkers().remove(this);
    }
}
