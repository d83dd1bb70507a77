/*
 * Shows a list of surveys fetched from the server. onCreate inflates the layout and binds the list
 * view. declare() then sets up the session stores, the request language and three empty lists, and
 * getData() sends a GET request through the shared Volley queue. The JSON reply fills parallel
 * lists of ids, titles and assessment types, which are passed to a ListSurveysAdapting adapter on
 * the list view. With no connection, or when the request fails, only a short toast is shown.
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
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.ListSurveysAdapting;
import com.app.classera.database.DBHelper;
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

public class SurveySuper extends AppCompatActivity {

    private DBHelper DB;
    private SessionManager mainURLAndAccessToken, auth;
    @Bind(R.id.list_of_survey)
    ListView listOfSurvey;

    private String language, lang;
    private String roleId;
    private SessionManager sId;
    private SessionManager schooldIdChat;
    private SessionManager otherUsers;
    private SessionManager cooke;
    /**
     * These are parallel lists filled by getData(), and index x in each belongs to the same
     * survey. All three are created empty in declare().
     */
    ArrayList<String> ids , titles , assessmentType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // Binding must follow setContentView so that list_of_survey exists. It must also come
        // before getData(), whose response callback writes to listOfSurvey.
        ButterKnife.bind(this);
        // declare() must run before getData(), which reads the session stores, lang and the lists
        // that declare() creates.
        declare();
        getData();
        // The analytics call is wrapped so that a failure to record the screen name does not stop
        // the activity from opening.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setCurrentScreen(this, "survey", null /* class override */);
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so every menu selection counts as handled. Only the home
        // (up) button does anything, and it acts like the back key.
        return true;
    }


    private void getData() {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            // CustomParam.school decides the base: either the stored "url" session value or a
            // fixed host. The "acc" value is appended directly after "?", so it must already be in
            // key=value form.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    ((CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url") : "https://api.eduplatform.example/") + "/assessments/list_surveys?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")), s -> {
                try {
                    Log.e("RESX ", s);
                    JSONArray jsonArray = new JSONArray(s);
                    for (int x = 0; x < jsonArray.length(); x++) {
                        // Each array element wraps its fields in an "Assessment" object. For
                        // example, [{"Assessment":{"id":"7","title":"T","AssessmentType":"S"}}]
                        // gives ids ["7"], titles ["T"] and types ["S"].
                        JSONObject jsonObject = jsonArray.getJSONObject(x)
                                .getJSONObject("Assessment");
                        ids.add(x, jsonObject.getString("id"));
                        titles.add(x, jsonObject.getString("title"));
                        assessmentType.add(x, jsonObject.getString("AssessmentType"));

                    }
                    // A malformed reply or a missing key throws before this line is reached. The
                    // adapter is then never set and the list stays empty.
                    listOfSurvey.setAdapter(new ListSurveysAdapting(this,ids,titles,assessmentType));
                } catch (Exception e) {

                }
            }, volleyError -> Toast.makeText(this, getString(R.string.ndf), Toast.LENGTH_SHORT).show()) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }


    private void declare() {
        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();

        // Only a device language of "english", in any case, maps to "eng". Every other value sends
        // "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        otherUsers = new SessionManager(this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        schooldIdChat = new SessionManager(this, "SCHOOLID");
        ids = new ArrayList<>();
        titles = new ArrayList<>();
        assessmentType = new ArrayList<>();
    }
}
