/*
 * Holds one exam entry as twelve String fields with getters and setters, and does no parsing or
 * checks. Numeric values such as counts and the solved percentage stay as text, and any field
 * never set reads as null. HomeWorks reuses this class unchanged, so an edit here changes both
 * types.
 */
package com.app.classera.database.bc;

public class Exam {
    /**
     * total_students, solved_students_count and solved_percentage are separate strings, and
     * nothing here keeps them consistent with each other.
     */
    private String id, prepId, total_students, solved_students_count, solved_percentage, unread_comments, publish_date, title, read, totalSection, sections, vsCount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPrepId() { return prepId; }
    public void setPrepId(String prepId) { this.prepId = prepId; }
    public String getTotal_students() { return total_students; }
    public void setTotal_students(String total_students) { this.total_students = total_students; }
    public String getSolved_students_count() { return solved_students_count; }
    public void setSolved_students_count(String solved_students_count) { this.solved_students_count = solved_students_count; }
    public String getSolved_percentage() { return solved_percentage; }
    public void setSolved_percentage(String solved_percentage) { this.solved_percentage = solved_percentage; }
    public String getUnread_comments() { return unread_comments; }
    public void setUnread_comments(String unread_comments) { this.unread_comments = unread_comments; }
    public String getPublish_date() { return publish_date; }
    public void setPublish_date(String publish_date) { this.publish_date = publish_date; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRead() { return read; }
    public void setRead(String read) { this.read = read; }
    public String getTotalSection() { return totalSection; }
    public void setTotalSection(String totalSection) { this.totalSection = totalSection; }
    public String getSections() { return sections; }
    public void setSections(String sections) { this.sections = sections; }
    /**
     * vsCount can be set but has no getter, either here or in HomeWorks.
     */
    public void setVsCount(String vsCount) { this.vsCount = vsCount; }
}
