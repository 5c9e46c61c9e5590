/*
 * Mutable holder of seven strings, each with a getter and a setter. The caller copies a commentAll
 * row into it field by field, and any field it doesn't copy stays null.
 */
package com.cb.target.entity;

/**
 * One post comment, filled by hand from a row of PostDetailBean.getCommentAll().
 */
public class PostCommentBean {

    private String commentContent;
    private String commentName;
    private String commentLocation;
    private String commentTime;
    /**
     * headUrl is stored as given; nothing here checks that it is a usable address.
     */
    private String headUrl;
    /**
     * The two ids sit next to the display text, so a caller holding a row also has the string keys
     * that PageBean's setMemberId and setPostscommentId take.
     */
    private String memberId;
    private String postscommentId;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getCommentLocation() {
        return commentLocation;
    }

    public void setCommentLocation(String commentLocation) {
        this.commentLocation = commentLocation;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPostscommentId() {
        return postscommentId;
    }

    public void setPostscommentId(String postscommentId) {
        this.postscommentId = postscommentId;
    }
}
