/*
 * Shows live bus positions on a Google map by polling a tracking endpoint every five seconds.
 * onCreateView reads the stored RTIGDB value and requests the map asynchronously, then either
 * starts the polling loop through updateUI or, when offline, shows a retry dialog that starts it
 * later. Each poll runs getGeoLiveApiCall, whose handler parses GeoList into parallel lat, lng and
 * bus lists plus GioliveList, optionally filtered to the bus stored in the selected-bus
 * preference, then moves the camera and rebuilds the clustered markers through additem. onMapReady
 * supplies the googleMap and mClusterManager those steps need, MyInfoWindowAdapter splits each
 * marker's tilde-joined snippet into the info window fields, and onDestroy stops the loop.
 */
package com.pritetix.tmgeotracker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.Geotracking_Live_Model;
import com.pritetix.tmgeotracker.model.MyItem;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing OnMapReadyCallback lets onCreateView pass this fragment to getMapAsync, so
 * onMapReady receives the map.
 */
public class GeotrackingliveFragment extends Fragment implements OnMapReadyCallback {
    private static final String TAG=GeotrackingliveFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static and shared by every instance. onCreateView sets it back to 0, and so does the poll
     * that finds the selected bus missing, which makes the next poll re-centre the camera.
     */
    public static int cameraPlaced = 0;
    /**
     * Static, so once any instance has received data, later instances skip the loader too; nothing
     * in this class sets it back to 0.
     */
    public static int dataLoaded = 0;
    /**
     * lat, lng and bus are filled in step with GioliveList, so index i in each refers to the same
     * entry; additem depends on this alignment.
     */
    ArrayList<Double> lat = new ArrayList<Double>();
    ArrayList<Double> lng = new ArrayList<Double>();
    /**
     * Holds BusID parsed as a Double; the poll handler only checks whether it is empty.
     */
    ArrayList<Double> bus = new ArrayList<Double>();
    /**
     * strRtigdb is sent as the sRTIGDB query value on every poll. strSelectedbus is reloaded at
     * the start of each request, and an empty value means all buses are shown.
     */
    String strRtigdb = "", strSelectedbus = "";
    SharedPreferences mprefs;
    SupportMapFragment mapFragment;
    SimpleArcDialog mDialog;
    private String mParam1, mParam2;
    ArrayList<Geotracking_Live_Model> GioliveList = new ArrayList<Geotracking_Live_Model>();
    Context context;
    Global global;
    private GoogleMap googleMap;
    private Handler handler;
    private Runnable runnable;

    private ClusterManager<MyItem> mClusterManager;

