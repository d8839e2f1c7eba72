/*
 * A ViewPager whose swiping can be switched off. While isCanScroll is false, both touch handlers
 * return false without calling the ViewPager versions, so the pager neither intercepts nor handles
 * touches. Page changes made in code are not affected.
 */
package com.privevik.plastic.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * 是否可以翻页
     */
    private boolean isCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is off the super call is skipped entirely and
        // its drag tracking never starts.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isCanScroll && super.onTouchEvent(event);
    }

    /**
     * 设置可否翻页
     *
     * @param canScroll 是否可翻页
     */
    public void setScanScroll(boolean canScroll) {
        // The new value applies from the next touch event that reaches either handler.
        isCanScroll = canScroll;
    }
}
