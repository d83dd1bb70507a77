/*
 * Display data for one attachment: its type, url, title and filename, the isLike and isUnderstand
 * flags, a like count, the poster's name, image and id, the course and the creation date. All
 * twelve are strings with getters and setters and no conversion. isLike and isUnderstand are text
 * flags rather than booleans, and likeCount must be parsed before any arithmetic.
 */
package com.app.classera.database.oop;

public class AttachmentData {
    /**
     * Every field starts null, and its getter returns null until the matching setter runs.
     */
    private String type, url, title, filename, isLike, isUnderstand, likeCount, userImage, userName, userId, course, creationDate;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getIsLike() { return isLike; }
    public void setIsLike(String isLike) { this.isLike = isLike; }
    public String getIsUnderstand() { return isUnderstand; }
    public void setIsUnderstand(String isUnderstand) { this.isUnderstand = isUnderstand; }
    public String getLikeCount() { return likeCount; }
    public void setLikeCount(String likeCount) { this.likeCount = likeCount; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getCourse() { return course; }
    public void setCourse(String course) { this.course = course; }
    public String getCreationDate() { return creationDate; }
    public void setCreationDate(String creationDate) { this.creationDate = creationDate; }
}
