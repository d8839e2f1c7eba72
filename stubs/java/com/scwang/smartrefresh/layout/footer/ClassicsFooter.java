// Replacement for SmartRefreshLayout's ClassicsFooter, written for this project: the app only creates it in its
// default creator, which no screen's refresh layout calls, so it draws nothing.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Not a view, and the style is ignored, unlike the library's footer.
 */
public class ClassicsFooter implements RefreshFooter {

    public ClassicsFooter(Context context) {
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
