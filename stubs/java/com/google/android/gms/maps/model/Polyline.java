// Stand-in for the Google Maps Android API (no map renderer can run here): a line drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.mPoints = new ArrayList<>(options.points);
        this.mWidth = options.width;
        this.mColor = options.color;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }
}
