/*
 * Mutable record of a vehicle journey's tracking data, eleven String fields each with a plain
 * getter and setter. Every field starts as an empty string, so a fresh instance never returns null
 * unless a caller passes null to a setter. The fields have package access, so other classes in
 * this package can read or write them directly without the accessors.
 */
package com.pritetix.tmgeotracker.model;

public class Geotracking_Off_Model {

    String strFleet_Reg_No="";
    String strDriverID="";
    String strBusID="";
    String strRouteNo="";
    String strETMSn="";
    String strJourneyNo="";
    String strSessVehId="";
    /**
     * Unlike Geotracking_Live_Model, this record carries a separate journey ID alongside the
     * journey number.
     */
    String strJourneyId="";
    String strDirecation="";
    /**
     * Start and end times are kept as text and are never compared, so nothing ensures the off time
     * falls after the on time.
     */
    String strJourneyOnTime="";
    String strJourneyOfftime="";

    /**
     * The accessors store and return references unchanged; setting a field to null here overrides
     * its empty-string default.
     */
    public String getStrFleet_Reg_No() {
        return strFleet_Reg_No;
    }

    public void setStrFleet_Reg_No(String strFleet_Reg_No) {
        this.strFleet_Reg_No = strFleet_Reg_No;
    }

    public String getStrDriverID() {
        return strDriverID;
    }

    public void setStrDriverID(String strDriverID) {
        this.strDriverID = strDriverID;
    }

    public String getStrBusID() {
        return strBusID;
    }

    public void setStrBusID(String strBusID) {
        this.strBusID = strBusID;
    }

    public String getStrRouteNo() {
        return strRouteNo;
    }

    public void setStrRouteNo(String strRouteNo) {
        this.strRouteNo = strRouteNo;
    }

    public String getStrETMSn() {
        return strETMSn;
    }

    public void setStrETMSn(String strETMSn) {
        this.strETMSn = strETMSn;
    }

    public String getStrJourneyNo() {
        return strJourneyNo;
    }

    public void setStrJourneyNo(String strJourneyNo) {
        this.strJourneyNo = strJourneyNo;
    }

    public String getStrSessVehId() {
        return strSessVehId;
    }

    public void setStrSessVehId(String strSessVehId) {
        this.strSessVehId = strSessVehId;
    }

    public String getStrJourneyId() {
        return strJourneyId;
    }

    public void setStrJourneyId(String strJourneyId) {
        this.strJourneyId = strJourneyId;
    }

    public String getStrDirecation() {
        return strDirecation;
    }

    public void setStrDirecation(String strDirecation) {
        this.strDirecation = strDirecation;
    }

    public String getStrJourneyOnTime() {
        return strJourneyOnTime;
    }

    public void setStrJourneyOnTime(String strJourneyOnTime) {
        this.strJourneyOnTime = strJourneyOnTime;
    }

    public String getStrJourneyOfftime() {
        return strJourneyOfftime;
    }

    public void setStrJourneyOfftime(String strJourneyOfftime) {
        this.strJourneyOfftime = strJourneyOfftime;
    }
}
