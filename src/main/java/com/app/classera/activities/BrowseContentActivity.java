/*
 * Loads one course's content from the server, grouped by preparation, and shows a searchable
 * spinner of preparations above expandable lists filtered to the chosen one. showData sends a GET
 * request whose handler parses each preparation key into the parallel pId and pTitle lists. It
 * also fills master lists of attachments, exams, homework, VCRS, DISCSS and details, each item
 * tagged with that key. initilziedView fills the spinner and calls prepare, which rebuilds headers
 * and adapters from per-preparation filters. A long press offers moving a child to another
 * preparation; success clears the lists and reloads. declare must run before showData, which uses
 * what it creates.
 */
package com.app.classera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.ExpandableListAdapter;
import com.app.classera.adapting.ExpandableListAdapterTwo;
import com.app.classera.adapting.SpinnerSearchableAdapting;
import com.app.classera.database.DBHelper;
import com.app.classera.database.bc.Attachment;
import com.app.classera.database.bc.Exam;
import com.app.classera.database.bc.HomeWorks;
import com.app.classera.database.bc.PrepDetails;
import com.app.classera.database.oop.DISCSS;
import com.app.classera.database.oop.User;
import com.app.classera.database.oop.VCRS;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All parse results and selection state live in fields shared by the response handlers, the filter
 * helpers and the long-press dialogs. The filters re-scan the master lists on every call, so what
 * they return follows the last parse.
 */
public class BrowseContentActivity extends AppCompatActivity {


    /**
     * Scratch text reused while parsing: it first holds a preparation's title, then is rebuilt
     * into that preparation's description for PrepDetails.
     */
    String pNames;
    /**
     * auth supplies the Authtoken header, read from its "auth" key at the moment each request is
     * sent.
     */
    private SessionManager cooke, auth, chating, schooldIdChat;

    private ArrayList<String> prep;
    /**
     * Group headers for the content list in display order; listDataChild maps each header's text
     * to its child titles, so the header text itself is the map key.
     */
    ExpandableListAdapter listAdapter;
    HashMap<String, List<String>> listDataChild;
    /**
     * Built for the description list: one header, the selected preparation's title, mapped to that
     * preparation's description lines from getDetails.
     */
    HashMap<String, List<String>> listDataChild2;
    List<String> listDataHeader, listDataHeader2;
    /**
     * Master lists for every preparation in the last response. Each item's prepId is the JSON key
     * it was parsed under, and the helpers below filter by it. They are only appended to, so a
     * reload needs fresh lists first.
     */
    List<Attachment> _attachments;
    List<VCRS> vcrsList;
    List<DISCSS> discsList;
    List<Exam> _exams;
    List<HomeWorks> _homeworks;
    List<PrepDetails> prepDetailsList;
    private DBHelper db;
    private ArrayList<User> userId;
    @Bind(R.id.course_title_b_content)
    TextView courseTitleBContent;
    @Bind(R.id.prep_spinner)
    SearchableSpinner prepSpinner;
    /**
     * Parallel lists: index p in both is spinner position p, holding one preparation's id and
     * title. The uncategorized entry uses id "0".
     */
    private ArrayList<String> pId;
    private ArrayList<String> pTitle;
    /**
     * mainURLAndAccessToken gives the base URL and access-token query, sId gives the School-Token
     * header, and otherUsers gives roleId.
     */
    private SessionManager mainURLAndAccessToken, sId, otherUsers;
    ProgressDialog dialog;
    /**
     * Child index from the last long press. It is read later, inside the move dialog's click
     * listener, to pick the item to move.
     */
    int childPosition;
    /**
     * Index of the content group last expanded, or -1 before any. It drives the one-open-group
     * rule and the back-button collapse.
     */
    private int lastExpandedPosition = -1;
    ProgressDialog progressDialog;
    @Bind(R.id.prep_content)
    ExpandableListView prepContent;
    @Bind(R.id.prep_desc)
    ExpandableListView prepDescription;

    /**
     * Scratch values for the exam, homework or attachment being parsed. They are overwritten per
     * entry and then copied into the model object.
     */
    String total_students, solved_students_count, solved_percentage, unread_comments, publish_date, htitle, read_count, total_count, read_percentage, titl;
    String etitle;
    String reada;
    String publishdate;
    String[] xx;
    /**
     * Target preparation id picked in the move dialog. moveRequest reads it from this field when
     * building its URL, so it must be set before that call.
     */
    private String preprationId;
    /**
     * Scratch section count and joined section titles. They are assigned only in the role "4"
     * branches, so for other roles the entries get whatever these already hold.
     */
    private String totalSection;
    String sections = "";
    String roleId;
    /**
     * Running counts of items whose "read" is "1" for videos, materials, exams, homework and other
     * files. They are taken across the whole response, not per preparation, and passed to the
     * adapter. Exams and homework store the count at parse time as vsCount: homework read "1",
     * "0", "1" get vsCount "1", "1", "2".
     */
    private int vC, mC, eC, hC, oC;
    /**
     * Id of the preparation shown now, taken from pId at the spinner's position. The id "0"
     * selects the uncategorized branch of prepare.
     */
    private String selectedPrepId;
    /**
     * Either "eng" or "ara". It is sent as the Cllang header and picks "title" or "title_ara" for
     * section names.
     */
    private String lang;
    private String language;

    /**
     * The order matters: views are bound before use, and mainURLAndAccessToken and declare supply
     * what showData reads. showData only queues a request, so the lists are still empty when
     * onCreate returns. Analytics failures are swallowed so they cannot stop the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brwose_content);
        ButterKnife.bind(this);
        // Created before declare and showData because both request URLs read its "url" and "acc"
        // keys.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        declare();
        showData();
        handLongPress();
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setCurrentScreen(this, "browse content", null);
        } catch (Exception ignored) {

        }

        // Roles "11" and "8" do not see the description list, and prepare hides it again for them
        // on every rebuild.
        if (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8")) {
            prepDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Back first collapses an open content group and leaves the screen only when none is open.
     * lastExpandedPosition is not cleared on collapse, but that group is then no longer expanded,
     * so the next press finishes. Any exception falls back to leaving.
     */
    @Override
    public void onBackPressed() {
        try {
            if (prepContent.isGroupExpanded(lastExpandedPosition))
                prepContent.collapseGroup(lastExpandedPosition);
            else {
                super.onBackPressed();
                finish();
            }
        } catch (Exception ignored) {
            super.onBackPressed();
            finish();

        }
    }

