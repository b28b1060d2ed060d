/*
 * Lets the user pick a date, downloads that day's offline geotracking rows, and shows them in a
 * list that can be narrowed by bus, route, ETM or driver. onCreate wires the views and listeners,
 * then starts a loadTowardsDirections run at once if the network is up; otherwise it shows a retry
 * dialog that starts the run later. The task fills its own list off the UI thread and, in
 * onPostExecute, makes it the activity's buslIst. Each keystroke then filters buslIst locally into
 * listuserresults. Tapping a row saves its fields and the date to shared preferences, resets
 * static playback flags on GeotrackingoffFragment, and finishes the screen.
 */
package com.pritetix.tmgeotracker.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.adapter.SearchGiooffAdapter;
import com.pritetix.tmgeotracker.fragment.GeotrackingoffFragment;
import com.pritetix.tmgeotracker.model.Geotracking_Off_Model;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.DateTimeUtils;
import com.pritetix.tmgeotracker.utils.Global;
import com.pritetix.tmgeotracker.utils.RequestMethod;
import com.pritetix.tmgeotracker.utils.RestClient;
import com.pritetix.tmgeotracker.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state runs through the fields: str_To_Date is written by the date picker, read by the
 * download and saved on selection, while buslIst is replaced only by onPostExecute and read by the
 * keystroke filter.
 */
public class SearchGeoOfflineActivity extends AppCompatActivity {
    private static final String TAG = "SearchGeoOfflineActivity";
    /**
     * Adapter currently attached to the list; a new one is built on every download and on every
     * filter pass, so item click listeners must be set again each time.
     */
    SearchGiooffAdapter giolivemyadptr;

    RecyclerView rv_Gio_Live_Bus_List;
    EditText edt_Search;
    RadioButton rad_but_Search_Filter;
    RadioGroup rad_Searchany;
    /**
     * Rows of buslIst that match the current search text; the keystroke filter's click handler
     * indexes this list by position, since it is what that adapter shows.
     */
    ArrayList<Geotracking_Off_Model> listuserresults = new ArrayList<>();
    /**
     * Full row list from the latest completed download, swapped in whole by onPostExecute rather
     * than filled in place.
     */
    ArrayList<Geotracking_Off_Model> buslIst = new ArrayList<>();
    /**
     * strSearch holds the last typed text and str_To_Date the chosen day as shown on screen; the
     * background download reads both to build its query and to pre-filter rows.
     */
    String strSearch = "", str_To_Date = "";
    SharedPreferences mprefs;
    /**
     * strRadSearchResult is the label of the checked radio button, set by the radio and text
     * listeners; strRtigdb is loaded from preferences just before each download and sent as the
     * sRTIGDB query value.
     */
    String strRadSearchResult, strRtigdb = "";
    LinearLayout lvFromDate,llSearch;
    TextView tvProductFromDate;
    TextView tvCurrentDay,lblOffline,tvSearchProductChart;
    Global global;
    private Toolbar mToolbar;

