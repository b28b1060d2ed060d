/*
 * Pairs a revenue String with a date String, both starting empty; neither is parsed or checked.
 */
package com.pritetix.tmgeotracker.model;

public class Revenue_Chart_Model {

    String strRev="";
    String strDate="";

    public String getStrRev() {
        return strRev;
    }

    public void setStrRev(String strRev) {
        this.strRev = strRev;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }
}
