// Replacement for XRecyclerView, written for this project: a RecyclerView with a pull-to-refresh
// header and a load-more footer around the adapter, reporting to a LoadingListener.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final float DRAG_RATE = 3;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private boolean refreshing;
    private float lastY = -1;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private final LinearLayout header;
    private final ImageView arrow;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private View footView;
    private CustomFooterViewCallBack footCallback;
    private ProgressBar footProgress;
    private TextView footText;
    /**
     * Both hints start empty, so the built-in footer shows only its spinner until setFootViewText
     * is called; the library's footer starts with its own loading and no-more texts.
     */
    private String loadingHint = "";
    private String noMoreHint = "";

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrow = new ImageView(context);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        header.addView(arrow);
        header.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        header.addView(headerText);
        LinearLayout foot = new LinearLayout(context);
        foot.setGravity(Gravity.CENTER);
        foot.setMinimumHeight(dp(40));
        footProgress = new ProgressBar(context);
        foot.addView(footProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        footText = new TextView(context);
        foot.addView(footText);
        footView = foot;
        showFoot(false);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled && footCallback == null) {
            showFoot(false);
        }
    }

    /** The hints show text and an arrow, with no progress animation to style. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Ignored as well, while the library uses it to pick the style of the footer's loading
     * indicator.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    public void setFootViewText(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
    }

    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        footCallback = callBack;
        footProgress = null;
        footText = null;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        headerText.setText("下拉刷新");
        smoothHeaderTo(0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        if (footCallback != null) {
            footCallback.onLoadMoreComplete(footView);
        } else {
            showFoot(false);
        }
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (footCallback != null) {
            footCallback.onSetNoMore(footView, noMore);
        } else if (noMore) {
            footProgress.setVisibility(GONE);
            footText.setText(noMoreHint);
            showFoot(true);
        } else {
            showFoot(false);
        }
    }

    private void showFoot(boolean show) {
        // The params keep the view's holder, so they are changed in place, not replaced.
        ViewGroup.LayoutParams lp = footView.getLayoutParams();
        if (lp == null) {
            footView.setLayoutParams(lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        lp.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        footView.setLayoutParams(lp);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        fullSpanSpecials();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fullSpanSpecials();
    }

    private void fullSpanSpecials() {
        if (getLayoutManager() instanceof GridLayoutManager && wrapAdapter != null) {
            GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter.isSpecial(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || refreshing || lm == null) {
            return;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            last = 0;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        } else {
            return;
        }
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 2 && lm.getItemCount() > lm.getChildCount()) {
            isLoadingData = true;
            if (footCallback != null) {
                footCallback.onLoadingMore(footView);
            } else {
                footProgress.setVisibility(VISIBLE);
                footText.setText(loadingHint);
                showFoot(true);
            }
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean onTop = header.getParent() != null && !refreshing;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                if (onTop && pullRefreshEnabled) {
                    int height = Math.max(0, header.getLayoutParams().height + (int) (dy / DRAG_RATE));
                    setHeaderHeight(height);
                    headerText.setText(height > dp(60) ? "释放立即刷新" : "下拉刷新");
                    if (height > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (onTop && pullRefreshEnabled) {
                    if (header.getLayoutParams().height > dp(60)) {
                        refreshing = true;
                        arrow.setVisibility(GONE);
                        headerProgress.setVisibility(VISIBLE);
                        headerText.setText("正在刷新...");
                        smoothHeaderTo(dp(60));
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        smoothHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    private void smoothHeaderTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, height);
        animator.addUpdateListener(a -> setHeaderHeight((Integer) a.getAnimatedValue()));
        animator.setDuration(300).start();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isSpecial(int position) {
            return position == 0 || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            return position == getItemCount() - 1 ? TYPE_FOOTER : adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_REFRESH_HEADER ? header : footView;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(view) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isSpecial(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
