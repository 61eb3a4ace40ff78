/*
 * Holds three paging counts as ints, each 0 until set. The setters accept any int, so a
 * currentPage beyond totalPageSize or a negative count is stored as given.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class PageEntity implements Serializable {
    private int currentPage;
    private int totalPageSize;
    private int totalResultSize;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPageSize() {
        return totalPageSize;
    }

    public int getTotalResultSize() {
        return totalResultSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPageSize(int totalPageSize) {
        this.totalPageSize = totalPageSize;
    }

    public void setTotalResultSize(int totalResultSize) {
        this.totalResultSize = totalResultSize;
    }
}
