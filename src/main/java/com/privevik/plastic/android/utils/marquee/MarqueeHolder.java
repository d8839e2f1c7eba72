/*
 * Wraps one inflated marquee row and lets binding code look up a TextView by id and set its text,
 * returning the holder so calls can chain.
 */
package com.privevik.plastic.android.utils.marquee;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 跑马灯条目的 ViewHolder
 */

public class MarqueeHolder extends RecyclerView.ViewHolder {
    public MarqueeHolder(View itemView) {
        super(itemView);
    }


    /**
     * Looks the view up in the row on every call and caches nothing.
     */
    public TextView getMarquee(int id) {
        return itemView.findViewById(id);
    }


    /**
     * 给TextView设置资源
     */
    public MarqueeHolder setText(int viewId, String value) {
        TextView view = getMarquee(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 给TextView设置资源
     */
    public MarqueeHolder setText(int viewId, SpannableStringBuilder value) {
        TextView view = getMarquee(viewId);
        view.setText(value);
        return this;
    }


}
