/*
 * Binds one ConsumerEnquiryResponse to each row of a recycler list. The base adapter supplies the
 * context and calls convert with each holder, item and position. convert fills the poster bar, six
 * counters, a cover image, the title, a tag or member-years label, category and quantity, and
 * either a current price or a quote prompt. Taps on the quote and current-price blocks go to the
 * ItemActionListener with the row position. setListener must therefore be called before any row is
 * tapped, because both click handlers call listener directly.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import listener.ItemActionListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.utils.Glides;

import java.util.ArrayList;
import java.util.List;

public class ConsumerEnquiryAdapter extends BaseRecyclerAdapter<ConsumerEnquiryResponse> {

    /**
     * Receives row actions and stays null until setListener is called.
     */
    ItemActionListener listener;

    public ConsumerEnquiryAdapter(Context context, int layoutId, List<ConsumerEnquiryResponse> datas) {
        super(context, layoutId, datas);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, ConsumerEnquiryResponse dataInfo, int posotion) {
        // A null holder or item returns at once, so the row's views keep whatever the previous
        // bind set.
        if (holder == null || dataInfo == null) {
            return;
        }
        //头像
        if (dataInfo.getPoster() != null && !TextUtils.isEmpty(dataInfo.getPoster().getAvatar())) {
            // The remote avatar loads only when a poster exists and its avatar string is
            // non-empty. Otherwise the bundled ic_avatar_6 image fills the same view.
            Glides.getInstance().load(context, dataInfo.getPoster().getAvatar(), holder.getView(R.id.zqBarHead));
        } else {
            Glides.getInstance().load(context, R.mipmap.ic_avatar_6, holder.getImageView(R.id.zqBarHead));
        }

        // The badges and user name are set only when a poster exists. Without one, these views
        // keep what a previous bind left in them.
        if (dataInfo.getPoster() != null) {
            // The blue badge shows only when certLevel equals the value of UserCertLevelEnum.蓝V认证.
            // A null certLevel hides it.
            holder.setVisible(R.id.ivBarBlueV, dataInfo.getPoster().getCertLevel() != null && dataInfo.getPoster().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
            holder.setText(R.id.tvBarUserName, dataInfo.getPoster().getNickName());//用户名
            holder.setVisible(R.id.ivBarMemberSign, dataInfo.getPoster().getMember() != null && dataInfo.getPoster().getMember().getStatus().equals(StatusEnum.可用.getValue()));//会员标记
            // The deposit badge needs a deposit above 0, so both 0 and null hide it.
            holder.setVisible(R.id.ivBarDepositSign, dataInfo.getPoster().getUserAccount().getDeposit() != null && dataInfo.getPoster().getUserAccount().getDeposit() > 0);//保证金标记
        }
        // DateUtils.getRelativeTimeShort turns the update time into a short relative string
        // instead of an absolute date.
        holder.setText(R.id.tvBarUpdateTime, DateUtils.getRelativeTimeShort(dataInfo.getUpdateTime()));//更新时间
        holder.setText(R.id.tvBarIpProperty, dataInfo.getUserFrom());//ip归属地

        // Each counter shows "0" when the server sends null, so a missing count never reaches
        // toString.
        holder.setText(R.id.tvItemShareQty, dataInfo.getShareCount() == null ? "0" : dataInfo.getShareCount().toString());//分享量
        holder.setText(R.id.tvItemFavorQty, dataInfo.getFavorCount() == null ? "0" : dataInfo.getFavorCount().toString());//收藏量
        holder.setText(R.id.tvItemPhoneQty, dataInfo.getCallCount() == null ? "0" : dataInfo.getCallCount().toString());//电话量
        holder.setText(R.id.tvItemQuoteQty, dataInfo.getQuoteCount() == null ? "0" : dataInfo.getQuoteCount().toString());//报价量
        holder.setText(R.id.tvItemReviewQty, dataInfo.getReviewCount() == null ? "0" : dataInfo.getReviewCount().toString());//浏览量
        holder.setText(R.id.tvItemCheckQty, dataInfo.getCheckCount() == null ? "0" : dataInfo.getCheckCount().toString());//查看量

        // A non-empty videos string takes precedence over photos. It is parsed as a single
        // ImagePath JSON object, and the cover and play button are set only when both videoPath
        // and webPath are non-empty.
        String videoPhotoPath = dataInfo.getVideos();
        if (!TextUtils.isEmpty(videoPhotoPath)) {
            //解析视频封面
            ImagePath videoPhotoPaths = JsonParser.fromJson(videoPhotoPath, ImagePath.class);//视频列表
            if (videoPhotoPaths != null && !TextUtils.isEmpty(videoPhotoPaths.getVideoPath()) && !TextUtils.isEmpty(videoPhotoPaths.getWebPath())) {
                Glides.getInstance().loadCC(context, videoPhotoPaths.getWebPath(), holder.getView(R.id.ivItemPhoto));
                //展示播放按钮
                holder.setVisible(R.id.ivPlayBtn, true);
            }
        } else {
            // In the photo branch the play button is hidden, and StringUtils.toStringList splits
            // the photos string into a list. Only the first entry is loaded. An empty string or an
            // empty list falls back to ic_default_error.
            holder.setVisible(R.id.ivPlayBtn, false);
            //加载图片
            ArrayList<String> photoPaths = null;
            if (!TextUtils.isEmpty(dataInfo.getPhotos())) {
                photoPaths = StringUtils.toStringList(dataInfo.getPhotos());
            }
            if (photoPaths != null && !photoPaths.isEmpty()) {
                Glides.getInstance().loadCC(context, photoPaths.get(0), holder.getView(R.id.ivItemPhoto));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_default_error, holder.getView(R.id.ivItemPhoto));
            }
        }
        // The title always gets the fixed description prefix, and the colour is chosen below from
        // withCheck.
        holder.setText(R.id.tvItemTitle, "需求描述: " + dataInfo.getTitle());//名称
        // A true withCheck greys the title to 999999; false keeps the normal 333333.
        if (dataInfo.isWithCheck()) {
            holder.setTextColor(R.id.tvItemTitle, R.color.color_text_999999);
        } else {
            holder.setTextColor(R.id.tvItemTitle, R.color.color_text_333333);
        }

        // The top flag is compared with the value of StatusEnum.可用. Any other value, including
        // null, hides the block.
        holder.setVisible(R.id.llTop,  dataInfo.getTop() != null && dataInfo.getTop().equals(StatusEnum.可用.getValue()));//置顶
        // The quote summary shows only for a non-null, non-zero quote count, so 3 gives "3人在报价".
        // For 0 or null the block is hidden and its text is left untouched.
        holder.setVisible(R.id.llQuoteCountInfo,  dataInfo.getQuoteCount() != null && dataInfo.getQuoteCount()!= 0);//报价数
        if (dataInfo.getQuoteCount() != null && dataInfo.getQuoteCount() != 0) {
            holder.setText(R.id.tvQuoteCountInfo,  dataInfo.getQuoteCount().toString() + "人在报价");//报价数
        }

        // With exactly one tag, its name is shown. With two or more tags the tag-name text is not
        // written. The tag value is hidden in both cases.
        if (dataInfo.getTagMatchList() != null && !dataInfo.getTagMatchList().isEmpty()) {
            if ( dataInfo.getTagMatchList().size() == 1) {
                holder.setText(R.id.tvItemTagName, dataInfo.getTagMatchList().get(0).getTag().getName());
            }
            holder.setVisible(R.id.tvItemTagValue,  false);
        } else {
            //展示会员
            holder.setText(R.id.tvItemTagName, "已验真");
            // With no tags, the fixed verified label shows, followed by the member years. These
            // come from DateUtils.getAge on the poster's createTime, so an age of 2 gives "2年会员".
            holder.setVisible(R.id.tvItemTagValue,  true);
            // A row with no tags and no poster shows an empty membership age.
            holder.setText(R.id.tvItemTagValue, dataInfo.getPoster() == null ? "" : DateUtils.getAge(dataInfo.getPoster().getCreateTime()) + "年会员");
        }

        // Category and quantity are set to empty text when absent, so a recycled row does not show
        // an earlier item's values.
        if (dataInfo.getCategory() != null && !TextUtils.isEmpty(dataInfo.getCategory().getName())) {
            holder.setText(R.id.tvItemCategory, (dataInfo.getCategory().getName()));//分类
        } else {
            holder.setText(R.id.tvItemCategory, "");//分类
        }
        if (dataInfo.getQuantity() != null) {
            // Quantity text is the number with the unit's cnName appended directly, so 5 and a
            // cnName of X give "5X".
            holder.setText(R.id.tvItemQuantity, (dataInfo.getQuantity().toString() + dataInfo.getUnit().getCnName()));//数量
        } else {
            holder.setText(R.id.tvItemQuantity, "");//数量
        }
        //报价
        if (dataInfo.getCurrentPrice() != null) {
            // A non-null current price hides the quote prompt and shows the price formatted by
            // StringUtils.formatPrice. Null does the reverse, so exactly one of the two blocks is
            // visible.
            holder.setVisible(R.id.llItemQuote, false);
            holder.setVisible(R.id.llItemCurrentPrice, true);
            holder.setText(R.id.tvItemCurrentPrice, StringUtils.formatPrice(dataInfo.getCurrentPrice()));//现价
        } else {
            holder.setVisible(R.id.llItemQuote, true);
            holder.setVisible(R.id.llItemCurrentPrice, false);
            holder.setText(R.id.tvItemToQuote, "等您报价");//报价
        }

        //报价
        holder.setOnClickListener(R.id.llItemQuote, v -> {
            // The lambda captures the position passed to this convert call. The listener is
            // registered again on every bind.
            onQuoteClick(posotion, v);
        });
        //现价
        holder.setOnClickListener(R.id.llItemCurrentPrice, v -> {
            onCurrentPriceClick(posotion, v);
        });
    }

    /**
     * Reports Constant.QUOTE for the row; the view argument is not used.
     */
    private void onQuoteClick(int position, View view) {
        listener.onItemAction(position, Constant.QUOTE);
    }

    /**
     * Reports the same Constant.QUOTE code as onQuoteClick, so the listener receives identical
     * calls from both blocks.
     */
    private void onCurrentPriceClick(int position, View v) {
        listener.onItemAction(position, Constant.QUOTE);
    }

}
