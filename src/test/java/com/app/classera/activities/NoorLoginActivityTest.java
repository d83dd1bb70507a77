/*
 * Checks the sign-in return path for each role. TestSupport.signIn takes a token and returns the
 * Intent of the next screen. The tests then read that Intent, the SessionManager stores, the
 * DBHelper rows and the StandIn request log to see what the app kept. Every test starts from
 * TestSupport.server() in setUp. The last test drives the flow by hand: it builds
 * NoorLoginActivity from the Intent that LoginActivity starts, then pushes a return link through
 * the activity's WebViewClient.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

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

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NoorLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Builds a fresh SessionManager over the application for the named store and reads one key, so
     * a test can check what sign-in wrote.
     */
    private String session(String name, String key) {
        return new SessionManager(app, name).getSessionByKey(key);
    }

    /**
     * Returns the class name of the activity the Intent targets; this needs an explicit component,
     * because getComponent() is null for an implicit Intent and the call would then throw.
     */
    private static String opened(Intent next) {
        return next.getComponent().getClassName();
    }

    @Test
    public void returnLinkStoresTheUserAndOpensTheRoleScreen() {
        assertEquals(MainActivity.class.getName(), opened(TestSupport.signIn("student-token")));
        assertEquals("student-token", session("Auth", "auth"));
        assertEquals("Sara Ali", new DBHelper(app).getUserLogined().get(0).getUsername());
        assertEquals("6", session("OTHERUSERS", "users"));
        assertEquals("3", session("SCHOOLID", "schooldid"));
        // The log is searched rather than indexed, so this passes wherever the notification
        // request falls among the sign-in requests, as long as it carried the student token.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.get("path").equals("users/get_user_notification")
                && "student-token".equals(r.get("token"))));

        // A second sign-in in the same test shows that the role chooses the next screen: the
        // parent token leads to ParentActivity and fills the parent session and table instead.
        assertEquals(ParentActivity.class.getName(), opened(TestSupport.signIn("parent-token")));
        assertEquals("3", session("ParentView", "ParentId"));
        assertEquals("Khaled Ali", new DBHelper(app).getFatherLogin().get(0).getUsername());
    }

    @Test
    public void unknownTokenWipesTheDataAndGoesBackToSplash() {
        TestSupport.signIn("student-token");
        // The earlier student sign-in leaves rows behind, so the empty user table afterwards shows
        // that the unknown token removed them.
        assertEquals(SplashScreen.class.getName(), opened(TestSupport.signIn("no-such-token")));
        assertTrue(new DBHelper(app).getUserLogined().isEmpty());
    }

    @Test
    public void newUserReachesTheSignInPageWhoseReturnLinkSignsIn() {
        Intent page = shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivity();
        NoorLoginActivity login = Robolectric.buildActivity(NoorLoginActivity.class, page).setup().get();
        WebView web = login.findViewById(R.id.public_profile_url_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://saml."));
        // Calling the client's shouldOverrideUrlLoading directly stands for the page redirecting
        // to the app's own scheme with the token in the query.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "schoolapp://login?auth_token=teacher-token");
        assertEquals(MainActivity.class.getName(), opened(TestSupport.nextStarted(login)));
        assertEquals("teacher-token", session("Auth", "auth"));

        // a link without the token shows the sign-in page as well
        login = Robolectric.buildActivity(NoorLoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("schoolapp://login"))).setup().get();
        assertTrue(shadowOf((WebView) login.findViewById(R.id.public_profile_url_web)).getLastLoadedUrl().startsWith("https://saml."));
    }
}
