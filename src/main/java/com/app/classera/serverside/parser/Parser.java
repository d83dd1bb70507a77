/*
 * Turns JSON answers from the server into DBHelper rows and SessionManager entries, and returns a
 * status string for the caller to test. Each public method first runs isInvalidToken. getUserInfo
 * and getHomeNotificationParser then return the refused-token message itself, while the others
 * return "logout". A JSONException becomes "ERROR". Login and profile refresh build the user row
 * the same way through user and fullName, and the three child-list methods share children. The
 * Context is kept only so SessionManager can open its stores.
 */
package com.app.classera.serverside.parser;

import android.content.Context;

import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.DisDetails;
import com.app.classera.database.oop.DiscCommentsDetail;
import com.app.classera.database.oop.Father;
import com.app.classera.database.oop.User;
import com.app.classera.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads server responses, stores what the screens read next (database rows, sessions) and
 * returns the status its caller tests.
 */
public class Parser {
    /**
     * The same text is both the answer that isInvalidToken matches and the status that getUserInfo
     * and getHomeNotificationParser return.
     */
    private static final String BAD_TOKEN = "Please provide a valid OAuth token";
    private final Context context;
    private final DBHelper DB;

    public Parser(Context context) {
        this.context = context;
        DB = new DBHelper(context);
    }

    /** True for the server's refused-token answer: the plain message or {"error": message} (English or Arabic). */
    public static boolean isInvalidToken(String body) {
        // A null body becomes "" so trim cannot throw; "" then fails the JSON parse and counts as
        // not refused.
        String b = body == null ? "" : body.trim();
        if (b.equals(BAD_TOKEN)) {
            return true;
        }
        try {
            // optString gives "" when there is no "error" key, so an object without it is no
            // refusal; a body that is a JSON array throws here and also yields false.
            String error = new JSONObject(b).optString("error");
            return error.equals(BAD_TOKEN) || error.equals("يرجى تقديم اذن صحيح");
        } catch (JSONException e) {
            return false;
        }
    }

    private static String fullName(JSONObject o) {
        // The trim drops the joining space when a part is missing: first_name "A" with no
        // family_name gives "A", and both missing give "".
        return (o.optString("first_name") + " " + o.optString("family_name")).trim();
    }

    /**
     * Only "id" is required, since getString throws and the caller turns that into "ERROR"; grade
     * falls back to "-", score to "0", and the other fields to "".
     */
    private static User user(JSONObject u) throws JSONException {
        User user = new User();
        user.setUserid(u.getString("id"));
        user.setUsername(fullName(u));
        user.setUser_img_url(u.optString("image_url"));
        user.setSchool_name(u.optString("school_name"));
        user.setGrade(u.optString("grade", "-"));
        user.setScore(u.optString("score", "0"));
        user.setScore_img_color(u.optString("score_img_color"));
        user.setSemId(u.optString("semester_id"));
        user.setYearId(u.optString("year_id"));
        return user;
    }

    /**
     * Each call opens the named store and writes one key into it.
     */
    private void session(String store, String key, String value) {
        new SessionManager(context, store).createSession(key, value);
    }

    /** Login: stores the user (and for a parent, role "3", the father row) and the role and school sessions. */
    public String getUserInfo(String body) {
        if (isInvalidToken(body)) {
            return BAD_TOKEN;
        }
        try {
            // A missing "User" object throws here, so nothing is stored and the result is "ERROR".
            JSONObject u = new JSONObject(body).getJSONObject("User");
            User user = user(u);
            String role = u.optString("role_id");
            boolean parent = role.equals("3");
            DB.insertUser(user);
            if (parent) {
                Father father = new Father();
                father.setUsername(user.getUsername());
                father.setUser_img_url(user.getUser_img_url());
                father.setSchool_name(user.getSchool_name());
                father.setScore_img_color(user.getScore_img_color());
                DB.insertFather(father);
            }
            // A non-parent login writes "" into the ParentView and Father stores, which overwrites
            // values left by an earlier parent login.
            session("OTHERUSERS", "users", role);
            session("ParentView", "ParentId", parent ? "3" : "");
            session("Father", "fId", parent ? user.getUserid() : "");
            session("userId", "uId", user.getUserid());
            session("SCHOOLID", "schooldid", u.optString("school_id"));
            session("SID", "schoolId", u.optString("school_token"));
            session("SID", "schoolName", user.getSchool_name());
            // The user id is appended to the status: id "42" gives "DONE42".
            return "DONE" + user.getUserid();
        } catch (JSONException e) {
            return "ERROR";
        }
    }

