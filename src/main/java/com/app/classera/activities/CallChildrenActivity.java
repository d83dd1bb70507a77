/*
 * Shows the signed-in user's children in a list and lets the user call a child out, cancel that
 * call or confirm an arrival, through POST requests queued with Volley. The list comes from one of
 * two endpoints chosen by roleId, is stored through DB, and is redrawn from DB by showChildren;
 * when offline, the stored copy is shown. Tapping a row branches on the child's level: levels "1",
 * "3" and "0" open the overlay panel (secLayout) whose button posts change_call_status, while any
 * other level first fetches the school's what3words address, turns it into coordinates, and needs
 * location permission and a device position within 5000 m before requestTheCall posts the call.
 * callPosition, requestId, adapterview, latx and lngx carry the tapped row across these
 * asynchronous steps and the permission callback, and EventBus events received while the activity
 * is started hide the panel and reload the list.
 */
package com.app.classera.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.CallChildAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.GPSTracker;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe-refresh listener itself; declare() registers this instance on the refresh
 * layout.
 */
public class CallChildrenActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tapped list view, saved on each tap so onRequestPermissionsResult can pass it to
     * CheckTheLatAndLong after the permission dialog returns.
     */
    AdapterView<?> adapterview;
    /**
     * Call id sent as "id" by the default cancel request; requestTheCall first sets it from the
     * row's getScore(), and the call_child answer may replace it with its own requestId.
     */
    String requestId;
    /**
     * School coordinates from the what3words answer, kept as fields because the permission
     * callback re-runs the area check with them.
     */
    double lngx, latx;

    /**
     * Request code matched in onRequestPermissionsResult to recognise the location permission
     * request.
     */
    private static final int REQUEST_LOCATION =2;


    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate and
     * stay null before that call.
     */
    @Bind(R.id.parent_child_list)
    ListView parentChildList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @Bind(R.id.nochild)
    TextView noChild;
    /**
     * mainLayout holds the list and secLayout the call panel; every branch shows one and hides the
     * other by swapping VISIBLE and INVISIBLE.
     */
    @Bind(R.id.main_laout)
    RelativeLayout mainLayout;
    @Bind(R.id.sec_laout)
    RelativeLayout secLayout;
    @Bind(R.id.cancl_call_label)
    TextView cancl_call_label;
    /**
     * The panel's single button; its click listener is replaced on each tap, and requestTheCall
     * puts cancelDefault back.
     */
    @Bind(R.id.cancl_call_btn)
    Button cancl_call_btn;

    @Bind(R.id.call_u_img)
    CircleImageView call_u_img;
    /**
     * Minimize control on the panel; its listener is set only after a call_child answer arrives.
     */
    @Bind(R.id.min_call)
    ImageView min_call;

    /**
     * Name and call-icon views of the last row passed to requestTheCall, taken from that row's
     * tags; cancel answers and the min_call handler write to them.
     */
    TextView name;
    ImageView icon;
    /**
     * Index into childData of the child whose call the panel shows; it is set by requestTheCall
     * and before a permission request.
     */
    private int callPosition;
    /**
     * The listener created in onCreate, kept so requestTheCall can reinstall it over listeners set
     * by earlier taps.
     */
    private View.OnClickListener cancelDefault;

    private DBHelper DB;
    /**
     * Children as last read from DB by showChildren or by the offline path of getChildrenList;
     * list positions index into it.
     */
    private ArrayList<Childs> childData;
    private ArrayList<User> user;
    /**
     * Each SessionManager is opened by name in declare() or onCreate; auth, sId and
     * mainURLAndAccessToken supply the request headers, the base URL and the access token.
     */
    private SessionManager auth, mainURLAndAccessToken, cooke, sId,schooldIdChat,otherUsers,chating;
    private CallChildAdapter adapter;
    /**
     * lang is "eng" or "ara", set in declare() and sent as the Cllang header; roleId picks the
     * endpoint in getChildrenList.
     */
    private String lang,roleId;
    /**
     * Ids of children called from this screen, added at index count by a call answer and removed
     * by a cancel answer.
     */
    private ArrayList<String> userList;
    private String language;
    /**
     * Next insert index into userList, raised after each successful add.
     */
    int count = 0;
    View contextView;


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view changes here are allowed;
     * events reach it only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HelloWorldEvent event) {

        Log.e("SHOW ", "SHOW b");
        secLayout.setVisibility(View.INVISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        getChildrenList();
    }
    private int coin = 0;

    /**
     * Same handling as the HelloWorldEvent handler, except that any exception from hiding the
     * panel or reloading is swallowed and the handler returns quietly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CHANGEEVENT event) {
        Log.e("SHOW ", "SHOW b");
        try {
            secLayout.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            getChildrenList();
        }catch (Exception e){

        }


    }

    /**
     * Event carrying status, uidz and requestId, all final and set once in the constructor.
     */
    public static class CHANGEEVENT {
        private final String status;
        private final String uidz;

        public String getUidz() {
            return uidz;
        }

        public String getRequestId() {
            return requestId;
        }

        private final String requestId;

        public CHANGEEVENT(String status, String uidz,String requestId) {
            this.status = status;
            this.uidz= uidz;
            this.requestId= requestId;
        }

        public String getStatus() {
            return status;
        }
    }
    /**
     * Event holding one final message string; receiving it hides the panel and reloads the list.
     */
    public static class HelloWorldEvent {
        private final String message;

        public HelloWorldEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }



    /**
     * The action bar's home button goes back like the system back key; other items fall through to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();


                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * finish() follows the default back handling, so back always ends this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }


    /**
     * Registration follows the started state: onStop unregisters, so non-sticky events posted
     * while the activity is stopped are not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Order matters here: ButterKnife.bind must come before declare(), which uses refresh, and
     * declare() must come before getChildrenList(), which reads roleId, auth, lang and DB.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.fragment_parent_child);
        ButterKnife.bind(this);

        // Must exist before getChildrenList builds its URL from the url and acc keys.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Installs a process-wide cookie store for java.net connections, replacing any earlier
        // default handler.
        CookieHandler.setDefault(new CookieManager());

        declare();
        AppController.getInstance().trackScreenView("Call Children  Activity");
        getChildrenList();
        contextView=findViewById(R.id.main_j);
        // One-element holder, so the anonymous listeners below can assign the current cancel
        // request and refer to it from its own answer.
        final StringRequest [] cCall = new StringRequest[1];
        // Default panel button handler: it cancels the call of the child at callPosition, the one
        // requestTheCall last set up, and hides the panel at once without waiting for the answer.
        cancl_call_btn.setOnClickListener(cancelDefault = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCall(childData.get(callPosition).getId());
                secLayout.setVisibility(View.INVISIBLE);
                mainLayout.setVisibility(View.VISIBLE);



            }

            // POSTs change_call_status for the given user id; when offline it only shows the
            // connection toast, while onClick has already hidden the panel.
            private void cancelCall(final String uid) {

                Connection connection = new Connection(CallChildrenActivity.this);
                if (connection.isOnline()) {


              cCall[0] =new StringRequest(Request.Method.POST,(CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") + "/Users/change_call_status/?" + (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            closeDialog();
                            Log.e("Response Cancel Call", response);

                            // Restores the row to its idle look: the req_child text with the first
                            // word of the name in bold, so "First Last" shows "First", and the
                            // ic_call icon.
                            name.setText(Html.fromHtml(getString(R.string.req_child)
                                    + " <b>" + childData.get(callPosition).getName().split(" ")[0] + "</b> "));
                            icon.setImageDrawable(ContextCompat.getDrawable(CallChildrenActivity.this, R.drawable.ic_call));
                            // List.remove(Object) drops only the first entry equal to this id
                            // string.
                            userList.remove(childData.get(callPosition).getId());
                            icon.clearAnimation();
                            // Cancels the request object that has just answered.
                            cCall[0].cancel();
                            // Reloads so the list shows the server's new state.
                            getChildrenList();





                        }


                    }, new Response.ErrorListener() {


                        // On failure only the dialog is closed; the row keeps its calling look and
                        // the list is not reloaded.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("xxx", "ERROR");
                            closeDialog();

                        }
                    }) {

                        // The status depends on the level of the child at callPosition: "1" or "3"
                        // send "4", and anything else, such as "0", sends "2"; "id" carries
                        // requestId.
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("user_id", uid);
                            if (childData.get(callPosition).getLevel().equalsIgnoreCase(("1")))
                                params.put("status", "4");
                            else if (childData.get(callPosition).getLevel().equalsIgnoreCase(("3")))
                                params.put("status", "4");
                            else
                                params.put("status", "2");
                            params.put("id", requestId);
                            Log.e("Cancel Params=>", params.toString());
                            return params;
                        }

                        // Same three headers as the other call requests: Authtoken from the Auth
                        // session, Cllang, and School-Token from the SID session.
                        @Override
                        public Map<String, String> getHeaders() {

                            Map<String, String> headers = new HashMap<>();

                            headers.put("Authtoken", auth.getSessionByKey("auth"));
                            headers.put("Cllang", lang);
                            headers.put("School-Token", sId.getSessionByKey("schoolId"));


                            return headers;
                        }


                    };

                    // Volley sends the request asynchronously and runs the listeners above on the
                    // main thread when it answers.
                    AppController.getInstance().addToRequestQueue(cCall[0]);

                } else {
                    Toast.makeText(CallChildrenActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
                }
        });
        // Each tap picks one of three flows by the tapped child's level: "3" and "1" open the
        // arrived panel, "0" opens the calling panel, and any other level starts the area check
        // that ends in requestTheCall.
        parentChildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Closes any loading dialog left by an earlier request before a new flow starts.
                closeDialog();
                // Kept for onRequestPermissionsResult, which runs outside this handler.
                adapterview = parent;

                // a child who left the school ("3") gets the same "arrived" listener as a dismissed one ("1")
                boolean left = childData.get(position).getLevel().equalsIgnoreCase("3");
                if (left || childData.get(position).getLevel().equalsIgnoreCase("1")) {
                    // Background and label text pick between the left and dismissed variants; the
                    // rest of the panel setup is shared.
                    secLayout.setBackgroundColor(Color.parseColor(left ? "#159588" : "#3d81f1"));
                    cancl_call_btn.setText(getString(R.string.arrived));
                    secLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.INVISIBLE);
                    cancl_call_label.setText(childData.get(position).getName() + " " + getString(left ? R.string.has_left_the_school : R.string.has_been_dis));
                    // Replaces the panel button's listener for this tap only; a later
                    // requestTheCall reinstates cancelDefault.
                    cancl_call_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelCall(position);

                            secLayout.setVisibility(View.INVISIBLE);
                            mainLayout.setVisibility(View.VISIBLE);


                        }

                        // Unlike the default cancel, this one reads the user id and call id from
                        // the tapped row itself, so it does not depend on callPosition or
                        // requestId.
                        private void cancelCall(final int position) {

                            Connection connection = new Connection(CallChildrenActivity.this);
                            if (connection.isOnline()) {


                                cCall[0] =new StringRequest(Request.Method.POST,(CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") + "/Users/change_call_status/?" + (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        closeDialog();
                                        // Any exception from these row updates is swallowed, so
                                        // the reload below still runs.
                                        try {
                                            Log.e("Response Cancel Call", response);

                                            name.setText(Html.fromHtml(getString(R.string.req_child)
                                                    + " <b>" + childData.get(callPosition).getName().split(" ")[0] + "</b> "));
                                            icon.setImageDrawable(ContextCompat.getDrawable(CallChildrenActivity.this, R.drawable.ic_call));
                                            userList.remove(childData.get(callPosition).getId());
                                            icon.clearAnimation();
                                            cCall[0].cancel();
                                        } catch (Exception ex) {
                                        }
                                        getChildrenList();


                                    }


                                }, new Response.ErrorListener() {


                                    // Unlike the default cancel, a failure here also reloads the
                                    // list.
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.d("xxx", "ERROR");
                                        closeDialog();

                                        getChildrenList();

                                    }
                                }) {

                                    // Status "4" goes out for levels "1" and "3", else "2"; "id"
                                    // is the row's getScore(), the same value requestTheCall uses
                                    // as requestId.
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("user_id", childData.get(position).getId());
                                        if (childData.get(position).getLevel().equalsIgnoreCase(("1")))
                                            params.put("status", "4");
                                        else if (childData.get(position).getLevel().equalsIgnoreCase(("3")))
                                            params.put("status", "4");
                                        else
                                            params.put("status", "2");
                                        params.put("id", childData.get(position).getScore());
                                        Log.e("Cancel Params=>", params.toString());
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

                                AppController.getInstance().addToRequestQueue(cCall[0]);

                            } else {
                                Toast.makeText(CallChildrenActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } else if (childData.get(position).getLevel().equalsIgnoreCase("0")) {

                    // Level "0" opens the panel in its calling form with a cancel_call button; no
                    // call request is sent on this path.
                    cancl_call_btn.setText(getString(R.string.cancel_call));
                    secLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.INVISIBLE);
                    secLayout.setBackgroundColor(Color.parseColor("#00bcd4"));
                    cancl_call_label.setText(getString(R.string.calling) + "... " + childData.get(position).getName());
                    // Same cancel request as in the arrived branch, sent for the tapped position.
                    cancl_call_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelCall(position);
                            secLayout.setVisibility(View.INVISIBLE);
                            mainLayout.setVisibility(View.VISIBLE);


                        }

                        private void cancelCall(final int position) {

                            Connection connection = new Connection(CallChildrenActivity.this);
                            if (connection.isOnline()) {


                                cCall[0] =new StringRequest(Request.Method.POST,(CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") + "/Users/change_call_status/?" + (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        closeDialog();
                                        try {
                                            Log.e("Response Cancel Call", response);

                                            name.setText(Html.fromHtml(getString(R.string.req_child)
                                                    + " <b>" + childData.get(callPosition).getName().split(" ")[0] + "</b> "));
                                            icon.setImageDrawable(ContextCompat.getDrawable(CallChildrenActivity.this, R.drawable.ic_call));
                                            userList.remove(childData.get(callPosition).getId());
                                            icon.clearAnimation();
                                            cCall[0].cancel();
                                        } catch (Exception ex) {
                                        }
                                        // The reload runs whether or not the row updates above
                                        // succeeded.
                                        getChildrenList();


                                    }


                                }, new Response.ErrorListener() {


                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.d("xxx", "ERROR");
                                        closeDialog();

                                        getChildrenList();

                                    }
                                }) {

                                    // With level "0" neither "1" nor "3" matches, so the body is
                                    // user_id, status=2 and id set to the row's getScore().
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("user_id", childData.get(position).getId());
                                        if (childData.get(position).getLevel().equalsIgnoreCase(("1")))
                                            params.put("status", "4");
                                        else if (childData.get(position).getLevel().equalsIgnoreCase(("3")))
                                            params.put("status", "4");
                                        else
                                            params.put("status", "2");
                                        params.put("id", childData.get(position).getScore());
                                        Log.e("Cancel Params=>", params.toString());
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

                                AppController.getInstance().addToRequestQueue(cCall[0]);

                            } else {
                                Toast.makeText(CallChildrenActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }

                else {


                    // Any other level: the call is placed only after the school-area check below,
                    // or directly if the school's what3words lookup fails.
                    Connection connection = new Connection(CallChildrenActivity.this);
                    if (connection.isOnline()) {
                        // GET of the school's what3words address, with school_id taken from the
                        // child's getSchoolName() and only the Authtoken and Cllang headers.
                        StringRequest w3wRequest = new StringRequest(Request.Method.GET, (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") + "/ThreeWords/get_school_w3w?" + (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") + "&school_id=" + childData.get(position).getSchoolName(), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                closeDialog();
                                Log.e("W3w Response=>", response);

                                try {

                                    // Expects a JSON object with a "w3w" string; if parsing fails,
                                    // the exception is swallowed and the tap ends without a call.
                                    JSONObject object = new JSONObject(response);
                                    String w3w = object.getString("w3w");
                                    getLongAndLat(w3w);
                                } catch (Exception ex) {
                                }

                            }

                            // Runs only when online; offline it does nothing and shows no toast.
                            private void getLongAndLat(String w3w) {
                                    Connection conn = new Connection(CallChildrenActivity.this);
                                    if (conn.isOnline()) {
                                        // Forward lookup through the public what3words API turns
                                        // the address into coordinates, read from geometry.lat and
                                        // geometry.lng.
                                        StringRequest  coordinatesRequest= new StringRequest(Request.Method.GET, "https://api.what3words.com/v2/forward?addr=" + w3w + "&key=" + "YOUR_W3W_API_KEY" + "&lang=en&format=json&display=full", new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                closeDialog();
                                                try {
                                                    Log.e("reLON>>L ", response);
                                                    // Stored in the fields latx and lngx so that a later
                                                    // permission grant can reuse them.
                                                    latx = new JSONObject(response).getJSONObject("geometry").getDouble("lat");
                                                    lngx = new JSONObject(response).getJSONObject("geometry").getDouble("lng");
                                                    // Passes the tapped parent and position along, so
                                                    // the area check and the call act on the same row.
                                                    checkTheAreaIamIn(latx, lngx, parent, position);


                                                } catch (Exception ex) {

                                                }


                                            }
                                        }, new Response.ErrorListener() {
                                            // A lookup failure only closes the dialog; no call is
                                            // placed.
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                closeDialog();


                                            }
                                        }) {
                                            @Override
                                            public Map<String, String> getHeaders()  {
                                                Map<String, String> headers = new HashMap<>();

                                                headers.put("Authtoken", auth.getSessionByKey("auth"));
                                                headers.put("Cllang", lang);


                                                return headers;
                                            }
                                        };

                                        AppController.getInstance().addToRequestQueue(coordinatesRequest);


                                    }
                            }
                        }, new Response.ErrorListener() {

                            // When the school's what3words address can't be fetched, the call goes
                            // ahead without the area check.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                requestTheCall(parent, position);

                                closeDialog();


                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders()  {
                                Map<String, String> headers = new HashMap<>();

                                headers.put("Authtoken", auth.getSessionByKey("auth"));
                                headers.put("Cllang", lang);


                                return headers;
                            }
                        };


                        AppController.getInstance().addToRequestQueue(w3wRequest);
                    } else {
                        Toast.makeText(CallChildrenActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }



                }




            }

            // Location services must be on; without fine-location permission, the check waits for
            // onRequestPermissionsResult, and otherwise the distance check runs now.
            private void checkTheAreaIamIn(final double latx, final double lngx, final AdapterView<?> parent, final int position) {
                if(isLocationEnabled(CallChildrenActivity.this)) {

                    if (ActivityCompat.checkSelfPermission(CallChildrenActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        callPosition = position; // the call after the grant goes to callPosition: this child
                        ActivityCompat.requestPermissions(CallChildrenActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                REQUEST_LOCATION);
                    }else{
                        CheckTheLatAndLong(latx, lngx, parent, position);
                    }
                }else
                    Toast.makeText(CallChildrenActivity.this, getString(R.string.please_enable_location), Toast.LENGTH_SHORT).show();
            }


        });
    }


    /**
     * Starts a list reload, reads the row's views, and records this call in callPosition and
     * requestId. It then either shows the arrived panel for levels "1" and "3" or sends
     * call_child, and the child's image is loaded into the panel in every case.
     */
    private void requestTheCall(final AdapterView<?> parent, final int position) {
        // The reload is asynchronous; the code below still uses the current childData and row
        // views.
        getChildrenList();
        // child views are indexed by visible position, not adapter position
        View row = parent.getChildAt(position - parent.getFirstVisiblePosition());
        // The row is found among the visible children: tapped position 6 with first visible
        // position 4 is child 2. Its icon and name views come from tags stored on it under these
        // ids.
        icon = (ImageView) row.getTag(R.id.call_icon);
        name = (TextView) row.getTag(R.id.child_name);
        callPosition = position;
        requestId = childData.get(position).getScore(); // the listed call, until this call's answer gives its own
        cancl_call_btn.setOnClickListener(cancelDefault); // this call's child, not the listener of an earlier tapped row

        // Levels "1" and "3" only show the arrived panel with the child's image; no call request
        // is sent for them.
        if (childData.get(position).getLevel().equalsIgnoreCase("1")) {

            secLayout.setBackgroundColor(Color.parseColor("#3d81f1"));
            cancl_call_btn.setText(getString(R.string.arrived));
            secLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.INVISIBLE);
            cancl_call_label.setText(childData.get(position).getName() + " " + getString(R.string.has_been_dis));
            new ImageLoad(CallChildrenActivity.this, childData.get(position).getChildImage(), call_u_img);
            ImageLoad.loadImageByUrlFull();

        } else if (childData.get(position).getLevel().equalsIgnoreCase("3")) {
            secLayout.setBackgroundColor(Color.parseColor("#159588"));
            cancl_call_btn.setText(getString(R.string.arrived));
            secLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.INVISIBLE);
            cancl_call_label.setText(childData.get(position).getName() + " " + getString(R.string.has_left_the_school));
            new ImageLoad(CallChildrenActivity.this, childData.get(position).getChildImage(), call_u_img);
            ImageLoad.loadImageByUrlFull();
        }


        else {
            // Any other level: the panel text changes now, but the panel becomes visible only when
            // call_child answers.
            cancl_call_btn.setText(getString(R.string.cancel_call));
            secLayout.setBackgroundColor(Color.parseColor("#00bcd4"));
            cancl_call_label.setText(getString(R.string.calling) + "... " + childData.get(position).getName());

            // setFillAfter keeps each zoom's end state, so the image does not snap back between
            // the two halves of the pulse.
            final Animation zoomOut = AnimationUtils.loadAnimation(CallChildrenActivity.this, R.anim.zoom_out);
            zoomOut.setFillEnabled(true);
            zoomOut.setFillAfter(true);
            // Each half lasts 1000 ms, so one full pulse takes 2000 ms.
            zoomOut.setDuration(1000);

            call_u_img.startAnimation(zoomOut);

           final Animation  zoomIn = AnimationUtils.loadAnimation(CallChildrenActivity.this, R.anim.zoom_in);
            zoomIn.setFillEnabled(true);
            zoomIn.setFillAfter(true);
            zoomIn.setDuration(1000);

            // alternate zoom out and zoom in while the call is pending
            zoomOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // The end of zoomOut starts zoomIn, whose end restarts zoomOut, so the two
                // alternate for as long as this image keeps running them.
                @Override
                public void onAnimationEnd(Animation animation) {
                    call_u_img.startAnimation(zoomIn);
                    zoomIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            call_u_img.startAnimation(zoomOut);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            Connection connection = new Connection(CallChildrenActivity.this);
            if (connection.isOnline()) {


                // POSTs call_child with only user_id in the body plus the three headers; the
                // answer carries the requestId used by later cancels.
                StringRequest callRequest = new StringRequest(Request.Method.POST, (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") + "/Users/call_child/?" + (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeDialog();
                        Log.e("Response Call", response);


                        // The panel is shown on any answer, including one whose body reports an
                        // error.
                        secLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.INVISIBLE);
                        try {
// If the answer has no requestId, the getScore() value set earlier is kept.
JSONObject answer = new JSONObject(response);
requestId=answer.getString("requestId");
                        }catch (Exception ex){

                        }
                        try{
                        // An answer whose errors array starts with "already_called" gets a toast
                        // naming the child; answers without that array throw, and the exception is
                        // ignored.
                        JSONObject er = new JSONObject(response);
                        if ((er.getJSONArray("errors").getString(0)).equalsIgnoreCase("already_called")) {
                            String error = getResources().getString(R.string.erro_call_child, childData.get(position).getName());
                            Toast.makeText(CallChildrenActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                        }catch (Exception ex){

                        }


                        Log.e("resS", response);

                        // Minimize closes the panel and marks the row by level with the name text,
                        // a level-specific phone icon and a shake; it reads the level from
                        // childData as it stands at the tap.
                        min_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                           // Reloads the list, but its answer comes later, so the row is marked
                           // from the current data.
                           getChildrenList();
                                if(childData.get(position).getLevel().equalsIgnoreCase("1")) {
                                    name.setText(Html.fromHtml(childData.get(position).getName() + " " + getString(R.string.has_been_dis)));
                                    secLayout.setVisibility(View.INVISIBLE);
                                    mainLayout.setVisibility(View.VISIBLE);
                                    icon.setImageDrawable(ContextCompat.getDrawable(CallChildrenActivity.this, R.drawable.ic_phone_dismissed_24dp));
                                    Animation animShake = AnimationUtils.loadAnimation(CallChildrenActivity.this, R.anim.anim_shake);
                                    icon.startAnimation(animShake);
                                }else if(childData.get(position).getLevel().equalsIgnoreCase("3")){
                                    name.setText(Html.fromHtml(childData.get(position).getName() + " " + getString(R.string.has_left_the_school)));
                                    secLayout.setVisibility(View.INVISIBLE);
                                    mainLayout.setVisibility(View.VISIBLE);
                                    icon.setImageDrawable(ContextCompat.getDrawable(CallChildrenActivity.this, R.drawable.ic_phone_left_24dp));
                                    Animation animShake = AnimationUtils.loadAnimation(CallChildrenActivity.this, R.anim.anim_shake);
                                    icon.startAnimation(animShake);
                                }else{
                                    // Pending call: the row shows the calling text with the first
                                    // word of the name in bold.
                                    name.setText(Html.fromHtml(getString(R.string.calling)
                                            + " <b>" + childData.get(position).getName().split(" ")[0] + "</b> "));
                                    secLayout.setVisibility(View.INVISIBLE);
                                    mainLayout.setVisibility(View.VISIBLE);
                                    icon.setImageDrawable(ContextCompat.getDrawable(CallChildrenActivity.this, R.drawable.ic_phone_cancel_24dp));
                                    Animation animShake = AnimationUtils.loadAnimation(CallChildrenActivity.this, R.anim.anim_shake);
                                    icon.startAnimation(animShake);
                                }

                            }
                        });

                        try {
                            // Records the called child's id at index count; any exception from the
                            // insert is swallowed.
                            userList.add(count, childData.get(position).getId());
                            count++;
                        } catch (Exception ex) {

                        }
                    }
                }, new Response.ErrorListener() {


                    // A failure stops the refresh spinner, looks for an already_called error in
                    // the body, and always ends with the you_cant_call toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeDialog();
                        refresh.setRefreshing(false);

                        Log.d("xxx", "ERROR");
                        Log.e("Response Call", "ERROR");
                        parseVolleyError(error);
                        Toast.makeText(CallChildrenActivity.this, getString(R.string.you_cant_call), Toast.LENGTH_SHORT).show();

                    }

                    // With no network response, as on a timeout or with no connection, only the
                    // general toast follows.
                    private void parseVolleyError(VolleyError error) {
                        if (error.networkResponse == null) {
                            return;
                        }
                        String responseBody;
                        try {
                            // Decodes the error body as UTF-8 JSON; an errors object with an
                            // already_called key adds a toast naming the child, and a missing key
                            // throws JSONException, which is caught below.
                            responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject data = new JSONObject(responseBody);
                            JSONObject errors = data.getJSONObject("errors");
                            String s = errors.getString("already_called");

                            String error1 = getResources().getString(R.string.erro_call_child, childData.get(position).getName());
                            Toast.makeText(CallChildrenActivity.this, error1, Toast.LENGTH_SHORT).show();


                        } catch (JSONException e) {
                            //Handle a malformed json response
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }) {

                    // The form body carries only the child's user_id.
                    @Override
                    protected Map<String, String> getParams()
                    {
                        Map<String, String>  params= new HashMap<String, String>();
                        params.put("user_id", childData.get(position).getId());

                        return params;
                    }
                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String>  headers = new HashMap<>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);
                        headers.put("School-Token", sId.getSessionByKey("schoolId"));
                        return headers;
                    }


                };

                AppController.getInstance().addToRequestQueue(callRequest);
            } else {
                Toast.makeText(CallChildrenActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
            }



        }
        // Runs for every level, so the panel always shows the tapped child's image; ImageLoad gets
        // the context, image URL and target view in its constructor and loads through the static
        // call after it.
        new ImageLoad(CallChildrenActivity.this, childData.get(position).getChildImage(), call_u_img);
        ImageLoad.loadImageByUrlFull();



    }

    /**
     * Compares the school coordinates with the device position from GPSTracker and places the call
     * only when the two are within 5000 m.
     */
    private void CheckTheLatAndLong(double latx, double lngx, AdapterView<?> parent, int position) {


        float[] results = new float[1];
        boolean inTherage;

        GPSTracker mGPSService = new GPSTracker(CallChildrenActivity.this);
        mGPSService.canGetLocation();


        // Reads the device position from the GPSTracker created above.
        double latitude = mGPSService.getLatitude();

        double longitude = mGPSService.getLongitude();

        // Fills results[0] with the distance in meters between the school and the device.
        Location.distanceBetween(latx, lngx,
                latitude, longitude, results);

        // Only a distance strictly below 5000 m counts as in range: 4999.5 m allows the call, and
        // 5000 m does not.
        if (results[0] < 5000)
            inTherage = true;
        else
            inTherage = false;
        Log.e("VALUES & RESULTS, ", latx + " "+lngx+" "+latitude+" " + longitude+" " + inTherage );

        if (inTherage) {
            requestTheCall(parent, position);


        } else {
            Toast.makeText(CallChildrenActivity.this, getString(R.string.ucant_call_ur_not_in_the_area), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True if either the GPS or the network provider is enabled; an exception from either check
     * counts as disabled for that provider.
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled||network_enabled;

    }

    /**
     * Only REQUEST_LOCATION is handled: a single granted result re-runs the distance check with
     * the stored school coordinates, tapped list and callPosition.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

           if(requestCode==  REQUEST_LOCATION) {
               // Exactly one result is expected, matching the single permission requested; an
               // empty result, as from an interrupted dialog, is treated as denied.
               if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                   CheckTheLatAndLong(latx, lngx, adapterview, callPosition);


               } else {
                   Toast.makeText(CallChildrenActivity.this, "Please approve the permission!", Toast.LENGTH_SHORT).show();
               }

           }

     }


    /**
     * Fetches the children from one of two endpoints chosen by roleId, has the Parser store them,
     * and redraws through showChildren; when offline, it falls back to DB.getChilds().
     */
    private void getChildrenList() {


        // roleId "21" uses personal_driver_students with getChildListForDriver; any other value
        // uses parent_get_child with getChildListForDriver2.
        if (roleId.equalsIgnoreCase("21")) {
            closeDialog();
            Connection connection = new Connection(CallChildrenActivity.this);
            if (connection.isOnline()) {

                // A loading dialog is shown for each request, and the listeners close it again.
                new LoadDialogHelper(CallChildrenActivity.this).loadDialog();
                // user_id comes from the uId key of the userId session; unlike the call requests,
                // only the Authtoken and Cllang headers are sent.
                StringRequest childrenRequest = new StringRequest(Request.Method.GET, (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") + "/studentsdrivers/personal_driver_students?" + (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + new SessionManager(this, "userId").getSessionByKey("uId"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        DB.deleteChildData(); // only on an answer, so a failed request keeps the stored children
                        // "DONE" redraws the list, "logout" clears all data and restarts at
                        // SplashScreen, and any other result shows the noChild text.
                        String result = new Parser(CallChildrenActivity.this).getChildListForDriver(response);

                        if (result.equals("DONE")) {
                            showChildren();
                            refresh.setRefreshing(false);
                            closeDialog();
                        } else if (result.equals("logout")) {
                            refresh.setRefreshing(false);


                            // Clears everything stored, then opens SplashScreen in a fresh task;
                            // the flags remove this activity and the rest of the back stack.
                            DB.deleteAllData();
                            startActivity(new Intent(CallChildrenActivity.this,SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                            // The message is passed to the constructor and shown by the static
                            // showToast call that follows.
                            new ShowToastMessage(CallChildrenActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();

                            closeDialog();

                        }
                        else {

                            closeDialog();
                            refresh.setRefreshing(false);
                            noChild.setVisibility(View.VISIBLE);
                        }


                    }
                }, new Response.ErrorListener() {
                    // On failure the list on screen stays as it was; only the spinner and the
                    // dialog stop.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refresh.setRefreshing(false);
                        closeDialog();


                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders()  {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);


                        return headers;
                    }


                };


                AppController.getInstance().addToRequestQueue(childrenRequest);
            } else {
                // Offline: shows whatever DB holds, with the urwoff text plus the connection text,
                // or only the connection toast when DB holds no children.
                closeDialog();
                childData = DB.getChilds();

                if (childData.size() != 0) {

                    showChildren();

                    new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                    ShowToastMessage.showToast();

                } else {
                    new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.con));
                    ShowToastMessage.showToast();

                }

            }

        } else {

            Connection connection = new Connection(CallChildrenActivity.this);
            if (connection.isOnline()) {

                // Closes an earlier dialog first, then shows a new one for this request.
                closeDialog();
                new LoadDialogHelper(CallChildrenActivity.this).loadDialog();
                // Same flow as the branch above, for the parent_get_child endpoint and
                // getChildListForDriver2.
                StringRequest childrenRequest = new StringRequest(Request.Method.GET, (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") + "/users/parent_get_child/?" + (CustomParam.school ==CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + new SessionManager(this, "userId").getSessionByKey("uId"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REspone ,",response);
                        closeDialog();


                        DB.deleteChildData(); // only on an answer, so a failed request keeps the stored children
                        String result = new Parser(CallChildrenActivity.this).getChildListForDriver2(response);

                        if (result.equals("DONE")) {
                            showChildren();
                            refresh.setRefreshing(false);
                            closeDialog();
                        } else if (result.equals("logout")) {
                            refresh.setRefreshing(false);


                            DB.deleteAllData();
                            startActivity(new Intent(CallChildrenActivity.this,SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                            new ShowToastMessage(CallChildrenActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();

                            closeDialog();

                        }
                        else {

                            closeDialog();
                            refresh.setRefreshing(false);
                            noChild.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refresh.setRefreshing(false);
                        closeDialog();


                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders()  {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);


                        return headers;
                    }


                };
                AppController.getInstance().addToRequestQueue(childrenRequest);
            } else {
                // In this offline branch the refresh spinner is also stopped, unlike the offline
                // path for roleId "21".
                refresh.setRefreshing(false);
                closeDialog();

                childData = DB.getChilds();

                if (childData.size() != 0) {
                    closeDialog();
                    showChildren();

                    new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                    ShowToastMessage.showToast();

                } else {
                    closeDialog();

                    new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.con));
                    ShowToastMessage.showToast();

                }

            }




        }

    }



    /**
     * Asks a new LoadDialogHelper to stop the loading dialog; any exception is swallowed, so this
     * is called freely before and after requests.
     */
    private void closeDialog() {

        try {

            new LoadDialogHelper(CallChildrenActivity.this).stopLoad();

        } catch (Exception e) {
            //do nothing

        }

    }

    /**
     * Always re-reads childData from DB, so callers only need to store the children first; with
     * none stored, the old adapter stays in place.
     */
    private void showChildren() {

        childData = DB.getChilds();

        if (!childData.isEmpty()) {

            // The adapter is built from this activity and the "activity" tag only, not from
            // childData, and a new one is set on every redraw.
            adapter = new CallChildAdapter(CallChildrenActivity.this, "activity");
            adapter.notifyDataSetChanged();
            parentChildList.setAdapter(adapter);

        }


    }


    /**
     * Must run after ButterKnife.bind, since it uses refresh, and before any getChildrenList call,
     * which reads DB, auth, lang and roleId.
     */
    private void declare() {
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        getSupportActionBar().setTitle(getResources().getString(R.string.call_child));
        refresh.setOnRefreshListener(this);

        DB = new DBHelper(CallChildrenActivity.this);
        user = DB.getUserLogined();
        auth = new SessionManager(this, "Auth");

        language = DeviceLanguage.getDeviceLanguage();
        // Only a device language equal to "english", ignoring case, gives "eng"; every other
        // language falls back to "ara".
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        userList = new ArrayList<>();
        otherUsers = new SessionManager(this, "OTHERUSERS");
        // roleId is the "users" key of the OTHERUSERS session; getChildrenList compares it with
        // "21".
        roleId= otherUsers.getSessionByKey("users");

    }


    /**
     * The spinner is stopped at once; the loading dialog from getChildrenList shows progress
     * instead, and its listeners stop the spinner again.
     */
    @Override
    public void onRefresh() {
      closeDialog();
       getChildrenList();

       refresh.setRefreshing(false);

    }
}
