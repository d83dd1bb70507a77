package com.app.classera.serverside.connection.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connection {

    private static Context context;

    public Connection(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** True when the active network is connected; false when there is none or it cannot be read. */
    public static boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
