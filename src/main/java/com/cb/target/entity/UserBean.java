/*
 * Works in both directions: the reply fills memberId, read by getMemberId, and callers set the
 * request fields. Paging is passed as text, e.g. setCurrentPage("1").
 */
package com.cb.target.entity;

/**
 * The data of the login reply, and the request body of the news, post and favourite calls.
 * Paging is kept as text here, and is left out of the request while unset.
 */
public class UserBean {

    private String memberId;
    private String newsId;
    /**
     * Here a null string means unset, unlike the int paging of HomeBean and PageBean, which can't
     * be null.
     */
    private String currentPage;
    private String showCount;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }
}
