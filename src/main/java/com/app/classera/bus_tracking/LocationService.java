/*
 * A bare service that allows no binding: onBind returns null.
 */
package com.app.classera.bus_tracking;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
