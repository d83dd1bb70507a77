/*
 * Shows one assessment's marks for the logged-in user. onCreate resolves the assessment id from
 * the intent, then starts two loads at once: a Volley request for the hide_percentage flag, and an
 * AssessmentDetailsAsync task that refills the local detail table. When the task succeeds, or when
 * offline with cached rows, init builds the adapter and fills the full mark, student mark and
 * coloured percentage from the first stored row. The flag request and init coordinate through the
 * hide_percentage and adapter fields. A "logout" result wipes local data and restarts the app at
 * the splash screen.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.AssessmentsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AssessmentDetail;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.AssessmentDetailsAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AssessmentsDetails extends AppCompatActivity {


    @Bind(R.id.list_detail_assessment)
    ListView list;
    private DBHelper DB;
    private ArrayList<User> user;
    private SessionManager auth;
    private SessionManager sId;
    @Bind(R.id.fullmark)
    TextView fullMark;
    @Bind(R.id.studentmark)
    TextView studentMark;
    @Bind(R.id.percentage)
    TextView percentage;
    private ArrayList<Assessments> assesment;
    /**
     * Set by getAssessmentsId and sent with both loads, so it must be resolved before either load
     * starts.
     */
    private String assessmentId;
    private String userId;
    private SessionManager cooke;
    private SessionManager mainURLAndAccessToken;
    private String language;
    private String lang;
    @Bind(R.id.nodatasd)
    TextView noData;
    private String roleId;
    private SessionManager otherUsers;

    /**
     * Stays null until init first runs; statusForAssessments checks this to decide whether a late
     * flag needs a rebuild.
     */
    private AssessmentsAdapter adapter;

    private ArrayList<AssessmentDetail> assessmentData;
    String cID;
    @Bind(R.id.group_of_assessments)
    LinearLayout groupOfAssessments;
    /**
     * Starts false and becomes true only when the status response says so; init passes its current
     * value to each new adapter.
     */
    boolean hide_percentage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessments_details);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        AppController.getInstance().trackScreenView("Assessments Details");


        // Installs a new process-wide CookieManager as the default cookie handler before any
        // request is queued from this screen.
        CookieHandler.setDefault(new CookieManager());
        // declare runs first because it creates DB and reads userId, and getAssessmentsId and both
        // loads depend on them.
        declare();
        getAssessmentsId();
        statusForAssessments();
        getAssessmenDetail();
        try {
            FirebaseAnalytics.getInstance(this).setCurrentScreen(this,
                    "assessments details", null /* class override */);
        } catch (Exception e) {
        }


    }

    /**
     * Fetches the hide_percentage flag while the detail load runs at the same time. The adapter
     * built in init takes whatever value the flag holds when init runs, so a flag that arrives
     * after init rebuilds it. The mark group is hidden whenever this response says true.
     */
    private void statusForAssessments() {
        Connection internet = new Connection(this);
        if (Connection.isOnline()) {
            // For a CLASSERA build, the URL is the stored "url" value, then the path, then the
            // stored "acc" query text, then the ids; with userId 12 and assessmentId 7 it ends in
            // &user_id=12&assessment_id=7.
            StringRequest request = new StringRequest(Request.Method.GET,
                    ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? (mainURLAndAccessToken.getSessionByKey("url"))
                            : "https://api.school-portal.example/") +
                            "/Assessments/get_assessment_detail/?"
                            + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? (mainURLAndAccessToken.getSessionByKey("acc"))
                            : "access_token=YOUR_ACCESS_TOKEN") +
                            "&user_id=" + userId + "&assessment_id=" + assessmentId
                    , new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jObj = new JSONObject(response);
                        // A response that is not JSON or lacks hide_percentage throws into the
                        // empty catch, leaving the flag and the mark group unchanged.
                        if (jObj.getString("hide_percentage").equalsIgnoreCase("true")) {
                            hide_percentage = true;
                            groupOfAssessments.setVisibility(View.GONE);
                            if (adapter != null)
                                init();

                        } else
                            hide_percentage = false;
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {

                // Errors are ignored, so the flag keeps its default false and the mark group stays
                // visible.
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    // The same three headers go with every request here; Cllang is "eng" or "ara"
                    // as chosen in declare.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }

            };

            AppController.getInstance().addToRequestQueue(request);
        }
    }

    private void getAssessmenDetail() {
        Connection internet = new Connection(this);
        if (Connection.isOnline()) {


            // Stored detail rows are cleared before the fetch, so init afterwards reads only rows
            // saved by this task.
            DB.deleteAssessmentsDetail();
            AssessmentDetailsAsync async = new AssessmentDetailsAsync(this, userId, assessmentId);
            async.asyncDone(new AssessmentDetailsAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String result) {
                    // The task reports one of three outcomes: "DONE" shows the data, "logout"
                    // signs the user out, and any other string shows the no-data label.
                    if (result.equals("DONE")) {
                        init();
                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        // NEW_TASK with CLEAR_TASK drops the whole back stack, so back cannot
                        // return to screens from the signed-out session.
                        startActivity(new Intent(AssessmentsDetails.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(AssessmentsDetails.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            });
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } else {
            // Offline, whatever rows the table still holds from an earlier online load are shown,
            // together with an offline notice.
            assessmentData = DB.getAssessmentDetail();
            if (assessmentData.size() != 0) {
                init();
                new ShowToastMessage(this, getResources().getString(R.string.urwoff) + " "+getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(this, (getResources().getString(R.string.con)));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * Reads only row 0 of the stored details, so callers invoke it only when at least one row is
     * stored.
     */
    private void init() {
        adapter = new AssessmentsAdapter(this,hide_percentage);
        list.setAdapter(adapter);
        assessmentData = DB.getAssessmentDetail();
        fullMark.setText(getResources().getString(R.string.fmark) +
                assessmentData.get(0).getFullmark());

        studentMark.setText(getResources().getString(R.string.smark) +
                assessmentData.get(0).getStudentMark());

        percentage.setText(getResources().getString(R.string.perce) +
                assessmentData.get(0).getPercentage() + "%");
        // The percentage string is parsed as a double: "49.5" is below 50 and gets the bad colour,
        // while "50" gets the good colour.
        if (Double.valueOf(assessmentData.get(0).getPercentage()) < 50)
            percentage.setTextColor(getResources().getColor(R.color.bad));
        else
            percentage.setTextColor(getResources().getColor(R.color.good));
    }

    private void declare() {
        setTitle(getResources().getString(R.string.asre));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable
                (getResources().getColor(R.color.colorPrimary)));
        DB = new DBHelper(this);
        user = DB.getUserLogined();
        userId = user.get(0).getUserid();
        ListInsideScroll.allowScrolling(list);
        auth = new SessionManager(this, "Auth");

        language = DeviceLanguage.getDeviceLanguage();

        // Only a device language of "english" (any case) maps to "eng"; every other language, for
        // example "arabic", maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else
            lang = "ara";
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");

    }

    private void getAssessmentsId() {
        Intent intent = getIntent();
        // pos defaults to 0 when the intent carries no "pos" extra.
        int pos = intent.getIntExtra("pos", 0);
        assesment = DB.getAssessmentsData("all", "");
        // The "type" extra must be present. "new" takes the id straight from the "id" extra; any
        // other type indexes the full stored list, so pos 3 picks the fourth assessment's id.
        if (intent.getStringExtra("type").equals("new")) {

            assessmentId = intent.getStringExtra("id");

        } else {
            assessmentId = assesment.get(pos).getId();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's home arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
