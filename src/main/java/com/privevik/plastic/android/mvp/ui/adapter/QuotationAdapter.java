/*
 * Binds QuotationResponse rows: the quoter header, quantity, ship date, unit price, total amount,
 * a three-column photo grid drawn by the nested PhotoAdapter, and the win-bid controls. Whether
 * the win-bid button appears depends on enquiryStatus, which convert reads at bind time. A value
 * passed to setEnquiryStatus therefore affects only rows bound after that call. Taps on the phone
 * icon and the win-bid button send the row position, with Constant.CALL or Constant.WIN_BID, to
 * the listener set through setListener.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.ScaleTypeTransformation;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.utils.Glides;

import listener.ItemActionListener;

import it.liuting.imagetrans.ScaleType;

import java.util.ArrayList;
import java.util.List;

public class QuotationAdapter extends BaseRecyclerAdapter<QuotationResponse> {
    /**
     * Null until setListener is called. Both click handlers dereference it.
     */
    ItemActionListener listener;
    /**
     * A null status hides the win-bid button on every row.
     */
    private Integer enquiryStatus;

    public QuotationAdapter(Context context, int layoutResId, List<QuotationResponse> data) {
        super(context, layoutResId, data);
    }

    /**
     * The tapped view is ignored; only the position and the CALL code are forwarded.
     */
    private void onCallClick(int position, View v) {
        listener.onItemAction(position, Constant.CALL);
    }

    /**
     * Forwards the position with the WIN_BID code, for the row whose win-bid button was tapped.
     */
    private void onWinBidClick(int position, View v) {
        listener.onItemAction(position, Constant.WIN_BID);
    }

    /**
     * Photos arrive as a JSON array of URLs; an empty or unparsable string leaves the inner grid
     * empty.
     */
    private void loadPictures(CommonViewHolder helper, String photos) {
        // Each row holds its own inner XRecyclerView, and each bind gives it a new adapter.
        XRecyclerView photoList = (XRecyclerView) helper.getView(R.id.rvItem);
        // Gson needs the TypeToken to keep the List<String> element type; an empty string skips
        // parsing entirely.
        List<String> sString = StringUtils.isEmpty(photos) ? null : (List<String>) JsonParser.fromJson(photos, new TypeToken<List<String>>(){}.getType());

        if (sString != null && !sString.isEmpty()) {
            //九宫格图片
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
            // Vertical with three columns, so five photos take two rows.
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            photoList.setLayoutManager(mLayoutManager);
            photoList.setAdapter(new PhotoAdapter(context, R.layout.item_picture_grid_show, sString));
        } else {
            // Setting an empty adapter clears photos left over from the item this recycled row
            // showed before.
            photoList.setAdapter(new PhotoAdapter(context, R.layout.item_picture_grid_show, new ArrayList<>()));
        }
    }

    @Override
    public void convert(CommonViewHolder helper, QuotationResponse item, int position) {
        if (null == helper || null == item)
            return;

        // Uses an absolute formatted time, not the relative form.
        helper.setText(R.id.tvItemQuotationTime, StringUtils.formatTime(item.getUpdateTime()));

        UserResponse user = item.getQuoter();
        if (null != user) {
            if (StringUtils.isNotEmpty(user.getAvatar())) {
                Glides.getInstance().load(context, user.getAvatar(), helper.getImageView(R.id.zqItemAvatar));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, helper.getImageView(R.id.zqItemAvatar));
            }
            helper.setText(R.id.tvBarUserName, user.getNickName());
            // The IP property block is always hidden for quotes.
            helper.setVisible(R.id.llBarIpProperty, false);
            helper.setVisible(R.id.ivBarMemberSign, null != user.getMember() && user.getMember().getStatus().equals(StatusEnum.可用.getValue()));
            // This value is overwritten by the enquiry-status check further down in the same bind.
            helper.setVisible(R.id.ivItemWinBid, true);
        }
        if (null != item.getQuantity()) {
            // The quantity is followed by the unit's Chinese name.
            helper.setText(R.id.tvItemQuantity, item.getQuantity().toString() + item.getUnit().getCnName());
        } else {
            helper.setText(R.id.tvItemQuantity, "");
        }
        if (null != item.getShipTime()) {
            helper.setText(R.id.tvItemShipDate, DateUtils.formatChineseDate(item.getShipTime()));
            helper.setVisible(R.id.llItemShipDate, true);
        } else {
            helper.setText(R.id.tvItemShipDate, "");
            helper.setVisible(R.id.llItemShipDate, false);
        }
        // A null or zero price leaves the text empty. Otherwise the text is the formatted price,
        // then "元/", then the unit's Chinese name.
        if (null != item.getUnitPrice() && item.getUnitPrice() != 0) {
            helper.setText(R.id.llItemUnitPrice, StringUtils.formatPrice(item.getUnitPrice()) + "元/" + item.getUnit().getCnName());
        } else {
            helper.setText(R.id.llItemUnitPrice, "");
        }
        // StringUtils.hasValue decides whether the total amount is shown, with "元" appended.
        if (StringUtils.hasValue(item.getTotalAmount())) {
            helper.setText(R.id.tvItemTotalAmount, StringUtils.formatPrice(item.getTotalAmount()) + "元");
        } else {
            helper.setText(R.id.tvItemTotalAmount, "");
        }
        loadPictures(helper, item.getPhotos());

        // The button is shown only when the enquiry status is known and is neither 完成 nor 已删除, and
        // only when this quote has not won (win bid null or 0).
        if (null != enquiryStatus && !enquiryStatus.equals(EnquiryStatusEnum.完成.getValue()) && !enquiryStatus.equals(EnquiryStatusEnum.已删除.getValue())) {
            helper.setVisible(R.id.ivItemWinBid, null == item.getWinBid() || item.getWinBid() == 0);
        } else {
            helper.setVisible(R.id.ivItemWinBid, false);
        }
        // The won label appears only for win bid 1. In an open enquiry, a value of 1 therefore
        // hides the button and shows the label.
        helper.setVisible(R.id.tvItemWinBid, null != item.getWinBid() && item.getWinBid() == 1);

        helper.setOnClickListener(R.id.ivItemPhone, (v) -> onCallClick(position, v));
        helper.setOnClickListener(R.id.ivItemWinBid, (v) -> onWinBidClick(position, v));
    }

    public void setEnquiryStatus(Integer enquiryStatus) {
        this.enquiryStatus = enquiryStatus;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * Inner grid adapter. Each URL is center-cropped, and the default error image serves both as
     * placeholder and as error image.
     */
    private static class PhotoAdapter extends BaseRecyclerAdapter<String> {
        public PhotoAdapter(Context context, int layoutResId, List<String> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void convert(CommonViewHolder viewHolder, String item, int position) {
            Glide.with(context).load(item)
                    .placeholder(R.mipmap.ic_default_error)
                    .error(R.mipmap.ic_default_error)
                    .transform(new ScaleTypeTransformation(context, ScaleType.CENTER_CROP))
                    .into(viewHolder.getImageView(R.id.zqItemImage));

        }
    }
}
