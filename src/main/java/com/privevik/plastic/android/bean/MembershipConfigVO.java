/*
 * Adds a checked flag, false by default, so a plan list can mark the chosen plan. The accessor is
 * getChecked, not isChecked.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Membership plan with its selection state.
 */
public class MembershipConfigVO extends MembershipConfig implements Serializable {

    private boolean checked;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
