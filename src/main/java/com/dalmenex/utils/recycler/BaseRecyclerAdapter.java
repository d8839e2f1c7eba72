/*
 * Base adapter that binds a list of items into one item layout and leaves the drawing of each item
 * to subclasses through convert. onCreateViewHolder inflates a CommonViewHolder and wires click
 * and long-click listeners once per holder. onBindViewHolder records the position in the holder
 * and then calls convert. The listener field is read when a click happens, so it can be set or
 * replaced after holders exist. Each click looks up its item in data at that moment.
 */
package com.dalmenex.utils.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    /**
     * The caller's list is held by reference, so changes to it appear once the adapter is
     * notified.
     */
    protected List<T> data;
    protected Gson gson = new Gson();
    private OnItemClickListener currentListener;
    /**
     * The last holder created by onCreateViewHolder, not necessarily the one on screen or the one
     * last bound.
     */
    private CommonViewHolder currentHolder;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;


    }

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T t, int position);
        boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
    }

    public abstract void convert(CommonViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return data.size() != 0 ? data.size() : 0;
    }

    public CommonViewHolder getCurrentHolder() {
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int i) {
        // Set before convert so that convert, and the click fallback through getItemPosition, see
        // this bind's position.
        holder.setPosition(i);
        convert(holder, data.get(i), i);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // No convertView is passed, so a new layout is always inflated. The holder's position
        // starts as the item count, and setPosition in onBindViewHolder overwrites it.
        final CommonViewHolder holder = CommonViewHolder.getViewHolder(context, null, parent, layoutId, getItemCount());
        currentHolder = holder;
        setItemListeners(parent, holder, viewType);
        return holder;
    }

    protected void setItemListeners(final ViewGroup parent, final CommonViewHolder holder, int viewType) {

        // Checked once per holder at creation, so holders of a disabled view type never get
        // listeners.
        if (!isItemEnabled(viewType)) return;

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentListener != null) {
                    int position = livePosition(holder);
                    // The position can be -1 while adapter changes are pending, or past the end if
                    // data shrank. Such clicks are dropped.
                    if (position >= 0 && position < data.size()) {
                        currentListener.onItemClick(parent, v, data.get(position), position);
                    }
                }
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (currentListener != null) {
                    int position = livePosition(holder);
                    if (position >= 0 && position < data.size()) {
                        return currentListener.onItemLongClick(parent, v, data.get(position), position);
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /**
     * The holder's current position where this adapter is the one the list binds. Where a wrapping
     * adapter binds it (XRecyclerView's, which counts its header), the position stored at binding.
     */
    private int livePosition(CommonViewHolder holder) {
        return holder.getBindingAdapter() == this ? holder.getBindingAdapterPosition() : holder.getItemPosition();
    }

    /**
     * Hook for subclasses: returning false for a view type leaves its items without click
     * listeners.
     */
    protected boolean isItemEnabled(int viewType) {
        return true;
    }


    public void setOnItemClickListener(OnItemClickListener currentListener) {
        this.currentListener = currentListener;
    }
}
