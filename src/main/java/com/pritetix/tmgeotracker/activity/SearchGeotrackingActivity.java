/*
 * Shows a searchable list of live buses built from a JSON array cached in shared preferences, and
 * lets the user pick one. onCreate binds the views through initToolbar and adds a text watcher,
 * then starts updateUI when global.isNetworkAvailable() returns true, or waits for the retry
 * dialog to see a connection. updateUI posts a runnable that starts loadTowardsDirections at once
 * and again every 30 seconds. That task parses the cached JSON in the background, keeping rows
 * that match the current search term and radio label. On the main thread it installs the result
 * both as the shown list and as the list the text watcher filters. Picking a row from either list
 * writes that bus's ETM value to preferences, zeroes two static fields on GeotrackingliveFragment
 * and finishes the activity, and onDestroy stops the timer.
 */
package com.pritetix.tmgeotracker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.adapter.SearchGioliveAdapter;
import com.pritetix.tmgeotracker.fragment.GeotrackingliveFragment;
import com.pritetix.tmgeotracker.model.Geotracking_Live_Model;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the live bus list cached in shared preferences and filters it by the label of the
 * checked radio button ("Bus", "Route", "ETM" or "Driver"). A tapped row stores that bus's ETM
 * value under GIOTRACKLIVESELECTEDBUS, sets GeotrackingliveFragment.cameraPlaced and dataLoaded to
 * 0, and closes the screen.
 */
public class SearchGeotrackingActivity extends AppCompatActivity {

