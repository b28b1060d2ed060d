/*
 * Robolectric tests that drive the live-bus map and the past-journey replay end to end, starting
 * from sign-in. They open each screen through the main activity and pull the GoogleMap out of its
 * MapView or SupportMapFragment. Then they check markers, camera, polylines, info windows and the
 * cached preferences. Every step runs on the one simulated main looper: a helper idles the looper
 * or moves its clock forward so that delayed polls and async map callbacks run, then waits for a
 * condition. The search screens are built from the intent the main activity started, and tapping a
 * row there finishes them, after which the map must reflect the choice.
 */
package com.pritetix.tmgeotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pritetix.tmgeotracker.activity.MainActivity;
import com.pritetix.tmgeotracker.activity.SearchGeoOfflineActivity;
import com.pritetix.tmgeotracker.activity.SearchGeotrackingActivity;
import com.pritetix.tmgeotracker.fragment.GeotrackingliveFragment;
import com.pritetix.tmgeotracker.fragment.GeotrackingoffFragment;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.DateTimeUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends AppTestSupport {

    /**
     * Runs before each test so that no flag left by an earlier test in the same JVM carries over
     * into the next one.
     */
    @Before
    public void freshProcess() {
        // the map screens keep their state in statics, which start at 0 in a new app process
        GeotrackingliveFragment.cameraPlaced = 0;
        GeotrackingliveFragment.dataLoaded = 0;
        GeotrackingoffFragment.seekMarkerAdded = 0;
        GeotrackingoffFragment.detailShown = 0;
        GeotrackingoffFragment.playing = 0;
        // The other flags are int counters reset to 0, while allowRefresh is a boolean and goes
        // back to its default of false.
        GeotrackingoffFragment.allowRefresh = false;
    }

    /** Signs in and grants the location permission that the main screen asks for, as the user does. */
    private static ActivityController<MainActivity> signInWithLocation() throws Exception {
        ActivityController<MainActivity> controller = signIn();
        // Reads the last permission request the main activity made, so the test fails if the
        // screen never asked for fine location before the grant below.
        List<String> asked = Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The grant is made on the application shadow after the request, in the same order as a
        // user answering the prompt, and covers coarse as well as fine location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return controller;
    }

    private static GoogleMap map(Object mapHolder) {
        // A one-slot array holds the result because the anonymous callback can only capture
        // effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        OnMapReadyCallback callback = new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        };
        // Takes a MapView for the replay screen or a SupportMapFragment for the live screen; any
        // other type fails the cast.
        if (mapHolder instanceof MapView) {
            ((MapView) mapHolder).getMapAsync(callback);
        } else {
            ((SupportMapFragment) mapHolder).getMapAsync(callback);
        }
        // Idling the looper runs the posted onMapReady; if it has not fired by then, the method
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static MenuItem searchAction(MainActivity main) {
        // Idles first so that any pending menu rebuild has run before the item's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
    }

    /** Taps the main screen's search action, which must be showing. */
    private static void search(MainActivity main) {
        // Asserting visibility first makes a hidden action fail the test instead of being
        // triggered anyway.
        assertTrue(searchAction(main).isVisible());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** Lets the live map poll again and waits for the markers to change. */
    private static void poll(final GoogleMap map) throws Exception {
        // Snapshot of the markers before the clock moves, so the wait below can tell when a new
        // poll has redrawn them.
        final List<Marker> before = map.getMarkers();
        // Advances the main looper clock by five seconds, so any delayed poll due in that window
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await("the next poll", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().equals(before);
            }
        });
    }

    /**
     * Waits for an adapter that exists and has exactly count items, then returns the list so calls
     * can be chained.
     */
    private static RecyclerView awaitRows(final RecyclerView list, final int count) throws Exception {
        await(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        return list;
    }

    /** Checks the search screen's filter radio labelled kind, types text, returns the rows' buses. */
    private static List<String> filter(View screen, String kind, String text) {
        // Clicks the radio whose label equals kind, for example "Route" clicks rbRoute; if no
        // label matches, nothing is clicked and the earlier filter stays.
        for (int id : new int[]{R.id.rbBus, R.id.rbRoute, R.id.rbEtm, R.id.rbDriver}) {
            if (text(screen, id).equals(kind)) {
                screen.findViewById(id).performClick();
            }
        }
        // The text is typed after the filter is chosen, so it is matched against the newly
        // selected field.
        type(screen, R.id.etSearchGioLiveBus, text);
        List<String> buses = new ArrayList<>();
        for (View row : rows(screen.findViewById(R.id.rvGioLiveBusList))) {
            buses.add(text(row, R.id.tvBus));
        }
        return buses;
    }

    private static GoogleMap liveBuses(MainActivity main) throws Exception {
        // show(main, 3) gives the live fragment, whose map is a child SupportMapFragment rather
        // than a MapView.
        final GoogleMap map = map(show(main, 3).getChildFragmentManager().findFragmentById(R.id.mapViewCurrentBus));
        await("the live buses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three markers is the number of running buses the test data yields.
                return map.getMarkers().size() == 3;
            }
        });
        return map;
    }

    @Test
    public void liveMapShowsEveryRunningBusAndFollowsTheOneSearched() throws Exception {
        MainActivity main = signInWithLocation().get();
        // The search action stays hidden until the live map has been shown.
        assertFalse(searchAction(main).isVisible());
        // the next poll starts while the first is still loading; their one loader closes
        show(main, 3);
        // Five seconds on the clock lets a second poll start while the first is still loading, and
        // the wait below then checks that no loader dialog is left open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        awaitNoDialog();
        // shown again, the map is centred again
        show(main, 0);
        final GoogleMap map = liveBuses(main);
        assertEquals(Arrays.asList("101", "102", "103"), titles(map));
        assertEquals(new LatLng(53.4890, -2.2290), map.getMarkers().get(0).getPosition());
        // The camera target is the midpoint of the extreme coordinates: latitude (53.4890 +
        // 53.3790) / 2 = 53.434 and longitude (-2.2290 + -2.2768) / 2 = -2.2529.
        assertEquals(new LatLng((53.4890 + 53.3790) / 2, (-2.2290 + -2.2768) / 2), map.getCameraPosition().target);
        // The live data is cached in shared preferences as a JSON array with one entry per bus.
        assertEquals(3, new JSONArray(main.getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE).getString(AppConstant.GIOTRACKLIVEDATA, "")).length());
        View info = map.getInfoWindowAdapter().getInfoContents(map.getMarkers().get(1));
        assertEquals("102", text(info, R.id.tvBusid));
        assertEquals("ETM1002", text(info, R.id.tvETM));
        assertEquals("1002", text(info, R.id.tvDriverId));
        assertEquals("7", text(info, R.id.tvRouteId));
        assertEquals("2 Inbound", text(info, R.id.tvJourneyDetails));
        // Last-connected must read dd/MM/yyyy HH:mm:ss, for example 05/03/2024 14:07:09.
        assertTrue(text(info, R.id.tvLastConnected).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        // the search action opens the live search over the cached list
        search(main);
        // getNextStartedActivity consumes the intent, so each started activity can be read only
        // once.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchGeotrackingActivity.class.getName(), search.getComponent().getClassName());
        SearchGeotrackingActivity activity = Robolectric.buildActivity(SearchGeotrackingActivity.class, search).setup().get();
        View screen = activity.getWindow().getDecorView();
        awaitRows(screen.findViewById(R.id.rvGioLiveBusList), 3);
        assertEquals(Arrays.asList("102"), filter(screen, "Route", "7"));
        assertEquals(Arrays.asList("101"), filter(screen, "Driver", "1001"));
        // Lower-case "etm" matching all three ETM numbers shows that the filter ignores case.
        assertEquals(Arrays.asList("101", "102", "103"), filter(screen, "ETM", "etm"));
        assertEquals(Arrays.asList("103"), filter(screen, "Bus", "103"));
        // After the Bus filter the only row is bus 103, so tapping it selects that bus and closes
        // the search.
        rows(screen.findViewById(R.id.rvGioLiveBusList)).get(0).performClick();
        assertTrue(activity.isFinishing());

        poll(map);
        assertEquals(Arrays.asList("103"), titles(map));
        // Once a single bus is followed, the camera centres on it at zoom 15 instead of the
        // midpoint of all buses.
        assertEquals(new LatLng(53.3790, -2.2589), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        // the selected bus ends its journey: the selection is dropped and all buses come back
        main.getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(AppConstant.GIOTRACKLIVESELECTEDBUS, "ETM9999").apply();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await("the selection to be dropped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The selection is cleared to an empty string rather than removed, so a null
                // result keeps the wait going.
                return "".equals(RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE).getString(AppConstant.GIOTRACKLIVESELECTEDBUS, null));
            }
        });
        poll(map);
        assertEquals(Arrays.asList("101", "102", "103"), titles(map));

        // the search's refresh keeps the rows the typed text matches, whatever its case
        activity = Robolectric.buildActivity(SearchGeotrackingActivity.class, search).setup().get();
        screen = activity.getWindow().getDecorView();
        RecyclerView found = awaitRows(screen.findViewById(R.id.rvGioLiveBusList), 3);
        assertEquals(3, filter(screen, "ETM", "etm").size());
        RecyclerView.Adapter typed = found.getAdapter();
        // Thirty seconds on the clock gives the search screen time to refresh, and awaitNewAdapter
        // waits for the adapter it swaps in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitNewAdapter(found, typed);
        assertEquals(3, found.getAdapter().getItemCount());
    }

    @Test
    public void mapsDrawWithoutTheLocationPermission() throws Exception {
        // Only signs in, so no location permission is ever granted in this test.
        MainActivity main = signIn().get();
        liveBuses(main);

        // Seeds the date, journey id and vehicle id that the replay reads, so it loads a journey
        // without going through its search.
        main.getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(AppConstant.GIOTRACKOFFDATE, DateTimeUtils.getCurrentDate())
                .putString(AppConstant.GIOTRACKOFFJOURNEYID, "5101").putString(AppConstant.GIOTRACKOFFSESONVHID, "9101").apply();
        final GoogleMap replay = map(show(main, 4).getView().findViewById(R.id.mapView));
        await("the journey's route", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three polylines mark a fully drawn route, and the middle one holds the
                // intermediate points.
                return replay.getPolylines().size() == 3;
            }
        });
        // Marker 0 is at 53.4808, -2.2426 and marker 1 at 53.4890, -2.2290, the point playback
        // reaches at the last seek position in the replay test.
        assertEquals(new LatLng(53.4808, -2.2426), replay.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(53.4890, -2.2290), replay.getMarkers().get(1).getPosition());
    }

    @Test
    public void replayOpensThePastJourneySearchThenPlaysThePickedJourney() throws Exception {
        ActivityController<MainActivity> controller = signInWithLocation();
        MainActivity main = controller.get();
        // With no journey picked yet, showing the replay starts the past-journey search straight
        // away.
        show(main, 4);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchGeoOfflineActivity.class.getName(), search.getComponent().getClassName());
        search(main);
        assertEquals(SearchGeoOfflineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the past-journey search: today's journeys, the four filters, then yesterday's
        controller.pause();
        SearchGeoOfflineActivity activity = Robolectric.buildActivity(SearchGeoOfflineActivity.class, search).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Today has five journeys; two of them share ETM1001 on bus 101, and two share route 7.
        RecyclerView list = awaitRows(screen.findViewById(R.id.rvGioLiveBusList), 5);
        assertEquals(DateTimeUtils.getCurrentDate(), text(screen, R.id.tvProductFromDate));
        assertEquals(Arrays.asList("101", "101"), filter(screen, "ETM", "ETM1001"));
        assertEquals(Arrays.asList("102", "104"), filter(screen, "Route", "7"));
        assertEquals(Arrays.asList("103"), filter(screen, "Driver", "1003"));
        assertEquals(Arrays.asList("104"), filter(screen, "Bus", "104"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        pickDay(screen, yesterday);
        // Clears the filter text so that the reloaded day shows all its rows.
        type(screen, R.id.etSearchGioLiveBus, "");
        // Keeps the current adapter so awaitNewAdapter can tell when the search button has loaded
        // a new one.
        RecyclerView.Adapter today = list.getAdapter();
        screen.findViewById(R.id.tvSearchProductChart).performClick();
        awaitNewAdapter(list, today);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("103", text(rows.get(1), R.id.tvBus));
        rows.get(1).performClick();
        assertTrue(activity.isFinishing());

        // back on the replay, which reloads with the picked journey
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in R.id.frame is the replay, resumed with bus 103's journey.
        final View view = main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        final GoogleMap map = map(view.findViewById(R.id.mapView));
        await("the journey's route", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getPolylines().size() == 3;
            }
        });
        assertEquals("Bus: 103", text(view, R.id.btnbusdetail));
        assertEquals(new LatLng(53.4808, -2.2426), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(53.4890, -2.2290), map.getMarkers().get(1).getPosition());
        // The middle polyline holds the two points that seek positions 1 and 2 move to.
        assertEquals(Arrays.asList(new LatLng(53.4835, -2.2380), new LatLng(53.4862, -2.2331)), map.getPolylines().get(1).getPoints());

        SeekBar seek = view.findViewById(R.id.seekBar);
        seek.setProgress(2);
        // Marker 2 is the playback marker; progress 2 moves it to 53.4862, -2.2331, the second
        // point of the middle polyline.
        assertEquals(new LatLng(53.4862, -2.2331), map.getMarkers().get(2).getPosition());
        Spinner times = view.findViewById(R.id.tv_time_spin);
        // Choosing time entry 1 seeks the bar to position 1 and moves the playback marker to
        // 53.4835, -2.2380.
        times.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seek.getProgress());
        assertEquals(new LatLng(53.4835, -2.2380), map.getMarkers().get(2).getPosition());

        view.findViewById(R.id.btnbusdetail).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.detailcard).getVisibility());
        assertEquals("ETM1003", text(view, R.id.tvetm));

        FloatingActionButton play = view.findViewById(R.id.play);
        play.performClick();
        // Two seconds of playback from position 2 reaches the end at position 3, where the marker
        // sits on the last point and the icon turns back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, seek.getProgress());
        assertEquals(new LatLng(53.4890, -2.2290), map.getMarkers().get(2).getPosition());
        assertEquals(R.drawable.ic_playbtn, shadowOf(play.getDrawable()).getCreatedFromResId());
        // play at the end starts over; a second tap pauses
        play.performClick();
        assertEquals(R.drawable.ic_pause_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        play.performClick();
        int paused = seek.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, seek.getProgress());
        // A paused position below 3 shows that playback restarted from the beginning instead of
        // staying at the end.
        assertTrue(paused < 3);
        assertEquals(R.drawable.ic_playbtn, shadowOf(play.getDrawable()).getCreatedFromResId());

        // left while playing and shown again, the replay seeks and plays afresh
        play.performClick();
        show(main, 0);
        final View again = show(main, 4).getView();
        final GoogleMap map2 = map(again.findViewById(R.id.mapView));
        await("the journey's route again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map2.getPolylines().size() == 3;
            }
        });
        ((SeekBar) again.findViewById(R.id.seekBar)).setProgress(1);
        assertEquals(new LatLng(53.4835, -2.2380), map2.getMarkers().get(2).getPosition());
        play = again.findViewById(R.id.play);
        play.performClick();
        assertEquals(R.drawable.ic_pause_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
