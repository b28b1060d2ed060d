// Stand-in for the Google Maps Android utility library's clustering (not served here): cluster()
// puts each item on the map as its own marker (title and snippet kept), replacing the markers of
// the previous cluster(); it groups nothing.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private final GoogleMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();

    public ClusterManager(Context context, GoogleMap map) {
        this.mMap = map;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    public void cluster() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (T item : mItems) {
            mMarkers.add(mMap.addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet())));
        }
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // false: the map's default, which opens the marker's info window
        return false;
    }
}
