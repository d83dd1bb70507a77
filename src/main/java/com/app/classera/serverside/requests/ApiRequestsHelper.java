/*
 * Sends form POSTs through AppController's shared Volley queue and ignores their answers, except
 * push-token registration, which records success and broadcasts it in-process. post turns
 * alternating name/value arguments into form parameters and attaches the map from headers().
 * RequestTask also uses that map for its GETs. loadBlurImage downloads and blurs an image off the
 * UI thread and sets it on the view afterwards.
 */
package com.app.classera.serverside.requests;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.serverside.api.Links;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.UserInformation;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Small server calls whose answers the screens do not read, the push-token registration, the
 * headers that server calls share, and the blurred header image.
 */
public class ApiRequestsHelper {
    private final Context context;

    public ApiRequestsHelper(Context context) {
        // Holding the application context keeps queued requests and callbacks from holding on to a
        // screen.
        this.context = context.getApplicationContext();
    }

    // POST form pairs (name, value, ...) with the usual headers.
    private void post(String url, Response.Listener<String> done, final String... pairs) {
        // The error listener does nothing, so a failed POST produces no callback and no status.
        StringRequest request = new StringRequest(Request.Method.POST, url, done, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // pairs must have an even length and be read two at a time:
                // ("user_id","7","type","1") gives {user_id=7, type=1}.
                for (int i = 0; i < pairs.length; i += 2) {
                    params.put(pairs[i], pairs[i + 1]);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when it sends the request, so the session values are
                // read at that moment.
                return headers(context);
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /** The headers each server call sends: the user's token, the language and the school. */
    public static Map<String, String> headers(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authtoken", new SessionManager(context, "Auth").getSessionByKey("auth"));
        // Any language other than English, Arabic or French for example, sends "ara".
        headers.put("Cllang", DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english") ? "eng" : "ara");
        headers.put("School-Token", new SessionManager(context, "SID").getSessionByKey("schoolId"));
        return headers;
    }

    /**
     * A listener that ignores the answer, for calls whose answers nothing reads.
     */
    private static Response.Listener<String> ignore() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        };
    }

    /** Registers this device's push token; on success marks it sent and tells MainActivity's receiver. */
    public void setRegUserData(String token) {
        SessionManager urlAndAccess = new SessionManager(context, "URLANDACCESS");
        // The URL is the stored base, then REG_USER_GCM, then the stored access value, the same
        // layout RequestTask builds with path() and query().
        post(urlAndAccess.getSessionByKey("url") + Links.REG_USER_GCM + urlAndAccess.getSessionByKey("acc"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The flag is written only when Volley reports a successful response;
                        // apply saves it asynchronously.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentTokenToServer", true).apply();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registrationComplete"));
                    }
                },
                "device_token", token, "device_id", UserInformation.getUniqueDeviceID(context), "device_type", "android");
    }

    public void AddAttachmentComment(String url, String userId, String attachId, String text) {
        post(url, ignore(), "user_id", userId, "attachment_id", attachId, "text", text);
    }

    /** type "1" like, "2" understand; the server toggles the reaction. */
    public void likeAndUnderstandRequest(String url, String userId, String attachId, String type) {
        post(url, ignore(), "user_id", userId, "attachment_id", attachId, "type", type);
    }

    /** Shows a blurred copy of the image (header background); nothing happens if it cannot be loaded. */
    public void loadBlurImage(final String imageUrl, final ImageView target) {
        // The thread-pool executor lets several image loads run in parallel instead of queuing
        // behind other AsyncTasks.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    InputStream in = new URL(imageUrl).openStream();
                    // decodeStream returns null for data it cannot decode; getWidth then throws,
                    // and the catch returns null.
                    Bitmap image = BitmapFactory.decodeStream(in);
                    in.close();
                    // Shrinking with filtering and stretching back gives a soft blur.
                    Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / 16),
                            Math.max(1, image.getHeight() / 16), true);
                    return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null result leaves the view's current image as it is.
                if (bitmap != null) {
                    target.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
