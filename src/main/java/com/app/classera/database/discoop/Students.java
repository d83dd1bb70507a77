/*
 * One student row holding the student's id, name and img, plus the id and title of a section, all
 * as strings with plain accessors. Nothing links section_id to section_title, so callers set each
 * one separately and must keep them describing the same section themselves.
 */
package com.app.classera.database.discoop;

public class Students {
    private String student_id, section_title, section_id, name, img;

    public String getStudent_id() { return student_id; }
    public void setStudent_id(String student_id) { this.student_id = student_id; }
    public String getSection_title() { return section_title; }
    public void setSection_title(String section_title) { this.section_title = section_title; }
    public String getSection_id() { return section_id; }
    public void setSection_id(String section_id) { this.section_id = section_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
}
