/*
 * Lists the logged-in user's e-portfolio posts in a ListView built in code. onCreateView sets the
 * title, queues one GET on AppController's Volley queue and returns the list while it is still
 * empty. The reply's "posts" array fills parallel id and title lists; titles become the rows and a
 * tap starts PostsDetailsActivity with the matching id.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.PostsDetailsActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** The user's portfolio posts by title; a tap opens the post. */
public class EPortfolio extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        final ListView list = new ListView(context);
        getActivity().setTitle(R.string.nav_eport);
        SessionManager urlAndAccess = new SessionManager(context, "URLANDACCESS");
        // The query is joined directly: session url, Links.EPROT, the acc value, then user_id from
        // entry 0 of DBHelper's logged-in users, so at least one stored user is needed.
        String url = urlAndAccess.getSessionByKey("url") + Links.EPROT + urlAndAccess.getSessionByKey("acc")
                + "&user_id=" + new DBHelper(context).getUserLogined().get(0).getUserid();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Filled in step so list position i maps to ids at index i; final so the click
                // lambda can read them.
                final ArrayList<String> ids = new ArrayList<>(), titles = new ArrayList<>();
                try {
                    JSONArray posts = new JSONObject(response).getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        ids.add(posts.getJSONObject(i).getString("id"));
                        titles.add(posts.getJSONObject(i).getString("title"));
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.noresultss, Toast.LENGTH_SHORT).show();
                }
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
                list.setOnItemClickListener((parent, view, position, id) ->
                        startActivity(new Intent(context, PostsDetailsActivity.class).putExtra("id", ids.get(position))));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the toast shows; the list gets no adapter and stays
                // empty.
                Toast.makeText(context, R.string.noresultss, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from ApiRequestsHelper each time Volley asks for them.
                return ApiRequestsHelper.headers(context);
            }
        };
        AppController.getInstance().addToRequestQueue(request);
        return list;
    }
}