    /** Refreshes the stored user row (in parent view the selected child). */
    public String updateProfileData(String body) {
        if (isInvalidToken(body)) {
            return "logout";
        }
        try {
            // No session is touched here; only the user row is replaced.
            DB.insertUser(user(new JSONObject(body).getJSONObject("User")));
            return "DONE";
        } catch (JSONException e) {
            return "ERROR";
        }
    }

    /** Nothing in the app reads the notifications yet, so only the answer is checked. */
    public String getHomeNotificationParser(String body) {
        if (isInvalidToken(body)) {
            return BAD_TOKEN;
        }
        try {
            // nextValue reads any single JSON value, so a bare string or number gives "ERROR", and
            // an empty body throws and gives "ERROR" too.
            Object value = new JSONTokener(body).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray ? "DONE" : "ERROR";
        } catch (JSONException e) {
            return "ERROR";
        }
    }

    // call: the call-children screen, where level holds the call status, score the call request id
    // and schoolName the school id.
    private String children(String body, boolean call) {
        if (isInvalidToken(body)) {
            return "logout";
        }
        try {
            // The body must be a top-level array. Rows inserted before a malformed element stay
            // stored even though the result is "ERROR".
            JSONArray list = new JSONArray(body);
            for (int i = 0; i < list.length(); i++) {
                JSONObject u = list.getJSONObject(i).getJSONObject("User");
                Childs child = new Childs();
                child.setId(u.getString("id"));
                child.setName(fullName(u));
                child.setChildImage(u.optString("image_url"));
                child.setLevel(u.optString(call ? "call_status" : "level"));
                child.setScore(u.optString(call ? "call_request_id" : "score"));
                child.setSchoolName(u.optString(call ? "school_id" : "school_name"));
                child.setSemId(u.optString("semester_id"));
                child.setYearId(u.optString("year_id"));
                DB.insertChild(child);
            }
            // An empty array stores nothing and returns "NODATA".
            return list.length() > 0 ? "DONE" : "NODATA";
        } catch (JSONException e) {
            return "ERROR";
        }
    }

    public String getChildList(String body) {
        return children(body, false);
    }

    /**
     * Both driver variants read the call fields, call_status, call_request_id and school_id,
     * instead of level, score and school_name.
     */
    public String getChildListForDriver(String body) {
        return children(body, true);
    }

    public String getChildListForDriver2(String body) {
        return children(body, true);
    }

    public String discDetail(String body, String postId) {
        if (isInvalidToken(body)) {
            return "logout";
        }
        try {
            JSONObject post = new JSONObject(body).getJSONObject("post");
            DisDetails detail = new DisDetails();
            detail.setName(post.optString("name"));
            detail.setBody(post.optString("body"));
            detail.setCreated(post.optString("created"));
            detail.setImageUrl(post.optString("avatar"));
            // The row is keyed by the caller's postId, not by any id in the answer.
            DB.insertDiscDetail(postId, detail);
            return "DONE";
        } catch (JSONException e) {
            return "ERROR";
        }
    }

    /** Appends one page; "DONE" while the page has rows, so the screen keeps paging. */
    public String discCommentsDetail(String body, String postId) {
        if (isInvalidToken(body)) {
            return "logout";
        }
        try {
            JSONObject page = new JSONObject(body);
            JSONArray comments = page.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                DiscCommentsDetail comment = new DiscCommentsDetail();
                comment.setPostId(postId);
                // comments_count is a page-level value, copied into every row of the page.
                comment.setCommentsCount(page.optString("comments_count"));
                comment.setName(c.optString("name"));
                comment.setImageUrl(c.optString("avatar"));
                comment.setStatus("");
                comment.setText(c.optString("comment"));
                comment.setCreated(c.optString("created"));
                DB.insertDiscComment(comment);
            }
            // An empty page returns "NOMORE", but a missing "comments" key throws and returns
            // "ERROR".
            return comments.length() > 0 ? "DONE" : "NOMORE";
        } catch (JSONException e) {
            return "ERROR";
        }
    }

    /** The user's card image URL, "logout", or "ERROR". */
    public static String myCardRes(String body) {
        if (isInvalidToken(body)) {
            return "logout";
        }
        try {
            String url = new JSONObject(body).optString("card_url");
            // A missing or empty card_url becomes "ERROR", so a caller never receives an empty
            // URL.
            return url.isEmpty() ? "ERROR" : url;
        } catch (JSONException e) {
            return "ERROR";
        }
    }
}
