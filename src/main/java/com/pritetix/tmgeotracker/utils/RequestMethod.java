/*
 * Lists the HTTP verbs whose names RestClient sends; only GET exists.
 */
package com.pritetix.tmgeotracker.utils;

public enum RequestMethod {
    GET
}
