/*
 * Activity that lists one course's assignments. onCreate shows an empty ListView, reads the course
 * id from the "cId" extra and queues a GET whose URL joins the session url,
 * Links.TEACHER_ASSIGNMENTS, acc and course_id. The reply, a JSON array whose items each wrap an
 * "Assignment" object, is split into eight parallel string lists that ListAssignmentsAdapting
 * receives together with cId.
 */
package com.app.classera.fragments;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.ListAssignmentsAdapting;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** The assignments of the course in the "cId" extra, each row with its menu (ListAssignmentsAdapting). */
public class TeacherAssignmentLists extends AppCompatActivity {
    /**
     * A field so the response callback, which runs after onCreate returns, can set the adapter.
     */
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        setTitle(R.string.scr_assignments);
        // If the extra is missing, cId is null and the URL carries course_id=null.
        final String cId = getIntent().getStringExtra("cId");
        SessionManager urlAndAccess = new SessionManager(this, "URLANDACCESS");
        StringRequest request = new StringRequest(Request.Method.GET, urlAndAccess.getSessionByKey("url") + Links.TEACHER_ASSIGNMENTS
                + urlAndAccess.getSessionByKey("acc") + "&course_id=" + cId, response -> {
            // Index i of every list describes row i of the reply; the adapter reads them side by
            // side.
            ArrayList<String> id = new ArrayList<>(), title = new ArrayList<>(), type = new ArrayList<>(), publish = new ArrayList<>(),
                    due = new ArrayList<>(), responses = new ArrayList<>(), hints = new ArrayList<>(), distribute = new ArrayList<>();
            try {
                JSONArray rows = new JSONArray(response);
                for (int i = 0; i < rows.length(); i++) {
                    // getString throws if any of the eight keys is missing, which ends the loop at
                    // that row.
                    JSONObject a = rows.getJSONObject(i).getJSONObject("Assignment");
                    id.add(a.getString("id"));
                    title.add(a.getString("title"));
                    type.add(a.getString("type"));
                    publish.add(a.getString("publishing_datetime"));
                    due.add(a.getString("due_datetime"));
                    responses.add(a.getString("show_responses"));
                    hints.add(a.getString("show_hints"));
                    distribute.add(a.getString("distribute_mark_on_questions"));
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.noresultss, Toast.LENGTH_SHORT).show();
            }
            list.setAdapter(new ListAssignmentsAdapting(this, id, title, type, publish, cId, due, responses, hints, distribute));
        }, error -> Toast.makeText(this, R.string.noresultss, Toast.LENGTH_SHORT).show()) {
            @Override
            public Map<String, String> getHeaders() {
                // Inside the anonymous request subclass this is the request, so the activity is
                // named explicitly; the lambdas above capture the activity as this.
                return ApiRequestsHelper.headers(TeacherAssignmentLists.this);
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
