/*
 * Runs a web sign-in flow and turns its result into a logged-in session. The WebView loads the
 * sign-in page with cache, history and cookies cleared. When a page navigation or an incoming VIEW
 * intent carries "auth_token=" in its URL, the token is saved to the "Auth" session and fetches
 * the user's info, then their notifications, and then opens ParentActivity or MainActivity
 * depending on the parent-view flag. The authToken and lang fields are shared by both requests'
 * headers, so declare must run before init and before any intent is handled.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class NoorLoginActivity extends AppCompatActivity {


    /**
     * Bound by ButterKnife.bind in onCreate, so it is null until then.
     */
    @Bind(R.id.public_profile_url_web)
    WebView web;

    /**
     * lang is "eng" or "ara" and is sent as the Cllang header on every request here.
     */
    private String language, lang;
    private SessionManager cooke;
    private SessionManager sId;
    private SessionManager auth;
    /**
     * Text after the first "auth_token=" in the callback URL; both requests read it in getHeaders,
     * so it must be set before they are queued.
     */
    String authToken;
    DBHelper db;
    private SessionManager otherUsers;
    String cID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_public_profile);
        ButterKnife.bind(this);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        myToolbar.setTitle(getString(R.string.login_btn));
        setSupportActionBar(myToolbar);
        AppController.getInstance().trackScreenView("Noor Logiin Activity");
        declare();
        init();
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(this, "Noor login", null /* class override */);
        }catch (Exception e){

        }
        // Handles a launch where the starting intent itself carries the token; it runs after
        // declare, so auth is already created.
        onNewIntent(getIntent());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null && data.split("auth_token=").length > 1) {
            authToken = data.split("auth_token=")[1];
            // Deleting first means the new token replaces any earlier one instead of sitting
            // beside it.
            auth.deleteSession();
            auth.createSession("auth" , authToken);
            getUserInformation("https://api.school-platform.example//users/get_user_info/?access_token=YOUR_ACCESS_TOKEN");
        }
    }
    private void declare() {
        db=new DBHelper(this);
        //Get device language (eng or ara)
        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than "english" (ignoring case) maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(this , "Cooke");
        sId = new SessionManager(this , "SID");
        auth = new SessionManager(this , "Auth");
    }

    /**
     * Queues a GET only when online, otherwise just shows a toast. On a parsed "DONE" result it
     * chains into noti. On the invalid-token reply it wipes the database and restarts at
     * SplashScreen. On any other result it closes this screen.
     */
    public void  getUserInformation(String url){
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            StringRequest request = new StringRequest(
                    Request.Method.GET,url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Parser parser = new Parser(NoorLoginActivity.this);
                            String result = parser.getUserInfo(response);
                            // contains, not equals, because the parser's result carries the user
                            // id with the marker. For example "DONE42" yields user_id=42 below.
                            if(result.contains("DONE")){

                                // Only the parent view adds the user_id parameter.
                                String url = isParentView() ? "https://api.school-platform.example//users/get_user_notification?access_token=YOUR_ACCESS_TOKEN&user_id="+result.replace("DONE","") : "https://api.school-platform.example//users/get_user_notification?access_token=YOUR_ACCESS_TOKEN";
                                noti(url);

                            }

                            else if (result.equals("Please provide a valid OAuth token")) {
                                db.deleteAllData();
                                Intent startIntent = new Intent(NoorLoginActivity.this, SplashScreen.class);
                                // NEW_TASK with CLEAR_TASK drops this screen and everything under
                                // it, so back cannot return to the sign-in page.
                                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(startIntent);

                            }
                            else{
                                finish();
                                Toast.makeText(NoorLoginActivity.this ,"User Not found" , Toast.LENGTH_SHORT).show();

                            }


                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors are only logged; the user stays on the web page.
                            Log.e("onErrorResponse", "sd");
                        }
                    }) {
                // Called when Volley sends the request, so it uses whatever authToken and lang
                // hold at that moment.
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken",authToken);
                    headers.put("Cllang",lang);
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(request);

        }
        else{
            Toast.makeText(NoorLoginActivity.this , "no connection",Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * True only when the "ParentId" key of the "ParentView" session holds exactly "3".
     */
    public boolean isParentView(){
        SessionManager sessionManager = new SessionManager(this , "ParentView");
        String status =  sessionManager.getSessionByKey("ParentId");
        if(status.equals("3")){
            return true;
        }else{
            return false;
        }


    }
    /**
     * Fetches notifications without a connectivity check. Every parsed reply leaves this screen:
     * the invalid-token reply goes to SplashScreen, and any other result goes to ParentActivity or
     * MainActivity. A network error does nothing.
     */
    public void  noti(String url){

        StringRequest request = new StringRequest(
                Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Halts any page still loading before another activity is started.
                        web.stopLoading();
                        Parser parser = new Parser(NoorLoginActivity.this);
                        String result = parser.getHomeNotificationParser(response);
                        if(result.equals("DONE")){
                            if (isParentView()) {
                                Intent intent = new Intent(NoorLoginActivity.this, ParentActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NoorLoginActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);}
                        }
                        else if(result.equals("Please provide a valid OAuth token")){
                            db.deleteAllData();
                            Intent startIntent = new Intent(NoorLoginActivity.this, SplashScreen.class);
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(startIntent);
                        }else{
                            if (isParentView()) {
                                Intent intent = new Intent(NoorLoginActivity.this, ParentActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NoorLoginActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);}
                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authtoken",authToken);
                headers.put("Cllang",lang);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);

    }

    private void init() {
        // The custom client watches each navigation for the token.
        web.setWebViewClient(new NoorLoginActivity.publicProfileWeb());
        web.getSettings().setJavaScriptEnabled(true);
        // Cache, history and, below, cookies are cleared so the sign-in page does not reuse an
        // earlier web session; a failure in cookie removal is ignored.
        web.clearCache(true);
        web.clearHistory();
        web.loadUrl("https://saml.school-platform.example/request.php?mobile_app=1");
        try {
            CookieManager.getInstance().removeAllCookie();
        }catch (Exception e ){}
    }

    /**
     * Lets token-bearing navigations through to the WebView after using the token; the other two
     * callbacks only defer to the base class.
     */
    private class publicProfileWeb extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            try {
                Uri uri = Uri.parse(url);
                // Throws ArrayIndexOutOfBoundsException when the URL has no "auth_token=", and the
                // empty catch swallows it, so ordinary navigations pass through untouched.
                authToken = uri.toString().split("auth_token=")[1];

                auth.deleteSession();
                auth.createSession("auth" , authToken);

                getUserInformation("https://api.school-platform.example//users/get_user_info/?access_token=YOUR_ACCESS_TOKEN");


            }catch (Exception e){}

            // Returns the base result even after capturing a token, so the WebView still loads
            // that URL.
            return super.shouldOverrideUrlLoading(webView, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's home arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



}
