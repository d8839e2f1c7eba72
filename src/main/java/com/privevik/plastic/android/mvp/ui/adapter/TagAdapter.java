/*
 * Lists TagVO objects as selectable rows, where each row holds six overlaid layouts: a selected
 * and an unselected one for each of three tag levels. Binding picks the pair by level and the
 * member of the pair by isChecked, hides the other five layouts and writes the name into the shown
 * one. A click on the shown layout reports the position to the ItemActionListener with a null
 * action; the adapter never changes isChecked itself, so a caller toggles the TagVO and rebinds.
 * setTags and setCallback must be called before binding or clicking.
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
import com.privevik.plastic.android.bean.TagVO;
import com.privevik.plastic.android.enume.TagLevelEnum;

import androidx.annotation.NonNull;

import java.util.List;


public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    private Context context;
    /**
     * Held by reference from setTags; getItemCount throws if it is still null when the
     * RecyclerView asks for the count.
     */
    private List<TagVO> tags;
    private ItemActionListener callback;

    public void setCallback(ItemActionListener callback) {
        this.callback = callback;
    }

    /**
     * Does not notify the RecyclerView; call a notify method after swapping or editing the list.
     */
    public void setTags(List<TagVO> tags) {
        this.tags = tags;
    }

    public TagAdapter(Context context) {
        this.context = context;
    }

    private void onTagClick(int position, View v) {
        // Only the position reaches the listener; the action argument is always null.
        callback.onItemAction(position, null);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TagVO tagVO = tags.get(position);
        if (tagVO != null) {
            // Fallback target for the click listener when the level is none of the three values;
            // this layout is never added to the row.
            View view = new RelativeLayout(this.context);
            // 普通标签：选中状态
            if (tagVO.getLevel().equals(TagLevelEnum.普通用户.getValue())) {
                // For each level the four layouts of the other two levels are hidden first, so
                // only the chosen pair can show on a reused holder. Example: a checked VIP用户 tag
                // leaves selectedLayout2 visible, the other five layouts invisible, the name in
                // selectedText2 and the listener on selectedLayout2.
                holder.unselectedLayout2.setVisibility(View.INVISIBLE);
                holder.unselectedLayout3.setVisibility(View.INVISIBLE);
                holder.selectedLayout2.setVisibility(View.INVISIBLE);
                holder.selectedLayout3.setVisibility(View.INVISIBLE);
                // isChecked picks between the selected and unselected variants; the text views'
                // visibility is set alongside their layouts.
                if (tagVO.isChecked()) {
                    holder.selectedLayout1.setVisibility(View.VISIBLE);
                    holder.unselectedLayout1.setVisibility(View.INVISIBLE);
                    holder.selectedText1.setVisibility(View.VISIBLE);
                    holder.unselectedText1.setVisibility(View.INVISIBLE);
                    holder.selectedText1.setText(tagVO.getName());
                    view = holder.selectedLayout1;
                }
                // 普通标签：未选中状态
                else {
                    // Unchecked: the unselected layout becomes the click target, so clicking in
                    // either state reports the same position.
                    holder.selectedLayout1.setVisibility(View.INVISIBLE);
                    holder.unselectedLayout1.setVisibility(View.VISIBLE);
                    holder.unselectedText1.setVisibility(View.VISIBLE);
                    holder.selectedText1.setVisibility(View.INVISIBLE);
                    holder.unselectedText1.setText(tagVO.getName());
                    view = holder.unselectedLayout1;
                }
            }
            // VIP标签：选中状态
            else if (tagVO.getLevel().equals(TagLevelEnum.VIP用户.getValue())) {
                // The VIP用户 branch mirrors the 普通用户 one using index 2.
                holder.unselectedLayout1.setVisibility(View.INVISIBLE);
                holder.unselectedLayout3.setVisibility(View.INVISIBLE);
                holder.selectedLayout1.setVisibility(View.INVISIBLE);
                holder.selectedLayout3.setVisibility(View.INVISIBLE);
                if (tagVO.isChecked()) {
                    holder.selectedLayout2.setVisibility(View.VISIBLE);
                    holder.unselectedLayout2.setVisibility(View.INVISIBLE);
                    holder.selectedText2.setVisibility(View.VISIBLE);
                    holder.unselectedText2.setVisibility(View.INVISIBLE);
                    holder.selectedText2.setText(tagVO.getName());
                    view = holder.selectedLayout2;
                }
                // VIP标签：未选中状态
                else {
                    // In the unchecked VIP用户 case unselected layout 2 is shown and takes the
                    // click.
                    holder.selectedLayout2.setVisibility(View.INVISIBLE);
                    holder.unselectedLayout2.setVisibility(View.VISIBLE);
                    holder.unselectedText2.setVisibility(View.VISIBLE);
                    holder.selectedText2.setVisibility(View.INVISIBLE);
                    holder.unselectedText2.setText(tagVO.getName());
                    view = holder.unselectedLayout2;
                }
            }
            // 保证金标签：选中状态
            else if (tagVO.getLevel().equals(TagLevelEnum.保证金用户.getValue())) {
                // The 保证金用户 branch uses index 3 in the same way.
                holder.unselectedLayout1.setVisibility(View.INVISIBLE);
                holder.unselectedLayout2.setVisibility(View.INVISIBLE);
                holder.selectedLayout1.setVisibility(View.INVISIBLE);
                holder.selectedLayout2.setVisibility(View.INVISIBLE);
                if (tagVO.isChecked()) {
                    holder.selectedLayout3.setVisibility(View.VISIBLE);
                    holder.unselectedLayout3.setVisibility(View.INVISIBLE);
                    holder.selectedText3.setVisibility(View.VISIBLE);
                    holder.unselectedText3.setVisibility(View.INVISIBLE);
                    holder.selectedText3.setText(tagVO.getName());
                    view = holder.selectedLayout3;
                }
                // 保证金标签：未选中状态
                else {
                    holder.selectedLayout3.setVisibility(View.INVISIBLE);
                    holder.unselectedLayout3.setVisibility(View.VISIBLE);
                    holder.unselectedText3.setVisibility(View.VISIBLE);
                    holder.selectedText3.setVisibility(View.INVISIBLE);
                    holder.unselectedText3.setText(tagVO.getName());
                    view = holder.unselectedLayout3;
                }
            }
            // The layout chosen above gets a fresh listener on each bind, replacing any set on
            // that view for an earlier row.
            view.setOnClickListener(v -> onTagClick(position, v));
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_tag with attachToRoot false; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        return new TagViewHolder(view);
    }


    /**
     * Looks up all twelve views once per inflated row; suffix 1, 2 and 3 correspond to 普通用户, VIP用户
     * and 保证金用户, and each level has an Unselected and a Selected layout, each with its own text.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        // 未选中：普通用户
        private final RelativeLayout unselectedLayout1;
        private final TextView unselectedText1;
        // 未选中：VIP用户
        private final RelativeLayout unselectedLayout2;
        private final TextView unselectedText2;
        // 未选中：保证金用户
        private final RelativeLayout unselectedLayout3;
        private final TextView unselectedText3;
        // 选中：普通用户
        private final RelativeLayout selectedLayout1;
        private final TextView selectedText1;
        // 选中：VIP用户
        private final RelativeLayout selectedLayout2;
        private final TextView selectedText2;
        // 选中：保证金用户
        private final RelativeLayout selectedLayout3;
        private final TextView selectedText3;

        public TagViewHolder(View view) {
            super(view);
            // 未选中状态
            unselectedLayout1 = view.findViewById(R.id.rlItem1Unselected);
            unselectedLayout2 = view.findViewById(R.id.rlItem2Unselected);
            unselectedLayout3 = view.findViewById(R.id.rlItem3Unselected);
            unselectedText1 = view.findViewById(R.id.tvItem1Unselected);
            unselectedText2 = view.findViewById(R.id.tvItem2Unselected);
            unselectedText3 = view.findViewById(R.id.tvItem3Unselected);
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
