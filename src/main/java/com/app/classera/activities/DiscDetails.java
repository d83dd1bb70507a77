/*
 * Shows one discussion post with its paged comments, lets the signed-in user add a comment, and
 * for some roles reads and changes an approval status. onCreate runs getDiscId, declare and
 * getDiscDetailData in that order. The post id comes from the "idnoti" extra or, failing that,
 * from the cached post list at the "pos" index, and every request is built from that id. Details
 * and comments are fetched with Volley and handed to Parser; on "DONE" the screen is refilled from
 * DBHelper and given a fresh DiscDetailCommentsAdapter. The base URL, the access part, and the
 * Authtoken and Cllang headers come from SessionManager stores and are rebuilt for each request.
 */
package com.app.classera.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.app.classera.SplashScreen;
import com.app.classera.adapting.DiscDetailCommentsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.DisDetails;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.DiscCommentsDetail;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.Validation;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The views are bound by ButterKnife in onCreate. Volley callbacks run on the main thread and
 * write straight to these fields and to the shared state below.
 */
public class DiscDetails extends AppCompatActivity {

    @Bind(R.id.bodytxtdisc)
    TextView body;
    @Bind(R.id.ccount)
    TextView countcomments;
    @Bind(R.id.titletxt)
    TextView title;
    @Bind(R.id.postedby)
    TextView posted;
    @Bind(R.id.date_disc)
    TextView date;
    @Bind(R.id.userimgdiscdetail)
    ImageView userImage;
    @Bind(R.id.list_disc_comments)
    ListView list;
    @Bind(R.id.rootv)
    LinearLayout rooView;
    @Bind(R.id.user_name_txt)
    TextView userNameCommentSection;
    @Bind(R.id.user_img)
    ImageView userImageCommentSection;
    @Bind(R.id.user_comment)
    EditText commentBox;
    @Bind(R.id.submit_btn)
    Button submitButtonCommentSection;
    @Bind(R.id.discussion_approve)
    Button discussion_approve;
    /**
     * Holds the last tsupv_checked_count read by getDiscussionStatus; the value "1" selects the
     * decline label for the approve button.
     */
    String discStatus;
    @Bind(R.id.div_top)
    View div_top;
    @Bind(R.id.div_buttom)
    View div_buttom;



    /**
     * Holds all cached posts. It is only used to look up the post id at postPosition when the
     * "idnoti" extra is missing or empty.
     */
    private ArrayList<Disc> disc;
    /**
     * The id of the post on screen, set once in declare. It is sent as post_id in every request
     * and used as the key for cached detail rows and comment rows.
     */
    String discIdDynamic;
    /**
     * Holds the "pos" extra, read by getDiscId before declare uses it.
     */
    private int postPosition;
    private ArrayList<DisDetails> data;
    private ArrayList<DiscCommentsDetail> comments;
    private DiscDetailCommentsAdapter adapter;
    private DBHelper DB;
    /**
     * The last comment page asked for. Page 1 is loaded on open, and each time the list idles at
     * its end this is raised by one before the next request.
     */
    private int noOfPages = 1;
    /**
     * Becomes true only after a page response that Parser does not report as "DONE", which stops
     * further page loads. Each "DONE" response resets it to false.
     */
    private boolean loadingMore = false;
    private SessionManager auth;
    /**
     * language is the device language name. lang reduces it to "eng" for English (case ignored)
     * and "ara" for anything else, and is sent as the Cllang header.
     */
    private String language, lang;
    private SessionManager otherUsers;
    private ArrayList<User> user;
    private SessionManager cooke;
    private String roleId;
    /**
     * Holds the base URL under "url" and the access query part under "acc", both used only when
     * the school is CLASSERA.
     */
    private SessionManager mainURLAndAccessToken;

