package com.pritetix.tmgeotracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritetix.tmgeotracker.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test (the test command runs only *Test classes): opens the app from the
 * manifest's launcher activity under Robolectric, with the tracking API stand-in serving, and
 * prints what the screen shows. Given -Dapp.user (and -Dapp.password) it signs in as that user
 * and prints the screen it lands on as well.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = launcher();
        Activity activity = open(launch);
        String user = System.getProperty("app.user");
        if (user != null) {
            Intent next = signIn((LoginActivity) activity, user, System.getProperty("app.password", ""));
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            if (next != null) {
                open(next);
            }
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        awaitLoaded(before);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
