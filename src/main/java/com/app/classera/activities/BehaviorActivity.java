/*
 * Records a behavior entry for a student through a form backed by several server requests.
 * onCreate binds the views, and declare() builds the session stores and empty lists.
 * getBehaviorGroups then loads groups into the first spinner, and picking a group loads that
 * group's behaviors into the second. The date button opens a picker, and picking a file uploads it
 * at once; the returned attachment id is kept for the final post. Submit checks the form and posts
 * every value, with the same three auth headers that each request reads from the session stores.
 */
package com.app.classera.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ImageFilePath;
import com.app.classera.util.SessionManager;
import com.app.classera.util.VolleyMultipartRequest;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form's state between the asynchronous Volley callbacks. The spinner id lists and the
 * chosen ids are written by response and selection handlers, then read back when the submit
 * request builds its parameters.
 */
public class BehaviorActivity extends AppCompatActivity {

    /**
     * Group spinner; position 0 is a prompt entry, and submit refuses to send while it is still
     * selected.
     */
    @Bind(R.id.choose_behavior_groups)
    Spinner chooseBehaviorGroups;
    /**
     * Behavior spinner, refilled each time a group is picked; its position 0 is also a prompt that
     * submit rejects.
     */
    @Bind(R.id.choose_behavior_from_groups)
    Spinner chooseBehaviorFromGroups;
    /**
     * Action spinner, filled only by getActions.
     */
    @Bind(R.id.choose_actions)
    Spinner chooseActions;
    /**
     * The button's own text holds the chosen date: submit compares it with R.string.date to detect
     * that no date was picked, and sends it as the "date" parameter in yyyy-MM-dd form.
     */
    @Bind(R.id.behav_date)
    Button behavDate;

    /**
     * Free-text details, sent as "details" only when not empty.
     */
    @Bind(R.id.behav_details)
    EditText behavDetails;
    /**
     * Must be checked before submit will send; when checked it adds show_to_guardian=1.
     */
    @Bind(R.id.show_to_parent)
    CheckBox showToParent;
    /**
     * Optional; when checked it adds show_to_student=1, otherwise the key is left out.
     */
    @Bind(R.id.show_to_std)
    CheckBox showToStd;
    /**
     * Opens the system content picker once enableButton has set its listener.
     */
    @Bind(R.id.uplod_attach)
    Button uplodAttach;
    @Bind(R.id.submit_behav)
    Button submitBehav;
    /**
     * Shows the path of the last picked file.
     */
    @Bind(R.id.att_name)
    TextView att_name;


    /**
     * Used only in declare to load the logged-in user rows.
     */
    private DBHelper DB;
    /**
     * Element 0 supplies the semester and year ids for submit; if the list is empty the lookup
     * throws, the exception is caught, and those parameters are left out.
     */
    private ArrayList<User> userArrayList;
    /**
     * Supplies the "url" base and the "acc" access query used to build every request URL.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * Supplies the "auth" value sent as the Authtoken header.
     */
    private SessionManager auth;
    /**
     * Read from the OTHERUSERS store's "users" key in declare.
     */
    private String roleId;
    /**
     * lang is "eng" when the device language equals "english" ignoring case, and "ara" for any
     * other value; it is sent as the Cllang header.
     */
    private String language,lang;
    private SessionManager cooke;
    /**
     * Supplies the "schoolId" value sent as the School-Token header.
     */
    private SessionManager sId;
    private SessionManager otherUsers;
    /**
     * Supplies the "schooldid" value sent as the school_id query of the group request.
     */
    private SessionManager schooldIdChat;

    /**
     * Parallel to titles: index k of groupIds is the id of the spinner row at position k.
     */
    private ArrayList<String> groupIds;
    /**
     * Parallel to titleFromGroup and titlesActions in the same way, with a "0" id at index 0 for
     * the prompt row.
     */
    ArrayList<String> idFromGroup, idActions;
    private ArrayList<String> titles, titleFromGroup, titlesActions;
    /**
     * Set to the chosen group's id whenever a non-prompt group is selected.
     */
    private String behaviorId = "";

    /**
     * Set from idActions when a non-prompt action row is selected.
     */
    String actionId;

