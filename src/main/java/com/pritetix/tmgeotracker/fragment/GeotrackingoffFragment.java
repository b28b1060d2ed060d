/*
 * Replays one recorded vehicle journey on a map. When no date has been chosen in preferences, it
 * opens the search screen; otherwise, once the network is up, an AsyncTask reads the journey,
 * vehicle session and date keys from preferences, fetches a JSON list of timestamped points, and
 * fills three lists that share one index. The task's onPostExecute fills the detail card, draws
 * start and end markers and the route, and links a seek bar, a timestamp spinner and a blue marker
 * so that each shows the same point. The play button steps the seek bar every 200 ms through a
 * Handler, and static flags record the marker, card and playback state.
 */
package com.pritetix.tmgeotracker.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.activity.SearchGeoOfflineActivity;
import com.pritetix.tmgeotracker.model.Geotracking_Off_LatLng_Model;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.Global;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeotrackingoffFragment extends Fragment {

    private static final String TAG = GeotrackingoffFragment.class.getSimpleName();
    /**
     * When this is true at onResume, it is cleared and the fragment is detached and reattached, so
     * the view is rebuilt and the track loaded again.
     */
    public static boolean allowRefresh;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds 0 until the seek bar or the spinner first creates the blue position marker, then 1 so
     * that later changes move that marker instead of adding another.
     */
    public static int seekMarkerAdded = 0;
    /**
     * Holds 1 while the detail card is visible and 0 while it is gone; the bus button toggles it.
     */
    public static int detailShown = 0;
    /**
     * Holds 1 while the playback runnable is stepping the seek bar and 0 when playback is paused
     * or has reached the end.
     */
    public static int playing = 0;
    Button btnBusDetail;
    FloatingActionButton btnPlay;
    /**
     * The end coordinates come from the last fetched point and strLAT/staLNG from the first, all
     * kept as the server's strings until the map parses them.
     */
    String endLAT;
    String endLNG;
    Global global;

    SharedPreferences mprefs;
    Marker marker;
    Marker markerdest;
    Marker markerseek;
    CardView myCardview;
    String staLNG;
    String strLAT;
    SeekBar seekProgress;
    Spinner spnTimer;
    MapView mapFragment;
    /**
     * Timestamps in the same order as latLngList; the spinner is built on this list, so a spinner
     * position, a seek bar progress value and a list index all name the same point.
     */
    ArrayList<String> time_list = new ArrayList<String>();
    TextView tvBus;
    TextView tvDriver;
    TextView tvEtm;
    TextView tvJourney;
    TextView tvOn;
    TextView tvRoute;
    private String mParam1;
    private String mParam2;
    /**
     * strRtigdb is read from preferences in onCreateView; the journey, vehicle and date strings
     * are reread before every fetch in onPreExecute.
     */
    String strRtigdb = "";
    String strJourneyId = "";
    String strSesonVehId = "";
    String strDate = "";
    private GoogleMap googleMap;
    /**
     * latLngList and markerPoints are filled in one loop, so entry i of each describes the same
     * point and both lists have the same length.
     */
    ArrayList<Geotracking_Off_LatLng_Model> latLngList = new ArrayList<>();
    ArrayList<LatLng> markerPoints  = new ArrayList<>();
    /**
     * Both are created by updateSeekbar, which the play button calls; pausing and onDestroyView
     * use them to cancel the pending step.
     */
    private Handler handler;
    private Runnable runnable;

    private Context context;

    public GeotrackingoffFragment() {
        // Required empty public constructor
    }

    /**
     * URLEncoder form-encodes the value, turning a space into '+', and the replace then changes
     * that '+' to %20; a literal plus is already %2B and is left alone. For example, "a b+c"
     * becomes "a+b%2Bc" and then "a%20b%2Bc". String.valueOf turns a null value into the text
     * "null" before encoding.
     */
    private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
    }

    /**
     * Puts the two strings in the argument bundle under the param1 and param2 keys, which onCreate
     * reads back into mParam1 and mParam2.
     */
    public static GeotrackingoffFragment newInstance(String param1, String param2) {
        GeotrackingoffFragment fragment = new GeotrackingoffFragment();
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

        View view = inflater.inflate(R.layout.fragment_geooff, container, false);
        // a new view has no seek marker yet, its detail card hidden and its playback stopped
        seekMarkerAdded = 0;
        detailShown = 0;
        playing = 0;
        context =getActivity();
        global = new Global(context);
        // All journey selections and detail texts used below are read from this one private
        // preferences file.
        mprefs = getActivity().getSharedPreferences(AppConstant.PREFS_NAME, context.MODE_PRIVATE);
        setHasOptionsMenu(true);

        // get prefrence
        strRtigdb = mprefs.getString(AppConstant.RTIGDB, null);


        mapFragment = view.findViewById(R.id.mapView);
        // A MapView needs its host's lifecycle calls forwarded; onCreate followed by onResume here
        // lets it start drawing as soon as the view is shown.
        mapFragment.onCreate(savedInstanceState);
        mapFragment.onResume();
        seekProgress = view.findViewById(R.id.seekBar);
        spnTimer = view.findViewById(R.id.tv_time_spin);
        tvBus = view.findViewById(R.id.tvBus);
        tvEtm = view.findViewById(R.id.tvetm);
        tvDriver = view.findViewById(R.id.tvdriver);
        tvRoute = view.findViewById(R.id.tvroute);
        tvJourney = view.findViewById(R.id.tvjourney);
        tvOn = view.findViewById(R.id.tvon);
        btnBusDetail = view.findViewById(R.id.btnbusdetail);
        btnPlay = view.findViewById(R.id.play);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MavenPro-Regular.ttf");
        btnBusDetail.setTypeface(typeFace);
        myCardview = view.findViewById(R.id.detailcard);

        // An empty stored date means no journey has been searched yet, so the search screen opens
        // with request code 1 and no fetch starts.
        if (mprefs.getString(AppConstant.GIOTRACKOFFDATE, "").equals("")) {
            startActivityForResult(new Intent(getActivity(), SearchGeoOfflineActivity.class), 1);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // load the track only when the network is available
            if(global.isNetworkAvailable()){
                new loadTowardsDirections().execute();
            } else {
                // Without a network the retry dialog is shown, and nothing is fetched until its
                // button finds a connection.
                retryInternet();
            }
        }

        return view;
    }

    /**
     * Shows a no-internet dialog that a touch outside cannot close. Each press of the retry button
     * checks the network again: with a connection it closes the dialog and starts the fetch, and
     * without one it shows a toast and leaves the dialog open.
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
                if(global.isNetworkAvailable()){
                    dialog.dismiss();

                    new loadTowardsDirections().execute();
                } else {
                    Toast.makeText(getActivity(),R.string.nonetwork,Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        Log.e("OneonAttach", "OneonAttach");
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("OneonDetach", "OneonDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so that the reattach below, which brings this fragment through
        // onResume again, does not refresh a second time.
        if (allowRefresh) {
            allowRefresh = false;
            seekMarkerAdded = 0;
            Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame);
            if (f instanceof  GeotrackingoffFragment) {
                    final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Detaching and then reattaching the same fragment destroys and recreates its
                    // view, so onCreateView runs again, resets the flags and reloads the track.
                    ft.detach(f);
                    ft.attach(f);
                    ft.commit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // playback ends with the view it moves
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Posts a runnable at once. Each run advances the seek bar by one and posts itself again after
     * 200 ms until progress reaches the maximum. Every setProgress call fires the seek bar
     * listener, which moves the blue marker and the spinner. For 11 points the maximum is 10, so
     * playing from 0 takes 10 steps, about two seconds.
     */
    public void updateSeekbar() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                if (seekProgress.getProgress() < seekProgress.getMax()) {
                    seekProgress.setProgress(seekProgress.getProgress() +1);
                    handler.postDelayed(this, 200);
                } else {
                    // At the end the play icon returns and playing goes back to 0, so the next
                    // press of play rewinds to the start.
                    handler.removeCallbacks(runnable);
                    btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_playbtn));
                    playing = 0;
                }
                } catch (Exception e) {
                    // A step that throws is retried after the same delay, so playback keeps
                    // running instead of stopping.
                    handler.postDelayed(this, 200);
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * Runs in three phases: onPreExecute on the UI thread resets the lists and reads the keys,
     * doInBackground fetches and parses them off that thread, and onPostExecute builds the map and
     * controls from the lists.
     */
    private class loadTowardsDirections extends AsyncTask<Void, Void, String> {

        String inputLine;
        String mesageCode;
        String result;
        /**
         * This stays 0 when the response is empty or parsing fails before the point array is read.
         */
        int arraySize = 0;
        /**
         * The connect and read timeouts are each 5000 ms, so an unreachable server fails within
         * seconds and the failure is only logged.
         */
        public static final int CONNECTION_TIMEOUT = 5000;
        public static final int READ_TIMEOUT = 5000;
        public static final String REQUEST_METHOD = "GET";
        Double AvgLat, AvgLng;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The lists are cleared so that a reload replaces the previous track instead of adding
            // to it.
            latLngList.clear();
            time_list.clear();
            markerPoints.clear();
            strJourneyId = mprefs.getString(AppConstant.GIOTRACKOFFJOURNEYID, "");
            strSesonVehId = mprefs.getString(AppConstant.GIOTRACKOFFSESONVHID, "");
            strDate = mprefs.getString(AppConstant.GIOTRACKOFFDATE, "");
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Each query value goes through encodeQueryValue, so spaces and reserved
                // characters in the stored keys cannot break the URL.
                String urll = "https://api.tracking-service.example/Tracking/LatLngList?sRTIGDB=" + encodeQueryValue(strRtigdb) +
                        "&sJourneyID=" + encodeQueryValue(strJourneyId) + "&sSessVehID=" + encodeQueryValue(strSesonVehId) + "&sDate=" + encodeQueryValue(strDate);
                URL url = new URL(urll);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(REQUEST_METHOD);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.connect();
                InputStreamReader streamReader = new
                        InputStreamReader(conn.getInputStream());
                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while ((inputLine = reader.readLine()) != null) {
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
                // result is still null when the request or the read threw before this point, and
                // then nothing is parsed.
                if (result != null && result.length() != 0) {


                    // The response must be an object with MsgCode and LatLngList1; the point array
                    // is re-parsed from LatLngList1's string form.
                    JSONObject jsonObject = new JSONObject(result);
                    mesageCode = jsonObject.getString("MsgCode");

                    String jsonlatlang = jsonObject.getString("LatLngList1");


                    JSONArray jsonArray = new JSONArray(jsonlatlang);
                    arraySize = jsonArray.length();

                    if (arraySize > 0) {
                        // Each entry must contain LAT, LNG, latlng and DtTimeStamp. A missing key
                        // throws to the catch below, which keeps the points added before it and
                        // skips the rest.
                        for (int i = 0; i < arraySize; i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            Geotracking_Off_LatLng_Model listitem = new Geotracking_Off_LatLng_Model();
                            listitem.setStrLat(jsonObject.getString("LAT"));
                            listitem.setStrLng(jsonObject.getString("LNG"));
                            listitem.setStrLatLng(jsonObject.getString("latlng"));
                            listitem.setStrDtTimeStamp(jsonObject.getString("DtTimeStamp"));
                            latLngList.add(listitem);

                            time_list.add(jsonObject.getString("DtTimeStamp"));

                            // The coordinates are parsed as doubles; a non-numeric value throws
                            // NumberFormatException, which ends the loop the same way.
                            double latitude = Double.valueOf(jsonObject.getString("LAT"));
                            double longitude = Double.valueOf(jsonObject.getString("LNG"));

                            // Collect the point for drawing the route
                            LatLng point = new LatLng(latitude, longitude);

                            markerPoints.add(point);
                        }
                    }
                }

            } catch (Exception e) {
                // Any network or parse failure is only logged, and whatever has already been
                // assigned to result and the lists is kept.
                Log.e(TAG, "EXCEPTION=>" + Log.getStackTraceString(e));
            }
            return result;
        }


        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // A MsgCode of "1" shows a toast and sets nothing up; any other code, or none at all,
            // goes on to draw the track.
            if ("1".equals(mesageCode))
                Toast.makeText(context, "Please Select Bus First...", Toast.LENGTH_SHORT).show();
            else {
                try {
                    // The detail card and the button label are filled from the OFF_* preference
                    // keys, not from the fetched response.
                    btnBusDetail.setText("Bus: " + mprefs.getString(AppConstant.OFF_BUS, ""));
                    tvBus.setText(mprefs.getString(AppConstant.OFF_BUS, ""));
                    tvEtm.setText(mprefs.getString(AppConstant.OFF_ETM, ""));
                    tvDriver.setText(mprefs.getString(AppConstant.OFF_DRIVER, ""));
                    tvRoute.setText(mprefs.getString(AppConstant.OFF_ROUTE, ""));
                    tvJourney.setText(mprefs.getString(AppConstant.OFF_JOURNEY, ""));
                    tvOn.setText(mprefs.getString(AppConstant.OFF_ON, ""));


                    MapsInitializer.initialize(getActivity().getApplicationContext());
                    // The first point becomes the start and the last point the end, so a one-point
                    // track puts both at the same place; an empty list throws here and the catch
                    // skips all setup below.
                    strLAT = latLngList.get(0).getStrLat();
                    staLNG = latLngList.get(0).getStrLng();
                    endLAT = latLngList.get(latLngList.size() - 1).getStrLat();
                    endLNG = latLngList.get(latLngList.size() - 1).getStrLng();

                    // CAlling MapView
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap1) {
                            googleMap = googleMap1;
                            // setMyLocationEnabled needs a location permission, so it is called
                            // only when fine or coarse location has been granted.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                googleMap.setMyLocationEnabled(false);
                            }


                            LatLng sourcePosition = new LatLng(Double.valueOf(strLAT), Double.valueOf(staLNG));
                            // Destination location
                            LatLng destPosition = new LatLng(Double.valueOf(endLAT), Double.valueOf(endLNG));

                            // adding marker
                            marker = googleMap.addMarker(new MarkerOptions().position(sourcePosition).title(""));
                            // Green marks the start of the journey and red its end.
                            marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                            markerdest = googleMap.addMarker(new MarkerOptions().position(destPosition).title(""));
                            markerdest.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

                            // The camera centres on the plain average of start and end; for
                            // example, start latitude 12.0 and end latitude 13.0 give 12.5. Zoom
                            // level 11 is then applied.
                            AvgLat = (Double.valueOf(strLAT) + Double.valueOf(endLAT)) / 2;
                            AvgLng = (Double.valueOf(staLNG) + Double.valueOf(endLNG)) / 2;
                            // Move the camera to the midpoint of start and end with a zoom level
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AvgLat, AvgLng), 11));

                            // Adds one two-point polyline for each pair of neighbouring points, so
                            // n points give n-1 segments; the loop bound uses latLngList, which
                            // has the same length as markerPoints.
                            for (int n=0;n<latLngList.size()-1;n++)
                            {
                                // Draw the route segment between consecutive points
                                googleMap.addPolyline(new PolylineOptions()
                                        .add(markerPoints.get(n), markerPoints.get(n + 1))
                                        .width(6)
                                        .color(getResources().getColor(R.color.colorAccent)));
                            }
                        }
                    });


                    // A maximum of arraySize - 1 lets progress run over every list index; for
                    // example, 11 points give a range of 0 to 10.
                    seekProgress.setMax(arraySize - 1);
                    seekProgress.setLeft(0);
                    seekProgress.incrementProgressBy(1);
                    // Progress is reset before the listener is attached, so this reset does not
                    // add a marker.
                    seekProgress.setProgress(0);

                    ArrayAdapter<String> spnTimerAdapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.simple_spinner_item, time_list) {
                        // Dropdown rows get the same font as the bus button; the typeface is
                        // loaded again for each row view.
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MavenPro-Regular.ttf");
                            tv.setTypeface(typeFace);
                            return view;
                        }
                    };

                    spnTimerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spnTimer.setAdapter(spnTimerAdapter);

                    seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            try {
                                // The progress value is used directly as the index into
                                // latLngList, and the spinner is moved to the matching timestamp.
                                LatLng sourcePosition = new LatLng(Double.valueOf(latLngList.get(progress).getStrLat()), Double.valueOf(latLngList.get(progress).getStrLng()));
                                spnTimer.setSelection(progress);
                                if (seekMarkerAdded == 0) {
                                    markerseek = googleMap.addMarker(new MarkerOptions().position(sourcePosition).title(""));

                                    // changing marker color
                                    markerseek.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

                                    seekMarkerAdded = 1;
                                } else {
                                    markerseek.setPosition(sourcePosition);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        public void onStopTrackingTouch(final SeekBar seekBar) {
                        }
                    });
                    spnTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            try {
                                // The spinner sets the same index on the seek bar. Setting a
                                // progress equal to the current one fires no change, so the two
                                // listeners do not keep calling each other.
                                seekProgress.setProgress(position);
                                LatLng sourcePosition = new LatLng(Double.valueOf(latLngList.get(position).getStrLat()), Double.valueOf(latLngList.get(position).getStrLng()));
                                if (seekMarkerAdded == 0) {

                                    markerseek = googleMap.addMarker(new MarkerOptions().position(sourcePosition).title(""));
                                    // changing marker color
                                    markerseek.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

                                    seekMarkerAdded = 1;
                                } else {
                                    markerseek.setPosition(sourcePosition);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                    btnBusDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each press toggles the detail card between visible and gone, and
                            // detailShown records which state is showing.
                            if (detailShown == 0) {
                                myCardview.setVisibility(View.VISIBLE);

                                detailShown = 1;
                            } else if ((detailShown == 1)) {
                                myCardview.setVisibility(View.GONE);
                                detailShown = 0;
                            }
                        }
                    });
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Starting from the last point rewinds to 0 first, so play always has
                            // at least one step left to take.
                            if (playing == 0) {
                                if (seekProgress.getProgress() < seekProgress.getMax()) {
                                    btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_btn));
                                    updateSeekbar();
                                } else {
                                    seekProgress.setProgress(0);
                                    btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_btn));
                                    updateSeekbar();
                                }
                                playing = 1;
                            } else {
                                // Pausing removes the pending step. The handler exists here
                                // because playing becomes 1 only after updateSeekbar has created
                                // it.
                                playing = 0;
                                handler.removeCallbacks(runnable);
                                btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_playbtn));
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure during setup, such as an empty point list, is logged, and the
                    // listeners after that point are not attached.
                    Log.e(TAG, " EXCEPTION=>" + android.util.Log.getStackTraceString(e));
                }
            }
        }
    }

}
