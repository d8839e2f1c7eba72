/*
 * Applies layout managers and indicator styles to RecyclerView and XRecyclerView lists. Each setup
 * method replaces the list's layout manager. For XRecyclerView it also sets the refresh and
 * load-more progress styles and the pull-down arrow. One lazily created instance is shared through
 * getInstance, and it holds only two footer text constants, so the methods keep no per-list state
 * and work on any number of lists.
 */
package com.dalmenex.utils.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalmenex.utils.LoadingFooter;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 使用说明
 * * 目的简化RecyclerView使用
 * * 封装 LoadingFooter & XRecyclerView
 */
@SuppressWarnings("unused")
public class RecyclerHelper {
    /**
     * Created on the first getInstance call and reused after that.
     */
    static RecyclerHelper instance;
    /**
     * Footer texts shown while loading and when no more data is available; setFootText applies
     * them to a list.
     */
    private final String loadingText = "努力加载中...";
    private final String noMoreText = "已无更多数据...";

    public static RecyclerHelper getInstance() {
        if (instance == null) {
            instance = new RecyclerHelper();
        }
        return instance;
    }

    /**
     * 设置自定义的加载更多 Footer
     *
     * @param footer 作为 Footer 的 LoadingFooter
     */
    public void setLoadMoreFooter(XRecyclerView mRecyclerView, LoadingFooter footer) {
        // All three callbacks take no action, so this method only installs the footer view.
        mRecyclerView.setFootView(footer, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFootView) {

            }

            @Override
            public void onLoadMoreComplete(View yourFootView) {

            }

            @Override
            public void onSetNoMore(View yourFootView, boolean noMore) {

            }
        });
    }

    public void setFootText(XRecyclerView mRecyclerView) {
        mRecyclerView.setFootViewText(loadingText, noMoreText);
    }

    /**
     * 目前已修改的样式
     * 1.Grid
     * 2.关闭嵌套滑动
     */
    public void setupGridRecycler(Context context, XRecyclerView mRecyclerView) {
        // Two columns. Unlike setupLinearRecycler, this method does not call setFootText.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The list stops dispatching nested scroll events to a scrolling parent, such as a
        // NestedScrollView it sits in.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setRefreshProgressStyle(11);//刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setArrowImageView(android.R.drawable.arrow_down_float);
    }

    /**
     * 系统RecyclerView & 垂直
     */
    public void setupVerticalGrid(Context context, RecyclerView mRecyclerView) {
        // GridLayoutManager extends LinearLayoutManager, hence the declared type. It has four
        // columns, and setting VERTICAL repeats the default.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 目前已修改的样式
     * 1.垂直
     * 2.刷新、加载更多样式及 Footer 文字
     */
    public RecyclerHelper setupLinearRecycler(Context context, XRecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setRefreshProgressStyle((11));//刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setArrowImageView(android.R.drawable.arrow_down_float);//下拉箭头样式
        // Footer texts are applied here, unlike in the grid and staggered setups.
        setFootText(mRecyclerView);
        // Returns the shared instance, which is this object when the call was reached through
        // getInstance.
        return instance;
    }

    /**
     * 系统RecyclerView & 垂直
     */
    public void setupVerticalLinear(Context context, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 系统RecyclerView & 水平
     */
    public void setupHorizontalLinear(Context context, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 瀑布流样式
     * 1.横向列数
     * 2.纵向
     */
    public void setupStaggeredGrid(Context context, XRecyclerView mRecyclerView) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items on its own to close gaps
        // between columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        // A new listener is added on each call, so setting up the same list twice registers two.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On every scroll state change, invalidateSpanAssignments drops the cached column
                // assignments, so the next layout places items into columns again.
                super.onScrollStateChanged(recyclerView, newState);
                //滚动状态变化时调整瀑布流布局
                layoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerView.setRefreshProgressStyle((11));
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setArrowImageView(android.R.drawable.arrow_down_float);
    }
}
