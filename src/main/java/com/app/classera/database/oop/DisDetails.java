/*
 * One entry's name, body text, created value and image url, held as strings with plain getters and
 * setters. created is text, not a parsed time, and imageUrl is stored exactly as given with no
 * check.
 */
package com.app.classera.database.oop;

public class DisDetails {
    private String name, body, created, imageUrl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
