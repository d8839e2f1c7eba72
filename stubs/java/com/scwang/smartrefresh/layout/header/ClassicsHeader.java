// Replacement for SmartRefreshLayout's ClassicsHeader, written for this project: the app only creates it in its
// default creator, which no screen's refresh layout calls, so it draws nothing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Not a view, and the style is ignored, unlike the library's header.
 */
public class ClassicsHeader implements RefreshHeader {

    public ClassicsHeader(Context context) {
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
