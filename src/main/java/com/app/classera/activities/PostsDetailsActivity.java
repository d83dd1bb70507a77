/*
 * Shows one post, picked by the intent extra "id", and lets the user comment on it, share it and
 * open its attached file. onCreate binds the views, then declare() sets up the session stores and
 * language code, and then getThePostDetails() GETs view_post. Its response fills the header,
 * images, file button and comment list, then setCommentAdapter() and listyener() wire the share
 * and file buttons. Sending a non-empty comment POSTs save_post_comment; on success the whole post
 * is loaded again so the new comment shows. Every request reads auth, sId and lang in getHeaders,
 * so declare() must run before any request is queued; fileURL carries the attachment link from the
 * response to the file button and the download path.
 */
package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.PostsCommentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.database.oop.AttachmentData;
import com.app.classera.database.oop.User;
import com.app.classera.database.proftoflio.EPortComments;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostsDetailsActivity extends AppCompatActivity {

    private DBHelper DB;
    /**
     * Set only when the post's "file_url" is a non-empty string; read by the file button and by
     * requestPermission/downloadAttachment, and stays null if no loaded post had a file.
     */
    private String
            fileURL;
    private SessionManager auth, cooke;
    private SessionManager sId;
    private SessionManager schooldIdChat;
    /**
     * mainURLAndAccessToken is the "URLANDACCESS" session, whose keys "url" and "acc" give the
     * base URL and access query for CLASSERA builds; it is created in onCreate, not in declare().
     */
    private SessionManager otherUsers, mainURLAndAccessToken;
    /**
     * lang is "eng" or "ara", chosen in declare() and sent as the Cllang header on both requests.
     */
    private String lang, language;
    private int newCommentsCount = 0;
    private boolean loadingMore = false;
    private int noOfPages = 1;

    @Bind(R.id.parent_layout)
    LinearLayout parentLayout;

    @Bind(R.id.titleup)
    TextView titleup;


    @Bind(R.id.photo)
    ImageView photo;

    @Bind(R.id.briefattachment)
    TextView briefattachment;

    @Bind(R.id.bodyattachment)
    TextView bodyattachment;

    @Bind(R.id.postedbyattachment)
    TextView postedbyattachment;
    @Bind(R.id.commentattachmentcount)
    TextView commentattachmentcount;

    @Bind(R.id.imageView2)
    ImageView imageView2;

    @Bind(R.id.middlebuttonattachment)
    Button middlebuttonattachment;

    private String attachId;
    private String kind = "";
    private ArrayList<AttachmentData> data;
    private ArrayList<AttachmentComments> commentsData;
    private ArrayList<User> user;
    private PostsCommentAdapter adapter;
    private String roleId;

    @Bind(R.id.list_attachment_comments)
    ListView listAttachmentComments;

    String cID;

    @Bind(R.id.share_btn_post)
    Button shareBtn;

    @Bind(R.id.user_name_txt)
    TextView userNameTxt;

    @Bind(R.id.user_comment)
    EditText userComment;

    @Bind(R.id.submit_btn)
    Button submitBtn;

    @Bind(R.id.userimgattachment)
    ImageView userimgattachment;

    private String[] vUrl;

    @Bind(R.id.user_img)
    ImageView userImg;

    /**
     * Replaced by a new empty list at the start of each online getThePostDetails call, filled from
     * the response and handed to a new adapter, so a reload replaces the old comments instead of
     * adding to them.
     */
    ArrayList<EPortComments> commmments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_details);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // Binding must run after setContentView and before getThePostDetails, which touches the
        // bound views.
        ButterKnife.bind(this);

        // Must exist before getThePostDetails builds its URL from this session.
        mainURLAndAccessToken = new SessionManager(PostsDetailsActivity.this, "URLANDACCESS");

        AppController.getInstance().trackScreenView("Attachment Details Activity");
        // Installs a new in-memory java.net.CookieManager as the process-wide default cookie
        // handler, replacing any earlier one each time this screen is created.
        CookieHandler.setDefault(new CookieManager());
        // declare() has to come first because the request headers read auth, sId and lang, which
        // it sets.
        declare();
        getThePostDetails();


        setStausBarColor(getResources().getColor(R.color.colorPrimary));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a truly empty field is rejected; a comment of only spaces, e.g. "  ", is
                // not empty and is posted.
                if (userComment.getText().toString().isEmpty()) {
                    Toast.makeText(PostsDetailsActivity.this, getString(R.string.cbe), Toast.LENGTH_SHORT).show();
                } else {
                    Connection connection = new Connection(PostsDetailsActivity.this);
                    if (Connection.isOnline()) {

                        // For CLASSERA the base URL and access-token query come from the session;
                        // other schools use the fixed host and token query.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.app.example/") + "/PublicProfiles/save_post_comment?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {

                            @Override

                            public void onResponse(String response) {

                                // On success the whole post is fetched again so the new comment
                                // appears, then the field is cleared. On failure a toast says so
                                // and the typed text stays.
                                getThePostDetails();
                                userComment.setText("");


                            }

                        }, new Response.ErrorListener() {

                            @Override

                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(PostsDetailsActivity.this, getString(R.string.nd), Toast.LENGTH_SHORT).show();
                            }

                        }) {

                            @Override

                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<String, String>();

                                // The same "id" extra that getThePostDetails uses, so the comment
                                // goes to the post on screen.
                                params.put("post_id", getIntent().getStringExtra("id"));

                                // Volley calls getParams when it builds the body, which happens
                                // before onResponse clears the field, so the typed text is what is
                                // sent.
                                params.put("comment", userComment.getText().toString());


                                return params;

                            }


                            @Override

                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<>();


                                // Authtoken comes from the "Auth" session key "auth" and
                                // School-Token from the "SID" session key "schoolId"; the GET
                                // request builds the same three headers.
                                headers.put("Authtoken", auth.getSessionByKey("auth"));
                                headers.put("Cllang", lang);
                                headers.put("School-Token", sId.getSessionByKey("schoolId"));


                                return headers;

                            }

                        };

                        AppController.getInstance().addToRequestQueue(stringRequest);

                    } else {
                        Toast.makeText(PostsDetailsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs on every tap, whether the comment was sent, empty or blocked by being
                // offline.
                hideSoftKeyboard();


            }
        });


        // Analytics failures are swallowed so the screen still opens.
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            analytics.setCurrentScreen(this, "discussion post details", null /* class override */);
        } catch (Exception error) {
        }

    }

    /**
     * When offline only a toast is shown, and the old list and views stay as they were.
     */
    private void getThePostDetails() {

        Connection connection = new Connection(PostsDetailsActivity.this);
        if (Connection.isOnline()) {
            // Each load starts from an empty list.
            commmments = new ArrayList<>();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.app.example/") + "/PublicProfiles/view_post?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&post_id=" + getIntent().getStringExtra("id"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("REX ", response);
                    try {

                        // jsonObject is the "result" object, which holds the comments; detailsObj
                        // is its "post" object, which holds the header fields.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("result");


                        JSONObject detailsObj = new JSONObject(response).getJSONObject("result").getJSONObject("post");
                        // Html.fromHtml renders markup in the text fields; the title text set here
                        // is later also the file name used by downloadAttachment.
                        titleup.setText(Html.fromHtml(detailsObj.getString("title")));
                        setTitle(detailsObj.getString("title"));
                        briefattachment.setText(Html.fromHtml(detailsObj.getString("brief")));
                        bodyattachment.setText(Html.fromHtml(detailsObj.getString("details")));
                        postedbyattachment.setText(Html.fromHtml(detailsObj.getString("name")));

                        userNameTxt.setText(Html.fromHtml(detailsObj.getString("name")));

                        // The author's avatar is loaded into two views: the header user image and
                        // the attachment user image.
                        ImageLoad imageLoad2 = new ImageLoad(PostsDetailsActivity.this, detailsObj.getString("avatar"), userImg);
                        imageLoad2.loadImageByUrlFull();


                        ImageLoad imageLoad = new ImageLoad(PostsDetailsActivity.this, detailsObj.getString("avatar"), userimgattachment);
                        imageLoad.loadImageByUrlFull();


                        photo.setVisibility(View.VISIBLE);

                        ImageLoad imageLoadPhoto = new ImageLoad(PostsDetailsActivity.this, detailsObj.getString("cover"), photo);
                        imageLoadPhoto.loadImageByUrlFull2();

                        // Three cases: a missing "file_url" key throws and hides the button; an
                        // empty string leaves the button as it was; a non-empty value shows the
                        // button and stores the link in fileURL.
                        try {
                            if (!detailsObj.getString("file_url").isEmpty()) {
                                middlebuttonattachment.setVisibility(View.VISIBLE);
                                fileURL = detailsObj.getString("file_url");

                            }
                        } catch (Exception error) {
                            middlebuttonattachment.setVisibility(View.GONE);
                        }

                        // Comments are read after the header, so a missing key in any comment ends
                        // the loop and keeps only the comments read before it.
                        JSONArray commentsJsonArray = jsonObject.getJSONArray("comments");

                        // adding oop objects to arraylist
                        for (int j = 0; j < commentsJsonArray.length(); j++) {
                            EPortComments comments = new EPortComments();
                            JSONObject commentObj = commentsJsonArray.getJSONObject(j);
                            comments.setComment(commentObj.getString("comment"));
                            comments.setName(commentObj.getString("name"));
                            comments.setAvatar(commentObj.getString("avatar"));
                            comments.setDate(commentObj.getString("created"));
                            commmments.add(comments);
                        }


                    } catch (Exception e) {
                        // JSON error
                    }
                    // Runs outside the try, so the adapter is rebuilt even when parsing fails; for
                    // example, a non-JSON response gives an empty list and a visible count label.
                    setCommentAdapter();
                    listyener();
                }
            }, new Response.ErrorListener() {
                // Network errors are silent, and the screen keeps whatever it showed before.
                @Override
                public void onErrorResponse(VolleyError error) {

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
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
    }

    /**
     * Also re-attaches the share listener on every load, which replaces the previous one.
     */
    private void setCommentAdapter() {

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared text is a public portal link built from the post id.
                String link_url = "https://portal.app.example/PublicProfiles/eportfolio_details/" + getIntent().getStringExtra("id");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_link));
                sendIntent.putExtra(Intent.EXTRA_TEXT, link_url);

                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));


            }
        });


        // The count label shows only when there are no comments; INVISIBLE keeps its space in the
        // layout while it is hidden.
        if (commmments.size() > 0) {
            commentattachmentcount.setVisibility(View.INVISIBLE);
        } else
            commentattachmentcount.setVisibility(View.VISIBLE);

        PostsCommentAdapter commentAdapter = new PostsCommentAdapter(PostsDetailsActivity.this, commmments);
        listAttachmentComments.setAdapter(commentAdapter);
        ListInsideScroll.allowScrolling(listAttachmentComments);
    }

    /**
     * The file button only becomes visible after fileURL has been set from the response; tapping
     * it opens the link through ACTION_VIEW with whatever app handles it.
     */
    private void listyener() {

        middlebuttonattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileURL));
                startActivity(browserIntent);
            }
        });

    }

    /**
     * Loads the logged-in user from the local database, enables the action bar home button, and
     * opens the "Auth", "Cooke", "SID" and "SCHOOLID" session stores.
     */
    private void declare() {
        DB = new DBHelper(PostsDetailsActivity.this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);

        user = DB.getUserLogined();
        auth = new SessionManager(PostsDetailsActivity.this, "Auth");

        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than "english", compared case-insensitively, maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else lang = "ara";
        cooke = new SessionManager(PostsDetailsActivity.this, "Cooke");

        sId = new SessionManager(this, "SID");
        schooldIdChat = new SessionManager(this, "SCHOOLID");

    }


    /**
     * Uses the focused view's window token; if no view has focus, nothing happens.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar home arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Copies the "id" and "kind" extras into attachId and kind.
     */
    private void getAttachId() {
        Intent i = getIntent();
        attachId = i.getStringExtra("id");
        kind = i.getStringExtra("kind");

    }


    /**
     * If storage write permission is already granted, the download starts at once; otherwise the
     * request uses code 1, and onRequestPermissionsResult continues the download.
     */
    public void requestPermission() {
        if (!isStoragePermissionGranted()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            downloadAttachment(fileURL);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty grantResults, as when the dialog is dismissed, throws here, is caught, and
            // shows the same toast as a denial.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
                downloadAttachment(fileURL);
            } else {
                new ShowToastMessage(PostsDetailsActivity.this, "Please Approve Permission");
                ShowToastMessage.showToast();
            }
        } catch (Exception error) {
            new ShowToastMessage(PostsDetailsActivity.this, "Please Approve Permission");
            ShowToastMessage.showToast();
        }

    }

    /**
     * checkSelfPermission on Activity exists from API 23, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isStoragePermissionGranted() {
        return PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Queues the file with DownloadManager and shows its notification. It saves the file in the
     * public Downloads folder under the post title as shown, with no extension added.
     */
    public void downloadAttachment(String url) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, titleup.getText().toString());
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);

    }

    /**
     * Method to set the Status bar background color
     */
    private void setStausBarColor(int color) {
        // Window.setStatusBarColor exists from API 21, so older devices keep their default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }

    }

}
