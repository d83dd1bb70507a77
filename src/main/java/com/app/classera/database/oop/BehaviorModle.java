/*
 * Carries one behaviour record between screens: the group and behaviour titles, two course title
 * fields, the action title and points, the teacher's first and family names, a date, details text
 * and an attachment url. BehaviorFragment fills each field from a JSON row with optString,
 * collects the records in an ArrayList and sends that list to BehaviorDetail as an Intent extra.
 */
package com.app.classera.database.oop;

import java.io.Serializable;

/**
 * Serializable is what lets the ArrayList of these go through putExtra. Adding a field whose type
 * is not serializable would make writing that extra fail.
 */
public class BehaviorModle implements Serializable {
    /**
     * All eleven fields are strings. When BehaviorFragment fills them, a key missing from the JSON
     * becomes an empty string rather than null.
     */
    private String behavior_group_title, attachment_url, course_title, course_title_ara, behavior_title, details, action_point, action_title, teacher_first_name, teacher_family_name, date;

    public String getBehavior_group_title() { return behavior_group_title; }
    public void setBehavior_group_title(String behavior_group_title) { this.behavior_group_title = behavior_group_title; }
    public String getAttachment_url() { return attachment_url; }
    public void setAttachment_url(String attachment_url) { this.attachment_url = attachment_url; }
    public String getCourse_title() { return course_title; }
    public void setCourse_title(String course_title) { this.course_title = course_title; }
    public String getCourse_title_ara() { return course_title_ara; }
    public void setCourse_title_ara(String course_title_ara) { this.course_title_ara = course_title_ara; }
    public String getBehavior_title() { return behavior_title; }
    public void setBehavior_title(String behavior_title) { this.behavior_title = behavior_title; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public String getAction_point() { return action_point; }
    public void setAction_point(String action_point) { this.action_point = action_point; }
    public String getAction_title() { return action_title; }
    public void setAction_title(String action_title) { this.action_title = action_title; }
    public String getTeacher_first_name() { return teacher_first_name; }
    public void setTeacher_first_name(String teacher_first_name) { this.teacher_first_name = teacher_first_name; }
    public String getTeacher_family_name() { return teacher_family_name; }
    public void setTeacher_family_name(String teacher_family_name) { this.teacher_family_name = teacher_family_name; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
