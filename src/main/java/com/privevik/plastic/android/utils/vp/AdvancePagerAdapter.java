/*
 * Backs a ViewPager with views built in advance, one per Advance, and tracks the selected page so
 * that only its video is paused or resumed. setData replaces every view and selects the given
 * index. After that, the page-change listener added in the constructor calls select on each swipe.
 * select pauses the previously current video before switching.
 */
package com.privevik.plastic.android.utils.vp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class AdvancePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    /**
     * -1 means no page is selected yet; setPause and setResume then do nothing.
     */
    private int current = -1;

    public AdvancePagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setData(List<Advance> datas, int index) {
        views.clear();
        // Reset so that the select call below is never skipped just because the new index equals
        // the old one.
        current = -1;
        for (Advance advance : datas) {
            if ("1".equals(advance.getType())) {
                AdvanceVideoView videoView = new AdvanceVideoView(context);
                videoView.setImage(advance.getPath());
                views.add(videoView);
            } else {
                AdvanceImageView imageView = new AdvanceImageView(context);
                imageView.setImage(advance.getPath());
                views.add(imageView);
            }
        }
        notifyDataSetChanged();
        // This runs after notifyDataSetChanged so the pager already knows the new page count.
        // select is then called directly because no page-change callback may come, for example
        // when the index equals the page already showing.
        viewPager.setCurrentItem(index, false);
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // Repeats and positions outside the list are ignored, for example position 3 with three
        // views.
        if (position == current || position < 0 || position >= views.size()) {
            return;
        }
        setPause();
        current = position;
        View view = views.get(position);
        if (view instanceof AdvanceVideoView) {
            ((AdvanceVideoView) view).setVideo(null);
        }
    }

    public void setPause() {
        if (current >= 0 && views.get(current) instanceof AdvanceVideoView) {
            ((AdvanceVideoView) views.get(current)).setPause();
        }
    }

    public void setResume() {
        if (current >= 0 && views.get(current) instanceof AdvanceVideoView) {
            ((AdvanceVideoView) views.get(current)).setRestart();
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on each
        // notifyDataSetChanged, so setData's new views replace the old ones.
        return POSITION_NONE;
    }
}
