/*
 * Lists Tag objects as compact rows, showing for each one of three overlaid layouts chosen by the
 * tag's level, with the tag name in that layout's text. A click on the shown layout reports the
 * row position to the ItemActionListener with a null action code. setTags and setCallback must
 * both be called first, since getItemCount reads tags.size() and the click handler calls the
 * callback directly.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.enume.TagLevelEnum;

import androidx.annotation.NonNull;

import java.util.List;


public class SimpleTagAdapter extends RecyclerView.Adapter<SimpleTagAdapter.SimpleTagViewHolder> {
    private Context context;
    private List<Tag> tags;
    private ItemActionListener callback;

    public void setCallback(ItemActionListener callback) {
        this.callback = callback;
    }

    /**
     * Stores the list reference as given and does not notify the RecyclerView; the caller must
     * request a refresh after changing it.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public SimpleTagAdapter(Context context) {
        this.context = context;
    }

    private void onTagClick(int position, View v) {
        // Reports only the position; the action argument is always null for tag clicks.
        callback.onItemAction(position, null);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleTagViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Tag tag = tags.get(position);
        if (tag != null) {
            // Fallback click target: if the level matches none of the three values, the listener
            // lands on this detached layout, so no visible view receives it.
            View view = new RelativeLayout(this.context);
            // 普通标签：选中状态
            if (tag.getLevel().equals(TagLevelEnum.普通用户.getValue())) {
                // Each level branch hides the other two layouts before showing its own, so a
                // reused holder displays exactly one; getLevel must be non-null as the receiver of
                // equals.
                holder.selectedLayout2.setVisibility(View.INVISIBLE);
                holder.selectedLayout3.setVisibility(View.INVISIBLE);
                holder.selectedLayout1.setVisibility(View.VISIBLE);
                holder.selectedText1.setText(tag.getName());
                view = holder.selectedLayout1;
            }
            // VIP标签：选中状态
            else if (tag.getLevel().equals(TagLevelEnum.VIP用户.getValue())) {
                holder.selectedLayout1.setVisibility(View.INVISIBLE);
                holder.selectedLayout3.setVisibility(View.INVISIBLE);
                holder.selectedLayout2.setVisibility(View.VISIBLE);
                holder.selectedText2.setText(tag.getName());
                view = holder.selectedLayout2;
            }
            // 保证金标签：选中状态
            else if (tag.getLevel().equals(TagLevelEnum.保证金用户.getValue())) {
                holder.selectedLayout1.setVisibility(View.INVISIBLE);
                holder.selectedLayout2.setVisibility(View.INVISIBLE);
                holder.selectedLayout3.setVisibility(View.VISIBLE);
                holder.selectedText3.setText(tag.getName());
                view = holder.selectedLayout3;
            }
            // The lambda keeps the bind-time position; the SuppressLint on the parameter silences
            // the lint check against capturing it.
            view.setOnClickListener(v -> onTagClick(position, v));
        }
    }

    @NonNull
    @Override
    public SimpleTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_simple, parent, false);
        return new SimpleTagViewHolder(view);
    }


    /**
     * Caches the three level layouts and their texts once per inflated row; suffix 1, 2 and 3
     * match levels 普通用户, VIP用户 and 保证金用户 in onBindViewHolder.
     */
    public static class SimpleTagViewHolder extends RecyclerView.ViewHolder {
        // 选中：普通用户
        private final RelativeLayout selectedLayout1;
        private final TextView selectedText1;
        // 选中：VIP用户
        private final RelativeLayout selectedLayout2;
        private final TextView selectedText2;
        // 选中：保证金用户
        private final RelativeLayout selectedLayout3;
        private final TextView selectedText3;

        public SimpleTagViewHolder(View view) {
            super(view);
            // 选中状态
            selectedLayout1 = view.findViewById(R.id.rlItem1Selected);
            selectedLayout2 = view.findViewById(R.id.rlItem2Selected);
            selectedLayout3 = view.findViewById(R.id.rlItem3Selected);
            selectedText1 = view.findViewById(R.id.tvItem1Selected);
            selectedText2 = view.findViewById(R.id.tvItem2Selected);
            selectedText3 = view.findViewById(R.id.tvItem3Selected);
        }
    }

}
