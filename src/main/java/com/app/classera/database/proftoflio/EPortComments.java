/*
 * One comment's text, author name, avatar and date, each a string with plain accessors. The date
 * stays as text and the avatar is stored exactly as given.
 */
package com.app.classera.database.proftoflio;

public class EPortComments {
    private String comment, name, avatar, date;

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