    private static final String TAG = "SearchGeotrackingActivity";
    /**
     * Progress dialog; each refresh replaces it with a new one in onPreExecute and dismisses it in
     * onPostExecute.
     */
    SimpleArcDialog mDialog;
    Global global;
    SharedPreferences mprefs;
    RecyclerView rv_Gio_Live_Bus_List;
    EditText edt_Search;
    Toolbar mToolbar;
    RadioGroup rad_Searchany;
    RadioButton rad_but_Search_Filter;
    /**
     * Raw JSON array text, read from preferences at the start of each refresh; null when nothing
     * is cached under GIOTRACKLIVEDATA.
     */
    String strGioLiveData;
    /**
     * Last list a refresh loaded, which the text watcher filters. When a search term was set at
     * refresh time it already holds only the rows matching that term, so keystrokes then filter
     * that narrower set until the next refresh.
     */
    ArrayList<Geotracking_Live_Model> buslIst = new ArrayList<>();
    /**
     * Starts empty, so refreshes load every row until the user types. It is set only in
     * onTextChanged, after strRadSearchResult, so a non-empty value always comes with a label.
     */
    String strSearch = "";
    String strRadSearchResult;
    SearchGioliveAdapter giolivemyadptr;
    /**
     * Rows matching the text watcher's last filter. The click listeners read this field at click
     * time, and each keystroke installs an adapter built from the same list, so a clicked position
     * lines up with it.
     */
    ArrayList<Geotracking_Live_Model> listuserresults = new ArrayList<>();
    /**
     * Both are created in updateUI and stay null if the first load never starts; onDestroy uses
     * them to cancel the pending refresh.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_geotracking);
        // Must run first: it finds rad_Searchany and edt_Search and creates global and mprefs, all
        // of which are used just below.
        this.initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.search_bus));
        }
        rad_Searchany.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only records the label, which the next refresh uses to filter; the shown list is
                // not filtered again until the text changes or the next refresh runs.
                int checkedRadio = rad_Searchany.getCheckedRadioButtonId();
                rad_but_Search_Filter = findViewById(checkedRadio);
                strRadSearchResult = rad_but_Search_Filter.getText().toString();
            }
        });

        edt_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The label is read again on every keystroke, so the branch below always follows
                // the button checked at that moment.
                int checkedRadio = rad_Searchany.getCheckedRadioButtonId();
                rad_but_Search_Filter = findViewById(checkedRadio);
                strRadSearchResult = rad_but_Search_Filter.getText().toString();
                strSearch = edt_Search.getText().toString();
                // Results are rebuilt from the whole of buslIst each time, not narrowed from the
                // previous results, so deleting characters widens the matches again.
                listuserresults.clear();
                listuserresults = new ArrayList<>();
                // Labels are compared by their exact displayed text, so any other label leaves the
                // list unchanged. Matching is a case-insensitive substring test: typing "ab" keeps
                // bus IDs "AB12" and "xAb", and an empty box keeps every row.
                if (rad_but_Search_Filter.getText().toString().equals("Bus")) {
                    try {
                        for (Geotracking_Live_Model geotracking_live_model : buslIst) {
                            if (geotracking_live_model.getStrBusID().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_live_model);
                        }

                        // A new adapter replaces the old one on each keystroke, and the click
                        // listener is set on each new adapter.
                        giolivemyadptr = new SearchGioliveAdapter(SearchGeotrackingActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        giolivemyadptr.setOnItemClickListener(new SearchGioliveAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int operationType) {
                                Geotracking_Live_Model model_object = listuserresults.get(position);
                                // Only operationType 1 acts; any other value is ignored. The pick
                                // stores the bus's ETM value whatever field was searched, and
                                // zeroes both static fields before finishing.
                                if (operationType == 1) {
                                    mprefs.edit().putString(AppConstant.GIOTRACKLIVESELECTEDBUS, model_object.getStrBusEtm()).apply();
                                    GeotrackingliveFragment.cameraPlaced = 0;
                                    GeotrackingliveFragment.dataLoaded = 0;
                                    finish();
                                }


                            }
                        });

                    } catch (NullPointerException exception) {
                        // A null field in any row ends the loop here, before the adapter is
                        // replaced, so the list shown before this keystroke stays on screen.
                        exception.getMessage();
                    }
                } else if (rad_but_Search_Filter.getText().toString().equals("Route")) {
                    // Same steps as the Bus branch, matched on route number; the term "7" keeps
                    // "17B" but not "21".
                    try {
                        for (Geotracking_Live_Model geotracking_live_model : buslIst) {
                            if (geotracking_live_model.getStrRouteNo().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_live_model);
                        }
                        giolivemyadptr = new SearchGioliveAdapter(SearchGeotrackingActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        giolivemyadptr.setOnItemClickListener(new SearchGioliveAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int operationType) {
                                Geotracking_Live_Model model_object = listuserresults.get(position);
                                if (operationType == 1) {
                                    mprefs.edit().putString(AppConstant.GIOTRACKLIVESELECTEDBUS, model_object.getStrBusEtm()).apply();
                                    GeotrackingliveFragment.cameraPlaced = 0;
                                    GeotrackingliveFragment.dataLoaded = 0;
                                    finish();
                                }
                            }
                        });
                    } catch (NullPointerException exception) {
                        exception.getMessage();
                    }
                } else if (rad_but_Search_Filter.getText().toString().equals("ETM")) {
                    // Same steps, matched on the ETM value, which is also the value a pick stores.
                    try {
                        for (Geotracking_Live_Model geotracking_live_model : buslIst) {
                            if (geotracking_live_model.getStrBusEtm().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_live_model);
                        }
                        giolivemyadptr = new SearchGioliveAdapter(SearchGeotrackingActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        giolivemyadptr.setOnItemClickListener(new SearchGioliveAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int operationType) {
                                Geotracking_Live_Model model_object = listuserresults.get(position);
                                if (operationType == 1) {
                                    mprefs.edit().putString(AppConstant.GIOTRACKLIVESELECTEDBUS, model_object.getStrBusEtm()).apply();
                                    GeotrackingliveFragment.cameraPlaced = 0;
                                    GeotrackingliveFragment.dataLoaded = 0;
                                    finish();
                                }
                            }
                        });
                    } catch (NullPointerException exception) {
                        exception.getMessage();
                    }
                } else if (rad_but_Search_Filter.getText().toString().equals("Driver")) {
                    // Same steps, matched on driver ID.
                    try {
                        for (Geotracking_Live_Model geotracking_live_model : buslIst) {
                            if (geotracking_live_model.getStrDriverID().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_live_model);
                        }
                        giolivemyadptr = new SearchGioliveAdapter(SearchGeotrackingActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        giolivemyadptr.setOnItemClickListener(new SearchGioliveAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int operationType) {
                                Geotracking_Live_Model model_object = listuserresults.get(position);
                                if (operationType == 1) {
                                    mprefs.edit().putString(AppConstant.GIOTRACKLIVESELECTEDBUS, model_object.getStrBusEtm()).apply();
                                    GeotrackingliveFragment.cameraPlaced = 0;
                                    GeotrackingliveFragment.dataLoaded = 0;
                                    finish();
                                }
                            }
                        });
                    } catch (NullPointerException exception) {
                        exception.getMessage();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Without a connection the first load waits for the retry dialog. The list itself is read
        // from preferences, not fetched here.
        if (global.isNetworkAvailable()) {
            updateUI();                                                                                  // check internet connection is available or not
        } else {
            this.retryInternet();
        }
    }

    /**
     * Shows a dialog that stays open while taps on its retry button find no connection, showing
     * only a toast each time. Once global.isNetworkAvailable() is true on a tap, it closes and
     * starts the refresh timer. Touching outside the dialog does not close it.
     */
    public void retryInternet() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        Button btnretrytoconnectInternet = dialog.findViewById(R.id.btnRetryinternet);
        btnretrytoconnectInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.isNetworkAvailable()) {
                    dialog.dismiss();
                    updateUI();
                } else {
                    Toast.makeText(SearchGeotrackingActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Binds the toolbar and every view, creates the preferences and Global, and gives the list a
     * vertical LinearLayoutManager. Everything else in the activity relies on these being set.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mDialog = new SimpleArcDialog(this);
        global = new Global(this);
        // The same prefs file holds both the cached live data and the selected bus.
        mprefs = getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
        rad_Searchany = findViewById(R.id.tgSerchanyOne);
        edt_Search = findViewById(R.id.etSearchGioLiveBus);
        rv_Gio_Live_Bus_List = findViewById(R.id.rvGioLiveBusList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv_Gio_Live_Bus_List.setLayoutManager(llm);
        // Tells the RecyclerView its own size does not change with the adapter's contents.
        rv_Gio_Live_Bus_List.setHasFixedSize(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The visible title is a TextView inside the toolbar layout, set here alongside the
            // action bar title from onCreate.
            TextView tvtoolbtartitle = mToolbar.findViewById(R.id.tvtoolbartitle);
            tvtoolbtartitle.setText(getString(R.string.search_geotracking_live));
        }
    }

    public void updateUI() {
        // The Handler is bound to the thread calling updateUI, which is the main thread for both
        // callers, so every AsyncTask is started from the main thread.
        handler = new Handler();
        // reload the live data now and then every 30 seconds
        runnable = new Runnable() {
            public void run() {
                try {
                    new loadTowardsDirections().execute();
                    // Rescheduling follows execute and is repeated in the catch, so a failed start
                    // is still retried 30 seconds later.
                    handler.postDelayed(runnable, 30000L);
                } catch (Exception ex) {
                    handler.postDelayed(runnable, 30000L);
                }
            }
        };
        // A zero delay runs the first load on the next pass of the message loop, after the current
        // callback returns.
        handler.postDelayed(runnable, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null when the network check failed and the retry dialog never found a
        // connection; removing the runnable ends the 30-second chain.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so leaving this way gets the same
        // slide animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Follows super.onBackPressed(), which finishes the activity. Picking a row calls finish()
        // directly and does not get this animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * One refresh: reads the cached JSON on the main thread, parses it in the background, then
     * shows the rows and makes them the activity's search list. updateUI creates a new instance
     * for every run, since an AsyncTask can execute only once.
     */
    private class loadTowardsDirections extends AsyncTask<Void, Void, String> {
        /**
         * Number of entries in the parsed array; zero skips the loop and yields an empty list.
         */
        int arraySize = 0;
        // This run's own list: filled in the background, then handed to the screen in
        // onPostExecute, so the list shown and searched never changes on another thread.
        ArrayList<Geotracking_Live_Model> buslIst = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it stays until onPostExecute dismisses it.
            mDialog = new SimpleArcDialog(SearchGeotrackingActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(SearchGeotrackingActivity.this));
            mDialog.setCancelable(false);
            mDialog.show();
            // Read on the main thread so that doInBackground only has to parse a string.
            strGioLiveData = mprefs.getString(AppConstant.GIOTRACKLIVEDATA, null);
            // Each run fills a new list, so each refresh replaces the old entries instead of
            // appending to them.
            buslIst.clear();
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                // Malformed text throws here and is caught below, leaving the list empty.
                JSONArray jsonArray = new JSONArray(strGioLiveData);
                arraySize = jsonArray.length();
                if (arraySize > 0) {
                    // Each kept entry becomes one model with seventeen string fields copied.
                    // getString throws if any key is missing, which ends the whole loop in the
                    // catch below, keeping the rows added before it.
                    for (int i = 0; i < arraySize; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Geotracking_Live_Model model_object = new Geotracking_Live_Model();
                        // With no search term every row is kept; otherwise only rows whose field
                        // for the checked label contains the term.
                        if (strSearch.isEmpty()) {
                            model_object.setStrBusEtm(jsonObject.getString("BusEtm"));
                            model_object.setStrFleet_Reg_No(jsonObject.getString("Fleet_Reg_No"));
                            model_object.setStrFleet_Bus_No(jsonObject.getString("Fleet_Bus_No"));
                            model_object.setStrJourneyOnTime(jsonObject.getString("JourneyOnTime"));
                            model_object.setStrJourneyNo(jsonObject.getString("JourneyNo"));
                            model_object.setStrColourCode(jsonObject.getString("ColourCode"));
                            model_object.setStrDriverID(jsonObject.getString("DriverID"));
                            model_object.setStrRouteNo(jsonObject.getString("RouteNo"));
                            model_object.setStrLat(jsonObject.getString("Lat"));
                            model_object.setStrLng(jsonObject.getString("Lng"));
                            model_object.setStrBusID(jsonObject.getString("BusID"));
                            model_object.setStrETMSn(jsonObject.getString("ETMSn"));
                            model_object.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                            model_object.setStrDtDiff(jsonObject.getString("DtDiff"));
                            model_object.setStrDirecation(jsonObject.getString("Direcation"));
                            model_object.setStrSessVehId(jsonObject.getString("SessVehId"));
                            model_object.setStrIdealIMachineImage(jsonObject.getString("IdealIMachineImage"));
                            buslIst.add(model_object);
                        } else if (strRadSearchResult.equals("Bus")) {
                            // A case-insensitive substring match, as in the text watcher.
                            if (jsonObject.getString("BusID").toLowerCase().contains(strSearch.toLowerCase())) {
                                model_object.setStrBusEtm(jsonObject.getString("BusEtm"));
                                model_object.setStrFleet_Reg_No(jsonObject.getString("Fleet_Reg_No"));
                                model_object.setStrFleet_Bus_No(jsonObject.getString("Fleet_Bus_No"));
                                model_object.setStrJourneyOnTime(jsonObject.getString("JourneyOnTime"));
                                model_object.setStrJourneyNo(jsonObject.getString("JourneyNo"));
                                model_object.setStrColourCode(jsonObject.getString("ColourCode"));
                                model_object.setStrDriverID(jsonObject.getString("DriverID"));
                                model_object.setStrRouteNo(jsonObject.getString("RouteNo"));
                                model_object.setStrLat(jsonObject.getString("Lat"));
                                model_object.setStrLng(jsonObject.getString("Lng"));
                                model_object.setStrBusID(jsonObject.getString("BusID"));
                                model_object.setStrETMSn(jsonObject.getString("ETMSn"));
                                model_object.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                                model_object.setStrDtDiff(jsonObject.getString("DtDiff"));
                                model_object.setStrDirecation(jsonObject.getString("Direcation"));
                                model_object.setStrSessVehId(jsonObject.getString("SessVehId"));
                                model_object.setStrIdealIMachineImage(jsonObject.getString("IdealIMachineImage"));
                                buslIst.add(model_object);
                            }
                        } else if (strRadSearchResult.equals("Route")) {
                            // Route filter; the term "7" keeps route "17B" but not "21".
                            if (jsonObject.getString("RouteNo").toLowerCase().contains(strSearch.toLowerCase())) {
                                model_object.setStrBusEtm(jsonObject.getString("BusEtm"));
                                model_object.setStrFleet_Reg_No(jsonObject.getString("Fleet_Reg_No"));
                                model_object.setStrFleet_Bus_No(jsonObject.getString("Fleet_Bus_No"));
                                model_object.setStrJourneyOnTime(jsonObject.getString("JourneyOnTime"));
                                model_object.setStrJourneyNo(jsonObject.getString("JourneyNo"));
                                model_object.setStrColourCode(jsonObject.getString("ColourCode"));
                                model_object.setStrDriverID(jsonObject.getString("DriverID"));
                                model_object.setStrRouteNo(jsonObject.getString("RouteNo"));
                                model_object.setStrLat(jsonObject.getString("Lat"));
                                model_object.setStrLng(jsonObject.getString("Lng"));
                                model_object.setStrBusID(jsonObject.getString("BusID"));
                                model_object.setStrETMSn(jsonObject.getString("ETMSn"));
                                model_object.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                                model_object.setStrDtDiff(jsonObject.getString("DtDiff"));
                                model_object.setStrDirecation(jsonObject.getString("Direcation"));
                                model_object.setStrSessVehId(jsonObject.getString("SessVehId"));
                                model_object.setStrIdealIMachineImage(jsonObject.getString("IdealIMachineImage"));
                                buslIst.add(model_object);
                            }
                        } else if (strRadSearchResult.equals("ETM")) {
                            // ETM filter, on the same value that a pick stores.
                            if (jsonObject.getString("BusEtm").toLowerCase().contains(strSearch.toLowerCase())) {
                                model_object.setStrBusEtm(jsonObject.getString("BusEtm"));
                                model_object.setStrFleet_Reg_No(jsonObject.getString("Fleet_Reg_No"));
                                model_object.setStrFleet_Bus_No(jsonObject.getString("Fleet_Bus_No"));
                                model_object.setStrJourneyOnTime(jsonObject.getString("JourneyOnTime"));
                                model_object.setStrJourneyNo(jsonObject.getString("JourneyNo"));
                                model_object.setStrColourCode(jsonObject.getString("ColourCode"));
                                model_object.setStrDriverID(jsonObject.getString("DriverID"));
                                model_object.setStrRouteNo(jsonObject.getString("RouteNo"));
                                model_object.setStrLat(jsonObject.getString("Lat"));
                                model_object.setStrLng(jsonObject.getString("Lng"));
                                model_object.setStrBusID(jsonObject.getString("BusID"));
                                model_object.setStrETMSn(jsonObject.getString("ETMSn"));
                                model_object.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                                model_object.setStrDtDiff(jsonObject.getString("DtDiff"));
                                model_object.setStrDirecation(jsonObject.getString("Direcation"));
                                model_object.setStrSessVehId(jsonObject.getString("SessVehId"));
                                model_object.setStrIdealIMachineImage(jsonObject.getString("IdealIMachineImage"));
                                buslIst.add(model_object);
                            }
                        } else if (strRadSearchResult.equals("Driver")) {
                            // Driver filter. With a non-empty term and a label other than these
                            // four, no branch adds anything and the list comes back empty.
                            if (jsonObject.getString("DriverID").toLowerCase().contains(strSearch.toLowerCase())) {
                                model_object.setStrBusEtm(jsonObject.getString("BusEtm"));
                                model_object.setStrFleet_Reg_No(jsonObject.getString("Fleet_Reg_No"));
                                model_object.setStrFleet_Bus_No(jsonObject.getString("Fleet_Bus_No"));
                                model_object.setStrJourneyOnTime(jsonObject.getString("JourneyOnTime"));
                                model_object.setStrJourneyNo(jsonObject.getString("JourneyNo"));
                                model_object.setStrColourCode(jsonObject.getString("ColourCode"));
                                model_object.setStrDriverID(jsonObject.getString("DriverID"));
                                model_object.setStrRouteNo(jsonObject.getString("RouteNo"));
                                model_object.setStrLat(jsonObject.getString("Lat"));
                                model_object.setStrLng(jsonObject.getString("Lng"));
                                model_object.setStrBusID(jsonObject.getString("BusID"));
                                model_object.setStrETMSn(jsonObject.getString("ETMSn"));
                                model_object.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                                model_object.setStrDtDiff(jsonObject.getString("DtDiff"));
                                model_object.setStrDirecation(jsonObject.getString("Direcation"));
                                model_object.setStrSessVehId(jsonObject.getString("SessVehId"));
                                model_object.setStrIdealIMachineImage(jsonObject.getString("IdealIMachineImage"));
                                buslIst.add(model_object);
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // Any failure ends parsing early; the rows collected so far are still shown by
                // onPostExecute.
                exception.printStackTrace();
            }
            // The return value is unused; the rows reach onPostExecute through this task's buslIst
            // field.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Closes the progress dialog shown in onPreExecute.
                mDialog.dismiss();
                // The activity's list now refers to this run's list, so later keystrokes filter
                // the newest data.
                SearchGeotrackingActivity.this.buslIst = buslIst;
                // Every refresh replaces any text-watcher results on screen with this run's list,
                // which was filtered by the term and label in effect when the run started.
                giolivemyadptr = new SearchGioliveAdapter(SearchGeotrackingActivity.this, buslIst);
                rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                giolivemyadptr.setOnItemClickListener(new SearchGioliveAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, int operationType) {
                        // position indexes this run's list, which is the list the adapter just
                        // installed was built from.
                        Geotracking_Live_Model model_object = buslIst.get(position);
                        if (operationType == 1) {
                            mprefs.edit().putString(AppConstant.GIOTRACKLIVESELECTEDBUS, model_object.getStrBusEtm()).apply();
                            GeotrackingliveFragment.cameraPlaced = 0;
                            GeotrackingliveFragment.dataLoaded = 0;
                            finish();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

}
