/*
 * Feeds a RecyclerView a seemingly endless, repeating list of strings for a marquee. Each row is
 * inflated from the given layout, and its binding is handed to the callback along with the string
 * for that position. An empty or null list shows no rows.
 */
package com.privevik.plastic.android.utils.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Description: 跑马灯Adapter
 */
public class MarqueeAdapter extends RecyclerView.Adapter<MarqueeHolder> {
    private MarqueeCallBack recyclerCallBack;
    private List<String> list;
    private int layoutId;

    public MarqueeAdapter(List<String> list, int layoutId, MarqueeCallBack recyclerCallBack) {
        this.list = list;
        this.layoutId = layoutId;
        this.recyclerCallBack = recyclerCallBack;
    }

    @Override
    public int getItemCount() {
        // A non-empty list reports Integer.MAX_VALUE rows, so scrolling in practice never reaches
        // an end and the same strings keep coming back.
        if (list == null || list.isEmpty())
            return 0;
        else
            return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull MarqueeHolder holder, int position) {
        // Positions wrap around the list, so with 3 strings position 7 binds index 7 % 3 = 1. The
        // callback still receives the raw position.
        recyclerCallBack.onBindViewHolder(position, holder, list.get(position % list.size()));
    }

    @NonNull
    @Override
    public MarqueeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MarqueeHolder(view);
    }
}
