/*
 * Lists the user's posts in two tabs, "回我贴" and "我回帖", each backed by a ReviewListFragment.
 * initData reads the "index" extra, defaulting to 1. When it is 0, the first tab's fragment gets
 * the "unread" filter; otherwise it gets an empty string. Titles and fragments are paired by
 * position in TabFragmentPagerAdapter.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.ReviewListFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

// 我的帖子
public class MyReviewActivity extends BaseActivity {

    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private List<Fragment> fragments;

    /**
     * Null until initData reads the intent; afterwards it is used only for the comparison with 0.
     */
    private Integer tabIndex = null;

    private void initViews() {
        initTitleBar();
        titleText.setText("我的帖子");

        tabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    @Override
    protected void initData() {
        initViews();

        // Example: index 0 builds the first tab with "unread". A missing extra gives 1, and any
        // other value builds it with "".
        tabIndex = getIntent().getIntExtra("index", 1);

        setStatusBarPadding();

        titleBar.setBackgroundResource(R.color.colorPrimary);

        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("回我贴");
        titles.add("我回帖");
        // The first argument, 1 here and 0 below, selects the kind of list inside
        // ReviewListFragment. The second is the optional filter.
        fragments.add(new ReviewListFragment().newInstance(1, tabIndex == 0 ? "unread" : ""));
        // The second tab never receives the unread filter, whatever the index.
        fragments.add(new ReviewListFragment().newInstance(0, ""));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        tabLayout.setupWithViewPager(viewPager);
    }
}