    /**
     * Returns true for every item, so the menu always counts as handled; only the home arrow does
     * anything, and it acts like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // roleId is read before the layout is set because it is only needed at the end of
        // onCreate, where it decides whether the approval controls show.
        otherUsers = new SessionManager(DiscDetails.this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disc_details);
        // This must follow setContentView so the views being looked up exist; until it runs, every
        // bound field is null.
        ButterKnife.bind(this);

        mainURLAndAccessToken = new SessionManager(DiscDetails.this, "URLANDACCESS");

        AppController.getInstance().trackScreenView("Discussion Details Activity");
        // Installs a new process-wide default cookie store for java.net connections each time this
        // screen is created, replacing any earlier one.
        CookieHandler.setDefault(new CookieManager());
        // The order matters. getDiscId sets postPosition, declare() uses it to resolve discIdDynamic and
        // creates DB, auth and lang, and only then can the requests be built.
        getDiscId();
        declare();
        getDiscDetailData();
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Worked case: with 30 rows and no header or footer, the next page is asked for
                // once the last visible position is 29 or more, that is, once the last row is on
                // screen.
                int threshold = 1;
                int count = list.getCount();

                // Load the next page once the list is idle at its end
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (list.getLastVisiblePosition() - list.getHeaderViewsCount() -
                            list.getFooterViewsCount() >= (count - threshold)) {
                        if (!loadingMore) {
                            // noOfPages is raised before the request goes out and is never
                            // lowered, even if that request fails.
                            noOfPages += 1;
                            getComments(noOfPages, "last");
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view,
                                 int first, int visible, int total) {

            }
        });


        // While a finger is on the comment box, the parent is told not to intercept the gesture,
        // so the enclosing view does not take it over; ACTION_UP hands control back. Returning
        // false keeps the EditText's own touch handling.
        commentBox.setOnTouchListener((v, event) -> {

            if (v.getId() == R.id.user_comment) {

                v.getParent().requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();

                // ACTION_MASK drops the pointer index bits before the action is compared with
                // ACTION_UP.
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        // Role ids "11" and "8" reveal the dividers and the approve button and ask the server for
        // the current status; tapping the button posts a status change.
        if (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8")) {
            div_top.setVisibility(View.VISIBLE);
            div_buttom.setVisibility(View.VISIBLE);
            discussion_approve.setVisibility(View.VISIBLE);
            getDiscussionStatus();
            discussion_approve.setOnClickListener(v -> {

                postDiscussionStatus();
            });

        }

        // This runs after the role check and overrides it. For MOE schools the button shows
        // whatever the role; for every other school it is hidden, even if the role check just made
        // it visible.
        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
            discussion_approve.setVisibility(View.VISIBLE);

        } else {
            discussion_approve.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server whether this post is checked and sets the approve button label from the
     * answer. Offline it only shows the connection toast.
     */
    void getDiscussionStatus() {

        Log.e("LINK ALEX ", (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                "https://api.school.example/")
                + "/discussions/tsupv_mark_checked_unchecked?" + "&post_id=" + getIntent().getStringExtra
                ("idnoti") + "&type=7");
        new Connection(DiscDetails.this);
        if (Connection.isOnline()) {
            // For CLASSERA the base URL and access part come from the session store, and the
            // access part is appended directly after "?" with no parameter name. Other schools use
            // a fixed base URL and a fixed access_token parameter.
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                            "https://api.school.example/")
                            + "/discussions/tsupv_mark_checked_unchecked?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                    "access_token=YOUR_ACCESS_TOKEN") + "&post_id=" + discIdDynamic,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseResponse(response);

                        }


