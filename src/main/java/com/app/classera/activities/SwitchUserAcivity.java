/*
 * Loads the roles the current user can switch between and lists them. onCreate sets up the
 * toolbar, then declare() loads the session stores and the request language. If the device is
 * online, refreshArrays() creates fresh role lists and a GET request for the user's roles is
 * queued on the shared Volley queue. When the reply reports multiple roles, their ids and titles
 * fill the lists and are shown through a SwitchUsersROlesAdapter; otherwise the list gets no
 * adapter. When offline, or when the request fails, only a toast appears.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.SwitchUsersROlesAdapter;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchUserAcivity extends AppCompatActivity {
    @Bind(R.id.list_of_roles_switch)
    ListView users_roles_switch;

    private SessionManager mainURLAndAccessToken, auth;
    private SessionManager cooke, sId, otherUsers, schooldIdChat;
    private String language, lang;
    /**
     * These lists are created only by refreshArrays(), which runs in the online branch just before
     * the request whose callback fills them.
     */
    private ArrayList<String> roleTitles, roleIds;
    String cID;
    /**
     * Returns true for every item. Only the home (up) button acts, and it behaves like the back
     * key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_user_acivity);
        // Binding after setContentView fills users_roles_switch before the response callback can
        // use it.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(R.string.switch_user);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // declare() must run before the request is built, because the URL and the headers read the
        // session stores and lang that it sets.
        declare();
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            // Fresh lists are created here, so the add(index, ...) calls in the callback start
            // from position 0.
            refreshArrays();
            // The base is either the stored "url" value or a fixed host, followed by the roles
            // path. Next comes the "acc" text right after "?", and then the "schooldid" value from
            // the SCHOOLID store as the school_id parameter.
            StringRequest request = new StringRequest(Request.Method.GET,
                    ((CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url") : "https://api.eduplatform.example/") + "/users/get_user_roles?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&school_id=" + schooldIdChat.getSessionByKey("schooldid")), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("RSSx=>", response);
                    // Any parse error, such as a missing key, skips setting the adapter and leaves
                    // the list empty.
                    try {
                        JSONObject json_obj = new JSONObject(response);
                        // For example,
                        // {"having_multiple_roles":true,"roles":[{"role_id":"3","title":"T"}]}
                        // gives roleIds ["3"] and roleTitles ["T"]. When the flag is false, the
                        // roles array is never read.
                        boolean multiRoles = json_obj.getBoolean("having_multiple_roles");
                        if (multiRoles) {
                            JSONArray jsnArr = json_obj.getJSONArray("roles");
                            for (int index = 0; index < jsnArr.length(); index++) {
                                JSONObject role = jsnArr.getJSONObject(index);
                                String roleId = role.getString("role_id");
                                String roleTitle = role.getString("title");
                                roleIds.add(index, roleId);
                                roleTitles.add(index, roleTitle);
                            }
                            // roleIds and roleTitles are parallel; position i in each belongs to the same
                            // role.
                            users_roles_switch.setAdapter(new SwitchUsersROlesAdapter(SwitchUserAcivity.this, roleIds, roleTitles));
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // This covers both network failures and error responses from the server. The
                    // list is left without an adapter.
                    Toast.makeText(SwitchUserAcivity.this, getString(R.string.nd), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    // A stored school id that is empty or the text "null" sends an empty
                    // School-Token header. Any other value is sent as stored.
                    if (sId.getSessionByKey("schoolId").isEmpty() || sId.getSessionByKey("schoolId").equalsIgnoreCase(null) || sId.getSessionByKey("schoolId").equalsIgnoreCase("null")) {
                        headers.put("School-Token", "");
                    } else {
                        headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    }
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(request);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
        // Analytics errors are caught so that the screen still opens.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setCurrentScreen(this, "switch user role", null /* class override */);
        } catch (Exception e) {
        }

    }


    private void refreshArrays() {
        roleIds = new ArrayList<>();
        roleTitles = new ArrayList<>();
    }


    private void declare() {
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();

        // Only "english", in any case, maps to "eng". Every other device language sends "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        schooldIdChat = new SessionManager(this, "SCHOOLID");
    }
}
