/*
 * Runs a three-step form that creates or edits an exam, homework or activity for the course whose
 * id arrives in the "cID" extra. onCreate binds the views, declare builds the sessions and lists,
 * init fills both spinners and listener wires every handler. With a "type" extra of "edit", the
 * assignment's details are fetched and written into the form. Choosing sections or students
 * reloads the rows, and each tap adds or removes an id in sectionsOrStudentsIdsValues. The create
 * button posts the form fields plus those ids as indexed parameters, and every Volley request
 * carries the same three session-based headers.
 */
package com.app.classera.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.adapting.SectionsAdapter;
import com.app.classera.adapting.SectionsAdapter22;
import com.app.classera.adapting.SectionsOrStudentsAdapter;
import com.app.classera.adapting.SectionsOrStudentsAdapter22;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.CheckableLinearLayout;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each load fills sectionsOrStudentsNames and sectionsOrStudentsIds together, at the same index,
 * with sectionId or stdId and stdImg for the current target. A load replaces these lists with new
 * objects, so code that kept an old reference sees stale rows.
 */
public class CreateExamAndAssignment extends AppCompatActivity {

    @Bind(R.id.title_step1)
    EditText title;
    @Bind(R.id.publish_time)
    Button publishTime;
    @Bind(R.id.publish_date)
    Button publishDate;
    @Bind(R.id.submission_time)
    Button submissionTime;
    @Bind(R.id.submission_date)
    Button submissionDate;
    @Bind(R.id.set_total_mark)
    CheckBox setTotalMark;
    @Bind(R.id.mark)
    EditText markEdit;
    @Bind(R.id.pp_edit)
    EditText passingPercentage;
    @Bind(R.id.randomize_question)
    CheckBox randomizeQuestion;
    @Bind(R.id.show_custom_hint)
    CheckBox showCustomHint;
    @Bind(R.id.show_custom_res)
    CheckBox showCustomRes;
    @Bind(R.id.show_correct_answer)
    CheckBox showCorrectAnswer;
    @Bind(R.id.btn_prev)
    Button prev;
    @Bind(R.id.btn_nxt)
    Button next;
    @Bind(R.id.step1)
    View step1View;
    @Bind(R.id.step2)
    View step2View;
    @Bind(R.id.step3)
    View step3View;
    @Bind(R.id.btn_create)
    Button createButton;
    @Bind(R.id.spinner_to_choose_exam_or_assignment)
    Spinner typeSpinner;
    @Bind(R.id.sections_or_students)
    Spinner sectionsOrStudents;
    @Bind(R.id.list_of_sections_or_students)
    ExpandableHeightListView listOfSectionsOrStudents;
    @Bind(R.id.flag_select_all_std)
    CheckBox flagSelectAllStd;
    @Bind(R.id.layout_of_sections_list)
    LinearLayout layoutOfSectionsList;
    @Bind(R.id.step_one_txt)
    TextView stepOneTxt;
    @Bind(R.id.step_one_div)
    ImageView stepOneDiv;
    @Bind(R.id.step_two_txt)
    TextView stepTwoTxt;
    @Bind(R.id.step_two_div)
    ImageView stepTwoDiv;
    @Bind(R.id.step_three_txt)
    TextView stepThreeTxt;
    @Bind(R.id.comment_edit)
    EditText commentBox;
    @Bind(R.id.attachment_mark)
    EditText attachmentMark;
    @Bind(R.id.comments_create_exam)
    EditText commentsCreateExam;
    @Bind(R.id.time_in_min)
    EditText timeInMin;
    @Bind(R.id.sections_or_students_search)
    EditText sectionsOrStudentsSearch;
    /**
     * lang is "eng" or "ara", set in declare from the device language. It goes out as the Cllang
     * header and decides which section title field is shown. roleId is read from the OTHERUSERS
     * session.
     */
    private String lang, language, roleId;
    private ArrayList<String> sectionTitle;
    private ArrayList<String> sectionId;
    private ArrayList<String> stdId;
    private ArrayList<String> stdName;
    private ArrayList<String> stdImg;
    /**
     * Ids of the rows now on screen, by row position. A tap reads get(position), and a search
     * replaces this list with the filtered ids.
     */
    private ArrayList<String> sectionsOrStudentsIds;
    /**
     * Display names in load order. The search always filters this full list, never the result of
     * the previous search.
     */
    private ArrayList<String> sectionsOrStudentsNames;
    /**
     * Names that matched the last search, given to the adapter in place of the full list.
     */
    ArrayList<String> sectionsOrStudentsNamesV;
    /**
     * Ids now chosen as the publish target. The create and edit requests send each one under an
     * indexed key, and taps, select-all and resetSelection each change it.
     */
    private ArrayList<String> sectionsOrStudentsIdsValues;
    /**
     * Scratch values for the pickers. Each picker click writes the current date or time here and
     * opens its dialog at those values.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, mSec;
    private View cExamAndAssignment;
    /**
     * Wizard step index, clamped to 0..2 by the next and prev handlers. It decides which of the
     * three step views is visible.
     */
    private int steps = 0;
    /**
     * Session stores opened by name. mainURLAndAccessToken supplies "url" and "acc" for request
     * urls, sId supplies the School-Token header, and auth below supplies Authtoken.
     */
    private SessionManager cooke, otherUsers, sId, mainURLAndAccessToken;
    /**
     * Results of the step checks. valideStepThree reads the first two to decide whether the create
     * button is enabled.
     */
    private boolean stepOneDone;
    private boolean stepTwoDone;
    private boolean stepThreeDone;
    private SessionManager auth;
    /**
     * Course id from the "cID" extra, used in every request url and in the course_id form field.
     * When the extra is missing it is null, and string concatenation turns it into the text "null"
     * in urls.
     */
    String courseId;
    ArrayList<Integer> nums;
    /**
     * Ids of the sections the edited assignment already targets, filled from the details reply.
     * getLectures2 uses it to choose SectionsAdapter22, and resetSelection restores the selection
     * from it.
     */
    private ArrayList<String> sectionsAdded;
    /**
     * Ids of the students the edited assignment already targets, filled from the details reply.
     * getStudents2 uses it to choose SectionsOrStudentsAdapter22, and resetSelection restores the
     * selection from it.
     */
    private ArrayList<String> stdsAdded;
    int count = 0;
    boolean xx = false;
    Parcelable state;
    /**
     * The order here matters. ButterKnife binds the views before declare touches them, and declare
     * builds the lists before listener wires spinner callbacks that read them. The edit load comes
     * last because setting spinner selections from its reply fires those handlers, so they must
     * already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_c_and_e_a);
        ButterKnife.bind(this);

        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Installs a new process-wide cookie manager as the default handler, replacing any earlier
        // one each time this screen is created.
        CookieHandler.setDefault(new CookieManager());
        declare();
        // track the screen view
        AppController.getInstance().trackScreenView("Create Exam And Assignment Fragment");

        init();
        listener();

        try {
            courseId = getIntent().getStringExtra("cID");
        } catch (Exception e) {
        }
        try {
            String type = getIntent().getStringExtra("type");
            // Without a "type" extra, type is null and this call throws. The catch at the end of
            // onCreate swallows it, so no details load and the screen stays in create mode.
            if (type.equalsIgnoreCase("edit")) {
                // check if the internet conection avaliable
                Connection cd = new Connection(this);
                if (Connection.isOnline()) {

                    String url = "https://api.school-portal.example/";
                    String accessT = "access_token=YOUR_ACCESS_TOKEN";
                    // Depending on CustomParam.school, the base url and access query come either
                    // from the URLANDACCESS session ("url" and "acc") or from the fixed strings
                    // above. The edited assignment's id comes from the "id" extra.
                    final StringRequest request = new StringRequest(Request.Method.GET,
                            CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "/assignments/teacher_get_assignment_details?" + mainURLAndAccessToken.getSessionByKey("acc") + "&assignment_id=" + getIntent().getStringExtra("id") : url + "/assignments/teacher_get_assignment_details?" + accessT + "&assignment_id=" + getIntent().getStringExtra("id"),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    parseRes(response);
                                    Log.e("details :", response);
                                }

                                // Fills the form from the reply in a single pass. Any missing key
                                // or wrongly typed value throws to the one catch at the end, so
                                // every field after the failing one keeps its old value.
                                private void parseRes(String response) {
                                    try {
                                        // "2" is published to sections, anything else to students;
                                        // it picks the target once the targets are read below.
                                        // getString throws when "publish_type" is absent, and that
                                        // ends the whole parse before any field is filled.
                                        String publishType = new JSONObject(response).getString("publish_type");
                                        // The reply is parsed twice. The assignment fields live
                                        // two levels down, under "assignment" and then
                                        // "Assignment", while the "Lecture" and "Students" arrays
                                        // sit beside "Assignment" in details.
                                        JSONObject details = new JSONObject(response).getJSONObject("assignment");
                                        JSONObject assig = details.getJSONObject("Assignment");
                                        timeInMin.setVisibility(View.GONE);
                                        // Maps the server type to a spinner position. "Homework"
                                        // is 1, and "Activity" is 2 with its attachment mark and
                                        // comments. Any other value counts as an exam at 0, with
                                        // its time limit. setSelection also fires the type
                                        // spinner's listener when the position changes, and that
                                        // listener sets the same visibilities again.
                                        if (assig.getString("type").equalsIgnoreCase("Homework")) {
                                            typeSpinner.setSelection(1);
                                            timeInMin.setVisibility(View.GONE);
                                        } else if (assig.getString("type").equalsIgnoreCase("Activity")){
                                            typeSpinner.setSelection(2);
                                            attachmentMark.setVisibility(View.VISIBLE);
                                            commentsCreateExam.setVisibility(View.VISIBLE);
                                            timeInMin.setVisibility(View.GONE);

                                            attachmentMark.setText(assig.getString("sub_attach_mark"));
                                            commentsCreateExam.setText(assig.getString("comments"));
                                        }else {
                                            typeSpinner.setSelection(0);
                                            timeInMin.setVisibility(View.VISIBLE);
                                            // time_limit is read as text, so an exam reply without
                                            // it throws and stops the parse before the title is
                                            // set.
                                            timeInMin.setText(assig.getString("time_limit"));
                                        }
                                        title.setText(assig.getString("title"));
                                        // The server value must be "date time" with a space
                                        // between them. Without a space, publishing[1] throws and the
                                        // outer catch stops the parse there, so the due date,
                                        // mark, checkboxes, sections and students all stay unset.
                                        // The date part goes on the date button and the time part
                                        // on the time button, in the same text form the pickers
                                        // produce.
                                        String[] publishing = assig.getString("publishing_datetime").split(" ");
                                        publishTime.setText(publishing[1]);
                                        publishDate.setText(publishing[0]);

                                        String[] due = assig.getString("due_datetime").split(" ");
                                        submissionTime.setText(due[1]);
                                        submissionDate.setText(due[0]);

                                        // The create button and the screen title switch to the
                                        // edit label only after both datetimes have split cleanly.
                                        createButton.setText(getString(R.string.edi_assignment));
                                        setTitle(getString(R.string.edi_assignment));

                                        markEdit.setText(assig.getString("mark"));
                                        // A server flag counts as set only when it is the text
                                        // "true", in any case. Any other value clears the box.
                                        if (assig.getString("random_questions").equalsIgnoreCase("true")) {
                                            randomizeQuestion.setChecked(true);
                                        } else {
                                            randomizeQuestion.setChecked(false);
                                        }
                                        if (assig.getString("distribute_mark_on_questions").equalsIgnoreCase("true")) {
                                            setTotalMark.setChecked(true);
                                        } else {
                                            setTotalMark.setChecked(false);
                                        }
                                        if (assig.getString("show_hints").equalsIgnoreCase("true")) {
                                            showCustomHint.setChecked(true);
                                        } else {
                                            showCustomHint.setChecked(false);
                                        }
                                        if (assig.getString("view_answers").equalsIgnoreCase("true")) {
                                            showCorrectAnswer.setChecked(true);
                                        } else {
                                            showCorrectAnswer.setChecked(false);
                                        }
                                        if (assig.getString("show_responses").equalsIgnoreCase("true")) {
                                            showCustomRes.setChecked(true);
                                        } else {
                                            showCustomRes.setChecked(false);
                                        }
                                        String passingPercent;
                                        // An empty value, or the text "NULL" in any case, shows as
                                        // an empty field. Any other value is shown unchanged.
                                        if (assig.getString("training_course_passing_percentage").isEmpty() || assig.getString("training_course_passing_percentage").equalsIgnoreCase("NULL") || assig.getString("training_course_passing_percentage").equalsIgnoreCase("")) {
                                            passingPercent = "";
                                        } else {
                                            passingPercent = assig.getString("training_course_passing_percentage");
                                        }
                                        passingPercentage.setText(passingPercent);
                                        // Sections have their own try. A reply without a "Lecture"
                                        // array leaves the section ids empty, and the parse still
                                        // goes on to read the students.
                                        try {
                                            ArrayList<String> func = new ArrayList<String>();
                                            JSONArray sectionsGet = details.getJSONArray("Lecture");
                                            for (int i = 0; i < sectionsGet.length(); i++) {
                                                JSONObject sec = sectionsGet.getJSONObject(i);
                                                func.add(i, sec.getJSONObject("Section").getString("title"));
                                                String secID = sec.getJSONObject("Section").getString("id");
                                                // Each section id goes into three lists: the row
                                                // ids, sectionsAdded and the current selection. Each
                                                // add(i, ...) inserts at position i.
                                                sectionsOrStudentsIds.add(i, secID);
                                                sectionsAdded.add(i, sec.getJSONObject("Section").getString("id"));
                                                sectionsOrStudentsIdsValues.add(i, secID);
                                            }
                                        } catch (Exception e) {

                                        }
                                        ArrayList<String> func = new ArrayList<String>();
                                        ArrayList<String> func2 = new ArrayList<String>();
                                        // A missing "Students" array is handled differently from
                                        // "Lecture": it throws to the outer catch, so the target
                                        // spinner is never set and no list of rows loads.
                                        JSONArray stdsGet = details.getJSONArray("Students");
                                        for (int i = 0; i < stdsGet.length(); i++) {
                                            JSONObject student = stdsGet.getJSONObject(i);
                                            String std = student.getJSONObject("User").getString("id");
                                            String stdName = student.getJSONObject("User").getString("first_name") + " " + student.getJSONObject("User").getString("family_name");
                                            String stdImg = student.getJSONObject("User").getString("avatar");
                                            func.add(i, std);
                                            func2.add(i, stdImg);
                                            // Inserting at i puts students in front of any section
                                            // ids already in these lists. With sections s1 and s2
                                            // and one student u1, the list reads u1, s1, s2.
                                            // Target loads and resetSelection replace both lists
                                            // afterwards.
                                            sectionsOrStudentsIds.add(i, std);
                                            stdsAdded.add(i, student.getJSONObject("User").getString("id"));
                                            sectionsOrStudentsIdsValues.add(i, std);
                                        }
                                        // Setting the target fires its listener, which resets the
                                        // selection to sectionsAdded or stdsAdded and loads the
                                        // rows. A publish_type of "2" gives position 1 (sections),
                                        // and any other value gives position 2 (students).
                                        sectionsOrStudents.setSelection(publishType.equals("2") ? 1 : 2);
                                    } catch (Exception e) {
                                    }
                                }
                            }, new Response.ErrorListener() {
                        // Request failures are dropped without a message, and the form keeps its
                        // create-mode values.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        // Adds the same three headers that every request in this screen sends:
                        // Authtoken from the Auth session, Cllang from lang, and School-Token from
                        // the SID session.
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<>();
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            params.put("School-Token", sId.getSessionByKey("schoolId"));
                            return params;
                        }
                    };
                    // The request is queued on the app's shared queue. Its reply arrives after
                    // onCreate has returned, so nothing here may rely on the form being filled
                    // yet.
                    AppController.getInstance().addToRequestQueue(request);
                } else {
                    Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed followed by finish closes this screen. There is no check for unsaved
        // changes.
        super.onBackPressed();
        finish();
    }

    /**
     * Removes repeated values in place and keeps each value at its first position. Kept values are
     * packed to the front using out, then the tail is cut from the end, so no elements shift. For
     * example, a, b, a, c packs to a, b, c with out at 3, and one removal at index 3 leaves three
     * items.
     */
    public static <T> void removeDuplicates(ArrayList<T> list) {
        int size = list.size();
        int out = 0;
        {
            Set<T> encountered = new HashSet<T>();
            for (int in = 0; in < size; in++) {
                T t = list.get(in);
                boolean first = encountered.add(t);
                if (first) {
                    list.set(out++, t);
                }
            }
        }
        while (out < size) {
            list.remove(--size);
        }
    }

