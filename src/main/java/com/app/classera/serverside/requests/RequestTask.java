package com.app.classera.serverside.requests;

import android.content.Context;
import android.os.AsyncTask;

import com.app.classera.database.DBHelper;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Shared frame of the loading tasks: GET in the background, store the rows, then report "DONE",
 * "logout" (refused token) or another status to the screen on the UI thread.
 */
public abstract class RequestTask extends AsyncTask<Void, Void, String> {

    public interface asyncDoneLoading {
        void onFinish(String result);
    }

    protected final Context context;
    protected final DBHelper DB;
    private asyncDoneLoading listener;

    RequestTask(Context context) {
        this.context = context.getApplicationContext();
        DB = new DBHelper(context);
    }

    public void asyncDone(asyncDoneLoading listener) {
        this.listener = listener;
    }

    /** Stores the rows of a good answer and returns its status. */
    abstract String store(String body) throws Exception;

    /** The request's path (a Links constant ending in "?") and the parameters that follow the access token. */
    abstract String path();

    abstract String query();

    @Override
    protected String doInBackground(Void... voids) {
        try {
            SessionManager urlAndAccess = new SessionManager(context, "URLANDACCESS");
            HttpURLConnection connection = (HttpURLConnection) new URL(urlAndAccess.getSessionByKey("url") + path()
                    + urlAndAccess.getSessionByKey("acc") + query()).openConnection();
            for (Map.Entry<String, String> header : ApiRequestsHelper.headers(context).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            connection.disconnect();
            String body = out.toString("UTF-8");
            return Parser.isInvalidToken(body) ? "logout" : store(body);
        } catch (Exception e) {
            return "ERROR";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
