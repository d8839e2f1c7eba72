package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Holds the user's deposit balance as a read-only value. For example, 12345 cents is 123.45 in the
 * main unit.
 */
public class UserAccount implements Serializable {

    /** Deposit balance in cents */
    private Long deposit;

    public Long getDeposit() {
        return deposit;
    }
}
