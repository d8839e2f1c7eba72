/*
 * Shows the event logs of one stock entry as tabs, with one StockEventLogFragment per
 * StockEventTypeEnum constant whose name does not contain "发布". Each fragment gets the event
 * type's value and the entry id, and the pager's setScanScroll is turned off.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.enume.StockEventTypeEnum;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.StockEventLogFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class StockBeatActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private XTabLayout tabLayout;

    private List<Fragment> fragments;
    private Long stockIndex;

    @Override
    protected void initData() {
        // A missing extra yields 0; any non-positive id shows a toast, finishes the activity and
        // returns before any view is built.
        stockIndex = getIntent().getLongExtra("index", 0L);
        if (stockIndex > 0) {
            initViews();
        } else {
            UiUtils.makeText( "数据编号错误！");
            finish();
            return;
        }
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Titles and fragments are filled together, so position i in both lists belongs to the
        // same event type, and tab order follows the enum's declaration order.
        for (StockEventTypeEnum type : StockEventTypeEnum.values()) {
            if (!type.name().contains("发布")) {
                titles.add(type.name());
                // newInstance is called on a fresh fragment, and only the instance it returns goes
                // into the list.
                fragments.add(new StockEventLogFragment().newInstance(type.getValue(),stockIndex));
            }
        }

        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(false);
        // The tabs take their titles from the adapter's title list, one per kept event type.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("货源实况");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);

    }


}
