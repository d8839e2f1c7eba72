/*
 * Query form for certificates. It inherits the record fields as filters and adds page, page size,
 * an allowed-status list and an order clause, all of them write-only.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class BlueCertRequest extends BlueCert implements Serializable {

    private Integer page;
    private Integer size;
    private List<Integer> statusList;
    private String orderClause;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }
}
