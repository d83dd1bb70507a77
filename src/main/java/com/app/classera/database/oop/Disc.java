/*
 * Wraps a single id string with a getter and setter; if it is never set, it reads as null.
 */
package com.app.classera.database.oop;

public class Disc {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
