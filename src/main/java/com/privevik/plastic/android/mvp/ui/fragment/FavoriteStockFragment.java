/*
 * Lists the signed-in user's favorited stock items with paging and pull-to-refresh, and lets the
 * user cancel a favorite or start haggling on one. requestFavorites sends only when UserManager
 * has a user, and the reply in showStockFavorites is merged into favorites by showFavorites after
 * exitAnimDuration. Adapter actions are handled after enterAnimDuration. A cancel stores
 * cancelItem and toggles the favorite, and the reply in showStockFavorite removes that entry. A
 * haggle checks login, ownership and certification before opening StockActivity with action
 * "haggle", and a plain row tap opens StockActivity for that stock once checkLogin passes.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.StockFavorite;
import com.privevik.plastic.android.bean.StockFavoriteRequest;
import com.privevik.plastic.android.bean.StockFavoriteResponse;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.StockFavoritePresenter;
import com.privevik.plastic.android.mvp.presenter.StockFavoritePresenter2;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import listener.ItemActionListener;
import app.contract.ConsumerStockDetailContract;
import app.contract.StockFavoriteContract;

public class FavoriteStockFragment extends BaseFragment implements StockFavoriteContract.StockFavoriteView,ConsumerStockDetailContract.ConsumerStockDetailView, XRecyclerView.LoadingListener, ItemActionListener {
    private StockFavoritePresenter favoritePresenter;
    private StockFavoritePresenter2 stockPresenter;
    /**
     * Request code used when quoteStock starts LoginActivity for a result.
     */
    private  static final int LOGIN_REQUEST_CODE = 10001;

    private XRecyclerView recyclerView;

    private FavoriteStockAdapter adapter;
    /**
     * This list object is handed to the adapter in initViews and only changed in place, so each
     * change is followed by notifyDataSetChanged.
     */
    private List<StockFavoriteResponse> favorites = new ArrayList<>();
    /**
     * Row index of the last item action. openHaggleActivity reads it later, once the delay ends.
     * Another action in between moves it to a different row.
     */
    private int position;
    /**
     * Entry whose cancel was sent last; the toggle reply removes it.
     */
    private StockFavoriteResponse cancelItem;

    public FavoriteStockFragment newInstance() {
        FavoriteStockFragment fragment = new FavoriteStockFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initViews() {
        favoritePresenter = new StockFavoritePresenter(activity, FavoriteStockFragment.this);
        stockPresenter = new StockFavoritePresenter2(activity, FavoriteStockFragment.this);

        bindRecyclerView(contentView);

        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);

        adapter = new FavoriteStockAdapter(activity, R.layout.item_stock_favorite, favorites);
        recyclerView.setAdapter(adapter);

        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        adapter.setListener(this);

        // A row tap opens the stock, and a long press returns false so it is not consumed.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StockFavoriteResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, StockFavoriteResponse item, int position) {
                FavoriteStockFragment.this.onItemClick(item);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, StockFavoriteResponse item, int pos) {
                return false;
            }
        });
    }

    /// 处理点击及相关事件
    private void onItemClick(StockFavoriteResponse item) {
        // Opens the stock page by its stockId only when the base class's checkLogin passes.
        if (checkLogin()) {
            startActivityWithLongIndex(StockActivity.class, item.getStockId());
        }
    }

    @Override
    public void onItemAction(int position, Integer actionId) {
        // The delayed lambdas use the captured position argument, and only openHaggleActivity
        // reads the field.
        this.position = position;
        if (actionId.equals(Constant.CANCEL)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> cancelQuote(position));
        } else if (actionId.equals(Constant.HAGGLE)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> quoteStock(position));
        }
    }

    private void removeSelectedItem() {
        hideLoading();

        // Removes the entry whose cancel was sent, if it is still listed.
        favorites.remove(cancelItem);
        adapter.notifyDataSetChanged();
    }

    private void cancelQuote(int position) {
        // toggleStockFavorite gets the entry's stock, not the favorite entry itself. The entry is
        // kept so the reply can remove it from the list.
        cancelItem = favorites.get(position);
        stockPresenter.toggleStockFavorite(cancelItem.getStock());
    }

    private void quoteStock(int position) {
        // Checks run in order. Without a token the user goes to login, on their own stock they get
        // a message, and otherwise the base checkCertification decides whether haggling opens.
        // Once a token is present, getUser must return a user.
        if (!StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            startActivityForResultSimple(LoginActivity.class, LOGIN_REQUEST_CODE);
        } else if (UserManager.getInstance().getUser().getId().equals(favorites.get(position).getStock().getUserId())) {
            showMessage("不能给自己报价");
        } else if (checkCertification()) {
            openHaggleActivity();
        }
    }

    private void openHaggleActivity() {
        // StockActivity gets action "haggle" and the stock id under "index", read from the row at
        // the stored position field.
        Intent intent = new Intent(getActivity(), StockActivity.class);
        intent.putExtra("action", "haggle");
        intent.putExtra("index", favorites.get(position).getStockId());
        startActivity(intent);
    }

    private void bindRecyclerView(View contentView) {
        this.recyclerView = (XRecyclerView)contentView.findViewById(R.id.recyclerView);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Every hide goes through the base class's hideLoadingDialog, and showMessage relies on
        // that to close the spinner before a toast.
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onRequestStarted() {
        // A started request shows the base loading indicator. Each result path turns it off
        // again through hideLoading.
        showLoadingDialog();
    }

    @Override
    public void showConsumerStock(ConsumerStockResponse stock) {
    }

    @Override
    public void onLoadMore() {
        // The page number is raised only when the delayed loadNextPage runs.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        // Resets to page 1 and empties the list before sending, so stale rows disappear at once.
        pageIndex = 1;
        favorites.clear();
        adapter.notifyDataSetChanged();

        requestFavorites();
    }

    private void loadNextPage() {
        pageIndex ++;
        requestFavorites();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showStockFavorites(List<StockFavoriteResponse> favorites) {
        // The parameter hides the favorites field, so the lambda passes the reply list.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showFavorites(favorites));
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showStockFavorite(StockFavorite favorite) {
        // The StockFavorite payload is not used. Any successful toggle reply removes the entry
        // whose cancel was sent.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> removeSelectedItem());
    }
    
    private void showFavorites(List<StockFavoriteResponse> message) {
        hideLoading();

        recyclerView.refreshComplete();
        // A short page ends paging. With pageSize 10, a 4-item reply sets no-more.
        if (message.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        // Later pages drop items whose id is already listed. For example, with ids 5 and 6 shown
        // and a page with 6 and 7, only 7 is appended.
        if (pageIndex>1) {
            // drop entries of the new page that are already in the list
            List<StockFavorite> results = new ArrayList<>();
            for (StockFavorite e : message) {
                for (StockFavoriteResponse f : favorites) {
                    if ((e.getId().equals(f.getId()))) {
                        results.add(e);
                    }
                }
            }
            message.removeAll(results);
        } else {
            // Page 1 replaces the list. This covers onResume reloading without onRefresh clearing
            // first.
            favorites.clear();
        }
        favorites.addAll(message);
        adapter.notifyDataSetChanged();
    }

    private void requestFavorites() {
        // The request is filled before the user check, but it is sent only when a user exists.
        StockFavoriteRequest request = new StockFavoriteRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        // Only favorites with the enabled status are requested. Without a user, nothing is
        // requested and the refresh/load indicators are ended.
        if (UserManager.getInstance().getUser() == null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            return;
        }
        request.setStatus(StatusEnum.可用.getValue());
        // The user's id limits the query to that user's favorites.
        request.setUserId(UserManager.getInstance().getUser().getId());
        favoritePresenter.loadFavoriteStocks(request);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 判断下用户是否登录
        if (UserManager.getInstance().getUser() != null) {
            // requestFavorites checks for a user again itself. This reload uses the current
            // pageIndex, so a later page is merged rather than replacing the list.
            requestFavorites();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String msg) {

    }

    /**
     * Binds one favorite per row from its nested stock and poster. Only the haggle and cancel
     * controls report back, through the listener set in initViews.
     */
    private static class FavoriteStockAdapter extends BaseRecyclerAdapter<StockFavoriteResponse> {
        public FavoriteStockAdapter(Context context, int layoutRes, List<StockFavoriteResponse> datas) {
            super(context, layoutRes, datas);
        }

        ItemActionListener listener;

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        private void onHaggleClick(int position, View view) {
            listener.onItemAction(position, Constant.HAGGLE);
        }

        private void onCancelClick(int position, View view) {
            listener.onItemAction(position, Constant.CANCEL);
        }

        @Override
        public void convert(CommonViewHolder holder, StockFavoriteResponse stock, int position) {
            if (holder == null || stock == null)
                return;

            // Uses the poster's avatar when there is one, else the bundled default avatar image.
            if (stock.getStock().getPoster() !=null && !TextUtils.isEmpty(stock.getStock().getPoster().getAvatar())) {
                Glides.getInstance().load(context, stock.getStock().getPoster().getAvatar(), holder.getView(R.id.zqBarHead));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, holder.getView(R.id.zqBarHead));
            }
            if (stock.getStock().getPoster() !=null) {
                holder.setVisible(R.id.ivBarBlueV, (stock.getStock().getPoster().getCertLevel()!=null && stock.getStock().getPoster().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())));

                holder.setText(R.id.tvBarUserName, stock.getStock().getPoster().getNickName());
                // With no member record, or a member whose status is 不可用, the name label is
                // widened to 160 px beyond its measured width. For example, a measured 200 becomes
                // 360.
                if (stock.getStock().getPoster().getMember()==null || stock.getStock().getPoster().getMember().getStatus().equals(StatusEnum.不可用.getValue())) {
                    View v = holder.getView(R.id.tvBarUserName);
                    int w = v.getMeasuredWidth();
                    LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) v.getLayoutParams();
                    par.width = w+150+10;
                    v.setLayoutParams(par);
                }

                holder.setVisible(R.id.ivBarMemberSign, (stock.getStock().getPoster().getMember()!=null && stock.getStock().getPoster().getMember().getStatus().equals(StatusEnum.可用.getValue())));
                // The deposit badge shows only for a deposit above zero.
                holder.setVisible(R.id.ivBarDepositSign, (stock.getStock().getPoster().getUserAccount().getDeposit()!=null && stock.getStock().getPoster().getUserAccount().getDeposit()>0));
            }
            holder.setText(R.id.tvBarUpdateTime, DateUtils.formatDate(stock.getUpdateTime()));
            holder.setText(R.id.tvBarIpProperty, stock.getStock().getUserFrom());

            // Null counters are shown as "0".
            holder.setText(R.id.tvItemShareQty, stock.getStock().getShareCount()==null?"0":stock.getStock().getShareCount().toString());
            holder.setText(R.id.tvItemFavorQty, stock.getStock().getFavorCount()==null?"0":stock.getStock().getFavorCount().toString());
            holder.setText(R.id.tvItemPhoneQty, stock.getStock().getCallCount() == null ? "0" : stock.getStock().getCallCount().toString());
            holder.setText(R.id.tvItemHaggleQty, stock.getStock().getHaggleCount() == null ? "0" : stock.getStock().getHaggleCount().toString());
            holder.setText(R.id.tvItemReviewQty, stock.getStock().getReviewCount() == null ? "0" : stock.getStock().getReviewCount().toString());
            holder.setText(R.id.tvItemCheckQty, stock.getStock().getCheckCount()==null?"0":stock.getStock().getCheckCount().toString());

            // The videos field is parsed as JSON into ImagePath. The thumbnail and play button are
            // shown only when both the video path and the web path are non-empty.
            String videos = stock.getStock().getVideos();
            if (!TextUtils.isEmpty(videos)) {
                ImagePath images = gson.fromJson(videos, ImagePath.class);
                if ((images!=null) && (!TextUtils.isEmpty(images.getVideoPath()) && !TextUtils.isEmpty(images.getWebPath()))) {
                    Glides.getInstance().loadCC(context, images.getWebPath(), holder.getView(R.id.ivItemPhoto));
                    holder.setVisible(R.id.ivPlayBtn, true);
                }
            } else {
                holder.setVisible(R.id.ivPlayBtn, false);
                ArrayList<String> urls;
                // Without videos, the first photo URL is shown, or the default error image when
                // there are no photos.
                if (!TextUtils.isEmpty(stock.getStock().getPhotos()))
                    urls = StringUtils.toStringList(stock.getStock().getPhotos());
                else
                    urls = null;
                if (urls!=null && urls.size()>0)
                    Glides.getInstance().loadCC(context, urls.get(0), holder.getView(R.id.ivItemPhoto));
                else
                    Glides.getInstance().load(context, R.mipmap.ic_default_error, holder.getView(R.id.ivItemPhoto));
            }

            holder.setText(R.id.tvItemTitle, stock.getStock().getTitle());
            // With tags, the first tag's name is shown and the value label is hidden. Otherwise a
            // fixed label is shown together with the poster's account age.
            if (stock.getStock().getTagMatchList()!=null && stock.getStock().getTagMatchList().size()>0) {
                holder.setText(R.id.tvItemTagName, stock.getStock().getTagMatchList().get(0).getTag().getName());
                holder.setVisible(R.id.tvItemTagValue, false);
            } else {
                holder.setText(R.id.tvItemTagName, "已验真");
                holder.setVisible(R.id.tvItemTagValue, stock.getStock().getPoster() != null);
                // With no tags, the row shows the poster's account age in years. Without a poster,
                // the value label is hidden.
                if (stock.getStock().getPoster() != null) {
                    holder.setText(R.id.tvItemTagValue, DateUtils.getAge(stock.getStock().getPoster().getCreateTime())+ "年会员");
                }
            }

            if (stock.getStock().getCategory()!=null && !TextUtils.isEmpty(stock.getStock().getCategory().getName())) {
                holder.setText(R.id.tvItemCategory, stock.getStock().getCategory().getName());
            }
            if (stock.getStock().getQuantity()!=null) {
                // Quantity is followed by the unit's cnName with no separator.
                holder.setText(R.id.tvItemQuantity, stock.getStock().getQuantity().toString()+stock.getStock().getUnit().getCnName());
            }
            holder.setVisible(R.id.llItemSalePrice, false);

            // The haggle button shows only for stocks in status 销售中, and its click carries the
            // position captured at bind time.
            if (stock.getStock().getStatus().equals(StockStatusEnum.销售中.getValue())) {
                holder.setOnClickListener(R.id.llItemHaggle, view -> {
                    onHaggleClick(position, view);
                });
                holder.setVisible(R.id.llItemHaggle, true);
                holder.setText(R.id.tvItemToHaggle, "砍一刀");
            } else {
                holder.setVisible(R.id.llItemHaggle, false);
            }

            // In the favorites list, cancel is the only status or edit control shown, and the
            // others are hidden on every bind.
            holder.setVisible(R.id.tvItemStatus, false);
            holder.setVisible(R.id.llItemHaggleList, false);
            holder.setVisible(R.id.llItemEdit, false);
            holder.setVisible(R.id.llItemShelfOff, false);
            holder.setVisible(R.id.llItemShelfOn, false);
            holder.setVisible(R.id.llItemCancel, true);
            holder.setVisible(R.id.llItemDone, false);
            holder.setOnClickListener(R.id.llItemCancel, view -> {
                onCancelClick(position, view);
            });
        }

    }

}
