package com.pritetix.tmgeotracker.model;

/**
 * One recorded position of a past journey, stored as the strings the server sends.
 */
public class Geotracking_Off_LatLng_Model {

    String strLat = "";
    String strLng = "";
    String strLatLng = "";
    String strDtTimeStamp = "";

    public String getStrLat() {
        return strLat;
    }

    public void setStrLat(String strLat) {
        this.strLat = strLat;
    }

    public String getStrLng() {
        return strLng;
    }

    public void setStrLng(String strLng) {
        this.strLng = strLng;
    }

    public void setStrLatLng(String strLatLng) {
        this.strLatLng = strLatLng;
    }

    public void setStrDtTimeStamp(String strDtTimeStamp) {
        this.strDtTimeStamp = strDtTimeStamp;
    }
}
