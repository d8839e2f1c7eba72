// Replacement for SmartRefreshLayout's RefreshLayout, written for this project.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();
}