    /**
     * The toolbar home button goes through onBackPressed, so it also collapses an open group
     * first. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }

    /**
     * A long press on a child opens a dialog of all preparations and moves the pressed item to the
     * chosen one. For role "6" the listener returns false, so the press is not consumed and no
     * dialog appears.
     */
    private void handLongPress() {
        prepContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!roleId.equalsIgnoreCase("6")) {
                    // The list reports flat positions. The packed form tells group rows from child
                    // rows and gives both indexes.
                    long packedPosition = prepContent.getExpandableListPosition(position);
                    int itemType = ExpandableListView.getPackedPositionType(packedPosition);

                    if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                        childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

                        // Group positions 0 to 4 stand for videos, materials, exams, homework and
                        // other files. Roles "11" and "8" have four groups: their other files (2)
                        // map to 4, and their discussions (3) are not moved.
                        if (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8"))
                            groupPosition = groupPosition == 2 ? 4 : groupPosition == 3 ? -1 : groupPosition;
                        // Each case builds the same dialog from pTitle, and the clicked index maps
                        // to pId because the lists are parallel. The item is found again by
                        // filtering the master list for selectedPrepId and taking childPosition.
                        // This matches the displayed child because the adapter's titles come from
                        // the same filter in the same order. Positions with no case, -1 here or 5
                        // and 6 for other roles, do nothing.
                        switch (groupPosition) {
                            case 0:
                                AlertDialog.Builder vlBuilder = new AlertDialog.Builder(BrowseContentActivity.this);
                                vlBuilder.setTitle(getString(R.string.move_title));

                                ArrayAdapter<String> vlAdapting = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                // Inserting at y in ascending order appends, so dialog row y is
                                // pTitle row y. The list includes the current preparation and the
                                // uncategorized one.
                                for (int y = 0; y < pTitle.size(); y++) {
                                    vlAdapting.insert(pTitle.get(y), y);
                                }

                                vlBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                vlBuilder.setAdapter(vlAdapting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Set before moveRequest, which reads it from the field
                                        // rather than as a parameter.
                                        preprationId = pId.get(which);
                                        // The item is looked up when the dialog row is clicked,
                                        // using the selectedPrepId and childPosition current at
                                        // that moment.
                                        moveRequest(_attachmentById(selectedPrepId, "Video").get(childPosition).getId(), "attachments");
                                        dialog.dismiss();
                                    }
                                });
                                vlBuilder.show();
                                break;

                            // Materials group; same flow as videos, with the "Material" filter.
                            case 1:
                                AlertDialog.Builder cmBuilder = new AlertDialog.Builder(BrowseContentActivity.this);
                                cmBuilder.setTitle(getString(R.string.move_title));

                                ArrayAdapter<String> cmAdapting = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int y = 0; y < pTitle.size(); y++) {
                                    cmAdapting.insert(pTitle.get(y), y);
                                }

