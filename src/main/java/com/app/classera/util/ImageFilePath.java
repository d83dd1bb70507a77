package com.app.classera.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFilePath {

    /**
     * A readable file path for a picked Uri: the file itself, the provider's _data path, or else a
     * copy of the content in the cache dir under the document's display name.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String data = column(context, uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).canRead()) return data;
        String name = column(context, uri, OpenableColumns.DISPLAY_NAME);
        File copy = new File(context.getCacheDir(), name != null ? name : "picked_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            Log.e("ImageFilePath", "copy failed", e);
        }
        return copy.getPath();
    }

    private static String column(Context context, Uri uri, String name) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{name}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(name) >= 0) return c.getString(c.getColumnIndex(name));
        } catch (Exception ignored) {
            // the provider has no such column
        }
        return null;
    }
}
