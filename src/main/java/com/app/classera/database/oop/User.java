/*
 * The logged-in user's profile: id, name, image url, school, grade, score, score_img_color, semId
 * and yearId, all strings with plain accessors. Both fragments read getUserid() from the first row
 * that DBHelper.getUserLogined() returns and append it to the request url after user_id=. The
 * stored text is therefore concatenated into the url exactly as it is held here.
 */
package com.app.classera.database.oop;

public class User {
    private String userid, username, user_img_url, school_name, grade, score, score_img_color, semId, yearId;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUser_img_url() { return user_img_url; }
    public void setUser_img_url(String user_img_url) { this.user_img_url = user_img_url; }
    public String getSchool_name() { return school_name; }
    public void setSchool_name(String school_name) { this.school_name = school_name; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getScore_img_color() { return score_img_color; }
    public void setScore_img_color(String score_img_color) { this.score_img_color = score_img_color; }
    public String getSemId() { return semId; }
    public void setSemId(String semId) { this.semId = semId; }
    public String getYearId() { return yearId; }
    public void setYearId(String yearId) { this.yearId = yearId; }
}