    /**
     * Reset to today's date each time the picker opens, so the dialog always starts at today
     * rather than at an earlier pick; mMonth is zero-based, as Calendar returns it.
     */
    int mYear;
    int mMonth;
    int mDay;

    private int mHour;
    private int mMinute;
    private int mSec;


    /**
     * Sent as behavior_id; stays empty until a non-prompt behavior is selected.
     */
    String behaviorFromGroupId = "";

    /**
     * Path of the last picked file; getByteData reads the MIME type from this field, not from its
     * own parameter.
     */
    String filePath;


    /**
     * Order matters: bind must run before declare, because declare and the listeners use the bound
     * views. declare must run before getBehaviorGroups, because the request reads the session
     * stores and its response fills the lists that declare creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behavior_add);
        ButterKnife.bind(this);
        declare();
        getBehaviorGroups();
        listeners();
        uploadFromFileManager();

        //ANALYTICS
        try {
            // Wrapped in a catch-all, so an analytics failure never stops the screen from opening.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(this, "behavior activity", null /* class override */);
        } catch (Exception e) {

        }

    }

    /**
     * Parses inputDate with inputFormat and re-renders it with outputFormat, both with English
     * (ASCII) digits. On a ParseException the result is an empty string, not null.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the server
        // always receives Western numerals.
        SimpleDateFormat dateFormatInput = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
        String mDate = "";

        try {
            // For example, month 3 and day 7 written with the pattern "yyyy-M-d" come out as "03"
            // and "07" with "yyyy-MM-dd".
            mDate = dateFormatOut.format(dateFormatInput.parse(inputDate));

        } catch (ParseException e) {
        }
        return mDate;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns true for every item, so all menu events count as handled; only the home arrow has an
     * effect.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void listeners() {
        behavDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh Calendar is read on every click, so the dialog starts at the current day
                // each time.
                final Calendar c = Calendar.getInstance();

                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(BehaviorActivity.this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            private void setTheValueOfBtnDate(int year, int month, int dayOfMonth) {

                                 // The date is first built unpadded and then reformatted, so
                                 // single-digit parts gain a leading zero.
                                 behavDate.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd", year + "-" + month + "-" + dayOfMonth));

                            }

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker reports months from 0, so one is added before
                                // formatting; for example, 2 becomes 3 and is then written as
                                // "03".
                                monthOfYear += 1;

                                setTheValueOfBtnDate(year, monthOfYear, dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        submitBehav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; when offline only a toast is shown and nothing is
                // validated or sent.
                Connection con = new Connection(BehaviorActivity.this);
                if (con.isOnline()) {

                    // Both spinner checks show the same R.string.cbfg message.
                    if (chooseBehaviorGroups.getSelectedItemPosition() == 0) {
                        Toast.makeText(BehaviorActivity.this, getString(R.string.cbfg), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (chooseBehaviorFromGroups.getSelectedItemPosition() == 0) {
                        Toast.makeText(BehaviorActivity.this, getString(R.string.cbfg), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // The button still shows its placeholder text, so no date has been picked.
                    if (behavDate.getText().toString().equalsIgnoreCase(getString(R.string.date))) {
                        Toast.makeText(BehaviorActivity.this, getString(R.string.slct_date), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!showToParent.isChecked()) {
                        Toast.makeText(BehaviorActivity.this, getString(R.string.show_to_guardian_is_required), Toast.LENGTH_SHORT).show();
                        return;
                    }



                    // The base URL and access query come from the URLANDACCESS store or from fixed
                    // strings, depending on CustomParam.school; the same rule builds every URL in
                    // this class.
                    StringRequest postRequest = new StringRequest(Request.Method.POST,
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/behaviors/add_student_behavior?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                            response -> {
                                try {
                                    // Any response that reaches this listener counts as saved; the
                                    // body is only logged and never parsed for a success flag
                                    // before the activity closes.
                                    Log.e("RESBEHA ", response);
                                    Toast.makeText(BehaviorActivity.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                                    finish();
                                } catch (Exception e) {

                                }
                            }
                            , error -> {
                        // On a network or HTTP error the activity stays open with the form intact,
                        // so the user can retry.
                        Toast.makeText(BehaviorActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            // The student id comes from the "stdId" extra of the launching Intent.
                            params.put("student_id", getIntent().getStringExtra("stdId"));
                            params.put("behavior_id", behaviorFromGroupId);
                            params.put("date", behavDate.getText().toString());
                            try {
                                params.put("semester_id", userArrayList.get(0).getSemId());
                            } catch (Exception e) {
                                Log.e("semester_id ", "not found");
                            }
                            try {
                                params.put("year_id", userArrayList.get(0).getYearId());
                            } catch (Exception e) {
                                Log.e("Year ID ", "not found");
                            }
                            // Unchecked boxes leave their key out rather than sending "0".
                            if (showToParent.isChecked()) {
                                params.put("show_to_guardian", "1");
                            }
                            if (showToStd.isChecked()) {
                                params.put("show_to_student", "1");
                            }
                            // Empty unless an upload finished and returned an attachment_id; a
                            // submit made before the upload answers goes out without an
                            // attachment.
                            if (!attachmentId.isEmpty()) {
                                params.put("attachment_id", attachmentId);
                            }
                            if (!behavDetails.getText().toString().isEmpty()) {
                                params.put("details", behavDetails.getText().toString());
                            }

                            Log.e("Params ", params.toString());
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
                    Toast.makeText(BehaviorActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();

                }

            }
        });


    }

    /**
     * On API 23 and above, asks for READ_EXTERNAL_STORAGE with request code 100 when it is not yet
     * granted. enableButton runs in every branch, so the attach button works whatever the user
     * answers.
     */
    private void uploadFromFileManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(BehaviorActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                        , 100);
                enableButton();
            } else {
                enableButton();
            }
        } else {
            enableButton();
        }
    }

    /**
     * Accepts any MIME type; request code 3 is the one onActivityResult matches.
     */
    public void enableButton() {
        uplodAttach.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");

            startActivityForResult(intent, 3);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled pick, is ignored.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            // ImageFilePath turns the content Uri into a file path, which is shown in att_name and
            // then uploaded.
            filePath = ImageFilePath.getPath(getApplicationContext(), uri);
            Log.e("PATH => ", filePath);
            att_name.setText(filePath);
            // The upload starts as soon as a file is picked; each new pick starts another upload,
            // and attachmentId holds the id from whichever response is handled last.
            uploadImage(filePath);


        }
    }

    /**
     * Posts the file as a multipart request; on success attachmentId receives the server's
     * attachment_id.
     */
    private void uploadImage(String imagePath) {
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/behaviors/upload_behavior_attachment?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                response -> {
                    Log.d("ressssssoo", new String(response.data));
                    try {
                        JSONObject jsonObject = new JSONObject(new String(response.data));
                        // If the body is not JSON or has no attachment_id, the exception is
                        // swallowed and attachmentId keeps its earlier value.
                        attachmentId = jsonObject.getString("attachment_id");
                    } catch (Exception e) {

                    }


                },
                error -> {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        NetworkResponse response = error.networkResponse;
                        // no response object when the request failed before reaching the server
                        if (response != null) {
                            // The status code is only held in a local variable; the body is what
                            // gets logged.
                            final String statusCode = String.valueOf(response.statusCode);
                            try {
                                Log.e("BODX ", new String(response.data, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {

                            }
                        }
                }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("content_type", getExt(imagePath));

                return params;
            }

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // getExt returns the extension without its dot, so a .jpg pick is named like
                // "1700000000000jpg".
                long imageId = System.currentTimeMillis();
                // getMimeType reads the filePath field; it matches imagePath here because
                // onActivityResult passes that same field.
                params.put("file", new DataPart(imageId + getExt(imagePath), getFileDataFromDrawable(imagePath), getMimeType(filePath)));
                Log.e("Par ", params.toString());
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


        // The arguments are an initial timeout of 0 ms, one retry, and a backoff multiplier of
        // 1.0, so the timeout does not grow between tries.
        multipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(0, 1, 1.0f));
        // The upload goes on the AppController queue that the other requests share.
        AppController.getInstance().addToRequestQueue(multipartRequest);

    }

    /**
     * lastIndexOf finds the final dot: "a.b.JPG" gives "jpg". dotIndex > 0 also returns null for
     * names that begin with their only dot, such as ".hidden".
     */
    public String getExt(String filePath)
    {
        int dotIndex = filePath.lastIndexOf(".");
        if(dotIndex > 0)
            return filePath.substring(dotIndex + 1).toLowerCase();
        return null;
    }

    // method to get file type
    private String getMimeType(String path) {
        // Takes the extension from the path text and looks up its MIME type in the platform table;
        // an unknown extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }


    // reads the whole file into a byte array
    public byte[] getFileDataFromDrawable(String imagePath) {
        // The buffer is sized from file.length() cast to int; a missing file has length 0, so the
        // caught FileNotFoundException leaves an empty array to return.
        File file = new File(imagePath);
        byte[] fileBytes = new byte[(int) file.length()];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(fileBytes, 0, fileBytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBytes;
    }

    /**
     * Loads the behavior groups for the group spinner; the query adds the "type" extra from the
     * launching Intent and the stored school id.
     */
    private void getBehaviorGroups() {
        Connection con = new Connection(BehaviorActivity.this);
        if (con.isOnline()) {
            StringRequest jsonRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/behaviors/get_behavior_groups?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            + "&type=" + getIntent().getStringExtra("type") + "&school_id=" + schooldIdChat.getSessionByKey("schooldid"),
                    response -> {
                        try {
                            Log.e("REBEHAV ", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // When success is false nothing changes, and the group spinner stays
                            // without an adapter.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("message");
                                // No groups means nothing can be recorded, so every form control
                                // is hidden and no submit is possible.
                                if (jsonArray.length() == 0) {
                                    chooseBehaviorGroups.setVisibility(View.GONE);
                                    chooseBehaviorFromGroups.setVisibility(View.GONE);
                                    chooseActions.setVisibility(View.GONE);
                                    behavDate.setVisibility(View.GONE);
                                    behavDetails.setVisibility(View.GONE);
                                    showToParent.setVisibility(View.GONE);
                                    showToStd.setVisibility(View.GONE);
                                    uplodAttach.setVisibility(View.GONE);
                                    submitBehav.setVisibility(View.GONE);
                                    att_name.setVisibility(View.GONE);
                                    Toast.makeText(this, getString(R.string.ngf), Toast.LENGTH_SHORT).show();
                                } else {

                                    // Index 0 holds a prompt entry, so each real group sits at
                                    // spinner position i + 1 and the spinner position can index groupIds
                                    // directly. These lists are not cleared here;
                                    // getBehaviorGroups is called once, from onCreate.
                                    groupIds.add(0, "0");
                                    titles.add(0, getString(R.string.behavior_group));

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element wraps its id and title in a
                                        // "BehaviorGroup" object.
                                        JSONObject object = jsonArray.getJSONObject(i).getJSONObject("BehaviorGroup");
                                        groupIds.add(i + 1, object.getString("id"));
                                        titles.add(i + 1, object.getString("title"));
                                    }
                                    chooseBehaviorGroups.setAdapter(new ArrayAdapter<>
                                            (BehaviorActivity.this, android.R.layout.simple_list_item_1, titles));
                                    // The selection listener is attached only after the adapter
                                    // holds data, so a selection always maps to a filled groupIds
                                    // entry.
                                    listenerGroups();

                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    , error -> {
                Toast.makeText(BehaviorActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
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
            AppController.getInstance().addToRequestQueue(jsonRequest);
        } else {
            Toast.makeText(BehaviorActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    private void listenerGroups() {
        chooseBehaviorGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The prompt row is skipped; choosing it again keeps the previous behaviorId and
                // the behavior list already loaded.
                if (pos != 0) {
                    behaviorId = groupIds.get(pos);
                    getBehaviorFromGroups(groupIds.get(pos));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the behaviors of group id into the second spinner, which becomes visible once the data
     * arrives.
     */
    private void getBehaviorFromGroups(String id) {
        Connection con = new Connection(BehaviorActivity.this);
        if (con.isOnline()) {
            StringRequest jsonRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/behaviors/get_behavior_from_group?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            + "&id=" + id,
                    response -> {
                        try {
                            Log.e("FROM GROUP ", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("message");

                                // Both lists are cleared before refilling, so switching groups
                                // replaces the rows and keeps positions lined up with ids.
                                idFromGroup.clear();
                                titleFromGroup.clear();
                                idFromGroup.add(0, "0");
                                titleFromGroup.add(0, getString(R.string.behavior_from_group));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Here each element wraps its fields in a "Behavior" object.
                                    JSONObject object = jsonArray.getJSONObject(i).getJSONObject("Behavior");
                                    idFromGroup.add(i + 1, object.getString("id"));
                                    titleFromGroup.add(i + 1, object.getString("title"));
                                }

                                chooseBehaviorFromGroups.setVisibility(View.VISIBLE);

                                chooseBehaviorFromGroups.setAdapter(new ArrayAdapter<>
                                        (BehaviorActivity.this, android.R.layout.simple_list_item_1, titleFromGroup));

                                // The new adapter starts at the prompt position, which submit
                                // rejects, so an id kept from an earlier group cannot be sent
                                // without a fresh choice.
                                chooseBehaviorFromGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                        if (pos != 0) {
                                            behaviorFromGroupId = idFromGroup.get(pos);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });


                            }
                        } catch (Exception e) {

                        }
                    }
                    , error -> {
                Toast.makeText(BehaviorActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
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
            AppController.getInstance().addToRequestQueue(jsonRequest);
        } else {
            Toast.makeText(BehaviorActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the action spinner from the get_behavior_from_group endpoint, reading each element's
     * "BehaviorGroup" object. idActions and titlesActions are not cleared here, and new rows are
     * inserted at indexes 0 to n, ahead of any earlier entries.
     */
    final void getActions(String id) {
        Connection con = new Connection(BehaviorActivity.this);
        if (con.isOnline()) {
            StringRequest jsonRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/behaviors/get_behavior_from_group?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            + "&id=" + id,
                    response -> {
                        try {
                            Log.e("ACTIONS ", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("message");
                                idActions.add(0, "0");
                                titlesActions.add(0, getString(R.string.select_actions));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i).getJSONObject("BehaviorGroup");
                                    idActions.add(i + 1, object.getString("id"));
                                    titlesActions.add(i + 1, object.getString("title"));
                                }

                                // The adapter is set even when the array is empty; the spinner is
                                // only hidden in that case.
                                if (jsonArray.length() == 0) {
                                    chooseActions.setVisibility(View.GONE);
                                } else {
                                    chooseActions.setVisibility(View.VISIBLE);
                                }
                                chooseActions.setAdapter(new ArrayAdapter<>(BehaviorActivity.this, android.R.layout.simple_list_item_1, titlesActions));
                                chooseActions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (i != 0) {
                                            actionId = idActions.get(i);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                    , error -> {
                Toast.makeText(BehaviorActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();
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
            AppController.getInstance().addToRequestQueue(jsonRequest);
        } else {
            Toast.makeText(BehaviorActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty until an upload response supplies an id; submit sends attachment_id only when it is
     * non-empty.
     */
    private String attachmentId = "";

    /**
     * Creates every session store, the header language and the empty spinner lists, and sets up
     * the toolbar; the request methods and callbacks depend on all of these.
     */
    private void declare() {
        DB = new DBHelper(this);
        // Loads the logged-in user rows; submit reads the semester and year ids from element 0.
        userArrayList = DB.getUserLogined();

        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(BehaviorActivity.this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(BehaviorActivity.this, "Cooke");
        sId = new SessionManager(BehaviorActivity.this, "SID");
        otherUsers = new SessionManager(BehaviorActivity.this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");

        // setSupportActionBar must come before getSupportActionBar; the home arrow it enables is
        // handled in onOptionsItemSelected, which calls onBackPressed.
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(R.string.add_behavior);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        schooldIdChat = new SessionManager(BehaviorActivity.this, "SCHOOLID");

        // The lists start empty; the request callbacks fill them, with a "0" prompt id placed at
        // index 0.
        groupIds = new ArrayList<>();
        titles = new ArrayList<>();

        idFromGroup = new ArrayList<>();
        titleFromGroup = new ArrayList<>();

        idActions = new ArrayList<>();
        titlesActions = new ArrayList<>();


    }
}
