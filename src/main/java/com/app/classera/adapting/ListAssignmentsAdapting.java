/*
 * Shows a course's assignments from parallel lists indexed by row position, with title, type,
 * publish and due dates, and a popup menu per row. getView fills each field under its own try
 * block, falling back to "-". It then picks the menu: view-only for Offline assignments or when
 * DateHelper.dateDiff is false for the publish date, otherwise edit, delete, manage questions or
 * view. Delete goes through showDelteConfirm, which posts a Volley request and, on success,
 * restarts the teacher assignment list in a cleared task.
 */
package com.app.classera.adapting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.AssignmentDetails;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.fragments.CreateExamAndAssignment;
import com.app.classera.fragments.TeacherAssignmentLists;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListAssignmentsAdapting extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Parallel lists: entry i of each describes the same assignment. getCount uses assignmentId's
     * size, so the other lists must be at least as long or that row's lookups fail.
     */
    ArrayList<String> assignmentId;
    ArrayList<String> assignmentType;
    ArrayList<String> assignmentTitle;

    ArrayList<String> assignmentDueDatetime;
    ArrayList<String> assignmentPublishingDatetime;

    ArrayList<String> distribute_mark_on_questions;
    ArrayList<String> show_hints;
    ArrayList<String> show_responses;

    private SessionManager auth;
    private SessionManager cooke;
    /**
     * "eng" for an english device language, "ara" otherwise; sent as the Cllang header of the
     * delete request.
     */
    private String lang;
    String courseId;
    private SessionManager otherUsers;
    TextView date;
    private String language;
    /**
     * Session store holding the base address under "url" and the access query under "acc" for the
     * delete request.
     */
    private SessionManager mainURLAndAccessToken;


    /**
     * The lists are kept as references, not copies, so changes made to them by the caller show on
     * the next redraw. courseId is passed into every screen opened from a row menu.
     */
    public ListAssignmentsAdapting(Context context, ArrayList<String> assignmentId, ArrayList<String> assignmentTitle, ArrayList<String> assignmentType, ArrayList<String> assignmentPublishingDatetime, String courseId, ArrayList<String> assignmentDueDatetime, ArrayList<String> show_responses, ArrayList<String> show_hints, ArrayList<String> distribute_mark_on_questions) {

        this.context = context;

        this.assignmentId = assignmentId;
        this.assignmentTitle = assignmentTitle;
        this.assignmentType = assignmentType;
        this.assignmentPublishingDatetime = assignmentPublishingDatetime;
        layoutInflater = LayoutInflater.from(context);

        auth = new SessionManager(context, "Auth");

        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(context, "Cooke");

        this.courseId = courseId;
        Log.d("ase ", courseId);

        this.assignmentDueDatetime = assignmentDueDatetime;

        this.show_hints = show_hints;
        this.show_responses = show_responses;
        this.distribute_mark_on_questions = distribute_mark_on_questions;
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");

    }

    @Override
    public int getCount() {
        return assignmentId.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not an assignment; the data lives in the parallel lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_list_of_assignment_content, parent, false);
        }

        try {
            // A new holder is bound on every call, reused rows included; nothing is cached in the
            // view's tag.
            final ViewHolder holder = new ViewHolder(view);

            try {
                // Each field has its own try, so a short or missing list blanks only that field
                // with "-" instead of aborting the row.
                holder.publishDateValue.setText(assignmentPublishingDatetime.get(position));
            } catch (Exception d) {
                holder.publishDateValue.setText("-");

            }
            try {
                holder.courseTitleTeacher.setText(assignmentTitle.get(position));
            } catch (Exception d) {
                holder.courseTitleTeacher.setText("-");

            }


            try {
                // An empty type hides the label and sets no colour, so a reused row keeps the
                // colour its last bind left. Its text is emptied, as the menu below reads it.
                if (assignmentType.get(position).isEmpty()) {
                    holder.typeValue.setVisibility(View.INVISIBLE);
                    holder.typeValue.setText("");
                } else {
                    holder.typeValue.setVisibility(View.VISIBLE);
                    holder.typeValue.setText(assignmentType.get(position));
                    // Exam, Offline and any other type each get one colour, applied to both the
                    // label text and the divider image; the match ignores case.
                    if (holder.typeValue.getText().toString().equalsIgnoreCase("Exam")) {
                        holder.typeValue.setTextColor(Color.parseColor("#00BCD4"));
                        holder.diveImg.setBackgroundColor(Color.parseColor("#00BCD4"));
                    } else if (holder.typeValue.getText().toString().equalsIgnoreCase("Offline")) {
                        holder.typeValue.setTextColor(Color.parseColor("#db167c"));
                        holder.diveImg.setBackgroundColor(Color.parseColor("#db167c"));
                    } else {
                        holder.typeValue.setTextColor(Color.parseColor("#A19010"));
                        holder.diveImg.setBackgroundColor(Color.parseColor("#A19010"));

                    }

                }
            } catch (Exception f) {
                // A missing type entry leaves "-", which does not match Offline in the menu choice
                // below.
                holder.typeValue.setText("-");
            }

            try {
                holder.dueDateValue.setText(assignmentDueDatetime.get(position));
            } catch (Exception d) {
                holder.dueDateValue.setText("-");

            }

            // Reads the label text rather than the list, so an empty or missing type never counts
            // as Offline. For example, type "offline" gives the view-only menu whatever the date,
            // while "Exam" gets it only when dateDiff returns false. If the publish-date lookup or
            // dateDiff throws, control jumps to the outer catch.
            if (holder.typeValue.getText().toString().equalsIgnoreCase("Offline") || !DateHelper.dateDiff(assignmentPublishingDatetime.get(position))) {

                holder.imgWithFlowMenu.setVisibility(View.VISIBLE);
                holder.imgWithFlowMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // A fresh PopupMenu is built on each tap, anchored to the tapped icon. Its
                        // one handled item opens AssignmentDetails with the row's title, id and
                        // the course id.
                        PopupMenu popup = new PopupMenu(context, view);
                        // Inflate the menu from xml
                        popup.getMenuInflater().inflate(R.menu.poupup_menu_6, popup.getMenu());

                        // Setup menu item selection
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {
                                    case R.id.view_flow_2: {
                                        context.startActivity(new Intent(context, AssignmentDetails.class).putExtra("title", assignmentTitle.get(position)).putExtra("id", assignmentId.get(position)).putExtra("cID", courseId));
                                        return true;
                                    }

                                }
                                // Every item click is reported as handled, whether or not it
                                // matched a case.
                                return true;
                            }
                        });
                        popup.show();//showing popup menu
                    }
                });

            } else {


                // Reached only for a type other than Offline after dateDiff returned true, so this
                // test repeats that check with a second call.
                if (DateHelper.dateDiff(assignmentPublishingDatetime.get(position))) {

                    holder.imgWithFlowMenu.setVisibility(View.VISIBLE);

                    holder.imgWithFlowMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            PopupMenu popup = new PopupMenu(context, view);
                            // Inflate the menu from xml
                            popup.getMenuInflater().inflate(R.menu.poupup_menu_2, popup.getMenu());

                            // Setup menu item selection
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.edt_flow: {
                                            // Edit opens the create screen with type "edit", plus
                                            // the row's id, the course id and the assignment type
                                            // as eType.
                                            context.startActivity(new Intent(context, CreateExamAndAssignment.class).putExtra("id", assignmentId.get(position)).putExtra("cID", courseId).putExtra("type", "edit").putExtra("eType", assignmentType.get(position)));
                                            return true;
                                        }
                                        case R.id.delete_flow: {
                                            // Deletion asks first; nothing is sent until the
                                            // dialog's positive button is pressed.
                                            showDelteConfirm(assignmentId.get(position));
                                            return true;
                                        }
                                        case R.id.manage_flow: {
                                            // Manage passes the row's show_hints, show_responses
                                            // and distribute_mark_on_questions entries, along with
                                            // the title, id and course id.
                                            context.startActivity(new Intent(context, AssignmentQustionsLists.class).putExtra("title", assignmentTitle.get(position)).putExtra("id", assignmentId.get(position)).putExtra("show_hints", show_hints.get(position)).putExtra("cID", courseId).putExtra("distribute_mark_on_questions", distribute_mark_on_questions.get(position)).putExtra("show_responses", show_responses.get(position)));
                                            return true;
                                        }
                                        case R.id.view_flow: {
                                            context.startActivity(new Intent(context, AssignmentDetails.class).putExtra("title", assignmentTitle.get(position)).putExtra("id", assignmentId.get(position)).putExtra("cID", courseId));
                                            return true;
                                        }

                                    }
                                    return true;
                                }
                            });
                            popup.show();//showing popup menu
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception not caught per field ends here, such as a short publish-date list or a
            // binding failure, and the row is returned partly filled.
            Toast.makeText(context, context.getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Shows a confirm dialog that back cannot dismiss; the positive button posts the delete
     * request, and the negative one just closes the dialog.
     */
    private void showDelteConfirm(final String assignmentIdToDelete) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(context.getResources().getString(R.string.delete) + " !")
                .setTitle(context.getResources().getString(R.string.delete_assignment))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.oki),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final StringRequest request;

                                // When CustomParam.school is CLASSERA, the base address and access
                                // query come from the URLANDACCESS session; otherwise fixed values
                                // are used. The path sits between them, and "acc" is appended
                                // right after the question mark.
                                request = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/assignments/delete_assignment?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        // Any successful response counts as deleted; its body is
                                        // not read. The flags finish the current task's activities
                                        // and start the list screen, with the course id, as the
                                        // root of a new task.
                                        context.startActivity(new Intent(context, TeacherAssignmentLists.class).putExtra("move", "move").putExtra("cId", courseId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A failed request only shows a toast; the dialog has
                                        // already closed.
                                        Toast.makeText(context, context.getString(R.string.nd), Toast.LENGTH_SHORT).show();
                                    }
                                }) {
                                    // Sent as the form body of the POST; the id is the one
                                    // captured when the dialog was opened.
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Posting parameters to delete url

                                        Map<String, String> params = new HashMap<String, String>();

                                        params.put("assignment_id", assignmentIdToDelete);

                                        return params;
                                    }

                                    // Authtoken comes from the Auth session, and Cllang from the
                                    // device language mapped in the constructor.
                                    @Override
                                    public Map<String, String> getHeaders() {
                                        HashMap<String, String> headers = new HashMap<String, String>();

                                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                                        headers.put("Cllang", lang);

                                        return headers;
                                    }

                                };

                                // Queued on the app-wide Volley queue; the listeners above run
                                // when the request completes.
                                AppController.getInstance().addToRequestQueue(request);

                            }
                        })

                .setNegativeButton(context.getResources().getString(R.string.ignor), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * ButterKnife fills these fields from the row's views by id; each holder lives for only one
     * getView call.
     */
    static class ViewHolder {

        @Bind(R.id.type_value)
        TextView typeValue;

        @Bind(R.id.course_title_teacher)
        TextView courseTitleTeacher;

        @Bind(R.id.publish_date_value)
        TextView publishDateValue;

        @Bind(R.id.due_date_value)
        TextView dueDateValue;

        @Bind(R.id.img_with_flow_menu)
        ImageView imgWithFlowMenu;

        @Bind(R.id.dive_img)
        ImageView diveImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
