/*
 * Shows role titles in a simple text list. When a row is tapped, it calls the server's role switch
 * endpoint with the matching role id. A successful answer stores the returned role id and school
 * token in two sessions and restarts MainActivity in a fresh task. An unsuccessful answer, a
 * malformed reply or a network error leaves the sessions unchanged.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * One row per role title; choosing a row asks the server for that role's token (Links.SWITCH_ROLE),
 * makes the role current (OTHERUSERS/users, School-Token in SID/schoolId) and restarts MainActivity with it.
 */
public class SwitchUsersROlesAdapter extends ArrayAdapter<String> {

    private ArrayList<String> roleIds;

    /**
     * roleIds and titles are parallel: the row at position n shows titles[n] and switches to
     * roleIds[n].
     */
    public SwitchUsersROlesAdapter(Context context, ArrayList<String> roleIds, ArrayList<String> titles) {
        super(context, android.R.layout.simple_list_item_1, titles);
        this.roleIds = roleIds;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The base class inflates or reuses simple_list_item_1 and sets the title text. The
        // listener is then set again, so a recycled row uses its new position.
        view = super.getView(position, view, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRole(roleIds.get(position));
            }
        });
        return view;
    }

    private void switchRole(String roleId) {
        final Context context = getContext();
        final SessionManager sId = new SessionManager(context, "SID");
        SessionManager urlAndAccess = new SessionManager(context, "URLANDACCESS");
        // The URL is built from the stored url, the endpoint path, the stored acc value and the
        // role id, in that order. Only role_id gets its separator here, so any '?' must come from
        // Links.SWITCH_ROLE or the acc value.
        StringRequest request = new StringRequest(Request.Method.GET, urlAndAccess.getSessionByKey("url") + Links.SWITCH_ROLE
                + urlAndAccess.getSessionByKey("acc") + "&role_id=" + roleId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // Only a true success flag changes state; a false flag falls through with
                    // nothing done.
                    if (answer.getBoolean("success")) {
                        new SessionManager(context, "OTHERUSERS").createSession("users", answer.getString("role_id"));
                        // optString stores an empty token when the answer has no school_token.
                        sId.createSession("schoolId", answer.optString("school_token"));
                        context.startActivity(new Intent(context, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                } catch (JSONException ignored) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The request sends the headers built by ApiRequestsHelper for this context.
                return ApiRequestsHelper.headers(context);
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
