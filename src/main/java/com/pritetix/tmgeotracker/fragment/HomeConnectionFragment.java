/*
 * Shows a company's machine connection dashboard: when the view is built it reads the company id
 * from shared preferences and, if the network is up, requests the machine data from the server. A
 * successful reply fills the full machine list, the good, late and very-late counters and the
 * recycler view, or shows the not-found layout when no machines come back. A text watcher filters
 * the full list into a second list on each keystroke, and retryInternet offers a dialog that
 * repeats the same request once the network returns. The host activity must implement
 * OnNavigationListnetr, which is checked when the fragment is attached.
 */
package com.pritetix.tmgeotracker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritetix.tmgeotracker.OnNavigationListnetr;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.adapter.MachineConnectionAdapter;
import com.pritetix.tmgeotracker.model.Machine_Connection_Model;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConnectionFragment extends Fragment
{

    private static final String TAG = HomeConnectionFragment.class.getSimpleName();
    private OnNavigationListnetr mListener;
    Global global;
    SimpleArcDialog mDialog;
    SharedPreferences mprefs;
    String strCompanyId = "",strCompanyname = "";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    EditText etSearchmachineConnection;
    LinearLayout lyt_not_found;
    TextView tvGoodConnection,tvLateConnection,tvVeryLateConnection;
    RecyclerView rvMachineConnectionlist;
    MachineConnectionAdapter machine_connection_adapter;
    /**
     * Holds every machine from the last successful reply, numbered from 1; search always filters
     * this list, so it is never changed by typing.
     */
    ArrayList<Machine_Connection_Model> machineConnectionList = new ArrayList<>();
    /**
     * Holds the machines that matched the current search text and backs the adapter while a search
     * is shown.
     */
    ArrayList<Machine_Connection_Model> machineConnectionResults = new ArrayList<>();

    public HomeConnectionFragment()
    {
    }

    /**
     * Stores the two strings in the argument bundle under "param1" and "param2" so they survive
     * the framework recreating the fragment.
     */
    public static HomeConnectionFragment newInstance(String param1, String param2)
    {
        HomeConnectionFragment fragment = new HomeConnectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_fragment_connection, container, false);
        global = new Global(getActivity());
        // The company id and name come from private preferences and are null if never saved; the
        // id is sent to the server as sCompanyID.
        mprefs=getActivity().getSharedPreferences(AppConstant.PREFS_NAME, getActivity().MODE_PRIVATE);
        strCompanyId = mprefs.getString(AppConstant.COMPANY_ID, null);
        strCompanyname = mprefs.getString(AppConstant.COMPANY_NAME, null);
        mDialog = new SimpleArcDialog(getActivity());

        etSearchmachineConnection = view.findViewById(R.id.etSearchmachineConnection);
        tvGoodConnection = view.findViewById(R.id.tvGoodConnection);
        tvLateConnection = view.findViewById(R.id.tvLateConnection);
        tvVeryLateConnection = view.findViewById(R.id.tvVeryLateConnection);
        rvMachineConnectionlist = view.findViewById(R.id.rvMachineConnectionlist);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);


        // use a linear layout manager
        RecyclerView.LayoutManager machineConnectionLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        rvMachineConnectionlist.setLayoutManager(machineConnectionLayoutManager);
        rvMachineConnectionlist.setHasFixedSize(true);

        // Without a network only a toast is shown, so the list stays empty and the counters keep
        // their layout text until a request succeeds.
        if (global.isNetworkAvailable())
        {
            RequestParams params = new RequestParams();
            // send parameter to server
            params.put("sCompanyID", strCompanyId);
            getDashboardApiCall(params);
        }
        else
        {
            Toast.makeText(getActivity(), getString(R.string.network), Toast.LENGTH_SHORT).show();
        }


        //search
        etSearchmachineConnection.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke rebuilds the results from the full list, so deleting characters
                // widens the match again; an empty query is contained in every string and brings
                // back all machines.
                machineConnectionResults.clear();
                machineConnectionResults=new ArrayList<>();

                // If any of the three fields is null, the NullPointerException ends the filtering
                // for this keystroke and the adapter set by the last completed filter stays on
                // screen.
                try {
                    for (Machine_Connection_Model machine_details : machineConnectionList) {
                        // Matching is a substring test on ESN, bus number and last-contact text.
                        // Both the stored fields and the query are lowercased.
                        if (machine_details.getStrstr_ESN().toLowerCase().contains(s.toString().toLowerCase())
                                ||
                                machine_details.getStrint4_BusNo().toLowerCase().contains(s.toString().toLowerCase()) ||
                                machine_details.getStrdat_lastContact().toLowerCase().contains(s.toString().toLowerCase())


                                ) {
                            // For example, the query "12" keeps a machine with bus number "112" or
                            // an ESN containing "12", case ignored.
                            machineConnectionResults.add(machine_details);
                        }
                    }
                    // A new adapter is set each time rather than notifying the old one, so the
                    // view always shows exactly the current results.
                    machine_connection_adapter = new MachineConnectionAdapter(getActivity(), machineConnectionResults);
                    rvMachineConnectionlist.setAdapter(machine_connection_adapter);
                }
                catch (NullPointerException ex)
                {
                    ex.getMessage();
                }



            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        etSearchmachineConnection.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled: it hides the keyboard and returns true to
                // consume the action; other actions return false so the default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    global.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });






        return view;
    }
    /**
     * Sends the GET request with the given parameters; the handler's callbacks show the loader,
     * then fill or clear the list and counters on success, or toast a message on failure.
     */
    private void getDashboardApiCall(RequestParams params)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // Connect, response and overall timeouts are all 10 × 1000 = 10000 ms, that is 10 seconds.
        client.setConnectTimeout(10 * 1000);
        client.setResponseTimeout(10 * 1000);
        client.setTimeout(10 * 1000);

        client.get("https://api.example/Tracking/DashBordGetMachineData", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart()
            {
                super.onStart();
                Log.e(TAG, "URL=>" + getRequestURI());
                // A fresh non-cancelable loader is built for each request, so the user cannot
                // dismiss it; onSuccess or onFailure always dismisses it first.
                mDialog=new SimpleArcDialog(getActivity());
                ArcConfiguration configuration = new ArcConfiguration(getActivity());
                configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
                configuration.setText("Loading");
                mDialog.setConfiguration(configuration);
                mDialog.setCancelable(false);
                mDialog.show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                mDialog.dismiss();
                // A null or empty body only dismisses the loader and leaves the screen as it was.
                if (responseBody != null)
                {
                    try
                    {
                        if (responseBody.length > 0)
                        {
                            String response = new String(responseBody);
                            Log.e(TAG, "RESPONSE=>" + response);
                            JSONObject obj = new JSONObject(response);

                            // These three keys are read before the list, so if any is missing a
                            // JSONException goes to the catch below and neither the list nor the
                            // counters change.
                            String good = obj.getString("varGood");
                            String late = obj.getString("varLate");
                            String verylate = obj.getString("varVeryLate");


                            // When machineList is absent or JSON null, the old list, counters and
                            // visibility are kept unchanged.
                            if (obj.has("machineList") && !obj.isNull("machineList"))
                            {
                                JSONArray machineArray = obj.getJSONArray("machineList");

                                // The old list is cleared before parsing so a repeated request
                                // replaces the machines rather than appending to them.
                                machineConnectionList.clear();

                                if (machineArray.length() != 0)
                                {
                                    // j gives each machine a serial starting at 1: the first entry
                                    // gets "1" and the third gets "3", in the server's order.
                                    int j = 1;
                                    for (int i = 0; i < machineArray.length(); i++)
                                    {
                                        // A missing field in any entry throws and stops the loop,
                                        // leaving the entries parsed so far in the list without
                                        // updating the view.
                                        JSONObject list = machineArray.getJSONObject(i);
                                        Machine_Connection_Model machine_connection_model = new Machine_Connection_Model();
                                        machine_connection_model.setStrLastConnectedCount(list.getString("LastConnectedCount"));
                                        machine_connection_model.setStrdat_lastContact(list.getString("dat_lastContact"));
                                        machine_connection_model.setStrstr_ESN(list.getString("str_ESN"));
                                        machine_connection_model.setStrDepotID(list.getString("DepotID"));
                                        machine_connection_model.setStrint4_BusNo(list.getString("int4_BusNo"));
                                        machine_connection_model.setStrSr(String.valueOf(j));
                                        machineConnectionList.add(machine_connection_model);
                                        j++;
                                    }
                                }

                                // The counters are only written when at least one machine came
                                // back; with an empty array the not-found layout is shown and the
                                // counters keep their old text.
                                if (machineConnectionList.size()>0)
                                {
                                    rvMachineConnectionlist.setVisibility(View.VISIBLE);
                                    lyt_not_found.setVisibility(View.GONE);
                                    // A count that arrives as the text "null", case ignored, is
                                    // shown as 0 instead of that word.
                                    if (good.equalsIgnoreCase("null"))
                                    {
                                        tvGoodConnection.setText("0");
                                    }
                                    else
                                    {
                                        tvGoodConnection.setText(good);
                                    }
                                    if (late.equalsIgnoreCase("null"))
                                    {
                                        tvLateConnection.setText("0");
                                    }
                                    else
                                    {
                                        tvLateConnection.setText(late);
                                    }
                                    if (verylate.equalsIgnoreCase("null"))
                                    {
                                        tvVeryLateConnection.setText("0");
                                    }
                                    else
                                    {
                                        tvVeryLateConnection.setText(verylate);
                                    }

                                    // The adapter is built on the full list, so any search text
                                    // still in the box is not reapplied until the next keystroke.
                                    machine_connection_adapter = new MachineConnectionAdapter(getActivity(), machineConnectionList);
                                    rvMachineConnectionlist.setAdapter(machine_connection_adapter);
                                }

                                else
                                {
                                    lyt_not_found.setVisibility(View.VISIBLE);
                                    rvMachineConnectionlist.setVisibility(View.GONE);
                                }

                            }



                        }
                    }
                    catch (Exception ex)
                    {
                        Log.e(TAG, "onSuccess() EXCEPTION=>" + Log.getStackTraceString(ex));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // called when the request fails or the server answers with an error status
                mDialog.dismiss();

                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String response = new String(responseBody);
                        new JSONObject(response);
                    }
                    // Status 0, which the client reports when no response arrived, shows the
                    // network message; 404 and 500 have their own messages and any other status
                    // shows nothing.
                    switch (statusCode) {
                        case 0:
                            Toast.makeText(getActivity(), getString(R.string.network), Toast.LENGTH_SHORT).show();
                            break;
                        case 404:
                            Toast.makeText(getActivity(), getString(R.string.request_res_msg), Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(getActivity(), getString(R.string.server_msg), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onFailure() EXCEPTION=>" + Log.getStackTraceString(ex));
                }
            }
        });
    }





    /**
     * Shows a no-title dialog that cannot be closed by touching outside it; Retry repeats the
     * dashboard request with the same company id only when the network is available, otherwise it
     * toasts and keeps the dialog open.
     */
    public void retryInternet() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        Button btnRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btnRetryinternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.isNetworkAvailable()) {
                    dialog.dismiss();
                    RequestParams params = new RequestParams();
                    // send parameter to server
                    params.put("sCompanyID", strCompanyId);
                    getDashboardApiCall(params);
                } else {
                    Toast.makeText(getActivity(), R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Attaching to a host that does not implement OnNavigationListnetr fails at once with a
        // RuntimeException instead of at a later call.
        if (context instanceof OnNavigationListnetr)
        {
            mListener = (OnNavigationListnetr) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the reference stops the detached fragment from keeping the activity reachable.
        mListener = null;
    }
}
