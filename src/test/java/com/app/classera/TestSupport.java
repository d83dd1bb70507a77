package com.app.classera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.classera.activities.NoorLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds (Volley answers on the main thread). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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

    /** The next activity that the given one started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in as the stand-in's user with this token through NoorLoginActivity's return link, as the app does. */
    public static Intent signIn(String token) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("schoolapp://login?auth_token=" + token));
        link.setClass(RuntimeEnvironment.getApplication(), NoorLoginActivity.class);
        Activity login = Robolectric.buildActivity(NoorLoginActivity.class, link).setup().get();
        return nextStarted(login);
    }
}
