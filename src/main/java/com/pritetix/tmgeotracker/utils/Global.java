/*
 * Wraps a Context together with the app's private preferences file, which the constructor opens
 * once. getPrefString and setPrefBoolean read and write that same file under the keys in
 * AppConstant.
 */
package com.pritetix.tmgeotracker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers shared by the screens: the network check, the soft keyboard and the app's preferences.
 */
public class Global {
    Context context;
    SharedPreferences mprefs;

    public Global(Context context) {
        this.context = context;
        this.mprefs = context.getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports no network both when there is no active network at all and when the active one
        // is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no keyboard to hide, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public String getPrefString(String key, String defaultValue) {
        return mprefs.getString(key, defaultValue);
    }

    public void setPrefBoolean(String key, boolean value) {
        // apply writes to disk in the background, but later reads through this file see the new
        // value at once.
        mprefs.edit().putBoolean(key, value).apply();
    }
}
