/*
 * Shows a list of driver messages fetched from a remote endpoint and lets the user open a screen
 * to write a new one. The view is built in onCreateView through initViews, which reads the stored
 * sRTIGDB value and creates the shared helpers. Each onResume then either sends the GET request
 * or, without a network, opens a retry dialog that sends the same request. A successful reply's
 * "DMessageL" array is turned by Gson into models and bound to the RecyclerView through a new
 * adapter, and an empty-state layout is switched against it. The host activity must implement
 * OnNavigationListnetr, or attaching throws.
 */
package com.pritetix.tmgeotracker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritetix.tmgeotracker.OnNavigationListnetr;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.activity.AddNewMessageActivity;
import com.pritetix.tmgeotracker.adapter.DriverMessangingAdapter;
import com.pritetix.tmgeotracker.model.DriverMessageModel;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.DateTimeUtils;
import com.pritetix.tmgeotracker.utils.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverMessagingFragment extends Fragment {

    LinearLayout lyt_not_found;
    FloatingActionButton fab_add_new_message;
    RecyclerView rvDrivermessanging;
    DriverMessangingAdapter driver_messanging_adapter;
    /**
     * Replaced by a new list on each successful response, so an adapter built earlier keeps its
     * own older list.
     */
    List<DriverMessageModel> driverMessageList;
    private static final String TAG = DriverMessagingFragment.class.getSimpleName();
    /**
     * Keys under which newInstance stores its two strings in the arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnNavigationListnetr mListener;
    View rootView;
    /**
     * One loader shared by all requests; onStart of each request dismisses the current one and
     * builds a freshly configured dialog in its place.
     */
    SimpleArcDialog mDialog;
    Global global;
    SharedPreferences mprefs;
    /**
     * Sent as the sRTIGDB request parameter; it stays null when the preference has never been
     * stored, because null is the default passed to getString.
     */
    String strRTIGDB = "";
    String str_To_Date = "";

    /**
     * Putting the values in the arguments bundle, not in fields, lets the framework restore them
     * when it recreates the fragment with the empty constructor.
     */
    public static DriverMessagingFragment newInstance(String param1, String param2) {
        DriverMessagingFragment fragment = new DriverMessagingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DriverMessagingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_driver_messanging, container, false);
        initViews();
        return rootView;
    }

    /**
     * Must run before onResume, which reads global and strRTIGDB; the fragment lifecycle calls
     * onCreateView first, which guarantees that.
     */
    private void initViews() {
        global = new Global(getActivity());
        mprefs = getActivity().getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
        strRTIGDB = mprefs.getString(AppConstant.RTIGDB, null);
        mDialog = new SimpleArcDialog(getActivity());
        str_To_Date = DateTimeUtils.getCurrentDate();
        rvDrivermessanging = rootView.findViewById(R.id.rvDrivermessanging);
        lyt_not_found = rootView.findViewById(R.id.lyt_not_found);
        fab_add_new_message = rootView.findViewById(R.id.fab_add_new_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvDrivermessanging.setLayoutManager(layoutManager);
        // Declares that adapter changes do not change the list's own size, so RecyclerView can
        // skip relayout of its parent.
        rvDrivermessanging.setHasFixedSize(true);

        fab_add_new_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNewMsg = new Intent(getActivity(), AddNewMessageActivity.class);
                startActivity(intentNewMsg);
                // Called right after startActivity so the slide animation replaces the default
                // transition for this launch.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Runs asynchronously: onStart shows a non-cancelable loader, and exactly one of onSuccess or
     * onFailure dismisses it and updates the views or shows a message.
     */
    private void loadDriverMessageList(final RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Both limits are 10000 ms, so a request can wait up to 10 seconds to connect and another
        // 10 seconds for the reply.
        client.setConnectTimeout(10000);
        client.setResponseTimeout(10000);
        client.get("https://api.example/Tracking/DriverMessageList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.e(TAG, "PARAMS=>" + params.toString());
                Log.e(TAG, "URL=>" + getRequestURI());
                // A loader still up from an earlier request is closed before a fresh dialog
                // replaces it, so no loader is left without a reference.
                mDialog.dismiss();
                mDialog = new SimpleArcDialog(getActivity());
                ArcConfiguration config = new ArcConfiguration(getActivity());
                config.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
                config.setText("Loading");
                mDialog.setConfiguration(config);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing so the loader closes even when the body is malformed
                // and the catch below is taken.
                mDialog.dismiss();
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String strResp = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(strResp);
                        driverMessageList = new ArrayList<>();
                        driverMessageList.clear();
                        // When the key is missing or null, neither view's visibility nor the
                        // adapter is touched, so whatever was shown before stays.
                        if (jsonObject.has("DMessageL") && !jsonObject.isNull("DMessageL")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("DMessageL");
                            // An empty array likewise leaves the current list and views as they
                            // are.
                            if (jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                // Gson maps each array element to a DriverMessageModel by matching
                                // JSON keys to the model's fields.
                                driverMessageList = gson.fromJson(jsonArray.toString(), new TypeToken<List<DriverMessageModel>>() {
                                }.getType());
                                if (driverMessageList.size() == 0) {
                                    lyt_not_found.setVisibility(View.VISIBLE);
                                    rvDrivermessanging.setVisibility(View.GONE);
                                } else {
                                    lyt_not_found.setVisibility(View.GONE);
                                    rvDrivermessanging.setVisibility(View.VISIBLE);
                                    // A new adapter is built for every response rather than
                                    // updating the existing one.
                                    driver_messanging_adapter = new DriverMessangingAdapter(getActivity(), driverMessageList);
                                    rvDrivermessanging.setAdapter(driver_messanging_adapter);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse error ends here after logging, with the loader already closed and
                    // the views unchanged.
                    Log.e(TAG, "onSuccess() EXCEPTION=>" + Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                // Closed first so the loader never stays up after a failed request.
                mDialog.dismiss();
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String strError = new String(responseBody);
                        // The body is parsed only for logging; a non-JSON error body, such as an
                        // HTML page, throws here and jumps to the catch, so no toast is shown for
                        // that failure.
                        JSONObject jsonObject = new JSONObject(strError);
                        Log.e(TAG, "onFailure() RESPONSE=>" + jsonObject.toString());
                    }
                    // Status 0 means no response was received
                    if (statusCode == 0) {
                        Toast.makeText(getActivity(), getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 404) {
                        // Other codes, for example 401 or 503, fall through every branch and show
                        // nothing.
                        Toast.makeText(getActivity(), getString(R.string.request_res_msg), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getActivity(), getString(R.string.server_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception inner) {
                        Log.e(TAG, "onFailure() EXCEPTION=>" + Log.getStackTraceString(inner));
                    }
                }
            }
        });
    }

    /**
     * setCanceledOnTouchOutside(false) stops outside taps from closing the dialog, but the back
     * key can still cancel it, in which case no request is sent.
     */
    public void retryInternet() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        final Button btnRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btnRetryinternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until a network is found; each failed check only shows a
                // toast.
                if (global.isNetworkAvailable()) {
                    dialog.dismiss();
                    RequestParams params = new RequestParams();
                    params.put("sRTIGDB", strRTIGDB);
                    loadDriverMessageList(params);
                } else {
                    Toast.makeText(getActivity(), R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from AddNewMessageActivity reloads the list with a
        // new request.
        if (global.isNetworkAvailable()) {
            RequestParams params = new RequestParams();
            params.put("sRTIGDB", strRTIGDB);
            loadDriverMessageList(params);
        } else {
            retryInternet();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here makes a missing listener show up when the fragment is attached rather
        // than later.
        if (context instanceof OnNavigationListnetr) {
            mListener = (OnNavigationListnetr) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the detached activity.
        mListener = null;
    }
}
