/*
 * Binds one purchase-enquiry row per ConsumerEnquiryResponse: update date, six activity counters,
 * a thumbnail, title, first tag, category, quantity, lowest quote and status name. The thumbnail
 * comes from a video cover when the videos JSON string is non-empty, otherwise from the first
 * photo or a default image. The status value then decides which of eight action areas are visible
 * and wired. Each action click forwards the row position plus a Constant action code to the
 * ItemActionListener given through setCallback, which must be set before any action is clicked.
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
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.utils.Glides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 求购订单
 * </pre>
 */
public class ConsumerEnquiryAdapter2 extends BaseRecyclerAdapter<ConsumerEnquiryResponse> {

    /**
     * Receiver for every row action; the click handlers call it with no null check.
     */
    ItemActionListener callback;

    public void setCallback(ItemActionListener callback) {
        this.callback = callback;
    }


    /**
     * Context, row layout resource and backing list go straight to BaseRecyclerAdapter, which
     * supplies the context field used below for image loading.
     */
    public ConsumerEnquiryAdapter2(Context context, int resource, List<ConsumerEnquiryResponse> data) {
        super(context, resource, data);
    }

    /**
     * Runs for each bound row; a null holder or a null item skips binding entirely.
     */
    @Override
    public void convert(CommonViewHolder viewHolder, ConsumerEnquiryResponse data, int position) {
        if (viewHolder == null || data == null) {
            return;
        }
        viewHolder.setText(R.id.tvBarUpdateTime, DateUtils.formatDate(data.getUpdateTime()));
        // Each counter shows "0" when the server sent no value, otherwise its toString, so a share
        // count of 12 shows "12".
        viewHolder.setText(R.id.tvItemShareQty, data.getShareCount() == null ? "0" : data.getShareCount().toString());
        viewHolder.setText(R.id.tvItemFavorQty, data.getFavorCount() == null ? "0" : data.getFavorCount().toString());
        viewHolder.setText(R.id.tvItemPhoneQty, data.getCallCount() == null ? "0" : data.getCallCount().toString());
        viewHolder.setText(R.id.tvItemQuoteQty, data.getQuoteCount() == null ? "0" : data.getQuoteCount().toString());
        viewHolder.setText(R.id.tvItemReviewQty, data.getReviewCount() == null ? "0" : data.getReviewCount().toString());
        viewHolder.setText(R.id.tvItemCheckQty, data.getCheckCount() == null ? "0" : data.getCheckCount().toString());

        // A non-empty videos string is parsed as JSON into ImagePath; the cover from webPath is
        // loaded and the play button shown only when both the video path and the web path are
        // non-empty.
        String videos = data.getVideos();
        //有视频
        if (!TextUtils.isEmpty(videos)) {
            ImagePath videoPath = JsonParser.fromJson(videos, ImagePath.class);
            if (videoPath != null) {
                if (!TextUtils.isEmpty(videoPath.getVideoPath()) && !TextUtils.isEmpty(videoPath.getWebPath())) {
                    Glides.getInstance().loadCC(context, videoPath.getWebPath(), (ImageView) viewHolder.getView(R.id.ivItemPhoto));
                    viewHolder.setVisible(R.id.ivPlayBtn, true);
                }
            }

        } else {
            //默认隐藏播放按钮
            viewHolder.setVisible(R.id.ivPlayBtn, false);
            //有图片
            ArrayList<String> photos = null;
            // photos is a single string split by StringUtils.toStringList; only the first entry is
            // shown as the thumbnail.
            if (!TextUtils.isEmpty(data.getPhotos())) {
                photos = StringUtils.toStringList(data.getPhotos());
            }
            //无图片
            if (photos == null || photos.isEmpty()) {
                // Covers both an empty photos string and one that splits to an empty list.
                Glides.getInstance().load(context, R.mipmap.ic_default_error, (ImageView) viewHolder.getView(R.id.ivItemPhoto));
            } else {
                Glides.getInstance().loadCC(context, photos.get(0), (ImageView) viewHolder.getView(R.id.ivItemPhoto));
            }
        }

        viewHolder.setText(R.id.tvItemTitle, data.getTitle());
        // The colour is set again on every bind because holders are reused across rows.
        viewHolder.setTextColor(R.id.tvItemTitle, R.color.color_text_333333);
        // Only the first tag match is shown, by its tag name; entries must be TagMatchResponse for
        // the cast to succeed, and the tag value text stays hidden.
        if (data.getTagMatchList() != null && !data.getTagMatchList().isEmpty()) {
            viewHolder.setVisible(R.id.llItemTag, true);
            viewHolder.setText(R.id.tvItemTagName, ((TagMatchResponse) data.getTagMatchList().get(0)).getTag().getName());
            viewHolder.setVisible(R.id.tvItemTagValue, false);
        } else {
            viewHolder.setVisible(R.id.llItemTag, false);
        }
        //分类
        if (data.getCategory() != null && !TextUtils.isEmpty(data.getCategory().getName())) {
            viewHolder.setText(R.id.tvItemCategory, data.getCategory().getName());
        }
        //数量
        if (data.getQuantity() != null) {
            // Quantity and unit name are joined with no separator, e.g. quantity 500 with a unit
            // cnName of "kg" gives "500kg"; a non-null quantity requires a non-null unit.
            viewHolder.setText(R.id.tvItemQuantity, data.getQuantity().toString() + data.getUnit().getCnName());
        }

        //当前价格
        if (data.getMinQuotePrice() != null) {
            // With a lowest quote the price block replaces the quote block and shows the price
            // through StringUtils.formatPrice; without one the quote block shows a fixed
            // not-quoted label.
            viewHolder.setVisible(R.id.llItemQuote, false);
            viewHolder.setVisible(R.id.llItemCurrentPrice, true);
            viewHolder.setText(R.id.tvItemCurrentPrice, StringUtils.formatPrice(data.getMinQuotePrice()));
        } else {
            viewHolder.setVisible(R.id.llItemQuote, true);
            viewHolder.setVisible(R.id.llItemCurrentPrice, false);
            viewHolder.setText(R.id.tvItemToQuote, "未报价");

        }
        //状态
        viewHolder.setText(R.id.tvItemStatus, EnquiryStatusEnum.fromIndex(data.getStatus()).name());

        //查看报价
        if (!data.getStatus().equals(EnquiryStatusEnum.已删除.getValue())) {
            // The status label above uses the enum constant's name from fromIndex, and getStatus
            // must be non-null because it is the receiver of equals here. Each action below sets
            // visibility on both branches so a reused holder never keeps an action from its
            // previous row; for example 求购中 shows quotation, cancel, done, SEO, renew and
            // shelf-off, while 暂停求购 shows quotation, cancel, SEO, edit and shelf-on.
            viewHolder.setVisible(R.id.llItemQuotation, true);
            // The lambda captures the position from this bind, which is the value the callback
            // receives.
            viewHolder.setOnClickListener(R.id.llItemQuotation, view -> onCheckQuotationClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemQuotation, false);
        }
        //取消订单
        if (!Arrays.asList(EnquiryStatusEnum.已删除.getValue(), EnquiryStatusEnum.完成.getValue()).contains(data.getStatus())) {
            // Cancel is offered for every status except 已删除 and 完成.
            viewHolder.setVisible(R.id.llItemCancel, true);
            viewHolder.setOnClickListener(R.id.llItemCancel, view -> onCancelClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemCancel, false);
        }
        //完成订单
        if (data.getStatus().equals(EnquiryStatusEnum.求购中.getValue())) {
            viewHolder.setVisible(R.id.llItemDone, true);
            viewHolder.setOnClickListener(R.id.llItemDone, view -> onDoneClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemDone, false);
        }
        //SEO
        if (Arrays.asList(EnquiryStatusEnum.求购中.getValue(), EnquiryStatusEnum.暂停求购.getValue(), EnquiryStatusEnum.完成.getValue()).contains(data.getStatus())) {
            // The beat action is offered for 求购中, 暂停求购 and 完成.
            viewHolder.setVisible(R.id.llItemBeat, true);
            viewHolder.setOnClickListener(R.id.llItemBeat, view -> onBeatClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemBeat, false);
        }
        //修改订单
        if (Arrays.asList(EnquiryStatusEnum.待审核.getValue(), EnquiryStatusEnum.审核不通过.getValue(), EnquiryStatusEnum.暂停求购.getValue()).contains(data.getStatus())) {
            // Editing is offered only for 待审核, 审核不通过 and 暂停求购.
            viewHolder.setVisible(R.id.llItemEdit, true);
            viewHolder.setOnClickListener(R.id.llItemEdit, view -> onEditClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemEdit, false);
        }
        //续期
        if (data.getStatus().equals(EnquiryStatusEnum.求购中.getValue())) {
            viewHolder.setVisible(R.id.llItemRenew, true);
            viewHolder.setOnClickListener(R.id.llItemRenew, view -> onRenewClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemRenew, false);
        }
        //下架
        if (data.getStatus().equals(EnquiryStatusEnum.求购中.getValue())) {
            // Shelf-off needs 求购中 and shelf-on needs 暂停求购, so the two are never visible together.
            viewHolder.setVisible(R.id.llItemShelfOff, true);
            viewHolder.setOnClickListener(R.id.llItemShelfOff, view -> onShelfOffClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemShelfOff, false);
        }
        //上架
        if (data.getStatus().equals(EnquiryStatusEnum.暂停求购.getValue())) {
            viewHolder.setVisible(R.id.llItemShelfOn, true);
            viewHolder.setOnClickListener(R.id.llItemShelfOn, view -> onShelfOnClick(position, view));
        } else {
            viewHolder.setVisible(R.id.llItemShelfOn, false);
        }

    }

