/*
 * Shows one screen at a time in R.id.frame, and every change of screen goes through
 * onFragmentMessage, whether it comes from a drawer tap, from a first onCreate or from another
 * caller of the OnNavigationListnetr interface. onFragmentMessage builds a new fragment, replaces
 * the frame's content, checks the drawer item at the same index, sets the action bar title and
 * invalidates the options menu. onPrepareOptionsMenu then reads the frame's fragment again to
 * decide whether the search action is visible. A menu item's index, not its id, picks the screen,
 * so the drawer menu order and the switch cases must stay in step.
 */
package com.pritetix.tmgeotracker.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.pritetix.tmgeotracker.OnNavigationListnetr;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.fragment.DriverDetailFragment;
import com.pritetix.tmgeotracker.fragment.DriverMessagingFragment;
import com.pritetix.tmgeotracker.fragment.GeotrackingliveFragment;
import com.pritetix.tmgeotracker.fragment.GeotrackingoffFragment;
import com.pritetix.tmgeotracker.fragment.HomeConnectionFragment;
import com.pritetix.tmgeotracker.fragment.LegalFragment;

/**
 * Main screen after sign-in. The drawer's six entries, in menu order, show the dashboard, driver
 * details, driver messages, live map, journey replay and legal screens in R.id.frame. The search
 * action shows only on the two map screens and opens their search.
 */
public class MainActivity extends AppCompatActivity implements OnNavigationListnetr {

    /**
     * Request code that goes with the location permission request made in onCreate.
     */
    private static final int REQUEST_LOCATION = 1;
    Toolbar mToolbar;
    DrawerLayout drawer;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button so that a tap on the button opens or
        // closes the drawer; syncState below sets the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The item's index in the menu becomes the screen position, found by comparing
                // identities. For example, tapping the fourth entry gives i = 3 and shows the live
                // map.
                Menu menu = navigationView.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i) == item) {
                        onFragmentMessage(i, item.getTitle().toString());
                    }
                }
                // The drawer closes after every tap, including a tap on an item that the loop did
                // not match.
                drawer.closeDrawer(GravityCompat.START);
                // Returning true marks the tapped item as the selected one.
                return true;
            }
        });

        // The map screens show the user's position only with a location permission, which the
        // target SDK makes a run-time grant.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }

        // Runs only on the first creation; after a recreation the fragment manager restores the
        // fragment that was in the frame, and a replace here would reset the user to the
        // dashboard.
        if (savedInstanceState == null) {
            onFragmentMessage(0, navigationView.getMenu().getItem(0).getTitle().toString());
        }
    }

    /**
     * Shows the drawer's screen at position (0 dashboard ... 5 legal) under the title.
     */
    @Override
    public void onFragmentMessage(int position, String title) {
        Fragment fragment;
        // Position 0, and any value not listed, falls to the default and shows the dashboard.
        // Position must still be a valid menu index, because getItem(position) is called with it
        // below.
        switch (position) {
            case 1:
                fragment = DriverDetailFragment.newInstance("", "");
                break;
            case 2:
                fragment = DriverMessagingFragment.newInstance("", "");
                break;
            case 3:
                fragment = GeotrackingliveFragment.newInstance("", "");
                break;
            case 4:
                fragment = GeotrackingoffFragment.newInstance("", "");
                break;
            case 5:
                fragment = LegalFragment.newInstance("", "");
                break;
            default:
                fragment = HomeConnectionFragment.newInstance("", "");
                break;
        }
        // Replace removes whatever fragment the frame held. commit schedules the change on the
        // main thread rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
        navigationView.getMenu().getItem(position).setChecked(true);
        // getSupportActionBar is non-null only after setSupportActionBar in onCreate, so this
        // method must not run before onCreate.
        getSupportActionBar().setTitle(title);
        // Makes the system prepare the options menu again, so onPrepareOptionsMenu can show or
        // hide search for the new screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        // Search is visible only on the two map screens; with an empty frame, instanceof is false
        // and the action stays hidden. For example, it shows after position 3 and hides after
        // position 5.
        menu.findItem(R.id.action_search).setVisible(fragment instanceof GeotrackingliveFragment || fragment instanceof GeotrackingoffFragment);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
            if (fragment instanceof GeotrackingliveFragment) {
                startActivity(new Intent(this, SearchGeotrackingActivity.class));
            } else if (fragment instanceof GeotrackingoffFragment) {
                startActivity(new Intent(this, SearchGeoOfflineActivity.class));
            }
            // Slides the new search screen in from the right over the current one.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
