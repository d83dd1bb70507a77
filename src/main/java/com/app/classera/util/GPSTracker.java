/*
 * Reads the last known fix once, in the constructor; later calls return that same fix and never
 * update it.
 */
package com.app.classera.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The last known GPS (else network) fix; 0.0 coordinates when there is none or no permission. */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first, and the network provider only when GPS gave no fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // A disabled provider is skipped, and getLastKnownLocation may return null, in
                // which case the next provider is tried.
                if (location == null && manager.isProviderEnabled(provider)) {
                    location = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException ignored) {
            // location permission not granted
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0.0 is also a real coordinate, so canGetLocation is the way to tell a missing fix apart.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }
}
