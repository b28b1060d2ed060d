/*
 * Mutable row of three String values (serial, class name, revenue), all starting empty, with
 * pass-through getters and setters.
 */
package com.pritetix.tmgeotracker.model;

public class Product_Chart_Model {

    String strSr = "";
    String strClassName = "";
    /**
     * Revenue is text here, so summing or charting it needs parsing by the caller.
     */
    String strRev = "";

    public String getStrSr() {
        return strSr;
    }

    public void setStrSr(String strSr) {
        this.strSr = strSr;
    }

    public String getStrClassName() {
        return strClassName;
    }

    public void setStrClassName(String strClassName) {
        this.strClassName = strClassName;
    }

    public String getStrRev() {
        return strRev;
    }

    public void setStrRev(String strRev) {
        this.strRev = strRev;
    }
}
