/*
 * Shows a teacher's view of one assignment. onCreate sets up the session headers and language in
 * declare, then getTheDetails sends a single Volley GET for the assignment named by the intent's
 * "id" extra. The response listener writes the assignment's settings into the text views, then
 * fills one list: sections when publish_type is "2", students otherwise. Being offline, a network
 * error or a parse failure each produce a toast, and the screen stays open. On back, the "move"
 * extra decides whether the teacher assignment list restarts as a fresh task or the screen simply
 * closes.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.SectionsAdapter;
import com.app.classera.adapting.SectionsOrStudentsAdapter;
import com.app.classera.fragments.TeacherAssignmentLists;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignmentDetails extends AppCompatActivity {
    @Bind(R.id.assignment_title_txt)
    TextView assignmentTitleTxt;
    @Bind(R.id.publishing_datetime_txt)
    TextView publishingDatetimeTxt;
    @Bind(R.id.due_datetime_txt)
    TextView dueDatetimeTxt;
    @Bind(R.id.cutoff_datetime_txt)
    TextView cutoffDatetimeTxt;
    @Bind(R.id.mark_txt)
    TextView markTxt;
    @Bind(R.id.max_submissions_allowed_txt)
    TextView maxSubmissionsAllowedTxt;
    @Bind(R.id.question_by_question_txt)
    TextView questionByQuestionTxt;
    @Bind(R.id.random_answers_txt)
    TextView randomAnswersTxt;
    @Bind(R.id.random_questions_txt)
    TextView randomQuestionsTxt;
    @Bind(R.id.distribute_mark_on_questions_txt)
    TextView distributeMarkOnQuestionsTxt;
    @Bind(R.id.show_hints_txt)
    TextView showHintsTxt;
    @Bind(R.id.view_answers_txt)
    TextView viewAnswersTxt;
    @Bind(R.id.comments_txt)
    TextView commentsTxt;
    @Bind(R.id.accept_submission_attachment_txt)
    TextView acceptSubmissionAttachmentTxt;
    @Bind(R.id.allow_multiple_submissions_txt)
    TextView allowMultipleSubmissionsTxt;
    @Bind(R.id.assignment_password_txt)
    TextView assignmentPasswordTxt;
    @Bind(R.id.training_course_passing_percentage_txt)
    TextView trainingCoursePassingPercentageTxt;
    /**
     * One list serves both cases: it holds section titles or student rows depending on
     * publish_type, and labelOfSOrStd changes its caption to match.
     */
    @Bind(R.id.list_s_or_stfd)
    ExpandableHeightListView listView;
    ArrayList<String> assignmentId,
            assignmentTitle,
            assignmentType,
            assignmentPublishingDatetime,
            assignmentDueDatetime;
    private SessionManager auth;
    private String lang;
    private String language;
    private SessionManager cooke;
    private SessionManager sId;
    private String roleId;
    private SessionManager otherUsers;
    private SessionManager mainURLAndAccessToken;
    @Bind(R.id.s_or_std_or_label)
    TextView labelOfSOrStd;
    @Bind(R.id.multi_publish_datetime_txt)
    TextView multiPublishDatetimeTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_assignment_details);
        ButterKnife.bind(this);
        // This must be created before getTheDetails, because the request URL reads the "url" and
        // "acc" values from it.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

        CookieHandler.setDefault(new CookieManager());
        // declare must run before the request is queued, since getHeaders reads auth, lang and
        // sId, which declare assigns.
        declare();

        AppController.getInstance().trackScreenView("Assignment Details");
        getTheDetails();
        try {
            FirebaseAnalytics.getInstance(this).setCurrentScreen(this,
                    "Assignment details", null /* class override */);
        } catch (Exception e) {
        }
    }


    private void getTheDetails() {
        Connection internet = new Connection(this);
        if (Connection.isOnline()) {
            // The assignment id is appended straight from the intent; an "id" extra of "15" gives
            // a URL ending in &assignment_id=15, and a missing extra appends the text null.
            StringRequest request = new StringRequest(Request.Method.GET, ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? (mainURLAndAccessToken.getSessionByKey("url"))
                    : "https://api.school-portal.example/") + "/assignments/teacher_get_assignment_details?" +
                    ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? (mainURLAndAccessToken.getSessionByKey("acc"))
                            : "access_token=YOUR_ACCESS_TOKEN") + "&assignment_id=" + getIntent().getStringExtra("id")
                    , new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {


                    // Volley delivers this callback on the main thread, so parseRes can update the
                    // views directly.
                    parseRes(response);
                }

                // "publish_type" and "assignment" with its nested "Assignment" object must exist.
                // Any missing key throws into the outer catch, which shows the no-data message.
                // Fields already filled keep their text, and the rest stay at their layout defaults.
                private void parseRes(String res) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String publishType = jsonObject.getString("publish_type");
                        JSONObject jsonassignment = new JSONObject(res).getJSONObject("assignment");
                        JSONObject assignment = jsonassignment.getJSONObject("Assignment");


                        // getString returns the text "null" for a JSON null, and every field maps
                        // that to "-"; for example, "mark": null shows "-" while "mark": 20 shows
                        // "20".
                        assignmentTitleTxt.setText(assignment.getString("title").equalsIgnoreCase("null") ? "-" : assignment.getString("title"));
                        // Each value is left-aligned once its text is set; the same set-then-align
                        // pair repeats for every field below.
                        assignmentTitleTxt.setGravity(Gravity.LEFT);
                        publishingDatetimeTxt.setText(assignment.getString("publishing_datetime").equalsIgnoreCase("null") ? "-" : assignment.getString("publishing_datetime"));
                        publishingDatetimeTxt.setGravity(Gravity.LEFT);
                        dueDatetimeTxt.setText(assignment.getString("due_datetime").equalsIgnoreCase("null") ? "-" : assignment.getString("due_datetime"));
                        dueDatetimeTxt.setGravity(Gravity.LEFT);
                        cutoffDatetimeTxt.setText(assignment.getString("cutoff_datetime").equalsIgnoreCase("null") ? "-" : assignment.getString("cutoff_datetime"));
                        cutoffDatetimeTxt.setGravity(Gravity.LEFT);
                        markTxt.setText(assignment.getString("mark").equalsIgnoreCase("null") ? "-" : assignment.getString("mark"));
                        markTxt.setGravity(Gravity.LEFT);
                        maxSubmissionsAllowedTxt.setText(assignment.getString("max_submissions_allowed").equalsIgnoreCase("null") ? "-" : assignment.getString("max_submissions_allowed"));
                        maxSubmissionsAllowedTxt.setGravity(Gravity.LEFT);
                        questionByQuestionTxt.setText(assignment.getString("question_by_question").equalsIgnoreCase("null") ? "-" : assignment.getString("question_by_question"));
                        questionByQuestionTxt.setGravity(Gravity.LEFT);
                        randomAnswersTxt.setText(assignment.getString("random_answers").equalsIgnoreCase("null") ? "-" : assignment.getString("random_answers"));
                        randomAnswersTxt.setGravity(Gravity.LEFT);
                        randomQuestionsTxt.setText(assignment.getString("random_questions").equalsIgnoreCase("null") ? "-" : assignment.getString("random_questions"));
                        randomQuestionsTxt.setGravity(Gravity.LEFT);
                        distributeMarkOnQuestionsTxt.setText(assignment.getString("distribute_mark_on_questions").equalsIgnoreCase("null") ? "-" : assignment.getString("distribute_mark_on_questions"));
                        distributeMarkOnQuestionsTxt.setGravity(Gravity.LEFT);
                        showHintsTxt.setText(assignment.getString("show_hints").equalsIgnoreCase("null") ? "-" : assignment.getString("show_hints"));
                        showHintsTxt.setGravity(Gravity.LEFT);
                        viewAnswersTxt.setText(assignment.getString("view_answers").equalsIgnoreCase("null") ? "-" : assignment.getString("view_answers"));
                        viewAnswersTxt.setGravity(Gravity.LEFT);
                        commentsTxt.setText(assignment.getString("comments").equalsIgnoreCase("null") ? "-" : assignment.getString("comments"));
                        commentsTxt.setGravity(Gravity.LEFT);
                        acceptSubmissionAttachmentTxt.setText(assignment.getString("accept_submission_attachment").equalsIgnoreCase("null") ? "-" : assignment.getString("accept_submission_attachment"));
                        acceptSubmissionAttachmentTxt.setGravity(Gravity.LEFT);
                        allowMultipleSubmissionsTxt.setText(assignment.getString("allow_multiple_submissions").equalsIgnoreCase("null") ? "-" : assignment.getString("allow_multiple_submissions"));
                        allowMultipleSubmissionsTxt.setGravity(Gravity.LEFT);
                        assignmentPasswordTxt.setText(assignment.getString("assignment_password").equalsIgnoreCase("null") ? "-" : assignment.getString("assignment_password"));
                        assignmentPasswordTxt.setGravity(Gravity.LEFT);
                        trainingCoursePassingPercentageTxt.setText(assignment.getString("training_course_passing_percentage").equalsIgnoreCase("null") ? "-" : assignment.getString("training_course_passing_percentage"));
                        trainingCoursePassingPercentageTxt.setGravity(Gravity.LEFT);
                        multiPublishDatetimeTxt.setText(assignment.getString("multi_publish_datetime").equalsIgnoreCase("null") ? "-" : assignment.getString("multi_publish_datetime"));
                        multiPublishDatetimeTxt.setGravity(Gravity.LEFT);

                        // Only publish_type "2" selects the section list; any other value, such as
                        // "1", takes the student branch and reads the "Students" array instead.
                        if (publishType.equalsIgnoreCase("2")) {
                            labelOfSOrStd.setText(getString(R.string.ss_list));


                            // The inner try keeps list errors apart from field errors: if the list
                            // fails, the text views above keep their values and only the short
                            // "x1" toast appears.
                            try {
                                ArrayList<String> sectionTitles = new ArrayList<>();
                                // Each "Lecture" entry must contain a "Section" object; its titles
                                // are collected in array order, so two entries titled "A" and "B"
                                // give the list A, B.
                                JSONArray lectures = jsonassignment.getJSONArray("Lecture");

                                for (int i = 0; i < lectures.length(); i++) {
                                    JSONObject lecture = lectures.getJSONObject(i);

                                    // add(i, ...) appends here, because i always equals the
                                    // current size of sectionTitles.
                                    sectionTitles.add(i, lecture.getJSONObject("Section").getString("title"));
                                    String idSection = lecture.getJSONObject("Section").getString("id");


                                }

                                listView.setAdapter(new SectionsAdapter(AssignmentDetails.this, sectionTitles, "noi"));
                                ListInsideScroll.allowScrolling(listView);
                            } catch (Exception x) {
                                Toast.makeText(AssignmentDetails.this, "x1", Toast.LENGTH_SHORT).show();
                            }


                        } else {

                            labelOfSOrStd.setText(getString(R.string.sts_list));


                            // As with the sections, a failure while building the student list
                            // keeps the filled fields and shows only the "x2" toast.
                            try {
                                ArrayList<String> studentNames = new ArrayList<>();
                                ArrayList<String> studentAvatars = new ArrayList<>();
                                // Every entry of "Students" must hold a "User" object with
                                // first_name, family_name and avatar, or the whole list is
                                // skipped.
                                JSONArray students = jsonassignment.getJSONArray("Students");

                                for (int i = 0; i < students.length(); i++) {
                                    JSONObject student = students.getJSONObject(i);
                                    String studentId = student.getJSONObject("User").getString("id");
                                    // The displayed name is first_name, a space, then family_name;
                                    // first_name "A" with family_name "B" gives "A B".
                                    String studentName = student.getJSONObject("User").getString("first_name") + " " +
                                            student.getJSONObject("User").getString("family_name");
                                    String studentImg =
                                            student.getJSONObject("User").getString("avatar");
                                    // studentNames and studentAvatars are filled at the same
                                    // index, so the adapter always gets two lists of equal
                                    // length: student names and avatar values.
                                    studentNames.add(i, studentName);
                                    studentAvatars.add(i, studentImg);


                                }

                                // The adapter receives both lists at the same index order, so row
                                // i shows the name and avatar of the same student.
                                listView.setAdapter(new SectionsOrStudentsAdapter(AssignmentDetails.this, studentNames, studentAvatars, "noi"));
                                ListInsideScroll.allowScrolling(listView);
                                listView.setEnabled(true);
                            } catch (Exception x) {
                                Toast.makeText(AssignmentDetails.this, "x2", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception x) {
                        // Reached when publish_type, "assignment" or any settings field is
                        // missing, after any fields already set keep their new text.
                        Toast.makeText(AssignmentDetails.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors show the same no-data toast as a parse failure, and
                    // no field is filled.
                    Toast.makeText(AssignmentDetails.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();

                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Headers are built per request from the session stores, so a token saved
                    // since declare ran is still picked up.
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }

            };

            AppController.getInstance().addToRequestQueue(request);
        } else
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so this screen finishes in both branches below.
        super.onBackPressed();

        try {
            // A missing "move" extra makes getStringExtra return null, so the call throws and the
            // catch just calls finish.
            if (getIntent().getStringExtra("move").equalsIgnoreCase("move")) {
                // The course id arrives in the "cID" extra and is forwarded under the key "cId",
                // together with "move", to the restarted list screen.
                startActivity(new Intent(AssignmentDetails.this,
                        TeacherAssignmentLists.class)
                        .putExtra("cId", getIntent().getStringExtra("cID"))
                        .putExtra("move", "move")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                finish();
            }
        } catch (Exception x) {
            finish();
        }
    }

    private void declare() {

        // The title comes from the launching intent's "title" extra, not from the response.
        setTitle(getIntent().getStringExtra("title"));

        auth = new SessionManager(this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Only "english" (any case) maps to "eng"; every other device language maps to "ara",
        // which is sent as the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else
            lang = "ara";

        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");

        assignmentId = new ArrayList<>();
        assignmentTitle = new ArrayList<>();
        assignmentType = new ArrayList<>();
        assignmentPublishingDatetime = new ArrayList<>();
        assignmentDueDatetime = new ArrayList<>();


    }


}
