/*
 * Opens a survey-publishing web page in a WebView. onCreate binds the views, and declare() reads
 * the auth token, picks "en" or "ar" and sets the screen title. onCreate then builds a
 * redirect_publish_survey URL from the "aid" extra, the token and the language, with the host
 * chosen by CustomParam.school. The WebView runs JavaScript, starts with its cache and history
 * cleared, and loads that URL, and the action bar home arrow goes back.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PublishSurvey extends AppCompatActivity {

    @Bind(R.id.public_profile_url_web)
    WebView web;
    private SessionManager sId;

    private String lang;
    private String language;
    private SessionManager otherUsers, mainURLAndAccessToken;

    private String url;

    String roleId;
    private SessionManager auth;
    private SessionManager cooke;

    @Bind(R.id.txtcon)
    TextView conn;


    String htmlData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_public_profile);
        ButterKnife.bind(this);

        mainURLAndAccessToken = new SessionManager(PublishSurvey.this, "URLANDACCESS");

        // declare() must run before the URL is built because the URL reads auth and lang.
        declare();

        String newUrl = "";

        // The CLASSERA branch and the fallback branch build the same URL; only MOE uses a
        // different host.
        if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
            // The auth token and language go in the query string, so the page gets them from the
            // URL and no headers are set.
            newUrl = "https://portal.app.example" + "/assessments/redirect_publish_survey?aid=" + getIntent().getStringExtra("aid") + "&type=survey&authtoken=" + auth.getSessionByKey("auth") + "&lang=" + lang;
        }else if (CustomParam.school == CustomParam.SCHOOL.MOE){
            newUrl = "https://survey.ministry.example" +"/assessments/redirect_publish_survey?aid="+getIntent().getStringExtra("aid")+"&type=survey&authtoken=" +auth.getSessionByKey("auth")+"&lang="+lang;
        }else
            newUrl = "https://portal.app.example" +"/assessments/redirect_publish_survey?aid="+getIntent().getStringExtra("aid")+"&type=survey&authtoken=" +auth.getSessionByKey("auth")+"&lang="+lang;

        web.setWebChromeClient(new PublishSurvey.publicProfileWeb());
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        // clearCache(true) also deletes the disk cache, and clearHistory keeps back navigation
        // from reaching pages from an earlier load.
        web.clearCache(true);
        web.clearHistory();
        web.loadUrl(newUrl);
        // With a WebViewClient set, links the page follows open inside this WebView instead of
        // handing off to another app.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }


        });

        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            analytics.setCurrentScreen(this, "publish survey", null /* class override */);
        } catch (Exception error) {
        }
    }


    private void declare() {
        auth = new SessionManager(PublishSurvey.this, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // These are two-letter codes ("en"/"ar") for the URL's lang parameter, unlike the
        // three-letter header codes used in PostsDetailsActivity.
        if (language.equalsIgnoreCase("english")) {
            lang = "en";
        } else lang = "ar";
        cooke = new SessionManager(PublishSurvey.this, "Cooke");

        sId = new SessionManager(this, "SID");

        otherUsers = new SessionManager(PublishSurvey.this, "OTHERUSERS");
        // roleId is read from the "OTHERUSERS" session key "users".
        roleId = otherUsers.getSessionByKey("users");
        setTitle(getString(R.string.pubsurvey));
    }

    /**
     * Repeats the WebView setup from onCreate without loading a URL.
     */
    private void init() {
        web.setWebChromeClient(new PublishSurvey.publicProfileWeb());
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.clearCache(true);
        web.clearHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item other than home goes to the default handling; home goes back and reports the
        // item as handled.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;

    }


    /**
     * An empty WebChromeClient subclass, so the WebView gets the default chrome behaviour.
     */
    private class publicProfileWeb extends WebChromeClient {
    }
}
