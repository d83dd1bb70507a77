/*
 * Shows one course attachment by id and lets the user react to it, rate it, comment on it and, for
 * some roles, send an approve request. onCreate reads the id, sets up the database and sessions in
 * declare, then loads the attachment. Online it comes from the server into the local DB; offline
 * it comes from rows already cached there. getType then picks a layout by the attachment's type
 * and calls init, which fills the header, wires the like and understand toggles and starts comment
 * paging. Server calls are Volley string requests or project request helpers, each building its
 * URL from CustomParam's school setting and sending the session's auth token. Most UI code reads
 * data.get(0), so it assumes the attachment rows are loaded first.
 */
package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.AttachmentCommentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.database.oop.AttachmentData;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.Validation;
import com.app.classera.util.audioutil.AudioPlayer;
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

public class AttachmentActivity extends AppCompatActivity {
    /**
     * Local store for the logged-in user, the cached attachment rows and the cached comments. It
     * is created in declare, which must run before any method that touches it.
     */
    private DBHelper DB;
    /**
     * Rows for this attachment read from DB. Nearly every display and click path uses only element
     * 0, so an empty list makes those paths throw.
     */
    private ArrayList<AttachmentData> data;
    @Bind(R.id.bigiconattachment)
    ImageView biglogo;
    @Bind(R.id.likeattachment)
    ToggleButton likeicon;
    @Bind(R.id.understandattachment)
    ToggleButton understandicon;
    @Bind(R.id.userimgattachment)
    ImageView userCommentIcon;
    @Bind(R.id.photo)
    ImageView photoCase;
    @Bind(R.id.middlebuttonattachment)
    Button middleButton;
    @Bind(R.id.courseattachment)
    TextView courseName;
    @Bind(R.id.likecountattachment)
    TextView likeCount;
    @Bind(R.id.timeattachment)
    TextView time;
    @Bind(R.id.postedbyattachment)
    TextView postedby;
    @Bind(R.id.bodyattachment)
    TextView body;
    @Bind(R.id.commentattachmentcount)
    TextView commentsCount;
    @Bind(R.id.list_attachment_comments)
    ListView listOfAttachmentComments;
    @Bind(R.id.titleup)
    TextView titleUp;
    @Bind(R.id.attachmentmainlayout)
    RelativeLayout mainlayout;
    @Bind(R.id.progressBar)
    SeekBar seekbar;
    @Bind(R.id.play)
    ImageView playPauseButton;
    @Bind(R.id.user_name_txt)
    TextView userNameCommentSection;
    @Bind(R.id.user_img)
    ImageView userImageCommentSection;
    @Bind(R.id.user_comment)
    EditText commentBox;
    @Bind(R.id.submit_btn)
    Button submitButtonCommentSection;
    @Bind(R.id.parent_layout)
    View rootView;

    @Bind(R.id.rating_bar_c)
    RatingBar rating;

    @Bind(R.id.div_top)
    View div_top;

    @Bind(R.id.div_buttom)
    View div_buttom;

    @Bind(R.id.attachment_approve)
    Button attachment_approve;
    /**
     * Replaced by a fresh adapter after each submitted comment. getComments installs its own new
     * adapter on the list instead of reusing this field.
     */
    private AttachmentCommentAdapter adapter;
    /**
     * Snapshot of the cached comment rows. It is reloaded from DB after each page arrives and
     * after each local insert. Element 0 supplies the total comment count.
     */
    private ArrayList<AttachmentComments> commentsData;
    /**
     * Scratch value for the local number given to a pending comment. It is recomputed from the
     * cached count on every submit.
     */
    private int newCommentsCount = 0;
    private SessionManager auth;
    private ArrayList<User> user;
    /**
     * language is the device language name. lang is the code sent in the Cllang header: "eng" for
     * English and "ara" for every other language.
     */
    private String language, lang;
    private SessionManager cooke;
    private SessionManager sId;
    /**
     * Pieces of a video URL split around "v=". Index 1 is used as the video id and is read again
     * when the play icon is clicked.
     */
    private String[] vUrl;
    /**
     * Attachment id taken from the launching intent. It goes into every request and DB lookup on
     * this screen.
     */
    private String attachId;
    /**
     * True while a comment page is loading, and also after a failed page. Either way it blocks
     * further scroll-triggered loads.
     */
    private boolean loadingMore = false;
    /**
     * Last comment page requested. It starts at 1 for the first load in init and grows by one per
     * scroll-triggered load.
     */
    private int noOfPages = 1;
    /**
     * Which cached list launched this screen. updateLikeAndUnderStandinAllList uses it to choose
     * which cached like count to update.
     */
    private String kind = "";

    private SessionManager schooldIdChat;



    /**
     * Session holding the base URL ("url") and the access query string ("acc"). Both are used only
     * when CustomParam.school selects the first branch of each URL ternary.
     */
    private SessionManager mainURLAndAccessToken;
    private SessionManager otherUsers;
    /**
     * Role id read from the OTHERUSERS session under "users". onCreate compares it with "11" and
     * "8" to decide whether the approve controls are shown.
     */
    private String roleId;

