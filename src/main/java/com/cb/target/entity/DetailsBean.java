/*
 * Mutable holder of six strings, each set through its setter and null until then. createDate and
 * isRead are kept as text, not parsed into a date or a boolean.
 */
package com.cb.target.entity;

/**
 * One system message row, filled by hand from a sysmsg/getList row.
 */
public class DetailsBean {

    private String createDate;
    /**
     * image and url are plain strings; nothing here checks their form.
     */
    private String image;
    private String title;
    private String url;
    private String sysMsgId;
    private String isRead;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSysMsgId(String sysMsgId) {
        this.sysMsgId = sysMsgId;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
