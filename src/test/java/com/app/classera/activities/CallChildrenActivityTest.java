/*
 * Drives the parent's and the driver's child-call screen against the StandIn server and checks the
 * server's call rows and the rows the list shows. Each test sets a device location with at() and
 * opens the screen with open(), which pauses the Choreographer and waits for two rows. Taps go
 * through tap(), and each wait goes through until(), which moves the main looper 20 ms per step.
 * The server's call status values are read back with status() and compared as strings.
 */
package com.app.classera.activities;

import static com.app.classera.TestSupport.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CallChildrenActivityTest {
    /**
     * Degrees of latitude and longitude. The tests offset from them, for example by 0.01 degrees
     * of longitude, which is roughly 1 km east at this latitude.
     */
    private static final double SCHOOL_LAT = 24.7136, SCHOOL_LNG = 46.6753; // North School's three-word address
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test starts from the server's seeded tables and its record of requests.
        TestSupport.server();
    }

    /**
     * Waits while time passes on the main looper. With the Choreographer paused, the rows' endless shake
     * (and Robolectric's runner of view animations) takes one frame per step instead of holding the looper.
     */
    static void until(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            // Each step idles 20 ms, so 50 steps are about one second of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The device's last known location; the location permission is granted unless said otherwise. */
    private void at(double lat, double lng, boolean granted) {
        // The Robolectric shadow of the system location service lets the test set the GPS fix that
        // the screen will read as the last known location.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // When granted is false the permission is simply not granted, so the screen has to ask for
        // it at runtime.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private static CallChildrenActivity open(String token) {
        Intent start = TestSupport.signIn(token);
        // This must happen before the activity is built, or the rows' endless animation would keep
        // the looper busy and the wait below would never return.
        ShadowChoreographer.setPaused(true);
        CallChildrenActivity screen = Robolectric.buildActivity(CallChildrenActivity.class, start).setup().get();
        // Two rows are expected for every signed-in account the tests use, and every helper below
        // assumes this count.
        until(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == 2);
        return screen;
    }

    private static ListView list(CallChildrenActivity screen) {
        return screen.findViewById(R.id.parent_child_list);
    }

    private static String row(CallChildrenActivity screen, int position) {
        ListView list = list(screen);
        // Builds a fresh row with no recycled view and trims its label, so the text reflects only
        // the adapter's current data for that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.child_name)).getText().toString().trim();
    }

    /** Pull to refresh, then wait until the row shows this text. */
    private static void refreshUntil(CallChildrenActivity screen, int position, String text) {
        // the app's own reload may still be in flight and add its rows beside this one's: pull again now and then
        int[] steps = {0};
        until(() -> {
            // This fires on steps 0, 50, 100 and so on, so the list is pulled again about once per
            // simulated second until the row matches.
            if (steps[0]++ % 50 == 0) {
                screen.onRefresh();
            }
            return list(screen).getAdapter().getCount() == 2 && row(screen, position).equals(text);
        });
    }

    private static void tap(CallChildrenActivity screen, int position) {
        ListView list = list(screen);
        // A ListView that has never been laid out has no child views, so getChildAt would return
        // null; a 480 by 800 layout makes both rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static String status(String callId) {
        // String.valueOf turns a missing status into the text "null" rather than throwing, so a
        // wait on it simply keeps looping.
        return String.valueOf(StandIn.row("calls", callId).get("status"));
    }

    /** Omar (call 1) was dismissed and arrives; then Sara is called from near the school and the call is cancelled. */
    @Test
    public void confirmingArrivalCallingAndCancellingChangeTheCallAndTheList() {
        // The offset is about 1 km east, which is close enough for the screen to allow a call.
        at(SCHOOL_LAT, SCHOOL_LNG + 0.01, true);
        CallChildrenActivity screen = open("parent-token");
        tap(screen, 1);
        // On the dismissed child's row the cancel button confirms arrival; on the server that sets
        // the call's status to "4".
        screen.findViewById(R.id.cancl_call_btn).performClick();
        until(() -> status("1").equals("4"));
        until(() -> row(screen, 1).equals("Tap to call Omar"));

        // twice, as the list reload sent with the call may answer before or after the call is stored
        for (int calls = 1; calls <= 2; calls++) {
            // The lambda needs an effectively final copy of the loop counter.
            int made = calls;
            tap(screen, 0);
            until(() -> asked("users/call_child").size() == made && screen.findViewById(R.id.sec_laout).getVisibility() == View.VISIBLE);
            // The first row's child has user id 15.
            assertEquals("15", asked("users/call_child").get(made - 1).get("user_id"));
            // Call 1 sits at table index 0, so the call made on pass n is appended at index n.
            String call = String.valueOf(StandIn.table("calls").get(made).get("id"));
            screen.findViewById(R.id.cancl_call_btn).performClick(); // right away, whatever the list shows yet
            // Cancelling a call sets its status to "2", which the list then shows as the
            // tap-to-call text.
            until(() -> status(call).equals("2"));
            until(() -> row(screen, 0).equals("Tap to call Sara"));
            until(TestSupport::answered); // the reload after the cancel too
        }
    }

    @Test
    public void tooFarFromTheSchoolRefusesTheCall() {
        // 0.05 degrees of latitude is about 111 km times 0.05, roughly 5.5 km.
        at(SCHOOL_LAT + 0.05, SCHOOL_LNG, true); // about 5.5 km north
        CallChildrenActivity screen = open("parent-token");
        tap(screen, 0);
        until(() -> screen.getString(R.string.ucant_call_ur_not_in_the_area).equals(ShadowToast.getTextOfLatestToast()));
        // The refusal happens on the device, before any request is sent.
        assertTrue(asked("users/call_child").isEmpty());
    }

    @Test
    public void eachCallStatusShowsItsOwnText() {
        CallChildrenActivity screen = open("parent-token");
        assertEquals("Omar has been dismissed", row(screen, 1));
        // Omar's shaking row drawn again for Sara, who is not called, shows the plain call icon
        ListView list = list(screen);
        // Row 1's view is passed back as the recycled view for row 0, so any icon or animation
        // left over from row 1 would show here.
        ImageView icon = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list).findViewById(R.id.call_icon);
        assertEquals(R.drawable.ic_call, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(null, icon.getAnimation());
        // Each status is written straight into the server row; the list shows it only after a
        // refresh.
        StandIn.row("calls", "1").put("status", "0");
        refreshUntil(screen, 1, "Calling Omar...");
        StandIn.row("calls", "1").put("status", "3");
        refreshUntil(screen, 1, "Omar has left the school");
        StandIn.row("calls", "1").put("status", "2");
        refreshUntil(screen, 1, "Tap to call Omar");
    }

    @Test
    public void arrivalOfAChildWhoLeftTheSchoolIsSentForThatChild() {
        // Status "3" is the one the list shows as having left the school.
        StandIn.row("calls", "1").put("status", "3");
        CallChildrenActivity screen = open("parent-token");
        tap(screen, 1);
        // The panel uses the child's full name, not the first name shown in the list.
        assertEquals("Omar Ali has left the school", ((TextView) screen.findViewById(R.id.cancl_call_label)).getText().toString());
        screen.findViewById(R.id.cancl_call_btn).performClick();
        until(() -> status("1").equals("4"));
    }

    @Test
    public void callAfterTheLocationPermissionGoesToTheTappedChild() {
        // With no call rows, tapping a child starts a new call instead of opening the cancel
        // panel.
        StandIn.table("calls").clear();
        at(SCHOOL_LAT, SCHOOL_LNG, false);
        CallChildrenActivity screen = open("parent-token");
        tap(screen, 1);
        until(() -> shadowOf(screen).getLastRequestedPermission() != null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 2 is the code the screen passes back to its own permission handler; the
        // call must still go to the child tapped before the prompt.
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        until(() -> !asked("users/call_child").isEmpty());
        // User id 16 is the second row's child, not the first.
        assertEquals("16", asked("users/call_child").get(0).get("user_id"));
    }

    @Test
    public void driverSeesTheStudentsHeDrives() {
        CallChildrenActivity screen = open("driver-token");
        // The driver account's user id 40 is sent to the driver's student list, not the parent's.
        assertEquals("40", asked("studentsdrivers/personal_driver_students").get(0).get("user_id"));
        assertEquals("Omar has been dismissed", row(screen, 1));
    }
}