    /**
     * 完成订单
     *
     * @param position
     */
    private void onDoneClick(int position, View v) {
        // Each handler forwards the bound position with one fixed Constant code, here DONE.
        callback.onItemAction(position, Constant.DONE);
    }

    /**
     * 置顶
     *
     * @param position
     */
    private void onBeatClick(int position, View v) {
        callback.onItemAction(position, Constant.BEAT);
    }

    /**
     * 修改订单
     *
     * @param position
     */
    private void onEditClick(int position, View v) {
        callback.onItemAction(position, Constant.EDIT);
    }

    /**
     * 续期
     *
     * @param position
     */
    private void onRenewClick(int position, View v) {
        callback.onItemAction(position, Constant.RENEW);
    }

    /**
     * 下架
     *
     * @param position
     */
    private void onShelfOffClick(int position, View v) {
        callback.onItemAction(position, Constant.SHELF_OFF);
    }

    /**
     * 上架
     *
     * @param position
     */
    private void onShelfOnClick(int position, View v) {
        callback.onItemAction(position, Constant.SHELF_ON);
    }

    /**
     * 查看报价
     *
     * @param position
     */
    private void onCheckQuotationClick(int position, View v) {
        callback.onItemAction(position, Constant.CHECK_QUOTATION);
    }

    /**
     * 取消订单
     *
     * @param position
     */
    private void onCancelClick(int position, View v) {
        callback.onItemAction(position, Constant.CANCEL);
    }


}
