/*
 * Holds just the memo text, read through getContent.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * A note shown on the invoice form.
 */
public class InvoiceMemo implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