                        private void parseResponse(String response) {
                            try {
                                Log.v("body", response);

                                // Reads data.tsupv_checked_count: "1" gives the decline label and
                                // any other value gives the approve label. A missing field or a
                                // body that is not JSON throws, and the label is left as it was.
                                JSONObject body = new JSONObject(response);


                                JSONObject data = body.getJSONObject("data");
                                discStatus = data.getString("tsupv_checked_count");
                                if (discStatus.equalsIgnoreCase("1")) {
                                    discussion_approve.setText(getResources().getString(R.string.dis_status_decline));

                                } else discussion_approve.setText(getResources().getString(R.string.dis_status_approve));

                            } catch (Exception e) {

                            }

                        }

                    }, new Response.ErrorListener() {
                // Network and server errors are ignored, so the button keeps whatever text it
                // already had.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }
            ) {

                @Override
                public Map<String, String> getHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    // auth is created in declare, which has finished before any request can be
                    // sent.
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    Log.e("PARAMS ", headers.keySet().toString());

                    return headers;
                }

            };
            // The request is added to the app-wide Volley queue, and its callbacks run later on
            // the main thread.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            new ShowToastMessage(DiscDetails.this, DiscDetails.this.getString(R.string.con));
            ShowToastMessage.showToast();


        }

    }

    /**
     * Posts the post id to the status endpoint. On any success response it shows the saved toast
     * and closes the screen, so the button label is not changed here.
     */
    void postDiscussionStatus() {

        Log.e("LINK ALEX ", (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                "https://api.school.example/")
                + "/discussions/tsupv_checked_count?");
        new Connection(DiscDetails.this);
        if (Connection.isOnline()) {
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                    "https://api.school.example/")
                    + "/discussions/tsupv_checked_count?" +
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("acc") :
                            "access_token=YOUR_ACCESS_TOKEN"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.v("body", response);
                            Toast.makeText(DiscDetails.this, DiscDetails.this.getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            DiscDetails.this.finish();

                        }


                        private void parseResponse(String response) {
                            try {
                                Log.v("body", response);

                                new JSONObject(response);
                                if (discussion_approve.getText().equals(R.string.dis_status_decline))
                                    discussion_approve.setText(getResources().getString(R.string.dis_status_approve));
                                else if (discussion_approve.getText().equals(R.string.dis_status_approve))
                                    discussion_approve.setText(getResources().getString(R.string.dis_status_decline));


                            } catch (Exception e) {
                                Toast.makeText(DiscDetails.this, "fe error bel parsing!", Toast.LENGTH_SHORT).show();

                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only errors that carry a response body are read. For a 400, the body is
                    // parsed as errors.start and its first entry is shown. Other codes are only
                    // logged, and a 400 body of any other shape is dropped by the inner catch.
                    try {
                        String errorStatusCode;
                        String result;
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            errorStatusCode = String.valueOf(error.networkResponse.statusCode);
                            Log.d("error", errorStatusCode);
                            result = new String(error.networkResponse.data, "UTF-8");
                            try {
                                if (errorStatusCode.equalsIgnoreCase("400")) {
                                    JSONObject jObject = new JSONObject(result);
                                    JSONObject jError = jObject.getJSONObject("errors");
                                    JSONArray jArray = jError.getJSONArray("start");
                                    String message = jArray.getString(0);
                                    Toast.makeText(DiscDetails.this, message, Toast.LENGTH_SHORT).show();
                                } else if (errorStatusCode.equalsIgnoreCase("401")) {
                                }
                            } catch (Exception ex) {
                            }
                            // Runs for every status that had a body, after the 400 handling above.
                            Log.d("error", result);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("post_id", discIdDynamic);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));

                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            new ShowToastMessage(DiscDetails.this, DiscDetails.this.getString(R.string.con));
            ShowToastMessage.showToast();


        }

    }

    /**
     * Returns true only when the "ParentView" store holds "3" under "ParentId". In that case
     * detail requests, comment requests and new comments add the logged-in user's id as user_id.
     */
    public boolean isParentView() {
        SessionManager parentViewSession = new SessionManager(DiscDetails.this, "ParentView");
        if (parentViewSession.getSessionByKey("ParentId").equals("3"))
            return true;
        return false;
    }

    /**
     * Waits 50 ms so the new adapter has been attached, then selects the row ten from the end;
     * with 60 rows the selection is position 50.
     */
    private void loadLastItemAfterLoadMore() {

        list.postDelayed(new Runnable() {
            public void run() {
                list.setSelection(list.getAdapter().getCount() - 10);
            }
        }, 50);
    }

    /**
     * Fetches one page of comments. Page 1 comes from getDiscDetailData and later pages come from
     * the scroll listener, which passes "last" so the list jumps near its end after the reload.
     */
    private void getComments(final int page, final String last) {
        new Connection(DiscDetails.this);
        if (Connection.isOnline()) {

            String url = "";
            // In parent view, the user_id of the first logged-in user row is added. The page
            // number goes in p and a fixed 30 goes in r.
            if (isParentView()) {
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.school.example/")
                        + "/Discussions/get_discussion_comment/?" +
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                mainURLAndAccessToken.getSessionByKey("acc") :
                                "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + user.get(0).getUserid() +
                        "&post_id=" + discIdDynamic + "&p=" + String.valueOf(page) + "&r=30";
            } else {
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.school.example/")
                        + "/Discussions/get_discussion_comment/?" +
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                mainURLAndAccessToken.getSessionByKey("acc") :
                                "access_token=YOUR_ACCESS_TOKEN") + "&&post_id=" + discIdDynamic + "&p="
                        + String.valueOf(page) + "&r=30";
            }
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Parser receives the raw body and the post id and returns a result
                            // string. Only "DONE" and "logout" get their own branches; any other
                            // result falls to the last branch.
                            String result = new Parser(DiscDetails.this).discCommentsDetail(response, discIdDynamic);
                            if (result.equals("DONE")) {
                                // init refreshes the post header from the cached detail row before
                                // the list is given a fresh adapter.
                                init();
                                new LoadDialogHelper(DiscDetails.this).stopLoad();

                                list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
                                loadingMore = false;
                                if (last.equals("last")) {
                                    loadLastItemAfterLoadMore();
                                }

                            } else if (result.equals("logout")) {
                                // An expired token wipes all local data and restarts at
                                // SplashScreen with NEW_TASK and CLEAR_TASK, so no earlier screen
                                // stays in the back stack.
                                DB.deleteAllData();
                                Intent i = new Intent(DiscDetails.this, SplashScreen.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                new ShowToastMessage(DiscDetails.this, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            } else {
                                // Any other result still rebuilds the list, but it sets
                                // loadingMore, so the scroll listener stops asking for further
                                // pages.
                                list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
                                loadingMore = true;
                                if (last.equals("last")) {
                                    loadLastItemAfterLoadMore();
                                }

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the loading dialog is closed. loadingMore and noOfPages stay as they
                    // were, so the next idle scroll at the end asks for the page after the failed
                    // one.
                    new LoadDialogHelper(DiscDetails.this).stopLoad();
                }
            }) {

                // Cllang carries lang, which declare sets before any request is queued.
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    return headers;
                }


            };

            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Offline, cached detail rows for this post only decide which message is shown
            // alongside the cached list.
            data = DB.getDiscDetail(discIdDynamic);
            if (data.size() != 0) {
                new ShowToastMessage(DiscDetails.this, getResources().getString(R.string.urwoff) + " "
                        + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
                list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
            } else {
                new ShowToastMessage(DiscDetails.this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }

        }
    }

    /**
     * Fills the header from the first cached detail row for this post and resets the comment
     * adapter. If no row is cached, nothing changes.
     */
    private void init() {
        data = DB.getDiscDetail(discIdDynamic);
        if (data.size() != 0) {
            // The poster's name goes on a second line under the postedb label.
            posted.setText(getResources().getString(R.string.postedb) + "\n" + data.get(0).getName());
            body.setText(data.get(0).getBody());
            date.setText(data.get(0).getCreated());
            // loadImageByUrlOval takes no arguments, so it relies on the ImageLoad created just
            // above; keep the two calls together and in this order.
            new ImageLoad(DiscDetails.this, data.get(0).getImageUrl(), userImage);
            ImageLoad.loadImageByUrlOval();
            list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
        }

    }

    /**
     * Online, this clears the cached detail and comment rows, then queues the detail request and
     * the first comments page. The two responses can arrive in either order, and each calls init
     * on "DONE". Offline, it only shows the connection toast and leaves the screen empty.
     */
    private void getDiscDetailData() {
        new Connection(DiscDetails.this);
        if (Connection.isOnline()) {
            DB.deletediscDetail();
            DB.deletediscCommentsDetail();
            loadDetails();
            getComments(1, "first");
        } else {
            new ShowToastMessage(DiscDetails.this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Shows the loading dialog and fetches the post details. Every outcome closes the dialog
     * except "logout", which leaves the screen instead.
     */
    private void loadDetails() {
        new Connection(DiscDetails.this);
        if (Connection.isOnline()) {
            try {
                // If the dialog cannot be shown, the failure is ignored and the request is still
                // sent.
                new LoadDialogHelper(DiscDetails.this).loadDialog();
            } catch (Exception e) {

            }
            String url = "";
            if (isParentView()) {
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.school.example/")
                        + "/Discussions/get_discussion_details/?" +
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                mainURLAndAccessToken.getSessionByKey("acc") :
                                "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + user.get(0).getUserid() +
                        "&post_id=" + discIdDynamic;
            } else {
                url =(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.school.example/")
                        + "/Discussions/get_discussion_details/?" +
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                mainURLAndAccessToken.getSessionByKey("acc") :
                                "access_token=YOUR_ACCESS_TOKEN") + "&post_id=" + discIdDynamic;
            }
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String result = new Parser(DiscDetails.this).discDetail(response, discIdDynamic);
                            // This checks contains("DONE"), unlike equals in getComments, so a
                            // longer result that includes DONE also counts as success.
                            if (result.contains("DONE")) {
                                init();

                                new LoadDialogHelper(DiscDetails.this).stopLoad();

                            } else if (result.equals("logout")) {
                                DB.deleteAllData();
                                Intent i = new Intent(DiscDetails.this, SplashScreen.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                new ShowToastMessage(DiscDetails.this, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            } else {
                                try {
                                    new LoadDialogHelper(DiscDetails.this).stopLoad();
                                } catch (Exception ignored) {
                                }

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        new LoadDialogHelper(DiscDetails.this).stopLoad();
                    } catch (Exception e) {

                    }
                }
            }) {

                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    return headers;
                }


            };

            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            new ShowToastMessage(DiscDetails.this, DiscDetails.this.getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }


    /**
     * Sets up the shared state. DB and user must exist before setCommentSection, which reads
     * user.get(0), so at least one logged-in user row is needed. auth, lang and discIdDynamic are
     * assigned after setCommentSection, which works because its click handler only reads them when
     * tapped.
     */
    private void declare() {
        DB = new DBHelper(DiscDetails.this);
        user = DB.getUserLogined();
        comments = DB.getDiscCommentsDetail(String.valueOf(postPosition));
        disc = DB.getAllDiscPosts();
        ListInsideScroll.allowScrolling(list);
        setCommentSection();
        auth = new SessionManager(DiscDetails.this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(DiscDetails.this, "Cooke");
        try {
            // A missing "idnoti" extra comes back as null, so isEmpty throws and the catch takes
            // the same fallback as an empty extra: the id of the cached post at postPosition.
            if (getIntent().getStringExtra("idnoti").isEmpty()) {
                discIdDynamic = disc.get(postPosition).getId();
            } else {
                discIdDynamic = getIntent().getStringExtra("idnoti");
            }
        } catch (Exception x) {
            discIdDynamic = disc.get(postPosition).getId();
        }
        // Toolbar failures are swallowed so the screen still opens. The title comes from the
        // "titleDisc" extra, and the arrow acts like back.
        try {
            Toolbar toolbar = findViewById(R.id.my_toolbar);
            toolbar.setTitle(getIntent().getStringExtra("titleDisc"));
            toolbar.setTitleTextColor(DiscDetails.this.getResources().getColor(
                    R.color.white));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception x) {

        }


    }

    /**
     * Shows the current user's name and avatar beside the comment box and wires the send button.
     * The box text is checked with Validation before any request is built.
     */
    private void setCommentSection() {
        userNameCommentSection.setText(user.get(0).getUsername());
        new ImageLoad(DiscDetails.this, user.get(0).getUser_img_url(), userImageCommentSection);
        ImageLoad.loadImageByUrlOval();
        submitButtonCommentSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String body;
                if (Validation.isValidateText(commentBox.getText().toString())) {
                    try {
                        new Connection(DiscDetails.this);
                        if (Connection.isOnline()){

                        // Posts to the add-comment endpoint, using the same base URL and access
                        // choice as the other requests.
                        String url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                                "https://api.school.example/")
                                + "/Discussions/add_discussion_comment/?" +
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                        mainURLAndAccessToken.getSessionByKey("acc") :
                                        "access_token=YOUR_ACCESS_TOKEN");

                        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Log.d("dd", response);
                                // This exact plain-text body restarts at SplashScreen; unlike the
                                // "logout" paths above, local data is not deleted.
                                if (response.equals("Please provide a valid OAuth token")) {
                                    Intent i = new Intent(DiscDetails.this, SplashScreen.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                } else {
                                    try {
                                        JSONObject jsonObject =
                                                new JSONObject(response);
                                        // The two known error messages clear the box and show
                                        // their own toast. Any other error_message, or a body that
                                        // is not JSON or lacks that field, is treated as success
                                        // and calls showSentComment().
                                        if (jsonObject.getString("error_message")
                                                .equalsIgnoreCase("You've reached the maximum number of replies")) {
                                            commentBox.setText("");
                                            Toast.makeText(DiscDetails.this, getString(R.string
                                                    .reached), Toast.LENGTH_SHORT).show();
                                        } else if (jsonObject.getString("error_message")
                                                .equalsIgnoreCase("You are not authorized to make this action")) {
                                            commentBox.setText("");
                                            Toast.makeText(DiscDetails.this, getString(R.string
                                                    .notauth), Toast.LENGTH_SHORT).show();
                                        } else {
                                            showSentComment();
                                            commentBox.setText("");
                                        }
                                    } catch (Exception e) {
                                        showSentComment();
                                        commentBox.setText("");

                                    }

                                }


                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network error the typed text is dropped and nothing is
                                // stored locally.
                                Log.d("dd", error.toString());
                                commentBox.setText("");


                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Volley calls this when it writes the request body, so the text
                                // is read from the box at send time, before any callback clears
                                // it. user_id is added only in parent view.
                                HashMap<String, String> hashMap = new HashMap<>();
                                if (isParentView()) {
                                    hashMap.put("user_id", user.get(0).getUserid());
                                }
                                hashMap.put("post_id", discIdDynamic);
                                hashMap.put("text", commentBox.getText().toString());

                                return hashMap;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authtoken", auth.getSessionByKey("auth"));
                                headers.put("Cllang", lang);
                                return headers;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(sr);
                    }else{
                            Toast.makeText(DiscDetails.this,  DiscDetails.this.getString(R.string.con), Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {

                    }

                } else {
                    // Text rejected by Validation shows the cbe message, and nothing is sent.
                    body = DiscDetails.this.getResources().getString(R.string.cbe);
                    new ShowToastMessage(DiscDetails.this, body);
                    ShowToastMessage.showToast();

                }
            }


            // Stores the sent comment locally as pending and refreshes the count and list
            private void showSentComment() {
                // Worked case: "5 Comments" loses " Comments" and parses to 5, giving 6. "No
                // Comments" becomes "No", then "0", giving 1. Text that does not reduce to digits
                // leaves the count at 0.
                int commentsCount = 0;
                try {
                    commentsCount = Integer.parseInt(countcomments.getText().toString().replace(" Comments", "").replace("No", "0").replace("Comments", "").replace("NoComment", "")
                            .replace("s", "")) + 1;
                } catch (Exception x) {

                }
                // The row is stored as "Pendingdisc" with the new count as its second value. It
                // reads commentBox before the box is cleared below and in onResponse.
                DB.insertDiscCommentsDetails(discIdDynamic, String.valueOf(commentsCount), user.get(0).getUsername(), user.get(0).getUser_img_url(), "Pendingdisc",
                        commentBox.getText().toString());
                comments = DB.getDiscCommentsDetail(discIdDynamic);
                countcomments.setText(commentsCount + " " + DiscDetails.this.getResources().getString
                        (R.string.comm));
                // The adapter is rebuilt with the new count and replaces the one currently on the
                // list.
                adapter = new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments,
                        commentsCount);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
                commentBox.setText("");
                hideSoftKeyboard();
                // The confirmation is a snackbar on the root layout, not a toast.
                new ShowToastMessage(DiscDetails.this, "Comments Sent");
                ShowToastMessage.showSnackBar(rooView);
                // Each sent comment sets this listener again, replacing the previous one. Done on
                // the keyboard only hides the keyboard and consumes the action.
                commentBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_DONE:
                                hideSoftKeyboard();
                                return true;
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Needs a focused view to get a window token; if nothing has focus, it does nothing.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * "pos" defaults to 0. It is used as an index into all cached posts when "idnoti" is missing.
     */
    private void getDiscId() {
        try {
            Intent iv = getIntent();
            postPosition = iv.getIntExtra("pos", 0);

        } catch (Exception e) {

        }

    }
}
