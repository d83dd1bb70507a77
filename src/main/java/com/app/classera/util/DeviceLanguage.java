package com.app.classera.util;

import java.util.Locale;

public class DeviceLanguage {

    /** The device language's name in English, e.g. "English" or "Arabic". */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    }
}
