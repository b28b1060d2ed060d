/*
 * Robolectric tests for the office screens: the machine-connection dashboard, driver details with
 * their totals, driver messaging with the new-message screen, the legal page, and the chart list
 * adapters and axis formatters. Small helpers wait until a RecyclerView has an adapter and read
 * one TextView column out of its rendered rows. The new-message helpers chain together: compose
 * waits for the screen's lists, pick ticks rows in the picker dialog, and send waits until the
 * screen either finishes or shows a toast. Screen-level tests start from signIn and change pages
 * through the main activity, while the chart test builds its adapters directly on a bare
 * RecyclerView.
 */
package com.pritetix.tmgeotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritetix.tmgeotracker.activity.AddNewMessageActivity;
import com.pritetix.tmgeotracker.activity.LoginActivity;
import com.pritetix.tmgeotracker.activity.MainActivity;
import com.pritetix.tmgeotracker.adapter.ProductChartListAdapter;
import com.pritetix.tmgeotracker.adapter.RouteChartListAdapter;
import com.pritetix.tmgeotracker.charts.MyAxisValueFormatter;
import com.pritetix.tmgeotracker.charts.XAxis_Formattr;
import com.pritetix.tmgeotracker.model.Product_Chart_Model;
import com.pritetix.tmgeotracker.model.Route_Chart_Model;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest extends AppTestSupport {

    /**
     * Waits only until some adapter is set, not for a particular row count.
     */
    private static RecyclerView loaded(View root, int listId) throws Exception {
        final RecyclerView list = root.findViewById(listId);
        await("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /**
     * Collects one TextView's text from each row, in row order.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    @Test
    public void dashboardCountsAndColoursTheCompanysMachines() throws Exception {
        MainActivity main = signIn().get();
        RecyclerView list = loaded(main.findViewById(R.id.frame), R.id.rvMachineConnectionlist);

        // The counts 3, 2 and 1 add up to the six rows, and rows 0, 3 and 5 are checked as one of
        // each colour.
        assertEquals("3", text(main.findViewById(R.id.frame), R.id.tvGoodConnection));
        assertEquals("2", text(main.findViewById(R.id.frame), R.id.tvLateConnection));
        assertEquals("1", text(main.findViewById(R.id.frame), R.id.tvVeryLateConnection));
        assertEquals(Arrays.asList("ETM1001", "ETM1002", "ETM1003", "ETM1004", "ETMX1005", "ETMX1006"), column(list, R.id.tvMCETM));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), column(list, R.id.tvMCSerialnumber));
        List<View> rows = rows(list);
        assertEquals(Color.parseColor("#2ECC71"), ((ColorDrawable) rows.get(0).findViewById(R.id.tvMCColor).getBackground()).getColor());
        // Late and very-late rows are coloured on the whole row background, while a good row
        // colours only its tvMCColor view.
        assertEquals(main.getResources().getColor(R.color.res_yellow), ((ColorDrawable) rows.get(3).getBackground()).getColor());
        assertEquals(main.getResources().getColor(R.color.res_red), ((ColorDrawable) rows.get(5).getBackground()).getColor());
        // The very-late red row switches its ETM text to white.
        assertEquals(Color.WHITE, ((TextView) rows.get(5).findViewById(R.id.tvMCETM)).getCurrentTextColor());
    }

    @Test
    public void dashboardSearchMatchesWhateverTheCase() throws Exception {
        MainActivity main = signIn().get();
        View frame = main.findViewById(R.id.frame);
        loaded(frame, R.id.rvMachineConnectionlist);

        type(frame, R.id.etSearchmachineConnection, "ETMX");
        RecyclerView list = frame.findViewById(R.id.rvMachineConnectionlist);
        assertEquals(Arrays.asList("ETMX1005", "ETMX1006"), column(list, R.id.tvMCETM));
        // Lower-case "etmx100" still matches both ETMX rows, so the search ignores case.
        type(frame, R.id.etSearchmachineConnection, "etmx100");
        assertEquals(2, list.getAdapter().getItemCount());
        type(frame, R.id.etSearchmachineConnection, "103");
        assertEquals(Arrays.asList("ETM1003"), column(list, R.id.tvMCETM));
        // Empty text brings back all six machines.
        type(frame, R.id.etSearchmachineConnection, "");
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void driverDetailsSumYesterdaysSalesAndFollowThePickedDay() throws Exception {
        MainActivity main = signIn().get();
        View frame = show(main, 1).getView();
        RecyclerView list = loaded(frame, R.id.rvDriverDetailslist);

        // The screen opens on the previous day.
        assertEquals(DateTimeUtils.getOneDayPrevious(), text(frame, R.id.tvProductFromDate));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(DateTimeUtils.getTodayDay(yesterday.getTime()), text(frame, R.id.tvCurrentDay));
        assertEquals(Arrays.asList("John Smith", "Asha Patel", "Tom Baker"), column(list, R.id.tvDriverName));
        assertEquals(Arrays.asList("42.75", "49.30", "8.75"), column(list, R.id.tvDriverREV));
        assertEquals(Arrays.asList("16", "20", "3"), column(list, R.id.tvDriverTickets));
        assertEquals(Arrays.asList("6", "6", "1"), column(list, R.id.tvDriverOtherTickets));
        // The totals are the sums of the rows: revenue 42.75 + 49.30 + 8.75 = 100.8, tickets 16 +
        // 20 + 3 = 39 and other tickets 6 + 6 + 1 = 13; unlike the rows, the total drops the
        // trailing zero.
        assertEquals("100.8", text(frame, R.id.tvTotalRevenue));
        assertEquals("39", text(frame, R.id.tvTotalTickets));
        assertEquals("13", text(frame, R.id.tvTotalOtherTickets));

        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        pickDay(frame, yesterday);
        // The from-date label follows the picked day before any search is run.
        assertEquals(DateTimeUtils.getFromDate(yesterday.getTime()), text(frame, R.id.tvProductFromDate));
        RecyclerView.Adapter first = list.getAdapter();
        // Nothing reloads until the search button is tapped, which replaces the adapter.
        frame.findViewById(R.id.tvSearchProductChart).performClick();
        awaitNewAdapter(list, first);
        assertEquals(Arrays.asList("John Smith", "Tom Baker"), column(list, R.id.tvDriverName));
        assertEquals("75.4", text(frame, R.id.tvTotalRevenue));
        assertEquals("30", text(frame, R.id.tvTotalTickets));
        assertEquals("11", text(frame, R.id.tvTotalOtherTickets));
    }

    @Test
    public void driverDetailsSearchFiltersRowsAndTotals() throws Exception {
        MainActivity main = signIn().get();
        View frame = show(main, 1).getView();
        RecyclerView list = loaded(frame, R.id.rvDriverDetailslist);

        type(frame, R.id.etSearchByDriverdetails, "ASHA");
        assertEquals(Arrays.asList("Asha Patel"), column(list, R.id.tvDriverName));
        // The totals are worked out again over only the filtered rows, so Asha's 49.30 shows as
        // 49.3.
        assertEquals("49.3", text(frame, R.id.tvTotalRevenue));
        assertEquals("20", text(frame, R.id.tvTotalTickets));
        type(frame, R.id.etSearchByDriverdetails, "");
        assertEquals("100.8", text(frame, R.id.tvTotalRevenue));
    }

    /** Ticks the picker rows at the given positions by tapping them, then OK. */
    private static void pick(AddNewMessageActivity activity, int... positions) {
        activity.findViewById(R.id.tvSelectOption).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.rvSelectBusRouteDriver);
        for (int position : positions) {
            list.getAdapter().getView(position, null, list).performClick();
        }
        picker.findViewById(R.id.tvOkSelect).performClick();
        // OK must close the picker.
        assertFalse(picker.isShowing());
    }

    /** Opens the new-message screen and waits for its bus, route and driver lists. */
    private static AddNewMessageActivity compose(Intent intent) throws Exception {
        // Keeps the previous dialog so awaitLoaded can tell the new screen's loader apart from an
        // older one.
        Dialog before = ShadowDialog.getLatestDialog();
        AddNewMessageActivity activity = Robolectric.buildActivity(AddNewMessageActivity.class, intent).setup().get();
        awaitLoaded(before);
        return activity;
    }

    /** Taps Send and waits for the screen to close or show a toast. */
    private static void send(final AddNewMessageActivity activity) throws Exception {
        // Resetting the toasts keeps one from an earlier send from ending the wait straight away.
        ShadowToast.reset();
        activity.findViewById(R.id.tvSendnewMessage).performClick();
        await("the send answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing() || ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void newMessageGoesToTheTickedBusesAndShowsInTheDriverMessages() throws Exception {
        ActivityController<MainActivity> controller = signIn();
        MainActivity main = controller.get();
        // a resume while the list is still loading asks again; no loader stays up
        controller.pause();
        View frame = show(main, 2).getView();
        // Resuming, pausing and resuming again while the list loads makes it ask again, and the
        // wait below checks that no loader dialog is left open.
        controller.resume().pause().resume();
        RecyclerView messages = loaded(frame, R.id.rvDrivermessanging);
        awaitNoDialog();
        List<View> rows = rows(messages);
        int before = rows.size();
        assertEquals("Diversion on Market Street", text(rows.get(0), R.id.tvSendMessage));
        // A sent row hides its receive card and a received row hides its send card.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.cvReceiveview).getVisibility());
        assertEquals(R.drawable.ic_read_msg, shadowOf(((ImageView) rows.get(0).findViewById(R.id.imgReadMeassgaeStatusSend)).getDrawable()).getCreatedFromResId());
        assertEquals("1002", text(rows.get(1), R.id.tvReceiveUsername));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.cvSendview).getVisibility());
        assertEquals(R.drawable.ic_unread_msg, shadowOf(((ImageView) rows.get(2).findViewById(R.id.imgReadMeassgaeStatusSend)).getDrawable()).getCreatedFromResId());

        frame.findViewById(R.id.fab_add_new_message).performClick();
        // Pausing main here means the resume below reloads the message list.
        controller.pause();
        AddNewMessageActivity activity = compose(shadowOf(main).getNextStartedActivity());
        pick(activity, 0, 2);
        // Ticking positions 0 and 2 shows the chosen bus ids joined with commas.
        assertEquals("101,103", text(activity.getWindow().getDecorView(), R.id.tvSelectOption));
        type(activity.getWindow().getDecorView(), R.id.etMessageOne, "Depot at 6");
        send(activity);
        assertTrue(activity.isFinishing());

        RecyclerView.Adapter shown = messages.getAdapter();
        controller.resume();
        awaitNewAdapter(messages, shown);
        rows = rows(messages);
        // Sending adds two rows: the typed message, then a row whose sender is "office".
        assertEquals(before + 2, rows.size());
        assertEquals("Depot at 6", text(rows.get(before), R.id.tvSendMessage));
        assertEquals("office", text(rows.get(before + 1), R.id.tvSendUsername));
    }

    @Test
    public void newMessageNeedsTextAndTickedIdsAndReportsWhatTheServerRefuses() throws Exception {
        signIn();
        // a sender the server does not know
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(AppConstant.USER_ID, "99").apply();
        AddNewMessageActivity activity = compose(new Intent(RuntimeEnvironment.getApplication(), AddNewMessageActivity.class));
        View screen = activity.getWindow().getDecorView();
        send(activity);
        // The message text is checked first, so an empty message fails before the selection is
        // looked at.
        assertEquals("Please Type Message", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etMessageOne, "Hello");
        send(activity);
        assertEquals("Please Select ID's from dropdown", ShadowToast.getTextOfLatestToast());

        // a row tapped twice is unticked again
        pick(activity, 0, 0, 1);
        assertEquals("102", text(screen, R.id.tvSelectOption));
        activity.findViewById(R.id.tvSelectOption).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Select all ticks all four buses at once.
        picker.findViewById(R.id.cbSelectAll).performClick();
        picker.findViewById(R.id.tvOkSelect).performClick();
        assertEquals("101,102,103,104", text(screen, R.id.tvSelectOption));

        activity.findViewById(R.id.rbSearchByRoute).performClick();
        // Switching to the route filter clears the earlier bus selection.
        assertEquals("", text(screen, R.id.tvSelectOption));
        pick(activity, 0);
        assertEquals("12A", text(screen, R.id.tvSelectOption));
        // unticking every row again leaves nothing to send to
        pick(activity, 0);
        assertEquals("", text(screen, R.id.tvSelectOption));
        send(activity);
        assertEquals("Please Select ID's from dropdown", ShadowToast.getTextOfLatestToast());
        pick(activity, 0);
        send(activity);
        // A refused send shows the something_wrong toast and keeps the screen open.
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(screen, R.id.etMessageTwo, "more");
        // Reset clears both message fields and the selection.
        activity.findViewById(R.id.tvResetMessage).performClick();
        assertEquals("", text(screen, R.id.etMessageOne));
        assertEquals("", text(screen, R.id.etMessageTwo));
        assertEquals("", text(screen, R.id.tvSelectOption));
    }

    @Test
    public void legalShowsItsText() {
        // Built without signIn, so the legal page does not need a session.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup legal = (ViewGroup) show(main, 5).getView();
        assertEquals(main.getString(R.string.legal_text), ((TextView) legal.getChildAt(0)).getText().toString());
    }

    @Test
    public void chartHelpersShowRevenueSharesAndAxisLabels() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ArrayList<Product_Chart_Model> products = new ArrayList<>();
        ArrayList<Route_Chart_Model> routes = new ArrayList<>();
        // The revenues 25.5 and 174.5 add up to the 200 passed to each adapter as the total.
        for (String[] row : new String[][]{{"1", "Adult", "25.5"}, {"2", "Child", "174.5"}}) {
            Product_Chart_Model product = new Product_Chart_Model();
            product.setStrSr(row[0]);
            product.setStrClassName(row[1]);
            product.setStrRev(row[2]);
            products.add(product);
            Route_Chart_Model route = new Route_Chart_Model();
            route.setSerialNo(row[0]);
            route.setStrRoute("12" + row[1]);
            route.setStrRev(row[2]);
            routes.add(route);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ProductChartListAdapter(activity, products, 200));
        List<View> rows = rows(list);
        assertEquals("Child", text(rows.get(1), R.id.tvProductChartName));
        assertEquals("\u00a3 25.50", text(rows.get(0), R.id.tvProductChartRevenue));
        // The share is revenue divided by the total: 25.5 / 200 × 100 = 12.75.
        assertEquals("12.75", text(rows.get(0), R.id.tvPercentage));
        list.setAdapter(new RouteChartListAdapter(activity, routes, 200));
        rows = rows(list);
        assertEquals("12Child", text(rows.get(1), R.id.tvRouteChartName));
        assertEquals("\u00a3 174.50", text(rows.get(1), R.id.tvRouteChartRevenue));
        // 174.5 / 200 × 100 = 87.25, shown next to the pound-prefixed revenue with two decimals.
        assertEquals("87.25", text(rows.get(1), R.id.tvPercentage));

        // Rounds to two decimals and puts the pound sign after the value: 3.456 becomes 3.46 £.
        assertEquals("3.46 \u00a3", new MyAxisValueFormatter().getFormattedValue(3.456f, null));
        XAxis_Formattr days = new XAxis_Formattr(new ArrayList<>(Arrays.asList("Mon", "Tue", "Wed")));
        // 2.7 selects index 2, "Wed", so the fraction is dropped rather than rounded up.
        assertEquals("Wed", days.getFormattedValue(2.7f, null));
        // Index 3 is past the three labels, so the formatter returns null.
        assertNull(days.getFormattedValue(3f, null));
    }
}
