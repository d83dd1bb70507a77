/*
 * Holds an id and a name as strings through plain getters and setters; unset fields are null.
 */
package com.app.classera.database.oop;

public class ASSESSNTS {
    private String id, name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
