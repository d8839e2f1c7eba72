/*
 * Lets the user swipe between stock detail screens, starting from the ids, position and paging
 * state passed in the launching Intent. initData shows three StockDetailFragment pages around the
 * chosen id. PageChangeTracker maps each settled swipe to an index into ids, and loadAdjacentPage
 * adds the neighbour fragment on that side if it is missing. Near the end of the known ids,
 * loadMore requests the next result page; showConsumerStocks appends its ids, and onError rolls
 * the page number back.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.contract.ConsumerStockContract;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.ViewPagerData;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ConsumerStockPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.FragmentPageAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.StockDetailFragment;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerStockActivity extends BaseActivity implements ConsumerStockContract.ConsumerStockView {

    private ConsumerStockPresenter presenter;
    /**
     * Position in ids of the stock that was tapped; it picks the initial window and is the
     * tracker's starting index.
     */
    private int currentIndex = 0;
    private boolean lastPage = false;
    private ViewPager2 viewPager;
    private String orderClause;
    private String search;
    private Integer sortType;
    /**
     * All stock ids known so far, in list order; new pages append here, and the adapter sees the
     * same list as recentIds.
     */
    private List<Long> ids = new ArrayList<>();
    /**
     * Ids with a fragment, ordered like fragments; assigned as adapter.itemIds, so the two names
     * share one list.
     */
    private List<Long> loadedIds = new ArrayList<>();
    private List<Fragment> fragments;

    @Override
    public void showLoading() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    /**
     * 下一页
     */
    private void loadMore() {
        // Incremented before the request is built, so it carries the page being fetched; onError
        // steps it back.
        pageIndex++;
        StockRequest request = new StockRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setStatus(StockStatusEnum.销售中.getValue());
        request.setOrderClause(orderClause);
        request.setSearch(search);
        request.setStockSortType(sortType);
        presenter.loadConsumerStocks(request);
    }

    private void initViewPager() {

        viewPager = (ViewPager2) findViewById(R.id.viewPager);
    }

    /**
     * 加载两边的页面
     */
    private void loadAdjacentPage(FragmentPageAdapter adapter, boolean selectedForward, int position) {

        // Forward example with 12 ids, settling on position 10: 10 >= 10, so the next page is
        // fetched early, and the id at index 11 gets a fragment appended if absent. Backward from
        // position 0 there is nothing to add.
        if (selectedForward) {
            // 如果不是最后一页，最好能提前加载
            if (!lastPage && position >= ids.size() - 2) {
                loadMore();
            }

            // At the last known id there is no next fragment yet; showConsumerStocks adds it once
            // more ids arrive.
            if (position >= ids.size() - 1) {
                return;
            }
            if (!adapter.itemIds.contains(ids.get(position + 1))) {
                StockDetailFragment fragment = StockDetailFragment.newInstance(ids.get(position + 1), "");
                adapter.itemIds.add(ids.get(position + 1));
                fragments.add(fragment);
                adapter.notifyItemInserted(fragments.size() - 1);
                // After the append, the viewed page is second from the end and is re-selected
                // without animation.
                viewPager.setCurrentItem(fragments.size() - 2, false);
            }
        } else {
            if (position == 0) {
                return;
            }
            if (!adapter.itemIds.contains(ids.get(position - 1))) {
                StockDetailFragment fragment = StockDetailFragment.newInstance(ids.get(position - 1), "");
                adapter.itemIds.add(0, ids.get(position - 1));
                fragments.add(0, fragment);
                adapter.notifyItemInserted(0);
                // Inserting at slot 0 moved the viewed page to slot 1, so the pager is set there
                // without animation.
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initData() {
        initViewPager();
        ViewPagerData viewPagerData = (ViewPagerData) getIntent().getSerializableExtra("data");
        ids.addAll(viewPagerData.getList());
        currentIndex = viewPagerData.getIndex();
        lastPage = viewPagerData.isLastPage();
        pageSize = viewPagerData.getSize();
        pageIndex = viewPagerData.getPage();
        orderClause = viewPagerData.getOrderClause();
        search = viewPagerData.getSearch();
        sortType = viewPagerData.getSortType();
        presenter = new ConsumerStockPresenter(this, this);

        if (ids == null) {
            UiUtils.makeText("数据错误！");
            finish();
            return;
        }
        // The window needs three ids; with fewer, the single StockActivity screen opens instead
        // and this activity finishes.
        if (ids.size() < 3) {
            openDetail(ids.get(currentIndex));
            finish();
            return;
        }
        int index1, index2, index3;
        // offset is the slot holding currentIndex. With 8 ids: currentIndex 7 gives 5, 6, 7 and
        // offset 2; currentIndex 3 gives 2, 3, 4 and offset 1; currentIndex 0 gives 0, 1, 2 and
        // offset 0.
        int offset = 1;
        // 如果是最后一个
        if (currentIndex == ids.size() - 1) {
            index3 = currentIndex;
            index1 = index3 - 2;
            index2 = index3 - 1;
            offset = 2;
        } else if (currentIndex > 0) {
            // 正常
            index2 = currentIndex;
            index1 = index2 - 1;
            index3 = index2 + 1;
        } else {
            // 第一个
            index1 = 0;
            index2 = 1;
            index3 = 2;
            offset = 0;
        }
        StockDetailFragment fragment1 = StockDetailFragment.newInstance(ids.get(index1), "");
        StockDetailFragment fragment2 = StockDetailFragment.newInstance(ids.get(index2), "");
        StockDetailFragment fragment3 = StockDetailFragment.newInstance(ids.get(index3), "");
        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        loadedIds.add(ids.get(index1));
        loadedIds.add(ids.get(index2));
        loadedIds.add(ids.get(index3));
        FragmentPageAdapter adapter = new FragmentPageAdapter(this.getSupportFragmentManager(), this.getLifecycle(), fragments);
        adapter.itemIds = loadedIds;
        adapter.recentIds = ids;
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(offset);

        // Started at currentIndex because the tracker counts ids indices, while the pager counts
        // slots.
        PageChangeTracker pageChangeTracker = new PageChangeTracker(currentIndex);
        pageChangeTracker.setListener((selectedForward, position) -> {
            loadAdjacentPage(adapter, selectedForward, position);
        });
        viewPager.registerOnPageChangeCallback(pageChangeTracker);
    }

    private void openDetail(Long id) {
        if (checkLogin()) {
            openActivity(StockActivity.class, id);
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void showConsumerStocks(List<ConsumerStockResponse> stocks) {
        for (Stock stock : stocks) {
            ids.add(stock.getId());
        }
        // Fewer results than pageSize, e.g. 4 of 10, marks the list as finished.
        if (stocks.size() < pageSize) {
            lastPage = true;
        }
        // When the user sits on the last pager page, the forward step runs again from that page's
        // ids index, found through the last entry of loadedIds, so a newly arrived id is appended
        // straight away.
        if (fragments != null && viewPager.getCurrentItem() == fragments.size() - 1) {
            loadAdjacentPage((FragmentPageAdapter) viewPager.getAdapter(), true, ids.indexOf(loadedIds.get(loadedIds.size() - 1)));
        }
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            hideLoading();
        });
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onError(String message) {
        // Undoing the increment from loadMore lets the next attempt request the same page.
        pageIndex--;
        showMessage(message);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ids is also the adapter's recentIds, so clearing it empties both.
        if (ids != null) {
            ids.clear();
            ids = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        System.gc();
    }

    /**
     * 页面变化监听
     */
    private static class PageChangeTracker extends ViewPager2.OnPageChangeCallback {

        private int position;
        /**
         * Previous pixel offset; the difference while dragging gives the swipe direction.
         */
        private int lastOffset = -1;
        private boolean dragging = false;
        private int scrollState;
        private boolean selectedForward = false;
        /**
         * Guards the listener call so a selection triggered from inside it cannot step position
         * again.
         */
        private boolean notifying = false;

        public PageChangeTracker(int position) {
            this.position = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // onPageSelected acts only while the state recorded here is SETTLING.
            dragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (dragging) {
                // Rising offsets, e.g. 50 then 90 px (increasing = -40), mean forward; falling
                // offsets mean backward; no change keeps the previous direction.
                int increasing = lastOffset - positionOffsetPixels;
                if (increasing > 0) {
                    selectedForward = false;
                } else if (increasing < 0) {
                    selectedForward = true;
                }
            }
            lastOffset = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // One settled selection moves position by one in the dragged direction. The listener
            // gets the new ids index, and the direction resets to false.
            if (scrollState == ViewPager2.SCROLL_STATE_SETTLING) {
                if (!notifying) {
                    if (selectedForward) {
                        this.position++;
                    }
                    if (!selectedForward) {
                        this.position--;
                    }
                    notifying = true;
                    listener.onPageSettled(selectedForward, this.position);
                    notifying = false;
                    selectedForward = false;
                }
            }
        }

        public interface PageSettledListener {
            /**
             * 落定的listener
             *
             * @param selectForward 是否滚动到后一个
             * @param position      滚动到当前位置
             */
            void onPageSettled(boolean selectForward, int position);
        }

        private PageSettledListener listener;

        public void setListener(PageSettledListener listener) {
            this.listener = listener;
        }
    }
}
