/*
 * Tests where SplashScreen sends the user next. It goes to LoginActivity with no stored user and
 * to MainActivity once a user is stored, even when the version check fails on the server or cannot
 * run offline. It goes to ParentActivity once the parent flag is set. The second test raises the
 * minimum version so that an update dialog appears: declining continues to login, and a forced
 * update hides the decline button and opens the store link.
 */
package com.app.classera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.app.classera.activities.LoginActivity;
import com.app.classera.activities.ParentActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    private String routed() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits until the splash starts its next screen, since it moves on only after its wait.
        return TestSupport.nextStarted(splash).getComponent().getClassName();
    }

    private void storeUser() {
        User user = new User();
        user.setUserid("15");
        user.setUsername("Sara");
        // A stored user with id 15 is what sends the splash to MainActivity instead of login.
        new DBHelper(RuntimeEnvironment.getApplication()).insertUser(user);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void routesByStoredUserAndParentView() {
        assertEquals(LoginActivity.class.getName(), routed());
        storeUser();
        assertEquals(MainActivity.class.getName(), routed());
        // a version check that fails on the server (500) or cannot be made offline moves on too
        ((Map<String, Object>) StandIn.data().get("app")).put("fail_status", "500");
        assertEquals(MainActivity.class.getName(), routed());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(MainActivity.class.getName(), routed());
        // ParentId "3" in the ParentView store is exactly what SessionManager.isParentView checks,
        // so routing switches to ParentActivity.
        new SessionManager(RuntimeEnvironment.getApplication(), "ParentView").createSession("ParentId", "3");
        assertEquals(ParentActivity.class.getName(), routed());
    }

    private static AlertDialog updateDialog(AlertDialog before) {
        // Waits for a dialog other than the one already seen, because the latest dialog stays
        // reachable across splash launches within one test.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void olderVersionOffersTheUpdateAndOnlyAForcedOneHoldsTheStart() {
        Map<String, Object> app = (Map<String, Object>) StandIn.data().get("app");
        app.put("min_version", "2.0");
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog later = updateDialog(null);
        assertEquals("A new version of the app is available.", shadowOf(later).getMessage().toString());
        later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());

        // force_below at the same version marks the update as forced. The earlier dialog is passed
        // on so the new one can be told apart from it.
        app.put("force_below", "2.0");
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog forced = updateDialog(later);
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse(String.valueOf(app.get("store"))), TestSupport.nextStarted(splash).getData());
    }
}
