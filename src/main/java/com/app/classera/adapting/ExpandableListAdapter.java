/*
 * Binds an expandable list of course-preparation content, with one header row per group and one
 * child row per item. Header titles come from _listDataHeader, and each child's title comes from
 * the _listDataChild list stored under that header's title. Dates, progress, read flags, sections
 * and click targets come from typed lists (videos, materialss, _exam, _homeworks, others, discss,
 * vcrss) indexed by the same child position. The roleId read from the "OTHERUSERS" session at
 * construction picks the layout: roles "11" and "8" get four groups (videos, materials, others,
 * discussions), and every other role gets seven (adding exams, homework and VCRs). Child clicks
 * open detail screens, and the header "+" opens creation screens.
 */
package com.app.classera.adapting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.classera.R;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.activities.CreateNewROOM;
import com.app.classera.activities.CreateNewVCR;
import com.app.classera.activities.DiscDetails;
import com.app.classera.activities.UploadAttachments;
import com.app.classera.database.bc.Attachment;
import com.app.classera.database.bc.Exam;
import com.app.classera.database.bc.HomeWorks;
import com.app.classera.database.oop.DISCSS;
import com.app.classera.database.oop.VCRS;
import com.app.classera.fragments.CreateExamAndAssignment;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;

import java.util.HashMap;
import java.util.List;

