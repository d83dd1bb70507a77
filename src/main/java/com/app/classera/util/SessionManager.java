package com.app.classera.util;

import android.content.Context;
import android.content.SharedPreferences;

/** One named SharedPreferences store of String values; a missing key reads as "". Writes are
 * committed at once, so the store file exists for CasheUtil.clearApplicationData to find. */
public class SessionManager {

    private final SharedPreferences pref;

    public SessionManager(Context context, String storeName) {
        pref = context.getApplicationContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public void createSession(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public String getSessionByKey(String key) {
        return pref.getString(key, "");
    }

    public void deleteSession() {
        pref.edit().clear().commit();
    }

    public boolean isParentView() {
        return getSessionByKey("ParentId").equals("3");
    }

    public String childId() {
        return getSessionByKey("childId");
    }
}
