/*
 * A key, a title and a value, each a string with a getter and setter. value is kept as text
 * whatever it represents, so callers convert it themselves.
 */
package com.app.classera.database.oop;

public class TEACHSTATUS {
    private String key, title, value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
