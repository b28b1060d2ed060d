package com.pritetix.tmgeotracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritetix.tmgeotracker.activity.LoginActivity;
import com.pritetix.tmgeotracker.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import trackingapi.TrackingApiServer;

/**
 * What the tests share: the tracking API stand-in, waiting for answers that arrive from other
 * threads, and signing in as the sample user.
 */
public abstract class AppTestSupport {
    public static final String USER = "office";
    public static final String PASSWORD = "bus2026";

    @BeforeClass
    public static void startApi() throws Exception {
        TrackingApiServer.start();
    }

    /** The intent the launcher opens the app with, from the manifest. */
    public static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits for the loading dialog of a screen's request, shown after the dialog before, to close;
     * if none comes within 2 s the screen loads nothing.
     */
    public static void awaitLoaded(Dialog before) throws Exception {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        await("the screen's data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog loading = ShadowDialog.getLatestDialog();
                return loading == null || !loading.isShowing();
            }
        });
    }

    /** Waits until no dialog the app has shown is still up. */
    public static void awaitNoDialog() throws Exception {
        await("every dialog to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Waits for the list to show another adapter than before, as a reload sets. */
    public static void awaitNewAdapter(final RecyclerView list, final RecyclerView.Adapter before) throws Exception {
        await("the reloaded list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
    }

    /** Taps the screen's date box, picks the day in its date picker and taps OK. */
    public static void pickDay(View screen, Calendar day) {
        screen.findViewById(R.id.lvFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows a list shows once laid out on a phone-sized screen. */
    public static List<View> rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Shows drawer entry i of the main screen, as a tap on it does, and returns its fragment. */
    public static Fragment show(MainActivity main, int i) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Types the user and password into the sign-in screen, taps Login and waits for the answer. */
    public static Intent signIn(LoginActivity login, String user, String password) throws Exception {
        type(login.getWindow().getDecorView(), R.id.etUsername, user);
        type(login.getWindow().getDecorView(), R.id.etPassword, password);
        login.findViewById(R.id.tvLogin).performClick();
        await("the sign-in answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in as the sample user and opens the MainActivity that sign-in starts. */
    public static ActivityController<MainActivity> signIn() throws Exception {
        Intent main = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), USER, PASSWORD);
        assertNotNull("sign-in opened no screen", main);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }
}
