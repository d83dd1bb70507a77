/*
 * Holds one teacher's record as eight String fields with plain accessors; score and every id are
 * kept as text, so any parsing or number formatting is left to the code that reads them.
 */
package com.app.classera.POJO;

public class Teacher {
    /**
     * No constructor sets these, so each field stays null until its setter runs, and a getter
     * called first returns null.
     */
    private String id, school_id, photo_filename, score, teacher_id, full_name_en, full_name_ar, avatar;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setSchool_id(String school_id) { this.school_id = school_id; }
    public void setPhoto_filename(String photo_filename) { this.photo_filename = photo_filename; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getTeacher_id() { return teacher_id; }
    public void setTeacher_id(String teacher_id) { this.teacher_id = teacher_id; }
    public String getFull_name_en() { return full_name_en; }
    public void setFull_name_en(String full_name_en) { this.full_name_en = full_name_en; }
    public String getFull_name_ar() { return full_name_ar; }
    public void setFull_name_ar(String full_name_ar) { this.full_name_ar = full_name_ar; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
