/*
 * Shows one enquiry with its photos, status, counters, latest quotation price and a sortable
 * quotation list. The enquiry id comes from the intent extra "index". onResume calls loadMyEnquiry
 * with that id, and showMyEnquiry stores the result and runs bindEnquiry after enterAnimDuration.
 * bindEnquiry fills the views, refills the quotation list shared with QuotationAdapter and resets
 * sorting to time-descending. Adapter item actions either call the quoter through
 * EnquiryPresenter3 or, after a confirm dialog, confirm that bid. onMyEnquiryRemoved then marks
 * the chosen quotation as winner.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.ScaleTypeTransformation;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.MyEnquiryResponse;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.MyEnquiryPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.QuotationAdapter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.imageload.MyImageLoad;
import com.privevik.plastic.android.utils.imageload.MyImageTransAdapter;
import com.privevik.plastic.android.utils.imageload.MyProgressBarGet;

import androidx.annotation.Nullable;

import it.liuting.imagetrans.ScaleType;

import java.util.ArrayList;
import java.util.List;

import app.contract.DocumentContract;
import app.contract.MyEnquiryContract;

public class QuotationsOnEnquiryActivity extends BaseActivity implements View.OnClickListener, MyEnquiryContract.MyEnquiryView, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String>, ViewPager.OnPageChangeListener, ItemActionListener, DocumentContract.DocumentView {
    private BGABanner bgaBanner;
    private TextView tvBannerCounter;
    private TextView tvEnquiryTitle;
    private TextView tvEnquiryStatus;
    private TextView tvUpdateTime;
    private TextView tvQuoteCounter;
    private TextView tvCheckCounter;
    private LinearLayout llCurrentPrice;
    private TextView tvLastTotalPrice;
    private TextView tvLastUnitPrice;
    private LinearLayout llSort;
    private LinearLayout llTimeBtn;
    private TextView tvTimeBtn;
    private ImageView ivTimeDown;
    private ImageView ivTimeUp;
    private LinearLayout llPriceBtn;
    private TextView tvPriceBtn;
    private ImageView ivPriceUp;
    private ImageView ivPriceDown;
    private LinearLayout llQuotationList;
    private XRecyclerView recyclerView;
    private LinearLayout llEmptyList;
    private QuotationAdapter quotationAdapter;
    private MyEnquiryPresenter quotationPresenter;
    private EnquiryPresenter3 callPresenter;
    private RelativeLayout rlBanner;
    /**
     * Set by onItemAction and read later by onMyEnquiryRemoved to find the winning quotation.
     */
    private Integer selectedIndex;
    /**
     * Starts as an empty object so initData can store the id before anything loads. showMyEnquiry
     * replaces it wholesale.
     */
    private MyEnquiryResponse enquiry = new MyEnquiryResponse();
    private List<String> photoUrls = new ArrayList<>();
    /**
     * The same list instance is handed to QuotationAdapter, so it must be changed in place (clear,
     * addAll, sort) and never reassigned.
     */
    private List<QuotationResponse> quotations = new ArrayList<>();
    /**
     * The four sort codes are boxed Integers, so they are compared with equals rather than ==.
     */
    private Integer SORT_TIME_ASC = 0;
    private Integer SORT_TIME_DESC = 1;
    private Integer SORT_PRICE_ASC = 2;
    private Integer SORT_PRICE_DESC = 3;
    private Integer sortMode = SORT_TIME_DESC;

    private void initViews() {
        initTitleBar();
        titleText.setText("报价单");
        bgaBanner = findViewById(R.id.bgaBanner);
        rlBanner = findViewById(R.id.rlBanner);
        tvBannerCounter = findViewById(R.id.tvBannerCounter);
        tvEnquiryTitle = findViewById(R.id.tvEnquiryTitle);
        tvEnquiryStatus = findViewById(R.id.tvEnquiryStatus);
        tvUpdateTime = findViewById(R.id.tvUpdateTime);
        tvQuoteCounter = findViewById(R.id.tvQuoteCounter);
        tvCheckCounter = findViewById(R.id.tvCheckCounter);
        llCurrentPrice = findViewById(R.id.llCurrentPrice);
        tvLastTotalPrice = findViewById(R.id.tvLastTotalPrice);
        tvLastUnitPrice = findViewById(R.id.tvLastUnitPrice);
        llSort = findViewById(R.id.llSort);
        llTimeBtn = findViewById(R.id.llTimeBtn);
        tvTimeBtn = findViewById(R.id.tvTimeBtn);
        ivTimeDown = findViewById(R.id.ivTimeDown);
        ivTimeUp = findViewById(R.id.ivTimeUp);
        llPriceBtn = findViewById(R.id.llPriceBtn);
        tvPriceBtn = findViewById(R.id.tvPriceBtn);
        ivPriceUp = findViewById(R.id.ivPriceUp);
        ivPriceDown = findViewById(R.id.ivPriceDown);
        llQuotationList = findViewById(R.id.llQuotationList);
        recyclerView = findViewById(R.id.recyclerView);
        llEmptyList = findViewById(R.id.llEmptyList);

        llTimeBtn.setOnClickListener(this);
        llPriceBtn.setOnClickListener(this);
    }

    /**
     * Reached from showDocument with a non-empty info string, which is passed to
     * StringUtils.callPhone after the loading dialog is dismissed.
     */
    private void showMessageAndRefresh(String info) {
        hideLoading();
        StringUtils.callPhone(this, info);
    }


    private void callQuoter(int btnIndex) {
        // btnIndex indexes quotations in its current sorted order, the same order the adapter
        // shows. The presenter's answer comes back through showDocument.
        callPresenter.callUser(quotations.get(btnIndex).getQuoter().getId());
    }


    private void confirmWinBid(int btnIndex, View v) {
        // Sends the quotation id together with the enquiry id. Success is reported through
        // onMyEnquiryRemoved.
        quotationPresenter.confirmQuotation(quotations.get(btnIndex).getId(), enquiry.getId());
    }


    /**
     * Pushes the locally updated enquiry status to the adapter and redraws every row.
     */
    private void refreshStatus() {
        hideLoading();
        quotationAdapter.setEnquiryStatus(enquiry.getStatus());
        quotationAdapter.notifyDataSetChanged();

    }

    /**
     * Any unknown mode falls back to time-descending. For example, with update times 100 and 200
     * in time-descending mode, o2.compareTo(o1) is positive, so 200 sorts first.
     */
    private int compareQuotations(QuotationResponse o1, QuotationResponse o2) {

        if (sortMode.equals(SORT_TIME_ASC)) {
            return o1.getUpdateTime().compareTo(o2.getUpdateTime());
        } else if (sortMode.equals(SORT_TIME_DESC)) {
            return o2.getUpdateTime().compareTo(o1.getUpdateTime());
        } else if (sortMode.equals(SORT_PRICE_ASC)) {
            return o1.getUnitPrice().compareTo(o2.getUnitPrice());
        } else if (sortMode.equals(SORT_PRICE_DESC)) {
            return o2.getUnitPrice().compareTo(o1.getUnitPrice());
        } else {
            return o2.getUpdateTime().compareTo(o1.getUpdateTime());
        }
    }

    /**
     * Reads the id from whatever enquiry object is current; after showMyEnquiry, that is the
     * loaded one.
     */
    private void loadEnquiry() {
        quotationPresenter.loadMyEnquiry(enquiry.getId());
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void bindEnquiry() {
        hideLoading();
        // The loading dialog is hidden before this check, so it is dismissed even when there is
        // nothing to bind.
        if (enquiry == null) {
            return;
        }

        if (StringUtils.isNotBlank(enquiry.getPhotos())) {
            // 加载图片
            rlBanner.setVisibility(View.VISIBLE);
            // Photos are stored as a JSON array of URL strings and parsed with gson. If it parses
            // to an empty list, the banner area stays visible but gets no data.
            photoUrls = (List<String>) gson.fromJson(enquiry.getPhotos(), new TypeToken<List<String>>() {
            }.getType());
            if (photoUrls != null && !photoUrls.isEmpty()) {
                // Auto-play is turned on only when there is more than one photo. The counter
                // starts at "1/n".
                bgaBanner.setAutoPlayAble(photoUrls.size() != 1);
                bgaBanner.setData(photoUrls, null);
                bgaBanner.setAdapter(this);
                bgaBanner.setDelegate(this);
                bgaBanner.setOnPageChangeListener(this);
                tvBannerCounter.setText("1/" + photoUrls.size());
            }
        } else {
            rlBanner.setVisibility(View.GONE);
        }
        tvEnquiryTitle.setText(enquiry.getTitle());
        if (enquiry.getStatus() != null) {
            // The numeric status is mapped through EnquiryStatusEnum and shown by its constant
            // name.
            tvEnquiryStatus.setText(EnquiryStatusEnum.fromIndex(enquiry.getStatus()).name());
        }

        if (enquiry.getUpdateTime() != null) {
            tvUpdateTime.setText(DateUtils.formatDateSecondGmt8(enquiry.getUpdateTime()));
        } else {
            tvUpdateTime.setText("");
        }


        tvCheckCounter.setText(StringUtils.formatCount(enquiry.getCheckCount()));
        tvQuoteCounter.setText(StringUtils.formatCount(enquiry.getQuoteCount()));
        quotationAdapter.setEnquiryStatus(enquiry.getStatus());
        quotations.clear();
        // getQuotationList must not be null here, because addAll on null throws
        // NullPointerException.
        quotations.addAll(enquiry.getQuotationList());
        if (!quotations.isEmpty()) {
            // 筛选出最后更新的一条报价
            QuotationResponse lastQuotation = quotations.get(0);
            Long maxUpdatedTime = quotations.get(0).getUpdateTime();
            for (QuotationResponse quotationResponse : quotations) {
                if (quotationResponse.getUpdateTime() > maxUpdatedTime) {
                    maxUpdatedTime = quotationResponse.getUpdateTime();
                    lastQuotation = quotationResponse;
                }
            }
            // Shows the unit price followed by the unit's Chinese name.
            tvLastUnitPrice.setText(StringUtils.formatPrice(lastQuotation.getUnitPrice()) + "/" + lastQuotation.getUnit().getCnName());
            if (lastQuotation.getTotalAmount() != null) {
                tvLastTotalPrice.setText(StringUtils.formatPrice(lastQuotation.getTotalAmount()) + "元");
            } else {
                tvLastTotalPrice.setText("");
            }
            llCurrentPrice.setVisibility(View.VISIBLE);
            llQuotationList.setVisibility(View.VISIBLE);
            llEmptyList.setVisibility(View.GONE);
            llSort.setVisibility(View.VISIBLE);
        } else {
            llCurrentPrice.setVisibility(View.GONE);
            llEmptyList.setVisibility(View.VISIBLE);
            llQuotationList.setVisibility(View.GONE);
            llSort.setVisibility(View.GONE);
        }

        // Every rebind, including each one triggered on resume, resets sorting to time-descending
        // and the button styling to match. The price button's text is left as it was.
        tvTimeBtn.setTextColor(getColor(R.color.color_text_333333));
        tvPriceBtn.setTextColor(getColor(R.color.color_text_818181));
        tvTimeBtn.setText("时间降序");
        ivTimeUp.setVisibility(View.GONE);
        ivTimeDown.setVisibility(View.VISIBLE);
        sortMode = SORT_TIME_DESC;
        sortQuotations();
        quotationAdapter.notifyDataSetChanged();
    }

    /**
     * Only price-ascending moves to price-descending; any other mode, including both time modes,
     * moves to price-ascending. Repeated clicks go asc, desc, asc. The actual re-sort happens in
     * onClick.
     */
    private void togglePriceSort() {
        tvPriceBtn.setTextColor(getColor(R.color.color_text_333333));
        tvTimeBtn.setTextColor(getColor(R.color.color_text_818181));
        if (sortMode.equals(SORT_PRICE_ASC)) {
            sortMode = SORT_PRICE_DESC;
            tvPriceBtn.setText("价格降序");
            ivPriceUp.setVisibility(View.GONE);
            ivPriceDown.setVisibility(View.VISIBLE);

        } else {
            sortMode = SORT_PRICE_ASC;
            tvPriceBtn.setText("价格升序");
            ivPriceUp.setVisibility(View.VISIBLE);
            ivPriceDown.setVisibility(View.GONE);
        }
    }

    /**
     * Only time-ascending moves to time-descending; any other mode moves to time-ascending. So the
     * first click from the default time-descending order gives ascending.
     */
    private void toggleTimeSort() {
        tvTimeBtn.setTextColor(getColor(R.color.color_text_333333));
        tvPriceBtn.setTextColor(getColor(R.color.color_text_818181));
        if (sortMode.equals(SORT_TIME_ASC)) {
            sortMode = SORT_TIME_DESC;
            tvTimeBtn.setText("时间降序");
            ivTimeUp.setVisibility(View.GONE);
            ivTimeDown.setVisibility(View.VISIBLE);

        } else {
            sortMode = SORT_TIME_ASC;
            tvTimeBtn.setText("时间升序");
            ivTimeUp.setVisibility(View.VISIBLE);
            ivTimeDown.setVisibility(View.GONE);
        }
    }

    private void sortQuotations() {
        // Sorts the shared list in place, so the adapter sees the new order after
        // notifyDataSetChanged.
        quotations.sort((o1, o2) -> compareQuotations(o1, o2));
    }

    @Override
    protected void initData() {
        quotationPresenter = new MyEnquiryPresenter(this, this);
        callPresenter = new EnquiryPresenter3(this, this);
        // A missing extra reads as 0 and counts as invalid. The method then returns before the
        // views and adapter are set up.
        long index = getIntent().getLongExtra("index", 0L);
        if (index == 0L) {
            showMessage("入参错误！");
            return;
        }
        // The id must be set here because loadEnquiry, called from onResume, reads it.
        enquiry.setId(index);
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        // The adapter receives the shared quotations list, which bindEnquiry and the sort methods
        // update in place.
        quotationAdapter = new QuotationAdapter(this, R.layout.item_quotation_in, quotations);
        recyclerView.setAdapter(quotationAdapter);
        // Pull-to-refresh and load-more are turned off, so the list is refreshed only by the
        // reload in onResume.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        quotationAdapter.setListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotations_on_enquiry;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onMyEnquiryRemoved() {
        // First clears the winner flag on every quotation, then sets it on the quotation chosen in
        // the last onItemAction. The status becomes 完成 locally, without reloading.
        for (QuotationResponse enquiry : quotations) {
            enquiry.setWinBid(0);
        }
        quotations.get(selectedIndex).setWinBid(1);
        enquiry.setStatus(EnquiryStatusEnum.完成.getValue());
        // The redraw is deferred by enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::refreshStatus);
    }


    @Override
    public void onItemAction(int btnIndex, Integer code) {
        // The index is recorded before dispatch so the confirm result can find the chosen
        // quotation.
        selectedIndex = btnIndex;
        if (code.equals(Constant.CALL)) {
            // The call request is deferred by exitAnimDuration.
            MainHandler.getInstance().postDelayed(exitAnimDuration, () -> callQuoter(btnIndex));
        } else if (code.equals(Constant.WIN_BID)) {
            // Confirming calls confirmWinBid; cancelling or dismissing the dialog does nothing.
            new DialogBuilder(this).builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("确认此报价中标吗？")
                    .setPositiveButton(getString(R.string.confirm), v -> {
                        confirmWinBid(btnIndex, v);
                    }).setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        // Loads each banner URL with the error image used both as placeholder and on failure, then
        // applies a center-crop transform.
        Glide.with(this)
                .load(model)
                .error(R.mipmap.ic_default_error)
                .placeholder(R.mipmap.ic_default_error)
                .transform(new ScaleTypeTransformation(this, ScaleType.CENTER_CROP))
                .into(itemView);
    }


    @Override
    public void onSuccess() {

    }

    @Override
    public void showMessage(String info) {
        // Hides the loading dialog before the toast, so errors routed through onError also dismiss
        // it.
        hideLoading();
        if (StringUtils.isNotEmpty(info)) {
            UiUtils.makeText(info);
        }
    }

    @Override
    public void showDocument(String info) {
        // Both branches are deferred by enterAnimDuration. A non-empty result goes to
        // showMessageAndRefresh; an empty one only hides the loading dialog.
        if (StringUtils.isNotEmpty(info)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessageAndRefresh(info));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> hideLoading());
        }
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        // Opens the full-screen image viewer at the tapped position. The banner's item image view
        // serves as the source view.
        if (photoUrls != null && !photoUrls.isEmpty()) {
            // 打开大图浏览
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
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    public void onClick(View v) {
        // After either button changes the mode, the list is re-sorted and redrawn. Any other view
        // id re-sorts with the mode unchanged.
        switch (v.getId()) {
            case R.id.llTimeBtn:
                toggleTimeSort();
                break;

            case R.id.llPriceBtn:
                togglePriceSort();
                break;
            default:
                break;
        }
        sortQuotations();
        quotationAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int i) {
        // i is zero-based, so page 0 of three photos shows "1/3".
        tvBannerCounter.setText((1 + i) + "/" + photoUrls.size());
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onError(String error) {
        showMessage(error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the enquiry on first show and reloads it on every later resume, which also resets
        // the sort order in bindEnquiry.
        loadEnquiry();
    }


    @Override
    public void showMyEnquiry(MyEnquiryResponse myEnquiry) {
        // The whole enquiry is replaced, then bound after enterAnimDuration.
        enquiry = myEnquiry;
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::bindEnquiry);
    }
}
