/*
 * Pairs an ID with a route number as Strings, both starting empty, so the getters return an empty
 * string rather than null before any set.
 */
package com.pritetix.tmgeotracker.model;

public class Route_List_Model {

    String strID="";
    String strRouteNo="";

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrRouteNo() {
        return strRouteNo;
    }

    public void setStrRouteNo(String strRouteNo) {
        this.strRouteNo = strRouteNo;
    }
}
