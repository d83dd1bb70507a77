/*
 * Runs as a RequestTask: RequestTask's GET sends the user and attachment ids, and store copies the
 * "attachment" object's fields into a single row saved under the requested attachment id.
 */
package com.app.classera.serverside.requests;

import android.content.Context;

import com.app.classera.serverside.api.Links;

import org.json.JSONObject;

/** Loads one attachment's details into the database. */
public class AttachmentData extends RequestTask {
    private final String userId, attachId;

    public AttachmentData(Context context, String userId, String attachId) {
        super(context);
        this.userId = userId;
        this.attachId = attachId;
    }

    @Override
    String path() {
        return Links.USER_ATTACHMENT_DATA;
    }

    @Override
    String query() {
        return "&user_id=" + userId + "&attachment_id=" + attachId;
    }

    @Override
    String store(String body) throws Exception {
        // A missing "attachment" object throws, and RequestTask turns that into "ERROR".
        JSONObject a = new JSONObject(body).getJSONObject("attachment");
        // The row type is written out in full because it shares this class's simple name.
        com.app.classera.database.oop.AttachmentData data = new com.app.classera.database.oop.AttachmentData();
        data.setType(a.optString("type"));
        data.setUrl(a.optString("url"));
        data.setTitle(a.optString("title"));
        data.setFilename(a.optString("filename"));
        data.setIsLike(a.optString("is_like"));
        data.setIsUnderstand(a.optString("is_understand"));
        // like_count falls back to "0", while the other missing fields fall back to "".
        data.setLikeCount(a.optString("like_count", "0"));
        data.setUserImage(a.optString("avatar"));
        data.setUserName(a.optString("name"));
        data.setUserId(a.optString("user_id"));
        data.setCourse(a.optString("course"));
        data.setCreationDate(a.optString("created"));
        // The row is keyed by the attachId passed to the constructor, not by any id in the answer.
        DB.insertAttachmentData(attachId, data);
        return "DONE";
    }
}
