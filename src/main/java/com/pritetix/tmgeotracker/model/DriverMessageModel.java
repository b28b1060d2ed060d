/*
 * Message record that Gson maps to and from JSON: each private field carries a @SerializedName
 * that fixes its JSON key, and the getters and setters only copy values in and out with no checks
 * or conversion.
 */
package com.pritetix.tmgeotracker.model;

import com.google.gson.annotations.SerializedName;

public class DriverMessageModel {

    /**
     * Gson uses the annotation string as the JSON key, so renaming the Java field leaves the wire
     * format unchanged, while editing the string changes which key is read and written.
     */
    @SerializedName("BusID")
    private String BusID;
    @SerializedName("DriverID")
    private String DriverID;
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("MsgText")
    private String MsgText;
    @SerializedName("MsgCode")
    private String MsgCode;
    @SerializedName("MsgSentStatus")
    private String MsgSentStatus;
    /**
     * Both status values are kept as raw Strings; nothing here parses them or limits them to a set
     * of values.
     */
    @SerializedName("MsgReadStatus")
    private String MsgReadStatus;
    @SerializedName("SendReceive")
    private String SendReceive;
    /**
     * The date and time stay as the String received, with no parsing or time-zone handling, so any
     * ordering or arithmetic is left to the caller.
     */
    @SerializedName("MsgDtTime")
    private String MsgDtTime;
    @SerializedName("JourneyID")
    private String JourneyID;
    @SerializedName("SessionVehID")
    private String SessionVehID;
    @SerializedName("MsgID")
    private String MsgID;
    @SerializedName("SenderID")
    private String SenderID;
    /**
     * Gson fills fields by reflection rather than through the setters, so a key missing from the
     * JSON leaves its field null.
     */
    @SerializedName("ServiceCode")
    private String ServiceCode;

    /**
     * Each setter parameter differs from its field only by case, so the bare assignment reaches
     * the field; a parameter spelled exactly like the field would shadow it and the assignment
     * would change nothing.
     */
    public String getMsgReadStatus() {
        return MsgReadStatus;
    }

    public void setMsgReadStatus(String msgReadStatus) {
        MsgReadStatus = msgReadStatus;
    }

    public String getSenderID() {
        return SenderID;
    }

    public void setSenderID(String senderID) {
        SenderID = senderID;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getBusID() {
        return BusID;
    }

    public void setBusID(String busID) {
        BusID = busID;
    }

    public String getDriverID() {
        return DriverID;
    }

    public void setDriverID(String driverID) {
        DriverID = driverID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMsgText() {
        return MsgText;
    }

    public void setMsgText(String msgText) {
        MsgText = msgText;
    }

    public String getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(String msgCode) {
        MsgCode = msgCode;
    }

    public String getMsgSentStatus() {
        return MsgSentStatus;
    }

    public void setMsgSentStatus(String msgSentStatus) {
        MsgSentStatus = msgSentStatus;
    }

    public String getSendReceive() {
        return SendReceive;
    }

    public void setSendReceive(String sendReceive) {
        SendReceive = sendReceive;
    }

    public String getMsgDtTime() {
        return MsgDtTime;
    }

    public void setMsgDtTime(String msgDtTime) {
        MsgDtTime = msgDtTime;
    }

    public String getJourneyID() {
        return JourneyID;
    }

    public void setJourneyID(String journeyID) {
        JourneyID = journeyID;
    }

    public String getSessionVehID() {
        return SessionVehID;
    }

    public void setSessionVehID(String sessionVehID) {
        SessionVehID = sessionVehID;
    }

    public String getMsgID() {
        return MsgID;
    }

    public void setMsgID(String msgID) {
        MsgID = msgID;
    }
}
