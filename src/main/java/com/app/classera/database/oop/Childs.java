/*
 * Holds one child's id, name, image, level, score, school name, semId and yearId, all as strings
 * with plain accessors. The score is text, so it must be parsed before any numeric comparison.
 * semId and yearId mirror the fields of the same names in User, but the two classes share no type.
 */
package com.app.classera.database.oop;

public class Childs {
    private String id, name, childImage, level, score, schoolName, semId, yearId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getChildImage() { return childImage; }
    public void setChildImage(String childImage) { this.childImage = childImage; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getSchoolName() { return schoolName; }
    public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
    public String getSemId() { return semId; }
    public void setSemId(String semId) { this.semId = semId; }
    public String getYearId() { return yearId; }
    public void setYearId(String yearId) { this.yearId = yearId; }
}
