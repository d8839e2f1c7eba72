/*
 * Returns a stock event log entry with a UserResponse attached to it.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class StockEventLogResponse extends StockEventLog implements Serializable {

    private UserResponse user;

    public UserResponse getUser() {
        return user;
    }
}
