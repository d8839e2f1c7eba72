/*
 * Pages horizontally through enquiry detail screens, starting from the id list, position and
 * paging state handed over in the launching Intent. initData builds a three-page window around the
 * chosen id. PageChangeTracker turns each settled swipe into an index into ids, and
 * loadAdjacentPage then adds the missing neighbour fragment on that side. Swipes near the end of
 * the known ids call loadMore. Its results reach showConsumerEnquiries, which appends the ids and
 * extends the pager if the last page is showing.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.contract.ConsumerEnquiryListContract;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.ViewPagerData;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ConsumerEnquiryPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.FragmentPageAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryDetailFragment;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerEnquiryActivity extends BaseActivity implements ConsumerEnquiryListContract.ConsumerEnquiryListView {

    private ConsumerEnquiryPresenter presenter;
    /**
     * Index into ids of the enquiry the user opened; it chooses the initial window and seeds the
     * tracker.
     */
    private int currentIndex = 0;
    private boolean lastPage = false;
    private ViewPager2 viewPager;
    private String orderClause;
    private String search;
    private Integer sortType;
    /**
     * Every known enquiry id in list order, growing as pages arrive; the adapter reads this same
     * list as recentIds.
     */
    private List<Long> ids = new ArrayList<>();
    /**
     * Ids that have a fragment, in the same order as fragments; it becomes adapter.itemIds, so
     * anything added through adapter.itemIds lands here.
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
        // pageIndex is advanced first so the request names the next page; filter, order and search
        // carry over from the list screen.
        pageIndex++;
        EnquiryRequest request = new EnquiryRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setStatus(EnquiryStatusEnum.求购中.getValue());
        request.setOrderClause(orderClause);
        request.setSearch(search);
        request.setEnquirySortType(sortType);
        presenter.loadConsumerEnquiries(request);
    }

    private void initViewPager() {

        viewPager = (ViewPager2) findViewById(R.id.viewPager);
    }

    /**
     * 加载两边的页面
     */
    private void loadAdjacentPage(FragmentPageAdapter adapter, boolean selectedForward, int position) {

        // position is the ids index just settled on. Example forward with 20 ids at position 18:
        // 18 >= 18, so the next result page is requested early, and the id at index 19 gets a
        // fragment appended if it lacks one.
        if (selectedForward) {
            // 如果不是最后一页，最好能提前加载
            if (!lastPage && position >= ids.size() - 2) {
                loadMore();
            }

            // Nothing beyond the last known id; a page loaded while the last one shows is appended
            // when it arrives.
            if (position >= ids.size() - 1) {
                return;
            }
            if (!adapter.itemIds.contains(ids.get(position + 1))) {
                EnquiryDetailFragment fragment = EnquiryDetailFragment.newInstance(ids.get(position + 1));
                adapter.itemIds.add(ids.get(position + 1));
                fragments.add(fragment);
                adapter.notifyItemInserted(fragments.size() - 1);
                // After the append, the page being viewed sits second from the end; it is
                // re-selected without animation.
                viewPager.setCurrentItem(fragments.size() - 2, false);
            }
        } else {
            if (position == 0) {
                return;
            }
            if (!adapter.itemIds.contains(ids.get(position - 1))) {
                EnquiryDetailFragment fragment = EnquiryDetailFragment.newInstance(ids.get(position - 1));
                adapter.itemIds.add(0, ids.get(position - 1));
                fragments.add(0, fragment);
                adapter.notifyItemInserted(0);
                // Prepending shifted the viewed page from slot 0 to slot 1, so the pager is
                // pointed back at it without animation.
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
        presenter = new ConsumerEnquiryPresenter(this, this);

        if (ids == null) {
            UiUtils.makeText("数据错误！");
            finish();
            return;
        }
        // The window needs three ids, so shorter lists open the single detail screen and close
        // this activity.
        if (ids.size() < 3) {
            openDetail(ids.get(currentIndex));
            finish();
            return;
        }
        int index1, index2, index3;
        // offset is the window slot showing currentIndex. With 10 ids: currentIndex 9 gives
        // indices 7, 8, 9 and offset 2; currentIndex 4 gives 3, 4, 5 and offset 1; currentIndex 0
        // gives 0, 1, 2 and offset 0.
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
        EnquiryDetailFragment fragment1 = EnquiryDetailFragment.newInstance(ids.get(index1));
        EnquiryDetailFragment fragment2 = EnquiryDetailFragment.newInstance(ids.get(index2));
        EnquiryDetailFragment fragment3 = EnquiryDetailFragment.newInstance(ids.get(index3));
        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        loadedIds.add(ids.get(index1));
        loadedIds.add(ids.get(index2));
        loadedIds.add(ids.get(index3));
        FragmentPageAdapter adapter = new FragmentPageAdapter(this.getSupportFragmentManager(), this.getLifecycle(), fragments);
        // The adapter receives these list objects themselves, so later changes to loadedIds and
        // ids reach it.
        adapter.itemIds = loadedIds;
        adapter.recentIds = this.ids;
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(offset);

        // The tracker counts in ids indices, not pager slots, so it starts from currentIndex
        // rather than offset.
        PageChangeTracker pageChangeTracker = new PageChangeTracker(currentIndex);
        pageChangeTracker.setListener((selectedForward, position) -> {
            loadAdjacentPage(adapter, selectedForward, position);
        });
        viewPager.registerOnPageChangeCallback(pageChangeTracker);
    }

    private void openDetail(Long id) {
        if (checkLogin()) {
            openActivity(EnquiryActivity.class, id);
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
    public void showConsumerEnquiries(List<ConsumerEnquiryResponse> enquiries) {
        for (Enquiry enquiry : enquiries) {
            ids.add(enquiry.getId());
        }
        // A short page, e.g. 7 results with pageSize 10, is treated as the last one.
        if (enquiries.size() < pageSize) {
            lastPage = true;
        }
        // If the last pager page is showing, the forward step reruns from that page's ids index so
        // the first new id gets a fragment at once. loadedIds ends with that page's id because
        // forward additions always append.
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
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * Clearing ids after the base teardown also empties the adapter's recentIds, since both name
     * one list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
         * Pixel offset from the previous scroll callback; its change during a drag gives the
         * direction.
         */
        private int lastOffset = -1;
        private boolean dragging = false;
        private int scrollState;
        private boolean selectedForward = false;
        /**
         * True while the listener runs, so a selection fired from inside it does not move position
         * twice.
         */
        private boolean notifying = false;

        public PageChangeTracker(int position) {
            this.position = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            dragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            scrollState = state;
        }

        /**
         * While dragging, compares this offset with the last one. 120 then 200 px gives increasing
         * = -80, so forward; 200 then 120 gives +80, so backward. Equal offsets keep the
         * direction.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (dragging) {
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
            // Only selections arriving while the pager is SETTLING count. The direction from the
            // drag moves position one step before the listener is told, and is then cleared for
            // the next swipe.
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
