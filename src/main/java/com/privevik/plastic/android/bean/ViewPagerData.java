/*
 * Carries paging and sorting parameters together with one page of Long values and a last-page
 * flag, all set and read through plain accessors with no validation or derivation between fields.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class ViewPagerData implements Serializable {
    /**
     * 升序还是降序
     */
    private Integer sortType;

    /**
     * 关键字
     */
    private String search;

    /**
     * 排序字段
     */
    private String orderClause;

    /**
     * 页码
     */
    private int page;

    /**
     * 每页大小
     */
    private int size;

    /**
     * 记录开始位置
     */
    private Integer index;

    /**
     * 当前页是否为最后一页
     */
    private boolean lastPage;

    /**
     * 列表
     */
    private List<Long> list;

    public Integer getIndex() {
        return index;
    }

    public List<Long> getList() {
        return list;
    }

    public String getOrderClause() {
        return orderClause;
    }

    /**
     * page and size are primitives, so an unset object reports 0 for both and isLastPage reports
     * false, while the Integer and String fields report null instead.
     */
    public int getPage() {
        return page;
    }

    public String getSearch() {
        return search;
    }

    public int getSize() {
        return size;
    }

    public Integer getSortType() {
        return sortType;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Stored as given; nothing here computes the start position from page and size, so a caller
     * that changes one must update the others.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setList(List<Long> list) {
        this.list = list;
    }

    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }
}
