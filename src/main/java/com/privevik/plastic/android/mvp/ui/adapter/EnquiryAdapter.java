/*
 * Binds one EnquiryResponse to each row. Besides the poster bar, image, title, tag, category,
 * quantity and lowest quote price, it offers approve and reject blocks whose visibility follows
 * the EnquiryStatusEnum status. The poster is read once into a local and drives both the bar and
 * the member-years fallback label. convert wires phone, user-info, approve and reject clicks, each
 * reporting the row position and a Constant code to the ItemActionListener. That listener must be
 * set through setListener before any tap.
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
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.utils.Glides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnquiryAdapter extends BaseRecyclerAdapter<EnquiryResponse> {

    ItemActionListener listener;

    //构造方法
    public EnquiryAdapter(Context context, int layoutId, List<EnquiryResponse> datas) {
        super(context, layoutId, datas);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, EnquiryResponse dataInfo, int posotion) {
        // A null holder or item returns without touching the row.
        if (holder == null || dataInfo == null) {
            return;
        }

        //发布人
        UserResponse poster = dataInfo.getPoster();
        // The whole poster bar is bound only when a poster exists, including update time, location
        // and the phone click. Without a poster, these views and the phone listener keep what a
        // previous bind left.
        if (poster != null) {
            //头像
            if (StringUtils.isNotEmpty(poster.getAvatar())) {
                Glides.getInstance().load(context, poster.getAvatar(), holder.getImageView(R.id.zqBarHead));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, holder.getImageView(R.id.zqBarHead));
            }
            // The blue badge compares certLevel with the value of UserCertLevelEnum.蓝V认证, and a
            // null certLevel hides it.
            holder.setVisible(R.id.ivBarBlueV, dataInfo.getPoster().getCertLevel() != null && dataInfo.getPoster().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
            holder.setText(R.id.tvBarUserName, poster.getNickName());//用户名
            holder.setText(R.id.tvBarUpdateTime, DateUtils.formatDate(dataInfo.getUpdateTime()));//更新时间
            holder.setText(R.id.tvBarIpProperty, dataInfo.getUserFrom());//ip归属地
            holder.setVisible(R.id.ivBarMemberSign, poster.getMember() != null && poster.getMember().getStatus().equals(StatusEnum.可用.getValue()));//会员标记
            // The deposit badge needs a deposit above 0, so both 0 and null hide it.
            holder.setVisible(R.id.ivBarDepositSign, dataInfo.getPoster().getUserAccount().getDeposit() != null && dataInfo.getPoster().getUserAccount().getDeposit() > 0);//保证金标记
            holder.setOnClickListener(R.id.ivItemPhone, v -> {
                onCallClick(posotion, v);
            });
        }

        String videoPhotoPath = dataInfo.getVideos();
        // The literal string "{}" is treated like an absent video and falls through to the photo
        // branch.
        if (!TextUtils.isEmpty(videoPhotoPath) && !videoPhotoPath.equals("{}")) {
            //解析视频封面
            ImagePath videoPhotoPaths = JsonParser.fromJson(videoPhotoPath, ImagePath.class);//视频列表
            if (videoPhotoPaths != null && !TextUtils.isEmpty(videoPhotoPaths.getVideoPath()) && !TextUtils.isEmpty(videoPhotoPaths.getWebPath())) {
                Glides.getInstance().loadCC(context, videoPhotoPaths.getWebPath(), holder.getView(R.id.ivItemPhoto));
                //展示播放按钮
                holder.setVisible(R.id.ivPlayBtn, true);
            }
        } else {
            holder.setVisible(R.id.ivPlayBtn, false);
            //加载图片
            ArrayList<String> photoPaths = null;
            if (!TextUtils.isEmpty(dataInfo.getPhotos())) {
                photoPaths = StringUtils.toStringList(dataInfo.getPhotos());
            }
            // Only the first photo path is loaded. An empty string or an empty list shows
            // ic_default_error.
            if (photoPaths != null && photoPaths.size() > 0) {
                Glides.getInstance().loadCC(context, photoPaths.get(0), holder.getView(R.id.ivItemPhoto));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_default_error, holder.getView(R.id.ivItemPhoto));
            }
        }
        holder.setText(R.id.tvItemTitle, "需求描述: " + dataInfo.getTitle());//描述
        holder.setTextColor(R.id.tvItemTitle, R.color.color_text_333333);

        // When tags exist, only the first tag's name shows and the value is hidden. Without tags,
        // the verified label shows, and the member-years value is visible only when there is a
        // poster.
        if (dataInfo.getTagMatchList() != null && dataInfo.getTagMatchList().size() > 0) {
            //展示标签名
            holder.setText(R.id.tvItemTagName, dataInfo.getTagMatchList().get(0).getTag().getName());
            //标签值
            holder.setVisible(R.id.tvItemTagValue,  false);//标签值
        } else {
            //展示会员
            holder.setText(R.id.tvItemTagName, "已验真");
            holder.setVisible(R.id.tvItemTagValue,  poster != null);
            // Member years are shown only when there is a poster.
            if (poster != null) {
                holder.setText(R.id.tvItemTagValue, DateUtils.getAge(poster.getCreateTime()) + "年会员");
            }
        }

        //分类
        if (dataInfo.getCategory() != null && !TextUtils.isEmpty(dataInfo.getCategory().getName())) {
            // Category and quantity are set only when present and are not cleared otherwise.
            holder.setText(R.id.tvItemCategory, (dataInfo.getCategory().getName()));//分类
        }
        if (dataInfo.getQuantity() != null) {
            // The quantity text appends the unit's cnName directly after the number.
            holder.setText(R.id.tvItemQuantity, (dataInfo.getQuantity().toString() + dataInfo.getUnit().getCnName()));//数量
        }
        //报价
        holder.setVisible(R.id.llItemQuote, false);
        //现价
        if (dataInfo.getMinQuotePrice() != null) {
            // This block shows the lowest quote price, formatted by StringUtils.formatPrice, and
            // is hidden when there is none. The quote prompt just above is hidden on every row.
            holder.setVisible(R.id.llItemCurrentPrice, true);
            holder.setText(R.id.tvItemCurrentPrice, StringUtils.formatPrice(dataInfo.getMinQuotePrice()));//价格
        } else {
            holder.setVisible(R.id.llItemCurrentPrice, false);
        }
        //状态
        holder.setText(R.id.tvItemStatus, EnquiryStatusEnum.fromIndex(dataInfo.getStatus()).name());//状态

        // The user-info tap is wired on every row, whether or not a poster exists.
        holder.setOnClickListener(R.id.llItemUserInfo, v -> {
            onUserClick(posotion, v);
        });

        //审核通过
        if (Arrays.asList(EnquiryStatusEnum.待审核.getValue(),
                EnquiryStatusEnum.审核不通过.getValue()).contains(dataInfo.getStatus())) {
            // Approve is offered for 待审核 and 审核不通过.
            holder.setVisible(R.id.llItemAuditOk, true);//审核通过
            holder.setOnClickListener(R.id.llItemAuditOk, v -> {
                onAuditOkClick(posotion, v);
            });
        } else {
            holder.setVisible(R.id.llItemAuditOk, false);//审核通过
        }

        //审核不通过
        if (Arrays.asList(EnquiryStatusEnum.待审核.getValue(),
                EnquiryStatusEnum.审核通过.getValue(),
                EnquiryStatusEnum.求购中.getValue(),
                EnquiryStatusEnum.暂停求购.getValue()
        ).contains(dataInfo.getStatus())) {
            // Reject is offered for 待审核, 审核通过, 求购中 and 暂停求购. A 待审核 row therefore shows both
            // blocks, while a 审核不通过 row shows approve only.
            holder.setVisible(R.id.llItemAuditFail, true);//审核不通过
            holder.setOnClickListener(R.id.llItemAuditFail, v -> {
                onAuditFailClick(posotion, v);
            });
        } else {
            holder.setVisible(R.id.llItemAuditFail, false);//审核不通过
        }
    }

    /**
     * The handlers pass the row position and a Constant code, and the view argument is unused.
     */
    private void onCallClick(int position, View view) {
        listener.onItemAction(position, Constant.CALL);
    }

    private void onUserClick(int position, View view) {
        listener.onItemAction(position, Constant.USER);
    }

    private void onAuditOkClick(int position, View view) {
        listener.onItemAction(position, Constant.AUDIT_OK);
    }

    private void onAuditFailClick(int position, View view) {
        listener.onItemAction(position, Constant.AUDIT_FAIL);
    }

}
