/*
 * Runs the app's main screen: a navigation drawer whose menu and header are built for the
 * signed-in role, and a content area that each drawer item fills with a fragment or hands over to
 * another activity. onCreate binds views, then Declare opens the session stores, database, role
 * menu and Cllang value. After that, init fills the header, loadCheck picks the first fragment,
 * and getStatus and managePervilges later swap or trim the menu from server replies. Every request
 * reads the same shared state: roleId, the Auth, SID and URL stores, and lang, so Declare must run
 * before any of them.
 */
package com.app.classera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.activities.CalendarActivity;
import com.app.classera.activities.CalendarParentActivity;
import com.app.classera.activities.CallChildrenActivity;
import com.app.classera.activities.ClassroomVisits;
import com.app.classera.activities.ParentActivity;
import com.app.classera.activities.SurveySuper;
import com.app.classera.activities.SwitchUserAcivity;
import com.app.classera.activities.TeacherActivityMoniter;
import com.app.classera.activities.TopUsersListActivity;
import com.app.classera.activities.W3WMapsActivity;
import com.app.classera.attendance.AttendanceActivity;
import com.app.classera.bus_tracking.LocationService;
import com.app.classera.bus_tracking.MapsActivity;
import com.app.classera.classera_chat.ChatUsersList;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Father;
import com.app.classera.database.oop.User;
import com.app.classera.fragments.Absences;
import com.app.classera.fragments.Announcements;
import com.app.classera.fragments.Assessments;
import com.app.classera.fragments.BehaviorFragment;
import com.app.classera.fragments.CourseMaterial;
import com.app.classera.fragments.Dashboard;
import com.app.classera.fragments.DiscussionFragment;
import com.app.classera.fragments.EPortfolio;
import com.app.classera.fragments.Exam;
import com.app.classera.fragments.ExpensesFragment;
import com.app.classera.fragments.GradeFragment;
import com.app.classera.fragments.Homeworks;
import com.app.classera.fragments.MailBox;
import com.app.classera.fragments.NewHomeFragment;
import com.app.classera.fragments.ProfileFragment;
import com.app.classera.fragments.ReportCard;
import com.app.classera.fragments.SchoolList;
import com.app.classera.fragments.StudentSchedule;
import com.app.classera.fragments.TeacherCourses;
import com.app.classera.fragments.TeacherListFragement;
import com.app.classera.fragments.TicketingSystem;
import com.app.classera.fragments.UsersCard;
import com.app.classera.fragments.VCRFragmentV;
import com.app.classera.fragments.Videos;
import com.app.classera.fragments.WeeklyStudyPlan;
import com.app.classera.fragments.vcr.UpComingVCR;
import com.app.classera.pushnoti.NotificationListActivity;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.serverside.requests.UserInfo;
import com.app.classera.util.AppController;
import com.app.classera.util.CasheUtil;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.NotiJob;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.UserInformation;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener, so every menu inflated into navigationView reports taps to
 * onNavigationItemSelected once Declare has registered it. The menu can be cleared and re-inflated
 * several times per launch, by Declare and by getStatus. Visibility set on an item therefore lasts
 * only until the next clear and inflate, which is why hiding and revealing steps are repeated
 * after each rebuild.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    CircleImageView userImage, userImageChild;
    /**
     * Local store of the signed-in accounts. It is created in Declare and read again whenever the
     * header is rebuilt, and it is wiped by logout and by an invalid-token reply from the settings
     * request.
     */
    private DBHelper DB;
    /**
     * Rows from DB.getUserLogined(). Index 0 is taken as the current user by the bus-tracking
     * registration, the profile refresh and the header, so at least one row must exist on those
     * paths.
     */
    private ArrayList<User> userData;

    /**
     * User id sent to the notification, privilege and interactive-box requests. In parent view it
     * is the parent's id from the Father store, otherwise the first logged-in user's id.
     * managePervilges and getNotifications set it, so sendRequest depends on one of them having
     * run first.
     */
    private String uID;
    /**
     * Parent account rows from DB.getFatherLogin(); only index 0 is read, and only when the
     * parent-view header is built.
     */
    ArrayList<Father> userDatax;


    TextView firstNameChild, firstName, email;
    /**
     * Named preference stores opened in Declare and onCreate. auth holds the Authtoken sent with
     * every server request, father holds the parent id under fId, chating is emptied on every
     * launch, sId holds schoolId and schoolName, and mainURLAndAccessToken holds the base url and
     * the acc query part used by CLASSERA builds.
     */
    private SessionManager auth, cooke, father, chating, sId, mainURLAndAccessToken;
    ImageView scoreImg;

    AppBarLayout mAppBarLayout;
    /**
     * sessionNoDisc's noD key selects the role-6 drawer without discussions when it equals noDi;
     * otherUsers holds the role id under the users key.
     */
    private SessionManager sessionNoDisc, otherUsers;
    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    TextView score, score_label;
    RelativeLayout layoutHeader, shadowLayout;
    TextView noti_count_head;
    ImageView noti_ic_header, userBigImage;
    /**
     * Listens for the local registrationComplete broadcast. It is registered in onResume and
     * unregistered in onPause, with isReceiverRegistered preventing a second registration in
     * between.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Two stores giving school ids. The SCHOOLID store's schooldid key goes to most endpoints,
     * while getStatus prefers the SID store's sssssID key and falls back to schooldid when that is
     * empty. schooldIdx and sId open the same SID store under different field names.
     */
    private SessionManager schooldIdChat, schooldIdx;
    /**
     * roleId is the role read from otherUsers in onCreate and compared as a string, for example 6
     * or 11, by the menu, fragment and request code. str is exposed through getStr and setString.
     */
    String str, roleId;
    /**
     * language is the device language name from DeviceLanguage; lang is the Cllang header value,
     * eng when that name is english in any case and ara for every other language.
     */
    private String language, lang;
    private int[] colors;
    /**
     * Profile score rounded to a whole number and kept as text, or 0 when the stored score does
     * not parse; shown next to the score badge in the header.
     */
    private String finalScore;
    private UserInfo userInfoSync;
    /**
     * A second getUserLogined result, read at index 0 for uID outside parent view.
     */
    private ArrayList<User> userArrayList;
    /**
     * Request code for the fine-location prompt; onRequestPermissionsResult only acts on results
     * carrying this code.
     */
    private static final int REQUEST_LOCATION = 2;
    /**
     * Tier name for the header score badge, matched case-sensitively against Diamond, Golden,
     * Platinum, Green and Silver; any other value falls back to the green badge.
     */
    private String userScoreImageColorName;

    /**
     * True while mRegistrationBroadcastReceiver is registered with the local broadcast manager;
     * keeps registerReceiver from registering the same receiver twice between onResume and
     * onPause.
     */
    private boolean isReceiverRegistered;


    /**
     * Caches the toolbar, drawer and header views. It must follow setContentView and precede
     * Declare, which uses drawer, toolbar and navigationView. The header widgets come from header
     * view 0 of the navigation view, which is separate from the menu. Clearing and inflating the
     * menu does not replace it, so these references stay valid across every menu swap below.
     */
    private void findViewByIDS() {
        /**
         * find view by Ids
         */
        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        mAppBarLayout = findViewById(R.id.mAppBarLayout);
        navigationView =  findViewById(R.id.nav_view);

        // Every header widget below is looked up inside this header view rather than the activity
        // layout, because the drawer header is its own view tree attached to the navigation view.
        View header = navigationView.getHeaderView(0);
        score_label = header.findViewById(R.id.score_label);
        noti_ic_header =  header.findViewById(R.id.noti_ic_header);
        noti_count_head =  header.findViewById(R.id.noti_count_head);
        layoutHeader =  header.findViewById(R.id.header_id);
        userImage =  header.findViewById(R.id.userimg_header);
        userImageChild =  header.findViewById(R.id.userimgchildd_header);
        firstNameChild =  header.findViewById(R.id.userfirstnamechild_header);
        firstName =  header.findViewById(R.id.userfirstname_header);
        email =  header.findViewById(R.id.userlastname_header);
        score =  header.findViewById(R.id.user_score_nav_bar);
        userBigImage =  header.findViewById(R.id.user_big_img);
        scoreImg =  header.findViewById(R.id.user_score_nav_bar_img);
        shadowLayout =  header.findViewById(R.id.header_id_l);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a fade transition for this activity's entry animation.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        findViewByIDS();
        // Opened before Declare because init and every later request build their CLASSERA URLs
        // from this store's url and acc keys.
        mainURLAndAccessToken = new SessionManager(MainActivity.this, "URLANDACCESS");

        setTitle(R.string.app_name);
        setSupportActionBar(toolbar);


        // Declare creates otherUsers, the other session stores, DB, userData and lang. The next
        // line and every request below read them, so it has to come first.
        Declare();
        // The role id string decides the initial fragment, the menu variants and whether the
        // role-6 startup work below runs.
        roleId = otherUsers.getSessionByKey("users");
        // Starts the profile and school-list requests that fill the drawer header; both answer
        // asynchronously.
        init();
        // Puts the first fragment in the content area. The msgBack and move extras checked next
        // can replace it, because each loadFragments call replaces the content container again.
        loadCheck();
        try {
            // getStringExtra gives null when the extra is absent, so the call throws and the empty
            // catch treats that as no request. Only msgBack equal to backToList, in any case,
            // swaps in the mailbox.
            if (getIntent().getStringExtra("msgBack").equalsIgnoreCase("backToList")) {
                loadFragments(new MailBox());

            }
        } catch (Exception e) {

        }
        try {
            // Same pattern for the move extra: courses, in any case, replaces the current fragment
            // with TeacherCourses.
            if (getIntent().getStringExtra("move").equalsIgnoreCase("courses")) {
                loadFragments(new TeacherCourses());

            }
        } catch (Exception e) {

        }

        // Only role 6 gets bus-tracking registration, the location prompt or background work, and
        // a notification count fetched straight away at startup.
        if (roleId.equalsIgnoreCase("6")) {
            Connection connection = new Connection(MainActivity.this);
            if (connection.isOnline()) {
                // Registers this device with the tracking service only when online; the location
                // work below runs whether or not the registration was sent.
                registerTheUserToBusTracking(userData.get(0).getUserid());
            }
                // Without fine location already granted, only the prompt runs here. The scheduling
                // below is then repeated by onRequestPermissionsResult once the user grants it,
                // and nothing runs if the user refuses.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                } else {

                    // On Android 8.0 and later the work goes through JobScheduler under job id 11,
                    // requiring any network. Scheduling again with the same id replaces the
                    // pending job, so repeated launches keep a single job.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

                        JobInfo jobInfo = new JobInfo.Builder(11, new ComponentName(this, NotiJob.class))
                                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                                .build();

                        jobScheduler.schedule(jobInfo);

                    } else {
                        // Before Android 8.0 the location service is started directly instead of
                        // being scheduled.
                        startService(new Intent(MainActivity.this, LocationService.class));
                    }
                }

            // Fetches the unread count for the header badge now; InitHeaderItems also calls
            // getNotifications once the header has been built.
            getNotifications();
        }


        // Created here so the field is already set when onResume, which always follows onCreate,
        // registers it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Reads sentTokenToServer from the default preferences, false when never written.
                // Only when the token has not been sent does it call registerReceiver, which does
                // nothing while the receiver is still registered.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (!sentToken) {
                    MainActivity.this.registerReceiver();
                }
            }
        };
        // getStatus may clear and re-inflate the menu from the school settings, and
        // managePervilges hides items the role is denied. Both answer asynchronously in either
        // order, so getStatus repeats the hiding after any menu swap it makes.
        getStatus();
        managePervilges();
        // Creates the low-importance default channel on Android 8.0 and later. The id string also
        // serves as the visible channel name, and creating a channel that already exists leaves it
        // in place, so this can run on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_id);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        // Initialises Firebase before the messaging and instance-id calls that follow.
        FirebaseApp.initializeApp(this);
        // The topic subscription result is only logged as done or fail; nothing retries a failed
        // subscription.
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
                .addOnCompleteListener(task -> {
                    String msg = task.isSuccessful() ? "done" : "fail";
                    Log.d("", msg);
                });


        // Fetches the messaging token asynchronously. On failure it logs and returns with no
        // retry; on success the token is handed to ApiRequestsHelper.setRegUserData.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("XX", "getInstanceId failed", task.getException());
                        return;
                    }


                    String token = task.getResult().getToken();
                    Log.d("XX TOKEN=>", "received");

                    new ApiRequestsHelper(MainActivity.this).setRegUserData(token);
                });

        // Hides the switch-user item unless the server says the user holds several roles.
        switchUser();
        try {
            // Screen-reporting failures are swallowed, so analytics cannot stop startup.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
            firebaseAnalytics.setCurrentScreen(MainActivity.this, "MainActivity", null /* class override */);
        } catch (Exception o) {

        }

        try {
            // The listed school builds never show the sp item. findItem returns null when the
            // current menu lacks that item, and the surrounding catch absorbs the exception that
            // follows.
            if (CustomParam.school == CustomParam.SCHOOL.NEFER || CustomParam.school == CustomParam.SCHOOL.ONIZA || CustomParam.school == CustomParam.SCHOOL.MANAHEL ||
                    CustomParam.school == CustomParam.SCHOOL.NAMAA || CustomParam.school == CustomParam.SCHOOL.MOE|| CustomParam.school == CustomParam.SCHOOL.ALENAYA|| CustomParam.school == CustomParam.SCHOOL.RIYADNAJED
                    || CustomParam.school == CustomParam.SCHOOL.DERBE|| CustomParam.school == CustomParam.SCHOOL.EDUAGE|| CustomParam.school == CustomParam.SCHOOL.ZAGHARE||
               CustomParam.school == CustomParam.SCHOOL.REBORN ||  CustomParam.school == CustomParam.SCHOOL.ROYALCOL|| CustomParam.school == CustomParam.SCHOOL.CORAL|| CustomParam.school == CustomParam.SCHOOL.TANWEER|| CustomParam.school == CustomParam.SCHOOL.CALI
            || CustomParam.school == CustomParam.SCHOOL.TARBYHNAMO|| CustomParam.school == CustomParam.SCHOOL.EDAD){
                navigationView.getMenu().findItem(R.id.sp).setVisible(false);

            }
        } catch (Exception o) {


        }

        try {
            // The MOE build reveals interactive_box. The same check recurs after each place the
            // menu may be rebuilt, since a fresh inflate restores the item's visibility as
            // declared in the menu resource.
            if (CustomParam.school == CustomParam.SCHOOL.MOE){
                navigationView.getMenu().findItem(R.id.interactive_box).setVisible(true);

            }
        } catch (Exception o) {


        }
    }

    /**
     * Asks get_user_roles whether the user holds more than one role and hides switch_user unless
     * the reply explicitly says so. A false flag, an unreadable reply and a network error all hide
     * it. Offline, a toast is shown and the item keeps its current visibility.
     */
    private void switchUser() {
        Connection connection = new Connection(MainActivity.this);
        if (connection.isOnline()) {
            String baseUrl = "";

            // CLASSERA builds take the base URL stored at login; every other build uses one fixed
            // host. The same choice is repeated in every request builder in this class.
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                baseUrl = mainURLAndAccessToken.getSessionByKey("url");
            } else {
                baseUrl = "https://api.school-portal.example/";
            }
            String rolesUrl;
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                // The acc value is pasted straight after the question mark, so it must already be
                // a complete key=value pair; the school id comes from the SCHOOLID store.
                rolesUrl = baseUrl + "/users/get_user_roles?" + mainURLAndAccessToken.getSessionByKey("acc") + "&school_id=" + schooldIdChat.getSessionByKey("schooldid");
            } else {
                rolesUrl = baseUrl + "/users/get_user_roles?" + "access_token=ACCESS_TOKEN_PLACEHOLDER" + "&school_id=" + schooldIdChat.getSessionByKey("schooldid");
            }

            StringRequest rolesRequest;
            rolesRequest = new StringRequest(Request.Method.GET, rolesUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("RSSx=>", response);
                            //having_multiple_roles
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean throws when the key is missing or not a boolean. That
                                // lands in the outer catch, which hides the item as well, so the
                                // item stays only on an explicit true.
                                boolean multi = jsonObject.getBoolean("having_multiple_roles");
                                if (!multi) {
                                    try {
                                        navigationView.getMenu().findItem(R.id.switch_user).setVisible(false);
                                    } catch (Exception l) {
                                        Log.e("XX ", "Err");
                                    }
                                }
                            } catch (Exception r) {
                                try {
                                    navigationView.getMenu().findItem(R.id.switch_user).setVisible(false);
                                } catch (Exception l) {
                                    Log.e("XX ", "Err");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        navigationView.getMenu().findItem(R.id.switch_user).setVisible(false);
                    } catch (Exception i) {

                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    if (sId.getSessionByKey("schoolId").isEmpty() || sId.getSessionByKey("schoolId").equalsIgnoreCase(null) ||
                            sId.getSessionByKey("schoolId").equalsIgnoreCase("null")) {
                        headers.put("School-Token", "");
                    } else {
                        headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    }
                    // Only the header names are logged, not their values.
                    Log.e("Headers: ", headers.keySet().toString());
                    return headers;
                }


            };
            // Queued on the app-wide request queue owned by AppController; the listeners above run
            // when the reply or error is delivered.
            AppController.getInstance().addToRequestQueue(rolesRequest);
        } else {
            // Offline, the user gets a short toast and the switch-user item is left as the menu
            // declared it.
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the role's denied actions from get_user_actions and hides each drawer item whose
     * module denies one of the matching action names. The reply is an object keyed by module, each
     * holding a deny array of objects with a name. Every module is checked in its own try, so a
     * missing key, a malformed entry or an item absent from the current menu skips only that
     * module. Nothing is made visible here, and a failed request leaves the menu unchanged.
     */
    private void managePervilges() {
        Connection connection = new Connection(MainActivity.this);
        if (connection.isOnline()) {
            // Parent view queries with the parent's id and any other view with the first logged-in
            // user's id. The chosen id stays in uID for the notification and interactive-box
            // requests.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }

            String baseUrl = "";
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                baseUrl = mainURLAndAccessToken.getSessionByKey("url");
            } else {
                baseUrl = "https://api.school-portal.example/";
            }
            String actionsUrl;
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                // json=1 and the role id are sent alongside the user and school ids in the query
                // string.
                actionsUrl = baseUrl + "/dynamicRoles/get_user_actions/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uID + "&role_id=" + roleId + "&json=1";
            } else {
                actionsUrl = baseUrl + "/dynamicRoles/get_user_actions/?" + "access_token=ACCESS_TOKEN_PLACEHOLDER" + "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uID + "&role_id=" + roleId + "&json=1";
            }


            Log.e("LIO ", actionsUrl);
            StringRequest privilegesRequest = new StringRequest(Request.Method.GET, actionsUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            parseRes(s);
                        }

                        // Runs only on a successful reply; each block below parses the whole reply
                        // string again from the start.
                        private void parseRes(String s) {
                            Log.e("RESponse ", s);


                            try {
                                // Grades
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("grades");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("View")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.grades).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // calendar
                            try {
                                // The events module hides the calendar when any one of index, feed
                                // or view is denied.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("events");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("index") || name.equalsIgnoreCase("feed") || name.equalsIgnoreCase("view")) {

                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.calendar_nav).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // assignments
                            try {
                                // Denying any one of the seven question, exam or homework actions
                                // hides assignments; the exams block further down reads the same
                                // assignments list with the same seven names.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("assignments");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("show_questions") || name.equalsIgnoreCase("show_questions_obo") || name.equalsIgnoreCase("start_obo_exam") || name.equalsIgnoreCase("show_homework_questions")
                                                || name.equalsIgnoreCase("show_assignment") || name.equalsIgnoreCase("homework_detail") || name.equalsIgnoreCase("homework_info")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.assignments).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            //absences
                            try {
                                // Absences hide only when both daily_absences and course_absence
                                // are denied, so this loop runs to the end instead of breaking
                                // early. Example: a deny list holding only daily_absences keeps
                                // the item visible.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("absences");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean dailyAbsencesDenied = false;
                                boolean courseAbsenceDenied = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("daily_absences")) {
                                            dailyAbsencesDenied = true;
                                        }
                                        if (name.equalsIgnoreCase("course_absence")) {
                                            courseAbsenceDenied = true;
                                        }


                                    }
                                }

                                if (dailyAbsencesDenied && courseAbsenceDenied) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.absences).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            //Coursesmaterials
                            try {
                                // Course materials hide when materials_list is denied. The courses
                                // deny list also drives the video lectures, weekly plan and browse
                                // content checks below.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("courses");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("materials_list")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.coursematerials).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            // video lectures
                            try {
                                // Denying either bvideo_list or video_list hides the video
                                // lectures item.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("courses");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("bvideo_list") || name.equalsIgnoreCase("video_list")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.videolectures).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            // my card
                            try {
                                // A users module whose deny list contains my_card hides the card
                                // item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("users").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("my_card")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.mcard).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // exams
                            try {
                                // Applies the assignments test above, with the same module and the
                                // same seven action names, to the exams item.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("assignments");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("show_questions") || name.equalsIgnoreCase("show_questions_obo") || name.equalsIgnoreCase("start_obo_exam")
                                                || name.equalsIgnoreCase("show_homework_questions") ||
                                                name.equalsIgnoreCase("show_assignment") || name.equalsIgnoreCase("homework_detail") || name.equalsIgnoreCase("homework_info")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.exames).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // mailboxes
                            try {
                                // Denied index or view on the messages module hides both the
                                // ordinary mailbox and the parent mailbox items.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("messages");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("index") || name.equalsIgnoreCase("view")) {


                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.mailboxes).setVisible(false);
                                    navigationView.getMenu().findItem(R.id.parentmailboxes).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            // schedule
                            try {
                                // A timeslots module whose deny list contains cschedule hides the
                                // schedule item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("timeslots").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("cschedule")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.schedule).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // header

                            try {
                                // Header tapping: when the users deny list is non-empty and lacks
                                // view_profile, listenerHeader is attached. When the users key or
                                // its deny array is missing, the catch attaches it too. Declare
                                // has already attached the same listener at startup.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("users").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("view_profile")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }

                                    if (!nameExsits) {
                                        listenerHeader();
                                    }
                                }

                            } catch (Exception i) {
                                try {
                                    listenerHeader();
                                } catch (Exception k) {
                                    // This return leaves parseRes early, so if attaching the
                                    // listener throws, none of the remaining modules is checked.
                                    return;
                                }

                            }


                            // schedule

                            try {
                                // Repeats the cschedule test on timeslots; hiding an item that is
                                // already hidden changes nothing.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("timeslots").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("cschedule")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.schedule).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            //weekly
                            try {
                                // weekly_study_plan in the courses deny list hides the weekly plan
                                // item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("courses").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("weekly_study_plan")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.wekly).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            // assessments
                            try {
                                // An assessments deny list containing index hides the assessments
                                // item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("assessments").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("index")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.assessments).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // discussions board
                            try {
                                // A posts deny list containing View, in any case, hides the
                                // discussion board item.
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("posts");
                                JSONArray jsonArray = jsonObject.getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("View")) {

                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.discboards).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // e-portfolio
                            try {
                                // The e-portfolio item hides when myeportfolios, eportfolios or
                                // index is denied. The loop does not break early because index
                                // also sets userprofile. When the deny array is non-empty and
                                // index is absent, the header listener is attached again, as it
                                // also is when publicprofiles is missing altogether.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("publicprofiles").getJSONArray("deny");
                                boolean nameExsits = false;
                                boolean userprofile = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("myeportfolios") || name.equalsIgnoreCase("eportfolios") || name.equalsIgnoreCase("index")) {

                                            nameExsits = true;

                                        }

                                        if (name.equalsIgnoreCase("index")) {
                                            userprofile = true;

                                        }
                                    }

                                    if (nameExsits) {
                                        //Hide
                                        navigationView.getMenu().findItem(R.id.eport).setVisible(false);
                                    }

                                    if (!userprofile) {
                                        listenerHeader();
                                    }
                                }

                            } catch (Exception i) {

                                listenerHeader();

                            }


                            // reportcards
                            try {
                                // A reportcards deny list containing index hides the report cards
                                // item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("reportcards").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("index")) {

                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.reportcards).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            // behavior
                            try {
                                // Denying any of behavior, student_behavior or
                                // view_student_behavior hides the behaviour item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("behaviors").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("behavior") || name.equalsIgnoreCase("student_behavior") || name.equalsIgnoreCase("view_student_behavior")) {


                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.behavior_na).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // vcr
                            try {
                                // A vcrs deny list containing index hides the virtual classroom
                                // item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("vcrs").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("index")) {

                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.vcr_modle).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            //success partners
                            try {
                                // A successpartners deny list containing View hides sp, in
                                // addition to the build-based hiding in onCreate and getStatus.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("successpartners").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("View")) {

                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.sp).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            // announcements
                            try {
                                // An announcements deny list containing View hides the
                                // announcements item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("announcements").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("View")) {

                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.annouce_nav).setVisible(false);
                                }

                            } catch (Exception i) {


                            }

                            // browse content
                            try {
                                // browse_content in the courses deny list hides the browse content
                                // item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("courses").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("browse_content")) {

                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.brwose_content).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                            // support claims
                            try {
                                // A supportclaims deny list containing View hides the support
                                // item.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONObject("supportclaims").getJSONArray("deny");
                                boolean nameExsits = false;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject internalObject = jsonArray.getJSONObject(i);
                                        String name = internalObject.getString("name");
                                        if (name.equalsIgnoreCase("View")) {
                                            nameExsits = true;
                                            break;
                                        }
                                    }
                                }

                                if (nameExsits) {
                                    //Hide
                                    navigationView.getMenu().findItem(R.id.support_nav).setVisible(false);
                                }

                            } catch (Exception i) {


                            }


                        }
                    }, new Response.ErrorListener() {
                // A failed privilege request hides nothing, so the role sees every item its menu
                // declares.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    // Unlike switchUser, School-Token is sent exactly as stored here, with no
                    // blanking of empty or null text.
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }


            };

            AppController.getInstance().addToRequestQueue(privilegesRequest);


        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Chooses the first fragment. When the gotoexam extra is ex, the last recorded screen is
     * restored: exam gives Exam, homework gives Homeworks, and anything else the home fragment.
     * Otherwise the role decides: 2 Dashboard, 4 TeacherCourses, 11 TeacherListFragement in the
     * MOE build, roles 5, 7 to 10, 12 to 15 and 21 UsersCard, and 6 or any other value the home
     * fragment. Example: roleId 9 without the extra opens UsersCard.
     */
    private void loadCheck() {
        try {
            // An absent extra makes getStringExtra return null, so this call throws and the catch
            // below applies the same role mapping. A null last screen also throws, at the switch,
            // and ends in that catch.
            if (getIntent().getStringExtra("gotoexam").equalsIgnoreCase("ex")) {
                String lastFragment = lastFragmentIWasIn();
                switch (lastFragment) {
                    case "exam":
                        loadFragments(new Exam());
                        break;
                    case "homework":
                        loadFragments(new Homeworks());
                        break;
                    default:
                        loadFragments(new NewHomeFragment());


                }

            } else {
                if (roleId.equals("2")) {
                    loadFragments(new Dashboard());

                } else if (roleId.equals("4")) {
                    loadFragments(new TeacherCourses());


                } else if (roleId.equals("5")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("7")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("8")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("9")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("10")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("11")) {
                    if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                        loadFragments(new TeacherListFragement());

                    } else {

                        loadFragments(new UsersCard());
                    }
                } else if (roleId.equals("12")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("13")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("14")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("21")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("15")) {
                    loadFragments(new UsersCard());
                } else if (roleId.equals("6")) {
                    loadFragments(new NewHomeFragment());
                } else {
                    loadFragments(new NewHomeFragment());
                }

            }

        } catch (Exception p) {
            if (roleId.equals("2")) {
                loadFragments(new Dashboard());

            } else if (roleId.equals("4")) {
                loadFragments(new TeacherCourses());


            } else if (roleId.equals("5")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("7")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("8")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("9")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("10")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("11")) {
                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                    loadFragments(new TeacherListFragement());

                } else {

                    loadFragments(new UsersCard());
                }

            } else if (roleId.equals("12")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("13")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("14")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("15")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("21")) {
                loadFragments(new UsersCard());
            } else if (roleId.equals("6")) {
                loadFragments(new NewHomeFragment());
            } else {
                loadFragments(new NewHomeFragment());
            }

        }
    }

    /**
     * Loads the unseen notification count into the header badge and makes both the badge and the
     * bell open the notification list. The count request is sent only when online; the click
     * listeners are attached either way.
     */
    private void getNotifications() {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {

            // Picks the id the same way as managePervilges and leaves it in uID.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }

            Connection connection2 = new Connection(MainActivity.this);
            if (connection2.isOnline()) {
                // Asks the notification service for page 0 of this user's notifications; only
                // unseenCount is read from the reply.
                StringRequest notificationsRequest = new StringRequest(Request.Method.GET, "https://notifications.school-portal.example/api/v1/users/" + uID + "/notifications?page=0", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseRes(s);
                    }

                    private void parseRes(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String num = object.getString("unseenCount");
                            Log.d("xxcv :", num);

                            try {
                                // Counts above 99 are capped: 150 shows 99+, while 7 shows 7. A
                                // non-numeric count shows 0, and a reply without unseenCount
                                // leaves the badge unchanged.
                                Integer numNot = Integer.parseInt(num);
                                noti_count_head.setText(numNot > 99 ? "99+" : "" + numNot);
                            } catch (Exception h) {
                                noti_count_head.setText("0");
                            }


                        } catch (Exception l) {

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network error resets the badge to 0.
                        noti_count_head.setText("0");
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);
                        headers.put("School-Token", sId.getSessionByKey("schoolId"));
                        return headers;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        Map<String, String> responseHeaders = response.headers;
                        int statusCode = response.statusCode;
                        if (statusCode == 400) {

                            String contentLength = responseHeaders.get("Content-Length");

                            return Response.success(contentLength, HttpHeaderParser.parseCacheHeaders(response));
                        }
                        return super.parseNetworkResponse(response);
                    }


                };

                AppController.getInstance().addToRequestQueue(notificationsRequest);

            } else {
                Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();

            }

        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();

        }
        // Both the bell icon and the count open NotificationListActivity.
        noti_ic_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NotificationListActivity.class));

            }
        });


        noti_count_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NotificationListActivity.class));

            }
        });


    }


    /**
     * Posts this device's id and the given user id as form fields to the tracking service's add
     * endpoint. The reply and any error are only logged, so a failed registration is not retried
     * here.
     */
    private void registerTheUserToBusTracking(final String userId) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://tracking.school-portal.example//devices/add.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("resss ", response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("errooo ", "error");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the device id is read at
                // send time.
                Map<String, String> params = new HashMap<>();
                params.put("device_uuid",
                        UserInformation.getUniqueDeviceID(MainActivity.this));
                params.put("user_id", userId);
                Log.d("datxx :", UserInformation.getUniqueDeviceID(MainActivity.this) + " ::: " + userId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // No headers at all are sent to the tracking service, not even Authtoken.
                return new HashMap<>();
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Continues the role-6 startup after the location prompt. Only a REQUEST_LOCATION result with
     * exactly one granted permission proceeds, and it schedules the same job or starts the same
     * service as onCreate. A refusal or another request code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

                JobInfo jobInfo = new JobInfo.Builder(11, new ComponentName(this, NotiJob.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();

                jobScheduler.schedule(jobInfo);

            } else {
                startService(new Intent(MainActivity.this, LocationService.class));
            }
        }
    }

    /**
     * Reads the school settings and rebuilds the drawer from them. The chat and student-request
     * flags choose a menu variant per role, and the portfolio flag can hide the e-portfolio item.
     * An error object reporting an invalid OAuth token wipes local data and restarts at the splash
     * screen. Offline, a toast is shown instead.
     */
    private void getStatus() {

        Connection connection = new Connection(MainActivity.this);
        if (connection.isOnline()) {
            String baseUrl = "";
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                baseUrl = mainURLAndAccessToken.getSessionByKey("url");
            } else {
                baseUrl = "https://api.school-portal.example/";
            }
            // urlB is only logged; the request itself goes to settingsUrl, whose school id can
            // differ.
            String urlB = "";
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                urlB = baseUrl + "/schools/get_school_settings/?" +
                        mainURLAndAccessToken.getSessionByKey("acc") + "&school_id=" +
                        schooldIdx.getSessionByKey("sssssID");
            } else {
                urlB = baseUrl + "/schools/get_school_settings/?" +
                        "access_token=ACCESS_TOKEN_PLACEHOLDER" + "&school_id=" +
                        schooldIdx.getSessionByKey("sssssID");
            }


            Log.e("SETTINGS ", urlB);

            // falls back to the chat school id when no school id is stored
            String settingsSchoolId = schooldIdx.getSessionByKey("sssssID").equalsIgnoreCase("")
                    ? schooldIdChat.getSessionByKey("schooldid") : schooldIdx.getSessionByKey("sssssID");
            // Example: with sssssID empty and schooldid 42, this URL ends in school_id=42, while
            // the logged urlB ends in school_id= with nothing after it.
            String settingsUrl;
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                settingsUrl = baseUrl + "/schools/get_school_settings/?" +
                        mainURLAndAccessToken.getSessionByKey("acc") + "&school_id=" + settingsSchoolId;
            } else {
                settingsUrl = baseUrl + "/schools/get_school_settings/?" +
                        "access_token=ACCESS_TOKEN_PLACEHOLDER" + "&school_id=" + settingsSchoolId;
            }
            StringRequest statusRequest = new StringRequest(Request.Method.GET, settingsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("show status School Settings", response);
                    parseResponse(response);

                }

                // The parsed object is swapped for its School member; the three flags are read as
                // strings, so true and false are compared as text.
                private void parseResponse(String result) {

                    try {
                        JSONObject school = new JSONObject(result);
                        school = school.getJSONObject("School");
                        String allowChat = school.getString("allow_school_chat");
                        String allowRequests = school.getString("allow_students_requests");
                        String allowPortfolios = school.getString("allow_users_upload_eportfolios");
                        Log.d("PORTO =>", allowPortfolios);


                        // Chat off, requests on. Each branch clears the menu first because
                        // inflateMenu adds items to the existing menu rather than replacing it.
                        // Non-parent roles get the same resources as in the chat-off, requests-off
                        // branch below; only the parent resources differ. When both flags are
                        // true, no branch runs and the menu from Declare stays, with any hiding
                        // already applied.
                        if (!allowChat.equalsIgnoreCase("true") && allowRequests.equalsIgnoreCase("true")) {
                            //disable chat - request on
                            if (isParentView()) {
                                if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                                    navigationView.getMenu().clear();
                                    navigationView.inflateMenu(R.menu.parent_menu_without_chat_tis);
                                } else {
                                    navigationView.getMenu().clear();
                                    navigationView.inflateMenu(R.menu.parent_menu_without_chat);
                                }
                            } else if (roleId.equals("2")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_without_chat);
                            } else if (roleId.equals("4")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e_without_chat);
                            } else if (roleId.equals("5")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("7")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("8")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_chat_manager);
                                // Outside MOE the manager menu hides t_moniter; role 11 below
                                // likewise hides teacher_list outside MOE.
                                if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                                    navigationView.getMenu().findItem(R.id.t_moniter).setVisible(false);
                                }
                            } else if (roleId.equals("9")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                            } else if (roleId.equals("10")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("11")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_chat_super);
                                if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                                    navigationView.getMenu().findItem(R.id.teacher_list).setVisible(false);
                                }
                            } else if (roleId.equals("12")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                            } else if (roleId.equals("13")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_calendar_with_out_chat);
                            } else if (roleId.equals("14")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("15")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("6")) {
                                navigationView.getMenu().clear();
                                // Role 6 takes the variant without discussions when noD holds
                                // noDi.
                                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                                    navigationView.inflateMenu(R.menu.new_main_drawer_without_disc_without_chat);
                                } else {
                                    navigationView.inflateMenu(R.menu.new_main_drawer_without_chat);
                                }
                            }
                        } else if (allowChat.equalsIgnoreCase("true") && !allowRequests.equalsIgnoreCase("true")) {
                            //enable chat - request off
                            if (isParentView()) {
                                if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                                    navigationView.getMenu().clear();
                                    navigationView.inflateMenu(R.menu.parent_menu_tis_without_call);
                                } else {
                                    navigationView.getMenu().clear();
                                    navigationView.inflateMenu(R.menu.parent_menu_without_call);
                                }
                            } else if (roleId.equals("2")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list);
                            } else if (roleId.equals("4")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e);
                            } else if (roleId.equals("5")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                            } else if (roleId.equals("7")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                            } else if (roleId.equals("8")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_manager);
                                if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                                    navigationView.getMenu().findItem(R.id.t_moniter).setVisible(false);
                                }
                            } else if (roleId.equals("9")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);
                            } else if (roleId.equals("10")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                            } else if (roleId.equals("11")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_super);
                                if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                                    navigationView.getMenu().findItem(R.id.teacher_list).setVisible(false);
                                }
                            } else if (roleId.equals("12")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);
                            } else if (roleId.equals("13")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_calendar);
                            } else if (roleId.equals("14")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                            } else if (roleId.equals("15")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                            } else if (roleId.equals("6")) {
                                navigationView.getMenu().clear();
                                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                                    navigationView.inflateMenu(R.menu.new_main_drawer_without_disc);
                                } else {
                                    navigationView.inflateMenu(R.menu.new_main_drawer);
                                }
                            }
                        } else if (!allowChat.equalsIgnoreCase("true") && !allowRequests.equalsIgnoreCase("true")) {
                            //disable chat - request off
                            if (isParentView()) {
                                if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                                    navigationView.getMenu().clear();
                                    navigationView.inflateMenu(R.menu.parent_menu_without_chat_tis_and_without_call);
                                } else {
                                    navigationView.getMenu().clear();
                                    navigationView.inflateMenu(R.menu.parent_menu_without_chat_and_without_call);
                                }

                            } else if (roleId.equals("2")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_without_chat);
                            } else if (roleId.equals("4")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e_without_chat);
                            } else if (roleId.equals("5")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("7")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("8")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_chat_manager);
                                if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                                    navigationView.getMenu().findItem(R.id.t_moniter).setVisible(false);
                                }
                            } else if (roleId.equals("9")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                            } else if (roleId.equals("10")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("11")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_chat_super);
                                if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                                    navigationView.getMenu().findItem(R.id.teacher_list).setVisible(false);
                                }
                            } else if (roleId.equals("12")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                            } else if (roleId.equals("13")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_calendar_with_out_chat);
                            } else if (roleId.equals("14")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("15")) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                            } else if (roleId.equals("6")) {
                                navigationView.getMenu().clear();
                                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                                    navigationView.inflateMenu(R.menu.new_main_drawer_without_disc_without_chat);
                                } else {
                                    navigationView.inflateMenu(R.menu.new_main_drawer_without_chat);
                                }
                            }
                        }
                        // a re-inflated menu has lost the switch-user, privilege and school build hides: ask and hide again
                        if (!allowChat.equalsIgnoreCase("true") || !allowRequests.equalsIgnoreCase("true")) {
                            // The condition holds exactly when one of the three branches above
                            // re-inflated the menu, for every role but 21. With both flags true,
                            // nothing was replaced and neither request is repeated.
                            switchUser();
                            managePervilges();
                            // For builds other than CLASSERA, TIS and ALHUSSAN, sp is hidden again
                            // when the new menu has it. The null check avoids the exception that
                            // onCreate leaves to its catch.
                            if (CustomParam.school != CustomParam.SCHOOL.CLASSERA && CustomParam.school != CustomParam.SCHOOL.TIS
                                    && CustomParam.school != CustomParam.SCHOOL.ALHUSSAN && navigationView.getMenu().findItem(R.id.sp) != null) {
                                navigationView.getMenu().findItem(R.id.sp).setVisible(false);
                            }
                        }

                        // Portfolio uploads off, given as 0 or false, hide eport; any other value
                        // leaves the item as the menu declares it.
                        if (allowPortfolios.equalsIgnoreCase("0") || allowPortfolios.equalsIgnoreCase("false")) {
                            navigationView.getMenu().findItem(R.id.eport).setVisible(false);
                        }

                    } catch (Exception i) {
                        // Reached when the reply lacks School or one of the flags. If the reply
                        // has an error equal to either accepted invalid-token message, the local
                        // database, cache and app data are cleared. The splash screen then starts
                        // as a fresh task, and the MOE build also opens its single sign-on logout
                        // page in a browser. Any other reply changes nothing.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String error = jsonObject.getString("error");
                            if (error.equalsIgnoreCase("Please provide a valid OAuth token") || error.equalsIgnoreCase("يرجى تقديم اذن صحيح")) {
                                Toast.makeText(MainActivity.this, "Please provide a valid OAuth token", Toast.LENGTH_SHORT).show();

                                DB.deleteAllData();
                                CasheUtil.deleteCache(MainActivity.this);
                                new CasheUtil().clearApplicationData(MainActivity.this);
                                startActivity(new Intent(MainActivity.this, SplashScreen.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://sso-logout.example/request.php?logout=1")));

                                }
                            }


                        } catch (Exception b) {
                        }
                        // Returning here skips the MOE reveal below for replies that were not
                        // settings.
                        return;

                    }

                    try {
                        if (CustomParam.school == CustomParam.SCHOOL.MOE){
                            navigationView.getMenu().findItem(R.id.interactive_box).setVisible(true);

                        }
                    } catch (Exception o) {


                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed settings request leaves the menu from Declare in place.
                    Log.d("no S: ", "no status");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }


            };
            AppController.getInstance().addToRequestQueue(statusRequest);

        } else {
            // Offline, the toast helper is built with the message and shown.
            new ShowToastMessage(MainActivity.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }

        try {
            if (CustomParam.school == CustomParam.SCHOOL.MOE){
                navigationView.getMenu().findItem(R.id.interactive_box).setVisible(true);

            }
        } catch (Exception o) {


        }
    }

    /**
     * Registers the receiver each time the activity comes back to the foreground, pairing with the
     * unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver();

    }

    /**
     * Returns the value last passed to setString, null until then.
     */
    public String getStr() {
        return str;
    }


    /**
     * Like loadFragments but targets the tab_content container. It clears the back stack first and
     * closes the drawer afterwards.
     */
    private void loadFragmentByTabs(Fragment fragment) {
        clearStackFirst();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.tab_content, fragment, fragment.toString());
        transaction.commitAllowingStateLoss();
        drawer.closeDrawer(GravityCompat.START);
    }

    public void setString(String str) {
        this.str = str;
    }


    /**
     * Unregisters before super.onPause and clears the flag, so the next onResume registers again.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
    }

    /**
     * Guarded by isReceiverRegistered, so calls from onResume and from the receiver itself never
     * stack up registrations.
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    /**
     * Returns true only when Play Services report SUCCESS. A user-resolvable problem shows the
     * library's fix-it dialog under request code 9000, and any other problem finishes this
     * activity. Both failure cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Replaces whatever occupies the content container with the fragment, tagged by its toString
     * text. The transaction is not added to the back stack, so Back leaves the activity rather
     * than returning to the previous screen. commitAllowingStateLoss lets this run from network
     * callbacks and the delayed drawer handler even after state has been saved, but the change is
     * then lost if the activity is recreated.
     */
    public void loadFragments(Fragment fragment) {

        clearStackFirst();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment, fragment.toString());
        transaction.commitAllowingStateLoss();
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * popBackStack is asynchronous, so the entry count stays the same during the loop and one pop
     * is queued per existing entry. The pops run before the replace transaction committed after
     * this call.
     */
    private void clearStackFirst() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }


    /**
     * Both requests are asynchronous; the header is filled only when the profile reply or the
     * local data is applied.
     */
    public void init() {

        refreshProfileData();
        getSchoolList();


    }

    /**
     * Asks get_user_schools for the user's schools. A non-empty array makes the school line in the
     * header tappable, opening SchoolList. An empty array disables it and strips its icon and
     * background. A reply that is not a JSON array changes only the text colour, and an error
     * changes nothing.
     */
    private void getSchoolList() {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {

            StringRequest schoolsRequest;
            String baseUrl = "";
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                baseUrl = mainURLAndAccessToken.getSessionByKey("url");
            } else {
                baseUrl = "https://api.school-portal.example/";
            }
            // The access part is the stored acc value for CLASSERA and a fixed query pair for
            // other builds.
            String schoolsUrl = baseUrl + "/users/get_user_schools/?"
                    + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER");
            schoolsRequest = new StringRequest(Request.Method.GET, schoolsUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseResponse(response);
                        }

                        private void parseResponse(String result) {
                            try {
                                email.setTextColor(Color.WHITE);
                                JSONArray jsonArray = new JSONArray(result);
                                if (jsonArray.length() >= 1) {
                                    email.setEnabled(true);
                                    email.setGravity(Gravity.CENTER);
                                    email.setTextColor(Color.WHITE);
                                    email.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadFragments(new SchoolList());
                                        }
                                    });
                                } else {
                                    email.setTextColor(Color.WHITE);
                                    email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    email.setBackgroundResource(0);
                                    email.setEnabled(false);
                                }


                            } catch (Exception i) {

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    // No School-Token header is sent with this request.
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    return headers;
                }


            };
            AppController.getInstance().addToRequestQueue(schoolsRequest);


        } else {
            new ShowToastMessage(MainActivity.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Fills the drawer header, refreshing the stored profile first when possible. Parent view, or
     * no connection, goes straight to InitHeaderItems with local data. Otherwise the get_user_info
     * reply for the first logged-in user is handed to Parser.updateProfileData, and the header is
     * built only when that returns DONE. Any other status, or an error, leaves the header unfilled
     * here.
     */
    private void refreshProfileData() {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            // This check calls the ParentView store's own isParentView method, not this activity's
            // isParentView.
            SessionManager sessionManager = new SessionManager(MainActivity.this, "ParentView");
            if (sessionManager.isParentView()) {
                InitHeaderItems();
            } else {
                StringRequest request;
                String baseUrl = "";
                if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                    baseUrl = mainURLAndAccessToken.getSessionByKey("url");
                } else {
                    baseUrl = "https://api.school-portal.example/";
                }
                String url;
                if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                    url = baseUrl + "/users/get_user_info/?" + mainURLAndAccessToken.getSessionByKey("acc") + "&user_id=" + userData.get(0).getUserid();
                } else {
                    url = baseUrl + "/users/get_user_info/?" + "access_token=ACCESS_TOKEN_PLACEHOLDER" + "&user_id=" + userData.get(0).getUserid();
                }
                request = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Parser parser = new Parser(MainActivity.this);
                                String status = parser.updateProfileData(response);
                                if (status.equalsIgnoreCase("DONE")) {
                                    InitHeaderItems();
                                }
                            }


                        }, new Response.ErrorListener() {
                    // A failed profile request leaves the header as it is until the next call.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);


                        return headers;
                    }
                };
                AppController.getInstance().addToRequestQueue(request);
            }
        } else {
            InitHeaderItems();
        }
    }

    /**
     * Writes the logged-in data into the drawer header, then refreshes the notification badge.
     * Parent view shows the parent's photo, name and school, with the selected child's first name
     * and photo beside them, and hides the score. Other views show the user's photo, a blurred
     * backdrop, the name, a school or grade line and the rounded score. Failures there are
     * swallowed, which can leave the header partly filled.
     */
    public void InitHeaderItems() {
        if (isParentView()) {
            userData = DB.getUserLogined();

            userImageChild.setVisibility(View.VISIBLE);
            firstNameChild.setVisibility(View.VISIBLE);
            // Only the first space-separated word is kept. Example: a child named Sara Ali shows
            // as (Sara).
            firstNameChild.setText("(" + userData.get(0).getUsername().split(" ")[0] + ")");
            new ImageLoad(MainActivity.this, userData.get(0).getUser_img_url(), userImageChild);
            ImageLoad.loadImageByUrlOval();

            score.setVisibility(View.INVISIBLE);
            userDatax = DB.getFatherLogin();
            /**
             * Load header data for parent
             */
            new ImageLoad(MainActivity.this, userDatax.get(0).getUser_img_url(), userImage);
            ImageLoad.loadImageByUrlOval();
            firstName.setText(userDatax.get(0).getUsername());
            email.setText(userDatax.get(0).getSchool_name());
            email.setTextColor(Color.WHITE);
            userScoreImageColorName = userDatax.get(0).getScore_img_color();
            // Tier names match case-sensitively. Golden picks the gold badge, while golden or any
            // unknown name falls to the green one.
            switch (userScoreImageColorName) {

                case "Diamond":
                    scoreImg.setImageResource(R.drawable.diamond_score);

                    break;
                case "Golden":
                    scoreImg.setImageResource(R.drawable.golden_score);

                    break;
                case "Platinum":
                    scoreImg.setImageResource(R.drawable.platinum_score);
                    break;
                case "Green":
                    scoreImg.setImageResource(R.drawable.green_score);
                    break;
                case "Silver":
                    scoreImg.setImageResource(R.drawable.silver_score);
                    break;

                default:
                    scoreImg.setImageResource(R.drawable.green_score);
                    break;
            }
        } else {

            try {
                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                    navigationView.getMenu().findItem(R.id.interactive_box).setVisible(true);

                }
            } catch (Exception o) {


            }

            /**
             * Load header data for Student
             */
            try {


                firstNameChild.setText("");
                userData = DB.getUserLogined();
                Log.e("SIZE Of ", "" + userData.get(0).getUsername());
                new ImageLoad(MainActivity.this, userData.get(0).getUser_img_url(), userImage);
                ImageLoad.loadImageByUrlOval();
                new ApiRequestsHelper(this).loadBlurImage(userData.get(0).getUser_img_url(), userBigImage);
                firstName.setText(userData.get(0).getUsername());
                Log.d("xxx >>", sId.getSessionByKey("schoolName"));
                email.setTextColor(Color.WHITE);
                email.setAllCaps(false);
                email.setGravity(Gravity.LEFT);
                // Roles 2 and 4 show the stored school name, or the user's own school name when
                // none is stored.
                if (roleId.equals("2") || roleId.equals("4")) {
                    if (sId.getSessionByKey("schoolName").isEmpty()) {
                        email.setText(userData.get(0).getSchool_name().trim());
                    } else {
                        email.setText(sId.getSessionByKey("schoolName").trim());
                    }
                } else {
                    email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    email.setBackgroundResource(0);
                    email.setEnabled(false);
                    // Other roles show grade and school on two lines. Example: grade Grade 5 at
                    // school X gives Grade 5 then X. A grade of - gives a newline plus the stored
                    // school name, and trim drops that newline.
                    email.setText((userData.get(0).getGrade().equalsIgnoreCase("-") ? "\n" + sId.getSessionByKey("schoolName") : userData.get(0).getGrade() + "\n" + userData.get(0).getSchool_name()).trim());
                    email.setTextColor(Color.WHITE);
                }


                try {
                    // Rounds half up: a score of 87.5 becomes 88 and 87.4 becomes 87. A blank or
                    // non-numeric score gives 0.
                    finalScore = String.valueOf(Math.round(Double.parseDouble(userData.get(0).getScore().trim())));

                } catch (Exception d) {
                    finalScore = "0";
                }

                score.setText("  " + finalScore);


                // Both the score and its label open the top users list.
                score_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainActivity.this, TopUsersListActivity.class));
                    }
                });

                score.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainActivity.this, TopUsersListActivity.class));
                    }
                });

                userScoreImageColorName = userData.get(0).getScore_img_color();
                switch (userScoreImageColorName) {

                    case "Diamond":
                        scoreImg.setImageResource(R.drawable.diamond_score);

                        break;
                    case "Golden":
                        scoreImg.setImageResource(R.drawable.golden_score);

                        break;
                    case "Platinum":
                        scoreImg.setImageResource(R.drawable.platinum_score);
                        break;
                    case "Green":
                        scoreImg.setImageResource(R.drawable.green_score);
                        break;
                    case "Silver":
                        scoreImg.setImageResource(R.drawable.silver_score);
                        break;

                    default:
                        scoreImg.setImageResource(R.drawable.green_score);
                        break;
                }
            } catch (Exception u) {

            }


        }
        // Runs on every header build, so the badge and its click listeners are set for every role,
        // not only role 6.
        getNotifications();
        try {
            if (CustomParam.school == CustomParam.SCHOOL.MOE){
                navigationView.getMenu().findItem(R.id.interactive_box).setVisible(true);

            }
        } catch (Exception o) {


        }

    }

    /**
     * Sets up the session stores, drawer toggle, role menu, database and Cllang value used
     * everywhere else; runs once from onCreate before any request is made. The chat store is
     * emptied on every launch. Each role id gets its own menu resource, and a role not listed
     * keeps the menu from the layout. The item and header listeners are attached only after the
     * menu has been chosen.
     */
    public void Declare() {
        chating = new SessionManager(MainActivity.this, "CH");
        chating.deleteSession();

        otherUsers = new SessionManager(MainActivity.this, "OTHERUSERS");

        father = new SessionManager(MainActivity.this, "Father");


        schooldIdChat = new SessionManager(MainActivity.this, "SCHOOLID");


        schooldIdx = new SessionManager(MainActivity.this, "SID");


        // Links the toolbar's drawer icon to the drawer; syncState sets the icon to match whether
        // the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        String userType = otherUsers.getSessionByKey("users");
        sessionNoDisc = new SessionManager(MainActivity.this, "NODISC");
        sId = new SessionManager(MainActivity.this, "SID");
        // Parent view takes precedence over the stored role; the TIS build uses its own parent
        // menu.
        if (isParentView()) {
            if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.parent_menu_tis);
            } else {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.parent_menu);
            }
        } else if (userType.equals("2")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list);
        } else if (userType.equals("4")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e);
        } else if (userType.equals("5")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
        } else if (userType.equals("7")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);

        } else if (userType.equals("8")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_manager);
            if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                navigationView.getMenu().findItem(R.id.t_moniter).setVisible(false);
            }
        } else if (userType.equals("9")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);

        } else if (userType.equals("10")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);

        } else if (userType.equals("11")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_super);
            if (CustomParam.school != CustomParam.SCHOOL.MOE) {
                navigationView.getMenu().findItem(R.id.teacher_list).setVisible(false);
            }

        } else if (userType.equals("12")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);

        } else if (userType.equals("13")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_without_calendar);

        } else if (userType.equals("14")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);

        } else if (userType.equals("15")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);

        } else if (userType.equals("21")) {
            navigationView.getMenu().clear();
            // Role 21 is mapped only here; getStatus has no branch for it, so its menu is never
            // swapped.
            navigationView.inflateMenu(R.menu.testdriver_menu);

        } else if (userType.equals("6")) {
            navigationView.getMenu().clear();
            if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                navigationView.inflateMenu(R.menu.new_main_drawer_without_disc);
            } else {
                navigationView.inflateMenu(R.menu.new_main_drawer);
            }
        }


        // The listener belongs to the view, not to the menu, so it keeps working after getStatus
        // inflates another menu.
        navigationView.setNavigationItemSelectedListener(this);
        listenerHeader();

        // DB and userData are set up here, which is why init and the role-6 startup in onCreate,
        // both reading userData, have to follow Declare.
        DB = new DBHelper(MainActivity.this);
        userData = DB.getUserLogined();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
        }
        auth = new SessionManager(MainActivity.this, "Auth");
        cooke = new SessionManager(MainActivity.this, "Cooke");


        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than english maps to ara. Example: french still sends Cllang
        // ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";

        }


        userArrayList = DB.getUserLogined();
        try {
            if (CustomParam.school == CustomParam.SCHOOL.MOE){
                navigationView.getMenu().findItem(R.id.interactive_box).setVisible(true);

            }
        } catch (Exception o) {


        }
    }

    /**
     * Makes the header open ProfileFragment. Calling this again replaces the listener with an
     * equivalent one, so the repeated calls from managePervilges have no further effect.
     */
    private void listenerHeader() {
        layoutHeader.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                MainActivity.this.loadFragments(new ProfileFragment());
            }
        });
    }

    /**
     * Back first closes an open drawer. Otherwise the default handling runs and the home screen is
     * launched.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            Intent home_intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            home_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home_intent);

        }

    }

    /**
     * Handles drawer taps. The drawer closes at once and the chosen action runs 200 ms later on
     * the main thread, letting the close animation start before a fragment replace or activity
     * launch. Fragment items replace the content area, others start activities, and logout asks
     * for confirmation first. Returning true marks the tapped item as selected.
     */
    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(final MenuItem item) {
        try {
            if (CustomParam.school == CustomParam.SCHOOL.MOE){
                navigationView.getMenu().findItem(R.id.interactive_box).setVisible(true);

            }
        } catch (Exception o) {


        }

        // Handle navigation view item clicks here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int id = item.getItemId();


                switch (id) {
                    case R.id.home:
                        MainActivity.this.loadFragments(new NewHomeFragment());
                        break;
                    case R.id.c_e_a:
                        MainActivity.this.loadFragments(new TeacherCourses());

                        break;
                    case R.id.mcard:
                        if (!roleId.equals("6") && !isParentView()) {
                            MainActivity.this.loadFragments(new UsersCard());

                        } else {
                            MainActivity.this.loadFragments(new UsersCard());

                        }

                        break;

                    case R.id.interactive_box:
                        // Needs uID, which managePervilges or getNotifications set earlier in the
                        // session.
                        sendRequest();
                        break;


                    case R.id.calendar_nav:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CalendarActivity.class));

                        break;
                    case R.id.wekly:
                        MainActivity.this.loadFragments(new WeeklyStudyPlan());
                        break;
                    case R.id.assessments:
                        MainActivity.this.loadFragments(new Assessments());
                        break;
                    case R.id.eport:
                        MainActivity.this.loadFragments(new EPortfolio());
                        break;
                    case R.id.discboards:
                        MainActivity.this.loadFragments(new DiscussionFragment());
                        break;
                    case R.id.attandance:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, AttendanceActivity.class));

                        break;

                    case R.id.support_nav:
                        MainActivity.this.loadFragments(new TicketingSystem());
                        break;

                    case R.id.classroomvisitor:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, ClassroomVisits.class));
                        break;

                    case R.id.chat_nav:
                        MainActivity.this.loadFragments(new ChatUsersList());

                        break;
                    case R.id.call_child:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CallChildrenActivity.class));
                        break;
                    case R.id.grades:
                        MainActivity.this.loadFragments(new GradeFragment());

                        break;

                    case R.id.annouce_nav:
                        MainActivity.this.loadFragments(new Announcements());
                        break;

                    case R.id.schedule:
                        MainActivity.this.loadFragments(new StudentSchedule());
                        break;
                    case R.id.expenses:
                        MainActivity.this.loadFragments(new ExpensesFragment());
                        break;

                    case R.id.calendar_parent_nav:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CalendarParentActivity.class));

                        break;

                    case R.id.user_sting:
                        MainActivity.this.loadFragments(new UserSettings());

                        break;


                    case R.id.switch_user:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, SwitchUserAcivity.class));

                        break;


                    case R.id.assignments:
                        MainActivity.this.loadFragments(new Homeworks());
                        break;
                    case R.id.behavior_na:
                        MainActivity.this.loadFragments(new BehaviorFragment());
                        break;
                    case R.id.vcr_modle:
                        // Roles 8 and 11 get the upcoming sessions list; every other role gets
                        // VCRFragmentV.
                        if (roleId.equalsIgnoreCase("8") || roleId.equalsIgnoreCase("11")) {
                            MainActivity.this.loadFragments(new UpComingVCR());

                        } else {
                            MainActivity.this.loadFragments(new VCRFragmentV());

                        }
                        break;
                    case R.id.logout:
                        MainActivity.this.showLogoutDialog();
                        break;
                    case R.id.w3w:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, W3WMapsActivity.class));

                        break;

                    case R.id.survey_modle:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, SurveySuper.class));


                        break;
                    case R.id.sp:
                        // Any exception while launching the other app or its store page is
                        // swallowed.
                        try {
                            openApp();
                        } catch (Exception d) {


                        }

                        break;
                    case R.id.brwose_content:
                        MainActivity.this.loadFragments(new TeacherCourses());

                        break;
                    case R.id.exames:
                        MainActivity.this.loadFragments(new Exam());

                        break;
                    case R.id.coursematerials:
                        MainActivity.this.loadFragments(new CourseMaterial());

                        break;
                    case R.id.absences:
                        MainActivity.this.loadFragments(new Absences());

                        break;
                    case R.id.mailboxes:
                        // The ordinary mailbox clears the FatherRep store, while the parent
                        // mailbox below writes fathe=isfath into it and builds MailBox with
                        // father. The store therefore reflects which of the two was opened last.
                        MainActivity.this.loadFragments(new MailBox());
                        new SessionManager(MainActivity.this, "FatherRep").deleteSession();
                        break;
                    case R.id.parentmailboxes:
                        MainActivity.this.loadFragments(MailBox.newInstance("father"));
                        new SessionManager(MainActivity.this, "FatherRep").createSession("fathe", "isfath");
                        break;

                    case R.id.map_nav:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MapsActivity.class));
                        break;
                    case R.id.videolectures:
                        MainActivity.this.loadFragments(new Videos());

                        break;

                    case R.id.reportcards:
                        MainActivity.this.loadFragments(new ReportCard());

                        break;

                    case R.id.teacher_list:
                        MainActivity.this.loadFragments(new TeacherListFragement());

                        break;
                    case R.id.t_moniter:

                        MainActivity.this.startActivity(new Intent(MainActivity.this, TeacherActivityMoniter.class));

                        break;

                    default:
                        break;

                }


                // child has no case in the switch; it acts only in parent view, opening
                // ParentActivity with back=exit.
                if (isParentView()) {
                    if (id == R.id.child) {
                        startActivity(new Intent(MainActivity.this, ParentActivity.class).putExtra("back", "exit"));
                    }
                }

            }
        }, 200);


        drawer.closeDrawer(GravityCompat.START);
        return true;

    }


    /**
     * Posts the user id to the sema_noor_count endpoint, then opens a fixed external page in a
     * browser whether the post succeeds or fails. Offline, nothing happens.
     */
    private void sendRequest() {
        Connection con = new Connection(this);
        if (con.isOnline()) {
            String baseUrl = "";
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                baseUrl = mainURLAndAccessToken.getSessionByKey("url");
            } else {
                baseUrl = "https://api.school-portal.example/";
            }
            String interactiveBoxUrl = "";
            if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                interactiveBoxUrl = baseUrl + "/users/sema_noor_count?" + mainURLAndAccessToken.getSessionByKey("acc");
            } else {
                interactiveBoxUrl = baseUrl + "/users/sema_noor_count?" + "access_token=ACCESS_TOKEN_PLACEHOLDER";
            }

            StringRequest request = new StringRequest(Request.Method.POST, interactiveBoxUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://share.semanoor.com/?sId=cjujmxzfweoxg0a19218gn921"));
                    startActivity(intent);

                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://share.semanoor.com/?sId=cjujmxzfweoxg0a19218gn921"));
                    startActivity(intent);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", uID);
                    Log.e("params ", params.toString());

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    return headers;
                }
            };


            AppController.getInstance().addToRequestQueue(request);


        }
    }

    /**
     * Launches the installed companion app by package name. When it is not installed, a toast is
     * shown and its store listing opens through an ACTION_VIEW link.
     */
    private void openApp() {
        String appName = "com.classera.successpartner";
        if (isAppInstalled(this, appName)) {
            startActivity(getPackageManager().getLaunchIntentForPackage(appName));

        } else {
            Toast.makeText(MainActivity.this, "App not installed, Please download Inspire App from goolg play.", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.classera.successpartner"));
            startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    public static boolean isAppInstalled(Activity activity, String appName) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Asks for logout confirmation in a dialog that neither Back nor a tap outside can dismiss. On
     * confirm, the logout endpoint is called, and the local data is wiped and the splash screen
     * started whether the server call succeeds or fails, so the user is always signed out locally.
     * Cancel just closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

        alertDialogBuilder
                .setMessage(getResources().getString(R.string.aus))
                .setTitle(getResources().getString(R.string.lg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.oki),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                StringRequest logoutRequest;

                                String baseUrl = "";
                                if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                                    baseUrl = mainURLAndAccessToken.getSessionByKey("url");
                                } else {
                                    baseUrl = "https://api.school-portal.example/";
                                }
                                String logoutUrl;
                                if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                                    logoutUrl = baseUrl + "/Users/logout/?" + mainURLAndAccessToken.getSessionByKey("acc");
                                } else {
                                    logoutUrl = baseUrl + "/Users/logout/?" + "access_token=ACCESS_TOKEN_PLACEHOLDER";
                                }

                                logoutRequest = new StringRequest(Request.Method.POST, logoutUrl, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        // FLAG_ACTIVITY_NEW_TASK with CLEAR_TASK drops this
                                        // activity and everything else in the task, so Back cannot
                                        // return to the signed-in screens.
                                        DB.deleteAllData();
                                        CasheUtil.deleteCache(MainActivity.this);
                                        new CasheUtil().clearApplicationData(MainActivity.this);
                                        startActivity(new Intent(MainActivity.this, SplashScreen.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        // MOE builds also open the single sign-on logout page in a
                                        // browser.
                                        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://sso-logout.example/request.php?logout=1")));

                                        }

                                    }


                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        // Same wipe and restart as on success, so a server failure
                                        // does not keep the user signed in.
                                        DB.deleteAllData();
                                        CasheUtil.deleteCache(MainActivity.this);
                                        new CasheUtil().clearApplicationData(MainActivity.this);
                                        startActivity(new Intent(MainActivity.this, SplashScreen.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://sso-logout.example/request.php?logout=1")));

                                        }

                                    }
                                }) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        // The token goes both as a form field here and as a header
                                        // below, along with this device's id.
                                        params.put("Authtoken", auth.getSessionByKey("auth"));
                                        params.put("device_id",
                                                UserInformation.getUniqueDeviceID(MainActivity.this));
                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() {

                                        Map<String, String> headers = new HashMap<>();
                                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                                        headers.put("Cllang", lang);
                                        return headers;
                                    }
                                };
                                AppController.getInstance().addToRequestQueue(logoutRequest);


                            }
                        })
                .setNegativeButton(getResources().getString(R.string.ignor),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returns the screen name stored under f in the whereiamnow store; loadCheck recognises exam
     * and homework.
     */
    public String lastFragmentIWasIn() {
        SessionManager lastfragment = new SessionManager(MainActivity.this, "whereiamnow");
        return lastfragment.getSessionByKey("f");
    }

    /**
     * True only when the ParentView store's ParentId equals 3; any other stored value means a
     * non-parent view.
     */
    public boolean isParentView() {
        SessionManager sessionManagercheck = new SessionManager(MainActivity.this, "ParentView");
        if (sessionManagercheck.getSessionByKey("ParentId").equals("3")) {

            return true;
        }
        return false;
    }


}
