/*
 * Getters only: nothing here sets the fields, so each keeps its default (0 or null) unless the
 * reply supplies it.
 */
package com.cb.target.entity;

import java.util.List;

/**
 * The data of a paged list reply. Pages count from 1.
 */
public class BaseListModel<T> {

    private int currentPage;
    private int totalPage;
    private List<T> items;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getItems() {
        return items;
    }
}
