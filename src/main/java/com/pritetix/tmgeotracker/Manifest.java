/*
 * Exposes the app's two custom permission names as string constants inside a nested permission
 * class.
 */
package com.pritetix.tmgeotracker;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pritetix.tmgeotracker.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.pritetix.tmgeotracker.permission.MAPS_RECEIVE";
    }
}
