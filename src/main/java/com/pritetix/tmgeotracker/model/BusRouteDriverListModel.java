/*
 * Plain mutable holder for one bus-route and driver row: five String fields plus a boolean flag,
 * each read and written through its own getter and setter with no validation or cross-field rules,
 * so callers may set them in any order.
 */
package com.pritetix.tmgeotracker.model;

public class BusRouteDriverListModel {

    private String strID;

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrBusRouteDriverID() {
        return strBusRouteDriverID;
    }

    public void setStrBusRouteDriverID(String strBusRouteDriverID) {
        this.strBusRouteDriverID = strBusRouteDriverID;
    }

    public String getStrBusRouteDriverName() {
        return strBusRouteDriverName;
    }

    public void setStrBusRouteDriverName(String strBusRouteDriverName) {
        this.strBusRouteDriverName = strBusRouteDriverName;
    }

    public String getStrDriverID() {
        return strDriverID;
    }

    public void setStrDriverID(String strDriverID) {
        this.strDriverID = strDriverID;
    }

    public String getStrRouteNo() {
        return strRouteNo;
    }

    public void setStrRouteNo(String strRouteNo) {
        this.strRouteNo = strRouteNo;
    }

    /**
     * These are ordinary instance fields even though they are declared below the accessors; with
     * no initializers, each String reads as null until its setter runs.
     */
    private String strBusRouteDriverID;
    private String strBusRouteDriverName;
    private String strDriverID;
    private String strRouteNo;
    /**
     * A new instance starts with this false; isCheck and setCheck are the only way to read or
     * change it from outside the class.
     */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
