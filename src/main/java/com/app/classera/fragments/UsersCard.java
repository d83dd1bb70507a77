/*
 * Shows a user's card image. onCreateView builds a card URL, getImage POSTs to it through Volley,
 * and Parser.myCardRes turns the reply into a status word or an image URL. An AsyncTask then
 * downloads and decodes the image, which is slid into view. In parent view the card is requested
 * for the id stored in the "Father" session, otherwise for the first logged-in user from DBHelper.
 * A "logout" reply wipes the local database and restarts at SplashScreen, while a server error, an
 * empty or "null" URL or an undecodable image shows the no-card text. onResume installs a back-key
 * handler that replaces the content with a screen chosen by the stored role id.
 */
package com.app.classera.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UsersCard extends Fragment {

    @Bind(R.id.student_card_img)
    ImageView studentCard;

    /**
     * The inflated root is kept so onResume can attach its key listener to it.
     */
    private View view;
    /**
     * auth, the "Auth" session, supplies the Authtoken header in getImage.
     */
    private SessionManager cooke, auth;
    private DBHelper DB;
    /**
     * Rows from DB.getUserLogined; only element 0 is read, so an empty list makes get(0) throw
     * while the view is being created.
     */
    private ArrayList<User> myData;
    /**
     * Value of the Cllang header, either "eng" or "ara", derived from language in onCreateView.
     */
    private String lang;
    private String language;

    @Bind(R.id.no_card)
    TextView noCardText;
    private SessionManager otherUsers;
    /**
     * Read from the "users" key of the "OTHERUSERS" session and compared as a string in the
     * back-key handler.
     */
    String roleId;

    /**
     * Hidden while a card loads and shown only once a bitmap has been decoded.
     */
    @Bind(R.id.sahdow_layout)
    LinearLayout shadowLayout;

    private SessionManager mainURLAndAccessToken;
    /**
     * Created only in parent view, where its "fId" key supplies the user id of the requested card.
     */
    SessionManager fatherId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_card, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(getString(R.string.mycards));
        mainURLAndAccessToken = new SessionManager(getActivity(), "URLANDACCESS");

        ((MainActivity) getActivity()).getSupportActionBar().setIcon(null);
        ((MainActivity) getActivity()).getSupportActionBar().setElevation(0f);

        DB = new DBHelper(getActivity());
        auth = new SessionManager(getActivity(), "Auth");
        cooke = new SessionManager(getActivity(), "Cooke");
        language = DeviceLanguage.getDeviceLanguage();
        // The comparison ignores case, so "English" gives "eng"; any other value, such as
        // "French", gives "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        otherUsers = new SessionManager(getActivity(), "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");


        myData = DB.getUserLogined(); //my data

        String urlee ="https://api.learning.example/";
        String acc ="access_token=YOUR_ACCESS_TOKEN";

        if(isParentView()){
            fatherId = new SessionManager(getActivity(), "Father");
            //Send Server Request
            String url = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):urlee) +"/Users/get_user_classera_card/?"+( (CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):acc)+"&user_id="+fatherId.getSessionByKey("fId");

            getImage(url, myData.get(0).getUserid());

        }else {
            //Send Server Request
            String url = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):urlee) + "/Users/get_user_classera_card/?"+( (CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):acc)+"&user_id=" + myData.get(0).getUserid();

            getImage(url, myData.get(0).getUserid());
        }


        // Analytics is wrapped so that any exception it throws cannot stop the view from being
        // returned.
        try {

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            firebaseAnalytics.setCurrentScreen(getActivity(), "User Card", null /* class override */);
        } catch (Exception e) {

        }

        return view;
    }

    /**
     * True only when the "ParentId" key of the "ParentView" session is exactly "3". A new
     * SessionManager is made on each call, so the stored value is read fresh.
     */
    public boolean isParentView(){
        SessionManager parentView = new SessionManager(getActivity(), "ParentView");
        String parentId = parentView.getSessionByKey("ParentId");
        if(parentId.equals("3")){
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root must be focusable in touch mode and hold focus, otherwise the key listener
        // below never receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // Role "2" returns to Dashboard, "6" or "3" to NewHomeFragment, and "4" to
                    // TeacherCourses.
                    if (roleId.equals("2")) {
                        getFragmentManager().beginTransaction().
                                replace(R.id.content, new Dashboard()).commit();

                    } else if(roleId.equals("6") || roleId.equals("3")){

                        getFragmentManager().beginTransaction().
                                replace(R.id.content, new NewHomeFragment()).commit();

                    }else if (roleId.equals("4")) {
                        //get courses
                        getFragmentManager().beginTransaction().
                                replace(R.id.content, new TeacherCourses()).commit();

                    } else {
                        // Any other role id leaves the back key to its default handling; each
                        // handled role returns true to consume it.
                        return false;
                    }
                    return true;
                }

                // Keys other than back are not consumed.
                return false;
            }
        });
    }


    private void getImage(final String url, String id) {

        Connection connection = new Connection(getActivity());

        if (connection.isOnline()) {

            // INVISIBLE keeps the frame's layout space while hiding it until a bitmap is ready.
            shadowLayout.setVisibility(View.INVISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The result is compared against "logout" and "ERROR"; any other value is
                    // treated as the image URL.
                    final String result = Parser.myCardRes(response);

                    if (result.equals("logout")) {

                        // Local data is deleted first. NEW_TASK with CLEAR_TASK then drops the
                        // existing back stack, so the user cannot return to this screen.
                        DB.deleteAllData();
                        startActivity(new Intent(getActivity(), SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                    } else if (result.equals("ERROR")) {
                        showErrorText();
                    } else {


                        // Rejects an empty result and the text "null" in any letter case before
                        // opening the result as a URL.
                        if (!result.isEmpty() && !result.equals("null") && !result.equalsIgnoreCase("null") && !result.equals(null)) {
                            try {
                                // The download runs off the main thread, queued on SERIAL_EXECUTOR
                                // so tasks run one at a time; onPostExecute runs on the main
                                // thread, where the views may be changed.
                                new AsyncTask<Void, Void, Void>(){
                                    Bitmap bmp;
                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        // Try-with-resources closes the stream whether or not
                                        // decoding succeeds.
                                        try (InputStream in = new URL(result).openStream()) {
                                            // On any failure bmp stays null. onPostExecute then
                                            // shows the error text instead of the card.
                                            bmp = BitmapFactory.decodeStream(in);

                                        } catch (Exception e) {
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                    }


                                    @Override
                                    protected void onPostExecute(Void result) {
                                        try {
                                            if(bmp != null){
                                                shadowLayout.setVisibility(View.VISIBLE);
                                                studentCard.setImageBitmap(bmp);

                                                Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
                                                shadowLayout.startAnimation(slideIn);
                                                // First stage: shift the frame from x offset 800 to
                                                // 1000 over 1000 ms, held at the end by
                                                // setFillAfter.
                                                Animation translate = new TranslateAnimation(800,1000, 0, 0);
                                                translate.setDuration(1000);
                                                translate.setFillAfter(true);
                                                shadowLayout.startAnimation(translate);
                                                translate.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        // Second stage, started when the first ends: move
                                                        // from offset 1000 back to 0 over 1000 ms, leaving
                                                        // the card at its laid-out position.
                                                        Animation translate = new TranslateAnimation(1000,0, 0, 0);
                                                        translate.setDuration(1000);
                                                        translate.setFillAfter(true);
                                                        shadowLayout.startAnimation(translate);


                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                });
                                            } else {
                                                showErrorText();
                                            }

                                        } catch (Exception e){
                                        }
                                    }
                                }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                            } catch (Exception e) {
                                // A failure while creating or starting the task also ends in the
                                // no-card text.
                                showErrorText();
                            }
                        } else {
                            showErrorText();
                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("dd", error.toString());
                    // Any Volley failure, including a timeout or an HTTP error status, shows the
                    // no-card text.
                    showErrorText();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // The Authtoken comes from the "Auth" session, and Cllang carries the "eng" or
                    // "ara" value chosen in onCreateView.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // When offline no request is made, so the card frame stays hidden and only the
            // R.string.con message appears.
            new ShowToastMessage(getActivity(), getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, so this screen shows none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Shows R.string.cstate in noCardText. Exceptions are swallowed so that the callbacks calling
     * this cannot crash here.
     */
    private void showErrorText() {
        try {

            noCardText.setVisibility(View.VISIBLE);
            noCardText.setText(getString(R.string.cstate));

        } catch (Exception e) {

        }
    }


}
