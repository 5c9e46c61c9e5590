/*
 * Read-only holder of four strings (newsId, title, memberName, headportrait) with getters only;
 * any string the source leaves out stays null.
 */
package com.cb.target.entity;

public class FavorBean {

    private String newsId;
    private String title;
    private String memberName;
    private String headportrait;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getHeadportrait() {
        return headportrait;
    }
}
