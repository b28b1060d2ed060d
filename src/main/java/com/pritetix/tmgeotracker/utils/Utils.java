/*
 * Keeps at most one loading dialog in a static field. showProgress first dismisses any earlier
 * dialog, then shows a new one with the message that the user cannot cancel. hideProgress
 * dismisses the dialog and clears the field, so calling it twice does no harm.
 */
package com.pritetix.tmgeotracker.utils;

import android.content.Context;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

/**
 * One app-wide loading dialog, for screens that do not keep their own.
 */
public class Utils {
    /**
     * Holds on to its Context until hideProgress clears it.
     */
    static SimpleArcDialog mDialog;

    public static void showProgress(Context context, String message) {
        hideProgress();
        mDialog = new SimpleArcDialog(context);
        ArcConfiguration configuration = new ArcConfiguration(context);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(message);
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void hideProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
