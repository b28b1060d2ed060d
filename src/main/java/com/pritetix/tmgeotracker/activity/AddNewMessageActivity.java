/*
 * Lets a user write a text message and send it to a chosen set of buses, routes or drivers. On
 * creation it fetches all three lists from a tracking endpoint into shared model lists. The radio
 * buttons decide which list the selection dialog opens over. Confirming the dialog turns the
 * ticked rows into a comma-joined ID string and a short label. The send button checks the network
 * and the form, then sendMessageParams builds the request and sendMessageApiCall sends it, closing
 * the screen when the reply's MsgCode is not "0". initComponent must run before any request or
 * dialog, since it creates the lists and the shared progress dialog.
 */
package com.pritetix.tmgeotracker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.adapter.AddMessageAdapter;
import com.pritetix.tmgeotracker.model.BusRouteDriverListModel;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.DateTimeUtils;
import com.pritetix.tmgeotracker.utils.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the whole screen state in fields, because the anonymous listeners set up in onCreate read
 * and write them long after onCreate returns.
 */
public class AddNewMessageActivity extends AppCompatActivity {

    Toolbar mToolbar;


    /**
     * Shows the confirmed selection and also acts as the button that opens the selection dialog.
     * Its click listener is swapped each time a radio button becomes checked, and the send check
     * treats an empty label as no selection.
     */
    TextView tvSelectOption;
    TextView tvSendnewMessage;
    TextView tvResetMessage;
    EditText etMessageOne;
    EditText etMessageTwo;

    RadioButton rbSearchBybus;
    RadioButton rbSearchByRoute;
    RadioButton rbSearchByDriver;

    /**
     * Filled by loadDriverBusRouteList and handed directly to each new adapter, so the tick state
     * kept in each model survives between dialog openings.
     */
    ArrayList<BusRouteDriverListModel> bus_list_models;
    ArrayList<BusRouteDriverListModel> driver_list_models;
    ArrayList<BusRouteDriverListModel> route_list_models;
    AddMessageAdapter add_message_adapter;
    /**
     * The selection dialog currently open. Each opening replaces it, and the close and OK handlers
     * dismiss whatever it holds at click time.
     */
    Dialog dialog;
    ListView rvSelectBusRouteDriver;

    SharedPreferences mprefs;
    /**
     * Read from preferences in onCreate and sent as sRTIGDB with both the list load and the send.
     * It is null if the preference is missing.
     */
    String strRTIGDB = "";
    String str_To_Date = "";
    String strUserId = "";
    /**
     * Comma-joined IDs built by the OK handlers and sent as sSessionVehID. The label may show a
     * count instead of this text.
     */
    String strSelectedIds = "";
    /**
     * Type code set in sendMessageParams and sent as sID.
     */
    String strSelectedId = "";

    private static final String TAG = AddNewMessageActivity.class.getSimpleName();

    Global global;

