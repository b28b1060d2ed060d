/*
 * Mutable record of a machine's connection status: six String fields, all starting as empty
 * strings, each with a plain getter and setter that store and return values unchanged.
 */
package com.pritetix.tmgeotracker.model;

public class Machine_Connection_Model {

    /**
     * The count is stored as text, so a caller doing arithmetic must parse it and handle the
     * empty-string default.
     */
    String strLastConnectedCount="";
    /**
     * The last-contact value is a raw String with no parsing or format check.
     */
    String strdat_lastContact="";
    String strstr_ESN="";
    String strDepotID="";
    String strint4_BusNo="";
    String strSr="";

    public String getStrLastConnectedCount() {
        return strLastConnectedCount;
    }

    public void setStrLastConnectedCount(String strLastConnectedCount) {
        this.strLastConnectedCount = strLastConnectedCount;
    }

    public String getStrdat_lastContact() {
        return strdat_lastContact;
    }

    public void setStrdat_lastContact(String strdat_lastContact) {
        this.strdat_lastContact = strdat_lastContact;
    }

    public String getStrstr_ESN() {
        return strstr_ESN;
    }

    public void setStrstr_ESN(String strstr_ESN) {
        this.strstr_ESN = strstr_ESN;
    }

    public String getStrint4_BusNo() {
        return strint4_BusNo;
    }

    public void setStrint4_BusNo(String strint4_BusNo) {
        this.strint4_BusNo = strint4_BusNo;
    }

    public String getStrDepotID() {
        return strDepotID;
    }

    public void setStrDepotID(String strDepotID) {
        this.strDepotID = strDepotID;
    }

    public String getStrSr() {
        return strSr;
    }

    public void setStrSr(String strSr) {
        this.strSr = strSr;
    }
}
