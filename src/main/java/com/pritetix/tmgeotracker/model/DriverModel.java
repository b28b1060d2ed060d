/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.pritetix.tmgeotracker.model;

public class DriverModel {
}
