package com.pritetix.tmgeotracker.utils;

/**
 * Names of the shared preferences file and of the keys the screens read and write in it.
 */
public class AppConstant {

    public static final String PREFS_NAME = "TMGeoTrackerPrefs";
    public static final String FIREBASE_TOKEN = "firebase_token";

    // the signed-in user, saved by LoginActivity
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    public static final String RTIGDB = "rtigdb";
    public static final String MERIT_DB = "merit_db";
    public static final String ROLE_ID = "role_id";
    public static final String CREATEDBY = "created_by";
    public static final String ACCESSLEVEL = "access_level";
    public static final String MAINTENANCE = "maintenance";

    // live map: the last GeoList received and the bus (ETM) picked in the live search
    public static final String GIOTRACKLIVEDATA = "giotrack_live_data";
    public static final String GIOTRACKLIVESELECTEDBUS = "giotrack_live_selected_bus";

    // journey replay: the journey picked in the past-journey search
    public static final String GIOTRACKOFFDATE = "giotrack_off_date";
    public static final String GIOTRACKOFFJOURNEYID = "giotrack_off_journey_id";
    public static final String GIOTRACKOFFSESONVHID = "giotrack_off_sesson_veh_id";
    public static final String OFF_BUS = "off_bus";
    public static final String OFF_ETM = "off_etm";
    public static final String OFF_DRIVER = "off_driver";
    public static final String OFF_ROUTE = "off_route";
    public static final String OFF_JOURNEY = "off_journey";
    public static final String OFF_ON = "off_on";
}