/**
 * The type Expandable list adapter.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Sections of the most recently bound item.
     */
    String[] sections;
    /**
     * The Context.
     */
    private Context _context;
    /**
     * The Course id.
     */
    private String courseId;
    /**
     * The Prep id.
     */
    private String prepId;
    /**
     * The Exam.
     */
    private List<Exam> _exam;
    /**
     * The Homeworks.
     */
    private List<HomeWorks> _homeworks;
    /**
     * The Video.
     */
    private List<String> video;
    /**
     * The Material.
     */
    private List<String> material;
    /**
     * The Exams.
     */
    private List<String> exams;
    /**
     * The Homework.
     */
    private List<String> homework;
    /**
     * The Lib.
     */
    private List<String> lib;
    /**
     * The Videos.
     */
    private List<Attachment> videos;
    /**
     * The Others.
     */
    private List<Attachment> others;
    /**
     * The Materialss.
     */
    private List<Attachment> materialss;
    /**
     * The Discss.
     */
    List<DISCSS> discss;
    /**
     * The Vcrss.
     */
    List<VCRS> vcrss;
    /**
     * The Other users.
     */
    private SessionManager otherUsers;
    /**
     * The Role id.
     */
    String roleId;

    /**
     * The Video read count.
     */
    private int videoReadCount;
    /**
     * The Material read count.
     */
    private int materialReadCount;
    /**
     * The Exam read count.
     */
    private int examReadCount;
    /**
     * The Homework read count.
     */
    private int homeworkReadCount;
    /**
     * The Other read count.
     */
    private int otherReadCount;

    /**
     * Simple type save the session
     */
    private SessionManager cooke ;
    /**
     * Simple type save the session
     */
    private SessionManager auth ;
    /**
     * Simple type save the session
     */
    private SessionManager schooldIdChat ;
    /**
     * Simple type save the session
     */
    private SessionManager chating ;

    /**
     * Instantiates a new Expandable list adapter.
     *
     * @param context       the context
     * @param id            the course id
     * @param listDataHeder the list data heder
     * @param listChildData the list child data
     * @param video         the video
     * @param material      the material
     * @param exams         the exams
     * @param homework      the homework
     * @param lib           the lib
     * @param exam          the exam
     * @param homeworks     the homeworks
     * @param videos        the videos
     * @param materialss    the materialss
     * @param others        the others
     * @param vcrss         the vcrss
     * @param discss        the discss
     * @param examReadCount  unused
     * @param homeworkReadCount unused
     * @param materialReadCount unused
     * @param otherReadCount unused
     * @param videoReadCount   unused
     * @param prepId        the prep id
     */
    public ExpandableListAdapter(Context context, String id, List<String> listDataHeder,
                                 HashMap<String, List<String>> listChildData, List<String> video, List<String> material,
                                 List<String> exams, List<String> homework, List<String> lib, List<Exam> exam, List<HomeWorks> homeworks,
                                 List<Attachment> videos, List<Attachment> materialss, List<Attachment> others, List<VCRS> vcrss,
                                 List<DISCSS> discss, int examReadCount, int homeworkReadCount, int materialReadCount, int otherReadCount, int videoReadCount, String prepId) {
        // Every list is stored by reference, not copied, so the caller must keep the title lists
        // and the typed lists aligned for as long as the adapter is attached.
        this._context = context;
        this._listDataHeader = listDataHeder;
        this._listDataChild = listChildData;
        // The role is read once, here, so roleId stays fixed for the adapter's lifetime. Every
        // bind dereferences it in equalsIgnoreCase calls, so it must be non-null. Because it never
        // changes, role-based hiding in the bind methods does not need to be undone on recycled
        // rows.
        otherUsers = new SessionManager(_context, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");


        // Plain string lists. Their sizes become the "total" counts in the seven-group headers,
        // while the typed lists below supply per-item details.
        this.video = video;
        this.material = material;
        this.homework = homework;
        this.exams = exams;
        this.lib = lib;
        this._exam = exam;
        this._homeworks = homeworks;
        this.courseId = id;
        this.videos = videos;
        this.others = others;
        this.materialss = materialss;
        this.prepId = prepId;
        Log.e("CourseID ", id);
        this.discss = discss;
        this.vcrss = vcrss;
    }

    /**
     * The List data child.
     */
// child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * The List data header.
     */
    private List<String> _listDataHeader; // header titles

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two lookups: header title at groupPosition, then the child-title list mapped to that
        // title. Two headers with the same title share one list. A header with no map entry makes
        // HashMap.get return null, and the chained get then throws NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position within the group, and hasStableIds reports false, so the
        // list view does not rely on these ids to track items across data changes.
        return childPosition;
    }




    /**
     * Binds one child row. The group position picks the backing list and childPosition indexes it
     * directly, so each typed list (videos, materialss, _exam, _homeworks, others, discss, vcrss)
     * must hold at least as many items as the title list getChildrenCount reports for that group.
     * Rows are recycled: a reused convertView keeps the text and colours an earlier bind set, and
     * each branch changes only what it touches; the click listeners are cleared first.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
        // The visible title comes from the child-title list, while every other field of the row
        // comes from the typed list at the same index. Both lists must hold the same item at each
        // position, or a title is shown with another item's date and click target.
        String childText = (String) getChild(groupPosition, childPosition);

        TextView sectionsLabel ;
        ImageView undercircle ;
        ImageView seenImg ;
        ImageView typeIcon ;
        TextView title_pre_con ;
        TextView title_pre_date;

        // Inflation only happens when there is no row to reuse. Passing a null root means the root
        // layout parameters in child_expa are not applied from a parent at inflate time.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_expa, null);
        }
        // The views are looked up on every bind, reused row or not, because no view holder is
        // cached on the row.
        title_pre_con = convertView.findViewById(R.id.title_pre_content);
        sectionsLabel = convertView.findViewById(R.id.sections_total);
        TextView totalProgress = convertView.findViewById(R.id.total_of_progress);
        // The title is set before any branch runs, so every group and role shows the child title
        // even when its branch sets nothing else.
        title_pre_con.setText(childText);
        // A reused row may hold another item's click listeners: the homework group sets one on the
        // title, the others on the row, and multi-section items on the sections label. Clear all
        // three so each branch below sets only its own.
        title_pre_con.setOnClickListener(null);
        title_pre_con.setClickable(false);
        sectionsLabel.setOnClickListener(null);
        sectionsLabel.setClickable(false);
        convertView.setOnClickListener(null);
        convertView.setClickable(false);
        // The bar is final so the anonymous listener can refer to it. Groups 5 and 6 (or 3 in the
        // four-group layout) hide it, and the reset below brings it back when the row is reused.
        final ProgressBar progressBar = convertView.findViewById(R.id.seek_prep);
        // The progress bar only displays progress; swallow touches
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A reused row may come from the discussion or VCR group, which hides these views.
        progressBar.setVisibility(View.VISIBLE);
        sectionsLabel.setVisibility(View.VISIBLE);
        totalProgress.setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.seen_img).setVisibility(View.VISIBLE);
        // Role "6" hides the bar and the sections label with INVISIBLE rather than GONE, so they
        // keep their space in the row. This runs after the VISIBLE reset, so for this role it
        // always wins.
        if (roleId.equalsIgnoreCase("6")) {
            progressBar.setVisibility(View.INVISIBLE);
            sectionsLabel.setVisibility(View.INVISIBLE);
        }
        title_pre_date = convertView.findViewById(R.id.title_pre_date);
        seenImg = convertView.findViewById(R.id.seen_img);
        undercircle = convertView.findViewById(R.id.divider);
        typeIcon = convertView.findViewById(R.id.imageView31);

        // Role "4" hides the divider. The divider is never made visible again, which is consistent
        // only because roleId cannot change between binds.
        if (roleId.equalsIgnoreCase("4")) {
            undercircle.setVisibility(View.INVISIBLE);
        }

        // Roles "11" and "8" take the else branch, a four-group layout whose group positions mean
        // different content. The switch below assumes the seven-group order: 0 videos, 1
        // materials, 2 exams, 3 homework, 4 others, 5 discussions, 6 VCRs.
        if (!roleId.equalsIgnoreCase("11") && !roleId.equalsIgnoreCase("8")) {

            // A groupPosition outside 0..6 matches no case, so only the common setup above
            // applies.
            switch (groupPosition) {
                case 0:

                    typeIcon.setImageResource(R.drawable.pc1);
                    // The read percentage must parse as an integer, because this call is outside
                    // any try and a NumberFormatException would leave getChildView. With the
                    // default bar maximum of 100, a value of "75" fills three quarters.
                    progressBar.setProgress(Integer.parseInt(videos.get(childPosition).getRead_percentage()));
                    try {
                        // Splitting on a space and taking element 0 keeps the part before the
                        // first space, for example the date in a "date time" string. A string with
                        // no space is shown whole. A null publish date throws inside the try and
                        // is shown as "-".
                        String date[] = videos.get(childPosition).getPublish_date().split(" ");
                        title_pre_date.setText(date[0]);
                    } catch (Exception e) {
                        title_pre_date.setText("-");
                    }

                    // In the video group the date colour is only set for role "6". For other roles
                    // a reused row keeps whatever colour an earlier bind gave the date.
                    if (roleId.equalsIgnoreCase("6")) {
                        try {
                            // When dateDiff returns false the date is drawn in rex, otherwise in
                            // colorAccent. Any exception from parsing or lookup is swallowed,
                            // leaving the colour from the previous bind.
                            if (!DateHelper.dateDiff(videos.get(childPosition).getPublish_date())) {
                                title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                            } else {
                                title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                            }

                        } catch (Exception e) {

                        }
                    }

                    // The listener captures childPosition and reads videos when clicked, not when
                    // bound. The id sent as "id" therefore comes from whatever the list holds at
                    // that index at click time.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                    .putExtra("id", videos.get(childPosition).getId())
                            );

                        }
                    });

                    // Setting this listener also makes the row long-clickable. Returning false
                    // reports each long press as not handled.
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return false;
                        }
                    });
                    // Only a read flag equal to "1" (case-insensitively) shows the seen icon; any
                    // other non-null value shows seen_2. A null flag would throw here, since this
                    // is outside any try.
                    if (roleId.equalsIgnoreCase("6")) {
                        if (videos.get(childPosition).getRead().equalsIgnoreCase("1")) {
                            seenImg.setImageResource(R.drawable.seen);


                        } else {
                            seenImg.setImageResource(R.drawable.seen_2);


                        }
                    } else {
                        // GONE removes the icon from the layout for roles other than "6". The
                        // VISIBLE reset near the top of this method restores it on the next bind.
                        seenImg.setVisibility(View.GONE);
                    }


                    if (roleId.equalsIgnoreCase("4")) {

                        try {
                            // sections is a field shared by every row, so it only holds the last
                            // bound item's sections. The local copy made below is what each click
                            // listener keeps. For example, "A,B,C" gives length 3, so the label
                            // reads total_section + ": 3", and a tap lists A, B and C.
                            sections = videos.get(childPosition).getSections().split(",");
                            // A single section is shown by name. An empty string also lands here,
                            // because splitting "" yields one empty element, so the label becomes
                            // blank.
                            if (sections.length == 1) {
                                sectionsLabel.setText(sections[0]);
                            } else {
                                sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                                final String[] itemSections = sections;
                                sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showTheSectionsDialog(itemSections);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // A null sections value throws inside the try, and the label falls
                            // back to a count of 0 with no click listener.
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": 0");
                        }
                        // Built from raw strings, so read_percentage "40", read_count "4" and
                        // total_count "10" show as "40% ( 4/10 )". This sits outside the try, so
                        // it runs even when the sections lookup failed.
                        totalProgress.setText(videos.get(childPosition).getRead_percentage() + "% ( " + videos.get(childPosition).getRead_count() + "/" + videos.get(childPosition).getTotal_count() + " )");
                    }

                    break;

                case 1:

                    typeIcon.setImageResource(R.drawable.pc2);
                    // Same integer-parsing precondition as the video group, here on the material's
                    // read percentage.
                    progressBar.setProgress(Integer.parseInt(materialss.get(childPosition).getRead_percentage()));
                    try {
                        String date[] = materialss.get(childPosition).getPublish_date().split(" ");
                        title_pre_date.setText(date[0]);
                    } catch (Exception e) {
                        title_pre_date.setText("-");
                    }

                    // Unlike the video group, materials colour the date for every role, not just
                    // role "6".
                    try {
                        if (!DateHelper.dateDiff(materialss.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        }

                    } catch (Exception e) {

                    }
                    // Opens the same attachment screen as videos, passing the material's id under
                    // the same "id" extra.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                    .putExtra("id", materialss.get(childPosition).getId())
                            );

                        }
                    });


                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return false;
                        }
                    });
                    // Same seen-icon rule as videos: "1" means seen, anything else shows seen_2.
                    if (roleId.equalsIgnoreCase("6")) {
                        if (materialss.get(childPosition).getRead().equalsIgnoreCase("1")) {
                            seenImg.setImageResource(R.drawable.seen);


                        } else {
                            seenImg.setImageResource(R.drawable.seen_2);


                        }
                    } else {
                        seenImg.setVisibility(View.GONE);
                    }


                    if (roleId.equalsIgnoreCase("4")) {

                        try {
                            // Same sections handling as videos, with the same fallback to a count
                            // of 0 when the sections value is null.
                            sections = materialss.get(childPosition).getSections().split(",");
                            if (sections.length == 1) {
                                sectionsLabel.setText(sections[0]);
                            } else {
                                sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                                final String[] itemSections = sections;
                                sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showTheSectionsDialog(itemSections);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": 0");
                        }
                        // The material's read percentage, read count and total count, in the same
                        // "p% ( read/total )" format as videos.
                        totalProgress.setText(materialss.get(childPosition).getRead_percentage() + "% ( " + materialss.get(childPosition).getRead_count() + "/" + materialss.get(childPosition).getTotal_count() + " )");

                    }



                    break;

                case 2:


                    typeIcon.setImageResource(R.drawable.pc3);
                    // Exams use the solved percentage rather than a read percentage. It must parse
                    // as an integer.
                    progressBar.setProgress(Integer.parseInt(_exam.get(childPosition).getSolved_percentage()));
                    // This split is not wrapped in a try, so an exam must have a non-null publish
                    // date or binding the row throws.
                    String date[] = _exam.get(childPosition).getPublish_date().split(" ");
                    title_pre_date.setText(date[0]);
                    // Opens ExamInfo with the exam id plus fixed "uuid" and "prep" extras and the
                    // course id given to the constructor.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            _context.startActivity(new Intent(_context, ExamInfo.class)
                                    .putExtra("id", _exam.get(childPosition).getId())
                                    .putExtra("uuid", "xx")
                                    .putExtra("prep", "prep")
                                    .putExtra("courseid", courseId)
                            );

                        }
                    });


                    Log.e("CourseID ", courseId);

                    try {
                        // Same dateDiff colouring rule as the other groups, applied for every
                        // role.
                        if (!DateHelper.dateDiff(_exam.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        }

                    } catch (Exception e) {

                    }
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return false;
                        }
                    });
                    if (roleId.equalsIgnoreCase("6")) {

                        // For exams the seen icon shows unless the read value equals "mshread"
                        // (case-insensitively). This is a different test from the "1" check used
                        // in the other groups.
                        if (!_exam.get(childPosition).getRead().equalsIgnoreCase("mshread")) {
                            seenImg.setImageResource(R.drawable.seen);
                        } else {
                            seenImg.setImageResource(R.drawable.seen_2);
                        }
                    } else {
                        seenImg.setVisibility(View.GONE);
                    }

                    if (roleId.equalsIgnoreCase("4")) {

                        // Without a try here, a null sections value throws out of the bind instead
                        // of falling back to a count of 0.
                        sections = _exam.get(childPosition).getSections().split(",");

                        if (sections.length == 1) {
                            sectionsLabel.setText(sections[0]);
                        } else {
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            // Copying the shared field into a local final lets this row's listener
                            // keep its own array after later binds overwrite sections.
                            final String[] itemSections = sections;
                            sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTheSectionsDialog(itemSections);
                                }
                            });
                        }
                        // Shows solved percentage and solved-student count over total students,
                        // for example "50% ( 10/20 )".
                        totalProgress.setText(_exam.get(childPosition).getSolved_percentage() + "% ( " + _exam.get(childPosition).getSolved_students_count() + "/" + _exam.get(childPosition).getTotal_students() + " )");
                    }

                    break;

                case 3:


                    typeIcon.setImageResource(R.drawable.pc4);
                    // Homework reuses the exam layout: solved percentage, a publish date that must
                    // be present, and ExamInfo as the target.
                    progressBar.setProgress(Integer.parseInt(_homeworks.get(childPosition).getSolved_percentage()));
                    String date1[] = _homeworks.get(childPosition).getPublish_date().split(" ");
                    title_pre_date.setText(date1[0]);
                    // Only the title text is clickable in this group, not the whole row. The title
                    // listener is cleared near the top of each bind, so reused rows in other
                    // groups do not inherit it.
                    title_pre_con.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            _context.startActivity(new Intent(_context, ExamInfo.class)
                                    .putExtra("id", _homeworks.get(childPosition).getId())
                                    .putExtra("uuid", "xx")
                                    .putExtra("prep", "prep")
                                    .putExtra("courseid", courseId)
                            );

                        }
                    });

                    Log.e("CourseID ", courseId);


                    try {
                        // Same dateDiff colouring as exams, with failures swallowed.
                        if (!DateHelper.dateDiff(_homeworks.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        }

                    } catch (Exception e) {

                    }
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return false;
                        }
                    });
                    // Homework uses the "1" read test, unlike the "mshread" test used for exams.
                    if (roleId.equalsIgnoreCase("6")) {
                        if (_homeworks.get(childPosition).getRead().equalsIgnoreCase("1")) {
                            seenImg.setImageResource(R.drawable.seen);


                        } else {
                            seenImg.setImageResource(R.drawable.seen_2);


                        }
                    } else {
                        seenImg.setVisibility(View.GONE);
                    }

                    if (roleId.equalsIgnoreCase("4")) {

                        // Like exams, this split is not guarded, so homework items need non-null
                        // sections for role "4".
                        sections = _homeworks.get(childPosition).getSections().split(",");

                        if (sections.length == 1) {
                            sectionsLabel.setText(sections[0]);
                        } else {
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            final String[] itemSections = sections;
                            sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTheSectionsDialog(itemSections);
                                }
                            });
                        }
                        totalProgress.setText(_homeworks.get(childPosition).getSolved_percentage() + "% ( " + _homeworks.get(childPosition).getSolved_students_count() + "/" + _homeworks.get(childPosition).getTotal_students() + " )");
                    }
                    break;

                case 4:

                    // The main type must be non-null, because a Java switch on a null String
                    // throws NullPointerException. A type matching none of these cases leaves the
                    // icon an earlier bind set on a reused row.
                    switch (others.get(childPosition).getMainType()) {
                        case "Bgame":
                            typeIcon.setImageResource(R.drawable.game);
                            break;
                        case "Bflash":
                            typeIcon.setImageResource(R.drawable.bflash);
                            break;
                        case "BVideo":
                            typeIcon.setImageResource(R.drawable.bvideo);
                            break;
                        case "Bmp3":
                            typeIcon.setImageResource(R.drawable.bmp3);
                            break;
                        case "Scorm":
                            typeIcon.setImageResource(R.drawable.scorm);
                            break;
                        case "Bphoto":
                            typeIcon.setImageResource(R.drawable.bphoto);
                            break;
                        case "Bpgm":
                            typeIcon.setImageResource(R.drawable.bpgm);
                            break;
                        case "Bdocument":
                            typeIcon.setImageResource(R.drawable.bdocument);
                            break;
                        case "Bshows":
                            typeIcon.setImageResource(R.drawable.bshow);
                            break;
                        case "Bweb":
                            typeIcon.setImageResource(R.drawable.bweb);
                            break;
                    }

                    Log.d("TYx :", others.get(childPosition).getMainType());

                    // Same integer-parsing precondition on the read percentage as videos and
                    // materials.
                    progressBar.setProgress(Integer.parseInt(others.get(childPosition).getRead_percentage()));
                    try {
                        String date2[] = others.get(childPosition).getPublish_date().split(" ");
                        title_pre_date.setText(date2[0]);
                    } catch (Exception e) {
                        title_pre_date.setText("-");
                    }

                    // Items of every main type open AttachmentActivity with the item's id. The
                    // type only changes the icon.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                    .putExtra("id", others.get(childPosition).getId())
                            );

                        }
                    });
                    try {
                        if (!DateHelper.dateDiff(others.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        }

                    } catch (Exception e) {

                    }
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return false;
                        }
                    });
                    // Same "1" read test as videos and materials.
                    if (roleId.equalsIgnoreCase("6")) {
                        if (others.get(childPosition).getRead().equalsIgnoreCase("1")) {
                            seenImg.setImageResource(R.drawable.seen);


                        } else {
                            seenImg.setImageResource(R.drawable.seen_2);


                        }

                    } else {
                        seenImg.setVisibility(View.GONE);
                    }


                    if (roleId.equalsIgnoreCase("4")) {
                        try {
                            // Same guarded sections handling as videos, falling back to a count of
                            // 0 on failure.
                            sections = others.get(childPosition).getSections().split(",");
                            if (sections.length == 1) {
                                sectionsLabel.setText(sections[0]);
                            } else {
                                sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                                final String[] itemSections = sections;
                                sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showTheSectionsDialog(itemSections);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": 0");
                        }
                        // The same read-percentage summary format used for videos and materials.
                        totalProgress.setText(others.get(childPosition).getRead_percentage() + "% ( " + others.get(childPosition).getRead_count() + "/" + others.get(childPosition).getTotal_count() + " )");

                    }
                    break;

                case 5:

                    typeIcon.setImageResource(R.drawable.pc6);
                    // Discussions have no progress, so the bar is removed from the layout. The
                    // VISIBLE reset at the start of the next bind brings it back.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // A missing or null publish date falls back to "-", as in the attachment
                        // groups.
                        String date4[] = discss.get(childPosition).getPublish_date().split(" ");
                        title_pre_date.setText(date4[0]);
                    } catch (Exception e) {
                        title_pre_date.setText("-");
                    }
                    try {
                        if (!DateHelper.dateDiff(discss.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        }

                    } catch (Exception e) {

                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // The discussion screen receives the item's id under "idnoti" and its
                            // title under "titleDisc".
                            _context.startActivity(new Intent(_context, DiscDetails.class)
                                    .putExtra("idnoti", discss.get(childPosition).getId())
                                    .putExtra("titleDisc", discss.get(childPosition).getTitle())
                            );

                        }
                    });

                    // These views are removed for discussions whatever the role. They are reset to
                    // VISIBLE near the top of the next bind.
                    seenImg.setVisibility(View.GONE);
                    sectionsLabel.setVisibility(View.GONE);
                    totalProgress.setVisibility(View.GONE);

                    break;

                case 6:

                    typeIcon.setImageResource(R.drawable.pc7);
                    progressBar.setVisibility(View.GONE);
                    try {
                        String date5[] = vcrss.get(childPosition).getPublish_date().split(" ");
                        // VCR dates use the same guarded split, with "-" as the fallback.
                        title_pre_date.setText(date5[0]);
                    } catch (Exception e) {
                        title_pre_date.setText("-");
                    }
                    try {
                        if (!DateHelper.dateDiff(vcrss.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        }

                    } catch (Exception e) {

                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The link is opened with a generic view intent rather than an in-app
                            // screen. Uri.parse throws on a null link, and startActivity throws
                            // ActivityNotFoundException if nothing on the device handles the URI.
                            _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vcrss.get(childPosition).getLink())));

                        }
                    });
                    // Like discussions, VCR rows hide the seen icon, sections label and progress
                    // text for every role.
                    seenImg.setVisibility(View.GONE);
                    sectionsLabel.setVisibility(View.GONE);
                    totalProgress.setVisibility(View.GONE);
                    break;

            }

        } else {


            // Four-group layout for roles "11" and "8": 0 videos, 1 materials, 2 others, 3
            // discussions. Exams, homework and VCRs have no rows here, and any other groupPosition
            // gets only the common setup.
            if (groupPosition == 0) {


                typeIcon.setImageResource(R.drawable.pc1);
                // The video row is bound as in the seven-group layout, with the same
                // integer-parsing precondition on the read percentage.
                progressBar.setProgress(Integer.parseInt(videos.get(childPosition).getRead_percentage()));
                try {
                    String date[] = videos.get(childPosition).getPublish_date().split(" ");
                    title_pre_date.setText(date[0]);
                } catch (Exception e) {
                    title_pre_date.setText("-");
                }
                if (roleId.equalsIgnoreCase("6")) {
                    try {
                        if (!DateHelper.dateDiff(videos.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        }

                    } catch (Exception e) {

                    }
                }

                // Clicking opens the attachment screen with the video's id, read at click time.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                .putExtra("id", videos.get(childPosition).getId())
                        );

                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });
                if (roleId.equalsIgnoreCase("6")) {
                    if (videos.get(childPosition).getRead().equalsIgnoreCase("1")) {
                        seenImg.setImageResource(R.drawable.seen);


                    } else {
                        seenImg.setImageResource(R.drawable.seen_2);


                    }
                } else {
                    seenImg.setVisibility(View.GONE);
                }

                if (roleId.equalsIgnoreCase("4")) {

                    try {
                        sections = videos.get(childPosition).getSections().split(",");
                        if (sections.length == 1) {
                            sectionsLabel.setText(sections[0]);
                        } else {
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            final String[] itemSections = sections;
                            sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTheSectionsDialog(itemSections);
                                }
                            });
                        }

                    } catch (Exception e) {
                        sectionsLabel.setText(_context.getString(R.string.total_section) + ": 0");
                    }
                    totalProgress.setText(videos.get(childPosition).getRead_percentage() + "% ( " + videos.get(childPosition).getRead_count() + "/" + videos.get(childPosition).getTotal_count() + " )");
                }
            } else if (groupPosition == 1) {


                typeIcon.setImageResource(R.drawable.pc2);
                // Materials row, same rules as in the seven-group layout.
                progressBar.setProgress(Integer.parseInt(materialss.get(childPosition).getRead_percentage()));
                try {
                    String date[] = materialss.get(childPosition).getPublish_date().split(" ");
                    title_pre_date.setText(date[0]);
                } catch (Exception e) {
                    title_pre_date.setText("-");
                }

                try {
                    if (!DateHelper.dateDiff(materialss.get(childPosition).getPublish_date())) {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                    } else {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                    }

                } catch (Exception e) {

                }
                // Opens the material's attachment screen by id.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                .putExtra("id", materialss.get(childPosition).getId())
                        );

                    }
                });


                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });

                if (roleId.equalsIgnoreCase("6")) {
                    if (materialss.get(childPosition).getRead().equalsIgnoreCase("1")) {
                        seenImg.setImageResource(R.drawable.seen);


                    } else {
                        seenImg.setImageResource(R.drawable.seen_2);


                    }
                } else {
                    seenImg.setVisibility(View.GONE);
                }
                if (roleId.equalsIgnoreCase("4")) {

                    try {
                        sections = materialss.get(childPosition).getSections().split(",");
                        if (sections.length == 1) {
                            sectionsLabel.setText(sections[0]);
                        } else {
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            final String[] itemSections = sections;
                            sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTheSectionsDialog(itemSections);
                                }
                            });
                        }

                    } catch (Exception e) {
                        sectionsLabel.setText(_context.getString(R.string.total_section) + ": 0");
                    }
                    totalProgress.setText(materialss.get(childPosition).getRead_percentage() + "% ( " + materialss.get(childPosition).getRead_count() + "/" + materialss.get(childPosition).getTotal_count() + " )");

                }
            } else if (groupPosition == 2) {


                // In this layout, group 2 reads from others, so the others list must line up with
                // the third header's child titles.
                switch (others.get(childPosition).getMainType()) {
                    case "Bgame":
                        typeIcon.setImageResource(R.drawable.game);
                        break;
                    case "Bflash":
                        typeIcon.setImageResource(R.drawable.bflash);
                        break;
                    case "BVideo":
                        typeIcon.setImageResource(R.drawable.bvideo);
                        break;
                    case "Bmp3":
                        typeIcon.setImageResource(R.drawable.bmp3);
                        break;
                    case "Scorm":
                        typeIcon.setImageResource(R.drawable.scorm);
                        break;
                    case "Bphoto":
                        typeIcon.setImageResource(R.drawable.bphoto);
                        break;
                    case "Bpgm":
                        typeIcon.setImageResource(R.drawable.bpgm);
                        break;
                    case "Bdocument":
                        typeIcon.setImageResource(R.drawable.bdocument);
                        break;
                    case "Bshows":
                        typeIcon.setImageResource(R.drawable.bshow);
                        break;
                    case "Bweb":
                        typeIcon.setImageResource(R.drawable.bweb);
                        break;
                }

                Log.d("TYx :", others.get(childPosition).getMainType());

                // Same integer-parsing precondition as in the seven-group others group.
                progressBar.setProgress(Integer.parseInt(others.get(childPosition).getRead_percentage()));
                try {
                    String date2[] = others.get(childPosition).getPublish_date().split(" ");
                    title_pre_date.setText(date2[0]);
                } catch (Exception e) {
                    title_pre_date.setText("-");
                }

                // Opens the attachment screen for the others item at this position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                .putExtra("id", others.get(childPosition).getId())
                        );

                    }
                });
                try {
                    if (!DateHelper.dateDiff(others.get(childPosition).getPublish_date())) {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                    } else {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                    }

                } catch (Exception e) {

                }
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });
                if (roleId.equalsIgnoreCase("6")) {
                    if (others.get(childPosition).getRead().equalsIgnoreCase("1")) {
                        seenImg.setImageResource(R.drawable.seen);


                    } else {
                        seenImg.setImageResource(R.drawable.seen_2);


                    }

                } else {
                    seenImg.setVisibility(View.GONE);
                }
                if (roleId.equalsIgnoreCase("4")) {
                    try {
                        sections = others.get(childPosition).getSections().split(",");
                        if (sections.length == 1) {
                            sectionsLabel.setText(sections[0]);
                        } else {
                            sectionsLabel.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            final String[] itemSections = sections;
                            sectionsLabel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTheSectionsDialog(itemSections);
                                }
                            });
                        }

                    } catch (Exception e) {
                        sectionsLabel.setText(_context.getString(R.string.total_section) + ": 0");
                    }
                    totalProgress.setText(others.get(childPosition).getRead_percentage() + "% ( " + others.get(childPosition).getRead_count() + "/" + others.get(childPosition).getTotal_count() + " )");

                }
            } else if (groupPosition == 3) {


                // Group 3 holds discussions in this layout, so discss must align with the fourth
                // header's child titles.
                typeIcon.setImageResource(R.drawable.pc6);
                progressBar.setVisibility(View.GONE);
                try {
                    String date4[] = discss.get(childPosition).getPublish_date().split(" ");
                    title_pre_date.setText(date4[0]);
                } catch (Exception e) {
                    title_pre_date.setText("-");
                }
                try {
                    if (!DateHelper.dateDiff(discss.get(childPosition).getPublish_date())) {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));


                    } else {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                    }

                } catch (Exception e) {

                }

                // Same discussion extras as in the seven-group layout: id under "idnoti", title
                // under "titleDisc".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        _context.startActivity(new Intent(_context, DiscDetails.class)
                                .putExtra("idnoti", discss.get(childPosition).getId())
                                .putExtra("titleDisc", discss.get(childPosition).getTitle())
                        );

                    }
                });

                // The seen icon, sections label and progress text are removed for discussion rows,
                // as in the seven-group layout.
                seenImg.setVisibility(View.GONE);
                sectionsLabel.setVisibility(View.GONE);
                totalProgress.setVisibility(View.GONE);

            }


        }

        // The same view object is returned whether it was inflated or reused.
        return convertView;
    }


    /**
     * Show the sections dialog.
     *
     * @param addSec the sections to list.
     */
    private void  showTheSectionsDialog(String[] addSec) {

        // The dialog is built on _context, which must be able to show a window. Tapping any
        // section or the OK button only dismisses it, and no selection is reported back.
        AlertDialog.Builder adb = new AlertDialog.Builder(_context);
        adb.setTitle(_context.getString(R.string.section));
        // Each section string becomes one row of a simple one-line list item.
        adb.setAdapter(new ArrayAdapter<>(_context, android.R.layout.simple_list_item_1, addSec), (dialog, which) -> dialog.dismiss());
        adb.setNegativeButton(_context.getString(R.string.oki), (dialog, which) -> dialog.dismiss());
        adb.show();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This size bounds childPosition for getChildView, so every typed list used by the group
        // must be at least this long or indexing throws IndexOutOfBoundsException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes only from the header list, so a header without a matching typed
        // list or switch case still shows, just with the common setup.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the position itself, which is consistent with hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Header rows are bound like child rows: inflate once, then re-find views and reset shared
        // state on each bind.
        String headerTitle = (String) getGroup(groupPosition);


        ImageView dropArrow ;

        ImageView mainCircle ;

        ImageView iconIn ;

        TextView mainText ;
        TextView descHead ;
        ImageView addNewPreper ;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.header_expa, null);
        }

        dropArrow = convertView.findViewById(R.id.imageView28);
        mainCircle = convertView.findViewById(R.id.crilcles);
        iconIn = convertView.findViewById(R.id.imageView29);
        mainText = convertView.findViewById(R.id.prep_title);
        descHead = convertView.findViewById(R.id.prep_total);
        addNewPreper = convertView.findViewById(R.id.add_circle);
        // A reused header may come from a group that hid its icon or its "+".
        iconIn.setVisibility(View.VISIBLE);
        addNewPreper.setVisibility(View.VISIBLE);

        // A fresh listener is attached on every bind and captures groupPosition. Its switch uses
        // the seven-group order: 0, 1 and 4 open UploadAttachments with preparation and course
        // ids, 2 and 3 open CreateExamAndAssignment, 5 opens CreateNewROOM, and 6 opens
        // CreateNewVCR.
        addNewPreper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (groupPosition) {
                    case 0:

                        // prepId and courseId are the constructor values, so every upload started
                        // from this adapter targets the same preparation and course.
                        _context.startActivity(
                                new Intent(_context, UploadAttachments.class)
                                        .putExtra("preparation_id", prepId)
                                        .putExtra("course_id", courseId)
                        );
                        Log.e("CourseID ", courseId);


                        break;

                    case 1:

                        _context.startActivity(new Intent(_context, UploadAttachments.class)
                                .putExtra("preparation_id", prepId)
                                .putExtra("course_id", courseId)
                        );

                        Log.e("CourseID ", courseId);


                        break;

                    case 2:

                        // Exams and homework both open the same creation screen, passing only the
                        // course id under "cID".
                        _context.startActivity(new Intent(_context, CreateExamAndAssignment.class)
                                .putExtra("cID", courseId)
                        );
                        break;
                    case 3:

                        _context.startActivity(new Intent(_context, CreateExamAndAssignment.class)
                                .putExtra("cID", courseId)
                        );

                        break;
                    case 4:

                        _context.startActivity(new Intent(_context, UploadAttachments.class)
                                .putExtra("preparation_id", prepId)
                                .putExtra("course_id", courseId)
                        );
                        Log.e("CourseID ", courseId);


                        break;


                    case 5:

                        _context.startActivity(new Intent(_context, CreateNewROOM.class)
                                .putExtra("cID", courseId));
                        break;

                    case 6:

                        _context.startActivity(new Intent(_context, CreateNewVCR.class)
                                .putExtra("cID", courseId));
                        break;


                }
            }
        });

        // The header text is the group title, so the header list decides what each group is called
        // while the switch below decides its icons and counts.
        mainText.setText(headerTitle);

        // Role "6" never sees the "+". This runs after the VISIBLE reset, so it wins on reused
        // headers.
        if (roleId.equalsIgnoreCase("6")) {
            addNewPreper.setVisibility(View.GONE);
        }

        if (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8")) {
            // remove plus
            addNewPreper.setVisibility(View.GONE);
        }

        // The four-group header layout is chosen by the same role test as the child rows, so
        // header and child numbering stay in step. The cases are written in the order 0, 2, 1, 3,
        // which does not change matching.
        if (roleId.equalsIgnoreCase("11") || roleId.equalsIgnoreCase("8")) {

            switch (groupPosition) {
                case 0:

                    addNewPreper.setImageResource(R.drawable.c1);
                    mainCircle.setImageResource(R.drawable.circle_shadow1);
                    dropArrow.setImageResource(R.drawable.pc1);
                    if (roleId.equalsIgnoreCase("6")) {
                        videoReadCount = 0;
                        for (int i = 0; i < videos.size(); i++) {
                            if (videos.get(i).getRead().equalsIgnoreCase("1"))
                                videoReadCount += 1;

                        }
                    }

                    if (roleId.equalsIgnoreCase("6")) {
                        // Text is concatenated with no separator after the resource string. For
                        // example, with R.string.total "Total: " and 5 titles the header reads
                        // "Total: 5".
                        descHead.setText(_context.getString(R.string.total) + video.size() + " - " + _context.getString(R.string.viewed) + videoReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + video.size());
                    }
                    // An empty group hides its inner icon. The VISIBLE reset near the top of this
                    // method restores it when the header is reused for a non-empty group.
                    if (video.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 2:

                    addNewPreper.setImageResource(R.drawable.c5);
                    mainCircle.setImageResource(R.drawable.circle_shadow5);
                    dropArrow.setImageResource(R.drawable.pc5);

                    if (roleId.equalsIgnoreCase("6")) {
                        otherReadCount = 0;
                        for (int i = 0; i < others.size(); i++) {
                            if (others.get(i).getRead().equalsIgnoreCase("1"))
                                otherReadCount += 1;

                        }
                    }

                    if (roleId.equalsIgnoreCase("6")) {
                        // In this layout, the others group counts the lib title list for its
                        // total.
                        descHead.setText(_context.getString(R.string.total) + lib.size() + " - " + _context.getString(R.string.viewed) + otherReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + lib.size());
                    }
                    if (lib.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }
                    addNewPreper.setVisibility(View.GONE);
                    break;

                case 1:

                    addNewPreper.setImageResource(R.drawable.c2);
                    mainCircle.setImageResource(R.drawable.circle_shadow2);
                    dropArrow.setImageResource(R.drawable.pc2);
                    if (roleId.equalsIgnoreCase("6")) {
                        materialReadCount = 0;
                        for (int i = 0; i < materialss.size(); i++) {
                            if (materialss.get(i).getRead().equalsIgnoreCase("1"))
                                materialReadCount += 1;

                        }
                    }
                    if (roleId.equalsIgnoreCase("6")) {
                        descHead.setText(_context.getString(R.string.total) + material.size() + " - " + _context.getString(R.string.viewed) + materialReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + material.size());
                    }
                    if (material.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }


                    break;

                case 3:

                    addNewPreper.setImageResource(R.drawable.c6);
                    mainCircle.setImageResource(R.drawable.circle_shadow6);
                    dropArrow.setImageResource(R.drawable.pc6);
                    // The discussion total counts the typed discss list, not a title list, so the
                    // two should have the same size.
                    descHead.setText(_context.getString(R.string.total) + discss.size());

                    break;

                default:
                    break;
            }

        } else {

            // Seven-group headers for every role other than "11" and "8". A position above 6
            // matches no case, so a reused header keeps its previous icons and text.
            switch (groupPosition) {

                case 0:


                    addNewPreper.setImageResource(R.drawable.c1);
                    mainCircle.setImageResource(R.drawable.circle_shadow1);
                    dropArrow.setImageResource(R.drawable.pc1);
                    // For role "6" the viewed count is recomputed on every header bind and stored
                    // in a field that is overwritten each time. Items whose read value is "1" are
                    // counted: with read values "1", "0", "1", videoReadCount is 2.
                    if (roleId.equalsIgnoreCase("6")) {
                        videoReadCount = 0;
                        for (int i = 0; i < videos.size(); i++) {
                            if (videos.get(i).getRead().equalsIgnoreCase("1"))
                                videoReadCount += 1;

                        }
                    }

                    if (roleId.equalsIgnoreCase("6")) {
                        // The total comes from the video title list while the viewed count comes
                        // from the videos typed list, so the two lists must match in size for the
                        // header to agree with the rows.
                        descHead.setText(_context.getString(R.string.total) + video.size() + " - " + _context.getString(R.string.viewed) + videoReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + video.size());
                    }
                    if (video.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }


                    break;
                case 1:

                    addNewPreper.setImageResource(R.drawable.c2);
                    mainCircle.setImageResource(R.drawable.circle_shadow2);
                    dropArrow.setImageResource(R.drawable.pc2);
                    // Materials follow the same pattern: the viewed count from materialss, the
                    // total from the material title list.
                    if (roleId.equalsIgnoreCase("6")) {
                        materialReadCount = 0;
                        for (int i = 0; i < materialss.size(); i++) {
                            if (materialss.get(i).getRead().equalsIgnoreCase("1"))
                                materialReadCount += 1;

                        }
                    }
                    if (roleId.equalsIgnoreCase("6")) {
                        descHead.setText(_context.getString(R.string.total) + material.size() + " - " + _context.getString(R.string.viewed) + materialReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + material.size());
                    }
                    if (material.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }


                    break;
                case 2:

                    addNewPreper.setImageResource(R.drawable.c3);
                    mainCircle.setImageResource(R.drawable.circle_shadow3);
                    dropArrow.setImageResource(R.drawable.pc3);
                    if (roleId.equalsIgnoreCase("6")) {
                        examReadCount = 0;
                        for (int i = 0; i < _exam.size(); i++) {
                            // The header counts exams whose read value is "1", labelled with
                            // R.string.submited, for example "Total: 4 - Submitted: 1" with
                            // suitable resource strings.
                            if (_exam.get(i).getRead().equalsIgnoreCase("1")) {
                                examReadCount += 1;
                            }

                        }
                    }

                    if (roleId.equalsIgnoreCase("6")) {
                        descHead.setText(_context.getString(R.string.total) + exams.size() + " - " + _context.getString(R.string.submited) + examReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + exams.size());
                    }
                    if (exams.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }


                    break;

                case 3:

                    addNewPreper.setImageResource(R.drawable.c4);
                    mainCircle.setImageResource(R.drawable.circle_shadow4);
                    dropArrow.setImageResource(R.drawable.pc4);
                    // Homework counts read values of "1" in _homeworks and reports them as
                    // submitted against the homework title count.
                    if (roleId.equalsIgnoreCase("6")) {
                        homeworkReadCount = 0;
                        for (int i = 0; i < _homeworks.size(); i++) {
                            if (_homeworks.get(i).getRead().equalsIgnoreCase("1"))
                                homeworkReadCount += 1;

                        }
                    }

                    if (roleId.equalsIgnoreCase("6")) {
                        descHead.setText(_context.getString(R.string.total) + homework.size() + " - " + _context.getString(R.string.submited) + homeworkReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + homework.size());
                    }
                    if (homework.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }


                    break;
                case 4:

                    addNewPreper.setImageResource(R.drawable.c5);
                    mainCircle.setImageResource(R.drawable.circle_shadow5);
                    dropArrow.setImageResource(R.drawable.pc5);

                    // The others group counts read "1" values in others but takes its total from
                    // the lib title list.
                    if (roleId.equalsIgnoreCase("6")) {
                        otherReadCount = 0;
                        for (int i = 0; i < others.size(); i++) {
                            if (others.get(i).getRead().equalsIgnoreCase("1"))
                                otherReadCount += 1;

                        }
                    }

                    if (roleId.equalsIgnoreCase("6")) {
                        descHead.setText(_context.getString(R.string.total) + lib.size() + " - " + _context.getString(R.string.viewed) + otherReadCount);
                    } else {
                        descHead.setText(_context.getString(R.string.total) + lib.size());
                    }
                    if (lib.size() == 0) {
                        iconIn.setVisibility(View.INVISIBLE);
                    }
                    // The "+" is hidden with INVISIBLE here, so the header keeps its space. The
                    // VISIBLE reset near the top of this method brings it back when the header is
                    // reused for another group.
                    addNewPreper.setVisibility(View.INVISIBLE);
                    break;


                case 5:

                    addNewPreper.setImageResource(R.drawable.c6);
                    mainCircle.setImageResource(R.drawable.circle_shadow6);
                    dropArrow.setImageResource(R.drawable.pc6);
                    // Discussion and VCR totals use the sizes of the typed lists, and no read
                    // counts are computed for these groups.
                    descHead.setText(_context.getString(R.string.total) + discss.size());

                    break;
                case 6:

                    addNewPreper.setImageResource(R.drawable.c7);
                    mainCircle.setImageResource(R.drawable.circle_shadow7);
                    dropArrow.setImageResource(R.drawable.pc7);
                    descHead.setText(_context.getString(R.string.total) + vcrss.size());

                    break;


            }


        }

        return convertView;


    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list view that ids are only positions, so it does not use them
        // to keep expansion or selection state across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is reported as selectable, so child click events reach the list view as
        // well as the row's own listeners.
        return true;
    }
}
