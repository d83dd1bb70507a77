/*
 * Fetches a course's students with one Volley GET and shows their full names in a bare ListView
 * built in code. It keeps their ids in a second list indexed the same way, so the row a teacher
 * taps maps directly to the student id passed on.
 */
package com.app.classera.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** The students of the course (extra cId); a tap asks the behaviour type and opens BehaviorActivity for that student. */
public class AddBehavior extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scr_add_behavior);
        final ListView list = new ListView(this);
        setContentView(list);
        // Both lists are appended in response order, id first, so for every row shown from names
        // the same index in ids holds that student's id.
        final ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>();
        SessionManager urlAndAccess = new SessionManager(this, "URLANDACCESS");
        // The URL joins the stored base url, the GET_STUDENT path, the stored access value and the
        // course_id query; for extra cId "12" it ends in "&course_id=12", and a missing extra
        // appends the text "null".
        StringRequest request = new StringRequest(Request.Method.GET, urlAndAccess.getSessionByKey("url") + Links.GET_STUDENT
                + urlAndAccess.getSessionByKey("acc") + "&course_id=" + getIntent().getStringExtra("cId"), response -> {
            try {
                JSONArray students = new JSONArray(response);
                for (int i = 0; i < students.length(); i++) {
                    JSONObject user = students.getJSONObject(i).getJSONObject("User");
                    ids.add(user.getString("id"));
                    names.add(user.getString("first_name") + " " + user.getString("family_name"));
                }
            } catch (Exception e) {
                // Rows parsed before a failure stay in the lists, and the adapter below is still
                // set, so a partial list can show beside this toast.
                Toast.makeText(this, R.string.ndf, Toast.LENGTH_SHORT).show();
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }, error -> Toast.makeText(this, R.string.ndf, Toast.LENGTH_SHORT).show()) {
            @Override
            public Map<String, String> getHeaders() {
                return ApiRequestsHelper.headers(AddBehavior.this);
            }
        };
        // The request runs asynchronously, so the click listener below is attached before any rows
        // exist.
        AppController.getInstance().addToRequestQueue(request);
        // Dialog index 0 maps to "positive" and any other index maps to "negative".
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setItems(R.array.behavior_types, (dialog, which) -> startActivity(new Intent(this, BehaviorActivity.class)
                        .putExtra("stdId", ids.get(position)).putExtra("type", which == 0 ? "positive" : "negative"))).show());
    }
}
