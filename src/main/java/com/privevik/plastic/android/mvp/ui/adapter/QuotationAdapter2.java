/*
 * Binds each QuotationResponse into one list row in three parts: the enquiry poster's avatar,
 * badges and name, then the enquiry's own details, then the quotation's figures and its
 * edit/cancel actions. Every click handler forwards the row position plus a Constant action code
 * to the ItemActionListener given through setListener. That listener must be set before any row is
 * clicked, because the handlers call it without a null check. Because row views are recycled, the
 * name view's first layout width is cached in a view tag so later binds can restore it.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import listener.ItemActionListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.enume.QuotationStatusEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.utils.Glides;

import java.util.ArrayList;
import java.util.List;

public class QuotationAdapter2 extends BaseRecyclerAdapter<QuotationResponse> {

    /**
     * Null until setListener is called; each on*Click method dereferences it directly.
     */
    ItemActionListener listener;

    public QuotationAdapter2(Context context, int layoutId, List<QuotationResponse> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, QuotationResponse info, int position) {
        // A missing holder or item skips the whole bind, leaving the row's views as they were.
        if (holder == null || info == null)
            return;
        //--------------------客户信息------------------
        if (info.getEnquiry().getPoster() != null) {
            // With no poster, this block is skipped and the user views and their click listeners
            // are not touched in this bind.
            UserResponse user = info.getEnquiry().getPoster();

            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glides.getInstance().load(context, user.getAvatar(), (ImageView) holder.getView(R.id.zqItemAvatar));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, holder.getImageView(R.id.zqItemAvatar));
            }
            // The null check comes first so a missing cert level hides the blue-V badge instead of
            // throwing.
            holder.setVisible(R.id.ivBarBlueV, user.getCertLevel() != null && user.getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
            holder.setText(R.id.tvBarUserName, user.getNickName());
            // With no membership or an unusable one, the name view is widened by 160 px beyond the
            // natural width of its current text. Otherwise its original layout width is restored.
            View nameView = holder.getView(R.id.tvBarUserName);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            // The width is stored only on the first bind of this view, so it holds the layout's
            // original width even after a widened row is recycled.
            if (nameView.getTag(R.id.tvBarUserName) == null)
                nameView.setTag(R.id.tvBarUserName, layoutParams.width);
            if (user.getMember() == null || user.getMember().getStatus().equals(StatusEnum.不可用.getValue())) {
                // Measuring with UNSPECIFIED gives the text's natural width regardless of current
                // params; for example, 200 px of text yields a width of 360 px.
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                nameView.measure(unspecified, unspecified);
                int width = nameView.getMeasuredWidth();
                layoutParams.width = width + 160;
            } else {
                layoutParams.width = (Integer) nameView.getTag(R.id.tvBarUserName);
            }
            nameView.setLayoutParams(layoutParams);
            holder.setVisible(R.id.ivBarMemberSign, user.getMember() != null && user.getMember().getStatus().equals(StatusEnum.可用.getValue()));
            // The deposit badge shows only for a strictly positive deposit; the user account
            // itself is expected to be non-null.
            holder.setVisible(R.id.ivBarDepositSign, user.getUserAccount().getDeposit() != null && user.getUserAccount().getDeposit() > 0);
            holder.setText(R.id.tvBarIpProperty, info.getUserFrom());
            // The lambdas capture the position passed to this bind, not the row's later adapter
            // position.
            holder.setOnClickListener(R.id.llItemUserInfo,v -> onUserInfoClick(position,v));
            holder.setOnClickListener(R.id.ivItemPhone,v -> onPhoneClick(position,v));
        }
        //-------------------------询价信息---------------------
        holder.setText(R.id.tvItemUpdateTime, DateUtils.formatDate(info.getEnquiry().getUpdateTime()));
        // Shows the enum constant's declared name, not a separate display string.
        holder.setText(R.id.tvItemStatus, EnquiryStatusEnum.fromIndex(info.getEnquiry().getStatus()).name());

        ArrayList<String> photos = null;
        if (!TextUtils.isEmpty(info.getPhotos()))
            photos = StringUtils.toStringList(info.getPhotos());

        if (photos != null && photos.size() > 0) {
            // Only the first photo of the list parsed from the stored string is shown; with no
            // photos, the error placeholder is loaded.
            Glides.getInstance().loadCC(context, photos.get(0), (ImageView) holder.getView(R.id.ivItemPhoto));
        } else {
            Glides.getInstance().load(context, R.mipmap.ic_default_error, (ImageView) holder.getView(R.id.ivItemPhoto));
        }
        holder.setText(R.id.tvItemTitle, info.getEnquiry().getTitle());
        // If either check fails, the category text is not reset, so a recycled row keeps its
        // previous text.
        if (info.getEnquiry().getCategoryId() != null && !TextUtils.isEmpty(info.getEnquiry().getCategory().getName())) {
            holder.setText(R.id.tvItemCategory, info.getEnquiry().getCategory().getName());
        }

        // Quantity and unit name are joined with no separator, for example 5 and the unit name
        // give "5" followed by that name.
        if (info.getEnquiry().getQuantity() != null)
            holder.setText(R.id.tvItemQuantity, info.getEnquiry().getQuantity().toString() + info.getEnquiry().getUnit().getCnName());
        //-----------------------报价信息----------------------------
        holder.setVisible(R.id.llItemQuote, false);
        if (info.getUpdateTime() != null)
            holder.setText(R.id.tvItemQuotationTime, StringUtils.formatTime(info.getUpdateTime()));
        if (info.getQuantity() != null)
            holder.setText(R.id.tvItemQuoteQuantity, info.getQuantity().toString() + info.getUnit().getCnName());
        else
            holder.setText(R.id.tvItemQuoteQuantity, "");
        // A zero price is treated like a missing one and shows an empty string; 12.5 gives the
        // formatted price, "元/", then the unit name.
        if (info.getUnitPrice() != null && info.getUnitPrice() != 0)
            holder.setText(R.id.tvItemQuoteUnitPrice, StringUtils.formatPrice(info.getUnitPrice()) + "元/" + info.getUnit().getCnName());
        else
            holder.setText(R.id.tvItemQuoteUnitPrice, "");
        if (info.getTotalAmount() != null && info.getTotalAmount() != 0)
            holder.setText(R.id.tvItemQuoteTotalAmount, StringUtils.formatPrice(info.getTotalAmount()) + "元");
        else
            holder.setText(R.id.tvItemQuoteTotalAmount, "");
        if (info.getShipTime() != null && info.getShipTime() != 0) {
            holder.setText(R.id.tvItemQuoteShipDate, StringUtils.formatTime(info.getShipTime()));
        } else {
            holder.setText(R.id.tvItemQuoteShipDate, "");
        }

        //--------------------------底部操作----------------------------
        boolean flag = info.getStatus().equals(QuotationStatusEnum.有效.getValue())&&(info.getWinBid()==null||info.getWinBid()==0);
        if(flag){
            holder.setVisible(R.id.llItemEdit,true);
            holder.setOnClickListener(R.id.llItemEdit,v -> onEditClick(position,v));
            // flag is always true in this branch, so Cancel is shown.
            holder.setVisible(R.id.llItemCancel,flag);
            holder.setOnClickListener(R.id.llItemCancel,v -> onCancelClick(position,v));
        }else{
            holder.setVisible(R.id.llItemEdit,false);
            holder.setVisible(R.id.llItemCancel,false);
        }
    }

    private void onUserInfoClick(int pos, View v) {
        listener.onItemAction(pos,Constant.USER);
    }

    private void onPhoneClick(int pos, View v) {
        listener.onItemAction(pos, Constant.CALL);
    }

    private void onEditClick(int pos, View v) {
        listener.onItemAction(pos, Constant.EDIT);
    }

    private void onCancelClick(int pos, View v) {
        listener.onItemAction(pos, Constant.CANCEL);
    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
