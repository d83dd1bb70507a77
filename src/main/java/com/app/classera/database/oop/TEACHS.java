/*
 * Holds id, name and tid as three independent strings. Nothing here relates tid to id, and any
 * value never set reads as null.
 */
package com.app.classera.database.oop;

public class TEACHS {
    private String id, name, tid;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }
}
