/*
 * Shows an enquiry's event log as tabs, one EnquiryEventLogFragment for each EnquiryEventTypeEnum
 * constant whose name lacks "发布". initData reads the id from the "index" extra and closes the
 * screen with a message when it is not positive. Otherwise it builds the titles and fragments as
 * parallel lists and binds them to the pager and the tab layout.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryEventLogFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购实况
 */
public class EnquiryBeatActivity extends BaseActivity {
    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private Long enquiryId;
    private List<Fragment> fragments;

    private void initViews() {
        initTitleBar();
        titleText.setText("求购实况");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which takes the error branch.
        enquiryId = getIntent().getLongExtra("index", 0L);
        if (enquiryId > 0) {
            initViews();
        } else {
            UiUtils.makeText("数据编号错误！");
            finish();
            // Returning here skips the setup below, which needs the views that initViews never
            // found.
            return;
        }
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // one tab per event type, skipping the publish events
        for (EnquiryEventTypeEnum value : EnquiryEventTypeEnum.values()) {
            if (!value.name().contains("发布")) {
                // Titles and fragments are added together, so index i of each list describes the
                // same tab. The tab label is the enum constant's name.
                titles.add(value.name());
                fragments.add(new EnquiryEventLogFragment().newInstance(value.getValue(), enquiryId));
            }
        }

        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        viewPager.setScanScroll(false);
        // Called after the adapter is set so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
