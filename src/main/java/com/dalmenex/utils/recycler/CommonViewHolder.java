/*
 * View holder that wraps an inflated item view and offers chainable setters. Each setter finds a
 * child by id, casts it to the expected widget and applies one change. Lookups go through getView,
 * which caches findViewById results in a SparseArray keyed by id, so repeated binds of a recycled
 * holder skip the search. The holder stores itself as the item view's tag, which lets
 * getViewHolder recover it from a convertView. It also keeps its own position, which adapters
 * update through setPosition. The casts are unchecked, so an id that names the wrong widget type
 * throws ClassCastException inside the setter.
 */
package com.dalmenex.utils.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 目的：要统一RecyclerView的ViewHolder
 * 使用说明：
 * 1.{@link #getViewHolder(Context, View, ViewGroup, int, int)}复用方法 通过convertView 最终返回一个ViewHolder;
 * 2.{@link #setTagWithKey} 用于Tag有多个的情况
 */
@SuppressWarnings("unused")
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found for it. An id missing from the layout is stored as null
     * and searched again on the next call.
     */
    private SparseArray<View> views;
    /**
     * The same view the superclass holds as itemView, kept in a field of its own.
     */
    private View itemView;
    private int position;
    private Context context;
    private int layoutId;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        // getViewHolder reads this tag back. Replacing the item view's tag with setTag(Object)
        // elsewhere would make that cast fail.
        this.itemView.setTag(this);
    }

    public static CommonViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId,
                                                 int position) {
        if (convertView == null) {
            // The view is inflated with attachToRoot false: the parent only supplies layout
            // params, and the RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            CommonViewHolder holder = new CommonViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
            return holder;
        } else {
            // Reuse path: the view must have been made by this class or the cast fails. layoutId
            // keeps its value from the holder's creation, and only the position is updated.
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public CommonViewHolder addLinks(int viewId) {
        TextView view = getView(viewId);
        // Linkify scans the text present at this moment, so call this after setText.
        Linkify.addLinks(view, Linkify.ALL);
        return this;

    }

    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha2(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    public CommonViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        // color is a color resource id, not a color value; it is resolved through
        // ContextCompat.getColor.
        view.setBackgroundColor(ContextCompat.getColor(context, color));
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setChecked2(int viewId, boolean checked) {
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public CommonViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int imgRes) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(imgRes);
        return this;
    }

    public CommonViewHolder setMax2(int viewId, int max) {
        ProgressBar view = (ProgressBar) getView(viewId);
        view.setMax(max);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setProgress2(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    public CommonViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar) getView(viewId);
        // ProgressBar clamps progress to the current max. With an old max of 100, setting 150
        // before raising the max to 200 would leave 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setRating2(int viewId, float rating) {
        RatingBar view = (RatingBar) getView(viewId);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = (RatingBar) getView(viewId);
        // Max is set first for the same reason: the rating is kept within the current max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // View.setTag(int, Object) requires key to be an application resource id and throws
        // IllegalArgumentException otherwise.
        view.setTag(key, tag);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * setTextColor and setTextColorRes both take a color resource id and behave the same.
     */
    public CommonViewHolder setTextColor(int viewId, int textColorId) {
        TextView view = (TextView) getView(viewId);
        view.setTextColor(ContextCompat.getColor(context, textColorId));
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = (TextView) getView(viewId);
        view.setTextColor(ContextCompat.getColor(context, textColorRes));
        return this;
    }

    public CommonViewHolder setTypefaceForViews(Typeface typeface, int... viewIds) {
        TextView view;
        for (int id : viewIds) {
            view = getView(id);
            view.setTypeface(typeface);
            // ORs the subpixel flag into the existing paint flags, so flags already set, such as
            // underline, stay on.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public CommonViewHolder setInvisible(int viewId) {
        // INVISIBLE keeps the view's space in the layout, unlike setVisible(id, false), which uses
        // GONE and removes it.
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置当前ViewHolder的位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public View getItemView() {
        return itemView;
    }

    public ImageView getImageView(int viewId) {
        // Shares the cache with getView, so both methods see the same entries.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (ImageView) view;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getText2(int viewId) {
        return ((TextView) getView(viewId)).getText().toString();
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The last value from setPosition or getViewHolder. It does not follow item moves the way
     * RecyclerView's adapter positions do.
     */
    public int getItemPosition() {
        return position;
    }
}
