/*
 * Declares a callback that hands over a list position together with a title string.
 */
package com.pritetix.tmgeotracker;

public interface OnNavigationListnetr {
    void onFragmentMessage(int position, String title);
}
