// Stand-in for the Google Maps Android API (no map renderer can run here): nothing needs initialising.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
