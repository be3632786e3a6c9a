/* Stand-in for the Google Maps class of this name: the map renderer and its tile server are not here. */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps its markers, lines and camera, and shows them as text in the map fragment's view. */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private InfoWindowAdapter infoWindowAdapter;
    private int mapType;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        show();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        show();
    }

    /**
     * Jumps at once through moveCamera in this stub, unlike Google Maps, which animates the camera
     * over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Map type, traffic and my-location flags are only stored here and the text panel shows none
     * of them, unlike Google Maps, which redraws the map for each.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    void remove(Marker marker) {
        markers.remove(marker);
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers) {
            text.append(marker.getTitle()).append('\n');
            if (marker.getSnippet() != null) {
                text.append(marker.getSnippet()).append('\n');
            }
        }
        text.append(polylines.size()).append(" lines");
        if (cameraPosition != null) {
            text.append("\nCentre ").append(cameraPosition.target);
        }
        view.setText(text);
    }
}
