/*
 * Plain LinearLayout subclass used as a list footer; it adds no behaviour of its own.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.widget.LinearLayout;

/** Footer view for a load-more list. */
public class LoadingFooter extends LinearLayout {
    public LoadingFooter(Context context) {
        super(context);
    }
}
