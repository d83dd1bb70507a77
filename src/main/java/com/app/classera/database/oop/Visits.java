/*
 * One visit row: its id, assessment_id and tsup_user_id, a date, the private_visit value, the
 * school name, the teacher's full name and the lecture timeslot title, all as strings.
 * private_visit is held as text, not a boolean, so callers compare or parse it themselves.
 */
package com.app.classera.database.oop;

public class Visits {
    private String assessment_id, id, tsup_user_id, date, private_visit, school_name, teacher_full_name, lecture_timeslot_title;

    /**
     * assessment_id and tsup_user_id have setters only, so once set they cannot be read back
     * through this class. The other six fields have both accessors.
     */
    public void setAssessment_id(String assessment_id) { this.assessment_id = assessment_id; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setTsup_user_id(String tsup_user_id) { this.tsup_user_id = tsup_user_id; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getPrivate_visit() { return private_visit; }
    public void setPrivate_visit(String private_visit) { this.private_visit = private_visit; }
    public String getSchool_name() { return school_name; }
    public void setSchool_name(String school_name) { this.school_name = school_name; }
    public String getTeacher_full_name() { return teacher_full_name; }
    public void setTeacher_full_name(String teacher_full_name) { this.teacher_full_name = teacher_full_name; }
    public String getLecture_timeslot_title() { return lecture_timeslot_title; }
    public void setLecture_timeslot_title(String lecture_timeslot_title) { this.lecture_timeslot_title = lecture_timeslot_title; }
}
