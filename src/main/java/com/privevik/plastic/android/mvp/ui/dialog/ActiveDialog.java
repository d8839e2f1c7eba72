/*
 * Shows event logs for one item in a window sized like a dialog, using the "id", "lordType" and
 * "whichBtn" intent extras. Depending on lordType, onCreate builds three tab titles and three
 * EventLogFragment pages, binds them through TabFragmentPagerAdapter to the pager and tab layout,
 * then opens the tab whose title contains the name of the EnquiryEventTypeEnum constant for
 * whichBtn.
 */
package com.privevik.plastic.android.mvp.ui.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.StockEventTypeEnum;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.EventLogFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ActiveDialog extends com.privevik.plastic.android.base.BaseActivity2 {


    /**
     * Index from the "whichBtn" extra, used only to pick the tab opened first.
     */
    private Integer whichBtn;
    private Long lordId;
    private Integer lordType;
    private List<Fragment> fragments;

    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private void initViews(){
        tabLayout= findViewById(R.id.xTabLayout);
        viewPager= findViewById(R.id.viewPager);
        // Runs after setContentView, once the window exists.
        setupWindowSize();
    }
    /**
     * 设置窗口大小
     */
    private void setupWindowSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        // 360 dp converted to pixels and rounded; at density 2.0 this is 720 px. The width is 80%
        // of the screen, so 1080 px gives 864.
        layout.height = (int)(360 * dm.density + 0.5f);
        layout.width = (int) (dm.widthPixels * 0.8);
        this.getWindow().setAttributes(layout);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_active);
        initViews();
        // Each missing extra defaults to 0.
        this.whichBtn= getIntent().getIntExtra("whichBtn", 0);
        this.lordId = getIntent().getLongExtra("id", 0L);
        this.lordType= getIntent().getIntExtra("lordType", 0);
        // finish() only requests closing; the rest of onCreate still runs.
        if(this.lordId==0){
            this.finish();
        }
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // The first title depends on lordType; for any other lordType only the two fixed titles
        // are added and no fragments are created.
        if(this.lordType.equals(LordTypeEnum.求购.getValue())){
            titles.add("最新报价");
        }else if(this.lordType.equals(LordTypeEnum.货源.getValue())){
            titles.add("最新砍价");
        }
        titles.add("最新查看");
        titles.add("最新联系");
        if(this.lordType.equals(LordTypeEnum.求购.getValue())){
            // Fragments are added in the same order as the titles, so each tab matches its page.
            fragments.add(new EventLogFragment().newInstance(EnquiryEventTypeEnum.报价.getValue(), lordId,this.lordType));
            fragments.add(new EventLogFragment().newInstance(EnquiryEventTypeEnum.查看.getValue(), lordId,this.lordType));
            fragments.add(new EventLogFragment().newInstance(EnquiryEventTypeEnum.联系.getValue(), lordId,this.lordType));
        }else if(this.lordType.equals(LordTypeEnum.货源.getValue())){
            fragments.add(new EventLogFragment().newInstance(StockEventTypeEnum.砍价.getValue(), this.lordId,this.lordType));
            fragments.add(new EventLogFragment().newInstance(StockEventTypeEnum.查看.getValue(), this.lordId,this.lordType));
            fragments.add(new EventLogFragment().newInstance(StockEventTypeEnum.联系.getValue(), this.lordId,this.lordType));
        }
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        EnquiryEventTypeEnum.fromIndex(whichBtn).name();
        int targetIndex = 0;//移动的位置
        // Tabs are matched by substring against EnquiryEventTypeEnum names, even for stock items;
        // if the constant is named 查看, "最新查看" at index 1 matches. With no match, the first tab
        // stays selected.
        for (int index = 0; index < titles.size(); index++) {
            String tempText = titles.get(index);//title组中的字符串
            if (tempText.contains(EnquiryEventTypeEnum.fromIndex(whichBtn).name())) {
                targetIndex = index;
                break;
            }
        }
        viewPager.setCurrentItem(targetIndex);
    }

}
