/*
 * Shows virtual class sessions as rows of title and date, and on a row tap asks the server for a
 * launch link and opens it. The constructor fixes the language code and loads the session stores.
 * getView binds the text and sets a click listener that builds a URL from the row id, sends a
 * Volley GET with auth and language headers, reads session_url or link from the JSON reply and
 * fires an ACTION_VIEW intent. A failed request or an unreadable reply ends in a toast.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VCRAdapter extends BaseAdapter {
    TextView date, titleView;
    ArrayList<String> titles;
    ImageView exus;
    ArrayList<String> dates;
    ArrayList<String> ids;
    private Context context;
    private LayoutInflater layoutInflater;
    boolean forStudent;
    TextView comment;
    TextView launch_btn;
    private SessionManager cooke;
    private SessionManager auth;
    private String lang, language;
    private SessionManager mainURLAndAccessToken;

    /**
     * The ids, titles and dates lists are read by the same row index. getCount uses the size of
     * ids, so titles and dates need at least as many entries. forStudent is true for the student
     * view and false for the teacher view.
     */
    public VCRAdapter(Context context, ArrayList<String> ids, ArrayList<String> titles, ArrayList<String> dates, boolean forStudent) {
        this.context = context;
        this.ids = ids;
        this.titles = titles;
        this.dates = dates;
        layoutInflater = LayoutInflater.from(context);
        this.forStudent = forStudent;

        // The Auth store supplies the value sent in the Authtoken header of each launch request.
        auth = new SessionManager(context, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Only a device language named "english", in any case, maps to "eng"; every other language
        // becomes "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        // Holds the base url and the "acc" query part used when the school is CLASSERA.
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");


    }

    @Override
    public int getCount() {
        return ids.size();
    }

    /**
     * Returns the position, not an entry of the lists.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_vcr_adpt, viewGroup, false);
        }
        // The views live in shared fields rather than the row's tag, so they are looked up again
        // on every bind before date and title are set from the lists at the same index.
        declare(view);
        date.setText(dates.get(i));
        titleView.setText(titles.get(i));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link;
                // Students get the student_launch path and teachers the view_recording path. For
                // CLASSERA the stored url and acc go around the path, with acc placed straight
                // after "?"; for example url "U", acc "a=1" and id "7" give
                // "U/Vcrs/student_launch/?a=1&id=7". Other schools use a fixed host and token
                // parameter.
                if (forStudent) {//student
                    if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                        link = mainURLAndAccessToken.getSessionByKey("url") + "/Vcrs/student_launch/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&id=" + ids.get(i);
                    } else {
                        link = "https://api.app.example/" + "/Vcrs/student_launch/?" + "access_token=YOUR_ACCESS_TOKEN" + "&id=" + ids.get(i);
                    }
                } else {//teacher
                    if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                        link = mainURLAndAccessToken.getSessionByKey("url") + "/Vcrs/view_recording/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&id=" + ids.get(i);
                    } else {
                        link = "https://api.app.example/" + "/Vcrs/view_recording/?" + "access_token=YOUR_ACCESS_TOKEN" + "&id=" + ids.get(i);
                    }
                }
                // When offline nothing is sent and only the con string is shown.
                Connection con = new Connection(context);
                if (con.isOnline()) {
                    StringRequest stringRequest = new StringRequest(Request.Method.GET,
                            link,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("IR: ", response);
                                    try {
                                        Log.d("REQUEST ", "DONE");
                                        JSONObject json = new JSONObject(response);
                                        // session_url is tried first; if that key is missing
                                        // getString throws and link is read instead. If neither
                                        // key exists or the body is not JSON, the outer catch
                                        // shows sesion_end.
                                        String url = null;
                                        try {
                                            url = json.getString("session_url");

                                        } catch (Exception o) {
                                            url = json.getString("link");

                                        }
                                        // The URL opens in whichever app handles ACTION_VIEW for
                                        // it.
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        context.startActivity(browserIntent);
                                    } catch (Exception o) {
                                        Toast.makeText(context, context.getText(R.string.sesion_end), Toast.LENGTH_SHORT).show();     //when there is not any data
                                    }
                                }

                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {//when server response error

                                    // Any Volley error, such as an error status or a timeout, gets
                                    // the same sesion_end toast as a bad reply.
                                    Toast.makeText(context, context.getText(R.string.sesion_end), Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> map = new HashMap<>();
                            map.put("Authtoken", auth.getSessionByKey("auth"));
                            map.put("Cllang", lang);
                            return map;
                        }
                    };
                    // Queued through the app-wide AppController; the listeners above run when the
                    // reply or error arrives.
                    AppController.getInstance().addToRequestQueue(stringRequest);
                } else {
                    Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();


                }

            }
        });

        return view;
    }


    private void declare(View v) {

        date = v.findViewById(R.id.date_abs);
        titleView = v.findViewById(R.id.ex_abs);
        launch_btn = v.findViewById(R.id.launch_btn);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }


}
