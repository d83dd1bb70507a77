/*
 * Lists upcoming virtual classroom sessions in one of two modes, chosen by the users value that
 * onCreateView reads from the OTHERUSERS session into roleId. For roles 8 and 11 it fetches a
 * single meetings list with no paging, whose body is an object holding a virtual_meetings array.
 * It also shows an add button that opens CreateNewVCR. For every other role it pages through the
 * smart-classrooms list, asking for the next page when the list rests at its last row and
 * loadingMore is false. In both modes parseClassrooms appends id, start date and title to parallel
 * lists, and showTheData binds or refreshes a VCRAdapter over them.
 */
package com.app.classera.fragments.vcr;

import android.app.Activity;
import android.content.Intent;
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
import com.app.classera.activities.CreateNewVCR;
import com.app.classera.adapting.VCRAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpComingVCR extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.list_all_item)
    ListView listOfItem;
    /**
     * Made visible and given a click handler only for roles 8 and 11; otherwise it keeps the
     * visibility it has from the layout.
     */
    @Bind(R.id.fab_add_vc)
    FloatingActionButton addVCR;
    VCRAdapter adapter;
    /**
     * Parallel lists: position i of ids, date and course_title describe one session, and both
     * parse branches grow the three together.
     */
    ArrayList<String> ids, date, excused, course_title, timeslot_title;
    private SessionManager auth, otherUsers, cooke, mainURLAndAccessToken;
    /**
     * roleId holds the raw users value, compared case-insensitively with 8 and 11 in onCreateView,
     * parseClassrooms and getData; it is null until onCreateView sets it.
     */
    private String language, lang, roleId;
    DBHelper DB;
    ArrayList<User> userData;
    private int page = 1;
    /**
     * True while a request is in flight. A failed request leaves it set, which stops paging for
     * this fragment.
     */
    private boolean loadingMore = false;

    private View rootView;
    SessionManager childState;
    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialy_absences, container, false);
        ButterKnife.bind(this, rootView);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // declare also sets the activity title, so the activity must already be attached.
        declare();

        otherUsers = new SessionManager(activity, "OTHERUSERS");
        // roleId must be set before getData and parseClassrooms run, since both branch on it.
        roleId = otherUsers.getSessionByKey("users");
        // Roles 8 and 11 get no scroll listener, so their list is never paged.
        if (roleId.equalsIgnoreCase("8") || roleId.equalsIgnoreCase("11")) {
        } else {
            listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // With one header, no footer and 10 adapter rows, a last visible position
                        // of 10 gives 10 - 1 - 0 = 9 >= 9, so the bottom is reached.
                        if (listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() -
                                listOfItem.getFooterViewsCount() >= (adapter.getCount() - 1)) {
                            // Now your listview has hit the bottom
                            if (!loadingMore) {
                                // page rises before the call so the request carries the next p
                                // value; loadingMore blocks repeats until the response or error
                                // arrives.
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
        }
        // The same role test as above, kept separate, decides whether the add button is shown.
        if (roleId.equalsIgnoreCase("8") || roleId.equalsIgnoreCase("11")) {
            addVCR.setVisibility(View.VISIBLE);
                    addVCR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(activity, CreateNewVCR.class));
                        }
                    });

        }

        getData();
        // Analytics reporting is best effort: any exception it throws is dropped and the view is
        // still returned.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.setCurrentScreen(activity, "upcoming Vcr", null);
        } catch (Exception ignored) {
        }

        return rootView;
    }

    private void declare() {
        auth = new SessionManager(activity, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Only english, in any case, maps to eng; any other device language sends ara in the
        // Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else lang = "ara";
        cooke = new SessionManager(activity, "Cooke");
        childState = new SessionManager(activity, "ChildState");
        DB = new DBHelper(activity);
        // Logged-in user records; for roles 8 and 11 and outside parent view, getData takes the
        // semester from the first one.
        userData = DB.getUserLogined();
        ids = new ArrayList<>();
        date = new ArrayList<>();
        excused = new ArrayList<>();
        course_title = new ArrayList<>();
        timeslot_title = new ArrayList<>();
        // The title is set each time the view is created.
        activity.setTitle(R.string.vcr_m);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a MainActivity host; any other host throws ClassCastException here.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    private void parseClassrooms(String result) {
        Log.e("VCR => ", result);
        try {
            // This role test must match getData's, because the two endpoints return different
            // shapes: a bare array of Vcr-wrapped objects, or an object whose virtual_meetings
            // array holds plain objects.
            if (!(roleId.equalsIgnoreCase("8") || roleId.equalsIgnoreCase("11"))) {
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i).getJSONObject("Vcr");
                    ids.add(object.getString("id"));
                    // Keeps the text before the first space, so a "day time" value keeps its day;
                    // a value with no space is kept whole.
                    String[] date_x = object.getString("starting_time").split(" ");
                    date.add(date_x[0]);
                    course_title.add(object.getString("title"));
                }
                // Also runs for an empty array, so an empty first page still sets an adapter.
                showTheData();

            } else {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("virtual_meetings");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ids.add(object.getString("id"));
                    // Same split as the paged branch: only the part before the first space is
                    // stored.
                    String[] date_x = object.getString("starting_time").split(" ");
                    date.add(date_x[0]);
                    course_title.add(object.getString("title"));
                }
                // Meetings are not paged, so each call, including onRefresh, appends the whole
                // returned list again.
                showTheData();
            }
        } catch (Exception e) {
            // A body of the wrong shape or a missing key lands here; entries added before the
            // failure stay in the lists but are not shown until a later parse succeeds.
            Toast.makeText(activity, activity.getString(R.string.nd), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an adapter over the accumulated lists, once per list view; a later page only refreshes
     * it, so the list keeps its scroll place. Its last argument is true here and false in OldVcr.
     */
    private void showTheData() {
        if (adapter != null && listOfItem.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new VCRAdapter(activity,
                ids,
                course_title,
                date, true);
        listOfItem.setAdapter(adapter);
    }

    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        // Parent view holds only when ParentId is exactly the string 3; the comparison is
        // case-sensitive.
        return parentView.getSessionByKey("ParentId").equals("3");
    }

    private void getData() {
        new Connection(activity);
        if (Connection.isOnline()) {
            String completeURL = "";
            // Roles 8 and 11 are checked before parent view, so they always use the meetings URL,
            // which carries no p or r values.
            if (roleId.equalsIgnoreCase("8") || roleId.equalsIgnoreCase("11")) {
                completeURL = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") +
                        "/vcrs/meetings?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                        "&semester_id=" + userData.get(0).getSemId();
            } else if (isParentView()) {
                // In parent view the semester comes from the selected child's childSEMID session
                // value.
                completeURL = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") +
                        "Vcrs/student_get_smart_classrooms/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                        "&semester_id=" + childState.getSessionByKey("childSEMID") +
                        "&p=" + String.valueOf(page) +
                        "&r=10";

            } else {
                // Otherwise the semester is the first logged-in user's, and p and r page the list.
                completeURL = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") +
                        "Vcrs/student_get_smart_classrooms/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                        "&semester_id=" + userData.get(0).getSemId() +
                        "&p=" + String.valueOf(page) +
                        "&r=10";
            }
            // Unlike OldVcr's request, no old flag is added to the URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, completeURL
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared before parsing, so a later bottom scroll can still page even when
                    // this parse fails.
                    loadingMore = false;
                    parseClassrooms(response);
                    Log.d("resx", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every error, network failures included, shows the nomoredata message.
                    Toast.makeText(activity, activity.getString(R.string.nomoredata), Toast.LENGTH_SHORT).show();
                    loadingMore = true;
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // Headers are built for each request from the Auth session and the language
                    // chosen in declare.
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Set just before queuing, so a scroll that stops before the response sees a request
            // in flight.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // When offline only a toast is shown; nothing is queued and loadingMore keeps its
            // value.
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Requests the current page again without clearing the lists, so results are added to
     * those already held.
     */
    @Override
    public void onRefresh() {
        getData();
    }
}
