/*
 * Holds pId, id and title as strings. The accessors for pId are named getpId and setpId, with a
 * lowercase p, which matters for anything that looks them up by name.
 */
package com.app.classera.database.oop;

public class WEEKS {
    private String pId, id, title;

    public String getpId() { return pId; }
    public void setpId(String pId) { this.pId = pId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
