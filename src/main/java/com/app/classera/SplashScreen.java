/*
 * Launcher activity that checks the installed app version with the server, then opens a login,
 * parent or main screen after a fixed delay. onCreate sets a full-screen layout with a transparent
 * status bar and calls forceUpdate. When online, forceUpdate posts the package name and version
 * name to a version-check endpoint: a success reply, most errors and an offline device all lead to
 * next(), while a 400 reply with msg, force and store fields shows an update dialog. next() writes
 * server settings to a session store, reads signed-in users from the local database through
 * openDataBase and getUserLoginedData, and picks a target from whether a user exists and whether
 * parent view is on. runSplash waits on a background thread, starts the chosen activity and
 * finishes the splash.
 */
package com.app.classera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.activities.HussanSignInActivity;
import com.app.classera.activities.LoginActivity;
import com.app.classera.activities.MOELoginActivity;
import com.app.classera.activities.ParentActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
this activity : is the first screen to the student, using to:
 1) open the main activity.
 2) open the login activity.
 3) open the parent view activity.
 */

public class SplashScreen extends Activity {
    //the main variable
    private DBHelper DB;
    /**
     * Session store named "URLANDACCESS", created in next() and filled with the base URL, the
     * access token and two zone settings before routing.
     */
    SessionManager mainURLAndAccessToken;
    // for database
    private ArrayList<User> userLogined;

    // wait 3 seconds to open the next view
    private final int WAITE_TIME = 3000;

    // the first method with onCreate cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added; moving it later throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decor = getWindow().getDecorView();

