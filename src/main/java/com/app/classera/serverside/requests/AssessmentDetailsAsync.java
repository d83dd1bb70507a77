/*
 * Runs as a RequestTask: RequestTask's background GET sends the user and assessment ids after the
 * access token, then store writes the totals row followed by one row for each detail entry.
 */
package com.app.classera.serverside.requests;

import android.content.Context;

import com.app.classera.database.oop.AssessmentDetail;
import com.app.classera.serverside.api.Links;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads an assessment's marks: row 0 holds the totals, then one row per part. */
public class AssessmentDetailsAsync extends RequestTask {
    private final String userId, assessmentId;

    public AssessmentDetailsAsync(Context context, String userId, String assessmentId) {
        super(context);
        this.userId = userId;
        this.assessmentId = assessmentId;
    }

    @Override
    String path() {
        return Links.USER_ASSESSMENTS_DETAIL;
    }

    @Override
    String query() {
        return "&user_id=" + userId + "&assessment_id=" + assessmentId;
    }

    @Override
    String store(String body) throws Exception {
        JSONObject o = new JSONObject(body);
        // "assessment" is required; if it is missing, store throws and RequestTask reports "ERROR"
        // with no rows written.
        DB.insertAssessmentDetail(row(o.getJSONObject("assessment")));
        JSONArray details = o.optJSONArray("details");
        // The null check in the loop condition lets an answer without "details" store only the
        // totals row.
        for (int i = 0; details != null && i < details.length(); i++) {
            DB.insertAssessmentDetail(row(details.getJSONObject(i)));
        }
        return "DONE";
    }

    private static AssessmentDetail row(JSONObject o) {
        AssessmentDetail d = new AssessmentDetail();
        d.setTitle(o.optString("title"));
        d.setFullmark(o.optString("full_mark"));
        d.setStudentMark(o.optString("student_mark"));
        d.setPercentage(o.optString("percentage"));
        return d;
    }
}