    public static GeotrackingliveFragment newInstance(String param1, String param2) {
        GeotrackingliveFragment fragment = new GeotrackingliveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_geolive, container, false);
        // the map of a new view has not been placed yet
        cameraPlaced = 0;
        context = getActivity();
        global = new Global(context);
        mprefs = getActivity().getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE);
        strRtigdb = mprefs.getString(AppConstant.RTIGDB, null);
        // The layout must contain a SupportMapFragment with this id, because a null result here
        // makes getMapAsync below throw a NullPointerException.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapViewCurrentBus);
        mDialog = new SimpleArcDialog(getActivity());
        // A failure here is only printed, and setup goes on.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMapReady runs later on the main thread, so the first polls can finish before the map
        // and cluster manager exist.
        mapFragment.getMapAsync(this);

        if (global.isNetworkAvailable()) {
            updateUI();
        } else {
            retryInternet();

        }
        return rootView;
    }

    /**
     * Outside touches cannot close the dialog, but the back key still can (Dialog stays
     * cancelable), and then polling never starts. Retry starts polling only once a network is
     * available; otherwise it shows a toast and keeps the dialog open.
     */
    public void retryInternet() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_nointernet);
        Button btRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btRetryinternet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (global.isNetworkAvailable()) {
                    dialog.dismiss();
                    updateUI();
                } else {
                    Toast.makeText(getActivity(), R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * A new client is built for every poll, with connect, response and overall timeouts of 10000
     * ms each. The GET sends params as a query string, for example ?sRTIGDB=value. Its callbacks
     * arrive on the main thread that created the handler, so they can touch the dialog, toasts and
     * map directly.
     */
    private void getGeoLiveApiCall(final RequestParams params) {

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.setResponseTimeout(10000);
        client.setTimeout(10000);
        client.get("https://tracking-api.example/Tracking/GeoTrackingLive", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.e(TAG, "URL=>" + getRequestURI());
                GioliveList.clear();
                lat.clear();
                lng.clear();
                bus.clear();
                // Read at request start, so a change to the selection takes effect with the next
                // poll.
                strSelectedbus = mprefs.getString(AppConstant.GIOTRACKLIVESELECTEDBUS, "");
                //for progessdialog
                // A loader still up from a pending request is kept, not replaced, so that the
                // first answer closes it.
                if (dataLoaded == 0 && !mDialog.isShowing()) {
                    // Each new loader replaces the dialog created in onCreateView, and later
                    // callbacks dismiss whichever one is stored last.
                    mDialog = new SimpleArcDialog(getActivity());
                    ArcConfiguration configuration = new ArcConfiguration(getActivity());
                    configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
                    configuration.setText("Loading");
                    mDialog.setConfiguration(configuration);
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // An empty body does nothing, so a loader that is showing stays up.
                    if (responseBody != null && responseBody.length > 0) {
                        String response = new String(responseBody);
                        Log.e(TAG, "RESPONSE=>" + response);

                        // Malformed JSON throws here and is logged by the outer catch.
                        JSONObject jsonMainNode = new JSONObject(response);
                        if (jsonMainNode.has("GeoList")) {
                            if (!jsonMainNode.isNull("GeoList")) {
                                JSONArray jsonArray = jsonMainNode.getJSONArray("GeoList");
                                // an earlier poll's answer may have filled the lists already
                                GioliveList.clear();
                                lat.clear();
                                lng.clear();
                                bus.clear();
                                // The unfiltered array is stored, so readers of this preference
                                // see every bus even while one is selected; apply writes
                                // asynchronously.
                                mprefs.edit().putString(AppConstant.GIOTRACKLIVEDATA, jsonArray.toString()).apply();

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Both branches build the same fields, and the second adds
                                        // only an exact, case-sensitive match on BusEtm. A missing
                                        // key or a non-numeric Lat, Lng or BusID throws out of the
                                        // whole loop into the outer catch, which leaves the lists
                                        // partly filled and skips the dialog dismissal below.
                                        if (strSelectedbus.equals("")) {
                                            lat.add(Double.parseDouble(jsonObject.getString("Lat")));
                                            lng.add(Double.parseDouble(jsonObject.getString("Lng")));
                                            // BusID must parse as a number even though only the
                                            // list's emptiness is used, so a value like "B12"
                                            // aborts the poll.
                                            bus.add(Double.parseDouble(jsonObject.getString("BusID")));

                                            Geotracking_Live_Model gtdata = new Geotracking_Live_Model();
                                            gtdata.setStrBusEtm(jsonObject.getString("BusEtm"));
                                            gtdata.setStrFleet_Reg_No(jsonObject.getString("Fleet_Reg_No"));
                                            gtdata.setStrFleet_Bus_No(jsonObject.getString("Fleet_Bus_No"));
                                            gtdata.setStrJourneyOnTime(jsonObject.getString("JourneyOnTime"));
                                            gtdata.setStrJourneyNo(jsonObject.getString("JourneyNo"));
                                            gtdata.setStrColourCode(jsonObject.getString("ColourCode"));
                                            gtdata.setStrDriverID(jsonObject.getString("DriverID"));
                                            gtdata.setStrRouteNo(jsonObject.getString("RouteNo"));
                                            gtdata.setStrLat(jsonObject.getString("Lat"));
                                            gtdata.setStrLng(jsonObject.getString("Lng"));
                                            gtdata.setStrBusID(jsonObject.getString("BusID"));
                                            gtdata.setStrETMSn(jsonObject.getString("ETMSn"));
                                            gtdata.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                                            gtdata.setStrDtDiff(jsonObject.getString("DtDiff"));
                                            gtdata.setStrDirecation(jsonObject.getString("Direcation"));
                                            gtdata.setStrSessVehId(jsonObject.getString("SessVehId"));
                                            gtdata.setStrIdealIMachineImage(jsonObject.getString("IdealIMachineImage"));
                                            GioliveList.add(gtdata);
                                        } else {
                                            String busno = jsonObject.getString("BusEtm");
                                            if (busno.equals(strSelectedbus)) {
                                                lat.add(Double.parseDouble(jsonObject.getString("Lat")));
                                                lng.add(Double.parseDouble(jsonObject.getString("Lng")));
                                                bus.add(Double.parseDouble(jsonObject.getString("BusID")));

                                                Geotracking_Live_Model gtdata = new Geotracking_Live_Model();
                                                gtdata.setStrBusEtm(jsonObject.getString("BusEtm"));
                                                gtdata.setStrFleet_Reg_No(jsonObject.getString("Fleet_Reg_No"));
                                                gtdata.setStrFleet_Bus_No(jsonObject.getString("Fleet_Bus_No"));
                                                gtdata.setStrJourneyOnTime(jsonObject.getString("JourneyOnTime"));
                                                gtdata.setStrJourneyNo(jsonObject.getString("JourneyNo"));
                                                gtdata.setStrColourCode(jsonObject.getString("ColourCode"));
                                                gtdata.setStrDriverID(jsonObject.getString("DriverID"));
                                                gtdata.setStrRouteNo(jsonObject.getString("RouteNo"));
                                                gtdata.setStrLat(jsonObject.getString("Lat"));
                                                gtdata.setStrLng(jsonObject.getString("Lng"));
                                                gtdata.setStrBusID(jsonObject.getString("BusID"));
                                                gtdata.setStrETMSn(jsonObject.getString("ETMSn"));
                                                gtdata.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                                                gtdata.setStrDtDiff(jsonObject.getString("DtDiff"));
                                                gtdata.setStrDirecation(jsonObject.getString("Direcation"));
                                                gtdata.setStrSessVehId(jsonObject.getString("SessVehId"));
                                                gtdata.setStrIdealIMachineImage(jsonObject.getString("IdealIMachineImage"));
                                                GioliveList.add(gtdata);
                                            }
                                        }
                                    }
                                    // dataLoaded is static and becomes 1 after the first
                                    // non-empty GeoList, so the loading dialog appears only until
                                    // the first data arrives. An empty or missing GeoList leaves
                                    // the dialog showing until a later poll either fills it or
                                    // fails.
                                    if (dataLoaded == 0) {
                                        mDialog.dismiss();
                                        dataLoaded = 1;
                                    }
                                    // A selection with no match still enters, so the else branch
                                    // can clear the preference. Example: the selected bus "X" is
                                    // absent, GioliveList is empty but strSelectedbus is "X", so
                                    // the check passes and bus.isEmpty() is true.
                                    if (GioliveList.size() > 0 || !strSelectedbus.isEmpty()) {
                                        // googleMap and mClusterManager stay null until onMapReady
                                        // has run. Until then, these calls throw and the catch
                                        // below logs the error, even though the lists are already
                                        // filled.
                                        try {
                                            if (strSelectedbus.isEmpty()) {
                                                // Collections.max and min throw on an empty list.
                                                // Here lat is never empty, because it grows together
                                                // with GioliveList, which the check above requires
                                                // to be non-empty when no bus is selected.
                                                Double maxlat = Collections.max(lat);
                                                Double minlat = Collections.min(lat);
                                                Double maxlng = Collections.max(lng);
                                                Double minlng = Collections.min(lng);
                                                // Centre of the bounding box. Example: latitudes
                                                // 12.90 and 13.10 give 13.00, and longitudes 77.50
                                                // and 77.70 give 77.60, shown at zoom 11.
                                                Double centerlat = (maxlat + minlat) / 2;
                                                Double centerlng = (maxlng + minlng) / 2;
                                                // cameraPlaced is static, so it is shared by every
                                                // instance of this fragment. A value of 0 means the
                                                // camera has not yet been placed for the current mode.
                                                // Only then does the camera move; later polls just
                                                // rebuild the markers and leave the user's pan and
                                                // zoom alone.
                                                if (cameraPlaced == 0) {
                                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerlat, centerlng), 11f));
                                                    cameraPlaced = 1;
                                                    mClusterManager.clearItems();
                                                    additem(lat, lng);
                                                } else if (cameraPlaced == 1) {
                                                    mClusterManager.clearItems();
                                                    additem(lat, lng);
                                                }

                                            } else {
                                                // The selected bus (matched on BusEtm) was absent
                                                // from this response. Clearing the preference and
                                                // resetting cameraPlaced makes the next poll show all
                                                // buses and re-centre the map on them.
                                                if (bus.isEmpty()) {
                                                    // No clearItems call is made here, so markers from
                                                    // the previous poll stay until the next poll redraws
                                                    // the map.
                                                    cameraPlaced = 0;
                                                    mprefs.edit().putString(AppConstant.GIOTRACKLIVESELECTEDBUS, "").apply();
                                                } else {
                                                    if (cameraPlaced == 0) {

                                                        // The camera follows the first matching entry at
                                                        // zoom 15. If several entries share the BusEtm, all
                                                        // get markers, but only lat.get(0) is centred.
                                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat.get(0), lng.get(0)), 15));
                                                        cameraPlaced = 1;
                                                        mClusterManager.clearItems();
                                                        additem(lat, lng);

                                                    } else if (cameraPlaced == 1) {
                                                        // Keeps the user's current zoom while re-centring on
                                                        // the bus each poll.
                                                        float zoom = googleMap.getCameraPosition().zoom;
                                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat.get(0), lng.get(0)), zoom));

                                                        mClusterManager.clearItems();
                                                        additem(lat, lng);
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            Log.e(TAG, "EXCEPTION=>" + Log.getStackTraceString(e));
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "No Live Bus Avalable Now...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onSuccess() EXCEPTION=>" + Log.getStackTraceString(e));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This dismisses the dialog on every failure, without changing dataLoaded, so
                // the next poll shows it again until data arrives.
                mDialog.dismiss();
                try {
                    // Only checks that the body parses. A non-JSON body throws, and the catch logs
                    // it, so none of the toasts below appear.
                    if (responseBody != null && responseBody.length > 0) {
                        String response = new String(responseBody);
                        new JSONObject(response);
                    }
                    // The library reports 0 when no HTTP response arrived, for example after a
                    // timeout. Codes other than 0, 404 and 500 show nothing. getString throws if
                    // the fragment has been detached, and the catch logs that.
                    if (statusCode == 0) {
                        Toast.makeText(getActivity(), getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 404) {
                        Toast.makeText(getActivity(), getString(R.string.request_res_msg), Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getActivity(), getString(R.string.server_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onFailure() EXCEPTION=>" + Log.getStackTraceString(e));
                }
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        // setMyLocationEnabled needs a location permission; the markers need none.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(false);
        }
        // Registered as the camera-idle listener, the cluster manager re-clusters after each pan
        // or zoom. As marker-click listener, it routes taps on clusters and items.
        mClusterManager = new ClusterManager<MyItem>(getActivity().getApplicationContext(), googleMap);

        googleMap.setOnCameraIdleListener(mClusterManager);
        googleMap.setOnMarkerClickListener(mClusterManager);
        // The adapter expects each marker snippet in the tilde-joined seven-field form that
        // additem builds.
        googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
    }

    /**
     * Indexes GioliveList with the same i as lat and lng, so all three must have equal length and
     * matching order. Callers pass the fields themselves, which additem's parameters shadow. The
     * snippet order is ETMSn~DriverID~RouteNo~JourneyNo~JourneyOnTime~DtTimeStamp~Direcation, so
     * "E1~D7~R12~J3~08:00~T~UP" gives indexes 0 to 6.
     */
    public void additem(ArrayList<Double> lat, ArrayList<Double> lng) {

        for (int i = 0; i < lat.size(); i++) {

            MyItem busItem = new MyItem(lat.get(i), lng.get(i), GioliveList.get(i).getStrBusID(), GioliveList.get(i).getStrETMSn() + "~" + GioliveList.get(i).getStrDriverID() + "~" + GioliveList.get(i).getStrRouteNo() + "~" + GioliveList.get(i).getStrJourneyNo() + "~" + GioliveList.get(i).getStrJourneyOnTime() + "~" + GioliveList.get(i).getStrDtTimeStamp() + "~" + GioliveList.get(i).getStrDirecation());
            mClusterManager.addItem(busItem);
            // Calling cluster inside the loop re-clusters after every added item, not once per
            // poll.
            mClusterManager.cluster();
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * The Handler is bound to the calling thread's looper, which is the main thread from
     * onCreateView or the retry click. onDestroy removes only the runnable stored last, so this
     * should run once per view.
     */
    public void updateUI() {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    RequestParams params = new RequestParams();
                    params.put("sRTIGDB", strRtigdb);
                    getGeoLiveApiCall(params);
                    // The next poll is scheduled 5 s after the request is sent, not after it
                    // answers. With 10 s timeouts, requests can overlap, and each one's onStart
                    // clears the shared lists.
                    handler.postDelayed(this, 5000);
                } catch (Exception e) {
                    // Even when building or sending the request throws, the loop keeps running.
                    handler.postDelayed(this, 5000);
                }
            }
        };

        // A zero delay runs the first poll on the next pass of the main looper, not inline.
        handler.postDelayed(runnable, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is null when polling never started, for example when the retry dialog was
        // dismissed while still offline.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Needs getActivity in its constructor, so it must be created while attached, as it is from
     * onMapReady.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;

        MyInfoWindowAdapter() {
            // One inflated view is reused for every marker; getInfoContents overwrites its text
            // each time.
            myContentsView = getActivity().getLayoutInflater().inflate(R.layout.row_geo_map, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null here makes the map draw its default window frame around
            // getInfoContents.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            try {
                TextView tvTitle = myContentsView.findViewById(R.id.tvBusid);
                tvTitle.setText(marker.getTitle());

                final TextView tvEtm = myContentsView.findViewById(R.id.tvETM);
                final TextView tvDriverid = myContentsView.findViewById(R.id.tvDriverId);
                final TextView tvRouteid = myContentsView.findViewById(R.id.tvRouteId);
                final TextView tvJourneydept = myContentsView.findViewById(R.id.tvJourneyDetails);
                final TextView tvJourneyon = myContentsView.findViewById(R.id.tvOn);
                final TextView tvTimestap = myContentsView.findViewById(R.id.tvLastConnected);

                String snippet=marker.getSnippet();
                    // A limit of -1 keeps trailing empty fields, so an empty Direcation still
                    // yields seven entries. A null snippet or fewer than seven fields throws, and
                    // the catch below returns the view with only the earlier fields updated. A
                    // field that itself contains "~" shifts the later ones.
                    String strSnippet[]=snippet.split("~", -1);
                    tvEtm.setText(strSnippet[0]);
                    tvDriverid.setText(strSnippet[1]);
                    tvRouteid.setText(strSnippet[2]);
                    // Shows the journey number followed by the direction, for example "J3 UP".
                    tvJourneydept.setText(strSnippet[3] + " " + strSnippet[6]);
                    tvJourneyon.setText(strSnippet[4]);
                    tvTimestap.setText(strSnippet[5]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return myContentsView;
        }

    }

}
