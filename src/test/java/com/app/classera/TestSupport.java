package com.app.classera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.classera.activities.NoorLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.server.StandIn;

/** Test helpers: the stand-in server, waiting on Volley answers, and signing in through the app's own login. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in once and reloads its data file, so every test sees the same data. */
    public static void server() {
        StandIn.start();
        StandIn.reset();
    }

    /** The parameters of every request the stand-in got on this path. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> asked(String path) {
        synchronized (StandIn.data()) {
            return StandIn.requests().stream().filter(r -> path.equals(r.get("path")))
                    .map(r -> (Map<String, String>) r.get("params")).collect(Collectors.toList());
        }
    }

    /** Runs the main looper until the condition holds (Volley answers on the main thread). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request the app queued has been answered and its answer handled. */
    public static void idleUntilAnswered() {
        idleUntil(TestSupport::answered);
    }

    /** Whether every request the app queued has been answered and its answer handled. */
    public static boolean answered() {
        try {
            java.lang.reflect.Field queueField = com.app.classera.util.AppController.class.getDeclaredField("requestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(com.app.classera.util.AppController.getInstance());
            if (queue == null) {
                return true;
            }
            java.lang.reflect.Field currentField = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            currentField.setAccessible(true);
            java.util.Set<?> current = (java.util.Set<?>) currentField.get(queue);
            synchronized (current) {
                return current.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the given one started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in as the stand-in's user with this token through NoorLoginActivity's return link, as the app does. */
    public static Intent signIn(String token) {
        // the base URL and access token SplashScreen.next() stores before any sign-in
        com.app.classera.util.SessionManager start = new com.app.classera.util.SessionManager(RuntimeEnvironment.getApplication(), "URLANDACCESS");
        start.createSession("url", BuildConfig.MAIN_URL);
        start.createSession("acc", BuildConfig.ACCESS_TOKEN);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("schoolapp://login?auth_token=" + token));
        link.setClass(RuntimeEnvironment.getApplication(), NoorLoginActivity.class);
        Activity login = Robolectric.buildActivity(NoorLoginActivity.class, link).setup().get();
        return nextStarted(login);
    }

    /** Signs in with this token, opens MainActivity and taps this item of the drawer menu its role gets (run after 200 ms). */
    public static MainActivity drawer(String token, int item) {
        return drawer(signIn(token), item);
    }

    /** Opens MainActivity with the Intent that started it (e.g. a parent's child pick) and taps this drawer item. */
    public static MainActivity drawer(Intent start, int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        return main;
    }
}
