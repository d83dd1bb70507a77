/*
 * Fetches the first stored user's assessments with a Volley GET, replaces the stored assessment
 * ids with the new rows, and lists their titles in a ListView built in code. The url joins the
 * saved url, the endpoint path, the saved access value and the user id, and headers come from
 * ApiRequestsHelper. The click listener is set before any data arrives and passes only a position,
 * so the detail screen depends on the stored order matching the list order.
 */
package com.app.classera.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.AssessmentsDetails;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** The user's assessments, stored in order for AssessmentsDetails; a tap opens the one at that position. */
public class Assessments extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        final ListView list = new ListView(context);
        getActivity().setTitle(R.string.nav_assessments);
        // get(0) needs at least one stored user row; with none, it throws before the request is
        // queued.
        final DBHelper DB = new DBHelper(context);
        SessionManager urlAndAccess = new SessionManager(context, "URLANDACCESS");
        StringRequest request = new StringRequest(Request.Method.GET, urlAndAccess.getSessionByKey("url") + Links.USER_ASSESSMENTS
                + urlAndAccess.getSessionByKey("acc") + "&user_id=" + DB.getUserLogined().get(0).getUserid(), response -> {
            ArrayList<String> titles = new ArrayList<>();
            try {
                JSONArray rows = new JSONArray(response);
                // Old rows are deleted only after the body parses as an array, so a response that
                // is not an array leaves the previous ids stored.
                DB.deleteAssessments();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i).getJSONObject("Assessment");
                    com.app.classera.database.oop.Assessments a = new com.app.classera.database.oop.Assessments();
                    a.setId(o.getString("id"));
                    // Each id is inserted before its title is added, so stored position i lines up
                    // with list row i for every row that parsed fully.
                    DB.insertAssessments(a);
                    titles.add(o.getString("title"));
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.ndf, Toast.LENGTH_SHORT).show();
            }
            // The adapter is set even after a failure and shows whatever titles were read before
            // the exception, which may be none.
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        }, error -> Toast.makeText(context, R.string.ndf, Toast.LENGTH_SHORT).show()) {
            @Override
            public Map<String, String> getHeaders() {
                return ApiRequestsHelper.headers(context);
            }
        };
        AppController.getInstance().addToRequestQueue(request);
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(context, AssessmentsDetails.class).putExtra("type", "all").putExtra("pos", position)));
        return list;
    }
}
