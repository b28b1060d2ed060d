/*
 * Mutable snapshot of one vehicle's live tracking row, seventeen String fields covering fleet,
 * journey, driver, route, position, timing and image values, each with a getter and setter that
 * pass the reference straight through. No field is initialized, so unset values read as null,
 * unlike Geotracking_Off_Model, whose fields start as empty strings. Nothing converts or validates
 * the values, so numbers and times stay text until a caller parses them.
 */
package com.pritetix.tmgeotracker.model;

public class Geotracking_Live_Model {

    private  String strBusEtm;
    private  String strFleet_Reg_No;
    private  String strFleet_Bus_No;
    private  String strJourneyOnTime;
    private  String strJourneyNo;
    private  String strColourCode;
    private  String strDriverID;
    private  String strRouteNo;
    /**
     * Latitude and longitude are held as text; nothing here checks that they are numeric, so a
     * caller that parses them must handle null or malformed values, since Double.parseDouble
     * throws on either.
     */
    private  String strLat;
    private  String strLng;
    private  String strBusID;
    private  String strETMSn;
    /**
     * The timestamp and the difference value are raw Strings, with no format or unit enforced by
     * this class.
     */
    private  String strDtTimeStamp;
    private  String strDtDiff;
    private  String strDirecation;
    private  String strSessVehId;
    /**
     * This one is the only field here with no counterpart in Geotracking_Off_Model; like the rest
     * it starts as null.
     */
    private  String strIdealIMachineImage;

    /**
     * Each getter returns exactly what the matching setter last stored, including null, and no
     * setter touches any other field.
     */
    public  String getStrBusEtm() {
        return strBusEtm;
    }

    public void setStrBusEtm(String strBusEtm) {
        this.strBusEtm = strBusEtm;
    }

    public String getStrFleet_Reg_No() {
        return strFleet_Reg_No;
    }

    public void setStrFleet_Reg_No(String strFleet_Reg_No) {
        this.strFleet_Reg_No = strFleet_Reg_No;
    }

    public String getStrFleet_Bus_No() {
        return strFleet_Bus_No;
    }

    public void setStrFleet_Bus_No(String strFleet_Bus_No) {
        this.strFleet_Bus_No = strFleet_Bus_No;
    }

    public String getStrJourneyOnTime() {
        return strJourneyOnTime;
    }

    public void setStrJourneyOnTime(String strJourneyOnTime) {
        this.strJourneyOnTime = strJourneyOnTime;
    }

    public String getStrJourneyNo() {
        return strJourneyNo;
    }

    public void setStrJourneyNo(String strJourneyNo) {
        this.strJourneyNo = strJourneyNo;
    }

    public String getStrColourCode() {
        return strColourCode;
    }

    public void setStrColourCode(String strColourCode) {
        this.strColourCode = strColourCode;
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

    public String getStrBusID() {
        return strBusID;
    }

    public void setStrBusID(String strBusID) {
        this.strBusID = strBusID;
    }

    public String getStrETMSn() {
        return strETMSn;
    }

    public void setStrETMSn(String strETMSn) {
        this.strETMSn = strETMSn;
    }

    public String getStrDtTimeStamp() {
        return strDtTimeStamp;
    }

    public void setStrDtTimeStamp(String strDtTimeStamp) {
        this.strDtTimeStamp = strDtTimeStamp;
    }

    public String getStrDtDiff() {
        return strDtDiff;
    }

    public void setStrDtDiff(String strDtDiff) {
        this.strDtDiff = strDtDiff;
    }

    public String getStrDirecation() {
        return strDirecation;
    }

    public void setStrDirecation(String strDirecation) {
        this.strDirecation = strDirecation;
    }

    public String getStrSessVehId() {
        return strSessVehId;
    }

    public void setStrSessVehId(String strSessVehId) {
        this.strSessVehId = strSessVehId;
    }

    public String getStrIdealIMachineImage() {
        return strIdealIMachineImage;
    }

    public void setStrIdealIMachineImage(String strIdealIMachineImage) {
        this.strIdealIMachineImage = strIdealIMachineImage;
    }

}
