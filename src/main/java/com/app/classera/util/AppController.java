/*
 * Keeps the running Application in a static field set in onCreate and owns one Volley queue shared
 * by all callers. getInstance returns null until onCreate has run.
 */
package com.app.classera.util;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (requestQueue == null) {
            // The queue is created on the first request, from the application context.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(req);
    }

    public void trackScreenView(String screenName) {
        // Screen views only go to the debug log.
        Log.d("Screen", screenName);
    }
}
