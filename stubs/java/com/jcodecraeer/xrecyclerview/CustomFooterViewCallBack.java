// Replacement for XRecyclerView's CustomFooterViewCallBack, written for this project.
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {
    void onLoadingMore(View yourFootView);

    void onLoadMoreComplete(View yourFootView);

    void onSetNoMore(View yourFootView, boolean noMore);
}
