/*
 * Lets a user record a class visit by picking a teacher, a date, a time slot and an assessment,
 * then posting them to the server. On start, declare reads the session stores and sets up the
 * toolbar, and getData then fetches teachers and assessments to fill two spinners. Picking a date
 * while a teacher is selected, or a teacher while a date is set, calls getTheTimeSlot to load that
 * teacher's slots for the day. The save button checks every choice and then posts them. Position 0
 * of each spinner is a prompt, so position p maps to list entry p - 1.
 */
package com.app.classera.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ASSESSNTS;
import com.app.classera.database.oop.TEACHER;
import com.app.classera.database.oop.TIMESLOT;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AddVisitActivity extends AppCompatActivity {

    @Bind(R.id.spinner_teachers)
    Spinner spinnerTeachers;
    @Bind(R.id.date_sp)
    Button dateSp;
    @Bind(R.id.spinner_tmslot)
    Spinner spinnerTmslot;
    @Bind(R.id.spinner_assessmnts)
    Spinner spinnerAssessmnts;
    @Bind(R.id.show_to_parent)
    CheckBox showToParent;
    @Bind(R.id.save_visit)
    Button saveVisit;
    /**
     * Spinner labels, each with a prompt at index 0 followed by the names of the matching list, so
     * namesT index i + 1 shows teachersA index i.
     */
    ArrayList<String> namesT;
    ArrayList<String> timeslotNames;
    ArrayList<String> namesTAssess;
    /**
     * Filled from server replies; each entry keeps the JSON key as its id and the value as its
     * name, and the id is what the requests send.
     */
    ArrayList<TEACHER> teachersA;
    ArrayList<ASSESSNTS> assmentsA;
    ArrayList<TIMESLOT> timeslots;
    /**
     * Session stores opened in declare; auth, sId and mainURLAndAccessToken supply the token
     * headers, the base URL and the access query for every request.
     */
    private SessionManager sId;
    private SessionManager auth;
    private SessionManager mainURLAndAccessToken;
    /**
     * lang is the Cllang header value, eng or ara, derived from language in declare.
     */
    private String language;
    private String lang;
    private DBHelper DB;
    private SessionManager cooke;
    private SessionManager otherUsers;
    private SessionManager schooldIdChat;
    private String roleId;
    /**
     * mYear, mMonth and mDay hold today's date when the date button is tapped and seed the
     * picker's starting day.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, mSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // declare must run before getData, because getData builds its URL from
        // mainURLAndAccessToken at once and its headers from auth, lang and sId. bind must run
        // before the listeners below are set on the bound widgets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_visits);
        ButterKnife.bind(this);
        declare();
        getData();
        dateSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Calendar.MONTH is zero-based, the same base the dialog expects, so the picker
                // opens on today.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddVisitActivity.this,R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the + 1. Parts are not
                                // zero-padded, so monthOfYear 0 and dayOfMonth 7 yield year-1-7,
                                // the exact string later sent as date.
                                dateSp.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                                // Time slots need both a teacher and a date; the date was just
                                // set, so only the teacher is checked here.
                                if (spinnerTeachers.getSelectedItemPosition() == 0) {
                                    Toast.makeText(AddVisitActivity.this, getString(R.string.select_teacher), Toast.LENGTH_SHORT).show();
                                }else{
                                    getTheTimeSlot();
                                }


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        spinnerTeachers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Button text still equal to the date string is taken to mean no date has been
                // picked yet, so slots are loaded only once both choices exist.
                if (spinnerTeachers.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddVisitActivity.this, getString(R.string.select_teacher), Toast.LENGTH_SHORT).show();
                } else if (dateSp.getText().toString().equalsIgnoreCase(getString(R.string.date))) {
                    Toast.makeText(AddVisitActivity.this, getString(R.string.slct_date), Toast.LENGTH_SHORT).show();
                } else {
                    getTheTimeSlot();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        saveVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and the first failing one shows its message and stops
                // the save, so only a full set of choices reaches the request.
                if (spinnerTeachers.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddVisitActivity.this, getString(R.string.select_teacher), Toast.LENGTH_SHORT).show();
                } else if (dateSp.getText().toString().equalsIgnoreCase(getString(R.string.date))) {
                    Toast.makeText(AddVisitActivity.this, getString(R.string.slct_date), Toast.LENGTH_SHORT).show();
                } else if (spinnerAssessmnts.getSelectedItemPosition()==0) {
                    Toast.makeText(AddVisitActivity.this, getString(R.string.please_select_ass), Toast.LENGTH_SHORT).show();
                } else if (spinnerTmslot.getSelectedItemPosition()==0) {
                    Toast.makeText(AddVisitActivity.this, getString(R.string.please_select_time_solt), Toast.LENGTH_SHORT).show();
                } else {
                    // When offline, no request is built and a connection message is shown instead.
                    Connection connection = new Connection(AddVisitActivity.this);
                    if (connection.isOnline()) {
                        // The base URL comes from the url session key when CustomParam.school is
                        // CLASSERA, otherwise from the fixed base; the access query after the path
                        // is chosen the same way.
                        StringRequest postRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") + "/Supervisors/add_class_visit?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Any successful reply closes the screen; its body is not
                                    // read.
                                    Toast.makeText(AddVisitActivity.this, getString(R.string.save), Toast.LENGTH_SHORT).show();
                                    AddVisitActivity.this.finish();

                                } catch (Exception e) {
                                    Toast.makeText(AddVisitActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                                }

                            }
                        },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Whether or not a networkResponse exists, the user ends
                                        // up seeing the same valuexws message.
                                        try {
                                            // throws when there is no network response
                                            String.valueOf(error.networkResponse.statusCode);
                                            if (error.networkResponse.data != null) {
                                                try {
                                                    Toast.makeText(AddVisitActivity.this, getString(R.string.valuexws), Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {

                                                }
                                            }

                                        } catch (Exception e) {
                                            Toast.makeText(AddVisitActivity.this, getString(R.string.valuexws), Toast.LENGTH_SHORT).show();

                                        }


                                    }
                                }


                        ) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                // Each spinner position is shifted past its prompt: teacher
                                // position 3 sends the id of teachersA entry 2. The slot title
                                // sent is the slot's displayed name.
                                params.put("teacher_id", teachersA.get(spinnerTeachers.getSelectedItemPosition() - 1).getId());
                                params.put("lectures_timeslot_id", timeslots.get(spinnerTmslot.getSelectedItemPosition() - 1).getId());
                                params.put("lectures_timeslot_title",timeslots.get(spinnerTmslot.getSelectedItemPosition() - 1).getName());
                                params.put("assessment_id",assmentsA.get(spinnerAssessmnts.getSelectedItemPosition()-1).getId());
                                // The box shows the visit to parents, so a checked box sends private_visit "false".
                                params.put("private_visit", showToParent.isChecked() ? "false" : "true");
                                // date is the button text as formatted in onDateSet.
                                params.put("date", dateSp.getText().toString());
                                Log.e("Paras ",params.toString());
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                // The same three headers go with every request in this class: the
                                // auth token, the language code and the school id from the SID
                                // store.
                                headers.put("Authtoken", auth.getSessionByKey("auth"));
                                headers.put("Cllang", lang);
                                headers.put("School-Token", sId.getSessionByKey("schoolId"));
                                return headers;
                            }

                        };
                        // Queued on the app-wide queue; the reply arrives later through the
                        // listeners above.
                        AppController.getInstance().addToRequestQueue(postRequest);
                    } else {
                        Toast.makeText(AddVisitActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        // Reports the screen name to analytics; any failure there is ignored, so the screen still
        // opens.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(this, "Add class visit", null /* class override */);
        } catch (Exception ex) {

        }
    }
    /**
     * Shows the slot and assessment spinners, then posts the chosen date and teacher to fetch that
     * teacher's slots for the day. A parsed reply replaces the slot spinner's list.
     */
    private void getTheTimeSlot() {
        spinnerTmslot.setVisibility(View.VISIBLE);
        spinnerAssessmnts.setVisibility(View.VISIBLE);



        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") + "/Supervisors/get_lecture_timeslots_by_date?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Parsed first, so a non-JSON reply keeps the slots the spinner shows.
                        JSONObject j = new JSONObject(response);
                        timeslots = new ArrayList<TIMESLOT>();

                        Log.e("RESX ",response);
                        // Each key becomes a slot id and its value the slot name, so a reply with
                        // two keys yields a spinner of three rows counting the prompt.
                        Iterator<String> keys = j.keys();
                        while (keys.hasNext()) {
                            TIMESLOT t = new TIMESLOT();
                            String key = keys.next();
                            try {
                                String val = j.optString(key);
                                t.setId(key);
                                t.setName(val);

                                timeslots.add(t);
                            } catch (Exception e) {
                            }

                        }

                        timeslotNames = new ArrayList<String>();

                        // The prompt keeps position 0, which the save check treats as no slot
                        // chosen.
                        timeslotNames.add(0, getString(R.string.please_select_time_solt));

                        for (int i = 0; i < timeslots.size(); i++) {
                            timeslotNames.add(i + 1, timeslots.get(i).getName());
                        }
                        // Creating adapter for spinner
                        ArrayAdapter<String> dataAdapterT = new ArrayAdapter<String>(AddVisitActivity.this, android.R.layout.simple_list_item_1, timeslotNames);
                        // attaching data adapter to spinner
                        spinnerTmslot.setAdapter(dataAdapterT);

                    } catch (Exception e) {
                        // Non-JSON input lands here. The time slot spinner then keeps its previous
                        // adapter and slots.
                        Toast.makeText(AddVisitActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                    }

                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request leaves the slot spinner as it was.
                            Toast.makeText(AddVisitActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();

                        }
                    }


            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("date", dateSp.getText().toString());
                    // Both callers check that the teacher position is above 0 before sending, and
                    // the shift by one maps it to its teachersA entry.
                    params.put("teacher_id",teachersA.get(spinnerTeachers.getSelectedItemPosition()-1).getId());

                    Log.e("Paras ",params.toString());

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));

                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Rebuilds the assessment spinner from assmentsA with a prompt at position 0; getData calls it
     * after filling assmentsA.
     */
    private void showAssess() {


        namesTAssess = new ArrayList<String>();

        namesTAssess.add(0, getString(R.string.please_select_ass));

        for (int i = 0; i < assmentsA.size(); i++) {
            namesTAssess.add(i + 1, assmentsA.get(i).getName());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterT = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, namesTAssess);
        // attaching data adapter to spinner
        spinnerAssessmnts.setAdapter(dataAdapterT);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item. Only the toolbar's home arrow, enabled in declare, does
        // anything, and it acts as a back press.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Fetches teachers and assessments with a GET that sends only headers, then fills both
     * spinners from one reply.
     */
    private void getData() {

        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            StringRequest postRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") + "/Supervisors/class_visit_get_teacher?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        teachersA = new ArrayList<TEACHER>();
                        assmentsA = new ArrayList<ASSESSNTS>();

                        Log.e("SRES +", response);
                        // The reply must hold both a teachers and an assessments object;
                        // getJSONObject throws if either is missing, which ends in the ndf
                        // message.
                        JSONObject jObj = new JSONObject(response);
                        JSONObject teachers = jObj.getJSONObject("teachers");
                        JSONObject assessments = jObj.getJSONObject("assessments");
                        Iterator<String> keys = teachers.keys();
                        // Teacher ids are the object's keys and the names are their string values;
                        // the same mapping is applied to assessments below.
                        while (keys.hasNext()) {
                            TEACHER t = new TEACHER();
                            String key = keys.next();
                            try {
                                String val = teachers.optString(key);

                                t.setId(key);
                                t.setName(val);

                                teachersA.add(t);
                            } catch (Exception e) {
                            }

                        }
                        Iterator<String> assessmentKeys = assessments.keys();
                        while (assessmentKeys.hasNext()) {
                            ASSESSNTS assessment = new ASSESSNTS();
                            String key = assessmentKeys.next();
                            try {
                                String val = assessments.optString(key);
                                assessment.setId(key);
                                assessment.setName(val);

                                assmentsA.add(assessment);
                            } catch (Exception e) {
                            }

                        }

                        namesT = new ArrayList<String>();

                        namesT.add(0, getString(R.string.select_teacher));

                        // Entry i lands at position i + 1 behind the prompt, an offset that the -
                        // 1 in the requests undoes.
                        for (int i = 0; i < teachersA.size(); i++) {
                            namesT.add(i + 1, teachersA.get(i).getName());
                        }
                        // Creating adapter for spinner
                        ArrayAdapter<String> dataAdapterT = new ArrayAdapter<String>(AddVisitActivity.this, android.R.layout.simple_list_item_1, namesT);
                        // attaching data adapter to spinner
                        spinnerTeachers.setAdapter(dataAdapterT);
                        // The assessment spinner is filled only once the teachers have parsed and
                        // been shown without error.
                        showAssess();
                    } catch (Exception e) {
                        Toast.makeText(AddVisitActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                    }

                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(AddVisitActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();

                        }
                    }


            ) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));

                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Opens the session stores and database helper this screen uses, picks the language code and
     * sets up the toolbar with a back arrow.
     */
    private void declare() {
        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than english, compared without case, maps to ara.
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
        // get a reference to the action bar
        ActionBar actionBar = getSupportActionBar();

// enable the home button
        actionBar.setDisplayShowHomeEnabled(true);
        // With home-as-up enabled, the arrow sends android.R.id.home, which onOptionsItemSelected
        // turns into a back press.
        actionBar.setHomeButtonEnabled(true);

// enable the back button
        actionBar.setDisplayHomeAsUpEnabled(true);
        schooldIdChat = new SessionManager(this, "SCHOOLID");
    }
}