    /**
     * Call order matters here. The id comes first because every later step uses attachId. declare
     * must precede getAttachmentData because that method needs DB and user, and the header
     * builders need auth, lang and sId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        // Fills every @Bind field. It must follow setContentView and precede any use of the views.
        ButterKnife.bind(this);

        mainURLAndAccessToken = new SessionManager(AttachmentActivity.this, "URLANDACCESS");

        otherUsers = new SessionManager(AttachmentActivity.this, "OTHERUSERS");
        // getSessionByKey's result is used directly in the role comparison below, so this key is
        // expected to hold a value.
        roleId = otherUsers.getSessionByKey("users");

        AppController.getInstance().trackScreenView("Attachment Details Activity");

        // Installs a fresh process-wide cookie store on each creation of this screen. Cookies
        // stored earlier through the default handler are not carried over.
        CookieHandler.setDefault(new CookieManager());

        getAttachId();
        declare();
        getAttachmentData();

        // Starts with the bar read-only. The rated-before check only unlocks it when the server
        // says this user has not rated yet.
        checkStatusIfRatedBefore();

        // Keeps taps ignored until checkStatusIfRatedBefore answers with a "rated" value other
        // than "1".
        rating.setIsIndicator(true);
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                // Showing the server's average (setRating) is not a vote, and a vote needs the
                // attachment's details, which carry its author.
                if (!fromUser || data == null || data.isEmpty()) return;

                // The star value is truncated to a whole number before sending. For example, 3.5
                // stars is sent as "3" and 4.0 is sent as "4".
                addRate( ((int)v) + "" );

                // Locks the bar again right after one vote, so a second tap cannot send another
                // rating before the server reply re-checks the status.
                rating.setIsIndicator(true);

            }
        });

        // Only roles 11 and 8 see the approve controls and have the current status fetched. For
        // other roles the two dividers keep their layout visibility.
        if(roleId.equalsIgnoreCase("11")
                || roleId.equalsIgnoreCase("8")){
            div_top.setVisibility(View.VISIBLE);
            div_buttom.setVisibility(View.VISIBLE);
            attachment_approve.setVisibility(View.VISIBLE);

            getAttachmentStatus();

            attachment_approve.setOnClickListener(view -> {
                postAttachmentStatus();
            });
        }

        // Runs after the role block, so this alone sets the approve button's final visibility:
        // visible for SCHOOL.MOE and gone for every other school, whatever the role.
        if(CustomParam.school == CustomParam.SCHOOL.MOE){

            attachment_approve.setVisibility(View.VISIBLE);

        } else {

            attachment_approve.setVisibility(View.GONE);

        }

    }

    /**
     * Asks the server whether the user already rated this attachment. If so, the bar shows the
     * average; if not, the bar becomes tappable. Offline, only a connection toast is shown and the
     * bar stays read-only.
     */
    private void checkStatusIfRatedBefore() {

        Connection connection = new Connection(AttachmentActivity.this);
        if (connection.isOnline()) {

            // The URL is the base (the session URL or a fixed host, chosen by CustomParam.school),
            // then the has_rated path, then the access query, then the model and attachment id.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                    ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/Ratings/has_rated/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token="+"YOUR_ACCESS_TOKEN")
                            + "&model=Attachment&model_id=" + attachId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            parseRes(response);

                        }

                        private void parseRes(String response) {

                            Log.e("response",response);

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // Only the exact value "1", ignoring case, counts as rated. Any
                                // other value, including "0", unlocks the bar.
                                if (jsonObject.getString("rated").equalsIgnoreCase("1")) { //rated before

                                    String average_rate = jsonObject.getString("average");

                                    // The average arrives as a string. For example, "3.5" becomes
                                    // 3.5f and shows three and a half stars. Text that is not a
                                    // number throws and lands in the empty catch, leaving the bar
                                    // as it was.
                                    float average_rating = Float.parseFloat(average_rate);

                                    rating.setRating(average_rating);

                                } else { //NOT rated before..

                                    rating.setIsIndicator(false);

                                }


                            } catch ( Exception e ) {


                            }

                        }
                    }, new Response.ErrorListener() {
                // Network and HTTP errors are ignored, which also leaves the bar read-only.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }
            ) {

                // Volley asks for these headers when it sends the request. auth, lang and sId
                // therefore must be set by declare before the queue runs it.
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));

                    return headers;
                }

            };


            // Queued on the app-wide Volley queue. The listener runs later on the main thread,
            // after onCreate has returned.
            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            Toast.makeText(AttachmentActivity.this, getString(R.string.con) , Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Posts one rating for this attachment, then re-checks the rated status, so the bar ends up
     * showing the new average and stays locked.
     */
    public void addRate(final String value) {


        Connection connection = new Connection(AttachmentActivity.this);
        if (connection.isOnline()) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/Ratings/add_rating/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                    ? mainURLAndAccessToken.getSessionByKey("acc")
                                    : "access_token="+"YOUR_ACCESS_TOKEN")
                            ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Runs before the body is parsed. Even a reply without "newAverage"
                            // still refreshes the bar from has_rated.
                            checkStatusIfRatedBefore();

                            try {

                                JSONObject jsObj = new JSONObject(response);

                                // If the reply has no "newAverage" key, or it is not a number, the
                                // toast is skipped silently.
                                float new_average_rate = Float.parseFloat(jsObj.getString("newAverage"));

                                Toast.makeText(AttachmentActivity.this
                                        , getString(R.string.avg_rating)
                                                + " "
                                                + new_average_rate
                                        , Toast.LENGTH_SHORT).show();

                            } catch ( Exception e ) {


                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }
            ) {

                // Sent as the form body of the POST. value is the truncated star count passed in
                // from the rating listener.
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("model_id", attachId);
                    params.put("value", value);
                    params.put("model", "Attachment");
                    // The author comes from the first cached attachment row. The rating listener
                    // refuses to call addRate while data is empty, which keeps this from throwing.
                    params.put("author_id" , data.get(0).getUserId());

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


            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            Toast.makeText(AttachmentActivity.this, getString(R.string.con) , Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * attStatus holds the last tsupv_checked_count read from the server. It decides which label
     * the approve button shows.
     */
    String attStatus , cID;

    /**
     * Fetches the current approval count and labels the button from it. It sends only the
     * Authtoken header, unlike the rating calls.
     */
    void getAttachmentStatus(){

        Log.e("LINK SAMI " , (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                ? mainURLAndAccessToken.getSessionByKey("url")
                : "https://api.learnhub.example/")
                + "/attachments/tsupv_checked_count?"
                +
                "&attachment_id=" + attachId + "&type=7"
        );

        Connection connection = new Connection(AttachmentActivity.this);
        if (connection.isOnline()) {

            // Here the access query is followed directly by "&attachment_id=". The logged URL
            // above leaves out the access part, so it does not match what is actually sent.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/attachments/tsupv_checked_count?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                    ? mainURLAndAccessToken.getSessionByKey("acc")
                                    : "access_token="+"YOUR_ACCESS_TOKEN")
                            +
                            "&attachment_id=" + attachId ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            parseResponse(response);

                        }

                        private void parseResponse(String response) {
                            try {
                                Log.v("body", response);
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // Read as a string from the "data" object. A missing object or key
                                // throws into the empty catch, and the button keeps its layout
                                // text.
                                attStatus = dataObject.getString("tsupv_checked_count");

                                // A count of "1" means the attachment is already approved, so the
                                // button offers the decline label. Any other value offers the
                                // approve label.
                                if(attStatus.equalsIgnoreCase("1")){

                                    attachment_approve.setText(  getResources().getString(R.string.att_status_decline));

                                }
                                else {
                                    attachment_approve.setText(getResources().getString(R.string.att_status_approve));
                                }

                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                // A body is read only when the error carries a network response with data.
                // Timeouts and connection failures are ignored.
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (error.networkResponse != null && error.networkResponse.data != null) {

                            String statusCode = String.valueOf(error.networkResponse.statusCode);
                            Log.d("error",statusCode);
                            String responseBody = new String(error.networkResponse.data, "UTF-8");
                            try {
                                // For a 400 reply, the first message under errors.start is shown.
                                // If the body does not have that shape, the inner catch hides the
                                // parse failure.
                                if (statusCode.equalsIgnoreCase("400")) {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    JSONObject errors = jsonObject.getJSONObject("errors");
                                    JSONArray start = errors.getJSONArray("start");
                                    String message = start.getString(0);
                                    Toast.makeText(AttachmentActivity.this, message, Toast.LENGTH_SHORT).show();

                                } else if (statusCode.equalsIgnoreCase("401")) {
                                }

                            } catch (Exception e) {

                            }
                            // Logged whether or not the 400 parsing above succeeded.
                            Log.d("error",responseBody);

                        }

                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();

                    }
                }
            }
            ) {


                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));

                    return headers;
                }

            };

            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Sends the approve request for this attachment. On any successful reply the activity shows a
     * saved toast and closes, so the button label is never refreshed on this screen.
     */
    void postAttachmentStatus(){

        Log.e("LINK SAMI " , (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                ? mainURLAndAccessToken.getSessionByKey("url")
                : "https://api.learnhub.example/")
                + "/attachments/tsupv_mark_checked_unchecked?"
        );

        Connection connection = new Connection(AttachmentActivity.this);
        if (connection.isOnline()) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/attachments/tsupv_mark_checked_unchecked?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                    ? mainURLAndAccessToken.getSessionByKey("acc")
                                    : "access_token="+"YOUR_ACCESS_TOKEN"),

                    new Response.Listener<String>() {
                        // Success does not depend on the body: any 2xx reply shows the saved toast
                        // and calls finish.
                        @Override
                        public void onResponse(String response) {
                            Log.v("body", response);
                            Toast.makeText(AttachmentActivity.this, getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        private void parseResponse(String response) {
                            try {
                                Log.v("body", response);
                                new JSONObject(response);

                                if(attachment_approve.getText().equals(R.string.att_status_decline)){
                                    attachment_approve.setText(getResources().getString(R.string.att_status_approve));
                                } else if(attachment_approve.getText().equals(R.string.att_status_approve)){
                                    attachment_approve.setText(getResources().getString(R.string.att_status_decline));
                                }

                            } catch (Exception e) {

                                Toast.makeText(AttachmentActivity.this, "fe error bel parsing!", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }
            ) {

                // The POST body carries only the attachment id. The server decides which status
                // results from it.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("attachment_id", attachId);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));

                    return headers;
                }

            };


            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }


    /**
     * Online, it clears the cached attachment rows and fetches fresh ones. Offline, it shows
     * the rows the last online load left for this attachment, or only a connection message if
     * there are none.
     */
    private void getAttachmentData() {
        Connection connection = new Connection(AttachmentActivity.this);


        if (connection.isOnline()) {

            // Cached rows are wiped before the request starts, so until it finishes data may be
            // empty and getType must not run. The offline branch below relies on the rows an
            // earlier load stored.
            DB.deleteAttachmentData();
            // Needs a logged-in user row. user.get(0) throws if DB holds none.
            com.app.classera.serverside.requests.AttachmentData attachmentData = new com.app.classera.serverside.requests.AttachmentData(AttachmentActivity.this, user.get(0).getUserid(), attachId);
            attachmentData.asyncDone(new com.app.classera.serverside.requests.AttachmentData.asyncDoneLoading() {
                @Override
                public void onFinish(String result) {
                    // "DONE" means the helper stored the rows, and getType reads them back from
                    // DB. "logout" clears all local data and restarts at the splash screen as a
                    // new task. Any other result only shows a long toast.
                    if (result.equals("DONE")) {
                        getType();


                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(AttachmentActivity.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else {


                        Toast.makeText(AttachmentActivity.this, "Theres No Details For This Attachment", Toast.LENGTH_LONG).show();



                    }
                }
            });
            // Runs on the shared thread pool, so it can run alongside other AsyncTasks. onFinish
            // is the only point where the result comes back.
            attachmentData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // Offline, getType runs only when cached rows exist, followed by the offline notice.
            // With no rows, the screen keeps its layout defaults and shows only the connection
            // toast.
            data = DB.getAttachmentData(attachId);
            if (data.size() != 0) {
                getType();
                new ShowToastMessage(this,getResources().getString(R.string.urwoff)+" "+getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }


    }

    /**
     * Sets up DB, the logged-in user, the comment section and the sessions used by request
     * headers. The action bar calls assume the theme provides a support action bar.
     */
    private void declare() {
        DB = new DBHelper(AttachmentActivity.this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);

        // setCommentSection below reads user.get(0), so user must be loaded before that call.
        user = DB.getUserLogined();
        adapter = new AttachmentCommentAdapter(this);
        setCommentSection();

        auth = new SessionManager(AttachmentActivity.this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();

        // The comparison ignores case. Every language other than English is sent as "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        // cooke and schooldIdChat are created here but not read anywhere in this class.
        cooke = new SessionManager(AttachmentActivity.this, "Cooke");
        sId = new SessionManager(AttachmentActivity.this, "SID");

        schooldIdChat = new SessionManager(AttachmentActivity.this, "SCHOOLID");

    }

    /**
     * Shows the current user's name and avatar beside the comment box and wires the submit button.
     * The comment goes into the local DB as "Pending" and is sent to the server in the same click.
     */
    private void setCommentSection() {

        // Lets the multi-line comment box scroll its own text inside the scrolling page.
        commentBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.user_comment) {
                    // Stops the parent from taking the gesture while the finger is down. ACTION_UP
                    // gives interception back.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // Allow ScrollView to intercept touch events once again.
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText still handle the touch normally: focus, cursor
                // and selection.
                return false;
            }
        });
        userNameCommentSection.setText(user.get(0).getUsername());
        new ImageLoad(this, user.get(0).getUser_img_url(), userImageCommentSection);
        ImageLoad.loadImageByUrlOval();
        // Validation.isValidateText decides whether the text is acceptable. Rejected text shows a
        // toast and sends nothing.
        submitButtonCommentSection.setOnClickListener(v -> {

            if (Validation.isValidateText(commentBox.getText().toString())) {

                //add comment to DB
                try {
                    // Picks a local number for the pending comment from the first cached row's
                    // count. Any failure, such as no rows or non-numeric text, falls back to 0.
                    String storedCount = commentsData.get(0).getCommentsCount();

                    if (!storedCount.equals("")
                            && !storedCount.isEmpty()
                            && !storedCount.equals(" ")) {
                        newCommentsCount = Integer.parseInt(storedCount);

                    } else {

                        newCommentsCount = 0;

                    }

                } catch (Exception e) {

                    newCommentsCount = 0;

                }
                // The pre-increment gives the pending row the next number. For example, a stored
                // count of "5" gives the new row "6", and the fallback of 0 gives "1".
                DB.insertAttachmentComments(String.valueOf(++newCommentsCount), user.get(0).getUsername(),
                        user.get(0).getUser_img_url(), user.get(0).getUserid(),
                        commentBox.getText().toString(), "Pending"                );

                // The request helper sends the same text that was inserted locally. The box is
                // cleared only after both the insert and this send.
                ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                apiRequestsHelper.AddAttachmentComment((CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("url")
                        : "https://api.learnhub.example/")
                        + "/Attachments/add_attachment_comment/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("acc")
                        : "access_token="+"YOUR_ACCESS_TOKEN") , user.get(0).getUserid(), attachId,

                        commentBox.getText().toString());


                // Reloaded so the next submit counts from the rows that now include the pending
                // comment.
                commentsData = DB.getAttachmentComments();





                try {
                    // Strips English wording to get a number. "3 Comments" becomes "3", so the
                    // label shows 4. "No Comments" becomes "No", then "0", so the label shows 1.
                    // Text that still holds non-digits after stripping, such as another language's
                    // wording, makes parseInt throw, and the label is blanked.
                    String updatedCommnetsCount = commentsCount.getText().toString().replace(" Comments", "").replace("No", "0").replace("Comment", "").replace("Comments", "").replace("NoComment", "").replace("s", "");
                    int totalComments = Integer.parseInt(updatedCommnetsCount) + 1;

                    commentsCount.setText(totalComments + " " + getResources().getString(R.string.comm));
                } catch (Exception e) {
                    commentsCount.setText("");
                }


                // A new adapter is attached so the list shows the comment just inserted.
                adapter = new AttachmentCommentAdapter(this);
                adapter.notifyDataSetChanged();
                listOfAttachmentComments.setAdapter(adapter);

                commentBox.setText("");
                hideSoftKeyboard();
                // Added on each submit, replacing the previous listener. The Done key then only
                // hides the keyboard.
                commentBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            hideSoftKeyboard();

                            return true;
                        }
                        return false;
                    }
                });
                new ShowToastMessage(this, getResources().getString(R.string.commse));
                ShowToastMessage.showSnackBar(rootView);
            } else {
                new ShowToastMessage(this, getResources().getString(R.string.cbe));
                ShowToastMessage.showToast();

            }


        });

    }

    /**
     * Needs a focused view for its window token. With nothing focused, the keyboard is left as it
     * is.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    /**
     * The toolbar home button behaves like Back. It also stops the shared media player, which
     * onBackPressed already tries to stop.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                try {
                    AudioPlayer.mediaPlayer.stop();
                } catch (Exception e) {
                    onBackPressed();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * Stops AudioPlayer's static mediaPlayer so a Bmp3 attachment does not keep playing after
     * leaving. If no player exists, the exception is caught.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            AudioPlayer.mediaPlayer.stop();
        } catch (Exception e) {
            super.onBackPressed();
        }

    }


    /**
     * Reads the "id" and "kind" extras. Either may be null if the launching intent left them out.
     */
    private void getAttachId() {
        Intent intent = getIntent();

        attachId = intent.getStringExtra("id");
        kind = intent.getStringExtra("kind");

        Log.v("attID", attachId);
    }

    /**
     * Reads the cached rows and sets up the header for the attachment type, then calls init for
     * the shared fields. Types with no matching case, including the "x" fallback used when there
     * are no rows, skip init and get only the middle-button listener.
     */
    private void getType() {


        data = DB.getAttachmentData(attachId);
        String type = "x";
        try {
            type = data.get(0).getType();
        } catch (Exception e) {

        }

        switch (type) {


            // Other hosted video: the play icon opens ShowNonYoutubeVideo with the raw URL and
            // title, and the page background is platinum.
            case "nonYT":
                biglogo.setVisibility(View.VISIBLE);

                biglogo.setImageResource(R.drawable.play);
                biglogo.setPadding(0, 20, 0, 0);
                biglogo.setOnClickListener(view -> {
                    startActivity(new Intent(AttachmentActivity.this, ShowNonYoutubeVideo.class)
                            .putExtra("vId", data.get(0).getUrl())
                            .putExtra("title", data.get(0).getTitle()));
                });

                middleButton.setVisibility(View.INVISIBLE);
                photoCase.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.platinum)));
                mainlayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.platinum)));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));

                init();
                break;

            case "BVideo":
            case "Video":
                biglogo.setPadding(0, 20, 0, 0);
                biglogo.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.play);
                // For example, "…/watch?v=abc123" splits into two parts, and vUrl[1] is "abc123".
                // A URL without "v=" gives one part, so the click shows "Video Removed" and the
                // thumbnail load below is skipped.
                vUrl = data.get(0).getUrl().split("v=");

                biglogo.setOnClickListener(view -> {
                    try {

                        startActivity(new Intent(AttachmentActivity.this, ShowVideoActivity.class).putExtra("vId", vUrl[1]));

                    } catch (Exception e) {

                        Toast.makeText(AttachmentActivity.this, "Video Removed", Toast.LENGTH_LONG).show();

                    }

                });
                middleButton.setVisibility(View.INVISIBLE);
                photoCase.setVisibility(View.VISIBLE);
                try {

                    // The thumbnail address is built from the video id and loaded at 390 by 300. A
                    // failure leaves photoCase empty.
                    new ImageLoad(AttachmentActivity.this, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", photoCase);
                    ImageLoad.loadImageByUrl(390, 300);

                } catch (Exception e) {
                }
                setColor(getResources().getColor(android.R.color.transparent));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));

                init();
                break;


            // Photo: the image itself fills photoCase, and the big icon and middle button are
            // hidden.
            case "Bphoto":
                biglogo.setVisibility(View.INVISIBLE);
                middleButton.setVisibility(View.INVISIBLE);
                mainlayout.setBackgroundColor(Color.WHITE);
                photoCase.setVisibility(View.VISIBLE);

                new ImageLoad(AttachmentActivity.this, data.get(0).getUrl(), photoCase);
                ImageLoad.loadImageByUrl(390, 300);
                setColor(getResources().getColor(android.R.color.transparent));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));

                init();
                break;

            // Audio: this sets the icon, player controls and colors, runs init, then hands the
            // URL, seek bar and play button to AudioPlayer.
            case "Bmp3":

                biglogo.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.not);
                // The height is set directly on the existing layout params, in pixels.
                biglogo.getLayoutParams().height = 100;

                playPauseButton.setVisibility(View.VISIBLE);
                seekbar.setVisibility(View.VISIBLE);

                middleButton.setVisibility(View.INVISIBLE);

                mainlayout.setBackgroundColor(Color.WHITE);

                photoCase.setVisibility(View.INVISIBLE);

                setColor(getResources().getColor(R.color.audiocolor));
                setStausBarColor(getResources().getColor(R.color.audiostatusbarcolor));

                init();

                new AudioPlayer(this, data.get(0).getUrl(), seekbar, playPauseButton);

                break;

            // Software: the middle button is made visible and then hidden, so only the icon and
            // colors show.
            case "Bpgm":
                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.software);
                middleButton.setVisibility(View.INVISIBLE);



                setColor(getResources().getColor(R.color.softwarecolor));
                setStausBarColor(getResources().getColor(R.color.softwarestatusbarcolor));
                init();
                break;
            // Document, Material and Scorm share one layout. The middle button says "Download" and
            // opens the URL through the listener set after the switch.
            case "Bdocument":
            case "Material":
            case "Scorm":

                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.document);
                middleButton.setText("Download");



                setColor(getResources().getColor(R.color.documentcolor));
                setStausBarColor(getResources().getColor(R.color.documentcolorstatusbar));
                init();
                break;


            // Flash and game attachments share the game icon and colors.
            case "Bflash":

            case "Bgame":


                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.game);
                middleButton.setText("Download");



                setColor(getResources().getColor(R.color.gamecolor));
                setStausBarColor(getResources().getColor(R.color.gamecolorstatusbar));
                init();
                break;

            // Web link: the middle button opens the URL in a viewer such as a browser.
            case "Bweb":

                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.link);
                middleButton.setText("Visit Website");



                setColor(getResources().getColor(R.color.linkcolor));
                setStausBarColor(getResources().getColor(R.color.linkcolorstatusbar));

                init();
                break;


            // Presentation: the action bar and status bar use the same color.
            case "Bshows":

                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.presentation);
                middleButton.setText("Download");



                setColor(getResources().getColor(R.color.presentationcolor));
                setStausBarColor(getResources().getColor(R.color.presentationcolor));

                init();

                break;

        }

        // Set for every type, even when the button is hidden. It reads data.get(0) when clicked,
        // and ACTION_VIEW lets the system choose an app for the URL.
        middleButton.setOnClickListener(view -> {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(0).getUrl()));
            startActivity(intent);
        });
    }


    //downloading Files

    public void requestPermission() {
        // If storage write permission is missing, it asks with request code 1, and
        // onRequestPermissionsResult continues the download. If already granted, it starts the
        // download at once.
        if (!isStoragePermissionGranted()) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            new ShowToastMessage(this, getResources().getString(R.string.downstart));
            ShowToastMessage.showSnackBar(rootView);
            downloadAttachment(data.get(0).getUrl());

        }

    }

    /**
     * An empty grantResults array, as when the request is cancelled, throws on index 0 and shows
     * the same "Please Approve Permission" message as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
                new ShowToastMessage(this, getResources().getString(R.string.downstart));
                ShowToastMessage.showSnackBar(rootView);
                downloadAttachment(data.get(0).getUrl());
            } else {
                new ShowToastMessage(this, "Please Approve Permission");
                ShowToastMessage.showToast();
            }
        } catch (Exception e) {
            new ShowToastMessage(this, "Please Approve Permission");
            ShowToastMessage.showToast();
        }

    }

    /**
     * checkSelfPermission on the activity exists only from API 23, and the annotation only
     * silences the lint check for older devices.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isStoragePermissionGranted() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The system DownloadManager fetches the URL in the background and saves it under the public
     * Downloads folder with the cached filename. A notification remains when it finishes.
     */
    public void downloadAttachment(String viewUrl) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(viewUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, data.get(0).getFilename());

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * The status-bar color can only be set from API 21, so older devices keep their default.
     */
    private void setStausBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.setStatusBarColor(color);

        }
    }

    /**
     * Copies the like count shown on screen into the cached list that opened this screen. "cm"
     * updates course material, "pop" and "lat" both update the digital library, and anything else
     * updates video lectures. A null kind throws and is ignored, so nothing is updated.
     */
    public void updateLikeAndUnderStandinAllList() {
        try {

            if (kind.equalsIgnoreCase("cm")) {
                DB.updateCourseMaterialLikeCount(attachId, likeCount.getText().toString());
            } else if (kind.equalsIgnoreCase("pop")) {
                DB.DigiLibLikeCount(attachId, likeCount.getText().toString());
            } else if (kind.equalsIgnoreCase("lat")) {
                DB.DigiLibLikeCount(attachId, likeCount.getText().toString());
            } else {
                DB.updateVideoLectureCount(attachId, likeCount.getText().toString());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills the shared header from data.get(0), wires the reaction toggles, then clears cached
     * comments and loads page 1. It runs once per getType call.
     */
    private void init() {
        try {
            // A missing "title" extra gives null, which makes isEmpty throw, and the catch uses
            // the cached title. An empty extra uses the cached title too.
            setTitle(getIntent().getStringExtra("title"));
            if (getIntent().getStringExtra("title").isEmpty()) {
                setTitle(data.get(0).getTitle());
            }
        } catch (Exception e) {

            setTitle(data.get(0).getTitle());

        }

        titleUp.setText(data.get(0).getTitle());

        likeicon.setVisibility(View.VISIBLE);
        understandicon.setVisibility(View.VISIBLE);

        // Flags are stored as text, and only "true" counts as set.
        if (data.get(0).getIsLike().equals("true")) {
            likeicon.setChecked(true);
            likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_active));

        } else {

            likeicon.setChecked(false);
            likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));

        }

        if (data.get(0).getIsUnderstand().equals("true")) {
            understandicon.setChecked(true);
            understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand_active));
        } else {
            understandicon.setChecked(false);
            understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand));
        }


        // Added after the initial setChecked calls above, so restoring the saved state sends no
        // reaction request.
        likeicon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    likeicon.setChecked(true);
                    likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_active));
                    ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    apiRequestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/Attachments/add_reaction/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                    ? mainURLAndAccessToken.getSessionByKey("acc")
                                    : "access_token="+"YOUR_ACCESS_TOKEN") , user.get(0).getUserid(), attachId, "1");

                    new ShowToastMessage(AttachmentActivity.this, getResources().getString(R.string.lik));
                    ShowToastMessage.showSnackBar(rootView);

                    // For example, "7" becomes 8. This relies on likeCount already holding the
                    // number set at the end of init.
                    int likeCountNum = (Integer.parseInt(likeCount.getText().toString()) + 1);
                    likeCount.setText("" + likeCountNum);
                    // Runs after setText, so the cached list receives the new count.
                    updateLikeAndUnderStandinAllList();
                } else {
                    likeicon.setChecked(false);
                    likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
                    ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    apiRequestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/Attachments/add_reaction/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token="+"YOUR_ACCESS_TOKEN") , user.get(0).getUserid(), attachId, "1");

                    new ShowToastMessage(AttachmentActivity.this,getResources().getString(R.string.unlik));
                    ShowToastMessage.showSnackBar(rootView);
                    int likeCountNum = (Integer.parseInt(likeCount.getText().toString()) - 1);
                    // Keeps the shown count from going below zero. For example, "0" would become
                    // -1 and is shown as 0.
                    if(likeCountNum < 0){
                        likeCountNum = 0;
                    }
                    likeCount.setText("" + likeCountNum);
                    updateLikeAndUnderStandinAllList();
                }
            }
        });
        // Understand reactions send type "2" and change no counter on screen.
        understandicon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    understandicon.setChecked(true);
                    understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand_active));

                    ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    apiRequestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/Attachments/add_reaction/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token="+"YOUR_ACCESS_TOKEN"), user.get(0).getUserid(), attachId, "2");
                    new ShowToastMessage(AttachmentActivity.this,getResources().getString(R.string.under));
                    ShowToastMessage.showSnackBar(rootView);
                } else {

                    understandicon.setChecked(false);
                    understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand));

                    ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    apiRequestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.learnhub.example/")
                            + "/Attachments/add_reaction/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token="+"YOUR_ACCESS_TOKEN"), user.get(0).getUserid(), attachId, "2");
                    new ShowToastMessage(AttachmentActivity.this,getResources().getString(R.string.ununder));
                    ShowToastMessage.showSnackBar(rootView);
                }
            }
        });

        new ImageLoad(AttachmentActivity.this, data.get(0).getUserImage(), userCommentIcon);
        ImageLoad.loadImageByUrlOval();
        courseName.setText(data.get(0).getCourse());
        // Set after the listeners. setText on the TextView does not fire the toggle listeners.
        likeCount.setText(data.get(0).getLikeCount());
        time.setText(data.get(0).getCreationDate());
        time.setTextSize(12);
        postedby.setText(getResources().getString(R.string.postedb) + "\n" + data.get(0).getUserName());

        // Lets the list scroll inside the page's scrolling parent.
        ListInsideScroll.allowScrolling(listOfAttachmentComments);

        // Cached comments are cleared only here, so later pages can add to the rows that
        // getComments reads back.
        DB.deleteAttachmentComments();
        getComments(noOfPages, "first");

        // Scroll-based paging is wired after page 1 has been requested.
        loadMoreComments();
    }

    /**
     * When scrolling stops with the last row (not counting headers and footers) in view, the next
     * page is fetched, unless a page is loading or paging was stopped (loadingMore).
     */
    private void loadMoreComments() {
        listOfAttachmentComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // For example, with 20 rows and no headers or footers, a last visible position
                    // of 19 meets 19 >= 19, so page 2 is requested.
                    if ((listOfAttachmentComments.getLastVisiblePosition() - listOfAttachmentComments.getHeaderViewsCount() -
                            listOfAttachmentComments.getFooterViewsCount()) >= (listOfAttachmentComments.getCount() - 1) && !loadingMore) {
                        // Advanced before the request, so pages go 2, 3, 4 as the bottom is
                        // reached again and again.
                        noOfPages++;
                        getComments(noOfPages, "last");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Fetches one comment page into DB and rebuilds the list from all cached comments. method
     * "last" then jumps the view partway down.
     */
    private void getComments(int pageNo, final String method) {
        Connection connection = new Connection(AttachmentActivity.this);
        if (connection.isOnline()) {
            // Set until this page answers, so scroll stops while it loads start no second request.
            loadingMore = true;
            com.app.classera.serverside.requests.AttachmentComments attachmentComments = new com.app.classera.serverside.requests.AttachmentComments(AttachmentActivity.this, user.get(0).getUserid(), attachId, pageNo);
            attachmentComments.asyncDone(new com.app.classera.serverside.requests.AttachmentComments.asyncDoneLoading() {
                @Override
                public void onFinish(String result) {
                    if (result.equals("DONE")) {


                        commentsData = DB.getAttachmentComments();
                        try {
                            // The total comes from the first cached row. With no rows, the catch
                            // shows "No" followed by the comment label.
                            commentsCount.setText(commentsData.get(0).getCommentsCount() + " " + getResources().getString(R.string.comm));
                        } catch (Exception e) {

                            commentsCount.setText("No" + getResources().getString(R.string.comm));
                        }
                        listOfAttachmentComments.setAdapter(new AttachmentCommentAdapter(AttachmentActivity.this));
                        loadingMore = false;

                        // Only scroll-triggered loads move the view. The first load keeps the list
                        // at the top.
                        if (method.equals("last")) {
                            loadLastItemAfterLoadMore();
                        }
                    } else if (result.equals("logout")) {

                        DB.deleteAllData();
                        startActivity(new Intent(AttachmentActivity.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(AttachmentActivity.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {

                        // Any result other than "DONE" or "logout" keeps loadingMore set, so later
                        // scrolls never request another page.
                        loadingMore = true;
                    }
                }
            });
            attachmentComments.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            new ShowToastMessage(this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Waits 50 ms so the newly set adapter can lay out first, then selects the middle row. For
     * example, with 40 rows it selects row 20.
     */
    private void loadLastItemAfterLoadMore() {
        listOfAttachmentComments.postDelayed(new Runnable() {
            @Override
            public void run() {
                listOfAttachmentComments.setSelection(listOfAttachmentComments.getAdapter().getCount() / 2);
            }
        }, 50);

    }

    /**
     * Paints the action bar and the main layout with the same color.
     */
    private void setColor(int color) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        mainlayout.setBackgroundDrawable(new ColorDrawable(color));
    }

}
