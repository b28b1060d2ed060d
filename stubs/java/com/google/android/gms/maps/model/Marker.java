// Stand-in for the Google Maps Android API (no map renderer can run here): a marker on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mMapMarkers;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private BitmapDescriptor mIcon;

    /** Made by GoogleMap.addMarker; mapMarkers is the map's list, which remove() leaves. */
    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mMapMarkers = mapMarkers;
        this.mPosition = options.position;
        this.mTitle = options.title;
        this.mSnippet = options.snippet;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        this.mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.mIcon = icon;
    }

    public void remove() {
        mMapMarkers.remove(this);
    }
}
