/*
 * Keeps one SQLite file, school.db, of text-only tables whose names and column lists all come from
 * TABLES. That list drives table creation, every insert, and the column order every read relies
 * on. Public insert methods pass values by position to insert(). Readers get rows in insertion
 * order from rows() and copy them by index into model objects. Delete methods empty whole tables.
 * All instances share one static helper, rebuilt when the application context changes or the file
 * is gone, and each instance holds the database it opened at construction.
 */
package com.app.classera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.classera.database.oop.AssessmentDetail;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.database.oop.AttachmentData;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.DisDetails;
import com.app.classera.database.oop.DiscCommentsDetail;
import com.app.classera.database.oop.Father;
import com.app.classera.database.oop.User;

import java.util.ArrayList;

/**
 * Local cache of the logged-in user and of the screens' data. All instances share one
 * SQLiteOpenHelper (one connection), so screens and background tasks can use it at once.
 */
public class DBHelper {
    /**
     * Shared by user and father, so both tables have the same nine columns and insertFather must
     * still pass nine values.
     */
    private static final String USER_COLS = "userid,username,user_img_url,school_name,grade,score,score_img_color,sem_id,year_id";
    /**
     * Each entry is {table name, comma-separated columns}. The column order here is the order
     * insert() expects values in and the index order readers use. Adding a column therefore means
     * updating every matching insert call and reader.
     */
    private static final String[][] TABLES = {
            {"user", USER_COLS},
            {"father", USER_COLS},
            {"childs", "id,name,child_image,level,score,school_name,sem_id,year_id"},
            {"disc_detail", "post_id,name,body,created,image_url"},
            {"disc_comments", "post_id,comments_count,name,image_url,status,text,created"},
            {"disc_posts", "id"},
            {"assessments", "id,type"},
            {"assessment_detail", "title,fullmark,student_mark,percentage"},
            {"attachment_data", "type,url,title,filename,is_like,is_understand,like_count,user_image,user_name,user_id,course,creation_date,attachment_id"},
            {"attachment_comments", "comments_count,user_name,user_image,user_id,text,status,created"},
            {"course_material", "id,like_count"},
            {"digi_lib", "id,like_count"},
            {"video_lecture", "id,like_count"}};
    /**
     * Guarded by the DBHelper.class lock in the constructor; owner remembers the context the
     * helper was built for.
     */
    private static SQLiteOpenHelper helper;
    private static Context owner;
    /**
     * Fixed at construction, so this instance keeps the connection it opened even if a later
     * constructor builds a new helper.
     */
    private final SQLiteDatabase db;

