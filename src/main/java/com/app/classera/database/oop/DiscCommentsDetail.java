/*
 * One comment row: the postId it belongs to, the author's name and image url, its text, a status
 * and a created value, plus a commentsCount. All are strings with plain accessors and no checks.
 * postId is the only field that links a comment to a post, and commentsCount is stored per
 * comment, with nothing here keeping the copies equal.
 */
package com.app.classera.database.oop;

public class DiscCommentsDetail {
    private String postId, commentsCount, name, imageUrl, status, text, created;

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public String getCommentsCount() { return commentsCount; }
    public void setCommentsCount(String commentsCount) { this.commentsCount = commentsCount; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
}
