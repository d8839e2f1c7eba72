/*
 * Shows a list of image addresses, one per row, loading each non-empty string into ivItemPhoto
 * through Glides.loadA. updateData swaps the whole list and rebinds every row.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.utils.Glides;

import java.util.List;

/**
 * 图片列表，空地址不加载
 */
public class ImageAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Set from the constructor argument and passed to every image load.
     */
    private Context context;

    public ImageAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder holder, String s, int position) {
        // A null or empty string skips the load, leaving whatever image the recycled view already
        // held.
        if (!TextUtils.isEmpty(s)) {
            Glides.getInstance().loadA(context, s, holder.getView(R.id.ivItemPhoto));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<String> datas) {
        // Stores the given list reference as the adapter's data, with no copy, then redraws every
        // row.
        this.data = datas;
        notifyDataSetChanged();
    }

}