    /**
     * Builds the screen, restores or defaults the date, attaches listeners, and starts the first
     * download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_geotracking_off);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((TextView) mToolbar.findViewById(R.id.tvtoolbartitle)).setText(getString(R.string.search_geotracking_offline));
        }
        // Must run before the preference read below, because initViews is where mprefs and global
        // are assigned; calling them first would hit null fields.
        initViews();
        Calendar mcurrentDate = Calendar.getInstance();
        // A date saved by an earlier row selection wins over today, so returning to this screen
        // shows the same day again.
        if (mprefs.getString(AppConstant.GIOTRACKOFFDATE, "").equals("")) {
            // No saved date: the field and label start at today, and this string is what the
            // download sends as sDate.
            str_To_Date = DateTimeUtils.getFromDate(mcurrentDate.getTime());
            tvProductFromDate.setText(str_To_Date);
            tvCurrentDay.setText(DateTimeUtils.getTodayDayGeo());
        } else {
            // Saved date: it is parsed back only to work out the weekday label, while the saved
            // string itself is shown unchanged and used for the query.
            str_To_Date = mprefs.getString(AppConstant.GIOTRACKOFFDATE, "");
            mcurrentDate.setTime(DateTimeUtils.getDate(str_To_Date));
            tvCurrentDay.setText(DateTimeUtils.getTodayDay(mcurrentDate.getTime()));
            tvProductFromDate.setText(str_To_Date);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_Gio_Live_Bus_List.setLayoutManager(linearLayoutManager);
        // Rows do not change the RecyclerView's own size, letting it skip relayout when the
        // adapter changes.
        rv_Gio_Live_Bus_List.setHasFixedSize(true);
        // On a new radio choice the search box is emptied, so stale text from another field kind
        // is not applied to the new one.
        rad_Searchany.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Setting the text fires the TextWatcher below, which re-filters with an empty
                // query; since every string contains "", all rows of buslIst come back.
                edt_Search.setText("");
                // get selected radio button from radioGroup
                int selectedId = rad_Searchany.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                rad_but_Search_Filter = findViewById(selectedId);
                strRadSearchResult = rad_but_Search_Filter.getText().toString();
            }

        });
        // Re-runs the download for the current date and search state; with no network the tap does
        // nothing, and no retry dialog is shown.
        tvSearchProductChart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (global.isNetworkAvailable()) {
                    new loadTowardsDirections().execute();
                }
            }
        });
        // Opens a date picker that starts on the day in str_To_Date; choosing a day only updates
        // the date and labels, and the search button must be tapped to fetch that day.
        lvFromDate.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // Both branches take the same steps, so the saved-date check does not change how
                // the picker behaves.
                if (mprefs.getString(AppConstant.GIOTRACKOFFDATE, "").equals("")) {
                    final Calendar myCalendar = Calendar.getInstance();
                    Date date = new Date();
                    // The pattern must match what DateTimeUtils.getFromDate produces, since
                    // str_To_Date is parsed with it; on a mismatch the ParseException is only
                    // logged and the picker opens on today, the default value of date.
                    SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                    try {
                        date = format.parse(str_To_Date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    myCalendar.setTime(date);
                    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // myCalendar still carries the time of day from the parsed or current
                            // date; only year, month and day are replaced before formatting.
                            str_To_Date = DateTimeUtils.getFromDate(myCalendar.getTime());
                            tvProductFromDate.setText(str_To_Date);
                            tvCurrentDay.setText(DateTimeUtils.getTodayDay(myCalendar.getTime()));
                        }
                    };
                    // DatePickerDialog takes a zero-based month, matching Calendar.MONTH, so no
                    // adjustment is needed in either direction.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(SearchGeoOfflineActivity.this, dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                    // Caps the picker at the current moment so no future day can be chosen.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                } else {
                    // Same steps as the branch above, starting from str_To_Date, which already
                    // holds the restored date when one was saved.
                    final Calendar myCalendar = Calendar.getInstance();
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                    try {
                        date = format.parse(str_To_Date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    myCalendar.setTime(date);

                    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            str_To_Date = DateTimeUtils.getFromDate(myCalendar.getTime());
                            tvProductFromDate.setText(str_To_Date);
                            tvCurrentDay.setText(DateTimeUtils.getTodayDay(myCalendar.getTime()));
                        }
                    };
                    DatePickerDialog datePickerDialog = new DatePickerDialog(SearchGeoOfflineActivity.this, dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
            }
        });
        // Only onTextChanged does work; the other two callbacks are required by the interface.
        edt_Search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Filtering runs locally over buslIst, the rows from the last download, with no
            // network call. A row matches when the lowercased field of the chosen kind contains
            // the lowercased typed text.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //Get The selected radio button on radiogroup
                int selectedId = rad_Searchany.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                rad_but_Search_Filter = findViewById(selectedId);
                strRadSearchResult = rad_but_Search_Filter.getText().toString();
                // Stored so that a later download run also pre-filters its rows by this text.
                strSearch = edt_Search.getText().toString();
                // Clearing empties the list the current adapter holds; a fresh list is then built
                // so the new adapter and the click handler below share the same new list.
                listuserresults.clear();
                listuserresults = new ArrayList<>();
                // Branches compare against the radio button's visible label, so any label other
                // than these four exact strings matches no branch and leaves the shown list
                // unchanged.
                if (rad_but_Search_Filter.getText().toString().equals("Bus")) {
                    try {
                        for (Geotracking_Off_Model geotracking_off_model : buslIst) {
                            // Substring match ignoring case: typing "12" keeps bus IDs such as
                            // "A12" and "120" but drops "A21".
                            if (geotracking_off_model.getStrBusID().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_off_model);
                        }
                        // A new adapter is attached on each keystroke, so the click listener must
                        // be set on it here, or taps on filtered rows would do nothing.
                        giolivemyadptr = new SearchGiooffAdapter(SearchGeoOfflineActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        // Selecting a row hands its journey to the offline tracking screen through
                        // preferences and then closes this activity.
                        giolivemyadptr.setOnItemClickListener(new SearchGiooffAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View itemView, int viewType) {
                                // Handle view type
                                Geotracking_Off_Model geotracking_off_model = listuserresults.get(position);
                                // Only view type 1 acts on a tap; any other type is ignored.
                                if (viewType == 1) {
                                    // Each put makes its own editor and apply, so the values are
                                    // written one by one, with GIOTRACKOFFDATE restoring this day
                                    // in onCreate next time.
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFJOURNEYID, geotracking_off_model.getStrJourneyId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFSESONVHID, geotracking_off_model.getStrSessVehId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFDATE, str_To_Date).apply();
                                    mprefs.edit().putString(AppConstant.OFF_BUS, geotracking_off_model.getStrBusID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ETM, geotracking_off_model.getStrETMSn()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_DRIVER, geotracking_off_model.getStrDriverID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ROUTE, geotracking_off_model.getStrRouteNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_JOURNEY, geotracking_off_model.getStrJourneyNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ON, geotracking_off_model.getStrJourneyOnTime()).apply();
                                    // Static fields on the fragment are reset so it reloads and
                                    // restarts playback for the new journey instead of keeping the
                                    // old marker and play state.
                                    GeotrackingoffFragment.allowRefresh = true;
                                    GeotrackingoffFragment.seekMarkerAdded = 0;
                                    GeotrackingoffFragment.playing = 0;
                                    // Closes this screen; the saved preferences are what pass the
                                    // selection back.
                                    finish();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        // Any NullPointerException in the loop, for example from a row whose field
                        // is null, is swallowed here, and the adapter swap above it is skipped.
                        e.getMessage();
                    }
                } else if (rad_but_Search_Filter.getText().toString().equals("Route")) {
                    try {
                        for (Geotracking_Off_Model geotracking_off_model : buslIst) {
                            // Case-ignoring substring match on the route number, e.g. "5" matches
                            // "15" and "5A".
                            if (geotracking_off_model.getStrRouteNo().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_off_model);
                        }
                        giolivemyadptr = new SearchGiooffAdapter(SearchGeoOfflineActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        giolivemyadptr.setOnItemClickListener(new SearchGiooffAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View itemView, int viewType) {
                                // Handle view type
                                Geotracking_Off_Model geotracking_off_model = listuserresults.get(position);
                                if (viewType == 1) {
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFJOURNEYID, geotracking_off_model.getStrJourneyId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFSESONVHID, geotracking_off_model.getStrSessVehId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFDATE, str_To_Date).apply();
                                    mprefs.edit().putString(AppConstant.OFF_BUS, geotracking_off_model.getStrBusID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ETM, geotracking_off_model.getStrETMSn()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_DRIVER, geotracking_off_model.getStrDriverID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ROUTE, geotracking_off_model.getStrRouteNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_JOURNEY, geotracking_off_model.getStrJourneyNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ON, geotracking_off_model.getStrJourneyOnTime()).apply();
                                    GeotrackingoffFragment.allowRefresh = true;
                                    GeotrackingoffFragment.seekMarkerAdded = 0;
                                    GeotrackingoffFragment.playing = 0;
                                    finish();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        e.getMessage();
                    }
                } else if (rad_but_Search_Filter.getText().toString().equals("ETM")) {
                    try {
                        for (Geotracking_Off_Model geotracking_off_model : buslIst) {
                            // Case-ignoring substring match on getStrETMSn.
                            if (geotracking_off_model.getStrETMSn().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_off_model);
                        }
                        giolivemyadptr = new SearchGiooffAdapter(SearchGeoOfflineActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        giolivemyadptr.setOnItemClickListener(new SearchGiooffAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View itemView, int viewType) {
                                // Handle view type
                                Geotracking_Off_Model geotracking_off_model = listuserresults.get(position);
                                if (viewType == 1) {
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFJOURNEYID, geotracking_off_model.getStrJourneyId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFSESONVHID, geotracking_off_model.getStrSessVehId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFDATE, str_To_Date).apply();
                                    mprefs.edit().putString(AppConstant.OFF_BUS, geotracking_off_model.getStrBusID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ETM, geotracking_off_model.getStrETMSn()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_DRIVER, geotracking_off_model.getStrDriverID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ROUTE, geotracking_off_model.getStrRouteNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_JOURNEY, geotracking_off_model.getStrJourneyNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ON, geotracking_off_model.getStrJourneyOnTime()).apply();
                                    GeotrackingoffFragment.allowRefresh = true;
                                    GeotrackingoffFragment.seekMarkerAdded = 0;
                                    GeotrackingoffFragment.playing = 0;
                                    finish();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        e.getMessage();
                    }
                } else if (rad_but_Search_Filter.getText().toString().equals("Driver")) {
                    try {
                        for (Geotracking_Off_Model geotracking_off_model : buslIst) {
                            // Case-ignoring substring match on getStrDriverID.
                            if (geotracking_off_model.getStrDriverID().toLowerCase().contains(s.toString().toLowerCase()))
                                listuserresults.add(geotracking_off_model);
                        }
                        giolivemyadptr = new SearchGiooffAdapter(SearchGeoOfflineActivity.this, listuserresults);
                        rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                        giolivemyadptr.setOnItemClickListener(new SearchGiooffAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View itemView, int viewType) {
                                // Handle view type
                                Geotracking_Off_Model geotracking_off_model = listuserresults.get(position);
                                if (viewType == 1) {
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFJOURNEYID, geotracking_off_model.getStrJourneyId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFSESONVHID, geotracking_off_model.getStrSessVehId()).apply();
                                    mprefs.edit().putString(AppConstant.GIOTRACKOFFDATE, str_To_Date).apply();
                                    mprefs.edit().putString(AppConstant.OFF_BUS, geotracking_off_model.getStrBusID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ETM, geotracking_off_model.getStrETMSn()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_DRIVER, geotracking_off_model.getStrDriverID()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ROUTE, geotracking_off_model.getStrRouteNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_JOURNEY, geotracking_off_model.getStrJourneyNo()).apply();
                                    mprefs.edit().putString(AppConstant.OFF_ON, geotracking_off_model.getStrJourneyOnTime()).apply();
                                    GeotrackingoffFragment.allowRefresh = true;
                                    GeotrackingoffFragment.seekMarkerAdded = 0;
                                    GeotrackingoffFragment.playing = 0;
                                    finish();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        e.getMessage();
                    }
                }


            }
        });
        // First load happens as soon as the screen opens; without network the user gets the retry
        // dialog instead of an empty list.
        if (global.isNetworkAvailable()) {
            new loadTowardsDirections().execute();
        } else {
            retryInternet();
        }
    }

    /**
     * Shows a blocking dialog that stays open until a retry succeeds in finding a network.
     */
    public void retryInternet() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close it; the retry button is the way out once the network
        // returns.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        Button btnRetry = dialog.findViewById(R.id.btnRetryinternet);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only when the network is found, then a fresh download
                // starts; otherwise a toast is shown and the dialog stays.
                if (global.isNetworkAvailable()) {
                    dialog.dismiss();
                    new loadTowardsDirections().execute();
                } else {
                    Toast.makeText(SearchGeoOfflineActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Looks up views and creates global and mprefs; onCreate depends on this running before it
     * reads preferences.
     */
    private void initViews() {
        global = new Global(this);
        // Same preference file the selection handlers write to and onCreate reads the saved date
        // from.
        mprefs = getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
        llSearch=findViewById(R.id.ll_search);
        lblOffline=findViewById(R.id.lbl_offline);
        rad_Searchany = findViewById(R.id.tgSerchanyOne);
        edt_Search = findViewById(R.id.etSearchGioLiveBus);
        rv_Gio_Live_Bus_List = findViewById(R.id.rvGioLiveBusList);
        tvProductFromDate = findViewById(R.id.tvProductFromDate);
        tvCurrentDay = findViewById(R.id.myTextView);
        lvFromDate = findViewById(R.id.lvFromDate);
        tvSearchProductChart = findViewById(R.id.tvSearchProductChart);
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed so it gets the same slide animation as
     * the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // Returns the superclass result even after handling home, so the event still reaches the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The transition is set right after finishing so the exit slides to the right.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Downloads the chosen day's rows and optionally pre-filters them by the current search text;
     * run through execute() on each fetch, with a new instance every time.
     */
    private class loadTowardsDirections extends AsyncTask<Void, Void, String> {
        /**
         * Number of rows in the response array, set during parsing.
         */
        int arraySize = 0;
        // This run's own list: filled in the background, then handed to the screen in
        // onPostExecute, so the list shown and searched never changes on another thread.
        ArrayList<Geotracking_Off_Model> buslIst = new ArrayList<>();
        /**
         * Runs on the UI thread before the background step, so the preference read happens here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the progress dialog is up and this run's
            // buslIst is empty before the background fetch starts.
            Utils.showProgress(SearchGeoOfflineActivity.this, "Loading");
            buslIst.clear();
            // The value read here is what doInBackground puts into the query; with no stored value
            // the field is null and its string form goes into the query.
            strRtigdb = mprefs.getString(AppConstant.RTIGDB, null);
        }
        /**
         * Fetches and parses rows off the UI thread into this task's own buslIst; the return value
         * is always null and is not used.
         */
        @Override
        protected String doInBackground(Void... voids) {
            // The date goes in as shown on screen, with each space turned into %20, so a value
            // shaped like "dd MMMM yyyy" carries two encoded spaces; the other filter parameters
            // are left empty and filtering is done here instead.
            String getBusList = "https://api.busdata.example/Tracking/GeoTrackingOffline?sRTIGDB=" + strRtigdb + "&sBusID=&sRouteNo=&sDriverID=&sDate=" + str_To_Date.replaceAll(" ", "%20") + "&sETMSrno=";
            try {
                // The outer catch covers any failure in building the client, so the task still
                // reaches onPostExecute with an empty list.
                RestClient client = new RestClient(getBusList);
                try {
                    // A failed request is only logged; parsing still runs on whatever getResponse
                    // returns and fails there if it is not a JSON object.
                    client.Execute(RequestMethod.GET);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String response = client.getResponse();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The rows sit under the "Glist" key; reading it as a string and parsing it
                    // again as an array handles it when it is a real JSON array.
                    String data = jsonObject.getString("Glist");
                    JSONArray jsonArray = new JSONArray(data);
                    arraySize = jsonArray.length();
                    buslIst.clear();
                    // An empty array leaves the list empty, which onPostExecute shows as the
                    // offline label.
                    if (arraySize > 0) {
                        for (int i = 0; i < arraySize; i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Geotracking_Off_Model geotracking_off_model = new Geotracking_Off_Model();
                            // With no search text every row is kept; otherwise only rows whose
                            // chosen field contains the text are kept, and their other fields are
                            // read only then.
                            if (strSearch.isEmpty()) {
                                geotracking_off_model.setStrFleet_Reg_No(jsonObject1.getString("Fleet_Reg_No"));
                                geotracking_off_model.setStrDriverID(jsonObject1.getString("DriverID"));
                                geotracking_off_model.setStrBusID(jsonObject1.getString("BusID"));
                                geotracking_off_model.setStrRouteNo(jsonObject1.getString("RouteNo"));
                                geotracking_off_model.setStrETMSn(jsonObject1.getString("ETMSn"));
                                geotracking_off_model.setStrJourneyNo(jsonObject1.getString("JourneyNo"));
                                geotracking_off_model.setStrSessVehId(jsonObject1.getString("SessVehId"));
                                geotracking_off_model.setStrJourneyId(jsonObject1.getString("JourneyId"));
                                geotracking_off_model.setStrDirecation(jsonObject1.getString("Direcation"));
                                geotracking_off_model.setStrJourneyOnTime(jsonObject1.getString("JourneyOnTime"));
                                geotracking_off_model.setStrJourneyOfftime(jsonObject1.getString("JourneyOfftime"));
                                // Each row needs all eleven keys; org.json's getString throws on a
                                // missing one, the catch below logs it, and the rows parsed before
                                // it are kept.
                                buslIst.add(geotracking_off_model);

                            } else if (strRadSearchResult.equals("Bus")) {
                                // Like the keystroke filter, this match ignores case.
                                if (jsonObject1.getString("BusID").toLowerCase().contains(strSearch.toLowerCase())) {
                                    geotracking_off_model.setStrFleet_Reg_No(jsonObject1.getString("Fleet_Reg_No"));
                                    geotracking_off_model.setStrDriverID(jsonObject1.getString("DriverID"));
                                    geotracking_off_model.setStrBusID(jsonObject1.getString("BusID"));
                                    geotracking_off_model.setStrRouteNo(jsonObject1.getString("RouteNo"));
                                    geotracking_off_model.setStrETMSn(jsonObject1.getString("ETMSn"));
                                    geotracking_off_model.setStrJourneyNo(jsonObject1.getString("JourneyNo"));
                                    geotracking_off_model.setStrSessVehId(jsonObject1.getString("SessVehId"));
                                    geotracking_off_model.setStrJourneyId(jsonObject1.getString("JourneyId"));
                                    geotracking_off_model.setStrDirecation(jsonObject1.getString("Direcation"));
                                    geotracking_off_model.setStrJourneyOnTime(jsonObject1.getString("JourneyOnTime"));
                                    geotracking_off_model.setStrJourneyOfftime(jsonObject1.getString("JourneyOfftime"));
                                    buslIst.add(geotracking_off_model);
                                }
                            } else if (strRadSearchResult.equals("Route")) {
                                // Case-insensitive match on the route number.
                                if (jsonObject1.getString("RouteNo").toLowerCase().contains(strSearch.toLowerCase())) {
                                    geotracking_off_model.setStrFleet_Reg_No(jsonObject1.getString("Fleet_Reg_No"));
                                    geotracking_off_model.setStrDriverID(jsonObject1.getString("DriverID"));
                                    geotracking_off_model.setStrBusID(jsonObject1.getString("BusID"));
                                    geotracking_off_model.setStrRouteNo(jsonObject1.getString("RouteNo"));
                                    geotracking_off_model.setStrETMSn(jsonObject1.getString("ETMSn"));
                                    geotracking_off_model.setStrJourneyNo(jsonObject1.getString("JourneyNo"));
                                    geotracking_off_model.setStrSessVehId(jsonObject1.getString("SessVehId"));
                                    geotracking_off_model.setStrJourneyId(jsonObject1.getString("JourneyId"));
                                    geotracking_off_model.setStrDirecation(jsonObject1.getString("Direcation"));
                                    geotracking_off_model.setStrJourneyOnTime(jsonObject1.getString("JourneyOnTime"));
                                    geotracking_off_model.setStrJourneyOfftime(jsonObject1.getString("JourneyOfftime"));
                                    buslIst.add(geotracking_off_model);
                                }
                            } else if (strRadSearchResult.equals("ETM")) {
                                // Case-insensitive match on the ETM field.
                                if (jsonObject1.getString("ETMSn").toLowerCase().contains(strSearch.toLowerCase())) {
                                    geotracking_off_model.setStrFleet_Reg_No(jsonObject1.getString("Fleet_Reg_No"));
                                    geotracking_off_model.setStrDriverID(jsonObject1.getString("DriverID"));
                                    geotracking_off_model.setStrBusID(jsonObject1.getString("BusID"));
                                    geotracking_off_model.setStrRouteNo(jsonObject1.getString("RouteNo"));
                                    geotracking_off_model.setStrETMSn(jsonObject1.getString("ETMSn"));
                                    geotracking_off_model.setStrJourneyNo(jsonObject1.getString("JourneyNo"));
                                    geotracking_off_model.setStrSessVehId(jsonObject1.getString("SessVehId"));
                                    geotracking_off_model.setStrJourneyId(jsonObject1.getString("JourneyId"));
                                    geotracking_off_model.setStrDirecation(jsonObject1.getString("Direcation"));
                                    geotracking_off_model.setStrJourneyOnTime(jsonObject1.getString("JourneyOnTime"));
                                    geotracking_off_model.setStrJourneyOfftime(jsonObject1.getString("JourneyOfftime"));
                                    buslIst.add(geotracking_off_model);
                                }
                            } else if (strRadSearchResult.equals("Driver")) {
                                // Case-insensitive match on the driver ID.
                                if (jsonObject1.getString("DriverID").toLowerCase().contains(strSearch.toLowerCase())) {
                                    geotracking_off_model.setStrFleet_Reg_No(jsonObject1.getString("Fleet_Reg_No"));
                                    geotracking_off_model.setStrDriverID(jsonObject1.getString("DriverID"));
                                    geotracking_off_model.setStrBusID(jsonObject1.getString("BusID"));
                                    geotracking_off_model.setStrRouteNo(jsonObject1.getString("RouteNo"));
                                    geotracking_off_model.setStrETMSn(jsonObject1.getString("ETMSn"));
                                    geotracking_off_model.setStrJourneyNo(jsonObject1.getString("JourneyNo"));
                                    geotracking_off_model.setStrSessVehId(jsonObject1.getString("SessVehId"));
                                    geotracking_off_model.setStrJourneyId(jsonObject1.getString("JourneyId"));
                                    geotracking_off_model.setStrDirecation(jsonObject1.getString("Direcation"));
                                    geotracking_off_model.setStrJourneyOnTime(jsonObject1.getString("JourneyOnTime"));
                                    geotracking_off_model.setStrJourneyOfftime(jsonObject1.getString("JourneyOfftime"));
                                    buslIst.add(geotracking_off_model);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors end the loop early but keep the partial list, so onPostExecute
                    // still shows the rows read so far.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after the fetch, publishing the results and hiding the progress
         * dialog.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Hidden first so the dialog goes away even if the steps below throw and are
                // caught.
                Utils.hideProgress();
                // From here the keystroke filter works on this run's rows; a failed or empty run
                // therefore leaves the search with nothing to filter.
                SearchGeoOfflineActivity.this.buslIst = buslIst;
                // With rows, the search bar and list are shown and the offline label hidden; with
                // none, the reverse.
                if (buslIst.size()>0){
                    llSearch.setVisibility(View.VISIBLE);
                    rv_Gio_Live_Bus_List.setVisibility(View.VISIBLE);
                    lblOffline.setVisibility(View.GONE);
                    giolivemyadptr = new SearchGiooffAdapter(SearchGeoOfflineActivity.this, buslIst);
                    rv_Gio_Live_Bus_List.setAdapter(giolivemyadptr);
                }else {
                    // No rows: the adapter is not replaced, so the previous one, if any, stays
                    // attached to the now hidden list.
                    llSearch.setVisibility(View.GONE);
                    rv_Gio_Live_Bus_List.setVisibility(View.GONE);
                    lblOffline.setVisibility(View.VISIBLE);
                }
                // Click listener for the unfiltered list; it indexes this task's buslIst, which
                // the adapter above was built from.
                giolivemyadptr.setOnItemClickListener(new SearchGiooffAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View itemView, int viewType) {
                        // Handle view type
                        Geotracking_Off_Model geotracking_off_model = buslIst.get(position);
                        // Same hand-off as the filtered list's handler: reset the fragment's
                        // static playback state, save the row's fields and the date, then close.
                        if (viewType == 1) {
                            GeotrackingoffFragment.allowRefresh = true;
                            GeotrackingoffFragment.seekMarkerAdded = 0;
                            GeotrackingoffFragment.playing = 0;
                            // GIOTRACKOFFDATE saved here is what onCreate restores as the chosen
                            // day next time this screen opens.
                            mprefs.edit().putString(AppConstant.GIOTRACKOFFJOURNEYID, geotracking_off_model.getStrJourneyId()).apply();
                            mprefs.edit().putString(AppConstant.GIOTRACKOFFSESONVHID, geotracking_off_model.getStrSessVehId()).apply();
                            mprefs.edit().putString(AppConstant.GIOTRACKOFFDATE, str_To_Date).apply();
                            mprefs.edit().putString(AppConstant.OFF_BUS, geotracking_off_model.getStrBusID()).apply();
                            mprefs.edit().putString(AppConstant.OFF_ETM, geotracking_off_model.getStrETMSn()).apply();
                            mprefs.edit().putString(AppConstant.OFF_DRIVER, geotracking_off_model.getStrDriverID()).apply();
                            mprefs.edit().putString(AppConstant.OFF_ROUTE, geotracking_off_model.getStrRouteNo()).apply();
                            mprefs.edit().putString(AppConstant.OFF_JOURNEY, geotracking_off_model.getStrJourneyNo()).apply();
                            mprefs.edit().putString(AppConstant.OFF_ON, geotracking_off_model.getStrJourneyOnTime()).apply();
                            // The saved preferences are what carry the selection to the offline
                            // tracking screen.
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