        // Lets the layout draw under the status bar with stable insets, which pairs with the
        // transparent status bar set below on API 21 and up, where setStatusBarColor exists.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // show the splash screen
        //check the language that we need
        if (DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english")){
            // Both branches load the same layout, so the language check does not change what is
            // shown.
            setContentView(R.layout.activity_splash_screen);
        }else {
            setContentView(R.layout.activity_splash_screen);
        }
        // first of all, make some validation after that the user can see some thing in the screen
        forceUpdate();

    }
    /**
     * Filled by forceUpdate from the package info; if the lookup fails, both stay null and go into
     * the URL as the text "null".
     */
    String packageName, version;
    private void forceUpdate(){
        Connection connection = new Connection(SplashScreen.this);
        if(connection.isOnline()) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                 packageName = pInfo.packageName;
                 version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Access token, package name and version name all travel in the query string of a POST
            // with no body. The host is a literal here, separate from BuildConfig.MAIN_URL, which
            // next() stores later.
            String URL = "https://api.school-app.example/" + "/users/check_app_version" + "?" + BuildConfig.ACCESS_TOKEN + "&app_id=" + packageName + "&version=" + version;

            // Any successful reply goes to next() without reading the body, so only the error path
            // can show an update dialog.
            StringRequest request = new StringRequest(StringRequest.Method.POST, URL,
                    s -> next()
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // When the failure has no HTTP response, for example a timeout,
                        // networkResponse is null, this line throws, and the outer catch calls
                        // next().
                        if (error.networkResponse.data != null) {


                            try {
                                // Decodes the body as UTF-8; the status code is turned into text
                                // so it can be compared with "400" below.
                                String res = new String(error.networkResponse.data, "UTF-8");
                                String statusCode = String.valueOf(error.networkResponse.statusCode);
                                Log.d("error", statusCode);

                                // Only a 400 reply is read as a version-check answer; any other
                                // status moves on. A missing msg, force or store key throws
                                // JSONException, and the catch below continues with next().
                                if (statusCode.equalsIgnoreCase("400")) {
                                    JSONObject jsonObject = new JSONObject(res);
                                    String msg = jsonObject.getString("msg");
                                    String force = jsonObject.getString("force");
                                    String store = jsonObject.getString("store");
                                    // force is compared as text: only "false", in any case, gives
                                    // the optional dialog with a Later button, and any other
                                    // value, such as "0" or "no", is treated as forced.
                                    if (force.equalsIgnoreCase("false")){
                                        // Not cancelable, so back or a touch outside cannot
                                        // dismiss it. Update opens the store link with
                                        // ACTION_VIEW, and Later calls next() and then closes the
                                        // dialog.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                                        builder.setMessage(msg)
                                                .setCancelable(false)
                                                .setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id)
                                                    {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
                                                    }
                                                })
                                                .setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        next();
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                        // The buttons can be looked up only after show(), so the
                                        // coloring comes after it; if anything fails here, the
                                        // catch retries the positive button alone.
                                        try {
                                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SplashScreen.this, R.color.colorPrimary));
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SplashScreen.this, R.color.colorPrimary));
                                        }catch (Exception e){
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SplashScreen.this, R.color.colorPrimary));
                                        }
                                    }else {
                                        // Forced case: there is only an Update button and no
                                        // cancel, so this dialog offers no path to next() and the
                                        // app does not move past the splash.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                                        builder.setMessage(msg)
                                                .setCancelable(false)
                                                .setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id)
                                                    {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
                                                    }
                                                });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                        try {
                                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SplashScreen.this, R.color.colorPrimary));
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SplashScreen.this, R.color.colorPrimary));
                                        }catch (Exception e){
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SplashScreen.this, R.color.colorPrimary));
                                        }
                                    }

                                } else {
                                    next();
                                }

                            } catch (Exception e) {
                                // Any other failure inside, such as a body that is not JSON, also
                                // continues the start from here.
                                next();
                            }
                        } else {
                            next();
                        }
                    }catch (Exception e){
                        next();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Returns an empty map, so Volley sends no extra headers and the token travels
                    // only in the URL.
                    return new HashMap<>();
                }
            };
            // Queued on the shared app-wide queue, and Volley delivers the listeners later on the
            // main thread, so onCreate returns before any dialog or navigation happens.
            AppController.getInstance().addToRequestQueue(request);
        }else {
            // Offline, the version check is skipped: a toast says so and the start moves on.
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
            next();
        }
    }

    /**
     * Reached from each way out of forceUpdate: a success reply, Later, an error or offline. It
     * stores connection settings, loads signed-in users and then chooses the next screen by name.
     */
    private void next() {
        try {
            // Each createSession call writes one key. An exception here is ignored, so later keys
            // may stay unwritten while routing still goes ahead.
            mainURLAndAccessToken = new SessionManager(SplashScreen.this, "URLANDACCESS");
            mainURLAndAccessToken.createSession("url", BuildConfig.MAIN_URL);
            mainURLAndAccessToken.createSession("zone_socket_source", "me");
            mainURLAndAccessToken.createSession("zone_web_url", "v9.school-app.example");
            mainURLAndAccessToken.createSession("acc", BuildConfig.ACCESS_TOKEN);
        }catch (Exception ignore){}
        // this method to open data base, and get the user login data
        openDataBase();
        // Order matters here: openDataBase must set DB before getUserLoginedData reads through it.
        getUserLoginedData();
        // check if userLogin is empty, run the next screen, or check if the parent active, or not:)
        try {
            // If the database read threw, userLogined is still null, isEmpty throws, and the catch
            // below opens login. With one or more users, the "ParentView" session chooses between
            // the parent and main screens.
            if (userLogined.isEmpty()) {

                // no user is login :) submit the login activity
                runSplash(getString(R.string.login));
            } else {
                //some one is login, check if the parent view is on:
                // call the user session
                SessionManager sessionManager = new SessionManager(this, "ParentView");
                if (sessionManager.isParentView()) {
                    //parent view is on:
                    runSplash(getString(R.string.parent));
                } else {
                    //some one is login but and parent view is off, submit the main activity
                    runSplash(getString(R.string.main));
                }
            }
        } catch (Exception e) {
            runSplash(getString(R.string.login));
        }
        // Reports the splash as the current screen to Firebase Analytics. Failures are ignored so
        // they cannot block routing, which has already begun in runSplash.
        try {
            // Obtain the FirebaseAnalytics instance.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(SplashScreen.this,"SpalshScreen" ,null);
        }catch (Exception ignore){}
    }

    // a methods to opan diffrent activity
    private void runSplash(final String splash) {

        // wait, then open the next screen
        Thread waitThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks this background thread, not the UI thread, for WAITE_TIME (3000 ms)
                    // before the next screen starts.
                    sleep(WAITE_TIME);
                    // splash is matched against literals, so the login, main and parent string
                    // resources must hold exactly "LoginActivity", "MainActivity" and "Parent". A
                    // value that matches none starts nothing, and finally still closes the splash.
                    switch (splash) {
                        case "MainActivity":
                            // NEW_TASK with CLEAR_TASK empties the current task, so pressing back
                            // on the new screen does not return here.
                            startActivity(new Intent(SplashScreen.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                            exitFromSplash();
                            break;
                        case "LoginActivity":
                            // The build's school setting picks one of two school-specific sign-in
                            // screens, or the default LoginActivity.
                            if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN){
                                startActivity(new Intent(SplashScreen.this, HussanSignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }else if (CustomParam.school == CustomParam.SCHOOL.MOE){
                                startActivity(new Intent(SplashScreen.this, MOELoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            } else {
                                startActivity(new Intent(SplashScreen.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                            exitFromSplash();
                            break;
                        // Unlike the other cases this one does not call exitFromSplash, but the
                        // finally block finishes the activity anyway.
                        case "Parent":
                            startActivity(new Intent(SplashScreen.this, ParentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every outcome, including an interrupted sleep or a failed start, so
                    // the splash closes once the wait ends.
                    finish();
                }
            }
        };
        waitThread.start();
    }


    // get the user login info from the database
    private void getUserLoginedData() {
        // On failure userLogined keeps its previous value, which is null on a first run, and only
        // a debug log is written.
        try {
            // get all the user id who in the device
            userLogined = DB.getUserLogined();
        } catch (Exception e) {
            Log.d(getString(R.string.db), getString(R.string.dbget));
        }
    }

    // open the local database
    private void openDataBase() {
        // make an object from DBhelper
        DB = new DBHelper(this);
        try {
            // createDataBase failures are logged and swallowed. DB is still assigned, so
            // getUserLoginedData runs and may fail in turn.
            DB.createDataBase();
        } catch (Exception e) {
            Log.e(getString(R.string.db), getString(R.string.dbopen));
        }
    }

    // close the splash screen
    public void exitFromSplash() {
        // Called from the wait thread, and the finally block in runSplash calls finish() again
        // right after.
        finish();
    }
}
