/*
 * Walks the app from SplashScreen in a single Robolectric run. Each started Intent is built into
 * its activity, which runs until its requests are answered and is then printed; the walk follows
 * the next activity it starts until none is started. The first time NoorLoginActivity appears, it
 * gets a return link carrying the chosen token. A second appearance means the link was refused,
 * and the walk stops. Each printout lists the visible texts, the drawer header and visible items,
 * and the fragment in the content area.
 */
package com.app.classera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.classera.activities.NoorLoginActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see the README): launches SplashScreen against the stand-in, follows the screens it opens,
 * hands the sign-in page's return link for -Dstart.token to NoorLoginActivity and prints every screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestSupport.server();
        // Defaults to student-token when the system property is not set.
        String token = System.getProperty("start.token", "student-token");
        Intent next = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        // Stops when a screen starts nothing, or starts an Intent without a component, such as one
        // that only names an action.
        while (next != null && next.getComponent() != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass(next), next).setup();
            Activity screen = controller.get();
            TestSupport.idleUntilAnswered();
            print(screen);
            if (screen instanceof NoorLoginActivity) {
                if (token == null) {
                    break; // the link was refused and the app came back to the sign-in page
                }
                // newIntent hands the link to the sign-in screen that is already running. Clearing
                // the token makes a later return to that screen end the walk.
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("schoolapp://login?auth_token=" + token)));
                token = null;
            }
            // the splash moves on after its wait, the sign-in page once the return link is read
            next = screen instanceof SplashScreen || screen instanceof NoorLoginActivity
                    ? TestSupport.nextStarted(screen) : shadowOf(screen).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            // The class comes from the started Intent's component; a name that does not load fails
            // the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        NavigationView nav = screen.findViewById(R.id.nav_view);
        if (nav != null) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < nav.getMenu().size(); i++) {
                if (nav.getMenu().getItem(i).isVisible()) {
                    items.add(String.valueOf(nav.getMenu().getItem(i).getTitle()));
                }
            }
            List<String> header = new ArrayList<>();
            texts(nav.getHeaderView(0), header);
            System.out.println("   header: " + header);
            System.out.println("   drawer: " + items);
        }
        if (screen instanceof FragmentActivity && screen.findViewById(R.id.content) != null) {
            Object shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content);
            System.out.println("   content: " + (shown == null ? "-" : shown.getClass().getSimpleName()));
        }
    }

    private static void texts(View view, List<String> out) {
        // Hidden views are skipped along with the whole drawer, which print reports on its own.
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            // Newlines become spaces, so each text stays on one printed line.
            out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
