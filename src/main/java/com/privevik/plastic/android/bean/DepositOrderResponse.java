/*
 * Returns a deposit order together with its BankAccount. The account can also be replaced on the
 * client through the setter.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class DepositOrderResponse extends DepositOrder implements Serializable {

    private BankAccount bankAccount;

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
    }
}
