/*
 * Shows one stock listing and the haggle offers made on it, using a stock id passed in the
 * starting intent. initData creates four presenters, builds the offer list and asks for a config
 * flag. Each onResume reloads the stock, and showMyStock passes the result to bindStockData after
 * a delay; bindStockData fills the photo banner, the header fields and the shared haggleList, then
 * sorts that list newest-updated first. The two sort buttons re-sort the same list in place
 * through compareHaggles. A tap on an offer's phone icon logs a call event, a count-check result
 * later arrives in showCount, and from there the code either asks phonePresenter to call the
 * haggler or shows a dialog leading to certification, VIP membership or deposit recharge.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.MyStockContract;
import app.contract.SystemConfigContract;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.ScaleTypeTransformation;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.HaggleSimpleResponse;
import com.privevik.plastic.android.bean.MyStockResponse;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserEventTypeEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.MyStockPresenter;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.imageload.MyImageLoad;
import com.privevik.plastic.android.utils.imageload.MyImageTransAdapter;
import com.privevik.plastic.android.utils.imageload.MyProgressBarGet;

import androidx.annotation.Nullable;

import it.liuting.imagetrans.ScaleType;

import java.util.ArrayList;
import java.util.List;

import listener.ItemActionListener;

/**
 * 库存的砍价情况
 */
