/*
 * Adds a checked flag, false when created, so tag lists can mark which tags the user picked.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Tag with its selection state.
 */
public class TagVO extends Tag implements Serializable {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
