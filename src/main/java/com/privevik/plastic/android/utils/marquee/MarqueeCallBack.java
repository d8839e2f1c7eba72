package com.privevik.plastic.android.utils.marquee;

/**
 * Description: 跑马灯数据回调
 */
public interface MarqueeCallBack<T> {
    /**
     * 绑定数据
     * @param position 当期数据的 position
     * @param holder view holder
     * @param item 当前数据
     */
    void onBindViewHolder(int position, MarqueeHolder holder, T item);
}
