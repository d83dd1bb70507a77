/*
 * Fetches behaviour records for the first stored user with a Volley GET, turns each entry of the
 * response's "behaviors" array into a BehaviorModle, and shows one line per record in a ListView
 * built in code. The models and the adapter titles are filled in the same loop, so row i of the
 * view is element i of the list. A tap sends the whole list plus that index to BehaviorDetail.
 * Headers come from ApiRequestsHelper, and the request goes through the shared AppController
 * queue.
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
import com.app.classera.activities.BehaviorDetail;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.BehaviorModle;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** The user's (in parent view the chosen child's) behaviours; a tap opens BehaviorDetail on the list at that position. */
public class BehaviorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        final ListView list = new ListView(context);
        getActivity().setTitle(R.string.nav_behavior_na);
        // A new list is created on every onCreateView and captured by both lambdas: the response
        // handler fills it and the click listener reads it, so it must stay the same object.
        final ArrayList<BehaviorModle> behaviors = new ArrayList<>();
        SessionManager urlAndAccess = new SessionManager(context, "URLANDACCESS");
        StringRequest request = new StringRequest(Request.Method.GET, urlAndAccess.getSessionByKey("url") + Links.BEHAVIOR_LINK
                + urlAndAccess.getSessionByKey("acc") + "&user_id=" + new DBHelper(context).getUserLogined().get(0).getUserid(), response -> {
            ArrayList<String> titles = new ArrayList<>();
            try {
                // The body must be a JSON object holding a "behaviors" array. Anything else jumps
                // to the catch, and the screen shows an empty list.
                JSONArray rows = new JSONObject(response).getJSONArray("behaviors");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i);
                    BehaviorModle b = new BehaviorModle();
                    // optString returns an empty string for a missing key, so absent fields become
                    // "" instead of throwing.
                    b.setBehavior_group_title(o.optString("behavior_group_title"));
                    b.setBehavior_title(o.optString("behavior_title"));
                    b.setAction_point(o.optString("action_point"));
                    b.setAction_title(o.optString("action_title"));
                    b.setCourse_title(o.optString("course_title"));
                    b.setCourse_title_ara(o.optString("course_title_ara"));
                    b.setTeacher_first_name(o.optString("teacher_first_name"));
                    b.setTeacher_family_name(o.optString("teacher_family_name"));
                    b.setDate(o.optString("date"));
                    b.setDetails(o.optString("details"));
                    b.setAttachment_url(o.optString("attachment_url"));
                    behaviors.add(b);
                    // Each line is the date, two spaces, then the behaviour title: a record with
                    // date D and title T shows as "D  T". A missing date leaves the line starting
                    // with two spaces.
                    titles.add(b.getDate() + "  " + b.getBehavior_title());
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.ndf, Toast.LENGTH_SHORT).show();
            }
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        }, error -> Toast.makeText(context, R.string.ndf, Toast.LENGTH_SHORT).show()) {
            @Override
            public Map<String, String> getHeaders() {
                return ApiRequestsHelper.headers(context);
            }
        };
        AppController.getInstance().addToRequestQueue(request);
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(context, BehaviorDetail.class).putExtra("arary", behaviors).putExtra("pos", position)));
        return list;
    }
}
