/*
 * Wraps one page of rows together with the overall row count.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged query; total counts all rows, not only this page.
 */
public class BasePageList<T> implements Serializable {

    /**
     * Boxed, so it is null when the reply omits it.
     */
    private Integer total;
    private List<T> list;

    public Integer getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
