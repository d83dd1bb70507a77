package com.app.classera.util;

import android.content.Context;
import android.provider.Settings;

public class UserInformation {

    /** The device's ANDROID_ID, or "" when it has none. */
    public static String getUniqueDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
