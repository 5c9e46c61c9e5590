/*
 * Write-only holder: callers fill the fields through setters, and nothing here reads them back;
 * strings left unset stay null.
 */
package com.cb.target.entity;

/**
 * Request body of the news calls. The paging ints are always sent, as 0 when unset.
 */
public class HomeBean {

    private String newsId;
    private String memberId;
    private String commentId;
    private String content;
    private String dictionaries_ID;
    private String searchText;
    /**
     * The paging values are ints here, unlike the text paging fields of UserBean.
     */
    private int currentPage;
    private int showCount;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDictionaries_ID(String dictionaries_ID) {
        this.dictionaries_ID = dictionaries_ID;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