    /**
     * Progress dialog shared by both requests: created in initComponent, replaced in the list
     * load's onStart, and reused by the send's onStart.
     */
    SimpleArcDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_message);
        global = new Global(AddNewMessageActivity.this);
        mprefs = getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);

        // Both values default to null when the preference is absent, and they are passed on to the
        // requests unchanged.
        strRTIGDB = mprefs.getString(AppConstant.RTIGDB, null);
        strUserId = mprefs.getString(AppConstant.USER_ID, null);
        str_To_Date = DateTimeUtils.getCurrentDate();

        // Must run before the load below and before any listener fires, because it binds the views
        // and creates the three lists that the response handler clears and the dialogs read.
        initComponent();


        // When the device is offline at start, only the retry dialog can trigger the load. Until
        // then all three lists stay empty and the selection dialog shows no rows.
        if (global.isNetworkAvailable()) {
            RequestParams params = new RequestParams();
            // The list request carries only sRTIGDB, and retryInternetloadDriverBusRoute builds
            // the same parameters.
            params.put("sRTIGDB", strRTIGDB);
            loadDriverBusRouteList(params);
        } else {
            retryInternetloadDriverBusRoute();
        }

        // This button is checked before the radio listeners are attached, so the bus listener does
        // not fire here. The click listener set just below gives the label its initial bus-mode
        // behaviour.
        rbSearchBybus.setChecked(true);
        tvSelectOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is cleared on opening, so closing the dialog without confirming leaves
                // it empty and the send check then refuses, even though strSelectedIds still holds
                // the previous IDs.
                tvSelectOption.setText("");

                dialog = new Dialog(AddNewMessageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                dialog.setContentView(R.layout.row_selectbusroutedriver);
                ImageView ivClose = dialog.findViewById(R.id.imgClose);
                CheckBox cbSelectAll = dialog.findViewById(R.id.cbSelectAll);
                TextView tvOkSelect = dialog.findViewById(R.id.tvOkSelect);
                TextView tvResetAll = dialog.findViewById(R.id.tvResetAll);

                rvSelectBusRouteDriver = dialog.findViewById(R.id.rvSelectBusRouteDriver);
                // A fresh adapter over the same bus list each time, so rows ticked at an earlier
                // opening appear ticked again.
                add_message_adapter = new AddMessageAdapter(AddNewMessageActivity.this, bus_list_models);
                rvSelectBusRouteDriver.setAdapter(add_message_adapter);
                rvSelectBusRouteDriver.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


                // Unticks the route and driver models so a selection made in another mode does not
                // carry over. The bus ticks are kept.
                for (int i = 0; i < route_list_models.size(); i++) {
                    route_list_models.get(i).setCheck(false);
                }
                for (int i = 0; i < driver_list_models.size(); i++) {
                    driver_list_models.get(i).setCheck(false);
                }
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dialog.dismiss();
                    }
                });

                // The box's checked state has already flipped when the click arrives, so the
                // branch follows the new state; the setChecked calls re-apply that same state.
                cbSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cbSelectAll.isChecked()) {
                            add_message_adapter.selectAll();
                            cbSelectAll.setChecked(true);
                        } else {
                            add_message_adapter.unselectAll();
                            cbSelectAll.setChecked(false);
                        }
                    }
                });
                tvOkSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joins the IDs of the ticked rows in list order with commas, e.g. ticked
                        // "B1" and "B4" give "B1,B4". Up to five IDs are shown as text; six or
                        // more show only the count, e.g. "6 Selected". The label is what the send
                        // check tests, and strSelectedIds is what is sent.
                        List<BusRouteDriverListModel> values = add_message_adapter.getAdapter();
                        strSelectedIds = "";

                        // For the bus list the joined values are the BusID fields from the
                        // response, as set in loadDriverBusRouteList.
                        for (int i = 0; i < values.size(); i++) {
                            if (values.get(i).isCheck()) {
                                if (strSelectedIds.length() == 0) {
                                    strSelectedIds = values.get(i).getStrBusRouteDriverID();
                                    tvSelectOption.setText(strSelectedIds);
                                } else {
                                    strSelectedIds = strSelectedIds + "," + values.get(i).getStrBusRouteDriverID();

                                    List<String> items = Arrays.asList(strSelectedIds.split(","));
                                    // The label is rewritten for every ticked row and only the
                                    // last write remains, so with six ticked rows it passes
                                    // through the first five IDs and ends as the count.
                                    if (items.size() > 5) {
                                        tvSelectOption.setText(items.size() + " Selected");
                                    } else {
                                        tvSelectOption.setText(strSelectedIds);
                                    }
                                }
                            } else if (values.size() == 0) {
                                strSelectedIds = "";
                            }
                        }
                        // If nothing is ticked, strSelectedIds ends empty and the label keeps the
                        // empty text set when the dialog opened.
                        dialog.dismiss();
                    }
                });
                // Closes the dialog only. Ticks, strSelectedIds and the label keep their values.
                tvResetAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        // Becoming checked binds the label's click to the bus list. It also clears the label, so a
        // selection from another mode cannot be sent, but strSelectedIds keeps its value until the
        // next OK.
        rbSearchBybus.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    tvSelectOption.setText("");
                    tvSelectOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the initial listener, this one leaves the label alone on
                            // opening and clears it only on OK, so closing with the cross keeps
                            // the previous label.
                            dialog = new Dialog(AddNewMessageActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            dialog.setContentView(R.layout.row_selectbusroutedriver);
                            ImageView ivClose = dialog.findViewById(R.id.imgClose);
                            TextView tvOkSelect = dialog.findViewById(R.id.tvOkSelect);
                            TextView tvResetAll = dialog.findViewById(R.id.tvResetAll);
                            CheckBox cbSelectAll = dialog.findViewById(R.id.cbSelectAll);
                            rvSelectBusRouteDriver = dialog.findViewById(R.id.rvSelectBusRouteDriver);
                            rvSelectBusRouteDriver.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            add_message_adapter = new AddMessageAdapter(AddNewMessageActivity.this, bus_list_models);
                            rvSelectBusRouteDriver.setAdapter(add_message_adapter);
                            // Same reset as the initial bus opener: route and driver ticks are
                            // cleared and bus ticks are kept.
                            for (int i = 0; i < route_list_models.size(); i++) {
                                route_list_models.get(i).setCheck(false);
                            }
                            for (int i = 0; i < driver_list_models.size(); i++) {
                                driver_list_models.get(i).setCheck(false);
                            }
                            cbSelectAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cbSelectAll.isChecked()) {
                                        add_message_adapter.selectAll();
                                        cbSelectAll.setChecked(true);
                                    } else {
                                        add_message_adapter.unselectAll();
                                        cbSelectAll.setChecked(false);
                                    }
                                }
                            });
                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    dialog.dismiss();
                                }
                            });
                            tvOkSelect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same join as the initial OK handler, but the label is
                                    // cleared first, so confirming with nothing ticked leaves both
                                    // the label and strSelectedIds empty.
                                    List<BusRouteDriverListModel> values = add_message_adapter.getAdapter();
                                    strSelectedIds = "";
                                    tvSelectOption.setText("");

                                    for (int i = 0; i < values.size(); i++) {
                                        if (values.get(i).isCheck()) {
                                            if (strSelectedIds.length() == 0) {
                                                strSelectedIds = values.get(i).getStrBusRouteDriverID();
                                                tvSelectOption.setText(strSelectedIds);
                                            } else {
                                                strSelectedIds = strSelectedIds + "," + values.get(i).getStrBusRouteDriverID();

                                                List<String> items = Arrays.asList(strSelectedIds.split(","));
                                                if (items.size() > 5) {
                                                    tvSelectOption.setText(items.size() + " Selected");
                                                } else {
                                                    tvSelectOption.setText(strSelectedIds);
                                                }
                                            }
                                        } else if (values.size() == 0) {
                                            strSelectedIds = "";
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                            tvResetAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    });
                }
            }
        });

        // Becoming checked binds the label to the route list. Route ticks from an earlier opening
        // stay, while bus and driver ticks are cleared at each opening.
        rbSearchByRoute.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSelectOption.setText("");
                    tvSelectOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog = new Dialog(AddNewMessageActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            dialog.setContentView(R.layout.row_selectbusroutedriver);
                            ImageView ivClose = dialog.findViewById(R.id.imgClose);
                            TextView tvOkSelect = dialog.findViewById(R.id.tvOkSelect);
                            TextView tvResetAll = dialog.findViewById(R.id.tvResetAll);

                            CheckBox cbSelectAll = dialog.findViewById(R.id.cbSelectAll);
                            rvSelectBusRouteDriver = dialog.findViewById(R.id.rvSelectBusRouteDriver);
                            rvSelectBusRouteDriver.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            add_message_adapter = new AddMessageAdapter(AddNewMessageActivity.this, route_list_models);
                            rvSelectBusRouteDriver.setAdapter(add_message_adapter);


                            for (int i = 0; i < bus_list_models.size(); i++) {
                                bus_list_models.get(i).setCheck(false);
                            }
                            for (int i = 0; i < driver_list_models.size(); i++) {
                                driver_list_models.get(i).setCheck(false);
                            }
                            // Unticks the check box in each row view the list holds at this
                            // moment. Each row root must be a LinearLayout containing a
                            // cbSelectOption view, or this loop throws.
                            for (int i = 0; i < rvSelectBusRouteDriver.getChildCount(); i++) {
                                LinearLayout layout = (LinearLayout) rvSelectBusRouteDriver.getChildAt(i);
                                CheckBox cbSelectOption = layout.findViewById(R.id.cbSelectOption);
                                cbSelectOption.setChecked(false);
                            }
                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    dialog.dismiss();
                                }
                            });

                            cbSelectAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cbSelectAll.isChecked()) {
                                        add_message_adapter.selectAll();
                                        cbSelectAll.setChecked(true);
                                    } else {
                                        add_message_adapter.unselectAll();
                                        cbSelectAll.setChecked(false);
                                    }
                                }
                            });
                            tvOkSelect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the adapter's list at click time. The joined IDs here
                                    // are the RouteNo values from the response.
                                    List<BusRouteDriverListModel> values = add_message_adapter.getAdapter();
                                    strSelectedIds = "";
                                    tvSelectOption.setText("");

                                    for (int i = 0; i < values.size(); i++) {
                                        if (values.get(i).isCheck()) {
                                            if (strSelectedIds.length() == 0) {
                                                strSelectedIds = values.get(i).getStrBusRouteDriverID();
                                                tvSelectOption.setText(strSelectedIds);
                                            } else {
                                                strSelectedIds = strSelectedIds + "," + values.get(i).getStrBusRouteDriverID();

                                                List<String> items = Arrays.asList(strSelectedIds.split(","));
                                                if (items.size() > 5) {
                                                    tvSelectOption.setText(items.size() + " Selected");
                                                } else {
                                                    tvSelectOption.setText(strSelectedIds);
                                                }
                                            }
                                        } else if (values.size() == 0) {
                                            strSelectedIds = "";
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                            tvResetAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    });
                }
            }
        });

        // Binds the label to the driver list, which keeps its own ticks while bus and route ticks
        // are cleared at each opening. Unlike the route opener, it does not touch the row views.
        rbSearchByDriver.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    tvSelectOption.setText("");
                    tvSelectOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog = new Dialog(AddNewMessageActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            dialog.setContentView(R.layout.row_selectbusroutedriver);
                            ImageView ivClose = dialog.findViewById(R.id.imgClose);
                            TextView tvOkSelect = dialog.findViewById(R.id.tvOkSelect);
                            TextView tvResetAll = dialog.findViewById(R.id.tvResetAll);
                            CheckBox cbSelectAll = dialog.findViewById(R.id.cbSelectAll);
                            rvSelectBusRouteDriver = dialog.findViewById(R.id.rvSelectBusRouteDriver);
                            rvSelectBusRouteDriver.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            add_message_adapter = new AddMessageAdapter(AddNewMessageActivity.this, driver_list_models);
                            rvSelectBusRouteDriver.setAdapter(add_message_adapter);
                            for (int i = 0; i < bus_list_models.size(); i++) {
                                bus_list_models.get(i).setCheck(false);
                            }
                            for (int i = 0; i < route_list_models.size(); i++) {
                                route_list_models.get(i).setCheck(false);
                            }

                            cbSelectAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cbSelectAll.isChecked()) {
                                        add_message_adapter.selectAll();
                                        cbSelectAll.setChecked(true);
                                    } else {
                                        add_message_adapter.unselectAll();
                                        cbSelectAll.setChecked(false);
                                    }
                                }
                            });
                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    dialog.dismiss();
                                }
                            });
                            tvOkSelect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The joined IDs here are the DriverID values from the
                                    // response.
                                    List<BusRouteDriverListModel> values = add_message_adapter.getAdapter();
                                    strSelectedIds = "";
                                    tvSelectOption.setText("");

                                    for (int i = 0; i < values.size(); i++) {
                                        if (values.get(i).isCheck()) {
                                            if (strSelectedIds.length() == 0) {
                                                strSelectedIds = values.get(i).getStrBusRouteDriverID();
                                                tvSelectOption.setText(strSelectedIds);
                                            } else {
                                                strSelectedIds = strSelectedIds + "," + values.get(i).getStrBusRouteDriverID();

                                                List<String> items = Arrays.asList(strSelectedIds.split(","));
                                                if (items.size() > 5) {
                                                    tvSelectOption.setText(items.size() + " Selected");
                                                } else {
                                                    tvSelectOption.setText(strSelectedIds);
                                                }
                                            }
                                        } else if (values.size() == 0) {
                                            strSelectedIds = "";
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                            tvResetAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        });

        // Checks the network first, then that the first message and the selection label are
        // non-empty. The second message may be empty. The first message is trimmed, as
        // sendMessageParams sends it, so a message of only spaces is refused here.
        tvSendnewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.isNetworkAvailable()) {
                    String strMessageOne = etMessageOne.getText().toString().trim();
                    String strDD = tvSelectOption.getText().toString();
                    if (TextUtils.isEmpty(strMessageOne)) {
                        Toast.makeText(AddNewMessageActivity.this, "Please Type Message", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(strDD)) {
                        Toast.makeText(AddNewMessageActivity.this, "Please Select ID's from dropdown", Toast.LENGTH_SHORT).show();
                    } else {
                        sendMessageParams();
                    }
                } else {
                    // Offline, the form checks above are not run at all; the retry dialog later
                    // calls sendMessageParams directly.
                    retryInternetsendMessage();
                }
            }
        });
        // Clears only the fields and the label. strSelectedIds and the ticks keep their values, but
        // the empty label blocks sending until a new selection is confirmed.
        tvResetMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMessageOne.setText("");
                etMessageTwo.setText("");
                tvSelectOption.setText("");
            }
        });
    }

    /**
     * Fetches the bus, route and driver lists in one GET request and rebuilds the three model
     * lists from the JSON reply, with connect and response timeouts of 10000 ms each. Nothing is
     * returned; callers see the result only through the lists, which the selection dialogs read
     * when they next open.
     */
    private void loadDriverBusRouteList(RequestParams params) {
        String strExcuteUrl = "https://tracking-api.example/Tracking/BusDriverRouteList";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.setResponseTimeout(10000);
        client.get(strExcuteUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Log.e(TAG, "PARAMS=>" + params.toString());
                Log.e(TAG, "URL=>" + getRequestURI());
                // A new progress dialog replaces the one from initComponent, and the send request
                // later reuses this one through the same field.
                mDialog = new SimpleArcDialog(AddNewMessageActivity.this);
                ArcConfiguration configuration = new ArcConfiguration(AddNewMessageActivity.this);
                configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
                configuration.setText("Loading");
                mDialog.setConfiguration(configuration);
                // The user cannot cancel it, so it stays until onSuccess or onFailure dismisses
                // it.
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing, so the dialog closes even when the body is empty or
                // fails to parse.
                mDialog.dismiss();

                // An empty or missing body leaves the three lists as they were.
                if ((responseBody != null) && (!(responseBody.length <= 0))) {
                    try {
                        String str_respone = new String(responseBody);
                        JSONObject obj = new JSONObject(str_respone);
                        // All three lists are cleared before any parsing. A failure part way
                        // leaves the earlier lists filled and the rest empty or partial; a RouteL
                        // entry lacking RouteNo, for example, throws after the bus list is
                        // complete and before any driver is read.
                        bus_list_models.clear();
                        route_list_models.clear();
                        driver_list_models.clear();


                        // A missing or null key leaves that list empty. Each entry needs ID, BusID
                        // and Name, and BusID becomes the ID later joined into strSelectedIds.
                        if (obj.has("BusL") && (!obj.isNull("BusL"))) {
                            JSONArray jarray = obj.getJSONArray("BusL");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject object = jarray.getJSONObject(i);
                                BusRouteDriverListModel model = new BusRouteDriverListModel();
                                model.setStrID(object.getString("ID"));
                                model.setStrBusRouteDriverID(object.getString("BusID"));
                                model.setStrBusRouteDriverName(object.getString("Name"));
                                bus_list_models.add(model);
                            }
                        }

                        // Entries need ID, RouteNo and Name, and RouteNo is the ID joined for
                        // route selections.
                        if (obj.has("RouteL") && (!obj.isNull("RouteL"))) {
                            JSONArray jarray = obj.getJSONArray("RouteL");
                            if (jarray.length() != 0) {
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject object = jarray.getJSONObject(i);
                                    BusRouteDriverListModel model = new BusRouteDriverListModel();
                                    model.setStrID(object.getString("ID"));
                                    model.setStrBusRouteDriverID(object.getString("RouteNo"));
                                    model.setStrBusRouteDriverName(object.getString("Name"));
                                    route_list_models.add(model);
                                }
                            }
                        }

                        // Entries need ID, DriverID and Name, and DriverID is the ID joined for
                        // driver selections.
                        if (obj.has("DriverL") && (!obj.isNull("DriverL"))) {
                            JSONArray jarray = obj.getJSONArray("DriverL");
                            if (jarray.length() != 0) {
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject object = jarray.getJSONObject(i);
                                    BusRouteDriverListModel model = new BusRouteDriverListModel();
                                    model.setStrID(object.getString("ID"));
                                    model.setStrBusRouteDriverID(object.getString("DriverID"));
                                    model.setStrBusRouteDriverName(object.getString("Name"));
                                    driver_list_models.add(model);
                                }
                            }
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "onSuccess()=> EXCEPTION=>" + Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The body is parsed but not used. Because the status checks follow the parse
                // inside the same try, a body that is not JSON skips them and only logs. Status 0
                // shows the network message, 404 and 500 show their own messages, and any other
                // status shows nothing.
                mDialog.dismiss();
                String str_respone = "";
                try {
                    if ((responseBody != null) && (!(responseBody.length <= 0))) {
                        str_respone = new String(responseBody);
                        new JSONObject(str_respone);
                    }
                    if (statusCode == 0) {
                        Toast.makeText(AddNewMessageActivity.this, getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 404) {
                        Toast.makeText(AddNewMessageActivity.this, getString(R.string.request_res_msg), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(AddNewMessageActivity.this, getString(R.string.server_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onFailure()=> EXCEPTION=>" + Log.getStackTraceString(ex));
                }
            }
        });
    }

    /**
     * Sends the prepared message parameters in a GET request with the same 10000 ms timeouts, then
     * reads MsgCode from the JSON reply. "0" shows an error toast and keeps the screen open; any
     * other value closes the screen through onBackPressed.
     */
    private void sendMessageApiCall(RequestParams params) {
        String strExcuteUrl = "https://tracking-api.example/Tracking/SendMsg";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.setResponseTimeout(10000);
        client.get(strExcuteUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Log.e(TAG, "PARAMS=>" + params.toString());
                Log.e(TAG, "URL=>" + getRequestURI());
                // Reuses the field instead of creating a dialog, so it relies on initComponent or
                // the list load having set it. It replaces whatever configuration the list load
                // set with a new ArcConfiguration.
                mDialog.setConfiguration(new ArcConfiguration(AddNewMessageActivity.this));
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mDialog.dismiss();

                if ((responseBody != null) && (!(responseBody.length <= 0))) {
                    try {
                        String str_respone = new String(responseBody);
                        Log.e(TAG, "onSuccess() RESPONSE=>" + str_respone);
                        JSONObject obj = new JSONObject(str_respone);
                        // A reply without MsgCode, or with it null, does nothing further: the
                        // progress dialog is gone and the screen stays open with the form as
                        // typed.
                        if ((obj.has("MsgCode") && (!obj.isNull("MsgCode")))) {
                            String strMsgCode = obj.getString("MsgCode");

                            // getString converts a numeric JSON value to text, so a MsgCode sent
                            // as the number 0 also matches "0" here.
                            if (strMsgCode.equals("0")) {
                                Toast.makeText(AddNewMessageActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            } else {
                                // Closes the screen with the slide animation applied by the
                                // overridden onBackPressed.
                                onBackPressed();
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onSuccess()=> EXCEPTION=>" + Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same handling as the list load's failure path, except that the parsed body is
                // logged.
                mDialog.dismiss();
                String str_respone = "";
                try {
                    if ((responseBody != null) && (!(responseBody.length <= 0))) {
                        str_respone = new String(responseBody);
                        JSONObject object = new JSONObject(str_respone);
                        Log.e(TAG, "onFailure() RESPONSE=>" + object.toString());
                    }
                    if (statusCode == 0) {
                        Toast.makeText(AddNewMessageActivity.this, getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 404) {
                        Toast.makeText(AddNewMessageActivity.this, getString(R.string.request_res_msg), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(AddNewMessageActivity.this, getString(R.string.server_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onFailure()=> EXCEPTION=>" + Log.getStackTraceString(ex));
                }
            }
        });
    }

    /**
     * Binds the views, sets up the toolbar, and creates the shared progress dialog and the three
     * empty lists. The list fields are assigned only here, so later code iterates them without
     * null checks.
     */
    private void initComponent() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is set only when the toolbar became the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            TextView tvToolbarTitle = mToolbar.findViewById(R.id.tvtoolbartitle);
            tvToolbarTitle.setText("New Message");
        }
        // Created here so the send request has a dialog to show even when the list load has not
        // started.
        mDialog = new SimpleArcDialog(AddNewMessageActivity.this);
        tvSelectOption = findViewById(R.id.tvSelectOption);
        tvSendnewMessage = findViewById(R.id.tvSendnewMessage);
        tvResetMessage = findViewById(R.id.tvResetMessage);
        etMessageOne = findViewById(R.id.etMessageOne);
        etMessageTwo = findViewById(R.id.etMessageTwo);
        rbSearchBybus = findViewById(R.id.rbSearchBybus);
        rbSearchByRoute = findViewById(R.id.rbSearchByRoute);
        rbSearchByDriver = findViewById(R.id.rbSearchByDriver);

        bus_list_models = new ArrayList<>();
        driver_list_models = new ArrayList<>();
        route_list_models = new ArrayList<>();

    }

    /**
     * Shows a no-network dialog that outside touches do not close. Retry checks the network again;
     * once it is up, it dismisses the dialog and starts the list load with the same sRTIGDB
     * parameter as onCreate. While still offline it only shows a toast, and the dialog stays.
     */
    public void retryInternetloadDriverBusRoute() {
        final Dialog dialog = new Dialog(AddNewMessageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        Button btnRetry = dialog.findViewById(R.id.btnRetryinternet);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.isNetworkAvailable()) {
                    dialog.dismiss();
                    RequestParams params = new RequestParams();
                    params.put("sRTIGDB", strRTIGDB);
                    loadDriverBusRouteList(params);
                } else {
                    Toast.makeText(AddNewMessageActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Same retry dialog for sending. Retry calls sendMessageParams directly, so the message and
     * selection checks in the send button's listener are not applied on this path, and the fields
     * are read as they are when Retry is pressed.
     */
    public void retryInternetsendMessage() {
        final Dialog dialog = new Dialog(AddNewMessageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        Button btnRetry = dialog.findViewById(R.id.btnRetryinternet);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.isNetworkAvailable()) {
                    dialog.dismiss();
                    sendMessageParams();
                } else {
                    Toast.makeText(AddNewMessageActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the send request from the current form and selection fields and hands it to
     * sendMessageApiCall. It does no checks itself.
     */
    private void sendMessageParams() {
        // Only the first message is trimmed, and the two are joined with one space, so "Bus late"
        // with an empty second message sends "Bus late " with a trailing space.
        String strFirstMessage = etMessageOne.getText().toString().trim();
        String strSecondMessage = etMessageTwo.getText().toString();
        // selection type sent to the server: 0 = bus, 1 = driver, 2 = route
        if (rbSearchBybus.isChecked()) {
            strSelectedId = "0";
        } else if (rbSearchByDriver.isChecked()) {
            strSelectedId = "1";
        } else if (rbSearchByRoute.isChecked()) {
            // If none of the three buttons is checked, strSelectedId keeps its previous value,
            // which starts as the empty string.
            strSelectedId = "2";
        }


        RequestParams params = new RequestParams();
        params.put("sRTIGDB", strRTIGDB);
        // The comma-joined IDs from the last confirmed selection, for example "B1,B4".
        params.put("sSessionVehID", strSelectedIds);
        params.put("sID", strSelectedId);
        params.put("sMsgText", strFirstMessage + " " + strSecondMessage);
        // May be null if the user ID preference was missing when the screen started.
        params.put("sSenderID", strUserId);
        sendMessageApiCall(params);
    }

    /**
     * Maps the toolbar's up button to onBackPressed, then still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition has to come after super.onBackPressed, so the slide animations
        // apply to the transition that call starts.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
