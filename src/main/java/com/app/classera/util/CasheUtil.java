/*
 * Deletes cache and app-data files recursively. clearApplicationData first clears each preferences
 * file through SharedPreferences, so in-memory copies are emptied too, then deletes every
 * top-level data entry except "lib".
 */
package com.app.classera.util;

import android.content.Context;

import java.io.File;

public class CasheUtil {

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /** Deletes the app's data (all but lib) and empties the in-process store of every prefs file. */
    public void clearApplicationData(Context context) {
        File appDir = new File(context.getApplicationInfo().dataDir);
        File[] prefs = new File(appDir, "shared_prefs").listFiles();
        if (prefs != null) {
            for (File f : prefs) {
                String name = f.getName();
                if (name.endsWith(".xml")) {
                    // The name without its four-character ".xml" suffix is the preferences name:
                    // "Auth.xml" gives "Auth".
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        String[] children = appDir.list();
        if (children == null) return;
        for (String child : children) {
            // "lib" is skipped at the top level only.
            if (!child.equals("lib")) deleteDir(new File(appDir, child));
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) deleteDir(new File(dir, child));
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // result tells only whether this entry itself was removed.
        return dir != null && dir.delete();
    }
}
