/*
 * Signs in with an account that has two roles and checks SwitchUserAcivity. Picking the second
 * role must record it both in the OTHERUSERS session and on the user's StandIn row, then start
 * MainActivity. That Intent then builds MainActivity, whose drawer must contain classroomvisitor
 * but not c_e_a and must settle on the UsersCard fragment.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.fragments.UsersCard;
import com.app.classera.util.SessionManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SwitchUserAcivityTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void choosingARoleShowsThatRolesDrawer() {
        TestSupport.signIn("multi-token");
        SwitchUserAcivity screen = Robolectric.buildActivity(SwitchUserAcivity.class).setup().get();
        ListView roles = screen.findViewById(R.id.list_of_roles_switch);
        // The wait is for exactly two roles, so getView(1, ...) reads the second one.
        TestSupport.idleUntil(() -> roles.getAdapter() != null && roles.getAdapter().getCount() == 2);
        View supervisor = roles.getAdapter().getView(1, null, roles);
        // The row view is itself a TextView, so it is cast directly instead of being searched for
        // a child.
        assertEquals("Supervisor", ((TextView) supervisor).getText().toString());
        supervisor.performClick();
        Intent next = TestSupport.nextStarted(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", new SessionManager(screen, "OTHERUSERS").getSessionByKey("users"));
        // The chosen role id must reach the user's row on the server, not only the local session.
        assertEquals("11", StandIn.row("users", "21").get("role_id"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.classroomvisitor));
        assertNull(nav.getMenu().findItem(R.id.c_e_a));
        // The content fragment arrives after setup, so the test waits for it instead of checking
        // at once.
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UsersCard);
    }
}