public class HaggleOnStockActivity extends BaseActivity implements View.OnClickListener,MyStockContract.MyStockView,
        BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String>,
        ViewPager.OnPageChangeListener, ItemActionListener, DocumentContract.DocumentView,
        CountContract.CountView, SystemConfigContract.SystemConfigView {

    private TextView titleView;
    private TextView statusView;
    private TextView updateTimeView;
    private TextView haggleCountView;
    private TextView checkCountView;
    private LinearLayout sortLayout;

    private LinearLayout timeBtnLayout;
    private TextView timeBtnText;
    private ImageView timeUpIcon;
    private ImageView timeDownIcon;

    private LinearLayout priceBtnLayout;
    private TextView priceBtnText;
    private ImageView priceUpIcon;
    private ImageView priceDownIcon;

    private LinearLayout haggleListLayout;
    private XRecyclerView recyclerView;
    /**
     * The adapter holds the same haggleList instance as this activity. bindStockData clears and
     * refills that list rather than replacing it, so the adapter always sees the current rows.
     */
    private HaggleAdapter haggleAdapter;
    private LinearLayout emptyListLayout;

    private MyStockPresenter myStockPresenter;
    private EnquiryPresenter3 phonePresenter;
    private EventLogPresenter2 callPresenter;
    private ConfigPresenter configPresenter;

    private RelativeLayout bannerLayout;
    private BGABanner banner;
    private TextView bannerCounter;

    /**
     * Starts as an empty response that carries only the id from the intent. showMyStock replaces
     * it with the loaded response, and refreshStock reads the id from that response on later
     * resumes.
     */
    private MyStockResponse stock = new MyStockResponse();
    /**
     * Replaced by each JSON parse in bindStockData. The banner counter and the full-screen image
     * viewer read its size and contents.
     */
    private List<String> photoUrls = new ArrayList<>();
    private List<HaggleSimpleResponse> haggleList = new ArrayList<>();

    // 砍价排序方式
    private Integer sortTimeAsc = 0;
    private Integer sortTimeDesc = 1;
    private Integer sortPriceAsc = 2;
    private Integer sortPriceDesc = 3;
    /**
     * Time-descending is the starting mode. bindStockData forces it back on every reload, whatever
     * the user picked before.
     */
    private Integer currentSort = sortTimeDesc;
    /**
     * Only applyVipDonateConfig sets this, and only from false to true. It changes the wording of
     * the non-member dialog, not the buttons that dialog offers.
     */
    private boolean vipDonateEnabled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_haggles_on_stock;
    }

    /**
     * These views must exist before any presenter callback touches them. initData calls this only
     * after the id check passes.
     */
    private void initViews() {
        initTitleBar();
        titleText.setText("砍价情况");

        bannerLayout = findViewById(R.id.rlBanner);
        banner = findViewById(R.id.bgaBanner);
        bannerCounter = findViewById(R.id.tvBannerCounter);
        titleView = findViewById(R.id.tvStockTitle);
        statusView = findViewById(R.id.tvStockStatus);
        updateTimeView = findViewById(R.id.tvUpdateTime);
        haggleCountView = findViewById(R.id.tvHaggleCounter);
        checkCountView = findViewById(R.id.tvCheckCounter);
        sortLayout = findViewById(R.id.llSort);

        timeBtnLayout = findViewById(R.id.llTimeBtn);
        timeBtnText = findViewById(R.id.tvTimeBtn);
        timeDownIcon = findViewById(R.id.ivTimeDown);
        timeUpIcon = findViewById(R.id.ivTimeUp);

        priceBtnLayout = findViewById(R.id.llPriceBtn);
        priceBtnText = findViewById(R.id.tvPriceBtn);
        priceUpIcon = findViewById(R.id.ivPriceUp);
        priceDownIcon = findViewById(R.id.ivPriceDown);

        haggleListLayout = findViewById(R.id.llHaggleList);
        recyclerView = findViewById(R.id.recyclerView);
        emptyListLayout = findViewById(R.id.llEmptyList);

        timeBtnLayout.setOnClickListener(this);
        priceBtnLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenters are created before the id check, so they exist even when initData returns
        // early.
        myStockPresenter = new MyStockPresenter(this,this);
        phonePresenter = new EnquiryPresenter3(this,this);
        callPresenter = new EventLogPresenter2(this,this);
        configPresenter = new ConfigPresenter(this,this);

        // The stock id comes from the "index" extra, and 0 means it is missing. In that case only
        // a message is shown; the views, the list and the config request are never set up.
        long id = getIntent().getLongExtra("index",0);
        if (id==0) {
            showMessage("入参错误！");
            return;
        }
        stock.setId(id);

        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        RecyclerHelper.getInstance().setupLinearRecycler(this,recyclerView);
        haggleAdapter = new HaggleAdapter(this,
                R.layout.item_haggle, haggleList);
        recyclerView.setAdapter(haggleAdapter);
        recyclerView.setPullRefreshEnabled(false);// 是否可以下拉刷新
        recyclerView.setLoadingMoreEnabled(false);// 是否可以上拉加载
        // The activity is the item listener, so taps on a row's phone icon come back to
        // onItemAction.
        haggleAdapter.setListener(this);

        // Asks for the config named "blue_v_donate_member_3". The answer arrives in
        // showSystemConfig.
        SystemConfig config=new SystemConfig();
        config.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(config);
    }

    @Override
    public void showSystemConfig(SystemConfig config) {
        // A null config leaves vipDonateEnabled false. Otherwise the value is applied 200 ms later
        // on the main handler.
        if (config != null) {
            MainHandler.getInstance().postDelayed(200, ()->{
                applyVipDonateConfig(config);
            });
        }
    }

    private void applyVipDonateConfig(SystemConfig config) {
        // Only the exact string "1" turns the flag on. Any other value leaves the flag as it was.
        if (config.getValue().equals("1")) {
            vipDonateEnabled = true;
        }
    }

    /**
     * 列表条目的操作回调
     *
     * @param position
     */
    @Override
    public void onItemAction(int position, Integer actionType) {
        // The position is stored because the phone request made after the count check reads the
        // haggler from clickedIndex instead of receiving the position again. Only Constant.CALL
        // actions are handled, and each one waits exitAnimDuration before running.
        clickedIndex = position;
        if (actionType.equals(Constant.CALL)) {
            MainHandler.getInstance().postDelayed(exitAnimDuration,()-> {
                this.callHaggler(position);
            });
        }
    }
    private void callHaggler(int position) {
        // A call to the user's own offer is refused by comparing the haggler id with the logged-in
        // user's id. Otherwise the call event is logged with the haggler's id as its target.
        if (haggleList.get(position).getHaggler().getId()
                .equals(UserManager.getInstance().getUser().getId())) {
            showMessage("不能给自己打电话！");
            return;
        }
        this.callPresenter.logUserEvent(UserEventTypeEnum.打电话.getValue()
                ,haggleList.get(position).getHaggler().getId());
    }

    // 最近一次点击的砍价条目位置
    private int clickedIndex;
    /**
     * Reads whichever haggler sits at clickedIndex when this runs, which is after the count check
     * and two enterAnimDuration delays.
     */
    private void requestHagglerPhone() {
        this.phonePresenter.callUser(haggleList.get(clickedIndex).getHaggler().getId());
    }

    /**
     * 打电话次数检查的结果
     */
    @Override
    public void showCount(Integer action) {
        // The count-check result is handled after enterAnimDuration; a value of 1 lets the call go
        // ahead.
        MainHandler.getInstance().postDelayed(enterAnimDuration,()->{
            this.showCallLimitDialog(action);
        });
    }

    private void showCallLimitDialog(Integer action) {
        // Action 1 waits a second enterAnimDuration before requesting the phone, so two delays
        // pass after showCount. Any other value means the call was refused. Users with no member
        // level, or level 0, get the certification/VIP dialog; all other users get the deposit
        // recharge dialog.
        if (action == 1) { // 正常拨号
            MainHandler.getInstance().postDelayed(enterAnimDuration,()->{
                this.requestHagglerPhone();
            });
        } else {
            if (UserManager.getInstance().getUser().getMemberLevel() == null // 非会员
                    || UserManager.getInstance().getUser().getMemberLevel() == 0) {
                String message;
                // Only the message text depends on vipDonateEnabled. Both versions of the dialog
                // offer the same blue-V, VIP and cancel buttons.
                if(vipDonateEnabled){
                    message = "此项权利VIP用户专属，" +
                            "完成蓝V认证后，可获得" +
                            "90天的VIP会员体验资格，" +
                            "现在去认证吗？" +
                            "您也可以直接开通VIP会员";
                } else {
                    message = "此项权利VIP用户专属，" +
                            "现在去认证吗？" +
                            "您也可以直接开通VIP会员";
                }
                new DialogBuilder(this)
                        .builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage(message)
                        .setPositiveButton("蓝V认证", this::goBlueVCertification)
                        .setNeutralButton("加入VIP", this::goJoinVip)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null).show();
            } else {
                // For members over their limit, the message embeds the enum constant name of the
                // call event type. Confirming opens the deposit recharge screen.
                new DialogBuilder(this)
                        .builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日给用户"+ UserEventTypeEnum.打电话.name() +"额度，要充值保证金提升额度吗？")
                        .setPositiveButton(getString(R.string.confirm), this::goDepositRecharge)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null).show();
            }
        }
    }

    private void goBlueVCertification(View view) {
        // 去认证
        openActivity(BlueCertActivity.class);
    }

    private void goJoinVip(View view) {
        // 去加入
        openActivity(PayMemberActivity.class);
    }

    private void goDepositRecharge(View view) {
        // 去充值
        openActivity(DepositRechargeActivity.class);
    }

    /**
     * Binds one HaggleSimpleResponse to each item_haggle row and forwards phone icon taps to the
     * ItemActionListener. setListener must be called before any tap, because onCallClick uses the
     * listener directly.
     */
    private static class HaggleAdapter extends BaseRecyclerAdapter<HaggleSimpleResponse> {

        private ItemActionListener listener;
        public HaggleAdapter(Context context, int layoutId, List<HaggleSimpleResponse> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, HaggleSimpleResponse haggle, int position) {
            // A null row is left unbound, so the recycled view keeps whatever it showed before.
            if (haggle == null) {
                return;
            }
            // Uses the default ic_avatar_6 when the avatar URL is null or empty, since
            // TextUtils.isEmpty treats both as empty.
            if (!TextUtils.isEmpty(haggle.getHaggler().getAvatar())) {
                Glides.getInstance().load(this.context, haggle.getHaggler().getAvatar(), (ImageView) holder.getView(R.id.zqBarHead));
            } else {
                Glides.getInstance().load(this.context, R.mipmap.ic_avatar_6, (ImageView) holder.getView(R.id.zqBarHead));
            }
            holder.setText(R.id.tvBarUserName, haggle.getHaggler().getNickName());
            // 是否蓝V认证
            boolean isBlueV = haggle.getHaggler().getCertLevel()!=null
                    && haggle.getHaggler().getCertLevel()
                    .equals(UserCertLevelEnum.蓝V认证.getValue());
            holder.setVisible(R.id.ivBarBlueV, isBlueV);

            // 是不是有效会员
            boolean isMember=haggle.getHaggler().getMember()!=null
                    && haggle.getHaggler().getMember().getStatus().equals(StatusEnum.可用.getValue());
            holder.setVisible(R.id.ivBarMemberSign,isMember);

            // 是否交过保证金
            boolean isDeposit=haggle.getHaggler().getUserAccount().getDeposit()!=null
                    && haggle.getHaggler().getUserAccount().getDeposit()>0;
            // The deposit badge needs a deposit strictly greater than 0; a null or zero deposit
            // hides it.
            holder.setVisible(R.id.ivBarDepositSign,isDeposit);

            // 是否专家
            holder.setVisible(R.id.ivBarExpertSign,isDeposit);
            // 所在地
            if (!TextUtils.isEmpty(haggle.getUserFrom())) {
                holder.setText(R.id.tvBarIpProperty, haggle.getUserFrom());
            } else {
                holder.setText(R.id.tvBarIpProperty, "未知");
            }
            holder.setVisible(R.id.ivItemPhone, true);
            // The lambda captures the position the row had at bind time. After a sort,
            // notifyDataSetChanged rebinds every row, so the captured positions match the
            // reordered list.
            holder.setOnClickListener(R.id.ivItemPhone,(view)->{
                this.onCallClick(position,view);
            });
            // 发布时间
            if (haggle.getCreateTime()!=null) {
                // The row shows a relative time taken from createTime, while compareHaggles sorts
                // by updateTime.
                holder.setVisible(R.id.tvBarCreateTime,true);
                holder.setVisible(R.id.tvBarDot,true);
                holder.setText(R.id.tvBarCreateTime, DateUtils.getRelativeTimeShort(haggle.getCreateTime()));
            }else{
                holder.setVisible(R.id.tvBarCreateTime,false);
                holder.setVisible(R.id.tvBarDot,false);
            }
            // 砍价价格
            if (haggle.getUnitPrice() != null) {
                // The price reads "￥", then the formatted price, then "/" and the unit's Chinese
                // name. With no price the field is set to empty, so a recycled row does not keep
                // an old price.
                holder.setText(R.id.tvBarUnitPrice, "￥" +
                        StringUtils.formatPrice(haggle.getUnitPrice()) +
                        "/" + haggle.getUnit().getCnName());
            } else {
                holder.setText(R.id.tvBarUnitPrice, "");
            }
            holder.setVisible(R.id.tvItemDescription, true);
            holder.setText(R.id.tvItemDescription, haggle.getDescription());
            // 隐藏操作按钮
            holder.setVisible(R.id.llOperate, false);
        }

        // 打电话
        private void onCallClick(int i, View view) {
            listener.onItemAction(i,Constant.CALL);
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }
    }

    @Override
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    public void onClick(View view) {
        // Only the two sort buttons are registered with this listener. The sort and redraw after
        // the switch run whichever one was tapped.
        switch (view.getId()) {
            case R.id.llTimeBtn:
                this.toggleSortByTime();
                break;
            case R.id.llPriceBtn:
                this.toggleSortByPrice();
                break;
        }
        this.sortHaggles();
        haggleAdapter.notifyDataSetChanged();
    }

    private void toggleSortByTime() {
        timeBtnText.setTextColor(getColor(R.color.color_text_333333));
        priceBtnText.setTextColor(getColor(R.color.color_text_818181));
        // A tap on time from time-ascending gives descending; from any other mode, including both
        // price modes, it gives ascending. After a load the mode is time-descending, so the first
        // tap switches to 时间升序. Only the text colours of the price button change here; its text
        // and arrows stay as they were.
        if (currentSort.equals(sortTimeAsc)) {
            currentSort = sortTimeDesc;
            timeBtnText.setText("时间降序");
            timeUpIcon.setVisibility(View.GONE);
            timeDownIcon.setVisibility(View.VISIBLE);
        } else {
            currentSort = sortTimeAsc;
            timeBtnText.setText("时间升序");
            timeUpIcon.setVisibility(View.VISIBLE);
            timeDownIcon.setVisibility(View.GONE);
        }
    }

    private void toggleSortByPrice() {
        priceBtnText.setTextColor(getColor(R.color.color_text_333333));
        timeBtnText.setTextColor(getColor(R.color.color_text_818181));
        // Mirrors the time toggle. From any mode other than price-ascending a tap gives ascending,
        // and a second tap gives descending.
        if (currentSort.equals(sortPriceAsc)) {
            currentSort = sortPriceDesc;
            priceBtnText.setText("价格降序");
            priceUpIcon.setVisibility(View.GONE);
            priceDownIcon.setVisibility(View.VISIBLE);
        } else {
            currentSort = sortPriceAsc;
            priceBtnText.setText("价格升序");
            priceUpIcon.setVisibility(View.VISIBLE);
            priceDownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts haggleList in place. List.sort is stable, so entries with equal keys keep their
     * previous relative order.
     */
    private void sortHaggles() {
        haggleList.sort((o1,o2)->{
            return compareHaggles(o1,o2);
        });
    }

    /**
     * Compares by the field the current sort mode names. Every entry needs a non-null update time
     * for the time modes. In the price modes, entries without a unit price are placed last.
     */
    private int compareHaggles(HaggleSimpleResponse o1, HaggleSimpleResponse o2) {
        if (currentSort.equals(sortTimeAsc)) {
            return o1.getUpdateTime().compareTo(o2.getUpdateTime());
        } else if (currentSort.equals(sortTimeDesc)) {
            return o2.getUpdateTime().compareTo(o1.getUpdateTime());
        } else if ((currentSort.equals(sortPriceAsc) || currentSort.equals(sortPriceDesc))
                && (o1.getUnitPrice() == null || o2.getUnitPrice() == null)) {
            // The null check runs before the direction is tested, so nulls stay last in both price
            // modes. For example, prices [null, 5, 3] become [3, 5, null] when ascending and [5,
            // 3, null] when descending; two nulls compare as 0.
            return o1.getUnitPrice() == null ? (o2.getUnitPrice() == null ? 0 : 1) : -1;
        } else if (currentSort.equals(sortPriceAsc)) {
            return o1.getUnitPrice().compareTo(o2.getUnitPrice());
        } else if (currentSort.equals(sortPriceDesc)) {
            return o2.getUnitPrice().compareTo(o1.getUnitPrice());
        }
        // Fallback for a currentSort value that matches none of the four modes: newest update
        // first.
        return o2.getUpdateTime().compareTo(o1.getUpdateTime());
    }

    /**
     * 点击轮播图查看大图
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        // The viewer opens only when there are photos, starting at the tapped index. The banner
        // supplies the source image view for each index.
        if (photoUrls != null && !photoUrls.isEmpty()) {
            it.liuting.imagetrans.ImageTrans.with(this)
                    .setImageList(photoUrls)
                    .setNowIndex(position)
                    .setSourceImageView(banner::getItemImageView)
                    .setImageLoad(new MyImageLoad())
                    .setProgressBar(new MyProgressBarGet())
                    .setAdapter(new MyImageTransAdapter())
                    .show();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPageSelected(int position) {
        // The position is zero-based, so the third of five photos reads "3/5".
        bannerCounter.setText((position+1)+"/"+photoUrls.size());
    }

    /**
     * 轮播图加载图片
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        // The same drawable serves as the placeholder and the error image. Each photo is
        // centre-cropped into the banner item.
        Glide.with(this).load(model)
                .error(R.mipmap.ic_default_error)
                .placeholder(R.mipmap.ic_default_error)
                .transform(new ScaleTypeTransformation(this, ScaleType.CENTER_CROP))
                .into(itemView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after initData, so the screen is
        // refreshed whenever it returns to the foreground.
        refreshStock();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onRequestStarted() {
        // The loading dialog opened here is closed by hideLoading, showMessage or bindStockData.
        showLoadingDialog();
    }

    private void refreshStock() {
        myStockPresenter.loadMyStock(this.stock.getId());
    }

    @Override
    public void showLoading() {  }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        // Every message closes the loading dialog first, even a blank one that is then not shown.
        hideLoadingDialog();
        if (StringUtils.isNotBlank(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void showConfigError(String msg) {

    }

    @Override
    public void showMyStock(MyStockResponse stock) {
        // The response is stored at once, but the views are updated only after enterAnimDuration.
        // A null response is stored too; bindStockData then only closes the dialog.
        this.stock = stock;
        MainHandler.getInstance().postDelayed(enterAnimDuration,()->{
            this.bindStockData();
        });
    }

    private void showToastThenDismiss(String message) {
        this.hideLoadingDialog();
        StringUtils.showToast(this, message);
    }

    @Override
    public void showDocument(String url) {
        // A non-blank url is shown as toast text. A blank one only closes the loading dialog. Both
        // paths wait enterAnimDuration.
        if (StringUtils.isNotBlank(url)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration,()->{
                this.showToastThenDismiss(url);
            });
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration,()->{
                this.hideLoading();
            });
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String message) {

    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void bindStockData() {
        // The dialog is closed before the null check, so a null stock still ends the loading
        // state.
        this.hideLoadingDialog();
        if (this.stock == null) {
            return;
        }
        // Photos is a JSON array of URL strings, parsed with gson. A non-empty photos string shows
        // the banner area even if the parsed list turns out empty. Autoplay is off when there is
        // exactly one photo. The adapter, delegate and page listener are attached again on each
        // bind.
        if (StringUtils.isNotEmpty(this.stock.getPhotos())) {
            bannerLayout.setVisibility(View.VISIBLE);
            this.photoUrls = gson.fromJson(this.stock.getPhotos(),
                    new TypeToken<List<String>>(){}.getType());
            if (photoUrls != null && !photoUrls.isEmpty()) {
                banner.setAutoPlayAble(photoUrls.size() != 1);
                banner.setData(photoUrls,null);
                banner.setAdapter(this);
                banner.setDelegate(this);
                banner.setOnPageChangeListener(this);
                bannerCounter.setText("1/"+photoUrls.size());
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        titleView.setText(this.stock.getTitle());

        // Shows the name of the enum constant at the status ordinal. A null status leaves the
        // previous text in place.
        if (stock.getStatus() != null) {
            statusView.setText(StockStatusEnum.
                    fromOrdinal(stock.getStatus()).name());
        }
        // A missing update time clears the field, so text from an earlier load is not left
        // showing.
        if (stock.getUpdateTime() != null) {
            updateTimeView.setText(DateUtils.
                    formatDateSecondGmt8(stock.getUpdateTime()));
        } else {
            updateTimeView.setText("");
        }
        checkCountView.setText(StringUtils.formatCount(stock.getCheckCount()));
        haggleCountView.setText(StringUtils.formatCount(stock.getHaggleCount()));

        // Refills the list the adapter holds. An empty list hides both the list and the sort bar
        // and shows the empty layout.
        haggleList.clear();
        haggleList.addAll(stock.getHaggleList());
        if (!haggleList.isEmpty()) {
            haggleListLayout.setVisibility(View.VISIBLE);
            emptyListLayout.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);
        } else {
            emptyListLayout.setVisibility(View.VISIBLE);
            haggleListLayout.setVisibility(View.GONE);
            sortLayout.setVisibility(View.GONE);
        }

        // Every load resets the time button to 时间降序 to match currentSort, then sorts and redraws.
        // The price button's text and arrows are not reset; only their colour is dimmed.
        timeBtnText.setTextColor(getColor(R.color.color_text_333333));
        priceBtnText.setTextColor(getColor(R.color.color_text_818181));
        timeBtnText.setText("时间降序");
        timeUpIcon.setVisibility(View.GONE);
        timeDownIcon.setVisibility(View.VISIBLE);
        currentSort = sortTimeDesc;

        this.sortHaggles();
        haggleAdapter.notifyDataSetChanged();
    }
}
