/*
 * Holds one assessment line's title, full mark, student mark and percentage, all as strings with
 * plain accessors. Nothing is derived here: percentage is stored as given, not computed from
 * studentMark and fullmark, so the three can disagree if they are set inconsistently.
 */
package com.app.classera.database.oop;

public class AssessmentDetail {
    private String title, fullmark, studentMark, percentage;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFullmark() { return fullmark; }
    public void setFullmark(String fullmark) { this.fullmark = fullmark; }
    public String getStudentMark() { return studentMark; }
    public void setStudentMark(String studentMark) { this.studentMark = studentMark; }
    public String getPercentage() { return percentage; }
    public void setPercentage(String percentage) { this.percentage = percentage; }
}
