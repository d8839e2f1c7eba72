/*
 * Binds StockResponse rows for a list with audit controls: the poster header and phone button, a
 * cover from the video JSON or the first photo, a tag, the category, quantity and status name.
 * Audit-ok and audit-fail buttons are shown according to the stock status. The sale-price and
 * haggle blocks are always hidden in this list. Taps on the phone icon, the user info and the two
 * audit buttons send the row position, with the matching Constant action code, to the
 * ItemActionListener set through setListener.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import listener.ItemActionListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.utils.Glides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockAdapter extends BaseRecyclerAdapter<StockResponse> {
    /**
     * Null until setListener is called. Every click handler below dereferences it.
     */
    ItemActionListener listener;

    public StockAdapter(Context context, int layoutResId, List<StockResponse> data) {
        super(context, layoutResId, data);
    }

    /**
     * All four handlers ignore the view and forward only the position and their own action code.
     */
    private void onCallClick(int position, View v) {
        listener.onItemAction(position, Constant.CALL);
    }

    private void onUserClick(int position, View v) {
        listener.onItemAction(position, Constant.USER);
    }

    private void onAuditOkClick(int position, View v) {
        listener.onItemAction(position, Constant.AUDIT_OK);
    }

    private void onAuditFailClick(int position, View v) {
        listener.onItemAction(position, Constant.AUDIT_FAIL);
    }

    @Override
    public void convert(CommonViewHolder helper, StockResponse item, int position) {
        if (null == helper || null == item)
            return;

        // The header fields, the update time, the IP property and the phone click are set only
        // when a poster exists.
        UserResponse user = item.getPoster();
        if (null != user) {
            if (StringUtils.isNotEmpty(user.getAvatar())) {
                Glides.getInstance().load(context, user.getAvatar(), helper.getImageView(R.id.zqBarHead));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, helper.getImageView(R.id.zqBarHead));
            }
            helper.setVisible(R.id.ivBarBlueV, null != item.getPoster().getCertLevel() && item.getPoster().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
            helper.setText(R.id.tvBarUserName, user.getNickName());
            // Shows an absolute date, unlike the relative time used in the consumer list.
            helper.setText(R.id.tvBarUpdateTime, DateUtils.formatDate(item.getUpdateTime()));
            helper.setText(R.id.tvBarIpProperty, item.getUserFrom());
            helper.setVisible(R.id.ivBarMemberSign, null != user.getMember() && user.getMember().getStatus().equals(StatusEnum.可用.getValue()));
            // A null or zero deposit hides the deposit badge.
            helper.setVisible(R.id.ivBarDepositSign, null != item.getPoster().getUserAccount().getDeposit() && item.getPoster().getUserAccount().getDeposit() > 0);
            helper.setOnClickListener(R.id.ivItemPhone, (v) -> onCallClick(position, v));
        }

        String videos = item.getVideos();
        // The play button is shown only when the video JSON has both a video path and a web path.
        // The web path image is loaded with loadCC.
        if (!TextUtils.isEmpty(videos)) {
            ImagePath path = JsonParser.fromJson(videos, ImagePath.class);
            if (null != path && !TextUtils.isEmpty(path.getVideoPath()) && !TextUtils.isEmpty(path.getWebPath())) {
                Glides.getInstance().loadCC(context, path.getWebPath(), (ImageView) helper.getView(R.id.ivItemPhoto));
                helper.setVisible(R.id.ivPlayBtn, true);
            }
        } else {
            // Without a video, only the first photo is used. An empty photo string or list gives
            // the default error image.
            helper.setVisible(R.id.ivPlayBtn, false);
            ArrayList<String> sString = null;
            if (!TextUtils.isEmpty(item.getPhotos())) {
                sString = StringUtils.toStringList(item.getPhotos());
            }
            if (null != sString && sString.size() > 0) {
                Glides.getInstance().loadCC(context, sString.get(0), (ImageView) helper.getView(R.id.ivItemPhoto));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_default_error, (ImageView) helper.getView(R.id.ivItemPhoto));
            }
        }

        helper.setText(R.id.tvItemTitle, item.getTitle());
        // The title color is fixed here, since this list has no haggle state.
        helper.setTextColor(R.id.tvItemTitle, R.color.color_text_333333);
        // With several tag matches, the first tag's name is used.
        if (null != item.getTagMatchList() && item.getTagMatchList().size() > 0) {
            helper.setText(R.id.tvItemTagName, ((TagMatchResponse) item.getTagMatchList().get(0)).getTag().getName());
            helper.setVisible(R.id.tvItemTagValue, false);
        } else {
            // The "已验真" fallback is used when there are no tag matches. The years-as-member value
            // is shown only when a poster exists.
            helper.setText(R.id.tvItemTagName, "已验真");
            helper.setVisible(R.id.tvItemTagValue, null != user);
            // The membership age is shown only when a poster is present.
            if (null != user) {
                helper.setText(R.id.tvItemTagValue, DateUtils.getAge(item.getPoster().getCreateTime()) + "年会员");
            }
        }
        // The category text is written only when the category has a non-empty name.
        if (null != item.getCategory() && !TextUtils.isEmpty(item.getCategory().getName())) {
            helper.setText(R.id.tvItemCategory, item.getCategory().getName());
        }
        if (null != item.getQuantity()) {
            helper.setText(R.id.tvItemQuantity, item.getQuantity().toString() + item.getUnit().getCnName());
        }
        // Price and haggle blocks are hidden on every row of this list.
        helper.setVisible(R.id.llItemSalePrice, false);
        helper.setVisible(R.id.llItemHaggle, false);

        // The status label is the name of the enum constant returned by
        // StockStatusEnum.fromOrdinal for the item's status.
        helper.setText(R.id.tvItemStatus, StockStatusEnum.fromOrdinal(item.getStatus()).name());
        helper.setOnClickListener(R.id.llItemUserInfo, (v) -> onUserClick(position, v));
        //仅当状态=待审核|审核不通过时显示
        if (Arrays.asList(StockStatusEnum.待审核.getValue(), StockStatusEnum.审核不通过.getValue()).contains(item.getStatus())) {
            // Shown for 待审核 and 审核不通过; the click listener is attached only while the button is
            // visible.
            helper.setVisible(R.id.llItemAuditOk, true);
            helper.setOnClickListener(R.id.llItemAuditOk, (v) -> onAuditOkClick(position, v));
        }else {
            helper.setVisible(R.id.llItemAuditOk, false);
        }
        //仅当状态=待审核|审核通过|销售中|暂停展示时显示
        if (Arrays.asList(StockStatusEnum.待审核.getValue(), StockStatusEnum.审核通过.getValue()
                , StockStatusEnum.销售中.getValue(), StockStatusEnum.暂停展示.getValue()).contains(item.getStatus())) {
            // The 待审核 status appears in both lists, so a pending item shows both audit buttons at
            // once.
            helper.setVisible(R.id.llItemAuditFail, true);
            helper.setOnClickListener(R.id.llItemAuditFail, (v) -> onAuditFailClick(position, v));
        } else {
            helper.setVisible(R.id.llItemAuditFail, false);
        }
    }

    /**
     * Must be called before any row can be clicked.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
