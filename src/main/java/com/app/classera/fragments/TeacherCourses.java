/*
 * Shows a course list in an Android fragment and sends a tap on a course to a screen chosen by the
 * user's role. onAttach keeps the hosting MainActivity. onCreateView then reads the arguments,
 * binds the views, loads session values in declare and starts two Volley GET requests:
 * getTheCourses fills parallel lists and the ListView, and managePervilges hides bottom tabs the
 * server denies. Next it wires the list click and the tab bar for the role. roleId, read from the
 * OTHERUSERS session, picks the request address, the JSON shape parsed, which tabs work and what a
 * tap opens. declare must run before both requests, the click handler and tabsCases, since they
 * read roleId, the lists and the session managers it creates.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AddBehavior;
import com.app.classera.activities.BrowseContentActivity;
import com.app.classera.adapting.TeacherCoursesAdapter;
import com.app.classera.attendance.AttendanceActivity;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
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

public class TeacherCourses extends Fragment {
    /**
     * Set in onAttach and used throughout as the Context, the action-bar owner and the navigator
     * through loadFragments. Every method here expects it to be non-null, so none of them may run
     * before the fragment is attached.
     */
    MainActivity activity;
    @Bind(R.id.list_of_t_courses)
    ListView listOfTCourses;
    @Bind(R.id.dl_check)
    CheckBox dl_check;
    @Bind(R.id.no_cs)
    TextView no_cs;
    @Bind(R.id.home_check)
    CheckBox home_check;
    @Bind(R.id.tabstd)
    LinearLayout stdLayout;
    @Bind(R.id.profile_check)
    CheckBox profile_check;
    @Bind(R.id.courses_nw_check)
    CheckBox courses_nw_check;
    @Bind(R.id.setting_check)
    CheckBox setting_check;

    /**
     * courseIds, courseTitles, courseImages, teacherId and lectureId are parallel. The entries at
     * index i all describe the i-th course, which is also row i of the ListView, so the click
     * handlers read every list with the tapped position. parseRes is the only code that fills
     * them.
     */
    ArrayList<String>courseIds;
    ArrayList<String>courseTitles;
    ArrayList<String>courseImages;
    ArrayList<String>teacherId;
    /**
     * Session manager for the "Auth" store; its "auth" key goes out as the Authtoken header on the
     * course request.
     */
    private SessionManager auth;

    private String language;

    /**
     * "eng" or "ara", set in declare from the device language and sent as the Cllang header of the
     * course request.
     */
    private String lang;
    /**
     * Both come from the fragment arguments. Roles "11" and "8" use them: teacher_user_id goes
     * into the course address, and both values are passed on to BrowseContentActivity.
     */
    private String t_id,teacher_user_id;

    /**
     * The "CID" session store. Each tap clears it and writes only the tapped course id under
     * "cid", so it holds at most one course at a time.
     */
    private SessionManager courseIdValue;
    /**
     * Role code from the OTHERUSERS session key "users". The code compares it case-insensitively
     * against "2", "3", "4", "6", "8" and "11".
     */
    private String roleId;
    private SessionManager otherUsers;
    private View teacherCoursesView;
    /**
     * mainURLAndAccessToken supplies the "url" and "acc" keys that both request addresses are
     * built from. sId supplies the "schoolId" used as the School-Token header.
     */
    private SessionManager cooke , sId ,mainURLAndAccessToken;
    /**
     * Filled in step with courseIds. The add-behavior option of teacherCase reads it by list
     * position.
     */
    ArrayList<String> lectureId;
    String userId,stay;


    /**
     * Clears whatever the activity added, so this screen shows no options-menu items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment gets no options-menu callbacks, and the menu.clear calls
        // would never run.
        this.setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are optional. When they are missing, t_id and teacher_user_id stay null.
        Bundle bundle=getArguments() ;
        if(bundle != null){
            teacher_user_id = bundle.getString("teacher_user_id");
            t_id = bundle.getString("t_id");

        }

        teacherCoursesView = inflater.inflate(R.layout.fragment_t_courses, container, false);
        // Binds the @Bind fields to views inside the inflated layout. It must come before any
        // method below that touches them.
        ButterKnife.bind(this, teacherCoursesView);
        // Created before declare and the requests because getTheCourses and managePervilges both
        // read its "url" and "acc" keys when they build addresses.
        mainURLAndAccessToken=new SessionManager(activity,"URLANDACCESS");
        // Installs a new in-memory java.net.CookieManager as the process-wide default handler.
        // HttpURLConnection-based connections then store and resend cookies through it. Each
        // creation of this view replaces the manager and drops the cookies it held.
        CookieHandler.setDefault( new CookieManager() );
        // declare sets roleId, lang, auth, sId, courseIdValue and the empty lists. Every call
        // below depends on these, so this order must stay.
        declare();
        AppController.getInstance().trackScreenView("Teacher Courses Fragment");
        // Only queues the request. The list fills later, on the main thread, when Volley delivers
        // the response.
        getTheCourses();
        // Also asynchronous. It can hide tabs after tabsCases has wired them, because the response
        // arrives after this method returns.
        managePervilges();
        browseContentListener();
        tabsCases();
        if (isParentView()) userId =new SessionManager(activity,"ChildState").childId();

        // For roles "11" and "8" the tab bar is hidden, and the Back key returns to the teacher
        // list instead of the default back handling.
        if (roleId.equalsIgnoreCase("11")||roleId.equalsIgnoreCase("8")){
            stdLayout.setVisibility(View.GONE);

            // A view receives key events only while it has focus. Making the root focusable in
            // touch mode and requesting focus lets this listener see Back.
            teacherCoursesView.setFocusableInTouchMode(true);
            teacherCoursesView.requestFocus();
            teacherCoursesView.setOnKeyListener( new View.OnKeyListener()
            {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {

                        // Swaps a new TeacherListFragement into R.id.content. Returning true below
                        // consumes the key so the activity does not handle Back too.
                        getFragmentManager().beginTransaction().replace(R.id.content , new TeacherListFragement()).commit();

                        return true;
                    }
                    // Any other key is left to normal handling.
                    return false;
                }
            } );
        }
        // Analytics failures are caught and ignored, so they cannot stop the view from being
        // returned.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.setCurrentScreen(activity, "Teacher Courses", null /* class override */);
        }catch (Exception e){

        }
        return  teacherCoursesView;
    }
    /**
     * Returns true only when the ParentView store's "ParentId" equals exactly "3". For example "3"
     * gives true, while "03" or "6" give false.
     */
    private boolean isParentView() {
        SessionManager manager = new SessionManager(activity,"ParentView");
        String id = manager.getSessionByKey("ParentId");
        boolean isParent= false;
        if (id.equals("3")) {
            isParent = true;

        }
        return isParent;
    }
    private void managePervilges() {
        // Rows of the logged-in user from the local database. Outside parent view the first row
        // supplies the user id, so at least one row must exist.
        final ArrayList<User> data = new DBHelper(activity).getUserLogined();
        final SessionManager father = new SessionManager(activity,"Father");
        final SessionManager sId = new SessionManager(activity, "SID");
        SessionManager otherUsersStore = new SessionManager(activity, "OTHERUSERS");

        // Same OTHERUSERS "users" value as roleId, sent as role_id.
        final String userRole = otherUsersStore.getSessionByKey("users");
        SessionManager auth;
        SessionManager school_id = new SessionManager(activity, "SCHOOLID");
        auth = new SessionManager(activity, "Auth");
        new Connection(activity);
        // Offline, no request is made and a short toast appears instead. All tabs then keep their
        // visibility.
        if (Connection.isOnline()) {
            String userId;
            // In parent view the id comes from the Father store's "fId". Otherwise it is the first
            // logged-in user's id.
            if (isParentView()) {
               userId =father.getSessionByKey("fId");
            } else userId =data.get(0).getUserid();
            // When CustomParam.school matches the checked constant, the base and the access part
            // come from the session's "url" and "acc". Otherwise fixed text is used. With url "U"
            // and acc "A" the result is
            // U/dynamicRoles/get_user_actions/?A&school_id=S&user_id=I&role_id=R&json=1.
            String url=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/";
            url+="/dynamicRoles/get_user_actions/?";
            url+=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN";
            url+="&school_id="+school_id.getSessionByKey("schooldid")+"&user_id="+userId+"&role_id="+userRole+"&json=1";

            StringRequest permissionsRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        parseRes(res);

                    }

                    // Reads four sections of the response, each in its own try. A missing section
                    // or bad JSON then skips only that section's check: for example, a reply with
                    // only "users" still reaches the profile check, and the other three blocks
                    // throw and are ignored.
                    private void parseRes(String res) {
                        Log.e("RESponse " , res);

                        try {
                            // "classeralibrary" denying "index" hides dl_check. The supportclaims
                            // block below can hide the same tab, so either denial is enough.
                            JSONArray denial= new JSONObject(res).getJSONObject("classeralibrary").getJSONArray("deny");
                            boolean denied= false;
                            // An empty deny array leaves the tab alone. Otherwise the loop stops
                            // at the first matching name, compared case-insensitively, so "INDEX"
                            // also matches.
                            if (denial.length() != 0) {
                                for (int i = 0; i < denial.length(); i++) {
                                    if (denial.getJSONObject(i).getString("name").equalsIgnoreCase("index")){
                                        denied=true;
                                        break;
                                    }
                                }
                                if (denied)
                                dl_check.setVisibility(View.GONE);
                            }
                        }catch (Exception e){/*nothing*/}
                        try {
                            // Hides profile_check when "users" denies "view_profile". For example
                            // {"users":{"deny":[{"name":"view_profile"}]}} hides it.
                            JSONArray denial= new JSONObject(res).getJSONObject("users").getJSONArray("deny");
                            boolean denied= false;
                            if (denial.length() != 0) {
                                for (int i = 0; i < denial.length(); i++) {
                                    if (denial.getJSONObject(i).getString("name").equalsIgnoreCase("view_profile")){
                                        denied=true;
                                        break;
                                    }
                                }
                                if (denied)
                                    profile_check.setVisibility(View.GONE);
                            }
                        }catch (Exception e){/*nothing*/}
                        try {
                            // Hides dl_check when "supportclaims" denies "View", in any letter
                            // case.
                            JSONArray denial= new JSONObject(res).getJSONObject("supportclaims").getJSONArray("deny");
                            boolean denied= false;
                            if (denial.length() != 0) {
                                for (int i = 0; i < denial.length(); i++) {
                                    if (denial.getJSONObject(i).getString("name").equalsIgnoreCase("View")){
                                        denied=true;
                                        break;
                                    }
                                }
                                if (denied)
                                    dl_check.setVisibility(View.GONE);
                            }
                        }catch (Exception e){/*nothing*/}
                        try {
                            // The messages tab goes if either "index" or "view" is denied. One of
                            // the two names is enough.
                            JSONArray denial= new JSONObject(res).getJSONObject("messages").getJSONArray("deny");
                            boolean denied= false;
                            if (denial.length() != 0) {
                                for (int i = 0; i < denial.length(); i++) {
                                    String name = denial.getJSONObject(i).getString("name");
                                    if (name.equalsIgnoreCase("index")||name.equalsIgnoreCase("view")){
                                        denied=true;
                                        break;
                                    }
                                }
                                if (denied)
                                    courses_nw_check.setVisibility(View.GONE);
                            }
                        }catch (Exception e){/*nothing*/}

                    }
                },
                new Response.ErrorListener() {
                    // A failed permission request changes nothing, so every tab keeps its current
                    // visibility.
                    @Override
                    public void onErrorResponse(
                            VolleyError volleyError) {
                    }
                }
            ){
                // Uses this method's own local Auth and SID managers, not the fields. Volley asks
                // for the headers when it sends the request.
                @Override public Map<String,String> getHeaders()
                {
                    Map<String,String> params = new HashMap<>();
                    params.put("Authtoken" , auth.getSessionByKey("auth"));
                    params.put("School-Token",sId.getSessionByKey("schoolId"));
                    return params;

                }};

            // Queued on the app's shared Volley queue. Both listeners run later on the main
            // thread.
            AppController.getInstance().addToRequestQueue(permissionsRequest);

        }else Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
    }

    /**
     * Wires the bottom tab bar. Role "4" gets one set of five tabs. Roles "6" and "3" get another
     * set in the final else. Any other role gets no listeners, and its bar visibility is left as
     * the layout or onCreateView sets it.
     */
    private void tabsCases() {
        if(!roleId.equalsIgnoreCase("6")&&!roleId.equalsIgnoreCase("3")) {
            if (roleId.equalsIgnoreCase("4")) {
                stdLayout.setVisibility(View.VISIBLE);
                // Initial backgrounds for role "4". home_check uses the checked course icon to
                // mark this screen as the current tab.
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

                // Each tab listener repaints all five tabs with the same drawables whether the box
                // became checked or unchecked. Then it opens its screen, so any toggle navigates.
                profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                        } else {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                        }
                        // loadFragments on MainActivity shows the given fragment. Each tap creates
                        // a new instance.
                        activity.loadFragments(new ProfileFragment());

                    }
                });


                // For role "4" this tab shows the mail icon and opens MailBox.
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                            home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));

                        } else {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                            home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                        }
                        activity.loadFragments(new MailBox());

                    }
                });
                // For role "4" the home tab stands for this screen. Tapping it loads a fresh
                // TeacherCourses, which runs onCreateView again and repeats both requests.
                home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                        } else {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                        }
                        activity.loadFragments(new TeacherCourses());


                    }
                });

                // Opens DigitalLibrary. managePervilges may already have hidden this tab.
                dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                            home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                        } else {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                            home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                        }
                        activity.loadFragments(new DigitalLibrary());

                    }
                });


                // Opens UserSettings, with only the settings tab shown as checked.
                setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                            home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                        } else {
                            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                            home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                        }
                        activity.loadFragments(new UserSettings());

                    }
                });

        }else if (roleId.equalsIgnoreCase("2")) {

            }


        }else {
            // Roles "6" and "3": the bar is shown, and courses_nw_check is the tab for this
            // screen.
            stdLayout.setVisibility(View.VISIBLE);
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new ProfileFragment());

                }
            });


            // Starts with the courses tab checked, because this screen is the course list.
            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));

                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new TeacherCourses());

                }
            });
            // For these roles the home tab opens NewHomeFragment and shows the checked
            // notification icon.
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new NewHomeFragment());


                }
            });

            // Same digital-library target as for role "4", painted with this branch's icon set.
            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new DigitalLibrary());

                }
            });


            // Opens UserSettings, marking only the settings tab as checked.
            setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }
                    activity.loadFragments(new UserSettings());

                }
            });
        }

    }

    /**
     * The click position indexes the parallel lists. This holds because the adapter was built from
     * those same lists, in the same order.
     */
    private void browseContentListener() {
        listOfTCourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Roles "6" and "3" open course content, passing the row's teacherId as tId.
                if(roleId.equalsIgnoreCase("6")||roleId.equalsIgnoreCase("3")) {
                    // Clearing first leaves "cid" as the only key in the CID store. Each branch
                    // below writes it before starting the next screen.
                    courseIdValue.deleteSession();
                    courseIdValue.createSession("cid", courseIds.get(position));
                    startActivity(new Intent(activity, BrowseContentActivity.class)
                            .putExtra("cId", courseIds.get(position))
                            .putExtra("cName", courseTitles.get(position))
                            .putExtra("tId", teacherId.get(position)));
                }else if (roleId.equalsIgnoreCase("11")){

                    // Role "11" passes the teacher_user_id and t_id it got from the arguments, not
                    // values from the lists.
                    courseIdValue.deleteSession();
                    courseIdValue.createSession("cid",courseIds.get(position));
                    startActivity(new Intent(activity,BrowseContentActivity.class)
                            .putExtra("cId",courseIds.get(position))
                            .putExtra("cName",courseTitles.get(position)).putExtra("teacher_user_id",teacher_user_id).putExtra("t_id",t_id));
                }else if (roleId.equalsIgnoreCase("8")) {
                    // Role "8" is handled the same way as role "11".
                    courseIdValue.deleteSession();
                    courseIdValue.createSession("cid",courseIds.get(position));
                    startActivity(new Intent(activity,BrowseContentActivity.class)
                            .putExtra("cId",courseIds.get(position))
                            .putExtra("cName",courseTitles.get(position)).putExtra("teacher_user_id",teacher_user_id).putExtra("t_id",t_id));
                }else{
                    // Any other role, including "4" and "2", gets the option dialog.
                    teacherCase(position);
                }
            }
        });
    }

    /**
     * Shows a four-item dialog for the tapped course. Any exception while building or showing it
     * is caught and ignored, so a failed tap just shows nothing.
     */
    private void teacherCase(final int position) {
        try{
            AlertDialog.Builder builder= new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.optionss));
            // Items are added in index order 0 to 3. The switch below relies on the same
            // numbering, so reordering the items means renumbering the cases.
            ArrayList<String> data= new ArrayList<>();
            data.add(0,activity.getString(R.string.assignmentss));
            data.add(1,activity.getString(R.string.attendss));
            data.add(2,activity.getString(R.string.manage_content));
            data.add(3,activity.getString(R.string.add_behavior));

            final ArrayAdapter<String >adapter =new ArrayAdapter<>(activity,android.R.layout.simple_list_item_1,data);

            // Closes the dialog without writing the course id or starting anything.
            builder.setNegativeButton(getString(R.string.ignor), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped item's index. Each case stores the course id in the CID
                    // session, then starts its screen with cId: 0 assignments, 1 attendance, 2
                    // content, 3 behavior.
                    switch (which){
                        case 0:
                            courseIdValue.deleteSession();
                            courseIdValue.createSession("cid", courseIds.get(position));
                            startActivity(new Intent(activity, TeacherAssignmentLists.class).putExtra("cId", courseIds.get(position)));
                            break;
                        case 1:
                            courseIdValue.deleteSession();
                            courseIdValue.createSession("cid", courseIds.get(position));
                            startActivity(new Intent(activity, AttendanceActivity.class).putExtra("cId", courseIds.get(position)));
                            break;
                        case 2:
                            courseIdValue.deleteSession();
                            courseIdValue.createSession("cid", courseIds.get(position));
                            startActivity(new Intent(activity, BrowseContentActivity.class).putExtra("cId", courseIds.get(position)).putExtra("cName",courseTitles.get(position)));
                            break;
                        case 3:
                            courseIdValue.deleteSession();
                            courseIdValue.createSession("cid",courseIds.get(position));
                            // Only this option also passes the row's lectureId, read with the same
                            // position.
                            startActivity(new Intent(activity, AddBehavior.class).putExtra("cId",courseIds.get(position)).putExtra("lectureId",lectureId.get(position)));
                            break;
                    }
                }
            });
            // Builds and shows the dialog. The item listener above runs later, when the user picks
            // an option.
            builder.show();
        }catch (Exception e ){

        }
    }

    /**
     * Builds the course-list address from roleId, sends it with the session headers and hands the
     * reply to parseRes. Role "3" uses the student address plus &user_id= the ChildState
     * "childId". Roles "11" and "8" add &teacher_user_id=. All other roles use the plain teacher
     * address.
     */
    private void getTheCourses()
    {
        String url;
        // Role "6" uses the student-course address with no extra parameter. With url "U" and acc
        // "A" it is U/courses/get_student_courses?A.
        if (roleId.equalsIgnoreCase("6")) {
            url=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/";
            url+="/courses/get_student_courses?";
            url+=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN";
        }
        else if (roleId.equalsIgnoreCase("3")) url=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/courses/get_student_courses?"+(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&user_id="+new SessionManager(activity,"ChildState").getSessionByKey("childId") ;
        else if (roleId.equalsIgnoreCase("11")||roleId.equalsIgnoreCase("8")){
            // Roles "11" and "8" ask for another teacher's courses by the teacher_user_id taken
            // from the arguments.
            url=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/";
            url+="/Teachers/get_teacher_courses?";
            url+=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN";
            url+="&teacher_user_id="+teacher_user_id;
        }
        else {
            // Covers every role not matched above, including "4" and "2".
            url=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/";
            url+="/Teachers/get_teacher_courses?";
            url+=CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN";
        }

        // A GET request. The reply is expected to be a JSON array, and parseRes reads it by role.
        StringRequest hitURLRequest = new StringRequest(Request.Method.GET, url ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // parseRes runs first. The no-courses label shows when it set no adapter
                        // (an error answer or a course it could not read) or an empty one.
                        parseRes(response);
                        // Logs the raw reply at debug level after parsing.
                        Log.d("re stds :",response);
                        try{
                            if (listOfTCourses.getAdapter() == null || listOfTCourses.getAdapter().isEmpty()){
                                no_cs.setVisibility(View.VISIBLE);

                            }
                        }catch (Exception e){

                        }
                    }
                    // Roles "6" and "3" read nested Course, Lecture and Teacher objects. Other
                    // roles read a flat LectureDetailsView object. In both branches a row missing
                    // any key throws, the catch skips setTheAdapter, and rows already added stay
                    // in the lists.
                    private void parseRes(String response) {
                        if (roleId.equalsIgnoreCase("6")||roleId.equalsIgnoreCase("3")){
                            try {
                                // Each add(i, ...) appends, because the lists start empty in
                                // declare and i always equals the current size.
                                JSONArray jsonArray= new JSONArray(response);
                                for (int i=0;i<jsonArray.length();i++){
                                    courseIds.add(i,jsonArray.getJSONObject(i).getJSONObject("Course").getString("id"));
                                    // Each run of whitespace in the icon address becomes one
                                    // space. For example "a \n b" becomes "a b".
                                    courseImages.add(i, jsonArray.getJSONObject(i).getJSONObject("Course").getString("icon").replaceAll("\\s+", " "));
                                    courseTitles.add(i,jsonArray.getJSONObject(i).getJSONObject("Course").getString("title"));
                                    lectureId.add(i,jsonArray.getJSONObject(i).getJSONObject("Lecture").getString("id"));
                                    teacherId.add(i,jsonArray.getJSONObject(i).getJSONObject("Teacher").getString("user_id"));
                                }
                                setTheAdapter();
                            }catch (Exception e){

                            }
                        }else {

                            // LectureDetailsView supplies course_id, icon_url, course_title and
                            // lecture_id. lecture_id fills both lectureId and teacherId.
                            try {
                                JSONArray jsonA = new JSONArray(response);
                                for (int i = 0; i < jsonA.length(); i++) {
                                    // A row without LectureDetailsView throws here and ends
                                    // parsing for the whole reply.
                                    JSONObject details = jsonA.getJSONObject(i).getJSONObject("LectureDetailsView");
                                    courseIds.add(i, details.getString("course_id"));
                                    courseImages.add(i, details.getString("icon_url").replaceAll("\\s+", " "));
                                    courseTitles.add(i, details.getString("course_title"));
                                    lectureId.add(i, details.getString("lecture_id"));
                                    teacherId.add(i, details.getString("lecture_id"));

                                }

                                setTheAdapter();
                            } catch (Exception e) {

                            }
                        }
                    }

                    private void setTheAdapter() {

                        // A new adapter over the same list objects. The adapter is set only after
                        // every row parsed, so a partial parse leaves the ListView with no
                        // adapter.
                        listOfTCourses.setAdapter(new TeacherCoursesAdapter(activity,courseIds,courseTitles,courseImages,teacherId));

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error only shows the no-results toast. The lists and
                        // the ListView are not touched.
                        Toast.makeText(activity,activity.getString(R.string.noresultss),Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders()
            {
                // Volley reads these headers when it sends the request, so auth, lang and sId must
                // already be set by declare.
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authtoken" , auth.getSessionByKey("auth"));
                // "eng" or "ara", chosen in declare from the device language.
                params.put("Cllang", lang);
                params.put("School-Token",sId.getSessionByKey("schoolId"));
                return params;
            }

        };
        // Queued on the shared Volley queue. The response handler runs later, on the main thread.
        AppController.getInstance().addToRequestQueue(hitURLRequest);
    }

    /**
     * Sets up the action bar, the session stores, the language code, the role and the empty lists.
     * It must run after onAttach has set activity.
     */
    private void declare() {
        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        auth = new SessionManager(activity, "Auth");
        courseIdValue = new SessionManager(activity, "CID");


        //here set language
        language = DeviceLanguage.getDeviceLanguage();

        // Only a device language equal to "english", ignoring case, gives "eng". Any other value,
        // such as "French", gives "ara".
        if (language.equalsIgnoreCase("english")){
            lang="eng";
        }else {
            lang="ara";
        }

        otherUsers = new SessionManager(activity, "OTHERUSERS");
        // The role read here drives the title, both requests, the tab wiring and the click
        // handling.
        roleId = otherUsers.getSessionByKey("users");
        cooke = new SessionManager(activity, "Cooke");
        sId = new SessionManager(activity, "SID");

        // New empty lists each time the view is created, so a reload does not add to rows from a
        // previous response.
        courseIds=new ArrayList<>();
        courseTitles=new ArrayList<>();
        courseImages=new ArrayList<>();
        teacherId=new ArrayList<>();
        lectureId=new ArrayList<>();

        // Roles "6" and "3" get the student title. All other roles get the other title.
        if (roleId.equalsIgnoreCase("6")||roleId.equalsIgnoreCase("3")) activity.setTitle(activity.getResources().getString(R.string.student_courses));
        else activity.setTitle(activity.getResources().getString(R.string.tac));

        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        // Makes the action bar background transparent.
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items inflated by the activity before the default handling, so this screen adds
        // no menu entries.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainActivity, since the fragment
        // relies on its action bar and loadFragments.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }


    /**
     * Returns a fragment with an empty argument Bundle. getArguments then is non-null but holds
     * neither t_id nor teacher_user_id, so both stay null.
     */
    public static TeacherCourses newInstance(String text) {

        TeacherCourses f = new TeacherCourses();
        Bundle b = new Bundle();
        f.setArguments(b);

        return f;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void BackButtonPressed() {
    }


}
