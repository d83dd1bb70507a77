/*
 * Lets a user pick a period, week and teacher, fetch that teacher's activity statuses for the
 * week, and post edited statuses back. onCreate binds views, then declare prepares the session
 * stores, language code and empty lists. getData loads periods, weeks and teachers, and
 * initTheSPinners and showTeacherData then fill the three spinners. The search button posts the
 * three selected ids, refills teachstatuses into a TeacherStatus adapter and then calls apply to
 * wire the save button. Spinner positions are used directly as indexes into periodsArrayList,
 * periodWeeks and teachsArrayList, so each list must stay in the same order as its spinner's
 * adapter.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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
import com.app.classera.adapting.TeacherStatus;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.PERIODS;
import com.app.classera.database.oop.TEACHS;
import com.app.classera.database.oop.TEACHSTATUS;
import com.app.classera.database.oop.USERS_BY_ROLE;
import com.app.classera.database.oop.WEEKS;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherActivityMoniter extends AppCompatActivity {


    @Bind(R.id.select_period)
    Spinner selectPeriod;
    @Bind(R.id.select_week)
    Spinner selectWeek;
    @Bind(R.id.select_teacher)
    Spinner selectTeacher;
    @Bind(R.id.options_moniter)
    ExpandableHeightListView optionsMoniter;
    @Bind(R.id.save_changes)
    Button saveChanges;
    private ArrayList<PERIODS> periodsArrayList;
    private ArrayList<TEACHS> teachsArrayList;
    /**
     * Holds the weeks of every period, each tagged with its period id; selectAWeeks filters it for
     * the chosen period.
     */
    private ArrayList<WEEKS> weeksArrayList;
    /**
     * Rebuilt on each period selection to hold only that period's weeks, in the week spinner's
     * order. It stays null until a period is first selected.
     */
    private ArrayList<WEEKS> periodWeeks;
    /**
     * Either "eng" or "ara", set in declare. It is sent as the Cllang header and decides which
     * status title field is read.
     */
    private String lang;
    private SessionManager cooke;
    /**
     * Its "url" and "acc" keys give the base URL and access-token query under the first branch of
     * each CustomParam.school check.
     */
    private SessionManager mainURLAndAccessToken;
    private DBHelper DB;
    /**
     * Its "auth" key is sent as the Authtoken header on every request here.
     */
    private SessionManager auth;
    /**
     * Its "schoolId" key is sent as the School-Token header on every request here.
     */
    private SessionManager sId;
    private SessionManager otherUsers;
    private ArrayList<USERS_BY_ROLE> users;
    private String roleId;
    private String language;
    private SessionManager schooldIdChat;
    String statusTitle;
    @Bind(R.id.search_btnn)
    Button search_btnn;
    /**
     * Cleared and refilled by each successful search; the TeacherStatus adapter is built over this
     * same list.
     */
    private ArrayList<TEACHSTATUS> teachstatuses;
    /**
     * Null until the first successful search. The save request reads its lecturesSelected entries.
     */
    private TeacherStatus adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_moniter);
        // Binding has to come first because declare calls setExpanded on the bound list view and
        // getData's callbacks fill the bound spinners.
        ButterKnife.bind(TeacherActivityMoniter.this);
        // declare must run before getData: the request reads the session stores and lang, and its
        // response appends to the lists declare creates.
        declare();
        getData();

        search_btnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The URL is the base part, then the endpoint path, then the access-token
                    // query, with both outer parts chosen by CustomParam.school. Any exception
                    // while building or queueing is swallowed.
                    StringRequest strReq = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/MonitoringTeachersActivities/get_teacher_status?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Expects {"MonitoringTeachersActivity": {"status": [...]}}. A
                                // missing level throws here, and the outer catch drops the
                                // response before the list is touched.
                                JSONArray array = object.getJSONObject("MonitoringTeachersActivity")
                                        .getJSONArray("status");
                                // Cleared only after the array is found. A failure later inside
                                // the loop leaves the list partly refilled, and the adapter is not
                                // replaced.
                                teachstatuses.clear();
                                for (int j = 0; j < array.length(); j++) {
                                    TEACHSTATUS t = new TEACHSTATUS();
                                    JSONObject o = array.getJSONObject(j);
                                    t.setKey(o.getString("key"));
                                    try {
                                        // With lang "eng" the title comes from "title", otherwise
                                        // from "title_ar". For example, lang "ara" and an item
                                        // lacking "title_ar" makes getString throw, and the title
                                        // becomes "-".
                                        if (lang.equalsIgnoreCase("eng")) {
                                            statusTitle = o.getString("title");
                                            t.setTitle(statusTitle);
                                        } else {
                                            statusTitle = o.getString("title_ar");
                                            t.setTitle(statusTitle);

                                        }
                                    } catch (Exception e) {
                                        statusTitle = "-";
                                        t.setTitle(statusTitle);
                                    }
                                    // A missing "key" or "value" is not caught per item, unlike
                                    // the title, so it aborts the rest of the parse.
                                    t.setValue(o.getString("value"));
                                    teachstatuses.add(t);
                                }
                                optionsMoniter.setItemsCanFocus(false);
                                // Each search builds a new adapter over the refilled list.
                                adapter = new TeacherStatus(TeacherActivityMoniter.this, teachstatuses);
                                optionsMoniter.setAdapter(adapter);
                                // Stays disabled until a period, week or teacher selection fires
                                // its listener, each of which re-enables it.
                                search_btnn.setEnabled(false);
                                // The save button gets its handler only here, so saving needs a
                                // successful search first. A later search replaces the handler.
                                apply();

                            } catch (Exception ignored) {
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // With no network response, the user sees nothing.
                            if (error.networkResponse == null) {
                                return;
                            }
                            String statusCode = String.valueOf(error.networkResponse.statusCode);
                            // The toast appears only when the error carries a body, and the body
                            // itself goes only to the log.
                            if (error.networkResponse.data != null) {
                                try {
                                    String body = new String(error.networkResponse.data, "UTF-8");
                                    Toast.makeText(TeacherActivityMoniter.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();

                                    Log.e("BODY ", body);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    ) {

                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();
                            // teacher_user_id carries the value parsed from the User's
                            // "teacher_id" field. Each list is indexed by its spinner's current
                            // position.
                            params.put("teacher_user_id", teachsArrayList.get(selectTeacher.getSelectedItemPosition()).getTid());
                            params.put("period_id", periodsArrayList.get(selectPeriod.getSelectedItemPosition()).getId());
                            // Uses periodWeeks rather than weeksArrayList, because the week
                            // spinner lists only the selected period's weeks.
                            params.put("week_number", periodWeeks.get(selectWeek.getSelectedItemPosition()).getId());

                            Log.e("PArx ", params.toString());
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            // The same three headers go on every request in this class: auth
                            // token, language code and school token.
                            headers.put("Authtoken", auth.getSessionByKey("auth"));
                            headers.put("Cllang", lang);
                            headers.put("School-Token", sId.getSessionByKey("schoolId"));
                            return headers;
                        }


                    };
                    // Added to the application-wide Volley queue, which delivers responses on the
                    // main thread, so the listeners can update views.
                    AppController.getInstance().addToRequestQueue(strReq);
                } catch (Exception ignored) {
                }
            }
        });
    }


    /**
     * Installs the save handler. It is called after each successful search, so the adapter and its
     * selections exist when save is clicked.
     */
    private void apply() {
        saveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StringRequest strReq = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/MonitoringTeachersActivities/save_teacher_status?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                // On success it shows a toast and closes the activity without
                                // reading the response body.
                                Toast.makeText(TeacherActivityMoniter.this, getString(R.string.save), Toast.LENGTH_SHORT).show();
                                TeacherActivityMoniter.this.finish();
                            } catch (Exception ignored) {
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.networkResponse == null) {
                                return;
                            }
                            String statusCode = String.valueOf(error.networkResponse.statusCode);
                            if (error.networkResponse.data != null) {
                                try {
                                    String body = new String(error.networkResponse.data, "UTF-8");
                                    // A failed save shows a toast but leaves the activity open
                                    // with the edited statuses.
                                    Toast.makeText(TeacherActivityMoniter.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();

                                    Log.e("BODY ", body);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    ) {

                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();
                            // each selected entry is "key,value"
                            for (int i = 0; i < adapter.lecturesSelected.size(); i++) {

                                // Each entry "k,v" becomes parameter k=v. With "k,v,w" the text
                                // after the second comma is dropped, and a later entry with the
                                // same key replaces an earlier one.
                                params.put(adapter.lecturesSelected.get(i).split(",")[0],
                                        adapter.lecturesSelected.get(i).split(",")[1]
                                );


                            }
                            // These are put after the loop, so these four values override any
                            // selected entry that uses the same key.
                            params.put("teacher_user_id", teachsArrayList.get(selectTeacher.getSelectedItemPosition()).getTid());
                            params.put("period_id", periodsArrayList.get(selectPeriod.getSelectedItemPosition()).getId());
                            params.put("week_number", periodWeeks.get(selectWeek.getSelectedItemPosition()).getId());
                            // teacher_id is the User's "id", while teacher_user_id above is its
                            // "teacher_id" field. Only the save request sends both.
                            params.put("teacher_id", teachsArrayList.get(selectTeacher.getSelectedItemPosition()).getId());
                            Log.e(" XX_YY ", params.toString());
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authtoken", auth.getSessionByKey("auth"));
                            headers.put("Cllang", lang);
                            headers.put("School-Token", sId.getSessionByKey("schoolId"));
                            return headers;
                        }


                    };
                    AppController.getInstance().addToRequestQueue(strReq);
                } catch (Exception ignored) {
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts like back. Every item returns true, so every selection counts
        // as handled here.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Loads the period, week and teacher lists once. When offline it only shows a toast, so all
     * three spinners stay empty.
     */
    private void getData() {


        Connection con = new Connection(TeacherActivityMoniter.this);
        if (Connection.isOnline()) {
            // A GET with no body parameters; only the headers identify the user and school.
            StringRequest strReq = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/MonitoringTeachersActivities/get_period_week_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject data = new JSONObject(response);
                        // Each period's id is read from its own "periods" field, not from an "id"
                        // field.
                        JSONArray periods = data.getJSONArray("periods");
                        for (int i = 0; i < periods.length(); i++) {
                            PERIODS p = new PERIODS();
                            JSONObject obj = periods.getJSONObject(i);
                            p.setId(obj.getString("periods"));
                            p.setTitle(obj.getString("title"));
                            periodsArrayList.add(p);
                            // "weeks" maps a week number to its title. For example,
                            // {"periods":"3","title":"T1","weeks":{"1":"W1","2":"W2"}} gives one
                            // period 3 and two weeks, both with pId "3" and ids "1" and "2".
                            JSONObject weeksObj = obj.getJSONObject("weeks");
                            Iterator<String> keys = weeksObj.keys();
                            while (keys.hasNext()) {
                                WEEKS w = new WEEKS();
                                String key = keys.next();
                                try {
                                    String value = weeksObj.optString(key);
                                    // The period id is copied into each week so selectAWeeks can
                                    // later match weeks to their period.
                                    w.setpId(obj.getString("periods"));
                                    w.setId(key);
                                    w.setTitle(value);
                                    weeksArrayList.add(w);
                                } catch (Exception ignored) {
                                }
                            }

                        }
                        // Any exception here or above is swallowed and skips initTheSPinners. The
                        // spinners then stay empty while the lists may hold a partial parse.
                        JSONArray teachers = data.getJSONArray("teachers");
                        for (int u = 0; u < teachers.length(); u++) {
                            TEACHS t = new TEACHS();
                            JSONObject o = teachers.getJSONObject(u);
                            JSONObject userOb = o.getJSONObject("User");
                            // The User's "id" and "teacher_id" are kept apart because the search
                            // and save requests send them under different keys.
                            t.setId(userOb.getString("id"));
                            t.setName(userOb.getString("full_name"));
                            t.setTid(userOb.getString("teacher_id"));
                            teachsArrayList.add(t);
                        }


                        Log.e("DA ", response);

                        // The spinners are filled only after both periods and teachers are fully
                        // parsed.
                        initTheSPinners();
                    } catch (Exception ignored) {
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the search and save handlers, any failure here shows a toast, with or
                    // without a network response.
                    Toast.makeText(TeacherActivityMoniter.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                }
            }
            ) {

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));

                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);

        } else {
            Toast.makeText(TeacherActivityMoniter.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adapters list titles in list order, so a spinner position is also an index into the backing
     * list.
     */
    private void initTheSPinners() {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < periodsArrayList.size(); i++) {
            titles.add(periodsArrayList.get(i).getTitle());
        }
        ArrayAdapter<String> periodsAdapter = new ArrayAdapter<>(TeacherActivityMoniter.this, android.R.layout.simple_list_item_1, titles);
        selectPeriod.setAdapter(periodsAdapter);
        selectPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new period means results may differ, so search is enabled again.
                search_btnn.setEnabled(true);
                selectAWeeks(periodsArrayList.get(selectPeriod.getSelectedItemPosition()).getId());
            }

            // Matches period ids case-insensitively. For example, weeks with pIds "3", "3" and "4"
            // and period "3" give two weeks, in their order in weeksArrayList.
            private void selectAWeeks(String periodId) {
                ArrayList<String> newWeeks = new ArrayList<>();
                // A fresh list on each call, so the week position never indexes weeks of an
                // earlier period.
                periodWeeks = new ArrayList<>();
                for (int p = 0; p < weeksArrayList.size(); p++) {
                    if (periodId.equalsIgnoreCase(weeksArrayList.get(p).getpId())) {
                        newWeeks.add(weeksArrayList.get(p).getTitle());
                        periodWeeks.add(weeksArrayList.get(p));
                    }
                }
                ArrayAdapter<String> weeksAdapter = new ArrayAdapter<>(TeacherActivityMoniter.this, android.R.layout.simple_list_item_1, newWeeks);
                // Replacing the adapter shows only the matching week titles, which line up
                // one-to-one with periodWeeks.
                selectWeek.setAdapter(weeksAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        selectWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                search_btnn.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The teacher spinner is filled after the period and week listeners are set.
        showTeacherData();
    }

    /**
     * Lists teacher names in teachsArrayList order, so the selected position indexes that list in
     * getParams.
     */
    private void showTeacherData() {
        ArrayList<String> teacherNames = new ArrayList<>();
        for (int p = 0; p < teachsArrayList.size(); p++) {
            teacherNames.add(teachsArrayList.get(p).getName());
        }
        ArrayAdapter<String> teacherData = new ArrayAdapter<>(TeacherActivityMoniter.this, android.R.layout.simple_list_item_1, teacherNames);
        selectTeacher.setAdapter(teacherData);
        selectTeacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                search_btnn.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void listener() {

        saveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StringRequest strReq = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/posts/teacher_add?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                TeacherActivityMoniter.this.finish();
                                Toast.makeText(TeacherActivityMoniter.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            } catch (Exception ignored) {
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.networkResponse == null) {
                                return;
                            }
                            String statusCode = String.valueOf(error.networkResponse.statusCode);
                            if (error.networkResponse.data != null) {
                                try {
                                    String body = new String(error.networkResponse.data, "UTF-8");
                                    Toast.makeText(TeacherActivityMoniter.this, getString(R.string.rf), Toast.LENGTH_SHORT).show();

                                    Log.e("BODY ", body);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    ) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();

                            Log.e("PArx ", params.toString());
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authtoken", auth.getSessionByKey("auth"));
                            headers.put("Cllang", lang);
                            headers.put("School-Token", sId.getSessionByKey("schoolId"));
                            return headers;
                        }


                    };
                    AppController.getInstance().addToRequestQueue(strReq);
                } catch (Exception ignored) {
                }

            }
        });
    }

    /**
     * Creates the session stores, derives lang, sets up the toolbar and creates the empty lists.
     * It needs bound views and must run before getData.
     */
    private void declare() {
        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

        auth = new SessionManager(this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Only a device language of "english" gives "eng"; any other value, for example "french",
        // gives "ara".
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
        // The toolbar becomes the action bar here, so the getSupportActionBar calls below return
        // it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Shows the up arrow, which onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        schooldIdChat = new SessionManager(TeacherActivityMoniter.this, "SCHOOLID");
        optionsMoniter.setExpanded(true);
        // All four lists start empty here. Each search response refills teachstatuses.
        periodsArrayList = new ArrayList<>();
        teachsArrayList = new ArrayList<>();
        weeksArrayList = new ArrayList<>();
        teachstatuses = new ArrayList<>();
    }

}
