/*
 * Getters only. The two lists hold raw, untyped HashMaps, so the caller reads each row's values by
 * key and casts them.
 */
package com.cb.target.entity;

import java.util.HashMap;
import java.util.List;

/**
 * The data of posts/getInfo. imgAll rows hold path; commentAll rows are post comment rows.
 */
public class PostDetailBean {

    private String url;
    private String title;
    private String content;
    private String memberName;
    private String date;
    private String headportrait;
    private List<HashMap> imgAll;
    /**
     * Either list stays null unless the reply supplies it, so check for null before iterating.
     */
    private List<HashMap> commentAll;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getDate() {
        return date;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public List<HashMap> getImgAll() {
        return imgAll;
    }

    public List<HashMap> getCommentAll() {
        return commentAll;
    }
}
