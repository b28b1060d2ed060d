package com.pritetix.tmgeotracker;

public interface OnNavigationListnetr {
    void onFragmentMessage(int i, String str);
}
