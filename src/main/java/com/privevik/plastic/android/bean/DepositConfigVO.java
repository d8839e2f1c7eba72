/*
 * Adds a checked flag to a deposit option so a list can mark the chosen one. The flag starts
 * false.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Deposit option with its selection state.
 */
public class DepositConfigVO extends DepositConfig implements Serializable {

    private boolean checked;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
