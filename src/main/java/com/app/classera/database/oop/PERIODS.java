/*
 * Holds an id and a title as strings through plain getters and setters; values never set are null.
 */
package com.app.classera.database.oop;

public class PERIODS {
    private String id, title;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
