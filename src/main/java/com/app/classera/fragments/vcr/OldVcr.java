/*
 * Lists past virtual classroom sessions one page at a time. getData builds a GET request for the
 * current page with an old flag. parseClassrooms appends each returned entry's id, start date and
 * title to parallel lists, and showTheData binds or refreshes a VCRAdapter over them. The scroll
 * listener set in onCreateView asks for the next page when the list comes to rest at its last row
 * while no request is in flight, which page and loadingMore track. onAttach must run first,
 * because every session helper and the database helper are built from the cached activity.
 */
package com.app.classera.fragments.vcr;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.VCRAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldVcr extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.list_all_item)
    ListView listOfItem;
    VCRAdapter adapter;
    /**
     * Parallel lists: position i of ids, date and course_title belong to one session, and
     * parseClassrooms grows all three together.
     */
    ArrayList<String> ids, date, excused, course_title, timeslot_title;
    private SessionManager auth, cooke, mainURLAndAccessToken;
    private String language, lang;
    DBHelper DB;
    ArrayList<User> userData;
    /**
     * Sent as the p query value; it starts at 1 and only grows, by one per bottom-reached scroll,
     * so onRefresh asks again for the latest page reached.
     */
    private int page = 1;
    /**
     * True while a page is being asked for. Any request error leaves it set and nothing clears
     * it then, so paging stops for the rest of this fragment's life.
     */
    private boolean loadingMore = false;

    private View rootView;
    SessionManager childState;
    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listOfItem is filled in by ButterKnife.bind, so nothing may touch it before the bind
        // call.
        rootView = inflater.inflate(R.layout.fragment_dialy_absences, container, false);
        ButterKnife.bind(this, rootView);
        // Session that holds the base URL and the access-token query part read by getData.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // declare must come before getData, which reads the auth session, lang, childState and
        // userData that declare sets up.
        declare();
        getData();
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // With no header or footer and 10 rows loaded, a last visible position of 9
                    // gives 9 >= 10 - 1, so coming to rest on the last row counts as the bottom.
                    if (listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() -
                            listOfItem.getFooterViewsCount() >= (adapter.getCount() - 1)) {
                        // Now your listview has hit the bottom
                        if (!loadingMore) {
                            // page is raised before the call so getData asks for the following
                            // page; loadingMore keeps a second idle scroll from requesting again
                            // until a response arrives.
                            page++;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Analytics reporting is best effort: any exception it throws is dropped so the view is
        // still returned.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.setCurrentScreen(activity, "Old Vcr", null);
        } catch (Exception ignored) {
        }
        return rootView;
    }

    private void declare() {
        auth = new SessionManager(activity, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Only a device language of english, in any case, selects eng; every other language sends
        // ara in the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else lang = "ara";
        cooke = new SessionManager(activity, "Cooke");
        childState = new SessionManager(activity, "ChildState");
        DB = new DBHelper(activity);
        // Logged-in user records; outside parent view getData reads the semester of the first one.
        userData = DB.getUserLogined();
        ids = new ArrayList<>();
        date = new ArrayList<>();
        excused = new ArrayList<>();
        course_title = new ArrayList<>();
        timeslot_title = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    private void parseClassrooms(String result) {
        Log.d("VCR => ", result);
        try {
            // The body must be a top-level JSON array whose elements each wrap the session fields
            // in a Vcr object. A missing key or a non-array body goes to the catch, and entries
            // added before the failure stay in the lists without being shown.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i).getJSONObject("Vcr");
                ids.add(object.getString("id"));
                // Only the text before the first space is kept, so a "day time" value keeps its
                // day part; a value with no space is kept whole.
                String[] date_x = object.getString("starting_time").split(" ");
                date.add(date_x[0]);
                course_title.add(object.getString("title"));
            }
            // Runs for an empty array too, so an empty first page still gets an adapter set.
            showTheData();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.nd), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an adapter over the accumulated lists, once per list view; a later page only refreshes
     * it, so the list keeps its scroll place. It differs from UpComingVCR's only in its last
     * argument.
     */
    private void showTheData() {
        if (adapter != null && listOfItem.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new VCRAdapter(activity,
                ids,
                course_title,
                date, false);
        listOfItem.setAdapter(adapter);
    }

    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        // Parent view holds only when the stored ParentId is exactly the string 3; equals is
        // case-sensitive.
        return parentView.getSessionByKey("ParentId").equals("3");
    }

    private void getData() {
        // The constructor is called before the static isOnline check, and its instance is not
        // kept.
        new Connection(activity);
        if (Connection.isOnline()) {
            String completeURL = "";
            if (isParentView()) {
                // Depending on CustomParam.school, the base URL and the access-token part come
                // either from the URLANDACCESS session or from fixed strings. The acc value goes
                // straight after the question mark, so it is expected to be a whole name=value
                // pair. In parent view the semester is the selected child's childSEMID.
                completeURL = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") +
                        "Vcrs/student_get_smart_classrooms/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                        "&semester_id=" + childState.getSessionByKey("childSEMID") + "&p=" + String.valueOf(page) + "&r=10";

            } else {
                // Outside parent view the semester is that of the first logged-in user record.
                completeURL = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") +
                        "Vcrs/student_get_smart_classrooms/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                        "&semester_id=" + userData.get(0).getSemId() +
                        "&p=" + String.valueOf(page) +
                        "&r=10";
            }
            // old=1 is appended after the paging values; it is the only change from UpComingVCR's
            // request for the same roles.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    completeURL + "&old=1",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cleared before parsing, so the next bottom scroll can ask for
                            // another page even if parsing then fails.
                            loadingMore = false;
                            parseClassrooms(response);
                            Log.d("resx2", response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every failure, network errors included, is reported with the nomoredata
                    // message.
                    Toast.makeText(activity, activity.getString(R.string.nomoredata), Toast.LENGTH_SHORT).show();
                    loadingMore = true;
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // Headers are built for each request from the Auth session and from the
                    // language chosen in declare.
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Set just before queuing, so a scroll that stops before the response arrives sees a
            // request in flight.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // When offline only a toast is shown; no request is queued and loadingMore keeps its
            // value.
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Requests the current page again. The lists are not cleared, so parsed results are added
     * to those already held.
     */
    @Override
    public void onRefresh() {
        getData();
    }
}