    public DBHelper(Context context) {
        // Prefers the application context, so an Activity passed in is not held by the static
        // fields and every screen's helper compares equal as owner.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (DBHelper.class) {
            // A logout deletes the database file, and the old helper would go on writing to the deleted file.
            if (helper == null || owner != app || !app.getDatabasePath("school.db").exists()) {
                owner = app;
                // Version 1. Raising it runs onUpgrade, which drops and recreates every table and
                // loses all cached rows.
                helper = new SQLiteOpenHelper(app, "school.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase d) {
                        for (String[] t : TABLES) {
                            // Every column becomes TEXT. For example, "id,type" turns into CREATE
                            // TABLE assessments (id TEXT,type TEXT).
                            d.execSQL("CREATE TABLE " + t[0] + " (" + t[1].replace(",", " TEXT,") + " TEXT)");
                        }
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                        for (String[] t : TABLES) {
                            d.execSQL("DROP TABLE IF EXISTS " + t[0]);
                        }
                        onCreate(d);
                    }
                };
            }
            // Opening here runs onCreate on first use, so the tables exist before this instance
            // makes any query.
            db = helper.getWritableDatabase();
        }
    }

    // The tables are made when the shared helper first opens the database.
    public void createDataBase() {
        helper.getWritableDatabase();
    }

    /**
     * Finds the table's column list and pairs values[i] with the i-th column. values must hold at
     * least as many entries as the table has columns, or this throws; extra values are ignored. A
     * table name not in TABLES inserts nothing.
     */
    private void insert(String table, String... values) {
        for (String[] t : TABLES) {
            if (t[0].equals(table)) {
                String[] cols = t[1].split(",");
                ContentValues cv = new ContentValues();
                for (int i = 0; i < cols.length; i++) {
                    cv.put(cols[i], values[i]);
                }
                // SQLiteDatabase.insert returns -1 on error rather than throwing, and that result
                // is not used here.
                db.insert(table, null, cv);
            }
        }
    }

    // Rows in insertion order, each as its column values in schema order.
    private ArrayList<String[]> rows(String table, String where, String... args) {
        ArrayList<String[]> list = new ArrayList<>();
        // Ordering by rowid gives insertion order, and args are passed only with a where clause.
        // Null columns return every column in table order, which matches TABLES.
        Cursor c = db.query(table, null, where, where == null ? null : args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                String[] r = new String[c.getColumnCount()];
                for (int i = 0; i < r.length; i++) {
                    // Every column is TEXT, so getString gives the stored string, or null for a
                    // NULL value.
                    r[i] = c.getString(i);
                }
                list.add(r);
            }
        } finally {
            // Closed in finally, so a failed read still releases the cursor.
            c.close();
        }
        return list;
    }

    /**
     * Sets like_count on every row whose id matches; no matching row means no change and no error.
     */
    private void updateLikeCount(String table, String id, String likeCount) {
        ContentValues cv = new ContentValues();
        cv.put("like_count", likeCount);
        db.update(table, cv, "id = ?", new String[]{id});
    }

    /**
     * Empties every table in TABLES but keeps the tables themselves.
     */
    public void deleteAllData() {
        for (String[] t : TABLES) {
            db.delete(t[0], null, null);
        }
    }

    /** Replaces the logged-in user (in parent view: the selected child). */
    public void insertUser(User u) {
        // Deleting first keeps at most one row, which getUserLogined returns as a one-element
        // list.
        db.delete("user", null, null);
        insert("user", u.getUserid(), u.getUsername(), u.getUser_img_url(), u.getSchool_name(), u.getGrade(), u.getScore(),
                u.getScore_img_color(), u.getSemId(), u.getYearId());
    }

    /**
     * Indexes 0 to 8 follow USER_COLS; the list is empty when no user is stored.
     */
    public ArrayList<User> getUserLogined() {
        ArrayList<User> list = new ArrayList<>();
        for (String[] r : rows("user", null)) {
            User u = new User();
            u.setUserid(r[0]);
            u.setUsername(r[1]);
            u.setUser_img_url(r[2]);
            u.setSchool_name(r[3]);
            u.setGrade(r[4]);
            u.setScore(r[5]);
            u.setScore_img_color(r[6]);
            u.setSemId(r[7]);
            u.setYearId(r[8]);
            list.add(u);
        }
        return list;
    }

    /** Replaces the parent's own profile (parent view). */
    public void insertFather(Father f) {
        db.delete("father", null, null);
        // Father has no id, grade, score, term or year fields, so empty strings fill those
        // USER_COLS slots to keep the value count at nine.
        insert("father", "", f.getUsername(), f.getUser_img_url(), f.getSchool_name(), "", "", f.getScore_img_color(), "", "");
    }

    public ArrayList<Father> getFatherLogin() {
        ArrayList<Father> list = new ArrayList<>();
        for (String[] r : rows("father", null)) {
            Father f = new Father();
            // Reads only the four columns insertFather fills, skipping r[0] and the empty slots.
            f.setUsername(r[1]);
            f.setUser_img_url(r[2]);
            f.setSchool_name(r[3]);
            f.setScore_img_color(r[6]);
            list.add(f);
        }
        return list;
    }

    public void insertChild(Childs c) {
        // This appends instead of replacing, so storing the same child twice gives two rows;
        // deleteChildData clears the table.
        insert("childs", c.getId(), c.getName(), c.getChildImage(), c.getLevel(), c.getScore(), c.getSchoolName(), c.getSemId(), c.getYearId());
    }

    public ArrayList<Childs> getChilds() {
        ArrayList<Childs> list = new ArrayList<>();
        for (String[] r : rows("childs", null)) {
            Childs c = new Childs();
            c.setId(r[0]);
            c.setName(r[1]);
            c.setChildImage(r[2]);
            c.setLevel(r[3]);
            c.setScore(r[4]);
            c.setSchoolName(r[5]);
            c.setSemId(r[6]);
            c.setYearId(r[7]);
            list.add(c);
        }
        return list;
    }

    public void deleteChildData() {
        db.delete("childs", null, null);
    }

    public void insertDiscDetail(String postId, DisDetails d) {
        insert("disc_detail", postId, d.getName(), d.getBody(), d.getCreated(), d.getImageUrl());
    }

    public ArrayList<DisDetails> getDiscDetail(String postId) {
        ArrayList<DisDetails> list = new ArrayList<>();
        // Column 0 is the post id used by the filter, so the model starts at r[1]. A post with no
        // stored rows gives an empty list.
        for (String[] r : rows("disc_detail", "post_id = ?", postId)) {
            DisDetails d = new DisDetails();
            d.setName(r[1]);
            d.setBody(r[2]);
            d.setCreated(r[3]);
            d.setImageUrl(r[4]);
            list.add(d);
        }
        return list;
    }

    public void deletediscDetail() {
        db.delete("disc_detail", null, null);
    }

    public void insertDiscComment(DiscCommentsDetail c) {
        insert("disc_comments", c.getPostId(), c.getCommentsCount(), c.getName(), c.getImageUrl(), c.getStatus(), c.getText(), c.getCreated());
    }

    public void insertDiscCommentsDetails(String postId, String commentsCount, String userName, String userImgUrl, String status, String text) {
        // Stores an empty created value, whereas insertDiscComment takes it from the model.
        insert("disc_comments", postId, commentsCount, userName, userImgUrl, status, text, "");
    }

    public ArrayList<DiscCommentsDetail> getDiscCommentsDetail(String postId) {
        ArrayList<DiscCommentsDetail> list = new ArrayList<>();
        // Returns only this post's comments in insertion order, including any the caller stored
        // with a pending status.
        for (String[] r : rows("disc_comments", "post_id = ?", postId)) {
            DiscCommentsDetail c = new DiscCommentsDetail();
            c.setPostId(r[0]);
            c.setCommentsCount(r[1]);
            c.setName(r[2]);
            c.setImageUrl(r[3]);
            c.setStatus(r[4]);
            c.setText(r[5]);
            c.setCreated(r[6]);
            list.add(c);
        }
        return list;
    }

    public void deletediscCommentsDetail() {
        db.delete("disc_comments", null, null);
    }

    public ArrayList<Disc> getAllDiscPosts() {
        ArrayList<Disc> list = new ArrayList<>();
        for (String[] r : rows("disc_posts", null)) {
            Disc d = new Disc();
            d.setId(r[0]);
            list.add(d);
        }
        return list;
    }

    // type "all" gives every stored assessment; x is not used by any filter.
    public ArrayList<Assessments> getAssessmentsData(String type, String x) {
        ArrayList<Assessments> list = new ArrayList<>();
        // A null type throws here. insertAssessments stores type as NULL, and SQL equality never
        // holds against NULL, so any type other than "all" matches no row.
        for (String[] r : type.equals("all") ? rows("assessments", null) : rows("assessments", "type = ?", type)) {
            Assessments a = new Assessments();
            a.setId(r[0]);
            list.add(a);
        }
        return list;
    }

    // Fragment Assessments stores the list in the order AssessmentsDetails indexes it by "pos".
    public void insertAssessments(Assessments a) {
        // The type column is left NULL: values has two entries for the table's two columns.
        insert("assessments", a.getId(), null);
    }

    public void deleteAssessments() {
        db.delete("assessments", null, null);
    }

    public void insertAssessmentDetail(AssessmentDetail a) {
        insert("assessment_detail", a.getTitle(), a.getFullmark(), a.getStudentMark(), a.getPercentage());
    }

    public ArrayList<AssessmentDetail> getAssessmentDetail() {
        ArrayList<AssessmentDetail> list = new ArrayList<>();
        for (String[] r : rows("assessment_detail", null)) {
            AssessmentDetail a = new AssessmentDetail();
            a.setTitle(r[0]);
            a.setFullmark(r[1]);
            a.setStudentMark(r[2]);
            a.setPercentage(r[3]);
            list.add(a);
        }
        return list;
    }

    public void deleteAssessmentsDetail() {
        db.delete("assessment_detail", null, null);
    }

    public void insertAttachmentData(String attachId, AttachmentData a) {
        // attachId goes in the last column, attachment_id, which getAttachmentData filters on.
        insert("attachment_data", a.getType(), a.getUrl(), a.getTitle(), a.getFilename(), a.getIsLike(), a.getIsUnderstand(),
                a.getLikeCount(), a.getUserImage(), a.getUserName(), a.getUserId(), a.getCourse(), a.getCreationDate(), attachId);
    }

    public ArrayList<AttachmentData> getAttachmentData(String attachId) {
        ArrayList<AttachmentData> list = new ArrayList<>();
        // r[12], the attachment id, is not copied into the model.
        for (String[] r : rows("attachment_data", "attachment_id = ?", attachId)) {
            AttachmentData a = new AttachmentData();
            a.setType(r[0]);
            a.setUrl(r[1]);
            a.setTitle(r[2]);
            a.setFilename(r[3]);
            a.setIsLike(r[4]);
            a.setIsUnderstand(r[5]);
            a.setLikeCount(r[6]);
            a.setUserImage(r[7]);
            a.setUserName(r[8]);
            a.setUserId(r[9]);
            a.setCourse(r[10]);
            a.setCreationDate(r[11]);
            list.add(a);
        }
        return list;
    }

    public void deleteAttachmentData() {
        db.delete("attachment_data", null, null);
    }

    public void insertAttachmentComment(AttachmentComments a) {
        insert("attachment_comments", a.getCommentsCount(), a.getUserName(), a.getUserImage(), a.getUserId(), a.getText(), a.getStatus(), a.getCreated());
    }

    public void insertAttachmentComments(String commentsCount, String userName, String userImgUrl, String userId, String text, String status) {
        // Like insertDiscCommentsDetails, this stores an empty created value.
        insert("attachment_comments", commentsCount, userName, userImgUrl, userId, text, status, "");
    }

    /**
     * The table has no attachment or post key, so this returns every stored comment together, in
     * insertion order.
     */
    public ArrayList<AttachmentComments> getAttachmentComments() {
        ArrayList<AttachmentComments> list = new ArrayList<>();
        for (String[] r : rows("attachment_comments", null)) {
            AttachmentComments a = new AttachmentComments();
            a.setCommentsCount(r[0]);
            a.setUserName(r[1]);
            a.setUserImage(r[2]);
            a.setUserId(r[3]);
            a.setText(r[4]);
            a.setStatus(r[5]);
            a.setCreated(r[6]);
            list.add(a);
        }
        return list;
    }

    public void deleteAttachmentComments() {
        db.delete("attachment_comments", null, null);
    }

    public void updateCourseMaterialLikeCount(String id, String likeCount) {
        // Only changes rows already in course_material whose id matches; the same holds for the
        // digi_lib and video_lecture updates below.
        updateLikeCount("course_material", id, likeCount);
    }

    public void DigiLibLikeCount(String id, String likeCount) {
        updateLikeCount("digi_lib", id, likeCount);
    }

    public void updateVideoLectureCount(String id, String likeCount) {
        updateLikeCount("video_lecture", id, likeCount);
    }
}
