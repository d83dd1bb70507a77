/*
 * Shows one behavior record picked from a list passed in the launching intent, filling labelled
 * text views with its course, behavior, points, action, details, registering teacher and date.
 * When the record has an attachment URL, a download button appears. Image URLs open in an external
 * app, and other URLs are loaded in a hidden WebView whose download listener hands the file to the
 * system DownloadManager. On API 23 and later the storage write permission is checked first. If it
 * must be requested, the download resumes in onRequestPermissionsResult, which reads the same list
 * and pos fields.
 */
package com.app.classera.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.oop.BehaviorModle;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class BehaviorDetail extends AppCompatActivity {
    /**
     * Fields marked with Bind are filled by ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    @Bind(R.id.course_value)
    TextView courseValue;
    @Bind(R.id.behavior_value)
    TextView behaviorValue;
    @Bind(R.id.points_value)
    TextView pointsValue;
    @Bind(R.id.action_value)
    TextView actionValue;
    @Bind(R.id.details_value)
    TextView detailsValue;
    @Bind(R.id.register_value)
    TextView registerValue;
    @Bind(R.id.date_value)
    TextView dateValue;
    @Bind(R.id.download_btn)
    Button downloadBtn;
    /**
     * The list and index from the intent. The click listener, the download listener and the
     * permission callback all read the record at pos from here, so both must stay set after
     * onCreate.
     */
    List<BehaviorModle> behaviorModle;
    int pos;
    private String language;
    private String lang;
    /**
     * Created on the first download tap and reused after that.
     */
    private WebView downloadWebView;
    private SessionManager mainURLAndAccessToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behavior);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than english, compared ignoring case, maps to the Arabic code,
        // so lang is only ever eng or ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        try {
            // The intent carries the whole list under the key "arary" and the index under "pos",
            // which defaults to 0. A missing extra, an index out of range or a null field throws
            // here or below. The outer catch then shows the no-data message, and the rest of the
            // screen stays unfilled.
            behaviorModle = (List<BehaviorModle>) getIntent().getSerializableExtra("arary");
            pos = getIntent().getIntExtra("pos", 0);
            setTitle(behaviorModle.get(pos).getBehavior_group_title());
            // The button is shown only when the attachment URL differs from "-", "null" (in any
            // case) and the empty string; otherwise it keeps its visibility from the layout. A
            // null URL throws here and lands in the outer catch.
            if (!behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase("-") &&
                    !behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase("null") &&
                    !behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase(null) &&
                    !behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase("")) {
                downloadBtn.setVisibility(View.VISIBLE);
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One off-screen WebView, made on the first tap, serves every tap. Image
                        // URLs go to an external viewer through ACTION_VIEW. Any other URL is
                        // loaded here so that this WebView's download listener gets the file.
                        if (downloadWebView == null) downloadWebView = new WebView(BehaviorDetail.this);

                        // Images open in an external viewer, anything else goes through the WebView download listener
                        if (behaviorModle.get(pos).getAttachment_url().contains(".jpg") ||
                                behaviorModle.get(pos).getAttachment_url().contains(".jpeg") ||
                                behaviorModle.get(pos).getAttachment_url().contains(".gif") ||
                                behaviorModle.get(pos).getAttachment_url().contains(".png")) {
                            String url = behaviorModle.get(pos).getAttachment_url();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        } else {
                            downloadWebView.loadUrl(behaviorModle.get(pos).getAttachment_url());
                        }
                        // The listener is registered again on every tap and replaces the previous
                        // one on the same WebView.
                        downloadWebView.setDownloadListener(new DownloadListener() {
                            @Override
                            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                // The file keeps the attachment's name and extension, as in
                                // "behavior-report.pdf". The listener downloads the model's URL,
                                // not the url argument it receives.
                                String fileName = "behavior-" + URLUtil.guessFileName(behaviorModle.get(pos).getAttachment_url(), contentDisposition, mimetype);
                                // On API 23 and later the runtime permission path decides whether
                                // to download now. Older versions grant permissions at install
                                // time, so they download at once and show the start toast here.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermission(behaviorModle.get(pos).getAttachment_url(), fileName);
                                } else {
                                    downloadAttachment(behaviorModle.get(pos).getAttachment_url(), fileName);
                                    new ShowToastMessage(BehaviorDetail.this, getResources().getString(R.string.downstart));
                                    ShowToastMessage.showToast();
                                }
                            }
                        });

                    }
                });


            }
            // Picks the course title for the device language and falls back to the other language
            // when the preferred one is "-"; a chosen value of "null" shows "-". Example: with
            // lang eng, course_title "-" and course_title_ara "Math", the view shows "Math". Any
            // exception inside, such as a null title, only sets "-", so the remaining fields are
            // still filled.
            try {
                if (lang.equalsIgnoreCase("eng")) {
                    if (behaviorModle.get(pos).getCourse_title().equalsIgnoreCase("-")) {
                        courseValue.setText(behaviorModle.get(pos).getCourse_title_ara().equalsIgnoreCase("null") ? "-"
                                : behaviorModle.get(pos).getCourse_title_ara());
                    } else {
                        courseValue.setText(behaviorModle.get(pos).getCourse_title().equalsIgnoreCase("null") ? "-"
                                : behaviorModle.get(pos).getCourse_title());
                    }
                } else {
                    if (behaviorModle.get(pos).getCourse_title_ara().equalsIgnoreCase("-")) {
                        courseValue.setText(behaviorModle.get(pos).getCourse_title().equalsIgnoreCase("null") ? "-"
                                : behaviorModle.get(pos).getCourse_title());
                    } else {
                        courseValue.setText(behaviorModle.get(pos).getCourse_title_ara().equalsIgnoreCase("null") ? "-"
                                : behaviorModle.get(pos).getCourse_title_ara());
                    }
                }
            } catch (Exception ee) {
                courseValue.setText("-");
            }
            // These fields are set without the "null" check, so a literal "null" string from the
            // model is shown as it is.
            behaviorValue.setText(behaviorModle.get(pos).getBehavior_title());
            detailsValue.setText(behaviorModle.get(pos).getDetails());
            pointsValue.setText(behaviorModle.get(pos).getAction_point());
            actionValue.setText(behaviorModle.get(pos).getAction_title());
            // A null name part shows as the word null, because string concatenation turns a null
            // reference into that text.
            registerValue.setText(behaviorModle.get(pos).getTeacher_first_name() + " " + behaviorModle.get(pos).getTeacher_family_name());
            dateValue.setText(behaviorModle.get(pos).getDate());
        } catch (Exception ex) {
            new ShowToastMessage(this, getResources().getString(R.string.ndf));
            ShowToastMessage.showToast();
        }

        // An analytics failure is ignored, so it cannot stop the screen from opening.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setCurrentScreen(this, "behavior details", null);
        } catch (Exception e) {
        }
    }

    /**
     * When permission is missing, it asks with request code 1. The download then starts from
     * onRequestPermissionsResult, which names the file from the URL again instead of fileName.
     */
    public void requestPermission(String url, String fileName) {
        if (!isStoragePermissionGranted()) {
            // Request code 1 is the only code that onRequestPermissionsResult accepts.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            new ShowToastMessage(this, getResources().getString(R.string.downstart));
            ShowToastMessage.showToast();

            downloadAttachment(url, fileName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            // grantResults[0] throws on an empty result array, which the system delivers when the
            // request is cancelled. The catch then shows the same approval prompt as a denial.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
                new ShowToastMessage(this, getResources().getString(R.string.downstart));
                ShowToastMessage.showToast();
                downloadAttachment(behaviorModle.get(pos).getAttachment_url(), "behavior-" + URLUtil.guessFileName(behaviorModle.get(pos).getAttachment_url(), null, null));

            } else {
                new ShowToastMessage(this, "Please Approve Permission");
                ShowToastMessage.showToast();
            }
        } catch (Exception ee) {

            new ShowToastMessage(this, "Please Approve Permission");
            ShowToastMessage.showToast();
        }
    }

    /**
     * Returns true only on API 23 and later with WRITE_EXTERNAL_STORAGE granted, and false below
     * API 23. In this class it is reached only through requestPermission, which is itself called
     * only on API 23 and later.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Queues the download with the system DownloadManager, which runs it in the background and
     * saves it as fileName under the public Downloads folder. It stays visible in a notification
     * while running and after completion, and the media scanner is allowed to index the file. The
     * returned download id is not kept.
     */
    public void downloadAttachment(String url, String fileName) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar up arrow acts like the back button, and other items go to the default
        // handling.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
