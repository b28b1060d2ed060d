/*
 * Pairs an ID with a driver ID as Strings; both start as empty strings, so the getters return an
 * empty string rather than null before any set.
 */
package com.pritetix.tmgeotracker.model;

public class Driver_List_Model {

    String strID="";
    String strDriverID="";

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrDriverID() {
        return strDriverID;
    }

    public void setStrDriverID(String strDriverID) {
        this.strDriverID = strDriverID;
    }
}
