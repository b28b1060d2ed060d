/*
 * Mutable row of serial number, revenue and route as Strings, each empty by default and exposed
 * through plain getters and setters.
 */
package com.pritetix.tmgeotracker.model;

public class Route_Chart_Model {

    String serialNo="";
    /**
     * Revenue is kept as text, so a caller using it as a number must parse it.
     */
    String strRev="";
    String strRoute="";

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getStrRev() {
        return strRev;
    }

    public void setStrRev(String strRev) {
        this.strRev = strRev;
    }

    public String getStrRoute() {
        return strRoute;
    }

    public void setStrRoute(String strRoute) {
        this.strRoute = strRoute;
    }
}
