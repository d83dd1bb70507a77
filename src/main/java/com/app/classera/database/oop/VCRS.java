/*
 * Holds an id, a prepId, a title, a publish_date and a link, all strings with plain accessors.
 * link is stored exactly as set; nothing here checks it or joins it to a base url.
 */
package com.app.classera.database.oop;

public class VCRS {
    private String id, prepId, title, publish_date, link;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPrepId() { return prepId; }
    public void setPrepId(String prepId) { this.prepId = prepId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPublish_date() { return publish_date; }
    public void setPublish_date(String publish_date) { this.publish_date = publish_date; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
