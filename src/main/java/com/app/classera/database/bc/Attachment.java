/*
 * Plain holder for one attachment entry, with every value kept as a String behind a matching
 * setter and no validation or conversion. Counts, percentages, dates and flags are therefore
 * stored as text: any caller doing arithmetic or comparisons must parse them first and cope with
 * null, since an unset field stays null.
 */
package com.app.classera.database.bc;

public class Attachment {
    /**
     * Thirteen fields share one declaration, and each starts as null until its setter runs.
     */
    private String id, prepId, title, read_percentage, read_count, total_count, publish_date, read, type, totalSection, mainType, sections, vsCount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPrepId() { return prepId; }
    public void setPrepId(String prepId) { this.prepId = prepId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRead_percentage() { return read_percentage; }
    public void setRead_percentage(String read_percentage) { this.read_percentage = read_percentage; }
    public String getRead_count() { return read_count; }
    public void setRead_count(String read_count) { this.read_count = read_count; }
    public String getTotal_count() { return total_count; }
    public void setTotal_count(String total_count) { this.total_count = total_count; }
    public String getPublish_date() { return publish_date; }
    public void setPublish_date(String publish_date) { this.publish_date = publish_date; }
    public String getRead() { return read; }
    public void setRead(String read) { this.read = read; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTotalSection() { return totalSection; }
    public void setTotalSection(String totalSection) { this.totalSection = totalSection; }
    public String getMainType() { return mainType; }
    public void setMainType(String mainType) { this.mainType = mainType; }
    public String getSections() { return sections; }
    public void setSections(String sections) { this.sections = sections; }
    /**
     * vsCount has a setter only, so nothing can read it back through this class.
     */
    public void setVsCount(String vsCount) { this.vsCount = vsCount; }
}
