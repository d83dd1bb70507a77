/*
 * One comment on an attachment: the author's name, image and id, the text, a status and a created
 * value, plus a commentsCount. All seven are strings with plain accessors and no checks.
 * commentsCount sits on each comment object rather than on a container, so every item carries its
 * own copy, and nothing here keeps those copies equal.
 */
package com.app.classera.database.oop;

public class AttachmentComments {
    private String commentsCount, userName, userImage, userId, text, status, created;

    public String getCommentsCount() { return commentsCount; }
    public void setCommentsCount(String commentsCount) { this.commentsCount = commentsCount; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
}
