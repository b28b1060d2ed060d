/*
 * Shows, for one company and one chosen day, a per-driver list of revenue, ticket count and a
 * second count, with totals over the visible rows. onCreateView calls initViews to bind the views
 * and load the company id from shared preferences, then requests the previous day's figures at
 * once. Picking a date only changes the labels; the search text view sends a new request for the
 * shown date. Each successful response rebuilds driverDetailsArrayList, and typing in the search
 * box filters it into driverDetailsArraySearch and recomputes the totals from the filtered rows.
 * When the network is down, retryInternet shows a dialog whose button repeats the request.
 */
package com.pritetix.tmgeotracker.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.pritetix.tmgeotracker.adapter.DriverDetailsAdapter;
import com.pritetix.tmgeotracker.model.DriverDetailsModel;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.DateTimeUtils;
import com.pritetix.tmgeotracker.utils.Global;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must implement OnNavigationListnetr, or onAttach throws before any view is
 * created.
 */
public class DriverDetailFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DriverDetailFragment";
    /**
     * Holds the date text shown in tvProductFromDate. The date picker parses it with "dd MMMM
     * yyyy", so the strings from DateTimeUtils.getOneDayPrevious and getFromDate must fit that
     * pattern; on a parse failure the picker opens on the current date.
     */
    String Str_From_Date = "";
    LinearLayout lvFromDate, lyt_not_found;
    RelativeLayout relTotallayout;
    TextView tvProductFromDate, tvTotaltext, tvTotalRevenue, tvTotalTickets, tvTotalOtherTickets, tvCurrentDay, tvSearchProductChart;
    /**
     * Filled in initViews from shared preferences and sent as sCompanyID; it is null when the
     * preference was never stored, since null is the default passed to getString.
     */
    String strCompanyId = "";
    String strCompanyname = "";
    EditText etSearchByDriverdetails;
    /**
     * Running totals are fields shared by the response handler and the search filter, so each path
     * resets them to zero before summing.
     */
    double double_tvTotalRevenue = 0;
    int integer_TotalTickets = 0;
    int integer_TotalTicketsOther = 0;
    RecyclerView rvDriverDetailslist;
    DriverDetailsAdapter driver_details_adapter;
    /**
     * Full result of the last successful response; the search filter reads from it but never
     * changes it.
     */
    ArrayList<DriverDetailsModel> driverDetailsArrayList;
    /**
     * Subset of driverDetailsArrayList that matches the current search text; it is rebuilt on
     * every keystroke.
     */
    ArrayList<DriverDetailsModel> driverDetailsArraySearch;
    SharedPreferences mprefs;
    Global global;
    private OnNavigationListnetr mListener;
    SimpleArcDialog mDialog;


    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 in the argument bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static DriverDetailFragment newInstance(String param1, String param2) {
        DriverDetailFragment fragment = new DriverDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DriverDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.home_fragment_driver_detail, container, false);
        // Must come first: it creates global and finds every view used below, so any earlier
        // access would be a null dereference.
        initViews(v);
        tvCurrentDay.setText(DateTimeUtils.getTodayDay());
        // The screen opens on the day before today, not today.
        Str_From_Date = DateTimeUtils.getOneDayPrevious();
        tvProductFromDate.setText(Str_From_Date);
        // The first load uses the same sCompanyID and sDate parameters as the search button and
        // the retry dialog.
        if (global.isNetworkAvailable()) {
            String productFromDate = tvProductFromDate.getText().toString();
            RequestParams mrequestParams = new RequestParams();
            mrequestParams.put("sCompanyID", strCompanyId);
            mrequestParams.put("sDate", productFromDate);
            getDriverDetailApiCall(mrequestParams);
        } else {
            retryInternet();
        }

        lvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently shown, so Str_From_Date is parsed back
                // into a Calendar here.
                final Calendar myCalendar = Calendar.getInstance();
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                try {
                    date = dateFormat.parse(Str_From_Date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                myCalendar.setTime(date);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Only the labels change here and no request is sent; the user must tap
                        // the search text view to load the newly picked date.
                        Str_From_Date = DateTimeUtils.getFromDate(myCalendar.getTime());
                        tvProductFromDate.setText(Str_From_Date);
                        tvCurrentDay.setText(DateTimeUtils.getTodayDay(myCalendar.getTime()));
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                // Caps the picker at the current moment, so future days cannot be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });

        tvSearchProductChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tvProductFromDate.getText().equals("")) {
                    if (global.isNetworkAvailable()) {
                        // Clears the totals before the request; the response handler resets them
                        // again before it sums the new rows.
                        double_tvTotalRevenue = 0;
                        integer_TotalTickets = 0;
                        integer_TotalTicketsOther = 0;
                        String productFromDate = tvProductFromDate.getText().toString();
                        if (global.isNetworkAvailable()) {
                            RequestParams mrequestParams = new RequestParams();
                            mrequestParams.put("sCompanyID", strCompanyId);
                            mrequestParams.put("sDate", productFromDate);
                            getDriverDetailApiCall(mrequestParams);
                        }
                    } else {
                        retryInternet();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etSearchByDriverdetails.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the search text, filtering the last response in memory
                // without a network call.
                driverDetailsArraySearch.clear();
                driverDetailsArraySearch = new ArrayList<DriverDetailsModel>();
                try {
                    // fields are lower-cased, so the query must be too
                    String query = s.toString().toLowerCase();
                    // An empty query matches every row, since contains("") is true, so clearing
                    // the box restores the full list and its totals.
                    for (DriverDetailsModel drvDetailObj : driverDetailsArrayList) {
                        if (drvDetailObj.getStrDrvName().toLowerCase().contains(query) ||
                                drvDetailObj.getStrDrvRev().toLowerCase().contains(query) ||
                                drvDetailObj.getStrDrvTickets().toLowerCase().contains(query) ||
                                drvDetailObj.getStrDrvBoad().toLowerCase().contains(query)) {
                            //add the items in array list
                            driverDetailsArraySearch.add(drvDetailObj);
                        }
                    }
                    // A new adapter is set over the filtered list on each keystroke rather than
                    // updating the existing one.
                    driver_details_adapter = new DriverDetailsAdapter(getActivity(), driverDetailsArraySearch);
                    rvDriverDetailslist.setAdapter(driver_details_adapter);

                    double_tvTotalRevenue = 0;
                    integer_TotalTickets = 0;
                    integer_TotalTicketsOther = 0;

                    // Totals cover only the matching rows; for example, two matches with revenue
                    // "12.5" and "7.25" give 19.75.
                    for (DriverDetailsModel drvDetailObj : driverDetailsArraySearch) {
                        double_tvTotalRevenue += Double.parseDouble(drvDetailObj.getStrDrvRev());
                        integer_TotalTickets += Integer.parseInt(drvDetailObj.getStrDrvTickets());
                        integer_TotalTicketsOther += Integer.parseInt(drvDetailObj.getStrDrvBoad());
                    }

                    // "#.##" shows at most two decimals and drops trailing zeros: 19.75 shows as
                    // "19.75", 20.0 as "20", and 3.456 rounds to "3.46".
                    DecimalFormat df = new DecimalFormat("#.##");
                    tvTotalRevenue.setText(String.valueOf(df.format(double_tvTotalRevenue)));
                    tvTotalTickets.setText(String.valueOf(integer_TotalTickets));
                    tvTotalOtherTickets.setText(String.valueOf(integer_TotalTicketsOther));
                } catch (NullPointerException | NumberFormatException e) {
                    e.getMessage();
                }
            }

        });

        // The search key only hides the keyboard, because filtering has already happened as the
        // user typed.
        etSearchByDriverdetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    global.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        return v;
    }

    /**
     * Sends a GET with the company id and date, with 10-second connect and response timeouts; the
     * callbacks below update the list, the totals and the empty-state panel.
     */
    private void getDriverDetailApiCall(RequestParams mrequestParam) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.setResponseTimeout(10000);
        client.get("https://api.example/Tracking/DashBordGetDriverList", mrequestParam, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.e(TAG, "URL=>" + getRequestURI());
                // A new non-cancelable loader is created and shown for each request; both
                // onSuccess and onFailure dismiss it.
                mDialog = new SimpleArcDialog(getActivity());
                ArcConfiguration configuration = new ArcConfiguration(getActivity());
                configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
                configuration.setText("Loading");
                mDialog.setConfiguration(configuration);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                mDialog.dismiss();
                if (responseBody != null) {
                    try {
                        if (responseBody.length > 0) {
                            String res = new String(responseBody);
                            Log.e(TAG, "RESPONSE=>" + res);
                            JSONObject jsonObject = new JSONObject(res);
                            // Cleared before parsing, so a response without a usable DriverList1
                            // array ends in the not-found panel instead of stale rows.
                            driverDetailsArrayList.clear();
                            if (jsonObject.has("DriverList1") && !jsonObject.isNull("DriverList1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("DriverList1");
                                if (jsonArray.length() > 0) {
                                    // Each array element becomes one DriverDetailsModel. getString
                                    // throws JSONException when a key is missing; the catch below
                                    // then only logs it, leaving the list part-filled and the
                                    // views unchanged.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject driverDetailobject = jsonArray.getJSONObject(i);
                                        DriverDetailsModel driverDetailsModel = new DriverDetailsModel();
                                        driverDetailsModel.setStrDrvNo(driverDetailobject.getString("DrvNo"));
                                        driverDetailsModel.setStrDrvName(driverDetailobject.getString("DrvName"));
                                        driverDetailsModel.setStrDrvRev(driverDetailobject.getString("DrvRev"));
                                        driverDetailsModel.setStrDrvTickets(driverDetailobject.getString("DrvTickets"));
                                        driverDetailsModel.setStrDrvBoad(driverDetailobject.getString("DrvBoad"));
                                        driverDetailsArrayList.add(driverDetailsModel);
                                    }
                                }
                            }

                            // A non-empty list shows the totals row and the list; an empty one
                            // hides both and shows lyt_not_found.
                            if (driverDetailsArrayList.size() > 0) {
                                relTotallayout.setVisibility(View.VISIBLE);
                                rvDriverDetailslist.setVisibility(View.VISIBLE);
                                lyt_not_found.setVisibility(View.GONE);
                                // Any text in the search box is not re-applied here, so a fresh
                                // response always shows the full list until the user types again.
                                driver_details_adapter = new DriverDetailsAdapter(getActivity(), driverDetailsArrayList);
                                rvDriverDetailslist.setAdapter(driver_details_adapter);

                                double_tvTotalRevenue = 0;
                                integer_TotalTickets = 0;
                                integer_TotalTicketsOther = 0;

                                // Same summation as the search filter, but over every row of the
                                // response.
                                for (DriverDetailsModel drvDetailObj : driverDetailsArrayList) {
                                    double_tvTotalRevenue += Double.parseDouble(drvDetailObj.getStrDrvRev());
                                    integer_TotalTickets += Integer.parseInt(drvDetailObj.getStrDrvTickets());
                                    integer_TotalTicketsOther += Integer.parseInt(drvDetailObj.getStrDrvBoad());
                                }

                                DecimalFormat df = new DecimalFormat("#.##");
                                tvTotalRevenue.setText(String.valueOf(df.format(double_tvTotalRevenue)));
                                tvTotalTickets.setText(String.valueOf(integer_TotalTickets));
                                tvTotalOtherTickets.setText(String.valueOf(integer_TotalTicketsOther));
                            } else {
                                lyt_not_found.setVisibility(View.VISIBLE);
                                rvDriverDetailslist.setVisibility(View.GONE);
                                relTotallayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "onSuccess() EXCEPTION=>" + Log.getStackTraceString(ex));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Dismisses the loader created in onStart before deciding which message to show.
                mDialog.dismiss();
                String res = "";
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        res = new String(responseBody);
                        // Parses the body only as a check: a body that is not JSON throws, and
                        // control jumps to the catch, so no toast is shown.
                        new JSONObject(res);
                    }
                    // Status 0 means no HTTP response arrived and is reported as a network
                    // problem; only 404 and 500 get their own messages, and any other code shows
                    // nothing.
                    if (statusCode == 0) {
                        Toast.makeText(getActivity(), getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 404) {
                        Toast.makeText(getActivity(), getString(R.string.request_res_msg), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getActivity(), getString(R.string.server_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onFailure() EXCEPTION=>" + Log.getStackTraceString(ex));
                }
            }
        });
    }

    /**
     * Also sets up the shared helpers (loader, Global, preferences) that the rest of the fragment
     * relies on, which is why onCreateView calls it before anything else.
     */
    private void initViews(View v) {
        mDialog = new SimpleArcDialog(getActivity());
        global = new Global(getActivity());
        mprefs = getActivity().getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
        // Both values are read once per view creation, so a change to the stored company takes
        // effect only when the view is recreated.
        strCompanyId = mprefs.getString(AppConstant.COMPANY_ID, null);
        strCompanyname = mprefs.getString(AppConstant.COMPANY_NAME, null);
        lvFromDate = v.findViewById(R.id.lvFromDate);
        relTotallayout = v.findViewById(R.id.relTotallayout);
        tvProductFromDate = v.findViewById(R.id.tvProductFromDate);
        tvTotalRevenue = v.findViewById(R.id.tvTotalRevenue);
        tvTotalTickets = v.findViewById(R.id.tvTotalTickets);
        tvTotalOtherTickets = v.findViewById(R.id.tvTotalOtherTickets);
        tvTotaltext = v.findViewById(R.id.tvTotaltext);
        tvTotalRevenue.setTypeface(null, Typeface.BOLD);
        tvTotalTickets.setTypeface(null, Typeface.BOLD);
        tvTotalOtherTickets.setTypeface(null, Typeface.BOLD);
        tvTotaltext.setTypeface(null, Typeface.BOLD);
        tvCurrentDay = v.findViewById(R.id.tvCurrentDay);
        etSearchByDriverdetails = v.findViewById(R.id.etSearchByDriverdetails);
        tvSearchProductChart = v.findViewById(R.id.tvSearchProductChart);
        rvDriverDetailslist = v.findViewById(R.id.rvDriverDetailslist);
        lyt_not_found = v.findViewById(R.id.lyt_not_found);
        LinearLayoutManager lm_driver_details = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvDriverDetailslist.setLayoutManager(lm_driver_details);
        // Tells the RecyclerView that its size does not depend on the adapter contents, so adapter
        // swaps do not trigger a layout pass of the list itself.
        rvDriverDetailslist.setHasFixedSize(true);
        driverDetailsArrayList = new ArrayList<>();
        driverDetailsArraySearch = new ArrayList<>();
    }

    /**
     * Shows a title-less dialog that stays open when touched outside; its button is the only way
     * to retry from here.
     */
    public void retryInternet() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        Button btnRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btnRetryinternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.isNetworkAvailable()) {
                    // The retry uses whatever date the label shows at that moment, which may be a
                    // date picked after the dialog appeared.
                    String productFromDate = tvProductFromDate.getText().toString();
                    dialog.dismiss();
                    RequestParams mrequestParams = new RequestParams();
                    mrequestParams.put("sCompanyID", strCompanyId);
                    mrequestParams.put("sDate", productFromDate);
                    getDriverDetailApiCall(mrequestParams);
                } else {
                    // The dialog stays open while the network is still unavailable, so the user
                    // can press retry again.
                    Toast.makeText(getActivity(), R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement
        // OnNavigationListnetr, so mListener is never set to an unrelated context.
        if (context instanceof OnNavigationListnetr) {
            mListener = (OnNavigationListnetr) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so a detached fragment does not keep the activity alive.
        mListener = null;
    }

}
