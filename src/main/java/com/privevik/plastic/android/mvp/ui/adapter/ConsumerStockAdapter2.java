/*
 * Binds one ConsumerStockResponse to a recycled list row: the poster bar, favorite icons, a cover
 * image, the title, up to two tags, the quantity and a price block. The cover comes from the video
 * JSON or from the first photo, and the price wording and tip depend on whether a current bid
 * exists. BaseRecyclerAdapter calls convert for each row it shows. Many views are set in both
 * branches of an if, so a recycled row does not keep the previous item's state. The haggle button
 * sends the row position and Constant.HAGGLE to the ItemActionListener, which has to be supplied
 * through setListener before any click arrives.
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
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.utils.Glides;

import java.util.ArrayList;
import java.util.List;

public class ConsumerStockAdapter2 extends BaseRecyclerAdapter<ConsumerStockResponse> {
    /**
     * Stays null until setListener is called, and onHaggleClick dereferences it on every click.
     */
    ItemActionListener listener;

    public ConsumerStockAdapter2(Context context, int layoutResId, List<ConsumerStockResponse> data) {
        super(context, layoutResId, data);
    }

    /**
     * The view argument is ignored; only the bound position and the HAGGLE action code reach the
     * listener.
     */
    private void onHaggleClick(int position, View v) {
        listener.onItemAction(position, Constant.HAGGLE);
    }

    @Override
    public void convert(CommonViewHolder helper, ConsumerStockResponse item, int position) {
        // With a null holder or item the row is left exactly as its previous binding drew it.
        if (null == helper || item == null)
            return;

        // Falls back to the default avatar mipmap when there is no poster or the avatar URL is
        // empty.
        if (null != item.getPoster() && !TextUtils.isEmpty(item.getPoster().getAvatar())) {
            Glides.getInstance().load(context, item.getPoster().getAvatar(), (ImageView) helper.getView(R.id.zqBarHead));
        } else {
            Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) helper.getView(R.id.zqBarHead));
        }
        // Without a poster, the badges and the nickname are not touched by this bind.
        if(null != item.getPoster()) {
            // The blue V badge appears only for a non-null cert level equal to the value of
            // UserCertLevelEnum.蓝V认证.
            helper.setVisible(R.id.ivBarBlueV, null != item.getPoster().getCertLevel() && item.getPoster().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
            helper.setText(R.id.tvBarUserName, item.getPoster().getNickName());
            // The member badge needs a member object whose status equals the value of
            // StatusEnum.可用.
            helper.setVisible(R.id.ivBarMemberSign, null != item.getPoster().getMember() && item.getPoster().getMember().getStatus().equals(StatusEnum.可用.getValue()));
            // A null or zero deposit hides the deposit badge; any positive amount shows it.
            helper.setVisible(R.id.ivBarDepositSign, null != item.getPoster().getUserAccount().getDeposit() && item.getPoster().getUserAccount().getDeposit() > 0);
        }
        // Update time is shown in the short relative form from DateUtils rather than as a full
        // date.
        helper.setText(R.id.tvBarUpdateTime, DateUtils.getRelativeTimeShort(item.getUpdateTime()));
        helper.setText(R.id.tvBarIpProperty, item.getUserFrom());
        // A null favor count is displayed as "0".
        helper.setText(R.id.tvItemFavorQty, item.getFavorCount() == null? "0": item.getFavorCount().toString());
        // Exactly one of the two favorite icons is visible: the filled one when the item is
        // favorited.
        if(item.isWithFavorite()){
            helper.setVisible(R.id.ivItemFavoriteFilled, true);
            helper.setVisible(R.id.ivItemFavorite, false);
        } else {
            helper.setVisible(R.id.ivItemFavoriteFilled, false);
            helper.setVisible(R.id.ivItemFavorite, true);
        }
        String videos = item.getVideos();
        // When videos is set, photos are ignored; if the video JSON lacks either path, the default
        // image is shown without a play button.
        if(!TextUtils.isEmpty(videos)) {
            // The video JSON is parsed into an ImagePath; both its video path and its web path
            // must be non-empty before a play button is shown.
            ImagePath path = JsonParser.fromJson(videos, ImagePath.class);
            if(null != path && !TextUtils.isEmpty(path.getVideoPath()) && !TextUtils.isEmpty(path.getWebPath())) {
                Glides.getInstance().loadA(context, path.getWebPath(), (ImageView) helper.getView(R.id.ivItemPhoto));
                helper.setVisible(R.id.ivPlayBtn, true);
            } else {
                helper.setVisible(R.id.ivPlayBtn, false);
                Glides.getInstance().load(context, R.mipmap.ic_default_error, (ImageView) helper.getView(R.id.ivItemPhoto));
            }
        } else {
            helper.setVisible(R.id.ivPlayBtn, false);
            // Only the first entry of the photo list becomes the cover; an empty photo string or
            // an empty list gives the default error image.
            ArrayList<String> sString = null;
            if(!TextUtils.isEmpty(item.getPhotos())) {
                sString = StringUtils.toStringList(item.getPhotos());
            }

            if (null != sString && sString.size() > 0) {
                Glides.getInstance().loadA(context, sString.get(0), (ImageView) helper.getView(R.id.ivItemPhoto));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_default_error, (ImageView) helper.getView(R.id.ivItemPhoto));
            }
        }

        helper.setText(R.id.tvItemTitle, item.getTitle());
        // Items with a haggle in progress get the lighter 999999 title color, others 333333.
        if(item.isWithHaggle()) {
            helper.setTextColor(R.id.tvItemTitle, R.color.color_text_999999);
        } else {
            helper.setTextColor(R.id.tvItemTitle, R.color.color_text_333333);
        }

        // Counts the tag slots in use, from 0 to 2. For example, top status 可用 plus a non-empty
        // tag list gives 2, which later hides the haggle tip.
        int tagCount = 0;
        if(null != item.getTop() && item.getTop().equals(StatusEnum.可用.getValue())) {
            helper.setVisible(R.id.llTop, true);
            tagCount += 1;
        } else {
            helper.setVisible(R.id.llTop, false);
        }
        // Any tag match uses the tag slot, but the tag name is written only when the list holds
        // exactly one entry.
        if (null != item.getTagMatchList() && item.getTagMatchList().size() > 0) {
            tagCount += 1;
            if (item.getTagMatchList().size() == 1) {
                helper.setText(R.id.tvItemTagName, ((TagMatchResponse) item.getTagMatchList().get(0)).getTag().getName());
            }
            helper.setVisible(R.id.tvItemTagValue, false);
        } else if (null == item.getTop() || item.getTop().equals(StatusEnum.不可用.getValue())) {
            helper.setText(R.id.tvItemTagName, "已验真");
            helper.setVisible(R.id.tvItemTagValue, null != item.getPoster());
            if (null != item.getPoster()) {
                helper.setText(R.id.tvItemTagValue, DateUtils.getAge(item.getPoster().getCreateTime()) + "年会员");
            }
            tagCount += 1;
        }
        // The quantity text is the number followed by the unit's English name. With no quantity
        // the text is cleared.
        if(null != item.getQuantity()) {
            helper.setText(R.id.tvItemQuantity, item.getQuantity().toString() + item.getUnit().getEnName());
        } else {
            helper.setText(R.id.tvItemQuantity, "");
        }
        //有人砍一刀竞价了，显示当前竞价，否则，显示一口价
        if (null == item.getCurrentPrice()) {
            // With no sale price, the note, price and unit texts are all emptied.
            if(null != item.getSalePrice()) {
                helper.setVisible(R.id.tvItemNote, true);
                helper.setText(R.id.tvItemSalePrice, StringUtils.formatPrice(item.getSalePrice()));
                helper.setText(R.id.tvItemUnitName, "/" + item.getUnit().getEnName());
            } else {
                helper.setVisible(R.id.tvItemNote, false);
                helper.setText(R.id.tvItemSalePrice, "");
                helper.setText(R.id.tvItemUnitName, "");
            }
            // With no current bid, the button reads "砍一刀" on the default background.
            helper.setText(R.id.tvItemHaggle, "砍一刀");
            helper.setBackgroundRes(R.id.tvItemHaggle, R.drawable.sp_bg_item_to_haggle);
            // The "一口价" tip is shown only while fewer than two tag slots are used. Top plus a tag
            // gives 2, so the tip is hidden.
            if (tagCount < 2) {
                helper.setVisible(R.id.tvItemHaggleTips, true);
                helper.setText(R.id.tvItemHaggleTips, "一口价");
                helper.setBackgroundRes(R.id.llItemHaggleTips, R.drawable.sp_bg_primary_color_radius_3);
            } else {
                helper.setVisible(R.id.tvItemHaggleTips, false);
            }
        } else {
            // When a current bid exists, its price replaces the sale price, and the button
            // switches to "补一刀" on the red background.
            helper.setVisible(R.id.tvItemNote, true);
            helper.setText(R.id.tvItemSalePrice, StringUtils.formatPrice(item.getCurrentPrice()));
            helper.setText(R.id.tvItemUnitName, "/" + item.getUnit().getEnName());
            helper.setText(R.id.tvItemHaggle, "补一刀");
            helper.setBackgroundRes(R.id.tvItemHaggle, R.drawable.sp_bg_item_to_haggle_red);
            // The tip shows the haggle count, so a count of 3 reads "3人在砍价". It is hidden when two
            // tag slots are used.
            if (tagCount < 2) {
                helper.setVisible(R.id.tvItemHaggleTips, true);
                helper.setText(R.id.tvItemHaggleTips, item.getHaggleCount() + "人在砍价");
                helper.setBackgroundRes(R.id.llItemHaggleTips, R.drawable.sp_bg_top_radius_3);
            } else {
                helper.setVisible(R.id.tvItemHaggleTips, false);
            }
        }
        // Registered on each bind, so the lambda captures the position of the item now shown in
        // this row.
        helper.setOnClickListener(R.id.tvItemHaggle, (v) -> onHaggleClick(position, v));
    }

    /**
     * Must be called before rows can be clicked.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
