/*
 * Drives the sign-in screen under Robolectric against the local tracking API server that
 * AppTestSupport starts. It covers a successful sign-in, a wrong password, blank fields, signing
 * in with the network off and then back on, and the forgot-password screen. The assertions rest on
 * the server's sample data for the user office: user id 7, company 3, database RTIG_METRO, company
 * name Metro Buses and six dashboard rows.
 */
package com.pritetix.tmgeotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.pritetix.tmgeotracker.activity.ForgotPasswordActivity;
import com.pritetix.tmgeotracker.activity.LoginActivity;
import com.pritetix.tmgeotracker.activity.MainActivity;
import com.pritetix.tmgeotracker.utils.AppConstant;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Opens the same private preferences file the app writes to, so the test can read what sign-in
     * saved.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void signInSavesTheUserAndOpensTheCompanyDashboard() throws Exception {
        LoginActivity login = login();
        Intent next = signIn(login, USER, PASSWORD);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Welcome office", ShadowToast.getTextOfLatestToast());
        // After a successful sign-in, the sign-in screen finishes itself.
        assertTrue(login.isFinishing());
        SharedPreferences prefs = prefs(login);
        assertEquals("7", prefs.getString(AppConstant.USER_ID, null));
        assertEquals("3", prefs.getString(AppConstant.COMPANY_ID, null));
        assertEquals("RTIG_METRO", prefs.getString(AppConstant.RTIGDB, null));
        assertEquals("Metro Buses", prefs.getString(AppConstant.COMPANY_NAME, null));

        // Builds the main screen from the exact intent that sign-in started, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView rows = main.findViewById(R.id.rvMachineConnectionlist);
        // The dashboard's adapter is set only once its request answers, so the test waits, running
        // the main looper, instead of checking right away.
        await("the dashboard rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        // Six rows, one per connection in the sample user's data.
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsKeepTheSignInScreen() throws Exception {
        LoginActivity login = login();
        // signIn returns null because no screen was started; the wait ended when the error toast
        // appeared.
        assertNull(signIn(login, USER, "wrong"));
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A failed sign-in saves nothing to preferences.
        assertNull(prefs(login).getString(AppConstant.USER_ID, null));

        // An empty user name is rejected before any request is sent, so the toast is there at once
        // and no wait is needed. The password is still "wrong" from the attempt above, so the user
        // check has to come first.
        type(login.getWindow().getDecorView(), R.id.etUsername, "");
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals(login.getString(R.string.user_blank), ShadowToast.getTextOfLatestToast());
        type(login.getWindow().getDecorView(), R.id.etUsername, USER);
        // A password of only spaces counts as blank.
        type(login.getWindow().getDecorView(), R.id.etPassword, "  ");
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals(login.getString(R.string.pass_blank), ShadowToast.getTextOfLatestToast());
        // None of the three attempts started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkRetrySignsInOnceTheNetworkIsBack() throws Exception {
        LoginActivity login = login();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network so that it can be restored later in the test.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the app sees itself as offline and shows the retry dialog
        // instead of sending a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(login.getWindow().getDecorView(), R.id.etUsername, USER);
        type(login.getWindow().getDecorView(), R.id.etPassword, PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();

        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        retry.findViewById(R.id.btnRetryinternet).performClick();
        // Retrying while still offline shows the no-network toast and leaves the dialog open.
        assertEquals(login.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(retry.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.findViewById(R.id.btnRetryinternet).performClick();
        // peekNextStartedActivity leaves the started intent in place, so the wait does not use it
        // up.
        await("sign-in after retry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // The retry completed the sign-in and saved the sample user's id.
        assertEquals("7", prefs(login).getString(AppConstant.USER_ID, null));
    }

    @Test
    public void forgotPasswordNeedsAUserThenReturnsToSignIn() {
        LoginActivity login = login();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());

        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();
        // Tapping submit with an empty user name shows a toast and starts nothing.
        activity.findViewById(R.id.tvForgotPasword).performClick();
        assertEquals("Please enter Username", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity.getWindow().getDecorView(), R.id.etForgotUsername, USER);
        activity.findViewById(R.id.tvForgotPasword).performClick();
        // With a user name given, the screen goes back to sign-in and finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
