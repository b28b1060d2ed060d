/*
 * Mutable holder for five String values about one driver, each exposed through a matching getter
 * and setter that store and return the given reference unchanged.
 */
package com.pritetix.tmgeotracker.model;

public  class DriverDetailsModel {

    /**
     * No field has an initializer, so every getter returns null until its setter has been called.
     */
    private  String strDrvNo;
    private  String strDrvName;
    private  String strDrvRev;
    private  String strDrvTickets;
    private  String strDrvBoad;

    public  String getStrDrvNo() {
        return strDrvNo;
    }

    public void setStrDrvNo(String strDrvNo) {
        this.strDrvNo = strDrvNo;
    }

    public String getStrDrvName() {
        return strDrvName;
    }

    public void setStrDrvName(String strDrvName) {
        this.strDrvName = strDrvName;
    }

    public String getStrDrvRev() {
        return strDrvRev;
    }

    public void setStrDrvRev(String strDrvRev) {
        this.strDrvRev = strDrvRev;
    }

    public String getStrDrvTickets() {
        return strDrvTickets;
    }

    public void setStrDrvTickets(String strDrvTickets) {
        this.strDrvTickets = strDrvTickets;
    }

    public String getStrDrvBoad() {
        return strDrvBoad;
    }

    public void setStrDrvBoad(String strDrvBoad) {
        this.strDrvBoad = strDrvBoad;
    }
}
