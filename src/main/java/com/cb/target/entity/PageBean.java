/*
 * Write-only holder shared by several calls; each call sets only the fields it needs, and unset
 * strings stay null.
 */
package com.cb.target.entity;

/**
 * Request body of the community and voice calls. The ints are always sent, as 0 when unset.
 */
public class PageBean {

    private String memberId;
    /**
     * postsId and postscommentId are ids kept as strings; nothing here checks their format.
     */
    private String postsId;
    private String postscommentId;
    private String content;
    private String searchText;
    private String voiceId;
    private int currentPage;
    private int showCount;
    /**
     * type is a plain int with no named values here, so an unset type is sent as 0, the same as a
     * real 0.
     */
    private int type;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPostsId(String postsId) {
        this.postsId = postsId;
    }

    public void setPostscommentId(String postscommentId) {
        this.postscommentId = postscommentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
