/*
 * Lists classroom visits fetched from the Supervisors/class_visits endpoint and offers a button
 * that opens the screen for adding a visit. onCreate binds the views, then declare sets up the
 * toolbar, session stores, language code and an empty list. getData then sends one Volley GET
 * through the shared AppController queue. The response callback turns each ClassVisit JSON object
 * into a Visits item and shows the list through VistisAdapter. Network errors, parse errors and
 * being offline each end in a toast.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.VistisAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Visits;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomVisits extends AppCompatActivity {
    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs.
     */
    @Bind(R.id.list_of_survey)
    ListView listOfSurvey;
    private SessionManager otherUsers;
    private String roleId;
    private SessionManager schooldIdChat;
    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager sId;
    private String language;
    private String lang;
    private SessionManager mainURLAndAccessToken;
    @Bind(R.id.add_visit)
    FloatingActionButton addVisit;
    /**
     * Filled by the response callback; the adapter receives this same list.
     */
    ArrayList<Visits> visits;
    private DBHelper DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visits);
        ButterKnife.bind(this);
        // declare() must run before getData(). It creates the session managers, lang and visits
        // that the request and its callback read.
        declare();

        getData();

        addVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClassroomVisits.this, AddVisitActivity.class));
            }
        });
        // An analytics failure is ignored, so the screen still opens.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setCurrentScreen(this, "classroom visits", null);
        } catch (Exception e) {
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns true for every item, so items other than home are consumed with no action and never
     * reach the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        }

        return true;

    }

    private void getData() {
        Connection connection = new Connection(this);
        // When offline, no request is sent and the list stays empty, with a connectivity toast.
        if (connection.isOnline()) {
            // The URL is built as base + path + query. For CLASSERA, the base and the query come
            // from the URLANDACCESS session keys url and acc; otherwise a fixed host and a fixed
            // access_token pair are used. The stored acc value goes right after the question mark,
            // in the same place as the access_token=... text of the other branch.
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") +
                    "/Supervisors/class_visits?" +
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                    response -> {
                        try {
                            // Expects a JSON array whose elements each wrap their fields in
                            // "ClassVisit". getString throws on any missing field. The catch then
                            // skips setting the adapter, even though earlier items were already
                            // added to visits, and shows the no-data message.
                            JSONArray j = new JSONArray(response);
                            for (int i = 0; i < j.length(); i++) {
                                Visits item = new Visits();
                                JSONObject classVisit = j.getJSONObject(i).getJSONObject("ClassVisit");
                                item.setAssessment_id(classVisit.getString("assessment_id"));
                                item.setId(classVisit.getString("id"));
                                item.setTsup_user_id(classVisit.getString("tsup_user_id"));
                                item.setDate(classVisit.getString("date"));
                                item.setPrivate_visit(classVisit.getString("private_visit"));
                                item.setSchool_name(classVisit.getString("school_name"));
                                item.setTeacher_full_name(classVisit.getString("teacher_full_name"));
                                item.setLecture_timeslot_title(classVisit.getString("lecture_timeslot_title"));
                                // visits starts empty because getData runs only once, from
                                // onCreate.
                                visits.add(item);
                            }
                            listOfSurvey.setAdapter(new VistisAdapter(ClassroomVisits.this, visits));
                        } catch (Exception ee) {
                            Toast.makeText(ClassroomVisits.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                        }

                    }, error -> {
                Toast.makeText(ClassroomVisits.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }


            };
            // The request runs asynchronously. Volley delivers both callbacks later on the main
            // thread, after onCreate has returned.
            AppController.getInstance().addToRequestQueue(request);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the device language and the session stores, and prepares the toolbar with a white
     * title and a back arrow that onOptionsItemSelected handles.
     */
    private void declare() {
        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        otherUsers = new SessionManager(this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // After this call getSupportActionBar returns the toolbar just set, so the three display
        // calls below act on it.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        schooldIdChat = new SessionManager(ClassroomVisits.this, "SCHOOLID");
        visits = new ArrayList<>();
    }
}
