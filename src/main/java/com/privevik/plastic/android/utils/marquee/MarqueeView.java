/*
 * A horizontal RecyclerView that drifts left by posting a Runnable to its own message queue. start
 * queues the Runnable, each run scrolls and queues itself again, and stop or detaching from the
 * window drops it. setMarqueeAdapter builds the adapter over whatever list the field holds at that
 * moment, so setStringList must come first. The click listener is read on each click, so it can be
 * set at any time.
 */
package com.privevik.plastic.android.utils.marquee;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevik.plastic.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice bar: a horizontal list of the strings that scrolls on its own between start and stop.
 */
public class MarqueeView extends RecyclerView {
    private List<String> list = new ArrayList<>();
    private MarqueeClickListener listener;
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // 2 px every 16 ms comes to 125 px per second; the post below keeps the loop going
            // until removeCallbacks drops it.
            scrollBy(2, 0);
            postDelayed(this, 16);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setStringList(List<String> list) {
        this.list = list;
    }

    public void setOnMarqueeClickListener(MarqueeClickListener listener) {
        this.listener = listener;
    }

    public void setMarqueeAdapter() {
        MarqueeCallBack<String> callBack = (position, holder, item) -> {
            holder.setText(R.id.tvMarquee, item);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.marqueeClickListener(item);
            });
        };
        setAdapter(new MarqueeAdapter(list, R.layout.item_marquee, callBack));
    }

    public void start() {
        // Removing first keeps a single loop when start is called twice, instead of two loops
        // scrolling at double speed.
        removeCallbacks(scroller);
        post(scroller);
    }

    public void stop() {
        removeCallbacks(scroller);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