                                cmBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                cmBuilder.setAdapter(cmAdapting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        moveRequest(_attachmentById(selectedPrepId, "Material").get(childPosition).getId(), "attachments");
                                        dialog.dismiss();
                                    }
                                });
                                cmBuilder.show();
                                break;

                            case 2:
                                AlertDialog.Builder exBuilder = new AlertDialog.Builder(BrowseContentActivity.this);
                                exBuilder.setTitle(getString(R.string.move_title));

                                ArrayAdapter<String> exAdapting = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int y = 0; y < pTitle.size(); y++) {
                                    exAdapting.insert(pTitle.get(y), y);
                                }

                                exBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                exBuilder.setAdapter(exAdapting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        // Exams are sent with the server type "assignments", the
                                        // same as homework below, while every attachment group
                                        // uses "attachments".
                                        moveRequest(_examsbyId(selectedPrepId).get(childPosition).getId(), "assignments");
                                        dialog.dismiss();
                                    }
                                });
                                exBuilder.show();
                                break;

                            case 3:
                                AlertDialog.Builder asBuilder = new AlertDialog.Builder(BrowseContentActivity.this);
                                asBuilder.setTitle(getString(R.string.move_title));

                                ArrayAdapter<String> asAdapting = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int y = 0; y < pTitle.size(); y++) {
                                    asAdapting.insert(pTitle.get(y), y);
                                }

                                asBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                asBuilder.setAdapter(asAdapting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        moveRequest(_homeworksById(selectedPrepId).get(childPosition).getId(), "assignments");
                                        dialog.dismiss();
                                    }
                                });
                                asBuilder.show();
                                break;

                            // Other-files group, reached directly for most roles and from group 2
                            // for roles "11" and "8".
                            case 4:
                                AlertDialog.Builder adBuilder = new AlertDialog.Builder(BrowseContentActivity.this);
                                adBuilder.setTitle(getString(R.string.move_title));

                                ArrayAdapter<String> adAdapting = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int y = 0; y < pTitle.size(); y++) {
                                    adAdapting.insert(pTitle.get(y), y);
                                }

                                adBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                adBuilder.setAdapter(adAdapting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        moveRequest(_attachmentById(selectedPrepId, "Other").get(childPosition).getId(), "attachments");
                                        dialog.dismiss();
                                    }
                                });
                                adBuilder.show();
                                break;

                        }

                    }
                    // Any long press is consumed for roles other than "6", including presses on
                    // group headers, which open nothing.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the move for one item and, on success, reloads everything. The response body is only
     * logged, so any reply that reaches the success listener counts as a completed move.
     */
    private void moveRequest(String id, final String type) {
        new Connection(this);
        if (Connection.isOnline()) {
            try {
                // A new progress dialog is created for each move, and both listeners dismiss this
                // field.
                dialog = new ProgressDialog(this);
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception ignored) {

            }

            // The base URL and token query come from the session's "url" and "acc" keys or from
            // fixed strings, depending on CustomParam.school. Values are appended as they are:
            // type "attachments", id "55" and prep "9" end in "&type=attachments&id=55&prep_id=9".
            String url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/courses/assign_to_preparation?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&type=" + type + "&id=" + id + "&prep_id=" + preprationId;
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("MOVE=>", response);
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {

                    }
                    // showData appends to these lists, so they are replaced first. Without this,
                    // each reload would repeat every preparation and item.
                    prep = new ArrayList<>();
                    _exams = new ArrayList<>();
                    _homeworks = new ArrayList<>();
                    vcrsList = new ArrayList<>();
                    discsList = new ArrayList<>();
                    _attachments = new ArrayList<>();
                    prepDetailsList = new ArrayList<>();
                    pId = new ArrayList<>();
                    pTitle = new ArrayList<>();
                    showData();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the dialog is closed and nothing else happens: no message and no
                    // reload, and the lists keep what they show.
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {

                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // These are the same three headers as in showData, read from the sessions when
                    // the request is sent.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }
            };

            AppController.getInstance().addToRequestQueue(request);

        } else {
            // Offline: only a toast is shown, with no dialog and no request.
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs after a successful parse. With no preparation in the response, pId.get(0) throws, and
     * the response handler catches that and shows the "ndf" toast. selectedPrepId is set directly
     * so the first prepare call works before any selection event.
     */
    private void initilziedView() {
        courseTitleBContent.setText(getIntent().getStringExtra("cName"));

        prepSpinner.setSelection(0);
        selectedPrepId = pId.get(0);

        prepSpinner.setAdapter(new SpinnerSearchableAdapting(BrowseContentActivity.this, android.R.layout.simple_list_item_1, pTitle));

        // Picking a preparation updates selectedPrepId and rebuilds both lists through prepare.
        prepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prepSpinner.setSelection(position);
                selectedPrepId = pId.get(position);
                prepare();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first preparation but does not rebuild the lists.
                selectedPrepId = pId.get(0);
            }
        });


        prepare();
    }

    /**
     * Rebuilds the adapters for selectedPrepId from fresh filters of the master lists. The
     * uncategorized id "0" gets no description list, and other ids show it unless the role is "11"
     * or "8". Both branches pass the adapter the titles, item copies for each category and the
     * read counts in the same fixed order.
     */
    private void prepare() {
        if (selectedPrepId.equalsIgnoreCase("0")) {
            prepDescription.setVisibility(View.GONE);
            prepareListData();
            listAdapter = new ExpandableListAdapter(this, getIntent().getStringExtra("cId"), listDataHeader, listDataChild,
                    getAttachments(selectedPrepId, "Video"), getAttachments(selectedPrepId, "Material")
                    , getExamsDataByThePrepId(selectedPrepId), getHomeworkDataByThePrepId(selectedPrepId), getAttachments(selectedPrepId, "Other")
                    , _examsbyId(selectedPrepId), _homeworksById(selectedPrepId), _attachmentById(selectedPrepId, "Video"),
                    _attachmentById(selectedPrepId, "Material"), _attachmentById(selectedPrepId, "Other"), _vcrsById(selectedPrepId),
                    _discById(selectedPrepId), vC, mC, eC, hC, oC, selectedPrepId);

            // setting list adapter
            prepContent.setAdapter(listAdapter);
            // Blocks focus for widgets inside rows, so the rows themselves keep receiving clicks
            // and long presses.
            prepContent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Keeps one content group open: opening group 2 while 0 is open collapses 0 and
            // records 2.
            prepContent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                        prepContent.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });

        } else {
            if (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8")) {
                prepDescription.setVisibility(View.GONE);
            } else {
                prepDescription.setVisibility(View.VISIBLE);
            }
            prepareListData();
            listAdapter = new ExpandableListAdapter(this, getIntent().getStringExtra("cId"), listDataHeader, listDataChild,
                    getAttachments(selectedPrepId, "Video"), getAttachments(selectedPrepId, "Material")
                    , getExamsDataByThePrepId(selectedPrepId), getHomeworkDataByThePrepId(selectedPrepId), getAttachments(selectedPrepId, "Other")
                    , _examsbyId(selectedPrepId), _homeworksById(selectedPrepId), _attachmentById(selectedPrepId, "Video"),
                    _attachmentById(selectedPrepId, "Material"), _attachmentById(selectedPrepId, "Other"), _vcrsById(selectedPrepId),
                    _discById(selectedPrepId), vC, mC, eC, hC, oC, selectedPrepId);
            // setting list adapter
            prepContent.setAdapter(listAdapter);
            prepContent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // The description list gets its own adapter over the single header built in
            // prepareListData.
            prepDescription.setAdapter(new ExpandableListAdapterTwo(BrowseContentActivity.this, "ff", listDataHeader2, listDataChild2));
            prepDescription.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            prepContent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Opening a content group also collapses the description group, so the two
                    // lists are not left expanded together from this side.
                    prepDescription.collapseGroup(0);
                    if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                        prepContent.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });
        }


    }

    /**
     * Returns new VCRS objects that copy the fields of each entry tagged with prepId, in master
     * order. The match ignores case.
     */
    private List<VCRS> _vcrsById(String prepId) {
        List<VCRS> _vcrs = new ArrayList<>();

        for (int X = 0; X < vcrsList.size(); X++) {
            if (vcrsList.get(X).getPrepId().equalsIgnoreCase(prepId)) {
                VCRS copy = new VCRS();
                copy.setId(vcrsList.get(X).getId());
                copy.setPrepId(vcrsList.get(X).getPrepId());
                copy.setTitle(vcrsList.get(X).getTitle());
                copy.setPublish_date(vcrsList.get(X).getPublish_date());
                copy.setLink(vcrsList.get(X).getLink());
                _vcrs.add(copy);
            }
        }

        return _vcrs;
    }

    /**
     * Same filtering as _vcrsById, for discussions, which have no link field.
     */
    private List<DISCSS> _discById(String prepId) {
        List<DISCSS> _disc = new ArrayList<>();

        for (int X = 0; X < discsList.size(); X++) {
            if (discsList.get(X).getPrepId().equalsIgnoreCase(prepId)) {
                DISCSS copy = new DISCSS();
                copy.setId(discsList.get(X).getId());
                copy.setPrepId(discsList.get(X).getPrepId());
                copy.setTitle(discsList.get(X).getTitle());
                copy.setPublish_date(discsList.get(X).getPublish_date());
                _disc.add(copy);
            }
        }

        return _disc;
    }

    /**
     * Builds fresh header and child structures for the current selection. Roles "11" and "8" get
     * four groups and other roles get seven. This order must stay in step with the group mapping
     * in handLongPress and with the lists passed to the adapter.
     */
    private void prepareListData() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader2 = new ArrayList<>();
        listDataChild2 = new HashMap<>();

        // The description header is taken from the spinner's selected position. It relies on that
        // position and selectedPrepId pointing at the same preparation.
        listDataHeader2.add(pTitle.get(prepSpinner.getSelectedItemPosition()));
        listDataChild2.put(listDataHeader2.get(0), getDetails(selectedPrepId));

        // Adding child data
        if (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8")) {
            listDataHeader.add(getString(R.string.vl_prep));
            listDataHeader.add(getString(R.string.cm_prep));
            listDataHeader.add(getString(R.string.addlib_prep));
            listDataHeader.add(getString(R.string.dbs));

            listDataChild.put(listDataHeader.get(0), getAttachments(selectedPrepId, "Video"));
            listDataChild.put(listDataHeader.get(1), getAttachments(selectedPrepId, "Material"));
            listDataChild.put(listDataHeader.get(2), getAttachments(selectedPrepId, "Other"));
            listDataChild.put(listDataHeader.get(3), getDiscs(selectedPrepId));


        } else {
            listDataHeader.add(getString(R.string.vl_prep));
            listDataHeader.add(getString(R.string.cm_prep));
            listDataHeader.add(getString(R.string.exam_prep));
            listDataHeader.add(getString(R.string.assignment_prep));
            listDataHeader.add(getString(R.string.addlib_prep));
            listDataHeader.add(getString(R.string.dbs));
            listDataHeader.add(getString(R.string.scs));

            listDataChild.put(listDataHeader.get(0), getAttachments(selectedPrepId, "Video"));
            listDataChild.put(listDataHeader.get(1), getAttachments(selectedPrepId, "Material"));
            listDataChild.put(listDataHeader.get(2), getExamsDataByThePrepId(selectedPrepId));
            listDataChild.put(listDataHeader.get(3), getHomeworkDataByThePrepId(selectedPrepId));
            listDataChild.put(listDataHeader.get(4), getAttachments(selectedPrepId, "Other"));
            listDataChild.put(listDataHeader.get(5), getDiscs(selectedPrepId));
            listDataChild.put(listDataHeader.get(6), getVCRS(selectedPrepId));
        }

    }

    /**
     * Collects the description of each PrepDetails tagged with selectedPrepId. Details carry the
     * JSON key while spinner ids come from the preparation's "id", so a match needs the two to be
     * equal. The id "0" has no details and yields an empty list.
     */
    private List<String> getDetails(String selectedPrepId) {
        ArrayList<String> descriptions = new ArrayList<>();

        int q = 0;
        for (int x = 0; x < prepDetailsList.size(); x++) {
            if (prepDetailsList.get(x).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                // Inserting at q, the count of matches so far, is an append, so descriptions keep
                // master order.
                descriptions.add(q, prepDetailsList.get(x).getDescription());
                q++;
            }

        }
        return descriptions;

    }

    /**
     * Copies of the exams in one preparation, in master order, so index i here is the exam whose
     * title is index i of getExamsDataByThePrepId.
     */
    private List<Exam> _examsbyId(String selectedPrepId) {
        List<Exam> _exam = new ArrayList<>();
        for (int x = 0; x < _exams.size(); x++) {
            if (_exams.get(x).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                Exam ex = new Exam();
                ex.setId(_exams.get(x).getId());
                ex.setPrepId(_exams.get(x).getPrepId());
                ex.setTotal_students(_exams.get(x).getTotal_students());
                ex.setSolved_students_count(_exams.get(x).getSolved_students_count());
                ex.setSolved_percentage(_exams.get(x).getSolved_percentage());
                ex.setUnread_comments(_exams.get(x).getUnread_comments());
                ex.setPublish_date(_exams.get(x).getPublish_date());
                ex.setTitle(_exams.get(x).getTitle());
                ex.setRead(_exams.get(x).getRead());
                ex.setTotalSection(_exams.get(x).getTotalSection());
                ex.setSections(_exams.get(x).getSections());
                _exam.add(ex);
            }
        }
        return _exam;
    }

    /**
     * Homework counterpart of _examsbyId, with the same index match against
     * getHomeworkDataByThePrepId.
     */
    private List<HomeWorks> _homeworksById(String selectedPrepId) {
        List<HomeWorks> _homeworkss = new ArrayList<>();
        for (int x = 0; x < _homeworks.size(); x++) {
            if (_homeworks.get(x).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                HomeWorks copy = new HomeWorks();
                copy.setId(_homeworks.get(x).getId());
                copy.setPrepId(_homeworks.get(x).getPrepId());
                copy.setTotal_students(_homeworks.get(x).getTotal_students());
                copy.setSolved_students_count(_homeworks.get(x).getSolved_students_count());
                copy.setSolved_percentage(_homeworks.get(x).getSolved_percentage());
                copy.setUnread_comments(_homeworks.get(x).getUnread_comments());
                copy.setPublish_date(_homeworks.get(x).getPublish_date());
                copy.setTitle(_homeworks.get(x).getTitle());
                copy.setRead(_homeworks.get(x).getRead());
                copy.setTotalSection(_homeworks.get(x).getTotalSection());
                copy.setSections(_homeworks.get(x).getSections());
                _homeworkss.add(copy);
            }


        }

        return _homeworkss;
    }

    /**
     * Matches on both prepId and the grouped type "Video", "Material" or "Other", not on mainType.
     * Because of this, all ten library main types land in one list.
     */
    private List<Attachment> _attachmentById(String selectedPrepId, String type) {
        List<Attachment> att = new ArrayList<>();
        for (int x = 0; x < _attachments.size(); x++) {
            if (_attachments.get(x).getPrepId().equalsIgnoreCase(selectedPrepId) && _attachments.get(x).getType().equalsIgnoreCase(type)) {
                Attachment attachment = new Attachment();
                attachment.setId(_attachments.get(x).getId());
                attachment.setTitle(_attachments.get(x).getTitle());
                attachment.setRead_percentage(_attachments.get(x).getRead_percentage());
                attachment.setRead_count(_attachments.get(x).getRead_count());
                attachment.setTotal_count(_attachments.get(x).getTotal_count());
                attachment.setPublish_date(_attachments.get(x).getPublish_date());
                attachment.setRead(_attachments.get(x).getRead());
                attachment.setType(_attachments.get(x).getType());
                attachment.setTotalSection(_attachments.get(x).getTotalSection());
                attachment.setMainType(_attachments.get(x).getMainType());
                attachment.setSections(_attachments.get(x).getSections());
                att.add(attachment);
            }
        }
        return att;
    }

    private ArrayList<String> getHomeworkDataByThePrepId(String selectedPrepId) {

        ArrayList<String> hw = new ArrayList<>();
        int q = 0;
        for (int x = 0; x < _homeworks.size(); x++) {
            if (_homeworks.get(x).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                hw.add(q, _homeworks.get(x).getTitle());
                q++;
            }
        }


        return hw;
    }

    /**
     * Title list for one preparation and grouped type. It applies the same test to the same master
     * list as _attachmentById, which lets a child position in the list serve as an index into that
     * method's result.
     */
    private List<String> getAttachments(String seletedPrepId, String type) {
        ArrayList<String> att = new ArrayList<>();
        int q = 0;
        for (int x = 0; x < _attachments.size(); x++) {
            if (_attachments.get(x).getPrepId().equalsIgnoreCase(seletedPrepId) && _attachments.get(x).getType().equalsIgnoreCase(type)) {
                att.add(q, _attachments.get(x).getTitle());
                Log.d("Child =>", _attachments.get(x).getTitle());
                q++;
            }
        }


        return att;
    }

    private List<String> getExamsDataByThePrepId(String selectedPrepId) {
        ArrayList<String> exams = new ArrayList<>();
        int q = 0;
        for (int x = 0; x < _exams.size(); x++) {
            if (_exams.get(x).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                exams.add(q, _exams.get(x).getTitle());
                q++;
            }
        }

        return exams;
    }

    /**
     * Titles of VCRS entries for one preparation. They are used as the last group for roles other
     * than "11" and "8".
     */
    private List<String> getVCRS(String selectedPrepId) {
        ArrayList<String> vc = new ArrayList<>();
        int q = 0;
        for (int x = 0; x < vcrsList.size(); x++) {
            if (vcrsList.get(x).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                vc.add(q, vcrsList.get(x).getTitle());
                q++;
            }
        }

        return vc;
    }

    private List<String> getDiscs(String selectedPrepId) {
        ArrayList<String> disc = new ArrayList<>();
        int q = 0;
        for (int x = 0; x < discsList.size(); x++) {
            if (discsList.get(x).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                disc.add(q, discsList.get(x).getTitle());
                q++;
            }
        }

        return disc;
    }


    /**
     * ArrayAdapter over pTitle whose rows are indented 90 pixels and show their own text as the
     * hint.
     */
    private ArrayAdapter<String> adaptingTheSpinner() {

        return new ArrayAdapter<String>(getInstance(), android.R.layout.simple_spinner_dropdown_item, pTitle) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                android.view.View v = super.getView(position, convertView, parent);

                {
                    ((TextView) v.findViewById(android.R.id.text1)).setPadding(90, 0, 0, 0);
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
                }

                return v;
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };
    }


    /**
     * Requests the course content and parses it into the master lists, then hands off to
     * initilziedView. The progress dialog is shown before the request and dismissed after parsing
     * or on error.
     */
    private void showData() {

        new Connection(getInstance());
        if (Connection.isOnline()) {
            try {
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.lload));
            } catch (Exception ignored) {

            }
            // Log rejects a null message, so a missing "cId" extra throws here before any request
            // is sent.
            Log.d("CourseID", getIntent().getStringExtra("cId"));

            Log.e("CourseID=> ", getIntent().getStringExtra("cId"));
            // The URL depends on the role: "6" adds a tid from the "tId" extra, and "11" and "8"
            // add one from "t_id". Any other role sends only course_id.
            String url = roleId.equalsIgnoreCase("6") ?
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") +
                            "/courses/browse_content?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&course_id=" + getIntent().getStringExtra("cId")
                            + "&tid=" + getIntent().getStringExtra("tId")
                    : (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8")) ?
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/courses/browse_content?" + (
                            CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            + "&course_id=" + getIntent().getStringExtra("cId") + "&tid=" + getIntent().getStringExtra("t_id") :
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/courses/browse_content?" + (
                            CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            + "&course_id=" + getIntent().getStringExtra("cId");

            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("X=> ", response);
                    try {

                        // The top level is an object keyed by preparation id. Key "0" holds
                        // content with no preparation block.
                        JSONObject object = new JSONObject(response);
                        Iterator<String> iterator = object.keys();

                        // x is the spinner index. pId and pTitle are filled at the same x, so
                        // spinner position p maps to pId.get(p). x advances only past a key whose
                        // preparation was added, so one without a title or id leaves no gap.
                        int x = 0;
                        while (iterator.hasNext()) {
                            PrepDetails prepDetails = new PrepDetails();
                            String key = iterator.next();
                            {

                                try {
                                    // The uncategorized key gets id "0" and a localized title, but
                                    // no PrepDetails.
                                    if (key.equalsIgnoreCase("0")) {
                                        pId.add(x, "0");
                                        pNames = getString(R.string.uncat);
                                        pTitle.add(x, pNames);
                                    } else {
                                        // The title is read before either add, and the id is read
                                        // inside the pId.add call. A missing title or id therefore
                                        // throws before anything is added, and both lists stay
                                        // parallel. The content below is still parsed for such a
                                        // key and tagged with a key that has no spinner entry.
                                        pNames = object.getJSONObject(key).getJSONObject("preparation").getString("title");
                                        pId.add(x, object.getJSONObject(key).getJSONObject("preparation").getString("id"));
                                        pTitle.add(x, pNames);
                                        prepDetails.setPrepId(key);
                                        try {
                                            // The description replaces the title in pNames, or
                                            // pNames becomes "" when it is missing, so taxonomy
                                            // and standards append to a clean start. A description
                                            // "D" and taxonomy "T" give the description header, D,
                                            // the taxonomy header and T, each on its own line.
                                            pNames = getString(R.string.ac_and_assesments) + "\n" + object.getJSONObject(key).getJSONObject("preparation").getString("description") + "\n";
                                        } catch (Exception ignored) {
                                            pNames = "";
                                        }

                                        try {
                                            pNames = pNames + getString(R.string.tax) + "\n" + object.getJSONObject(key).getString("taxonomy_title") + "\n";
                                        } catch (Exception ignored) {
                                        }

                                        try {

                                            // Standards values are joined one per line in key
                                            // order. A missing or non-object "standards" leaves
                                            // the text as it was.
                                            JSONObject standards = object.getJSONObject(key).getJSONObject("standards");
                                            String standardLines = "";

                                            Iterator<String> standardKeys = standards.keys();
                                            while (standardKeys.hasNext()) {

                                                standardLines = standardLines + standards.getString(standardKeys.next()) + "\n";

                                            }

                                            pNames = pNames + getString(R.string.stand) + "\n" + standardLines + "\n";
                                        } catch (Exception ignored) {
                                        }

                                        prepDetails.setDescription(pNames);
                                        prepDetailsList.add(prepDetails);
                                    }

                                } catch (Exception ignored) {
                                }


                            }
                            try {
                                // The catch sits outside the loop, so one unreadable room drops it
                                // and every later room of this key, while keeping those before it.
                                JSONArray vcrs = object.getJSONObject(key).getJSONArray("vcr_rooms");
                                for (int Q = 0; Q < vcrs.length(); Q++) {
                                    JSONObject vcr = vcrs.getJSONObject(Q).getJSONObject("Vcr");
                                    VCRS vcrs1 = new VCRS();
                                    vcrs1.setId(vcr.getString("id"));
                                    vcrs1.setTitle(vcr.getString("title"));
                                    vcrs1.setPublish_date(vcr.getString("starting_time"));
                                    vcrs1.setLink(vcr.getString("link"));
                                    vcrs1.setPrepId(key);
                                    vcrsList.add(vcrs1);

                                }
                            } catch (Exception ignored) {

                            }
                            try {
                                // Same pattern for discussion posts under "Post", with "created"
                                // used as the date.
                                JSONArray discArray = object.getJSONObject(key).getJSONArray("discussion_rooms");

                                for (int Q = 0; Q < discArray.length(); Q++) {
                                    JSONObject disc = discArray.getJSONObject(Q).getJSONObject("Post");
                                    DISCSS discs = new DISCSS();
                                    discs.setId(disc.getString("id"));
                                    discs.setTitle(disc.getString("title"));
                                    discs.setPublish_date(disc.getString("created"));
                                    discs.setPrepId(key);
                                    discsList.add(discs);
                                }
                            } catch (Exception ignored) {

                            }

                            try {
                                // Homework is an object keyed by homework id. Each missing field
                                // falls back on its own: counts and date to "0", title to "-" and
                                // read to "mshread". The item is still added.
                                JSONObject homeworks = object.getJSONObject(key).getJSONObject("homework");

                                Iterator<String> iteratorH = homeworks.keys();

                                while (iteratorH.hasNext()) {
                                    HomeWorks homeWorks = new HomeWorks();
                                    String homeworkId = iteratorH.next();
                                    homeWorks.setId(homeworkId);
                                    try {
                                        try {
                                            total_students = homeworks.getJSONObject(homeworkId).getString("total_students");
                                        } catch (Exception ignored) {
                                            total_students = "0";
                                        }
                                        try {
                                            solved_students_count = homeworks.getJSONObject(homeworkId).getString("solved_students_count");
                                        } catch (Exception ignored) {
                                            solved_students_count = "0";
                                        }
                                        try {
                                            solved_percentage = homeworks.getJSONObject(homeworkId).getString("solved_percentage");
                                        } catch (Exception ignored) {
                                            solved_percentage = "0";
                                        }
                                        try {
                                            unread_comments = homeworks.getJSONObject(homeworkId).getString("unread_comments");
                                        } catch (Exception ignored) {
                                            unread_comments = "0";
                                        }
                                        try {
                                            publish_date = homeworks.getJSONObject(homeworkId).getString("publish_date");
                                        } catch (Exception ignored) {
                                            publish_date = "0";
                                        }
                                        try {
                                            htitle = homeworks.getJSONObject(homeworkId).getString("title");

                                        } catch (Exception ignored) {
                                            htitle = "-";

                                        }

                                        // A read of "1" bumps hC, and the item's vsCount below is
                                        // hC after this step.
                                        try {
                                            reada = homeworks.getJSONObject(homeworkId).getString("read");
                                            if (reada.equalsIgnoreCase("1")) hC++;
                                        } catch (Exception ignored) {
                                            reada = "mshread";
                                        }
                                        // Section data is read only for role "4". Titles come from
                                        // "title" for English and from "title_ara" otherwise,
                                        // joined with commas.
                                        if (roleId.equalsIgnoreCase("4")) {
                                            try {
                                                totalSection = homeworks.getJSONObject(homeworkId).getString("sections_count");

                                            } catch (Exception ignored) {
                                                totalSection = "-";

                                            }

                                            try {
                                                sections = "";
                                                JSONArray array = homeworks.getJSONObject(homeworkId).getJSONArray("sections_titles");
                                                Log.d("XXXXXXXXXXXXXXXXXXXXX", "XXXXXXXXXX :" + homeworks.getJSONObject(homeworkId).getString("title"));
                                                Log.d("S: ", "" + array.length());
                                                for (int C = 0; C < array.length(); C++) {
                                                    if (lang.equalsIgnoreCase("eng")) {
                                                        if (C != array.length()) {
                                                            sections = sections + array.getJSONObject(C).getString("title") + ",";
                                                        } else {
                                                            sections = sections + array.getJSONObject(C).getString("title");
                                                        }
                                                    } else {
                                                        if (C != array.length()) {
                                                            sections = sections + array.getJSONObject(C).getString("title_ara") + ",";
                                                        } else {
                                                            sections = sections + array.getJSONObject(C).getString("title_ara");
                                                        }
                                                    }
                                                }
                                                Log.d("OOOOOOOOOOOOOOOOO", "OOOOOOOOOOOOOOOOO");
                                            } catch (Exception ignored) {

                                            }
                                        }
                                    } catch (Exception ignored) {
                                        total_students = "0";
                                        solved_students_count = "0";
                                        solved_percentage = "0";
                                        unread_comments = "0";
                                        publish_date = "0";
                                        htitle = "-";
                                        reada = "mshread";
                                        totalSection = "-";
                                        sections = "";
                                    }
                                    try {
                                        homeWorks.setId(homeworkId);
                                        homeWorks.setPrepId(key);
                                        homeWorks.setTotal_students(total_students);
                                        homeWorks.setSolved_students_count(solved_students_count);
                                        homeWorks.setSolved_percentage(solved_percentage);
                                        homeWorks.setUnread_comments(unread_comments);
                                        homeWorks.setPublish_date(publish_date);
                                        homeWorks.setRead(reada);
                                        homeWorks.setTitle(htitle);
                                        homeWorks.setVsCount(hC + "");
                                        homeWorks.setTotalSection(totalSection);
                                        homeWorks.setSections(sections);
                                    } catch (Exception ignored) {

                                    }
                                    _homeworks.add(homeWorks);
                                }


                            } catch (Exception ignored) {

                            }

                            try {
                                // Exams follow the homework pattern field by field, counting reads
                                // in eC.
                                JSONObject exams = object.getJSONObject(key).getJSONObject("exams");
                                Iterator<String> iteratorE = exams.keys();

                                while (iteratorE.hasNext()) {
                                    Exam exam = new Exam();
                                    String examId = iteratorE.next();
                                    exam.setId(examId);
                                    try {
                                        try {
                                            total_students = exams.getJSONObject(examId).getString("total_students");
                                        } catch (Exception ignored) {
                                            total_students = "0";
                                        }
                                        try {
                                            solved_students_count = exams.getJSONObject(examId).getString("solved_students_count");
                                        } catch (Exception ignored) {
                                            solved_students_count = "0";
                                        }
                                        try {
                                            solved_percentage = exams.getJSONObject(examId).getString("solved_percentage");
                                        } catch (Exception ignored) {
                                            solved_percentage = "0";
                                        }
                                        try {
                                            unread_comments = exams.getJSONObject(examId).getString("unread_comments");
                                        } catch (Exception ignored) {
                                            unread_comments = "0";
                                        }
                                        try {
                                            publish_date = exams.getJSONObject(examId).getString("publish_date");
                                        } catch (Exception ignored) {
                                            publish_date = "0";
                                        }
                                        try {
                                            etitle = exams.getJSONObject(examId).getString("title");

                                        } catch (Exception ignored) {
                                            etitle = "-";

                                        }

                                        try {
                                            reada = exams.getJSONObject(examId).getString("read");
                                            if (reada.equalsIgnoreCase("1")) eC++;
                                        } catch (Exception ignored) {
                                            reada = "mshread";
                                        }

                                        // As with homework, section data is read only for role
                                        // "4".
                                        if (roleId.equalsIgnoreCase("4")) {
                                            try {
                                                totalSection = exams.getJSONObject(examId).getString("sections_count");

                                            } catch (Exception ignored) {
                                                totalSection = "-";

                                            }
                                            try {
                                                sections = "";
                                                JSONArray array = exams.getJSONObject(examId).getJSONArray("sections_titles");


                                                Log.d("XXXXXXXXXXXXXXXXXXXXX", "XXXXXXXXXX :" + exams.getJSONObject(examId).getString("title"));
                                                Log.d("S: ", "" + array.length());
                                                for (int C = 0; C < array.length(); C++) {
                                                    if (lang.equalsIgnoreCase("eng")) {
                                                        if (C == array.length()) {

                                                            sections = sections + array.getJSONObject(C).getString("title");
                                                        } else {
                                                            sections = sections + array.getJSONObject(C).getString("title") + ",";
                                                        }
                                                    } else {
                                                        if (C == array.length()) {

                                                            sections = sections + array.getJSONObject(C).getString("title_ara");
                                                        } else {
                                                            sections = sections + array.getJSONObject(C).getString("title_ara") + ",";
                                                        }
                                                    }
                                                }
                                                Log.d("OOOOOOOOOOOOOOOOO", "OOOOOOOOOOOOOOOOO");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                    } catch (Exception ignored) {
                                        total_students = "0";
                                        solved_students_count = "0";
                                        solved_percentage = "0";
                                        unread_comments = "0";
                                        publish_date = "0";
                                        etitle = "-";
                                        reada = "mshread";
                                        totalSection = "-";
                                        sections = "";
                                    }
                                    try {
                                        exam.setId(examId);
                                        exam.setPrepId(key);
                                        exam.setTotal_students(total_students);
                                        exam.setSolved_students_count(solved_students_count);
                                        exam.setSolved_percentage(solved_percentage);
                                        exam.setUnread_comments(unread_comments);
                                        exam.setPublish_date(publish_date);
                                        exam.setTitle(etitle);
                                        exam.setRead(reada);
                                        exam.setVsCount(eC + "");
                                        exam.setTotalSection(totalSection);
                                        exam.setSections(sections);
                                    } catch (Exception ignored) {

                                    }
                                    _exams.add(exam);
                                }

                            } catch (Exception ignored) {

                            }

                            try {

                                {
                                    // Attachments are grouped by main type. Video and Material
                                    // keep their own groups, the ten library types listed below
                                    // are merged into "Other", and any other main type is skipped.
                                    // The switch compares exactly, unlike the case-ignoring prepId
                                    // filters.
                                    JSONObject attachmentGroups = object.getJSONObject(key).getJSONObject("attachments");
                                    Iterator<String> mainTypes = attachmentGroups.keys();
                                    while (mainTypes.hasNext()) {
                                        String mainType = mainTypes.next();
                                        switch (mainType) {
                                            case "Video":
                                                parseAttachments(object,key, mainType, "Video");
                                                break;
                                            case "Material":
                                                parseAttachments(object,key, mainType, "Material");
                                                break;

                                            case "Bgame":
                                            case "Bflash":
                                            case "BVideo":
                                            case "Bmp3":
                                            case "Scorm":
                                            case "Bphoto":
                                            case "Bpgm":
                                            case "Bdocument":
                                            case "Bshows":
                                            case "Bweb":
                                                parseAttachments(object,key, mainType, "Other");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }


                            } catch (Exception ignored) {

                            }

                            x = pId.size();
                        }

                        // Runs after every key is parsed. An exception outside the inner catches,
                        // such as a body that is not a JSON object or an empty pId, lands in the
                        // catch below with the "ndf" toast.
                        initilziedView();

                    } catch (Exception e) {
                        Toast.makeText(BrowseContentActivity.this, getString(R.string.ndf), Toast.LENGTH_SHORT).show();

                    }
                    // The dialog is dismissed whether or not parsing succeeded.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored) {

                    }
                }

                // Turns each entry under attachments.mainType of one preparation into an
                // Attachment with the given grouped type and its mainType. Fields fall back one by
                // one. Role "4" adds section data, and role "6" adds read state and counts.
                private void parseAttachments(JSONObject object,String preparationId ,final String mainType, final String type) {
                    try {
                        Iterator<String> iterator = object.getJSONObject(preparationId).getJSONObject("attachments").getJSONObject(mainType).keys();

                        while (iterator.hasNext()) {

                            Attachment att = new Attachment();
                            try {
                                // type is the grouped label the filters match on. mainType keeps
                                // the server's group name and drives the read counters.
                                att.setType(type);
                                att.setMainType(mainType);
                                // next() is inside the try, so an entry that cannot be read goes
                                // to the catch below. That catch fills placeholders, including id
                                // "-", and the item is still added.
                                String aKey = iterator.next();
                                JSONObject attachmentJson = object.getJSONObject(preparationId).getJSONObject("attachments").getJSONObject(mainType).getJSONObject(aKey);
                                att.setId(aKey);
                                try {
                                    titl = attachmentJson.getString("title");
                                    att.setTitle(titl);
                                } catch (Exception ignored) {
                                    titl = "-";
                                    att.setTitle(titl);
                                }

                                try {
                                    read_percentage = attachmentJson.getString("read_percentage");
                                    att.setRead_percentage(read_percentage);
                                } catch (Exception ignored) {
                                    read_percentage = "0";
                                    att.setRead_percentage(read_percentage);
                                }
                                try {
                                    read_count = attachmentJson.getString("read_count");
                                    att.setRead_count(read_count);
                                } catch (Exception ignored) {
                                    read_count = "0";
                                    att.setRead_count(read_count);
                                }
                                try {
                                    total_count = attachmentJson.getString("total_count");
                                    att.setTotal_count(total_count);
                                } catch (Exception ignored) {
                                    total_count = "0";
                                    att.setTotal_count(total_count);
                                }
                                try {
                                    publishdate = attachmentJson.getString("publish_date");
                                    att.setPublish_date(publishdate);
                                } catch (Exception ignored) {
                                    publishdate = "0";
                                    att.setPublish_date(publishdate);
                                }

                                // Role "4" gets the section count and joined section names on the
                                // attachment itself.
                                if (roleId.equalsIgnoreCase("4")) {
                                    try {
                                        totalSection = attachmentJson.getString("sections_count");
                                        att.setTotalSection(totalSection);

                                    } catch (Exception ignored) {
                                        totalSection = "-";
                                        att.setTotalSection(totalSection);

                                    }

                                    try {
                                        sections = "";
                                        JSONArray array = attachmentJson.getJSONArray("sections_titles");

                                        for (int C = 0; C < array.length(); C++) {
                                            if (lang.equalsIgnoreCase("eng")) {
                                                if (C == array.length()) {

                                                    sections = sections + array.getJSONObject(C).getString("title");
                                                } else {
                                                    sections = sections + array.getJSONObject(C).getString("title") + ",";
                                                }
                                            } else {
                                                if (C == array.length()) {

                                                    sections = sections + array.getJSONObject(C).getString("title_ara");
                                                } else {
                                                    sections = sections + array.getJSONObject(C).getString("title_ara") + ",";
                                                }
                                            }
                                        }
                                        att.setSections(sections);
                                        Log.d("OOOOOOOOOOOOOOOOO", "OOOOOOOOOOOOOOOOO");
                                    } catch (Exception ignored) {

                                    }
                                }

                                // For role "6", a read of "1" bumps vC, mC or oC by main type, and
                                // vsCount is set to that count. Unread items get no vsCount.
                                if (roleId.equalsIgnoreCase("6")) {
                                    try {
                                        reada = attachmentJson.getString("read");
                                        att.setRead(reada);
                                        if (reada.equalsIgnoreCase("1")) {
                                            switch (mainType) {
                                                case "Video":
                                                    vC++;
                                                    att.setVsCount(vC + "");

                                                    break;
                                                case "Material":
                                                    mC++;
                                                    att.setVsCount(mC + "");
                                                    break;
                                                case "Bgame":
                                                case "Bflash":
                                                case "BVideo":
                                                case "Bmp3":
                                                case "Scorm":
                                                case "Bphoto":
                                                case "Bpgm":
                                                case "Bdocument":
                                                case "Bshows":
                                                case "Bweb":
                                                    oC++;
                                                    att.setVsCount(oC + "");

                                                    break;
                                                default:
                                                    break;
                                            }
                                        }


                                    } catch (Exception ignored) {
                                        reada = "mshread";
                                        att.setRead(reada);
                                    }

                                }


                                att.setPrepId(preparationId);


                            } catch (Exception ignored) {
                                att.setPrepId(preparationId);
                                att.setId("-");
                                titl = "-";
                                att.setTitle(titl);
                                read_percentage = "0";
                                att.setRead_percentage(read_percentage);
                                read_count = "0";
                                att.setRead_count(read_count);
                                total_count = "0";
                                att.setTotal_count(total_count);
                                publishdate = "2017-06-18 12:12:12";
                                att.setPublish_date(publishdate);
                                reada = "mshread";
                                att.setRead(reada);
                                totalSection = "-";
                                att.setTotalSection(publishdate);
                                sections = "";
                                att.setSections(sections);

                            }
                            // Added in both the normal path and the fallback path.
                            _attachments.add(att);

                        }

                    } catch (Exception e) {
                        // If the main-type object itself cannot be reached, nothing is added for
                        // it.
                        Log.e("on: ", " here");
                    }

                }
            }, new Response.ErrorListener() {
                // On a network or server error the lists stay empty and the user sees the
                // "noresultss" toast.
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(BrowseContentActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    } catch (Exception ignored) {

                    }
                    Log.d("X=> ", "XXX \n " + error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));

                    return headers;
                }
            };

            // The request gets a 20-second timeout and one retry. With a multiplier of 1.0 the
            // timeout grows by its own size, so the retry waits up to 40 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // Offline: the toast is shown, with no dialog and no request.
            new ShowToastMessage(getInstance(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Keeps the elements that are not the string "null", in their order. It walks from the end,
     * moves each kept element to the back of the same array, then copies that tail. For example,
     * ["a", "null", "b"] becomes ["a", "a", "b"] in place and returns ["a", "b"]. A null element
     * throws, since equals is called on it.
     */
    public static String[] clean(String[] v) {
        int end = v.length;
        int w = end;
        while (w > 0) {
            String next = v[--w];
            if (!next.equals("null")) {
                v[--end] = next;
            }
        }
        return Arrays.copyOfRange(v, end, v.length);
    }


    /**
     * Sets up what showData and the handlers read: the database helper, sessions, language, empty
     * master and spinner lists, roleId and the progress dialog.
     */
    private void declare() {
        db = new DBHelper(getInstance());
        setTitle(getString(R.string.brwose_content));


        language = DeviceLanguage.getDeviceLanguage();

        // A device language of "english" gives "eng", and any other gives "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        userId = db.getUserLogined();
        auth = new SessionManager(getInstance(), "Auth");
        cooke = new SessionManager(getInstance(), "Cooke");

        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        sId = new SessionManager(getInstance(), "SID");
        prep = new ArrayList<>();
        _exams = new ArrayList<>();
        _homeworks = new ArrayList<>();
        vcrsList = new ArrayList<>();
        discsList = new ArrayList<>();
        _attachments = new ArrayList<>();
        prepDetailsList = new ArrayList<>();

        pId = new ArrayList<>();
        pTitle = new ArrayList<>();
        otherUsers = new SessionManager(this, "OTHERUSERS");
        // roleId comes from the "users" key of the OTHERUSERS session. It picks the URL, the group
        // layout and the role-only parsing branches.
        roleId = otherUsers.getSessionByKey("users");
        // Created here because showData calls show on it right away.
        progressDialog = new ProgressDialog(this);
    }

    /**
     * Returns this activity, used where a context is needed.
     */
    public BrowseContentActivity getInstance() {
        return this;
    }

}
