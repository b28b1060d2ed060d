/*
 * Checks under Robolectric that the launcher opens the sign-in screen and that each of the main
 * screen's six drawer entries shows its own screen. MainActivity is built directly, without
 * signing in. Each entry is then tapped through show, and the test compares the class of the
 * frame's fragment, checks that the fragment created a view, and checks that the action bar title
 * equals the entry's title.
 */
package com.pritetix.tmgeotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.pritetix.tmgeotracker.activity.LoginActivity;
import com.pritetix.tmgeotracker.activity.MainActivity;
import com.pritetix.tmgeotracker.fragment.DriverDetailFragment;
import com.pritetix.tmgeotracker.fragment.DriverMessagingFragment;
import com.pritetix.tmgeotracker.fragment.GeotrackingliveFragment;
import com.pritetix.tmgeotracker.fragment.GeotrackingoffFragment;
import com.pritetix.tmgeotracker.fragment.HomeConnectionFragment;
import com.pritetix.tmgeotracker.fragment.LegalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends AppTestSupport {

    @Test
    public void opensAtSignInAndMainShowsEachScreen() throws Exception {
        Intent launch = launcher();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(LoginActivity.class, launch).setup().get().findViewById(R.id.tvLogin));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The order must match both the drawer menu and the switch in
        // MainActivity.onFragmentMessage; index i is the menu position that the tap maps to.
        Class<?>[] screens = {HomeConnectionFragment.class, DriverDetailFragment.class, DriverMessagingFragment.class,
                GeotrackingliveFragment.class, GeotrackingoffFragment.class, LegalFragment.class};
        for (int i = 0; i < screens.length; i++) {
            Fragment shown = show(main, i);
            assertEquals(screens[i], shown.getClass());
            assertNotNull(shown.getView());
            // The title comes from the tapped item, which the drawer listener passes to
            // onFragmentMessage.
            assertEquals(menu.getItem(i).getTitle(), main.getSupportActionBar().getTitle());
        }
    }
}