    /**
     * Loads the course's sections into the list, but only for create mode. In edit mode it sends
     * nothing. With no "type" extra, the null check throws and the catch sends the same request,
     * whose parse leaves duplicate titles in place.
     */
    private void getLectures() {
        String url = "https://api.school-portal.example/";
        String accessT = "access_token=YOUR_ACCESS_TOKEN";
        try {
            String x = getIntent().getStringExtra("type");
            if (x.equalsIgnoreCase("edit")) {
            } else {
                final StringRequest request = new StringRequest(Request.Method.GET,
                        CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_teacher_section/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_teacher_section/?" + accessT + "&course_id=" + courseId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseRes(response);
                                Log.d("res lec :", response);
                            }

                            // Each load starts every row list afresh, for sections and students
                            // alike, so rows from the other target never mix in. The names and ids
                            // lists stay aligned by index.
                            private void parseRes(String response) {
                                try {
                                    sectionTitle = new ArrayList<String>();
                                    sectionId = new ArrayList<String>();
                                    listOfSectionsOrStudents.setExpanded(false);
                                    stdId = new ArrayList<String>();
                                    stdName = new ArrayList<String>();
                                    stdImg = new ArrayList<String>();
                                    sectionsOrStudentsIds = new ArrayList<String>();
                                    sectionsOrStudentsNames = new ArrayList<String>();
                                    // The reply is a JSON array of section objects, each with
                                    // "section_id", "title" and "title_ara".
                                    JSONArray sections = new JSONArray(response);
                                    for (int i = 0; i < sections.length(); i++) {
                                        JSONObject sectionObj = sections.getJSONObject(i);
                                        String secID = sectionObj.getString("section_id");
                                        // A section listed twice is kept once, with its own title.
                                        if (sectionId.contains(secID)) {
                                            continue;
                                        }
                                        String title = "";
                                        // English prefers "title" and falls back to "title_ara"
                                        // when "title" is empty or missing. Any other language
                                        // does the reverse.
                                        if (lang.equalsIgnoreCase("eng")) {
                                            try {
                                                if (sectionObj.getString("title").isEmpty()) {
                                                    title = sectionObj.getString("title_ara");
                                                } else {
                                                    title = sectionObj.getString("title");
                                                }
                                            } catch (Exception e) {

                                                try {
                                                    title = sectionObj.getString("title_ara");
                                                } catch (Exception ee) {
                                                    // When neither title key is present, the whole parse
                                                    // returns here. Sections read so far stay in the
                                                    // lists, but no adapter is set, so the list keeps
                                                    // showing its earlier rows.
                                                    return;
                                                }
                                            }
                                        } else {
                                            try {
                                                if (sectionObj.getString("title_ara").isEmpty()) {
                                                    title = sectionObj.getString("title");
                                                } else {
                                                    title = sectionObj.getString("title_ara");
                                                }
                                            } catch (Exception e) {
                                                try {
                                                    title = sectionObj.getString("title");
                                                } catch (Exception ee) {
                                                    return;
                                                }
                                            }
                                        }
                                        // These four adds keep index i pointing at the same
                                        // section across sectionTitle, sectionId,
                                        // sectionsOrStudentsNames and sectionsOrStudentsIds.
                                        sectionTitle.add(title);
                                        sectionId.add(secID);
                                        sectionsOrStudentsNames.add(title);
                                        sectionsOrStudentsIds.add(sectionObj.getString("section_id"));
                                    }
                                    // allow scrolling to the list of sections
                                    ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                    // fill the sections listview
                                    removeDuplicates(sectionTitle);
                                    // Titles are deduplicated by text, while ids were deduplicated
                                    // by id. Two sections with different ids and the same title
                                    // therefore show as one row, but both ids stay in
                                    // sectionsOrStudentsIds. For example, sections 1 and 2 both
                                    // titled Math give a single Math row, and a tap on it reads id
                                    // 1.
                                    SectionsAdapter sectionsAdapter = new SectionsAdapter(CreateExamAndAssignment.this, sectionTitle, "no");
                                    listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                                } catch (Exception e) {

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        params.put("School-Token", sId.getSessionByKey("schoolId"));
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(request);
            }
        } catch (Exception e) {
            // Reached when the "type" extra is missing. The same section request goes out, and its
            // parse skips the title deduplication step.
            final StringRequest request = new StringRequest(Request.Method.GET,
                    CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_teacher_section/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_teacher_section/?" + accessT + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            Log.d("res lec :", response);
                        }

                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<String>();
                                sectionId = new ArrayList<String>();
                                listOfSectionsOrStudents.setExpanded(false);
                                stdId = new ArrayList<String>();
                                stdName = new ArrayList<String>();
                                stdImg = new ArrayList<String>();
                                sectionsOrStudentsIds = new ArrayList<String>();
                                sectionsOrStudentsNames = new ArrayList<String>();
                                JSONArray sections = new JSONArray(response);
                                for (int i = 0; i < sections.length(); i++) {
                                    JSONObject sectionObj = sections.getJSONObject(i);
                                    String secID = sectionObj.getString("section_id");
                                    // A section listed twice is kept once, with its own title.
                                    if (sectionId.contains(secID)) {
                                        continue;
                                    }
                                    String title = "";
                                    if (lang.equalsIgnoreCase("eng")) {
                                        try {
                                            if (sectionObj.getString("title").isEmpty()) {
                                                title = sectionObj.getString("title_ara");
                                            } else {
                                                title = sectionObj.getString("title");
                                            }
                                        } catch (Exception e) {

                                            try {
                                                title = sectionObj.getString("title_ara");
                                            } catch (Exception ee) {
                                                return;
                                            }
                                        }
                                    } else {
                                        try {
                                            if (sectionObj.getString("title_ara").isEmpty()) {
                                                title = sectionObj.getString("title");
                                            } else {
                                                title = sectionObj.getString("title_ara");
                                            }
                                        } catch (Exception e) {
                                            try {
                                                title = sectionObj.getString("title");
                                            } catch (Exception ee) {
                                                return;
                                            }
                                        }
                                    }
                                    sectionTitle.add(title);
                                    sectionId.add(secID);
                                    sectionsOrStudentsNames.add(title);
                                    sectionsOrStudentsIds.add(sectionObj.getString("section_id"));
                                }
                                // allow scrolling to the list of sections
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                // fill the sections listview

                                SectionsAdapter sectionsAdapter = new SectionsAdapter(CreateExamAndAssignment.this, sectionTitle, "no");
                                listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        }

    }

    /**
     * Student version of getLectures. It sends nothing in edit mode and otherwise loads the
     * course's students. A missing "type" extra reaches the catch, which sends the same request.
     */
    private void getStudents() {
        String url = "https://api.school-portal.example/";
        String accessT = "access_token=YOUR_ACCESS_TOKEN";
        try {
            String x = getIntent().getStringExtra("type");
            if (x.equalsIgnoreCase("edit")) {
            } else {
                final StringRequest request = new StringRequest(Request.Method.GET,
                        CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_student_in_lecture/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_student_in_lecture/?" + accessT + "&course_id=" + courseId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseRes(response);
                                Log.d("re stds :", response);
                            }

                            private void parseRes(String response) {
                                try {
                                    sectionTitle = new ArrayList<String>();
                                    sectionId = new ArrayList<String>();
                                    listOfSectionsOrStudents.setExpanded(false);
                                    stdId = new ArrayList<String>();
                                    stdName = new ArrayList<String>();
                                    stdImg = new ArrayList<String>();
                                    sectionsOrStudentsIds = new ArrayList<String>();
                                    sectionsOrStudentsNames = new ArrayList<String>();
                                    // Each element wraps a "User" object whose first_name,
                                    // family_name, id and image_url fill the row lists.
                                    JSONArray jArr = new JSONArray(response);
                                    for (int i = 0; i < jArr.length(); i++) {
                                        JSONObject user = jArr.getJSONObject(i).getJSONObject("User");
                                        // First and family names are joined with no space, so A
                                        // and B show as AB. The edit-details parse joins them with
                                        // a space instead.
                                        stdName.add(i, user.getString("first_name") + user.getString("family_name"));
                                        // stdId, stdImg and the shared names and ids lists all get
                                        // index i, so a row's tap, image and name refer to the
                                        // same student.
                                        stdId.add(i, user.getString("id"));
                                        stdImg.add(i, user.getString("image_url"));

                                        sectionsOrStudentsNames.add(i, user.getString("first_name") + user.getString("family_name"));
                                        sectionsOrStudentsIds.add(i, user.getString("id"));
                                    }
                                    // allow scrolling to the list of students
                                    ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                    // fill the students listview

                                    SectionsOrStudentsAdapter sectionsAdapter = new SectionsOrStudentsAdapter(CreateExamAndAssignment.this, stdName, stdImg, "no");
                                    listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                                } catch (Exception e) {

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        params.put("School-Token", sId.getSessionByKey("schoolId"));
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(request);
            }
        } catch (Exception e) {
            // Reached when the "type" extra is missing. The reply is parsed the same way, and the
            // request url is also logged.
            final StringRequest request = new StringRequest(Request.Method.GET,
                    CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_student_in_lecture/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_student_in_lecture/?" + accessT + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            // the access token is left out of the logged url
                            Log.e("BURL ", (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : url) + "Assignments/get_student_in_lecture/?course_id=" + courseId);
                            Log.d("re stds :", response);
                        }

                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<String>();
                                sectionId = new ArrayList<String>();
                                listOfSectionsOrStudents.setExpanded(false);
                                stdId = new ArrayList<String>();
                                stdName = new ArrayList<String>();
                                stdImg = new ArrayList<String>();
                                sectionsOrStudentsIds = new ArrayList<String>();
                                sectionsOrStudentsNames = new ArrayList<String>();
                                JSONArray jArr = new JSONArray(response);
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject user = jArr.getJSONObject(i).getJSONObject("User");
                                    stdName.add(i, user.getString("first_name") + user.getString("family_name"));
                                    stdId.add(i, user.getString("id"));
                                    stdImg.add(i, user.getString("image_url"));

                                    sectionsOrStudentsNames.add(i, user.getString("first_name") + user.getString("family_name"));
                                    sectionsOrStudentsIds.add(i, user.getString("id"));
                                }
                                // allow scrolling to the list of students
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                // fill the students listview

                                SectionsOrStudentsAdapter sectionsAdapter = new SectionsOrStudentsAdapter(CreateExamAndAssignment.this, stdName, stdImg, "no");
                                listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        }

    }


    /**
     * Section load used by the target spinner in both modes; it does not read the "type" extra.
     * The catch runs only if building or queueing the request throws, and it then sends the same
     * request with a parse that always uses the plain adapter.
     */
    private void getLectures2() {
        String url = "https://api.school-portal.example/";
        String accessT = "access_token=YOUR_ACCESS_TOKEN";
        try {

            final StringRequest request = new StringRequest(Request.Method.GET,
                    CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_teacher_section/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_teacher_section/?" + accessT + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            Log.d("res lec :", response);
                        }

                        // Same section parse as getLectures, except titles are not deduplicated.
                        // Titles and ids are added together after the id check, so sectionTitle
                        // and sectionId always have the same length.
                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<String>();
                                sectionId = new ArrayList<String>();
                                listOfSectionsOrStudents.setExpanded(false);
                                stdId = new ArrayList<String>();
                                stdName = new ArrayList<String>();
                                stdImg = new ArrayList<String>();
                                sectionsOrStudentsIds = new ArrayList<String>();
                                sectionsOrStudentsNames = new ArrayList<String>();
                                JSONArray sections = new JSONArray(response);
                                for (int i = 0; i < sections.length(); i++) {
                                    JSONObject sectionObj = sections.getJSONObject(i);
                                    String secID = sectionObj.getString("section_id");
                                    // A section listed twice is kept once, with its own title.
                                    if (sectionId.contains(secID)) {
                                        continue;
                                    }
                                    String title = "";
                                    if (lang.equalsIgnoreCase("eng")) {
                                        try {
                                            if (sectionObj.getString("title").isEmpty()) {
                                                title = sectionObj.getString("title_ara");
                                            } else {
                                                title = sectionObj.getString("title");
                                            }
                                        } catch (Exception e) {

                                            try {
                                                title = sectionObj.getString("title_ara");
                                            } catch (Exception ee) {
                                                return;
                                            }
                                        }
                                    } else {
                                        try {
                                            if (sectionObj.getString("title_ara").isEmpty()) {
                                                title = sectionObj.getString("title");
                                            } else {
                                                title = sectionObj.getString("title_ara");
                                            }
                                        } catch (Exception e) {
                                            try {
                                                title = sectionObj.getString("title");
                                            } catch (Exception ee) {
                                                return;
                                            }
                                        }
                                    }
                                    sectionTitle.add(title);
                                    sectionId.add(secID);
                                    sectionsOrStudentsNames.add(title);
                                    sectionsOrStudentsIds.add(sectionObj.getString("section_id"));
                                }
                                // allow scrolling to the list of sections
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                // fill the sections listview

                                removeDuplicates(sectionId);
                                // SectionsAdapter22 gets the titles, the mode text "edit", the
                                // assignment's section ids and every row id, so it can match rows
                                // against the assignment. When sectionsAdded is empty (create
                                // mode, or an edit whose reply had no sections), the plain adapter
                                // is used.
                                if (sectionsAdded.size() != 0) {
                                    SectionsAdapter22 sectionsAdapter = new SectionsAdapter22(CreateExamAndAssignment.this, sectionTitle, "edit", sectionsAdded, sectionId);
                                    listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                                } else {
                                    SectionsAdapter sectionsAdapter = new SectionsAdapter(CreateExamAndAssignment.this, sectionTitle, "no");
                                    listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            // Fallback reached only when building or queueing the first request throws. Its parse
            // always uses the plain SectionsAdapter, even in edit mode.
            final StringRequest request = new StringRequest(Request.Method.GET,
                    CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_teacher_section/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_teacher_section/?" + accessT + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            Log.d("res lec :", response);
                        }

                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<String>();
                                sectionId = new ArrayList<String>();
                                listOfSectionsOrStudents.setExpanded(false);
                                stdId = new ArrayList<String>();
                                stdName = new ArrayList<String>();
                                stdImg = new ArrayList<String>();
                                sectionsOrStudentsIds = new ArrayList<String>();
                                sectionsOrStudentsNames = new ArrayList<String>();
                                JSONArray sections = new JSONArray(response);
                                for (int i = 0; i < sections.length(); i++) {
                                    JSONObject sectionObj = sections.getJSONObject(i);
                                    String secID = sectionObj.getString("section_id");
                                    // A section listed twice is kept once, with its own title.
                                    if (sectionId.contains(secID)) {
                                        continue;
                                    }
                                    String title = "";
                                    if (lang.equalsIgnoreCase("eng")) {
                                        try {
                                            if (sectionObj.getString("title").isEmpty()) {
                                                title = sectionObj.getString("title_ara");
                                            } else {
                                                title = sectionObj.getString("title");
                                            }
                                        } catch (Exception e) {

                                            try {
                                                title = sectionObj.getString("title_ara");
                                            } catch (Exception ee) {
                                                return;
                                            }
                                        }
                                    } else {
                                        try {
                                            if (sectionObj.getString("title_ara").isEmpty()) {
                                                title = sectionObj.getString("title");
                                            } else {
                                                title = sectionObj.getString("title_ara");
                                            }
                                        } catch (Exception e) {
                                            try {
                                                title = sectionObj.getString("title");
                                            } catch (Exception ee) {
                                                return;
                                            }
                                        }
                                    }
                                    sectionTitle.add(title);
                                    sectionId.add(secID);
                                    sectionsOrStudentsNames.add(title);
                                    sectionsOrStudentsIds.add(sectionObj.getString("section_id"));
                                }
                                // allow scrolling to the list of sections
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                // fill the sections listview

                                SectionsAdapter sectionsAdapter = new SectionsAdapter(CreateExamAndAssignment.this, sectionTitle, "no");
                                listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        }

    }

    /**
     * Student load used by the target spinner in both modes. The catch path runs only if building
     * or queueing the request throws.
     */
    private void getStudents2() {
        String url = "https://api.school-portal.example/";
        String accessT = "access_token=YOUR_ACCESS_TOKEN";
        try {
            final StringRequest request = new StringRequest(Request.Method.GET,
                    CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_student_in_lecture/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_student_in_lecture/?" + accessT + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            Log.d("re stds :", response);
                        }

                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<String>();
                                sectionId = new ArrayList<String>();
                                listOfSectionsOrStudents.setExpanded(false);
                                stdId = new ArrayList<String>();
                                stdName = new ArrayList<String>();
                                stdImg = new ArrayList<String>();
                                sectionsOrStudentsIds = new ArrayList<String>();
                                sectionsOrStudentsNames = new ArrayList<String>();
                                JSONArray jArr = new JSONArray(response);
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject user = jArr.getJSONObject(i).getJSONObject("User");
                                    stdName.add(i, user.getString("first_name") + user.getString("family_name"));
                                    stdId.add(i, user.getString("id"));
                                    stdImg.add(i, user.getString("image_url"));

                                    sectionsOrStudentsNames.add(i, user.getString("first_name") + user.getString("family_name"));
                                    sectionsOrStudentsIds.add(i, user.getString("id"));
                                }
                                // allow scrolling to the list of students
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                // fill the students listview
                                if (stdsAdded.size() != 0) {
                                    // A non-empty stdsAdded means an edit whose reply listed
                                    // students. SectionsOrStudentsAdapter22 then gets those ids,
                                    // plus every row id, next to the names and images.
                                    SectionsOrStudentsAdapter22 sectionsAdapter = new SectionsOrStudentsAdapter22(CreateExamAndAssignment.this, stdName, stdImg, "edit", stdsAdded, stdId);
                                    listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                                } else {
                                    SectionsOrStudentsAdapter sectionsAdapter = new SectionsOrStudentsAdapter(CreateExamAndAssignment.this, stdName, stdImg, "no");
                                    listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            // Fallback reached only when building or queueing the first request throws. Its parse
            // always uses the plain adapter.
            final StringRequest request = new StringRequest(Request.Method.GET,
                    CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "Assignments/get_student_in_lecture/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&course_id=" + courseId : url + "Assignments/get_student_in_lecture/?" + accessT + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            // the access token is left out of the logged url
                            Log.e("BURL ", (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : url) + "Assignments/get_student_in_lecture/?course_id=" + courseId);
                            Log.d("re stds :", response);
                        }

                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<String>();
                                sectionId = new ArrayList<String>();
                                listOfSectionsOrStudents.setExpanded(false);
                                stdId = new ArrayList<String>();
                                stdName = new ArrayList<String>();
                                stdImg = new ArrayList<String>();
                                sectionsOrStudentsIds = new ArrayList<String>();
                                sectionsOrStudentsNames = new ArrayList<String>();
                                JSONArray jArr = new JSONArray(response);
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject user = jArr.getJSONObject(i).getJSONObject("User");
                                    stdName.add(i, user.getString("first_name") + user.getString("family_name"));
                                    stdId.add(i, user.getString("id"));
                                    stdImg.add(i, user.getString("image_url"));

                                    sectionsOrStudentsNames.add(i, user.getString("first_name") + user.getString("family_name"));
                                    sectionsOrStudentsIds.add(i, user.getString("id"));
                                }
                                // allow scrolling to the list of students
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                // fill the students listview

                                SectionsOrStudentsAdapter sectionsAdapter = new SectionsOrStudentsAdapter(CreateExamAndAssignment.this, stdName, stdImg, "no");
                                listOfSectionsOrStudents.setAdapter(sectionsAdapter);
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        }

    }

    /**
     * The order of the string arrays fixes the positions the rest of the code tests. For the type
     * spinner, 0 is exam, 1 is homework and 2 is activity. For the target spinner, 0 is a prompt,
     * 1 is sections and 2 is students.
     */
    private void init() {
        // fill the type spinner
        typeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.ex_or_assig)));

        // fill the sections or students spinner
        sectionsOrStudents.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sctions_or_stds)));
    }

    /**
     * Parses a date string in one pattern and writes it in another, both in the device locale. The
     * pickers use it for padding: a month 3 and day 7 in yyyy-M-d come out as 03 and 07 in
     * yyyy-MM-dd. Text the input pattern cannot parse gives an empty string instead of an
     * exception.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        Date parsed = null;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {
        }
        return outputDate;
    }

    /**
     * Wires every handler on the screen. It must run after declare, because the spinner callbacks
     * it sets read sectionsAdded and stdsAdded. It also creates sectionsOrStudentsIdsValues, so
     * nothing may touch the selection before it runs.
     */
    private void listener() {
        nums = new ArrayList<>();
        sectionsOrStudentsIdsValues = new ArrayList<>();
        try {
            String type = getIntent().getStringExtra("type");
            // A tap handler is set only for an "edit" type or a missing type, where the null
            // throws into the catch. A type that is present but different sets no tap handler
            // here.
            if (type.equalsIgnoreCase("edit")) {
                listOfSectionsOrStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The row layout is read from the view tag under R.id.layout_c.
                            // Without that tag the cast gives null, the next call throws, and the
                            // tap is ignored.
                            CheckableLinearLayout row = (CheckableLinearLayout) view.getTag(R.id.layout_c);
                            if (row.isChecked()) {
                                // The id is looked up by row position in sectionsOrStudentsIds, so
                                // that list must match the rows shown. remove(Object) drops only
                                // the first equal id. For example, with ids 7 and 9 on screen and
                                // 9 chosen, tapping row 0 adds 7, giving 9, 7.
                                sectionsOrStudentsIdsValues.remove(sectionsOrStudentsIds.get(position));
                                row.setChecked(false);
                                // The background follows the checked state: blue when the row is
                                // chosen, plain otherwise.
                                row.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna));
                            } else {
                                row.setChecked(true);
                                sectionsOrStudentsIdsValues.add(sectionsOrStudentsIds.get(position));
                                row.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna_blue));
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }
        } catch (Exception e) {
            // Same toggle as the edit handler, with the two branches in the other order.
            listOfSectionsOrStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        CheckableLinearLayout row = (CheckableLinearLayout) view.getTag(R.id.layout_c);
                        if (!row.isChecked()) {
                            row.setChecked(true);
                            sectionsOrStudentsIdsValues.add(sectionsOrStudentsIds.get(position));
                            row.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna_blue));
                        } else {
                            sectionsOrStudentsIdsValues.remove(sectionsOrStudentsIds.get(position));
                            row.setChecked(false);
                            row.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna));
                        }
                    } catch (Exception e) {

                    }

                }
            });
        }


        sectionsOrStudents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt item and loads nothing. Position 1 loads sections and 2
                // loads students, each clearing the search text first. Every load rebuilds the row
                // lists from scratch, so the selection starts again from the new list's ticks.
                flagSelectAllStd.setChecked(false);
                resetSelection();
                switch (position) {
                    case 0:
                        // The prompt position loads nothing, so the list keeps whatever rows it
                        // showed before.
                        Toast.makeText(CreateExamAndAssignment.this, getString(R.string.please_select_lecture_or_stds), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        sectionsOrStudentsSearch.setText("");
                        flagSelectAllStd.setText(getString(R.string.select_all_section));
                        getLectures2();
                        break;
                    case 2:
                        sectionsOrStudentsSearch.setText("");
                        flagSelectAllStd.setText(getString(R.string.select_all_sstd));
                        getStudents2();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sectionsOrStudentsNamesV = new ArrayList<>();
        sectionsOrStudentsSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters. Any other action returns false and
                // gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    int j = 0;
                    // Sections or students whose name holds the query are listed, and their ids
                    // (sectionId and stdId keep the full lists) become the row ids a tap reads.
                    boolean students = sectionsOrStudents.getSelectedItemPosition() == 2;
                    sectionsOrStudentsNamesV = new ArrayList<>();
                    ArrayList<String> ids = new ArrayList<>();
                    ArrayList<String> imgs = new ArrayList<>();
                    for (int i = 0; i < sectionsOrStudentsNames.size(); i++) {
                        // Matching is a case-sensitive substring test against the full name list,
                        // so an empty query lists every row.
                        if (sectionsOrStudentsNames.get(i).contains(v.getText().toString())) {
                            sectionsOrStudentsNamesV.add(j, sectionsOrStudentsNames.get(i));
                            // For sections, an index past the end of sectionId gives an empty id.
                            // For students, the id and image come from stdId and stdImg at the
                            // same index.
                            ids.add(j, students ? stdId.get(i) : i < sectionId.size() ? sectionId.get(i) : "");
                            imgs.add(j, students ? stdImg.get(i) : "");
                            j++;
                        }
                    }
                    // Both targets replace sectionsOrStudentsIds with the filtered ids, so tap
                    // positions match the new rows. The full lists stay in
                    // sectionsOrStudentsNames, sectionId and stdId, so the next search filters
                    // from everything again. At the prompt position nothing changes.
                    if (sectionsOrStudents.getSelectedItemPosition() == 1) {
                        sectionsOrStudentsIds = ids;
                        // The filtered rows use the mode text "noi" instead of the "no" used by
                        // full loads.
                        listOfSectionsOrStudents.setAdapter(new SectionsAdapter(CreateExamAndAssignment.this, sectionsOrStudentsNamesV, "noi"));
                    } else if (students) {
                        sectionsOrStudentsIds = ids;
                        listOfSectionsOrStudents.setAdapter(new SectionsOrStudentsAdapter(CreateExamAndAssignment.this, sectionsOrStudentsNamesV, imgs, "noi"));
                    }
                    hideKeyboard();
                    // Returning true marks the search action as handled.
                    return true;
                }
                return false;
            }
        });

        next.setEnabled(true);
        // listener to the next button
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current step is checked before moving on, but the move happens whatever the
                // check says; the step flags only decide, in valideStepThree, whether create is
                // enabled. Traced from step 0: valideStepOne runs, steps becomes 1, step two
                // shows, and valideStepTwo runs at once on a selection the user has not yet
                // touched.
                if (steps==0){
                    valideStepOne();
                    next.setEnabled(true);
                }
                else if (steps==1){
                    valideStepTwo();
                    next.setEnabled(true);
                }
                else {
                    valideStepThree();
                    next.setEnabled(false);
                }
                // increase the step number
                steps++;
                // allow to change the number of step to 2 only
                if (steps >= 2){
                    steps = 2;
                }
                // enable and disable the next and prev button
                enableOrDisableTheButton();
                // change the layout view if we are inside nth step
                if (steps == 0){
                    valideStepOne();
                    step1View.setVisibility(View.VISIBLE);
                    step2View.setVisibility(View.GONE);
                    step3View.setVisibility(View.GONE);
                }else if (steps == 1){
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.VISIBLE);
                    step3View.setVisibility(View.GONE);
                    valideStepTwo();
                }else if (steps == 2){
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.GONE);
                    step3View.setVisibility(View.VISIBLE);
                    valideStepThree();
                }
            }
        });
        // listener to the prev button
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // decrease the step number
                steps--;
                if (steps <= 0){
                    steps = 0;
                }
                // enable and disable the next and prev button
                enableOrDisableTheButton();
                // change the layout view if we are inside nth step
                if (steps == 0){
                    step1View.setVisibility(View.VISIBLE);
                    step2View.setVisibility(View.GONE);
                    step3View.setVisibility(View.GONE);
                }else if (steps == 1){
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.VISIBLE);
                    step3View.setVisibility(View.GONE);
                }else if (steps == 2){
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.VISIBLE);
                    step3View.setVisibility(View.GONE);
                }
            }
        });

        // When checked, the mark field is enabled and the create button requires it. When
        // unchecked, the field is disabled and left out of the request, and the create button and
        // step-three marker take on their done look.
        setTotalMark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    markEdit.setBackground(getResources().getDrawable(R.drawable.ed_bna));
                    markEdit.setEnabled(true);
                }else {
                    markEdit.setBackground(getResources().getDrawable(R.drawable.ed_ba_enabled));
                    markEdit.setEnabled(false);
                    // step done
                    createButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
                    stepThreeTxt.setText("");
                    stepThreeTxt.setBackground(getResources().getDrawable(R.drawable.step_done));
                }
            }
        });

        flagSelectAllStd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all copies every row id now in sectionsOrStudentsIds into the selection
                // and hides the list. After a search that list holds only the filtered ids, so
                // only those are chosen. Unchecking shows the list again and resets the selection
                // to the assignment's own ids.
                if (isChecked){
                    sectionsOrStudentsIdsValues = new ArrayList<>();
                    for (int i =0;i<sectionsOrStudentsIds.size();i++){
                        sectionsOrStudentsIdsValues.add(i,sectionsOrStudentsIds.get(i));
                    }
                    // INVISIBLE keeps the list's space in the layout, so the form below does not
                    // move up.
                    layoutOfSectionsList.setVisibility(View.INVISIBLE);
                }else {
                    layoutOfSectionsList.setVisibility(View.VISIBLE);
                    resetSelection();
                }
            }
        });

        publishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                // The dialog opens at the current time and uses a 12-hour clock (the false
                // argument).
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateExamAndAssignment.this, R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String hr, min;
                                // Hours and minutes are zero-padded and the seconds are fixed at
                                // 00, so 9 and 5 give 09:05:00.
                                hr = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                                min = minute < 10 ? "0" + minute : String.valueOf(minute);
                                String time = hr + ":" + min + ":00";
                                publishTime.setText(time);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        submissionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                // Same as the publish time picker, but it writes to the due time button.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateExamAndAssignment.this, R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String hr, min;
                                hr = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                                min = minute < 10 ? "0" + minute : String.valueOf(minute);
                                String time = hr + ":" + min + ":00";
                                submissionTime.setText(time);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        publishDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateExamAndAssignment.this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, so one is added before formatting.
                        setTheValueOfBtnDate(year,(monthOfYear+1), dayOfMonth);
                    }

                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {
                        // The picker gives unpadded numbers, which formateDateFromstring pads to
                        // yyyy-MM-dd.
                        publishDate.setText(formateDateFromstring("yyyy-M-d","yyyy-MM-dd",year+"-"+monthOfYear+"-"+dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
                // The lower bound is the current time minus one second, so today can still be
                // picked while earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        submissionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateExamAndAssignment.this,R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setTheValueOfBtnDate(year,(monthOfYear+1), dayOfMonth);
                    }

                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {
                        // Same padding as the publish date, written to the due date button.
                        submissionDate.setText(formateDateFromstring("yyyy-M-d","yyyy-MM-dd",year+"-"+monthOfYear+"-"+dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
                // Same bound as the publish date picker: today onward.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });
        // The type-specific fields start hidden. The type spinner's first selection event then
        // shows the field its position needs.
        attachmentMark.setVisibility(View.GONE);
        commentsCreateExam.setVisibility(View.GONE);
        timeInMin.setVisibility(View.GONE);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Exam shows the time limit, homework shows none of the three fields, and activity
                // shows the attachment mark and comments.
                switch (position){
                    case 0:
                        attachmentMark.setVisibility(View.GONE);
                        commentsCreateExam.setVisibility(View.GONE);
                        timeInMin.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        attachmentMark.setVisibility(View.GONE);
                        commentsCreateExam.setVisibility(View.GONE);
                        timeInMin.setVisibility(View.GONE);
                        break;
                    case 2:
                        attachmentMark.setVisibility(View.VISIBLE);
                        commentsCreateExam.setVisibility(View.VISIBLE);
                        timeInMin.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * toggleSoftInput flips the keyboard's state. It closes a keyboard that is open after a
     * search, and it would open one that is closed.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Enables create only when steps one and two are both done. The else-if covers every other
     * case but one: step one done, step two not done and select-all checked. That case matches
     * neither branch and leaves the button as it was. Both branches give the step-three marker its
     * done look.
     */
    private void valideStepThree() {
        if (stepOneDone && stepTwoDone){
            // step done
            createButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
            createButton.setEnabled(true);
            stepThreeTxt.setText("");
            stepThreeTxt.setBackground(getResources().getDrawable(R.drawable.step_done));
        }else if (!stepOneDone || !flagSelectAllStd.isChecked()){
            // step not done
            stepThreeTxt.setText("");
            stepThreeTxt.setBackground(getResources().getDrawable(R.drawable.step_done));
            createButton.setEnabled(false);
        }

        // The click handler is set again on every call, and each new handler replaces the one
        // before it.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mark blocks the submit only when the total mark box is checked.
                // Otherwise the mark is not sent at all.
                if (markEdit.getText().toString().isEmpty() && setTotalMark.isChecked()){
                    markEdit.setError(getString(R.string.rf));
                }else {

                    try {
                        // Edit mode checks the connection here, while create goes to
                        // AddAssignment, which checks it itself. A missing "type" extra throws and
                        // also ends in AddAssignment.
                        String type = getIntent().getStringExtra("type");
                        if (type.equalsIgnoreCase("edit")) {
                            // Connection
                            Connection cd = new Connection(CreateExamAndAssignment.this);
                            if (Connection.isOnline()) {
                                EditAssignment();
                            } else {
                                Toast.makeText(CreateExamAndAssignment.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AddAssignment();
                        }
                    } catch (Exception e) {
                        AddAssignment();
                    }
                }
            }
        });
    }

    /**
     * Posts the form to the edit endpoint with the assignment id from the "id" extra, and closes
     * the screen on success without reading the reply. An error that carries a body shows that raw
     * body as a toast. An error without a body shows nothing.
     */
    private void EditAssignment() {
        String accessT;
        accessT = "access_token=YOUR_ACCESS_TOKEN";
        final StringRequest request = new StringRequest(Request.Method.POST,
                CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "/Assignments/teacher_edit_assignment/?" + mainURLAndAccessToken.getSessionByKey("acc") : "https://api.school-portal.example/" + "/Assignments/teacher_edit_assignment/?" + accessT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            finish();
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                String body = new String(error.networkResponse.data, "UTF-8");
                                Toast.makeText(CreateExamAndAssignment.this, body, Toast.LENGTH_SHORT).show();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ) {
            // Volley builds these parameters when the request is sent, so the values are read from
            // the views at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", getIntent().getStringExtra("id"));
                map.put("course_id", courseId);
                // Cutoff and due both come from the submission date and time joined with a space.
                // The publish datetime below is built the same way.
                map.put("cutoff_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                // Checkboxes are sent as "1" or "0".
                map.put("distribute_mark_on_questions", setTotalMark.isChecked() ? "1" :"0");
                map.put("due_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                if (setTotalMark.isChecked()){
                    map.put("mark", markEdit.getText().toString());
                }
                map.put("publishing_datetime", publishDate.getText().toString() + " " + publishTime.getText().toString());
                map.put("random_questions", randomizeQuestion.isChecked() ? "1" :"0");
                map.put("show_hints", showCustomHint.isChecked() ? "1" :"0");
                map.put("show_responses", showCustomRes.isChecked() ? "1" :"0");
                // Only an exam sends the typed time limit here. Activity gets "0" further down.
                if (typeSpinner.getSelectedItemPosition() == 0){
                    map.put("time_limit", timeInMin.getText().toString());
                }
                map.put("title", title.getText().toString());
                map.put("training_course_passing_percentage", passingPercentage.getText().toString());
                // Any type except exam is first sent as Homework. For activity, the block below
                // then overwrites type with Exam and adds the attachment fields. Traced for
                // position 2: type goes from Homework to Exam, time_limit is 0, and
                // accept_submission_attachment is 1.
                if (typeSpinner.getSelectedItemPosition() == 0){
                    map.put("type", "Exam");
                }else {
                    map.put("type", "Homework");
                }
                map.put("view_answers", showCorrectAnswer.isChecked() ? "1" :"0");
                // Target position 2 is students; any other publishes to sections (the details
                // answer's publish_type sets the target on load).
                if (sectionsOrStudents.getSelectedItemPosition() != 2){
                    map.put("publish_to_section", "1");
                    for (int i = 0;i<sectionsOrStudentsIdsValues.size();i++){
                        // Each chosen id goes under its own indexed key, so a selection of 7 and 9
                        // becomes section_ids[0]=7 and section_ids[1]=9. An empty selection sends
                        // only the publish flag.
                        map.put("section_ids["+i+"]", sectionsOrStudentsIdsValues.get(i));
                    }
                }else {
                    map.put("publish_to_student", "1");
                    for (int i = 0;i<sectionsOrStudentsIdsValues.size();i++){
                        map.put("student_ids["+i+"]", sectionsOrStudentsIdsValues.get(i));
                    }
                }
                if (typeSpinner.getSelectedItemPosition() == 2){
                    map.put("sub_attach_mark", attachmentMark.getText().toString());
                    map.put("comments", commentsCreateExam.getText().toString());
                    map.put("type", "Exam");
                    map.put("accept_submission_attachment", "1");
                    map.put("time_limit", "0");
                }
                Log.e("resx ",map.toString());
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the form to the create endpoint when online. On success it reads the new assignment
     * from "Assignment" and opens the question list with its title, id and three flags. This
     * screen is not finished, so it stays underneath.
     */
    private void AddAssignment() {
        Connection cd = new Connection(CreateExamAndAssignment.this);
        if (Connection.isOnline()) {
            String accessT = "access_token=YOUR_ACCESS_TOKEN";
            final StringRequest request = new StringRequest(Request.Method.POST,
                    CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "/Assignments/teacher_create_assignment/?" + mainURLAndAccessToken.getSessionByKey("acc") : "https://api.school-portal.example/" + "/Assignments/teacher_create_assignment/?" + accessT,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // A reply without "Assignment", or missing any of the five keys
                                // read below, throws and is ignored, so nothing opens.
                                JSONObject assignmentQ = new JSONObject(response);
                                JSONObject assCreated = assignmentQ.getJSONObject("Assignment");
                                startActivity(new Intent(CreateExamAndAssignment.this, AssignmentQustionsLists.class)
                                        .putExtra("title",assCreated.getString("title"))
                                        .putExtra("id",assCreated.getString("id"))
                                        .putExtra("show_hints",assCreated.getString("show_hints"))
                                        .putExtra("distribute_mark_on_questions",assCreated.getString("distribute_mark_on_questions"))
                                        .putExtra("show_responses",assCreated.getString("show_responses"))
                                );
                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                try {
                                    String body = new String(error.networkResponse.data, "UTF-8");
                                    Log.e("BOX ",body);
                                    JSONObject errors = new JSONObject(body).getJSONObject("errors");
                                    // The "errors" object maps each field to an array of messages.
                                    // Only the first message of the last key visited survives in
                                    // message, so with two failing fields a single toast shows one of
                                    // them, in JSONObject key order. A body without "errors", or
                                    // one that is not JSON, throws into the catch below and shows
                                    // nothing.
                                    Iterator<String> keys = errors.keys();
                                    String message = "";
                                    while (keys.hasNext()) {
                                        String currentDynamicKey = keys.next();
                                        JSONArray value = errors.getJSONArray(currentDynamicKey);
                                        message = value.getString(0);
                                    }
                                    Toast.makeText(CreateExamAndAssignment.this, message, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("course_id", courseId);
                    map.put("cutoff_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                    map.put("distribute_mark_on_questions", setTotalMark.isChecked() ? "1" :"0");
                    map.put("due_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                    if (setTotalMark.isChecked()){
                        map.put("mark", markEdit.getText().toString());
                    }
                    map.put("publishing_datetime", publishDate.getText().toString() + " " + publishTime.getText().toString());
                    map.put("random_questions", randomizeQuestion.isChecked() ? "1" :"0");
                    map.put("show_hints", showCustomHint.isChecked() ? "1" :"0");
                    map.put("show_responses", showCustomRes.isChecked() ? "1" :"0");
                    if (typeSpinner.getSelectedItemPosition() == 0){
                        map.put("time_limit", timeInMin.getText().toString());
                    }
                    map.put("title", title.getText().toString());
                    map.put("training_course_passing_percentage", passingPercentage.getText().toString());
                    // Exam and homework are set here, and activity gets type Exam in the block
                    // further down. Unlike the edit form, position 2 sets no Homework first.
                    if (typeSpinner.getSelectedItemPosition() == 0){
                        map.put("type", "Exam");
                    }else if (typeSpinner.getSelectedItemPosition() == 1){
                        map.put("type", "Homework");
                    }
                    map.put("view_answers", showCorrectAnswer.isChecked() ? "1" :"0");
                    // Only target position 1 publishes to sections. Position 2 and the prompt
                    // position 0 both publish to students. The edit form instead sends sections
                    // for every position except 2.
                    if (sectionsOrStudents.getSelectedItemPosition() == 1){
                        map.put("publish_to_section", "1");
                        for (int i = 0;i<sectionsOrStudentsIdsValues.size();i++){
                            map.put("section_ids["+i+"]", sectionsOrStudentsIdsValues.get(i));
                        }
                    }else {
                        map.put("publish_to_student", "1");
                        for (int i = 0;i<sectionsOrStudentsIdsValues.size();i++){
                            map.put("student_ids["+i+"]", sectionsOrStudentsIdsValues.get(i));
                        }
                    }
                    if (typeSpinner.getSelectedItemPosition() == 2){
                        map.put("sub_attach_mark", attachmentMark.getText().toString());
                        map.put("comments", commentsCreateExam.getText().toString());
                        map.put("type", "Exam");
                        map.put("accept_submission_attachment", "1");
                        map.put("time_limit", "0");
                    }
                    Log.d("00 ",map.toString());
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The selection goes back to the ticks a fresh list of the current target shows (the edited
     * assignment's own sections or students), and the rows are drawn again to show them.
     */
    private void resetSelection() {
        // A copy is made, so later taps that add or remove ids never change sectionsAdded or
        // stdsAdded. Position 1 takes the section ids, and any other position takes the student
        // ids. In create mode both lists are empty, so the selection simply clears.
        sectionsOrStudentsIdsValues = new ArrayList<>(sectionsOrStudents.getSelectedItemPosition() == 1 ? sectionsAdded : stdsAdded);
        listOfSectionsOrStudents.setAdapter(listOfSectionsOrStudents.getAdapter());
    }

    /**
     * Step two is done only when at least one id is chosen. Checking select-all does not count by
     * itself, so select-all over an empty list still fails. A failure leaves any earlier done
     * marker in place.
     */
    private void valideStepTwo() {
        if (flagSelectAllStd.isChecked() != true && sectionsOrStudentsIdsValues.isEmpty()) {
            // step not done
            stepTwoDone = false;
        }else {
            if (flagSelectAllStd.isChecked() && sectionsOrStudentsIdsValues.isEmpty()) {
                // step not done
                stepTwoDone = false;
            } else {
                // step done
                stepTwoTxt.setText("");
                stepTwoTxt.setBackground(getResources().getDrawable(R.drawable.step_done));
                stepTwoDiv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                stepTwoDone = true;
            }
        }
    }

    private void valideStepOne() {
        // For an activity, a missing comment or attachment mark shows errors and toasts. It does
        // not by itself stop stepOneDone from becoming true below.
        if (typeSpinner.getSelectedItemPosition() == 2){
            if (commentsCreateExam.getText().toString().isEmpty()){
                commentsCreateExam.setError(getString(R.string.rf));
                Toast.makeText(this, getString(R.string.comment_is_requird), Toast.LENGTH_SHORT).show();
            }
            if (attachmentMark.getText().toString().isEmpty()){
                attachmentMark.setError(getString(R.string.rf));
                Toast.makeText(this, getString(R.string.attachment_is_req), Toast.LENGTH_SHORT).show();
            }
        }
        // The comparison text is "date time", built from the four picker buttons. A true result is
        // reported as the due time falling before the publish time, and step one is not done.
        // Pickers never used still show their label strings, so the next branch compares against
        // those resources to find an unset date or time.
        if (DateHelper.dateDiffBetweenTwoStrings(publishDate.getText().toString() + " " + publishTime.getText().toString(), submissionDate.getText().toString() + " " + submissionTime.getText().toString())){
            Toast.makeText(this, getString(R.string.due_before_publish), Toast.LENGTH_SHORT).show();
            stepOneDone = false;
        }else if (title.getText().toString().isEmpty()
                || publishTime.getText().toString().equalsIgnoreCase(getString(R.string.publish_time))
                || publishDate.getText().toString().equalsIgnoreCase(getString(R.string.publishdate))
                || submissionTime.getText().toString().equalsIgnoreCase(getString(R.string.submission_time))
                || submissionDate.getText().toString().equalsIgnoreCase(getString(R.string.submissiondate))
                || (typeSpinner.getSelectedItemPosition() == 0 && timeInMin.getText().toString().isEmpty())
                ){
            // step not done
            stepOneDone = false;
        }else {
            // step done
            stepOneTxt.setText("");
            // Reached only with a title, all four pickers set, and, for an exam, a time limit. The
            // done look goes on the step-one marker and divider. A later failed check clears only
            // the flag, not this look.
            stepOneTxt.setBackground(getResources().getDrawable(R.drawable.step_done));
            stepOneDiv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            stepOneDone = true;
        }
    }

    /**
     * Button state depends on steps alone. It runs after the next handler's own setEnabled call,
     * so its result is the one that stays.
     */
    private void enableOrDisableTheButton() {
        // if it step 0 so disable the prev and enable the nxt
        if (steps == 0){
            prev.setEnabled(false);
            next.setEnabled(true);
        }
        // if it step 1 so enable the nxt and prev
        else if (steps == 1){
            prev.setEnabled(true);
            next.setEnabled(true);
        }
        // if it step 2 so disable the nxt and enable the prev
        else {
            prev.setEnabled(true);
            next.setEnabled(false);
        }
    }

    /**
     * Sets up the state every other method reads: the create title, the step views with step one
     * showing, the session stores, lang and all the row lists. It must run after ButterKnife.bind,
     * since it uses bound views.
     */
    private void declare() {
        setTitle(getResources().getString(R.string.create_ex));
        // declare the session
        otherUsers = new SessionManager(CreateExamAndAssignment.this, "OTHERUSERS");
        // get the role id from the session
        roleId = otherUsers.getSessionByKey("users");
        // enable the nxt and disable the prev
        next.setEnabled(true);
        prev.setEnabled(false);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.GONE);
        step1View.setVisibility(View.VISIBLE);

        auth = new SessionManager(CreateExamAndAssignment.this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // A device language of "english", in any case, gives "eng". Every other language gives
        // "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(CreateExamAndAssignment.this, "Cooke");
        sId = new SessionManager(CreateExamAndAssignment.this, "SID");

        // The lists start empty rather than null, so a select-all, search or tap before any load
        // finds nothing instead of throwing.
        sectionTitle = new ArrayList<String>();
        sectionId = new ArrayList<String>();
        listOfSectionsOrStudents.setExpanded(false);
        stdId = new ArrayList<String>();
        stdName = new ArrayList<String>();
        stdImg = new ArrayList<String>();
        sectionsOrStudentsIds = new ArrayList<String>();
        sectionsOrStudentsNames = new ArrayList<String>();
        sectionsAdded = new ArrayList<String>();
        stdsAdded = new ArrayList<String>();
    }
}
