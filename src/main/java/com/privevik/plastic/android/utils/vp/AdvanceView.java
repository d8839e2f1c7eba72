package com.privevik.plastic.android.utils.vp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a ViewPager driven by AdvancePagerAdapter; the data, start page and pause state are all
 * handled by the adapter.
 */
public class AdvanceView extends RelativeLayout {
    private ViewPager viewPager;
    private List<View> views = new ArrayList<>();
    private AdvancePagerAdapter adapter;



    public AdvanceView(Context context) {
        super(context);
        initView();
    }

    public AdvanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        viewPager = new ViewPager(getContext());
        // The adapter is given the pager itself, not only the context.
        adapter = new AdvancePagerAdapter(getContext(), viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Passes the items and the start index straight through to the adapter.
     */
    public void setData(List<Advance> datas, int index){
        adapter.setData(datas, index);
    }

    public void setPause(){
        adapter.setPause();
    }

    public void setResume(){
        adapter.setResume();
    }


}
