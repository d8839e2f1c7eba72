/*
 * Lists the signed-in user's favorited enquiries in a paged, pull-to-refresh XRecyclerView, where
 * each row can open its enquiry, start a quotation or drop the favorite. Pages are requested
 * through EnquiryFavoritePresenter, and showEnquiryFavorites merges each reply into the favorites
 * list after a delay. Removals go through EnquiryPresenter, and showFavorite later deletes
 * cancelItem from the list. The adapter reports row buttons back as QUOTE or CANCEL actions with a
 * position. onItemAction waits enterAnimDuration before turning that position into a row. tryQuote
 * and cancelEnquiry must record quoteItem or cancelItem before openPostQuotation or
 * removeCurrentFavorite read them.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import listener.ItemActionListener;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.EnquiryFavorite;
import com.privevik.plastic.android.bean.EnquiryFavoriteRequest;
import com.privevik.plastic.android.bean.EnquiryFavoriteResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryFavoritePresenter;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostQuotationActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.contract.EnquiryFavoriteContract;
import app.contract.EnquiryFavoriteListContract;

public class EnquiryFavoriteFragment extends BaseFragment implements EnquiryFavoriteListContract.EnquiryFavoriteListView, EnquiryFavoriteContract.EnquiryFavoriteView, XRecyclerView.LoadingListener, ItemActionListener {

    /**
     * Loads pages of favorites; this fragment is bound as its list view, so the pages come back to
     * showEnquiryFavorites.
     */
    private EnquiryFavoritePresenter presenter;
    /**
     * Used only by cancelEnquiry to send a row's enquiry to favoriteEnquiry; this fragment is also
     * bound as its view.
     */
    private EnquiryPresenter cancelPresenter;
    private XRecyclerView recyclerView;
    private EnquiryFavoriteAdapter adapter;
    /**
     * The list handed to the adapter; the fragment changes it in place and then calls
     * adapter.notifyDataSetChanged so the rows follow.
     */
    private List<EnquiryFavoriteResponse> favorites = new ArrayList<>();
    /**
     * Request code for the login screen, which opens when a quote is tried without a token.
     */
    private static final int REQUEST_LOGIN_CODE = 10001;
    /**
     * The rows that the delayed quote and removal act on, so a later tap or refresh does not move
     * them.
     */
    private EnquiryFavoriteResponse quoteItem;
    private EnquiryFavoriteResponse cancelItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initViews() {
        presenter = new EnquiryFavoritePresenter(activity, this);
        cancelPresenter = new EnquiryPresenter(activity, this);
        // recyclerView must be found before setupLinearRecycler and setAdapter, since both use the
        // field.
        bindRecyclerView(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        adapter = new EnquiryFavoriteAdapter(activity, R.layout.item_enquiry_favorite, favorites);
        recyclerView.setAdapter(adapter);
        // Empty footer texts, so the load-more footer shows no words.
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-down calls onRefresh and reaching the end calls onLoadMore on this fragment.
        recyclerView.setLoadingListener(this);
        // Row buttons come back through onItemAction as QUOTE or CANCEL with the row position.
        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EnquiryFavoriteResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, EnquiryFavoriteResponse item, int position) {
                // A tap on the row body opens the enquiry screen, but only when checkLogin passes.
                openEnquiry(item);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, EnquiryFavoriteResponse item, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });
    }

    /**
     * Positive button of the re-quote dialog; the view is not used and the enquiry comes from
     * quoteItem.
     */
    private void onQuoteConfirm(View view) {
        openPostQuotation();
    }

    /**
     * Checks run in order: no token opens login for a result, the user's own enquiry shows a
     * message, a failed checkCertification stops here, and an enquiry already quoted asks for
     * confirmation first; only then does the quotation screen open.
     */
    private void tryQuote(int position) {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            // Set before the checks so that openPostQuotation, even when reached later from the
            // dialog, reads this row.
            quoteItem = favorites.get(position);
            // The signed-in user's id is compared with equals to the enquiry's poster id, so
            // quoting one's own enquiry is refused.
            if (UserManager.getInstance().getUser().getId().equals(favorites.get(position).getEnquiry().getUserId())) {
                showMessage("不能给自己报价");
                return;
            }
            // When checkCertification returns false, this method does nothing more.
            if (checkCertification()) {
                if (favorites.get(position).getEnquiry().isWithQuote()) {
                    new DialogBuilder(activity).builder()
                            .setTitle(getString(R.string.system_prompt))
                            .setMessage("您已经报价过了，确认再报价吗？")
                            .setPositiveButton(getString(R.string.confirm), v -> onQuoteConfirm(v))
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                } else {
                    openPostQuotation();
                }
            }
        } else {
            startActivityForResultSimple(LoginActivity.class, REQUEST_LOGIN_CODE);
        }
    }

    private void bindRecyclerView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onLoadMore() {
        // Waits enterAnimDuration before asking for the next page.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Back to page 1 and an empty list, so showFavorites treats the reply as a first page.
        pageIndex = 1;
        favorites.clear();
        adapter.notifyDataSetChanged();
        requestFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites are requested only when a user exists.
        if (UserManager.getInstance().getUser() != null) {
            // The page number is left as it is, so after paging a resume asks for the last loaded
            // page again, and showFavorites drops its rows that are already listed.
            requestFavorites();
        }
    }

    private void loadNextPage() {
        // The page number is raised before the request, so showFavorites sees pageIndex above 1
        // and appends.
        pageIndex++;
        requestFavorites();
    }

    private void requestFavorites() {
        EnquiryFavoriteRequest request = new EnquiryFavoriteRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        // Without a user, no request is sent; both refresh and load-more indicators are stopped so
        // neither keeps spinning.
        if (UserManager.getInstance().getUser() == null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            return;
        }
        // Only favorites with the 可用 status are asked for, for the current user's id.
        request.setStatus(StatusEnum.可用.getValue());
        request.setUserId(UserManager.getInstance().getUser().getId());
        presenter.loadFavorites(request);
    }

    private void openEnquiry(EnquiryFavoriteResponse item) {
        if (checkLogin()) {
            // Passes the favorite's enquiryId, not the favorite's own id.
            startActivityWithLongIndex(EnquiryActivity.class, item.getEnquiryId());
        }
    }

    /**
     * The enquiry id comes from quoteItem rather than from a parameter. That field holds the row
     * that tryQuote was run for.
     */
    private void openPostQuotation() {
        Intent intent = new Intent(getActivity(), PostQuotationActivity.class);
        // The quotation screen is opened in its "new" action for this enquiry.
        intent.putExtra("action", "new");
        intent.putExtra("enquiryId", quoteItem.getEnquiry().getId());
        startActivity(intent);
    }

    /**
     * Merges one page into the list. Example: with pageSize 10, page 2 returning 7 items of which
     * 2 are already listed sets no-more, drops those 2 and appends 5.
     */
    private void showFavorites(List<EnquiryFavoriteResponse> items) {
        hideLoading();
        recyclerView.refreshComplete();
        // A page shorter than pageSize is taken as the last one and turns load-more off; a full
        // page leaves it on.
        if (items.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // Rows are matched by getId with equals, checking each new item against every listed one.
        if (pageIndex > 1) {
            // drop entries of the new page that are already shown
            List<EnquiryFavoriteResponse> removeList = new ArrayList<>();
            for (EnquiryFavoriteResponse item : items) {
                for (EnquiryFavoriteResponse existing : favorites) {
                    if (item.getId().equals(existing.getId())) {
                        removeList.add(item);
                    }
                }
            }
            // removeAll changes the list that was passed in, before it is appended.
            items.removeAll(removeList);
        } else {
            // Page 1 replaces the whole list, so a refresh or a resume on page 1 shows only the
            // reply.
            favorites.clear();
        }
        favorites.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called once the server confirms the removal. It deletes the row that cancelEnquiry sent for
     * removal, if it is still listed.
     */
    private void removeCurrentFavorite() {
        hideLoading();
        // remove relies on EnquiryFavoriteResponse equality; if the row is no longer listed, the
        // list stays as it was.
        favorites.remove(cancelItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        // The loading dialog is hidden even when the message is empty and nothing is shown.
        hideLoading();
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    /**
     * An instance method that returns a new fragment with no arguments set.
     */
    public EnquiryFavoriteFragment newInstance() {
        return new EnquiryFavoriteFragment();
    }

    private void cancelEnquiry(int position) {
        // The row is looked up here, when the delayed task runs, and kept for
        // removeCurrentFavorite.
        cancelItem = favorites.get(position);
        cancelPresenter.favoriteEnquiry(cancelItem.getEnquiry());
    }

    @Override
    public void onItemAction(int position, Integer action) {
        // action is compared with equals, so a null action throws; any value other than CANCEL or
        // QUOTE is ignored.
        if (action.equals(Constant.CANCEL)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> cancelEnquiry(position));
        } else if (action.equals(Constant.QUOTE)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> tryQuote(position));
        }
    }

    /**
     * The favorite argument is not read; the row to remove comes from cancelItem.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showFavorite(EnquiryFavorite favorite) {
        // The delayed removal deletes the row whose removal was sent.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> removeCurrentFavorite());
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showEnquiryFavorites(List<EnquiryFavoriteResponse> items) {
        // Waits exitAnimDuration, not enterAnimDuration, before merging the page.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showFavorites(items));
    }

    @Override
    public void showFavoriteEnquiry(ConsumerEnquiryResponse enquiry) {

    }

    @Override
    public void onError(String message) {
        // showMessage hides the loading dialog; both list indicators are stopped so the next pull
        // or scroll can start a new request.
        showMessage(message);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {

    }

    /**
     * Binds one favorite per row and sends its button taps to the listener as actions carrying the
     * row position.
     */
    private static class EnquiryFavoriteAdapter extends BaseRecyclerAdapter<EnquiryFavoriteResponse> {

        /**
         * Must be set through setListener before any row button is tapped, since the click
         * handlers call it directly.
         */
        ItemActionListener listener;

        public EnquiryFavoriteAdapter(Context context, int layoutId, List<EnquiryFavoriteResponse> items) {
            super(context, layoutId, items);
        }

        /**
         * The current-price area starts the same QUOTE action as the quote button.
         */
        private void onPriceClick(int position, View view) {
            listener.onItemAction(position, Constant.QUOTE);
        }

        private void onQuoteClick(int position, View view) {
            listener.onItemAction(position, Constant.QUOTE);
        }

        private void onCancelClick(int position, View view) {
            listener.onItemAction(position, Constant.CANCEL);
        }

        @Override
        public void convert(CommonViewHolder holder, EnquiryFavoriteResponse item, int position) {
            // A null holder or item leaves the row as it is.
            if (holder == null || item == null)
                return;
            // With no poster or an empty avatar URL, a bundled default avatar is loaded instead.
            if (item.getEnquiry().getPoster() == null || TextUtils.isEmpty(item.getEnquiry().getPoster().getAvatar())) {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) holder.getView(R.id.zqBarHead)); // 用户头像
            } else {
                Glides.getInstance().load(context, item.getEnquiry().getPoster().getAvatar(), (ImageView) holder.getView(R.id.zqBarHead)); // 用户头像
            }
            // The badges and the user name are set only when a poster exists.
            if(item.getEnquiry().getPoster()!=null) {
                holder.setVisible(R.id.ivBarBlueV, (item.getEnquiry().getPoster().getCertLevel() != null && item.getEnquiry().getPoster().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())));
                holder.setText(R.id.tvBarUserName, item.getEnquiry().getPoster().getNickName()); // 用户自定义名称
                // With no membership or the 不可用 status, the name view is widened by 160 over its
                // measured width; e.g. 200 measured becomes 360.
                if (item.getEnquiry().getPoster().getMember() == null || item.getEnquiry().getPoster().getMember().getStatus().equals(StatusEnum.不可用.getValue())) {
                    View tvBarUserName = holder.getView(R.id.tvBarUserName);
                    int width = tvBarUserName.getMeasuredWidth();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvBarUserName.getLayoutParams();
                    params.width = width + 160;
                    tvBarUserName.setLayoutParams(params);
                }
                holder.setVisible(R.id.ivBarMemberSign, (item.getEnquiry().getPoster().getMember() != null && item.getEnquiry().getPoster().getMember().getStatus().equals(StatusEnum.可用.getValue())));
                // The deposit badge shows only for a deposit above 0.
                holder.setVisible(R.id.ivBarDepositSign,(item.getEnquiry().getPoster().getUserAccount().getDeposit()!=null && item.getEnquiry().getPoster().getUserAccount().getDeposit()>0));
            }
            holder.setText(R.id.tvBarUpdateTime, DateUtils.formatDate(item.getUpdateTime())); // 更新时间
            holder.setText(R.id.tvBarIpProperty, item.getEnquiry().getUserFrom());//IP属地
            // Missing counts are shown as "0".
            holder.setText(R.id.tvItemShareQty, item.getEnquiry().getShareCount() == null ? "0" : item.getEnquiry().getShareCount().toString()); // 分享数量
            holder.setText(R.id.tvItemFavorQty, item.getEnquiry().getFavorCount() == null ? "0" : item.getEnquiry().getFavorCount().toString()); // 收藏数量
            holder.setText(R.id.tvItemPhoneQty, item.getEnquiry().getCallCount() == null ? "0" : item.getEnquiry().getCallCount().toString()); // 拨打电话数量
            holder.setText(R.id.tvItemQuoteQty, item.getEnquiry().getQuoteCount() == null ? "0" : item.getEnquiry().getQuoteCount().toString()); // 报价数量
            holder.setText(R.id.tvItemReviewQty, item.getEnquiry().getReviewCount() == null ? "0" : item.getEnquiry().getReviewCount().toString()); // 评论数量
            holder.setText(R.id.tvItemCheckQty, item.getEnquiry().getCheckCount() == null ? "0" : item.getEnquiry().getCheckCount().toString()); // 查看数量
            String videos = item.getEnquiry().getVideos();
            // videos holds JSON read into ImagePath; a video cover and the play button show only
            // when both the video path and the web path are non-empty.
            if (!TextUtils.isEmpty(videos)) {
                ImagePath imagePath = gson.fromJson(videos, ImagePath.class);
                if (imagePath != null && !TextUtils.isEmpty(imagePath.getVideoPath()) && !TextUtils.isEmpty(imagePath.getWebPath())) { // 视频
                    Glides.getInstance().loadCC(context, imagePath.getWebPath(), (ImageView) holder.getView(R.id.ivItemPhoto)); //封面
                    holder.setVisible(R.id.ivPlayBtn, true);
                }
            } else {
                holder.setVisible(R.id.ivPlayBtn, false);
                // With no videos, the photos string is split into a list and its first entry is
                // the cover; otherwise a bundled error image is used.
                List<String> photos = !TextUtils.isEmpty(item.getEnquiry().getPhotos()) ? StringUtils.toStringList(item.getEnquiry().getPhotos()) : null;
                if (photos != null && photos.size() > 0) {
                    Glides.getInstance().loadCC(context, photos.get(0), (ImageView) holder.getView(R.id.ivItemPhoto)); //封面
                } else {
                    Glides.getInstance().load(context, R.mipmap.ic_default_error, (ImageView) holder.getView(R.id.ivItemPhoto));//封面
                }
            }
            holder.setText(R.id.tvItemTitle, "需求描述: " + item.getEnquiry().getTitle()); // 描述
            // The first tag match's name is shown when one exists. Otherwise the label reads 已验真
            // with the poster's membership age in years, shown only when a poster exists.
            if (item.getEnquiry().getTagMatchList() != null && item.getEnquiry().getTagMatchList().size() > 0) {
                holder.setText(R.id.tvItemTagName, ((TagMatchResponse) item.getEnquiry().getTagMatchList().get(0)).getTag().getName()); // 标签名称
                holder.setVisible(R.id.tvItemTagValue, false); // 标签值
            } else {
                holder.setText(R.id.tvItemTagName, "已验真"); // 标签名称
                holder.setVisible(R.id.tvItemTagValue, item.getEnquiry().getPoster() != null); // 标签值
                if (item.getEnquiry().getPoster() != null)
                    holder.setText(R.id.tvItemTagValue, DateUtils.getAge(item.getEnquiry().getPoster().getCreateTime()) + "年会员"); // 标签值
            }
            if (item.getEnquiry().getCategory() != null && !TextUtils.isEmpty(item.getEnquiry().getCategory().getName())) {
                holder.setText(R.id.tvItemCategory, item.getEnquiry().getCategory().getName());// 分类名称
            }
            if (item.getEnquiry().getQuantity() != null) {
                // The quantity is followed directly by the unit's Chinese name.
                holder.setText(R.id.tvItemQuantity, item.getEnquiry().getQuantity().toString() + item.getEnquiry().getUnit().getCnName());// 采购量
            }
            // Once an enquiry has a lowest quote, the current-price block replaces the quote
            // button, and tapping it also starts a quote.
            if (item.getEnquiry().getMinQuotePrice() != null) { // 报价中
                holder.setVisible(R.id.llItemQuote, false);
                holder.setVisible(R.id.llItemCurrentPrice, true);
                holder.setText(R.id.tvItemCurrentPrice, StringUtils.formatPrice(item.getEnquiry().getMinQuotePrice())); // 当前最低价
                holder.setOnClickListener(R.id.llItemCurrentPrice, view -> onPriceClick(position, view)); // 报价
            } else { // 求购中
                holder.setVisible(R.id.llItemCurrentPrice, false);
                // Without a quote, the quote button shows only for the 求购中 status.
                if (item.getEnquiry().getStatus().equals(EnquiryStatusEnum.求购中.getValue())) { // 求购中且没有被报价
                    holder.setOnClickListener(R.id.llItemQuote, view -> onQuoteClick(position, view)); // 立即报价
                    holder.setVisible(R.id.llItemQuote, true);
                    holder.setText(R.id.tvItemToQuote, "等您报价");
                } else { // 其它状态不显示报价按钮
                    holder.setVisible(R.id.llItemQuote, false);
                }
            }
            // Owner controls stay hidden; of the row actions, only cancel-favorite is shown in
            // this list.
            holder.setVisible(R.id.tvItemStatus, false); // 需求状态
            holder.setVisible(R.id.llItemQuotation, false); // 管理报价
            holder.setVisible(R.id.llItemEdit, false); // 编辑需求
            holder.setVisible(R.id.llItemShelfOff, false); // 下架需求
            holder.setVisible(R.id.llItemShelfOn, false); // 上架需求
            holder.setVisible(R.id.llItemCancel, true); // 取消收藏
            holder.setVisible(R.id.llItemDone, false); // 完成需求
            // Tapping cancel reports CANCEL with this row's position.
            holder.setOnClickListener(R.id.llItemCancel, view -> onCancelClick(position, view));
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }
    }
}
