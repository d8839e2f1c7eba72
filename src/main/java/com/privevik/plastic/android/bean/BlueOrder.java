/*
 * Read-only order reply with an id, an amount and a numeric status, all boxed and so null when
 * absent.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class BlueOrder implements Serializable {

    private Long id;
    private Long amount;
    private Integer status;

    public Long getId() {
        return id;
    }

    public Long getAmount() {
        return amount;
    }

    public Integer getStatus() {
        return status;
    }
}
