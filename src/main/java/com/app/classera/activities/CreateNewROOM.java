/*
 * Screen where a teacher composes a room post with a title, instructions and a hide-comments flag,
 * picks lectures and sections, and picks recipient students. onCreate binds the views, builds the
 * session stores and toolbar, hides the student controls, and then sends one GET that returns
 * students, lectures and sections. A successful response fills allStds, the lecture list and the
 * section list, and only then wires the create button and the "add all" checkbox.
 * ShowStdDepndsOnTheSelect and RemoveShowStdDepndsOnTheSelect rebuild newSTD and the student list
 * from a list of section ids. The create POST draws its user and lecture ids from this shared
 * state and from the adapters' selections.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.app.classera.adapting.SectonsAdapter;
import com.app.classera.adapting.SectsAdapter;
import com.app.classera.adapting.StdsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.discoop.DiscSections;
import com.app.classera.database.discoop.Students;
import com.app.classera.database.oop.SECTONS;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNewROOM extends AppCompatActivity {
    @Bind(R.id.title_create_room)
    EditText titleCreateRoom;
    @Bind(R.id.inst_create_room)
    EditText instCreateRoom;
    @Bind(R.id.list_of_section_add_disc)
    ExpandableHeightListView listOfSectionAddDisc;
    @Bind(R.id.list_of_users_add_disc)
    ExpandableHeightListView listOfUsersAddDisc;
    @Bind(R.id.create_btn_to_add_disc)
    Button createBtnToAddDisc;
    @Bind(R.id.show_hide)
    CheckBox showHide;
    @Bind(R.id.add_all_satds)
    CheckBox addAllStd;
    @Bind(R.id.list_of_sections)
    ExpandableHeightListView listOfSections;
    @Bind(R.id.std_label)
    LinearLayout stdLabel;
    private DBHelper DB;

    private ArrayList<User> userArrayList;
    /**
     * mainURLAndAccessToken supplies the "url" base and the "acc" query for CLASSERA builds. auth
     * supplies the Authtoken header and sId supplies the School-Token header.
     */
    private SessionManager mainURLAndAccessToken, auth, cooke, sId;
    /**
     * Either "eng" or "ara", chosen in declare and sent as the Cllang header on both requests.
     */
    private String lang;
    private SessionManager schooldIdChat;


    private SessionManager otherUsers;
    private String roleId;

    private String language;

    private ArrayList<SECTONS> sectonsArrayList;
    private CheckBox selectUser;
    /**
     * Created only once a ticked section matches at least one student. Its lecturesSelected gives
     * the User ids when "add all" is unchecked and noData is false.
     */
    private StdsAdapter adapter1;
    /**
     * Built from allSections after the GET succeeds. Its lecturesSelected becomes the Lecture[i]
     * parameters of the create request.
     */
    private SectsAdapter adapter2;
    private CheckBox selectUser2;
    private SectonsAdapter adapter3;

    /**
     * allSections holds the lectures and allStds holds every student from the GET response. newSTD
     * holds the students of the currently ticked sections.
     */
    ArrayList<DiscSections> allSections;
    ArrayList<Students> allStds;
    ArrayList<Students> newSTD;
    /**
     * True when the ticked sections match no student, as before any is ticked. While it is true
     * and "add all" is unchecked, the create request sends every loaded student.
     */
    boolean noData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croom);
        // Binding has to come first because declare and hide use the bound views. declare in turn
        // must run before getData, which reads the session stores, lang and sectonsArrayList that
        // declare sets up.
        ButterKnife.bind(this);
        //ININTZELISA ON THE APPLICATION
        declare();
        hide();
        getData();


        //SETTING FIREBASE ANALYSIES
        try {
            // Any analytics failure is ignored so that it cannot stop the screen from opening.
            FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Create new room", null);
        } catch (Exception e) {
        }
    }

    /**
     * The student checkbox, label and list stay hidden until some ticked section has students.
     */
    private void hide() {
        addAllStd.setVisibility(View.GONE);
        stdLabel.setVisibility(View.GONE);
        listOfUsersAddDisc.setVisibility(View.GONE);
    }

    private void show() {
        addAllStd.setVisibility(View.VISIBLE);
        stdLabel.setVisibility(View.VISIBLE);
        listOfUsersAddDisc.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CreateNewROOM.this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu selection counts as handled; only the home
        // item goes back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Adapter and visibility changes must happen on the UI thread. Each id adds its students to
     * one newSTD, so the list and "add all" cover every ticked section.
     */
    public void ShowStdDepndsOnTheSelect(final ArrayList<String> ids) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newSTD = new ArrayList<>();
                    for (int x = 0; x < ids.size(); x++) {
                        showTheData(ids.get(x));
                    }
                    noData = newSTD.size() == 0;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * An empty id list just hides the student controls. Any other list rebuilds newSTD through
     * ShowStdDepndsOnTheSelect.
     */
    public void RemoveShowStdDepndsOnTheSelect(ArrayList<String> ids) {
        if (ids.size() == 0) {
            hide();
        } else {
            ShowStdDepndsOnTheSelect(ids);
        }
    }

    /**
     * Section ids are compared ignoring case. Matching students are copied into newSTD.
     */
    private void showTheData(String sectionId) {
        // Reads allStds, which the GET response sets, so this needs a successful load first. Each
        // match is added as a new Students object with the same five fields.
        for (int x = 0; x < allStds.size(); x++) {
            if (allStds.get(x).getSection_id().equalsIgnoreCase(sectionId)) {
                Students student = new Students();
                student.setStudent_id(allStds.get(x).getStudent_id());
                student.setSection_title(allStds.get(x).getSection_title());
                student.setSection_id(allStds.get(x).getSection_id());
                student.setName(allStds.get(x).getName());
                student.setImg(allStds.get(x).getImg());
                newSTD.add(student);
            }
        }
        // When several ids are passed, the adapter is rebuilt after each id that has matches,
        // using the list gathered so far. With section A holding 2 students and B holding 1, the
        // adapter shows 2 and then 3. An id with no match leaves the previous list and visibility
        // as they were.
        if (newSTD.size() != 0) {
            show();
            adapter1 = new StdsAdapter(CreateNewROOM.this, getUniqueList(newSTD));
            listOfUsersAddDisc.setAdapter(adapter1);
        }

    }

    /**
     * Keeps the first occurrence of each element and preserves order, judging duplicates by
     * Students.equals through contains. The check is quadratic in the list size.
     */
    public ArrayList<Students> getUniqueList(List<Students> duplicates) {
        ArrayList<Students> uniqueStudents = new ArrayList<>();
        for (Students s : duplicates) {
            if (!uniqueStudents.contains(s)) {
                uniqueStudents.add(s);
            }
        }
        return uniqueStudents;

    }

    private void getData() {
        Connection connection = new Connection(CreateNewROOM.this);
        if (connection.isOnline()) {

            // For CLASSERA builds the base comes from the stored "url" and the query from the
            // stored "acc". Any other build uses a fixed base and a fixed access_token query.
            String url = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") + "/teachers/get_students_for_teacher?" + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

            StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("DA ", response);

                        //TODO THIS FOR GET THE STUDENTS AND ALL SECTIONS
                        JSONObject jsonObject = new JSONObject(response);
                        // All three keys are required. getJSONArray and getJSONObject throw when
                        // one is missing, the outer catch swallows the error, and then no list is
                        // filled and listener never runs.
                        JSONArray students = jsonObject.getJSONArray("students");
                        JSONArray sections = jsonObject.getJSONArray("lectures");
                        JSONObject sectionTitles = jsonObject.getJSONObject("sections");

                        //STD

                        allStds = new ArrayList<>();
                        allSections = new ArrayList<>();


                        for (int x = 0; x < students.length(); x++) {
                            Students student = new Students();
                            JSONObject object = students.getJSONObject(x);
                            student.setImg(object.getString("img"));
                            student.setName(object.getString("name"));
                            student.setSection_id(object.getString("section_id"));

                            try {
                                // A missing section_title, or the literal string "null", is stored
                                // as "-".
                                student.setSection_title(((object.getString("section_title").equalsIgnoreCase("null")) ? "-" : object.getString("section_title")));
                            } catch (Exception e) {
                                student.setSection_title("-");
                            }
                            student.setStudent_id(object.getString("student_id"));
                            allStds.add(student);
                        }
                        //Sections

                        for (int x = 0; x < sections.length(); x++) {
                            DiscSections section = new DiscSections();
                            JSONObject lecture = sections.getJSONObject(x);
                            section.setId(lecture.getString("id"));
                            section.setTitle(lecture.getString("title"));
                            allSections.add(section);
                        }


                        //ALL SECTIONS
                        Iterator<String> keys = sectionTitles.keys();
                        while (keys.hasNext()) {
                            SECTONS sectons = new SECTONS();
                            String keyValue = keys.next();
                            try {
                                String value = sectionTitles.optString(keyValue);
                                sectons.setId(keyValue);
                                sectons.setTitle(value);
                                sectonsArrayList.add(sectons);
                            } catch (Exception e) {
                            }
                        }

                        adapter2 = new SectsAdapter(CreateNewROOM.this, allSections);
                        listOfSectionAddDisc.setAdapter(adapter2);
                        adapter3 = new SectonsAdapter(CreateNewROOM.this, sectonsArrayList);
                        listOfSections.setAdapter(adapter3);

                        //THIS LISTENER FOR THE CREATE BUTTON AND THE ADD ALL STUDENTS CHECKBOX
                        listener();


                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any GET failure, including an HTTP error status, shows the same short toast
                    // and leaves the lists empty.
                    Toast.makeText(CreateNewROOM.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // These are the same three headers the create POST sends.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } else {
            // When offline, no request is queued, so the lists stay empty and the create button
            // stays unwired.
            Toast.makeText(CreateNewROOM.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    private void listener() {
        createBtnToAddDisc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Built the same way as the GET URL, but with the posts/teacher_add path.
                    String url = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") + "/posts/teacher_add?" + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

                    StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The activity finishes first and the toast is then shown with its
                                // context.
                                CreateNewROOM.this.finish();
                                Toast.makeText(CreateNewROOM.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // no response at all (e.g. timeout or no connection)
                            if (error.networkResponse == null) {
                                return;
                            }
                            // Only failures that carry a response body reach the toast. The body
                            // is decoded as UTF-8 and logged.
                            String statusCode = String.valueOf(error.networkResponse.statusCode);
                            //Get valid error data
                            if (error.networkResponse.data != null) {
                                try {
                                    String body = new String(error.networkResponse.data, "UTF-8");
                                    Toast.makeText(CreateNewROOM.this, getString(R.string.rf), Toast.LENGTH_SHORT).show();
                                    Log.e("BODY ", body);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            // Volley form-encodes this map as the POST body. hide_comments is sent
                            // as the text "true" or "false".
                            params.put("title", titleCreateRoom.getText().toString());
                            params.put("hide_comments", (showHide.isChecked()) ? "true" : "false");
                            params.put("post", instCreateRoom.getText().toString());

                            //CHECK IF ADD ALL USERS
                            if (addAllStd.isChecked()) {
                                for (int x = 0; x < newSTD.size(); x++) {
                                    params.put("User[" + x + "]", newSTD.get(x).getStudent_id());
                                }
                            } else {
                                //CHECK IF THERE ARE EMPTY SELECTED USERS FROM THE ALL REL USERS
                                if (noData) {
                                    for (int x = 0; x < allStds.size(); x++) {
                                        params.put("User[" + x + "]", allStds.get(x).getStudent_id());
                                    }
                                } else {
                                    // Otherwise only the students picked in adapter1 are sent,
                                    // indexed from 0.
                                    for (int x = 0; x < adapter1.lecturesSelected.size(); x++) {
                                        params.put("User[" + x + "]", adapter1.lecturesSelected.get(x));
                                    }
                                }
                            }
                            // Lecture indices are counted separately from User indices and also
                            // start at 0.
                            for (int i = 0; i < adapter2.lecturesSelected.size(); i++) {
                                params.put("Lecture[" + i + "]", adapter2.lecturesSelected.get(i));
                            }
                            Log.e("PArx ", params.toString());
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authtoken", auth.getSessionByKey("auth"));
                            headers.put("Cllang", lang);
                            headers.put("School-Token", sId.getSessionByKey("schoolId"));
                            return headers;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(jsonObjReq);
                } catch (Exception e) {
                }
            }
        });

        //CHECK IF CLICKED ON THE ADDALLSTD
        addAllStd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While "add all" is checked, the individual student list is hidden, because its
                // selections are not used then.
                if (isChecked) {
                    listOfUsersAddDisc.setVisibility(View.GONE);
                } else {
                    listOfUsersAddDisc.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Uses bound views, so it must run after ButterKnife.bind.
     */
    private void declare() {
        DB = new DBHelper(this);
        userArrayList = DB.getUserLogined();
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than "english" (ignoring case) gets "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        otherUsers = new SessionManager(this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");

        //INAITZELIS ON THE ACTIVITTY ATTRIUBT
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(R.string.create_nw_room);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The toolbar's back arrow follows the same path as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateNewROOM.this.onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //SCHOOLD ID ON THE CHAT
        schooldIdChat = new SessionManager(this, "SCHOOLID");
        // All three lists are put into expanded mode before any adapter is attached.
        listOfSectionAddDisc.setExpanded(true);
        listOfUsersAddDisc.setExpanded(true);
        listOfSections.setExpanded(true);
        // Must exist before the GET response appends the section entries to it.
        sectonsArrayList = new ArrayList<>();
    }
}
