/*
 * Signs a user in against a remote login service and, on success, stores the returned account
 * details and opens MainActivity. A tap on the login button checks that both trimmed fields are
 * non-empty and that the network is up, then hands the credentials to loginApicall. When offline,
 * the credentials are held in fields and a retry dialog later resends them through loginCall. A
 * local broadcast receiver is registered in onResume and removed in onPause. While the screen is
 * active, it reacts to a registration-complete message by subscribing to the "global" topic and
 * logging the stored token.
 */
package com.pritetix.tmgeotracker.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.Global;
import com.pritetix.tmgeotracker.utils.NotificationUtils;
import com.pritetix.tmgeotracker.utils.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Also used by the anonymous response handlers, which log through LoginActivity.TAG.
     */
    private static final String TAG = "LoginActivity";
    EditText etPassword;
    EditText etUsername;
    Global global;
    /**
     * Created in onCreate, so it already exists when onResume first registers it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Assigned in initViews. The success handler writes every session field into this store.
     */
    SharedPreferences mprefs;
    TextView tvForgotPassword;
    TextView tvLogin;
    /**
     * This field and strPassword are filled only on the offline path, and loginCall reads them
     * back.
     */
    String strUsername = "";
    String strPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // Must run before displayFirebaseRegId at the end of onCreate, because initViews creates
        // the global helper that it reads.
        initViews();
        this.mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared against the two filter names that onResume registers.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    LoginActivity.this.displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    intent.getStringExtra("message");
                }
            }
        };
        // Logs the saved token, or the text "default" when none has been stored yet.
        displayFirebaseRegId();
        this.tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only whitespace count as blank and fail the checks
                // below.
                String username = LoginActivity.this.etUsername.getText().toString().trim();
                String password = LoginActivity.this.etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.user_blank), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.pass_blank), Toast.LENGTH_SHORT).show();
                } else if (LoginActivity.this.global.isNetworkAvailable()) {
                    // The keys sUname and sPwd must match the ones loginCall uses, because both
                    // requests go to the same endpoint.
                    RequestParams params = new RequestParams();
                    params.put("sUname", username);
                    params.put("sPwd", password);
                    LoginActivity.this.loginApicall(params);
                } else {
                    // Kept for the retry dialog's loginCall()
                    LoginActivity.this.strUsername = username;
                    LoginActivity.this.strPassword = password;
                    LoginActivity.this.retryInternet();
                }
            }
        });
        this.tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                LoginActivity.this.startActivity(in);
                // This screen is finished, so ForgotPasswordActivity has to start a new
                // LoginActivity when the user comes back.
                LoginActivity.this.finish();
                LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void displayFirebaseRegId() {
        String regId = this.global.getPrefString(AppConstant.FIREBASE_TOKEN, "default");
        Log.e(TAG, "Firebase reg id: " + regId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered under two filters.
        // LocalBroadcastManager.unregisterReceiver in onPause removes every filter registered for
        // it, so one call undoes both.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // Clears shown notifications every time this screen comes to the foreground.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void loginApicall(final RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Both limits are in milliseconds, so the connection and the response each get 10 seconds.
        client.setConnectTimeout(10000);
        client.setResponseTimeout(10000);
        client.get("https://tracking-api.example/Tracking/Login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Both onSuccess and onFailure hide this progress indicator as their first step.
                Utils.showProgress(LoginActivity.this, "Loading");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Utils.hideProgress();
                // A null or empty body ends here with the progress hidden and no message shown.
                if (responseBody != null) {
                    try {
                        if (responseBody.length > 0) {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            // If isvalid is missing or JSON null, nothing happens: there is no
                            // toast and no navigation.
                            if (jsonObject.has("isvalid") && !jsonObject.isNull("isvalid")) {
                                // Only the string "0" counts as a successful login. For example, a
                                // value of "1" shows the server's Message and the user stays on
                                // this screen.
                                if (jsonObject.getString("isvalid").equals("0")) {
                                    LoginActivity.this.global.setPrefBoolean("Verify", true);
                                    // Each value is written in its own apply. getString throws if
                                    // a key is absent, and that exception is caught below. For
                                    // example, if RoleId is missing, Verify and the fields up to
                                    // MeritDB are already saved, but MainActivity is never opened.
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.USER_ID, jsonObject.getString("UserID")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.USER_NAME, jsonObject.getString("UserName")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.COMPANY_ID, jsonObject.getString("CompanyId")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.COMPANY_NAME, jsonObject.getString("CompanyName")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.RTIGDB, jsonObject.getString("RTIGDB")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.MERIT_DB, jsonObject.getString("MeritDB")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.ROLE_ID, jsonObject.getString("RoleId")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.CREATEDBY, jsonObject.getString("CreatedBy")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.ACCESSLEVEL, jsonObject.getString("AccessLevel")).apply();
                                    LoginActivity.this.mprefs.edit().putString(AppConstant.MAINTENANCE, jsonObject.getString("Maintenance")).apply();
                                    Toast.makeText(LoginActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    // Finishing after starting MainActivity keeps the login screen
                                    // from coming back on back press.
                                    LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    LoginActivity.this.finish();
                                    LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                } else {
                                    Toast.makeText(LoginActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse or key errors are only logged, so the user sees no feedback.
                        Log.e(LoginActivity.TAG, "onSuccess()=> EXCEPTION=>" + Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utils.hideProgress();
                try {
                    // The error body is parsed only to log it. A body that is not JSON throws here
                    // and jumps to the catch, so none of the status toasts below are shown.
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        Log.e(LoginActivity.TAG, "onFailure() response=>" + jsonObject.toString());
                    }
                    // Status 0 is treated as no connection. Only 404 and 500 get their own
                    // messages; any other code, such as 401, shows nothing.
                    if (statusCode == 0) {
                        Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 404) {
                        Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.request_res_msg), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.server_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(LoginActivity.TAG, "onFailure()=> EXCEPTION=>" + Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initViews() {
        this.global = new Global(this);
        // MODE_PRIVATE keeps this preference file readable only by this app.
        this.mprefs = getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
        this.etUsername = findViewById(R.id.etUsername);
        this.etPassword = findViewById(R.id.etPassword);
        this.tvLogin = findViewById(R.id.tvLogin);
        this.tvForgotPassword = findViewById(R.id.tvForgotPassword);
    }

    /**
     * Opens a dialog with no title that a touch outside does not dismiss. Its retry button checks
     * the network again before resending.
     */
    public void retryInternet() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        dialog.findViewById(R.id.btnRetryinternet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginActivity.this.global.isNetworkAvailable()) {
                    dialog.dismiss();
                    // The network is available again, so the credentials saved on the offline
                    // click are resent.
                    LoginActivity.this.loginCall();
                    return;
                }
                // Still offline, so this message is shown and the dialog stays open for another
                // try.
                Toast.makeText(LoginActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Builds the same request as the login button, using the stored strUsername and strPassword.
     * This is why those fields must be set before retryInternet is shown.
     */
    public void loginCall() {
        RequestParams params = new RequestParams();
        params.put("sUname", this.strUsername);
        params.put("sPwd", this.strPassword);
        loginApicall(params);
    }
}
