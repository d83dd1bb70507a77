/*
 * Drives ParentActivity after a parent sign-in. open() builds it from the Intent that
 * TestSupport.signIn returns, shown() waits until the child list holds a given count, and pull()
 * replays a swipe-to-refresh. The tests check what tapping a child writes into sessions and the
 * local database, how refresh ends when offline and when the request fails, the no-children text,
 * and logout from the menu. Server data is changed in place through StandIn.row before or between
 * steps, and every wait reuses CallChildrenActivityTest.until.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.TestSupport;
import com.app.classera.database.DBHelper;
import com.app.classera.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private ParentActivity open() {
        Intent start = TestSupport.signIn("parent-token");
        // Pausing before setup holds back frame callbacks, so an endless spinner animation cannot
        // keep the looper busy during the waits.
        ShadowChoreographer.setPaused(true); // the refresh spinner turns endlessly
        return Robolectric.buildActivity(ParentActivity.class, start).setup().get();
    }

    private static ListView shown(ParentActivity parent, int children) {
        ListView list = parent.findViewById(R.id.parent_child_list);
        // Waiting on a non-null adapter and the exact count keeps an adapter that is set but not
        // yet filled from passing.
        CallChildrenActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == children);
        return list;
    }

    /** Pull to refresh as the SwipeRefreshLayout does it, then wait until the spinner stops. */
    private static void pull(ParentActivity parent) {
        SwipeRefreshLayout refresh = parent.findViewById(R.id.swipe_refresh_layout);
        // Turning the spinner on first, as the layout itself would, means the wait below ends only
        // when the activity turns it off.
        refresh.setRefreshing(true);
        parent.onRefresh();
        CallChildrenActivityTest.until(() -> !refresh.isRefreshing());
    }

    @Test
    public void openingAChildMakesTheParentViewForIt() {
        ParentActivity parent = open();
        ListView list = shown(parent, 2);
        // getView with a null convertView builds the second row from the adapter, so the test does
        // not depend on the list having been laid out.
        View omar = list.getAdapter().getView(1, null, list);
        assertEquals("Omar Ali", ((TextView) omar.findViewById(R.id.child_name)).getText().toString());
        omar.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(parent).getNextStartedActivity().getComponent().getClassName());
        // The one click must leave several stores in agreement: the ParentView flag, the child id
        // in ChildState, that child as the logged-in user, and the parent's id under Father.
        assertTrue(new SessionManager(app, "ParentView").isParentView());
        assertEquals("16", new SessionManager(app, "ChildState").getSessionByKey("childId"));
        assertEquals("16", new DBHelper(app).getUserLogined().get(0).getUserid());
        assertEquals("10", new SessionManager(app, "Father").getSessionByKey("fId"));
    }

    @Test
    public void refreshStopsItsSpinnerOnAnErrorAndOfflineShowsTheStoredChildren() {
        ParentActivity parent = open();
        shown(parent, 2);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored before the second pull.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network reaches the offline branch; its toast is two strings joined by a
        // space.
        shadowOf(network).setActiveNetworkInfo(null);
        pull(parent);
        assertEquals(parent.getString(R.string.urwoff) + " " + parent.getString(R.string.con), ShadowToast.getTextOfLatestToast());
        // The list still shows both children after the offline pull, taken from what the first
        // load stored.
        assertEquals(2, ((ListView) parent.findViewById(R.id.parent_child_list)).getAdapter().getCount());
        shadowOf(network).setActiveNetworkInfo(online);
        // Pointing the stored base URL at a path the server does not have makes the next refresh
        // fail.
        new SessionManager(app, "URLANDACCESS").createSession("url", "https://api.school-app.example/missing");
        pull(parent); // the request fails (404): the spinner still stops and says so
        assertEquals(parent.getString(R.string.ndf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noChildrenShowsTheTextAndALaterRefreshShowsThemAgain() {
        // The parent's row loses its children before the screen opens, so the first load shows the
        // no-children text.
        StandIn.row("users", "10").put("children", new ArrayList<>());
        ParentActivity parent = open();
        CallChildrenActivityTest.until(() -> parent.findViewById(R.id.nochild).getVisibility() == View.VISIBLE);
        assertNotEquals("DONE", ShadowToast.getTextOfLatestToast());
        // One child is given back, so the next refresh must hide the text and show a one-row list.
        StandIn.row("users", "10").put("children", Arrays.asList("15"));
        pull(parent);
        assertEquals(View.GONE, parent.findViewById(R.id.nochild).getVisibility());
        assertEquals(View.VISIBLE, shown(parent, 1).getVisibility());
    }

    @Test
    public void logoutFromTheMenuClearsTheUserAndRestarts() {
        ParentActivity parent = open();
        shown(parent, 2);
        shadowOf(parent).clickMenuItem(R.id.action_logg);
        // The logout happens only once the dialog's positive button is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the Intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        CallChildrenActivityTest.until(() -> (next[0] = shadowOf(parent).getNextStartedActivity()) != null);
        assertEquals(SplashScreen.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new DBHelper(app).getUserLogined().isEmpty());
        // A non-empty result from TestSupport.asked shows that the logout request reached the
        // server.
        assertFalse(TestSupport.asked("users/logout").isEmpty());
    }
}
