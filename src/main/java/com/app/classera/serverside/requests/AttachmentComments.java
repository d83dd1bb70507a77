/*
 * Runs as a RequestTask whose query asks for a page of an attachment's comments. store writes each
 * comment as a row carrying the page's comments_count, and its status tells the screen whether to
 * ask for another page.
 */
package com.app.classera.serverside.requests;

import android.content.Context;

import com.app.classera.serverside.api.Links;

import org.json.JSONArray;
import org.json.JSONObject;

/** Appends one page (30 rows) of an attachment's comments; "DONE" for the first page and while a page has rows. */
public class AttachmentComments extends RequestTask {
    private final String userId, attachId;
    private final int pageNo;

    public AttachmentComments(Context context, String userId, String attachId, int pageNo) {
        super(context);
        this.userId = userId;
        this.attachId = attachId;
        this.pageNo = pageNo;
    }

    @Override
    String path() {
        return Links.USER_ATTACHMENT_COMMENTS;
    }

    @Override
    String query() {
        // The page size is fixed at 30: pageNo 2 sends "&p=2&r=30".
        return "&user_id=" + userId + "&attachment_id=" + attachId + "&p=" + pageNo + "&r=30";
    }

    @Override
    String store(String body) throws Exception {
        JSONObject page = new JSONObject(body);
        JSONArray comments = page.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject c = comments.getJSONObject(i);
            // The row type is written out in full because it shares this class's simple name.
            com.app.classera.database.oop.AttachmentComments comment = new com.app.classera.database.oop.AttachmentComments();
            comment.setCommentsCount(page.optString("comments_count"));
            comment.setUserName(c.optString("name"));
            comment.setUserImage(c.optString("avatar"));
            comment.setUserId(c.optString("user_id"));
            comment.setText(c.optString("comment"));
            comment.setStatus("");
            comment.setCreated(c.optString("created"));
            DB.insertAttachmentComment(comment);
        }
        // Page 1 with no rows still returns "DONE", so an empty first load is not treated as the
        // end; page 3 with no rows returns "NOMORE".
        return comments.length() > 0 || pageNo == 1 ? "DONE" : "NOMORE";
    }
}
