/*
 * Loads a teacher list from the server and shows it in a vertical RecyclerView. onCreateView
 * inflates and binds the layout, then init creates an empty list and two session stores before
 * getTeacherList queues a Volley GET. The response listener parses the "Teachers" array into
 * Teacher objects, appends them to teachersList and attaches a TeacherListAdapter. The base URL
 * and access query come from the "URLANDACCESS" session when CustomParam.school is CLASSERA, and
 * from fixed strings otherwise. The "Auth" session supplies the Authtoken header, and failures are
 * reported by toast when there is a message to show.
 */
package com.app.classera.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.POJO.Teacher;
import com.app.classera.R;
import com.app.classera.adapting.TeacherListAdapter;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherListFragement extends Fragment {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind; the response listener looks the
     * RecyclerView up again by id in the captured view rather than reading this field.
     */
    @Bind(R.id.Teacher_List_RecyclerView)
    RecyclerView Teacher_List_RecyclerView;
    @Bind(R.id.main_layout)
    RelativeLayout main_layout;

    /**
     * This instance's own list. init replaces it with a new empty list when the view is created,
     * and the response handler appends to it.
     */
    ArrayList<Teacher> teachersList;
    /**
     * Session store named "Auth"; its "auth" key supplies the Authtoken header each time Volley
     * asks for headers.
     */
    private SessionManager auth;
    /**
     * Session store named "URLANDACCESS"; its "url" key gives the base URL and its "acc" key the
     * query string, and both are read only when the school is CLASSERA.
     */
    private SessionManager mainURLAndAccessToken;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_list, container, false);
        // Binding must happen before init so the @Bind fields are set while the request is in
        // flight.
        ButterKnife.bind(this, view);
        getActivity().setTitle(getString(R.string.tl));

        init(view);
        return view;
    }


    /**
     * Order matters here: the list and both session stores must exist before getTeacherList runs.
     * Its URL reads mainURLAndAccessToken at once, and the header callback and response listener
     * later read auth and append to teachersList.
     */
    void init(View view){
        this.teachersList = new ArrayList<Teacher>();
        this.auth = new SessionManager(getActivity(), "Auth");
        mainURLAndAccessToken = new SessionManager(getActivity(), "URLANDACCESS");

        getTeacherList(view);
    }




    /**
     * The view parameter is captured by the response listener, which finds the RecyclerView in it
     * after parsing. For example, with school CLASSERA, stored url B and acc A, the GET goes to B
     * + "/supervisors/teachers_list?" + A; for any other school the fixed base and access strings
     * are joined the same way.
     */
    void getTeacherList(View view){

        String urlee ="https://api.learning.example/";
        String acc ="access_token=YOUR_ACCESS_TOKEN";
        // Logs the same address the request uses, without its query part.
        Log.e("LINK ALEX ",((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):urlee)+"/supervisors/teachers_list?");

        Connection connection = new Connection(getContext());
        // When offline no request is made, and the R.string.con message is shown instead.
        if(connection.isOnline()){

            StringRequest request = new StringRequest(Request.Method.GET,
                    ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):urlee)+"/supervisors/teachers_list?"+( (CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):acc), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                        parseResponse(response);
                }

                private void parseResponse(String body){
                    try {
                        Log.v("body", body);
                        JSONObject jsonObject = new JSONObject(body);
                        // getJSONArray throws if "Teachers" is missing or is not an array, which
                        // lands in the catch below. An empty array still reaches the adapter
                        // setup, leaving an empty list.
                        JSONArray jsonArray = jsonObject.getJSONArray("Teachers");

                        // Every element must hold a "User" object with all eight keys. getString
                        // throws on a missing key, which jumps to the catch below and skips the
                        // adapter setup, so only the R.string.nd message is displayed.
                        for(int i = 0; i < jsonArray.length(); i++){
                            Teacher teacher = new Teacher();
                            teacher.setId(jsonArray.getJSONObject(i).getJSONObject("User").getString("id"));
                            teacher.setSchool_id(jsonArray.getJSONObject(i).getJSONObject("User").getString("school_id"));
                            teacher.setPhoto_filename(jsonArray.getJSONObject(i).getJSONObject("User").getString("photo_filename"));
                            teacher.setScore(jsonArray.getJSONObject(i).getJSONObject("User").getString("score"));
                            teacher.setTeacher_id(jsonArray.getJSONObject(i).getJSONObject("User").getString("teacher_id"));
                            teacher.setFull_name_en(jsonArray.getJSONObject(i).getJSONObject("User").getString("full_name_en"));
                            teacher.setFull_name_ar(jsonArray.getJSONObject(i).getJSONObject("User").getString("full_name_ar"));
                            teacher.setAvatar(jsonArray.getJSONObject(i).getJSONObject("User").getString("avatar"));

                            teachersList.add(teacher);
                        }

                        RecyclerView recyclerView = view.findViewById(R.id.Teacher_List_RecyclerView);
                        RecyclerView.LayoutManager gLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        // The layout manager is vertical and not reversed, and it is set before
                        // the adapter is attached.
                        recyclerView.setLayoutManager(gLayoutManager);

                        // The adapter is built over a copy of this instance's list.
                        TeacherListAdapter adapter = new TeacherListAdapter(teachersList, getContext());
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);

                    }catch (Exception e){
                        // The response can arrive after the fragment is detached, when getString
                        // would throw IllegalStateException, so the toast is shown only while the
                        // fragment is added.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getString(R.string.nd), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors such as timeouts carry no network response, and a screen already left
                    // has nothing to show the message on
                    if (error.networkResponse == null || !isAdded()) {
                        return;
                    }
                    String statusCode = String.valueOf(error.networkResponse.statusCode);
                    // Only a response that carries a body can supply a message; with null data
                    // nothing is shown.
                    if (error.networkResponse.data != null) {
                        try {
                            String body = new String(error.networkResponse.data, "UTF-8");
                            Log.e("BODY ",body);
                            // The body must be JSON with an "errors" string; a body that is not
                            // JSON, or one without that key, falls to the catch and shows
                            // R.string.nd instead.
                            JSONObject obj = new JSONObject(body);
                            Toast.makeText(getActivity(), obj.getString("errors"), Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            Toast.makeText(getActivity(), getString(R.string.nd), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    // Volley calls this when it sends the request, so the current "auth" value is
                    // used. Only the header names are logged, not their values.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    Log.e("PARAMS ",headers.keySet().toString());
                    return headers;
                }
            };

            // The request goes on the app-wide queue, and Volley delivers both callbacks on the
            // main thread.
            AppController.getInstance().addToRequestQueue(request);

        }else {
            new ShowToastMessage(getContext(), getString(R.string.con));
            ShowToastMessage.showToast();
        }


    }

}
