/*
 * Binds one ConsumerStockResponse to each row and builds an action bar driven by the stock status.
 * convert fills the counters, cover image, title, first tag, category, quantity, sale price and
 * status name. The status then decides which of eight action blocks are visible: haggle list,
 * edit, done, beat, renew, shelf off, shelf on and cancel. Each visible block gets a click handler
 * that reports the row position and a Constant action code to the ItemActionListener. setListener
 * must be called before any tap, because every handler calls listener directly.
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
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.utils.Glides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsumerStockAdapter extends BaseRecyclerAdapter<ConsumerStockResponse> {

    /**
     * Target of every action click, null until setListener is called.
     */
    ItemActionListener listener;

    //构造方法
    public ConsumerStockAdapter(Context context, int layoutId, List<ConsumerStockResponse> datas) {
        super(context, layoutId, datas);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Worked case: for a 销售中 row, the haggle list, done, beat, renew, shelf off and cancel blocks
     * show, while edit and shelf on stay hidden.
     */
    @Override
    public void convert(CommonViewHolder holder, ConsumerStockResponse dataInfo, int posotion) {
        // A null holder or item leaves the row exactly as the previous bind set it.
        if (holder == null || dataInfo == null) {
            return;
        }

        // The update time uses DateUtils.formatDate, an absolute format, not a relative one.
        holder.setText(R.id.tvBarUpdateTime, DateUtils.formatDate(dataInfo.getUpdateTime()));//更新时间

        // Null counters render as "0". The fourth counter here is the haggle count rather than a
        // quote count.
        holder.setText(R.id.tvItemShareQty, dataInfo.getShareCount() == null ? "0" : dataInfo.getShareCount().toString());//分享量
        holder.setText(R.id.tvItemFavorQty, dataInfo.getFavorCount() == null ? "0" : dataInfo.getFavorCount().toString());//收藏量
        holder.setText(R.id.tvItemPhoneQty, dataInfo.getCallCount() == null ? "0" : dataInfo.getCallCount().toString());//电话量
        holder.setText(R.id.tvItemHaggleQty, dataInfo.getHaggleCount() == null ? "0" : dataInfo.getHaggleCount().toString());//还价量
        holder.setText(R.id.tvItemReviewQty, dataInfo.getReviewCount() == null ? "0" : dataInfo.getReviewCount().toString());//浏览量
        holder.setText(R.id.tvItemCheckQty, dataInfo.getCheckCount() == null ? "0" : dataInfo.getCheckCount().toString());//查看量

        // Videos take precedence over photos. The cover and play button are set only when the
        // parsed ImagePath has both videoPath and webPath.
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
            // The photo branch hides the play button and loads only the first path from
            // toStringList. It falls back to ic_default_error when there is none.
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
        holder.setText(R.id.tvItemTitle, dataInfo.getTitle());//名称
        // The title colour is reset to 333333 on every bind; there is no read-state variant here.
        holder.setTextColor(R.id.tvItemTitle, R.color.color_text_333333);

        // When tags exist, the block shows the first tag's name only and hides the value.
        // Otherwise the whole tag block is hidden.
        if (dataInfo.getTagMatchList() != null && !dataInfo.getTagMatchList().isEmpty()) {
            //展示标签
            holder.setVisible(R.id.llItemTag,  true);
            //展示标签名
            holder.setText(R.id.tvItemTagName, dataInfo.getTagMatchList().get(0).getTag().getName());
            //标签值
            holder.setVisible(R.id.tvItemTagValue,  false);//标签值
        } else {
            //隐藏标签
            holder.setVisible(R.id.llItemTag,  false);
        }

        // Category and quantity are written only when present, and no else branch clears them.
        if (dataInfo.getCategory() != null && !TextUtils.isEmpty(dataInfo.getCategory().getName())) {
            holder.setText(R.id.tvItemCategory, dataInfo.getCategory().getName());//分类
        }
        if (dataInfo.getQuantity() != null) {
            // A quantity without a unit is shown without a unit name.
            holder.setText(R.id.tvItemQuantity, dataInfo.getQuantity().toString() + (dataInfo.getUnit() == null ? "" : dataInfo.getUnit().getCnName()));//数量及单位
        }
        //售价
        holder.setVisible(R.id.llItemSalePrice, true);
        // The sale price block is always shown. The status label is the name of the constant that
        // StockStatusEnum.fromOrdinal returns for the status value.
        holder.setText(R.id.tvItemSalePrice, StringUtils.formatPrice(dataInfo.getSalePrice()));//价格
        holder.setText(R.id.tvItemStatus, StockStatusEnum.fromOrdinal(dataInfo.getStatus()).name());//状态
        // The haggle block is hidden on every row; only the haggle list block below can appear.
        holder.setVisible(R.id.llItemHaggle, false);

        //还价列表
        if (Arrays.asList(StockStatusEnum.暂停展示.getValue(),
                StockStatusEnum.销售中.getValue(),
                StockStatusEnum.完成.getValue()).contains(dataInfo.getStatus())) {
            // The haggle list appears for 暂停展示, 销售中 and 完成. Arrays.asList(...).contains compares
            // with equals, so the status and the enum values must be the same boxed type to match.
            holder.setVisible(R.id.llItemHaggleList,  true);//还价列表
            holder.setOnClickListener(R.id.llItemHaggleList, v -> {
                onHaggleClick(posotion, v);
            });
        } else {
            holder.setVisible(R.id.llItemHaggleList,  false);//还价列表
        }

        //编辑
        if (Arrays.asList(StockStatusEnum.待审核.getValue(),
                StockStatusEnum.审核不通过.getValue(),
                StockStatusEnum.暂停展示.getValue()).contains(dataInfo.getStatus())) {
            // Edit is offered only for 待审核, 审核不通过 and 暂停展示.
            holder.setVisible(R.id.llItemEdit,  true);//编辑
            holder.setOnClickListener(R.id.llItemEdit, v -> {
                onEditClick(posotion, v);
            });
        } else {
            holder.setVisible(R.id.llItemEdit,  false);//编辑
        }

        //完成
        if (dataInfo.getStatus().equals(StockStatusEnum.销售中.getValue())) {
            // Done, renew and shelf off each appear only for 销售中. These checks call equals on
            // getStatus(), so a null status throws NullPointerException at the done check.
            holder.setVisible(R.id.llItemDone,  true);//完成
            holder.setOnClickListener(R.id.llItemDone, v -> {
                onDoneClick(posotion, v);
            });

        } else {
            holder.setVisible(R.id.llItemDone,  false);//完成
        }

        //顶
        if (Arrays.asList(StockStatusEnum.销售中.getValue(),
                StockStatusEnum.暂停展示.getValue(),
                StockStatusEnum.完成.getValue()).contains(dataInfo.getStatus())) {
            // Beat uses the same status set as the haggle list: 销售中, 暂停展示 and 完成.
            holder.setVisible(R.id.llItemBeat,  true);//顶
            holder.setOnClickListener(R.id.llItemBeat, v -> {
                onBeatClick(posotion, v);
            });

        } else {
            holder.setVisible(R.id.llItemBeat,  false);//顶
        }

        //续时
        if (dataInfo.getStatus().equals(StockStatusEnum.销售中.getValue())) {
            holder.setVisible(R.id.llItemRenew,  true);//续时
            holder.setOnClickListener(R.id.llItemRenew, v -> {
                onRenewClick(posotion, v);
            });

        } else {
            holder.setVisible(R.id.llItemRenew,  false);//续时
        }

        //下架
        if (dataInfo.getStatus().equals(StockStatusEnum.销售中.getValue())) {
            holder.setVisible(R.id.llItemShelfOff,  true);//下架
            holder.setOnClickListener(R.id.llItemShelfOff, v -> {
                onShelfOffClick(posotion, v);
            });

        } else {
            holder.setVisible(R.id.llItemShelfOff,  false);//下架
        }
        //上架
        if (dataInfo.getStatus().equals(StockStatusEnum.暂停展示.getValue())) {
            // Shelf on appears only for 暂停展示 and shelf off only for 销售中, so at most one of the two
            // shows for any status.
            holder.setVisible(R.id.llItemShelfOn,  true);//上架
            holder.setOnClickListener(R.id.llItemShelfOn, v -> {
                onShelfOnClick(posotion, v);
            });

        } else {
            holder.setVisible(R.id.llItemShelfOn,  false);//上架
        }

        //删除
        if (!Arrays.asList(StockStatusEnum.已删除.getValue(),
                StockStatusEnum.完成.getValue()).contains(dataInfo.getStatus())) {
            // Cancel shows for every status except 已删除 and 完成. Because it is the only block chosen
            // by exclusion, a status outside the enum still shows it.
            holder.setVisible(R.id.llItemCancel,  true);//删除
            holder.setOnClickListener(R.id.llItemCancel, v -> {
                onCancelClick(posotion, v);
            });

        } else {
            holder.setVisible(R.id.llItemCancel,  false);//删除
        }


    }

    /**
     * Each handler forwards the row position with its own Constant code and ignores the view
     * argument.
     */
    private void onHaggleClick(int position, View view) {
        listener.onItemAction(position, Constant.HAGGLE);
    }

    private void onEditClick(int position, View view) {
        listener.onItemAction(position, Constant.EDIT);
    }

    private void onDoneClick(int position, View view) {
        listener.onItemAction(position, Constant.DONE);
    }

    private void onBeatClick(int position, View view) {
        listener.onItemAction(position, Constant.BEAT);
    }

    private void onRenewClick(int posotion, View v) {
        listener.onItemAction(posotion, Constant.RENEW);
    }

    private void onShelfOffClick(int posotion, View v) {
        listener.onItemAction(posotion, Constant.SHELF_OFF);
    }

    private void onShelfOnClick(int posotion, View v) {
        listener.onItemAction(posotion, Constant.SHELF_ON);
    }

    /**
     * Reports Constant.CANCEL for the block whose label reads delete.
     */
    private void onCancelClick(int posotion, View v) {
        listener.onItemAction(posotion, Constant.CANCEL);
    }

}
