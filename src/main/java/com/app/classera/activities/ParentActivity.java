/*
 * Shows the signed-in parent's children in a swipe-to-refresh list. onCreate binds views, installs
 * a new default cookie handler and runs declare, which sets up the database, auth session,
 * language code and refresh listener, and then fetches the list. Online, a GET to parent_get_child
 * is parsed and the list is rebuilt from the database. Offline, the list comes straight from
 * stored children. The options menu offers a logout that posts to the server and then wipes local
 * data and restarts at SplashScreen.
 */
package com.app.classera.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.ParentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.CasheUtil;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.UserInformation;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Shows the children read from the database by showChildren.
     */
    @Bind(R.id.parent_child_list)
    ListView parentChildList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    /**
     * Shown in place of the list when a reply yields no usable children.
     */
    @Bind(R.id.nochild)
    TextView noChild;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Source of the displayed children and of the offline fallback; it is cleared on logout and on
     * a "logout" parse result.
     */
    private DBHelper DB;
    private ArrayList<Childs> childData;
    private ArrayList<User> user;
    private ParentAdapter adapter;
    private String language, lang;

    private SessionManager auth;
    private SessionManager cooke, mainURLAndAccessToken;

    private boolean isReceiverRegistered;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parent_child);
        ButterKnife.bind(this);

        // Must exist before getChildrenList, which builds its URL from this session's "url" and
        // "acc" keys.
        mainURLAndAccessToken = new SessionManager(ParentActivity.this, "URLANDACCESS");
        // Replaces the process-wide java.net cookie handler with a fresh in-memory CookieManager,
        // so cookies it held before are not reused.
        CookieHandler.setDefault( new CookieManager() );
        // declare runs before the fetch because the request and its listeners use DB, auth, lang
        // and refresh.
        declare();
        getChildrenList();
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(this, "Parent activity", null /* class override */);
        }catch (Exception e){

        }

    }

    //get parent childrens
    private void getChildrenList() {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            LoadDialogHelper helper = new LoadDialogHelper(this);
            helper.loadDialog();
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                    mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/users/parent_get_child/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&user_id="+
                            new SessionManager(this,"userId").getSessionByKey("uId"),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("CHILD => " , response);
                            DB.deleteChildData(); // only on an answer, so a failed request keeps the stored children
                            Parser parser = new Parser(ParentActivity.this);
                            String result = parser.getChildList(response);
                            // Three outcomes: "DONE" shows the list, "logout" ends the session,
                            // and anything else shows the no-children text.
                            if (result.equals("DONE")) {
                                showChildren();
                                refresh.setRefreshing(false);
                                LoadDialogHelper helper = new LoadDialogHelper(ParentActivity.this);
                                helper.stopLoad();
                            }

                           else if (result.equals("logout")) {
                                DB.deleteAllData();
                                Intent startIntent = new Intent(ParentActivity.this, SplashScreen.class);
                                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(startIntent);
                                new ShowToastMessage(ParentActivity.this, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                                LoadDialogHelper helper = new LoadDialogHelper(ParentActivity.this);
                                helper.stopLoad();
                            }
                            else{
                                // Hiding the list keeps an earlier list from staying visible under
                                // the no-children text.
                                LoadDialogHelper helper = new LoadDialogHelper(ParentActivity.this);
                                helper.stopLoad();
                                refresh.setRefreshing(false);
                                noChild.setVisibility(View.VISIBLE);
                                parentChildList.setVisibility(View.GONE);

                            }

                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            LoadDialogHelper helper = new LoadDialogHelper(ParentActivity.this);
                            helper.stopLoad();
                            refresh.setRefreshing(false);
                            new ShowToastMessage(ParentActivity.this, getResources().getString(R.string.ndf));
                            ShowToastMessage.showToast();
                        }
                    }) {
                // Reads the token from the "Auth" session each time the request is sent.
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    return headers;
                }

            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            // Offline path: no loading dialog is opened. Stored children are shown if any exist,
            // with a working-offline toast; otherwise only the connection toast appears.
            refresh.setRefreshing(false);
            childData = DB.getChilds();
            if (childData.size() != 0) {
                showChildren();
                new ShowToastMessage(ParentActivity.this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(ParentActivity.this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * Reads the children from the database on each call. When there are none it changes nothing,
     * so the current visibility stays as it is.
     */
    private void showChildren() {
        childData = DB.getChilds();
        Log.e("SIZEW OF CH" , "" + childData.size());
        if (!childData.isEmpty()) {
            noChild.setVisibility(View.GONE); // shown again after an earlier empty answer
            parentChildList.setVisibility(View.VISIBLE);
            adapter = new ParentAdapter(ParentActivity.this, "activity");
            adapter.notifyDataSetChanged();
            parentChildList.setAdapter(adapter);
        }
    }

    /**
     * Builds a confirm dialog that back or an outside tap cannot dismiss. Confirming sends the
     * logout request, and declining just closes the dialog. Local data is wiped only when the
     * server answers, so a network error leaves the user signed in here.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder
                .setMessage(getResources().getString(R.string.aus))
                .setTitle(getResources().getString(R.string.lg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.oki),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // POST, so Volley sends the getParams map as the form body along
                                // with the headers below.
                                StringRequest strReq = new StringRequest(Request.Method.POST,
                                        ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                        mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Users/logout/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),
                                        new Response.Listener<String>() {

                                            @Override
                                            public void onResponse(String response) {
                                                    // Clears the database, cache and app data before
                                                    // restarting at SplashScreen with a cleared task, so
                                                    // no screen of this session can be returned to.
                                                    DB.deleteAllData();
                                                    CasheUtil.deleteCache(ParentActivity.this);
                                                    new CasheUtil().clearApplicationData(ParentActivity.this);
                                                    Intent startIntent = new Intent(ParentActivity.this, SplashScreen.class);
                                                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(startIntent);


                                            }
                                        },

                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                            }
                                        }) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        // The token is sent both as a form field and as a header,
                                        // together with this device's id.
                                        params.put("Authtoken", auth.getSessionByKey("auth"));
                                        params.put("device_id", UserInformation.getUniqueDeviceID(ParentActivity.this));
                                        return params;
                                    }

                                    /**
                                     * Passing some request headers
                                     * */
                                    @Override
                                    public Map<String, String> getHeaders() {
                                        HashMap<String, String> headers = new HashMap<String, String>();
                                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                                        headers.put("Cllang", lang);
                                        return headers;
                                    }
                                };
                                AppController.getInstance().addToRequestQueue(strReq);

                            }
                        }).setNegativeButton(getResources().getString(R.string.ignor),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.par_m, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the logout item is handled here; other items go to the base class.
        if (id == R.id.action_logg) {
            showLogoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes this activity. The extra check only matters when "back"
        // is "exit", and a missing extra makes getStringExtra return null, whose exception the
        // empty catch swallows.
        super.onBackPressed();
        try{
            if(getIntent().getStringExtra("back").equalsIgnoreCase("exit")){
                finish();
            }
        }catch (Exception e ){}

    }

    private void declare() {
        // Uses the shared custom action bar layout and sets the child-list title.
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        getSupportActionBar().setTitle(getResources().getString(R.string.clist));

        refresh.setOnRefreshListener(this);
        DB = new DBHelper(ParentActivity.this);
        user = DB.getUserLogined();

        auth = new SessionManager(this, "Auth");

        //Get device language (eng or ara)
        language = DeviceLanguage.getDeviceLanguage();

        // Any device language other than "english" maps to "ara", sent as Cllang.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(ParentActivity.this, "Cooke");


    }

    /**
     * A swipe re-runs the full fetch, including its offline fallback.
     */
    @Override
    public void onRefresh() {

        getChildrenList();

    }


}
