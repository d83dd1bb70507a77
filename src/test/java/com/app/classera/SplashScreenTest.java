package com.app.classera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    private String routed() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return TestSupport.nextStarted(splash).getComponent().getClassName();
    }

    private void storeUser() {
        User user = new User();
        user.setUserid("15");
        user.setUsername("Sara");
        new DBHelper(RuntimeEnvironment.getApplication()).insertUser(user);
    }

    @Test
    public void routesByStoredUserAndParentView() {
        assertEquals(LoginActivity.class.getName(), routed());
        storeUser();
        assertEquals(MainActivity.class.getName(), routed());
        new SessionManager(RuntimeEnvironment.getApplication(), "ParentView").createSession("ParentId", "3");
        assertEquals(ParentActivity.class.getName(), routed());
    }
}
