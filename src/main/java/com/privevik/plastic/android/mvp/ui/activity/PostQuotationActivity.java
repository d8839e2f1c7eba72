/*
 * Lets a user make a new quotation against an enquiry or edit an existing one, building up a
 * single QuotationResponse from the Intent, from presenter replies and from the input boxes, then
 * sending it through QuotationPresenter. initData reads the unit list and creates the presenters.
 * For a new quotation it seeds the quotation and asks for its enquiry; for an edit it asks for the
 * stored quotation. Presenter replies are posted with a delay to bindQuotationData, which fills
 * the enquiry card, the price inputs and the unit label. Two text watchers keep the total equal to
 * quantity times unit price, in thousandths. Tapping confirm or the phone icon first logs an
 * enquiry event, and the count returned in showCount decides whether a quota dialog appears or the
 * call or submission goes ahead.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.ZQImageViewCircleOval;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.bean.Unit;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.QuotationPresenter;
import com.privevik.plastic.android.mvp.ui.fragment.MediaCaseFragment;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.RoundImageView;
import com.privevik.plastic.android.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import callback.CommonView;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.QuotationContract2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for the quotation, count, document and common callbacks, so presenter replies
 * arrive in the overriding methods further down.
 */
public class PostQuotationActivity extends BaseActivity implements View.OnClickListener, QuotationContract2.QuotationView, CountContract.CountView, DocumentContract.DocumentView, CommonView {
    /***********************顶部用户信息bar*********************/
    private LinearLayout userInfoLayout;                           //用户信息栏目
    private ZQImageViewCircleOval avatarView; //头像
    private ImageView memberSignView;                           //VIP标志
    private TextView userNameView;                //用户名
    private LinearLayout ipPropertyLayout;
    private TextView ipPropertyView;
    private ImageView phoneIcon;

    /***********************需求信息栏目***********************/
    private RoundImageView photoView;      //图片视图
    private ImageView playButton;                   //播放视频按钮
    private TextView titleView;                    //主标题
    private TextView statusView;                   //需求状态
    private TextView tagNameView;  //标签名称
    private TextView tagValueView;//标签值
    private TextView updateTimeView;               //更新时间
    private TextView quoteCounterView;             //报价计数器
    private TextView checkCounterView;               //查看计数器
    private TextView callCounterView;                 //联系计数器

    /***********************报价输入************************/
    private LinearLayout quantityLayout;           //报价面板的数量
    private EditText quantityInput;                 //报价数量
    private OptionPicker unitPicker;                 //报价单位选择滚轮
    private TextView unitNameView;                  //报价单位名称
    private LinearLayout unitPriceLayout;          //报价面板的单价布局
    private TextView unitPriceLabel;                 //报价面板的单价标签
    private EditText unitPriceInput;                 //报价单价
    private LinearLayout totalPriceLayout;         //报价面板的总价布局
    private EditText totalPriceInput;                 //报价总价

    /**
     * Created by initTextWatchers and attached in initViews, one to the quantity box and one to
     * the unit price box.
     */
    private TextWatcher quantityWatcher;
    private TextWatcher unitPriceWatcher;
    /**
     * Added in showMediaFragment, which registers this activity with it through setProgressView.
     */
    private MediaCaseFragment mediaFragment;
    private LinearLayout confirmLayout;
    /**
     * Used only once a 联系 event count allows it, to request the call through callEnquiry.
     */
    private EnquiryPresenter3 contactPresenter;
    /**
     * Logs 联系 and 报价 events for the enquiry; the resulting count comes back through showCount.
     */
    private EventLogPresenter2 enquiryEventPresenter;
    /**
     * Holds the type of the last event logged from onClick, so handleEventResult knows which
     * branch the returned count belongs to. A second tap before the reply arrives overwrites it,
     * and the reply is then read against the newer event.
     */
    private int eventType;
    private QuotationPresenter quotationPresenter;
    /**
     * The media entries for the quotation. onMediaListChanged replaces it wholesale, and
     * bindQuotationData rebuilds it from saved photos. validateInput and submitQuotation read it.
     */
    private List<ImagePath> imagePaths = new ArrayList<>();
    /**
     * The single object that gathers the enquiry, unit, ship time, prices and photos before
     * submission. showQuotationUpdated swaps in the returned object.
     */
    private QuotationResponse quotation = new QuotationResponse();
    /**
     * Either "new" or "update". It is set from the Intent in initData and decides the title,
     * whether enquiry values are copied in, which unit is shown, and whether submission posts or
     * updates.
     */
    private String actionType="new";
    /**
     * Parsed from the stored "UnitList" preference. The picker is fed this same list, so a picked
     * row index is a direct index into it.
     */
    private List<Unit> unitList =new ArrayList<>();

    // 初始化Activity，从Intent中获取参数并加载初始数据
    @Override
    protected void initData() {

        //1、加载单位列表
        if(!loadUnitList()) {
            // Without a unit list the picker and unit label cannot be filled, so setup stops here:
            // no presenters, views or media fragment are created.
            return;
        }

        //2、加载presenter对象
        quotationPresenter = new QuotationPresenter(this, this);
        enquiryEventPresenter = new EventLogPresenter2(this, this);
        contactPresenter = new EnquiryPresenter3(this, this);

        //3、初始化相关对象，并加载视图上的数据
        if (!StringUtils.isEmpty(getIntent().getStringExtra("action")) && getIntent().getStringExtra("action").equals("update")) {
            // In update mode the quotation id comes from the "index" extra. A value of 0, which is
            // also the default when the extra is absent, stops setup after a toast.
            actionType = "update";
            quotation.setId(getIntent().getLongExtra("index",0L));
            if(quotation.getId()==0){
                UiUtils.makeText("入参错误！");
                return;
            }
        } else {
            // In new mode a bare enquiry holding only the id is attached first. This lets
            // quotation.getEnquiryId serve event logging before the full enquiry arrives in
            // showConsumerEnquiry.
            actionType = "new";
            //通过action传入的enquiryId初始化一个新的enquiry对象，并设置到quotation中
            EnquiryResponse enquiryResponse = new EnquiryResponse();
            enquiryResponse.setId(getIntent().getLongExtra("enquiryId",0L));
            quotation.setEnquiryId(enquiryResponse.getId());
            quotation.setEnquiry(enquiryResponse);
            quotation.setShipTime(new Date().getTime());//设置发货时间为当天
            quotation.setWithTax(0);//不含税
            quotation.setWithShipCost(0);//不含运费
            quotation.setUnitId(1L);//设置报价的默认单位
            // The reply lands in showConsumerEnquiry, which replaces this bare enquiry and
            // schedules the binding.
            quotationPresenter.getConsumerEnquiry(enquiryResponse);
        }

        //4、初始化视图
        initUnitPicker();
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        if (actionType.equals("new")) {
            titleText.setText("报价");
        } else {
            titleText.setText("修改报价");
            loadQuotationDetail();//加载quotation中的相关信息
        }
        showMediaFragment();
    }

    /*添加文件显示图片,视频*/
    private void showMediaFragment() {
        // No starting media list is passed in. Saved quotation photos therefore reach imagePaths
        // only through bindQuotationData, and a later onMediaListChanged replaces them.
        mediaFragment = MediaCaseFragment.newInstance(3, 0, "报价图片", null);
        mediaFragment.setProgressView(this);
        // The media fragment reports its selected files back through onMediaListChanged, which is what
        // fills imagePaths for validation and submission.
        getSupportFragmentManager().beginTransaction().add(R.id.llMediaCase, mediaFragment).commit();
    }


    /*加载报价详情*/
    private void loadQuotationDetail() {
        // Only update mode has a stored quotation id to fetch.
        if (actionType.equals("update")) {
            quotationPresenter.getQuotation(quotation.getId());
        }
    }


    /******************************************加载单位选择滚轮信息********************************************/
    private boolean loadUnitList() {
        // The unit list is a JSON string stored under "UnitList". An empty or missing value
        // produces a message and false, which ends initData early.
        String jsonStr = PreferencesUtil.getDataString("UnitList");
        if(StringUtils.isEmpty(jsonStr)){
            showMessage("单位数据列表错误！");
            return false;
        }
        // A Gson TypeToken is used so the elements come back as Unit objects rather than generic
        // maps.
        unitList = (List<Unit>) GsonUtils.fromJson(jsonStr, new TypeToken<ArrayList<Unit>>() {}.getType());
        return true;
    }

    /*选择条件弹出滚轮*/
    private void initUnitPicker() {
        // The picker shows unitList and reports the chosen row to onUnitSelected.
        unitPicker = new OptionPicker(this);
        unitPicker.setData(unitList);
        unitPicker.setOnOptionPickedListener(this::onUnitSelected);
    }

    /**
     * index is the picked row in unitList. Only that unit's id and display name are used; the item
     * argument is ignored.
     */
    private void onUnitSelected(int index, Object item) {
        //设置quotation中的unitId
        quotation.setUnitId(unitList.get(index).getId());
        unitNameView.setText(unitList.get(index).getCnName());
    }

    /**
     * Matches entries whose local path is the literal "IMAGE". validateInput leaves these out when
     * counting uploaded photos.
     */
    private static boolean isImageType(ImagePath imagePath) {
        return "IMAGE".equals(imagePath.getLocalPath());
    }

    /**
     * Matches the literal "IMG" local path. removeInvalidPaths drops these entries before
     * submission.
     */
    private static boolean isImageFile(ImagePath imagePath) {
        return "IMG".equals(imagePath.getLocalPath());
    }

    /**
     * Matches the literal "VIDEO" local path, also dropped by removeInvalidPaths before
     * submission.
     */
    private static boolean isVideoFile(ImagePath imagePath) {
        return "VIDEO".equals(imagePath.getLocalPath());
    }


    /*删除用户本地路径为图片和视频的所有对象*/
    private void removeInvalidPaths() {
        // 删除用户本地路径为 图片 的所有对象
        imagePaths.removeIf(PostQuotationActivity::isImageFile);

        // 删除用户本地路径为 视频 的所有对象
        imagePaths.removeIf(PostQuotationActivity::isVideoFile);
    }


    /*初始化views的各种事件*/
    private void initViews() {
        initTitleBar();

        //用户信息栏目
        userInfoLayout = (LinearLayout) findViewById(R.id.llItemUserInfo);
        avatarView = (ZQImageViewCircleOval) findViewById(R.id.zqItemAvatar);
        memberSignView = (ImageView) findViewById(R.id.ivBarMemberSign);
        userNameView = (TextView) findViewById(R.id.tvBarUserName);
        ipPropertyLayout = (LinearLayout) findViewById(R.id.llBarIpProperty);
        ipPropertyView = (TextView) findViewById(R.id.tvBarIpProperty);
        phoneIcon = (ImageView) findViewById(R.id.ivItemPhone);

        //需求
        photoView = (RoundImageView) findViewById(R.id.ivItemPhoto);      //图片视图
        playButton = (ImageView) findViewById(R.id.ivPlayBtn);               //播放视频按钮
        titleView = (TextView) findViewById(R.id.tvEnquiryTitle);          //主标题
        statusView = (TextView) findViewById(R.id.tvEnquiryStatus);    //需求状态
        tagNameView = (TextView) findViewById(R.id.tvTagName);            //标签名称
        tagValueView = (TextView) findViewById(R.id.tvTagValue);          //标签值
        updateTimeView = (TextView) findViewById(R.id.tvUpdateTime);     //更新时间
        quoteCounterView = (TextView) findViewById(R.id.tvQuoteCounter); //报价计数器
        checkCounterView = (TextView) findViewById(R.id.tvCheckCounter); //查看计数器
        callCounterView = (TextView) findViewById(R.id.tvCallCounter);   //联系计数器

        //报价数量，单价，总价
        quantityLayout = (LinearLayout) findViewById(R.id.llQuantity); //报价面板的数量
        quantityInput = (EditText) findViewById(R.id.etQuantity);      //报价面板的数量输入框
        unitNameView = (TextView) findViewById(R.id.tvUnitNameChoose);
        unitPriceLayout = (LinearLayout) findViewById(R.id.llUnitPrice);//报价面板的单价
        unitPriceLabel = (TextView) findViewById(R.id.tvUnitPrice);       //单价标签
        unitPriceInput = (EditText) findViewById(R.id.etUnitPrice);      //单价输入框
        totalPriceLayout = (LinearLayout) findViewById(R.id.llTotalPrice);//报价面板的总价
        totalPriceInput = (EditText) findViewById(R.id.etTotalPrice);      //总价输入框
        confirmLayout = (LinearLayout) findViewById(R.id.llConfirm);                        //确认报价

        //初始化点击事件
        userInfoLayout.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        unitNameView.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        //初始化输入框值变化事件
        initTextWatchers();
        // Because the watchers are attached here, the setText calls in bindQuotationData on these
        // two boxes also run them and recompute the total.
        quantityInput.addTextChangedListener(quantityWatcher);
        unitPriceInput.addTextChangedListener(unitPriceWatcher);
    }

    /**
     * Runs after a new quotation is posted. It shows the toast, then calls showLoading, which in
     * this activity calls finish and closes the screen.
     */
    private void onQuoteSuccess() {
        showMessage("提交报价成功！");
        showLoading();
    }

    /**
     * Same toast-and-close path as onQuoteSuccess, reached from showQuotationAccepted.
     */
    private void onQuoteSaved(){
        showMessage("提交报价成功！");
        showLoading();
    }

    /**
     * Both watchers act only in onTextChanged. Each passes its own freshly parsed value and null
     * for the other box, and updateTotalAmount then reads the other box itself.
     */
    private void initTextWatchers() {
        quantityWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is not a number yet, such as a lone ".", leaves the total empty.
                try {
                    if (!s.toString().trim().isEmpty()) {
                        // The quantity is rounded to a whole number, so 2.6 counts as 3.
                        updateTotalAmount(Math.round(Double.parseDouble(s.toString().trim())), null);
                    } else {
                        // An emptied quantity box sets the total to zero, formatted by
                        // formatPrice, rather than leaving it blank.
                        updateTotalAmount(0L, null);
                    }
                } catch (NumberFormatException e) {
                    totalPriceInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };

        unitPriceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!s.toString().trim().isEmpty()) {
                        // The price is held in thousandths, so typing 7.25 gives 7250.
                        updateTotalAmount(null, Math.round(Double.parseDouble(s.toString().trim()) * 1000.0));
                    } else {
                        // An emptied price box likewise sets the total to zero rather than blank.
                        updateTotalAmount(null, 0L);
                    }
                } catch (NumberFormatException e) {
                    totalPriceInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
    }

    /**
     * A null argument means the matching box is read and parsed here, with the same rounding and
     * ×1000 scaling as the watchers; an empty box counts as 0. For example, typing 4 in quantity
     * while the price box holds 7.25 gives 4 × 7250 = 29000.
     */
    private void updateTotalAmount(Long quantity, Long unitPrice) {
        // 计算总金额
        // 如果quantity为null，则取quantityInput的值，否则取quantity的值
        long quantityValue = quantity == null ? (StringUtils.isNotEmpty(quantityInput.getText().toString().trim()) ? Math.round(Double.parseDouble(quantityInput.getText().toString().trim())) : 0L) : quantity;
        // 如果unitPrice为null，则取unitPriceInput的值，否则取unitPrice的值
        long unitPriceValue = unitPrice == null ? (StringUtils.isNotEmpty(unitPriceInput.getText().toString().trim()) ? Math.round(Double.parseDouble(unitPriceInput.getText().toString().trim()) * 1000.0) : 0L) : unitPrice;
        // The quantity is a whole number and the price is in thousandths, so the total is also in
        // thousandths. For example, 3 × 12500 gives 37500, which formatPrice turns into a price
        // for display. Setting the total box does not trigger a watcher, because none is attached
        // to it.
        long totalAmount = quantityValue * unitPriceValue;
        totalPriceInput.setText(StringUtils.formatPrice(totalAmount));
    }

    /**
     * Fills the poster bar, the enquiry card, the price inputs, the unit label and imagePaths from
     * quotation. It runs from delayed posts after presenter replies, so it works on whatever
     * quotation holds at that moment.
     */
    @SuppressLint("SetTextI18n")
    private void bindQuotationData() {
        // Stays 0, the first unit, unless a matching unit id is found below.
        int unitIndex = 0;
        if (quotation != null){
            if(quotation.getEnquiry()!=null) {
                EnquiryResponse enquiry = quotation.getEnquiry();
                //用户信息栏目
                if (enquiry.getPoster() != null) {
                    User user = enquiry.getPoster();
                    // A poster without an avatar gets the bundled default image.
                    if (StringUtils.isNotEmpty(user.getAvatar()))
                        Glides.getInstance().load(this, user.getAvatar(), avatarView);
                    else Glides.getInstance().load(this, R.mipmap.ic_avatar_6, avatarView);
                    userNameView.setText(user.getNickName());
                    // The VIP mark shows only for a member level above 0; a null level hides it.
                    if (user.getMemberLevel() != null && user.getMemberLevel() > 0) {
                        memberSignView.setVisibility(View.VISIBLE);
                    } else {
                        memberSignView.setVisibility(View.GONE);
                    }
                    // The city row appears only when the enquiry carries a city.
                    if (StringUtils.isNotEmpty(enquiry.getLocCity())) {
                        ipPropertyLayout.setVisibility(View.VISIBLE);
                        ipPropertyView.setText(enquiry.getLocCity());
                    } else {
                        ipPropertyLayout.setVisibility(View.GONE);
                    }
                }

                //需求内容栏目
                String videoContent = enquiry.getVideos();
                // A video enquiry shows a thumbnail and the play button only when the decoded
                // entry has both a video path and a web path. Otherwise the button's visibility is
                // left unchanged.
                if (!TextUtils.isEmpty(videoContent)) {
                    ImagePath videoItem = GsonUtils.fromJson(videoContent, ImagePath.class);
                    if (videoItem != null && !TextUtils.isEmpty(videoItem.getVideoPath()) && !TextUtils.isEmpty(videoItem.getWebPath())) {
                        Glides.getInstance().loadCC(this, videoItem.getWebPath(), photoView);
                        playButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a video, the first photo in the enquiry's photo list is shown, or
                    // the error image when the list is empty.
                    playButton.setVisibility(View.INVISIBLE);
                    List<String> images = null;
                    if (!TextUtils.isEmpty(enquiry.getPhotos())) {
                        images = StringUtils.toStringList(enquiry.getPhotos());
                    }
                    if (images != null && images.size() > 0) {
                        Glides.getInstance().loadCC(this, images.get(0), photoView);
                    } else {
                        Glides.getInstance().load(this, R.mipmap.ic_default_error, photoView);
                    }
                }
                titleView.setText(enquiry.getTitle());
                if (enquiry.getStatus() != null) {
                    // The status number is mapped through EnquiryStatusEnum, and the constant's
                    // name is shown as the text.
                    statusView.setText(EnquiryStatusEnum.fromIndex(enquiry.getStatus()).name());
                } else {
                    statusView.setText("");
                }
                // With tag matches, only the first tag's name is shown and the value box is
                // hidden. Without any, a fixed label is shown, and if there is a poster the value
                // box shows their membership age computed from their creation time.
                if (enquiry.getTagMatchList() != null && enquiry.getTagMatchList().size() > 0) {
                    tagNameView.setText(enquiry.getTagMatchList().get(0).getTag().getName());
                    tagValueView.setVisibility(View.GONE);
                } else {
                    tagNameView.setText("已验真");
                    if (enquiry.getPoster() != null) {
                        tagValueView.setVisibility(View.VISIBLE);
                        tagValueView.setText(DateUtils.getAge(enquiry.getPoster().getCreateTime()) + "年会员");
                    } else {
                        tagValueView.setVisibility(View.GONE);
                    }
                }
                if (enquiry.getUpdateTime() != null) {
                    updateTimeView.setText(StringUtils.formatTime(enquiry.getUpdateTime()));
                } else {
                    updateTimeView.setText("");
                }
                // A missing counter displays as "0"; the same holds for the check and call
                // counters below.
                if (enquiry.getQuoteCount() != null) {
                    quoteCounterView.setText(enquiry.getQuoteCount().toString());
                } else {
                    quoteCounterView.setText("0");
                }
                if (enquiry.getCheckCount() != null) {
                    checkCounterView.setText(enquiry.getCheckCount().toString());
                } else {
                    checkCounterView.setText("0");
                }
                if (enquiry.getCallCount() != null) {
                    callCounterView.setText(enquiry.getCallCount().toString());
                } else {
                    callCounterView.setText("0");
                }

                //报价内容栏目
                if (actionType.equals("new")) {
                    // A new quotation starts from the quantity and unit the enquiry asked for; an
                    // edited one keeps its own values.
                    quotation.setQuantity(enquiry.getQuantity());
                    quotation.setUnitId(enquiry.getUnitId());
                }
                // Categories whose needQuantity is 1 show quantity, unit price and total. Setting
                // quantityInput and then unitPriceInput runs the watchers, which write a computed
                // total. The stored total is written last, so it is what remains. Other categories
                // hide the quantity and total rows and use the unit price box as the only price.
                if (quotation.getEnquiry().getCategory().getNeedQuantity() != null && quotation.getEnquiry().getCategory().getNeedQuantity() == 1) {
                    if (quotation.getQuantity() != null) {
                        quantityInput.setText(quotation.getQuantity().toString());
                    }
                    if (quotation.getUnitPrice() != null) {
                        unitPriceInput.setText(StringUtils.formatPrice(quotation.getUnitPrice()));
                    }
                    if (quotation.getTotalAmount() != null) {
                        totalPriceInput.setText(StringUtils.formatPrice(quotation.getTotalAmount()));
                    }
                } else {
                    quantityLayout.setVisibility(View.GONE);
                    totalPriceLayout.setVisibility(View.GONE);
                    unitPriceLabel.setText("报价：");
                    unitPriceInput.setHint("请输入报价（必填）");
                }
            }

            // A new quotation takes its displayed unit from the enquiry and an edit takes it from
            // the quotation. An id not found in unitList falls back to index 0.
            if (actionType.equals("new")) {
                quotation.setShipTime(new Date().getTime());//设置发货时间为当天
                if(quotation.getEnquiry() != null && quotation.getEnquiry().getUnitId() != null) unitIndex = findUnitIndex(quotation.getEnquiry().getUnitId());
            }else{
                unitIndex = findUnitIndex(quotation.getUnitId());
            }
            // The picker's starting row and the label text use the same index, so they agree.
            unitPicker.setDefaultPosition(unitIndex);
            unitNameView.setText(unitList.get(unitIndex).getCnName());

            // Saved photos are a JSON array of web paths. Each one becomes an entry with an empty
            // local path, which none of the marker checks match, so validateInput counts it and
            // submitQuotation sends it again.
            if (StringUtils.isNotEmpty(quotation.getPhotos())) {
                // The list is cleared only when there are saved photos. An empty photo field
                // leaves any entries already reported by the media fragment in place.
                imagePaths.clear();
                TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
                };
                List<String> quotationImages = (List<String>) GsonUtils.fromJson(quotation.getPhotos(), typeToken.getType());
                for (String image:quotationImages){
                    ImagePath imagePath = new ImagePath();
                    imagePath.setLocalPath("");
                    imagePath.setWebPath(image);
                    imagePaths.add(imagePath);
                }
            }
        }
    }

    // 查找指定unitId在unitList中的索引
    private int findUnitIndex(Long unitId) {
        // A linear search by id where the first match wins. No match, including a null unitId,
        // returns 0.
        int unitIndex = 0;// 默认是第一个
        for (int i = 0; i < unitList.size(); i++) {
            if (unitList.get(i).getId().equals(unitId)) {
                unitIndex = i;
                break;
            }
        }
        return unitIndex;
    }

    /**
     * Converts the checked inputs to thousandths, drops marker entries, stores the remaining web
     * paths as JSON, and then posts or updates according to actionType.
     */
    private void submitQuotation() {
        // 验证输入
        if (!validateInput()) {
            return;
        }

        //赋值价格
        double amount = 0;
        if (StringUtils.isNotEmpty(unitPriceInput.getText().toString().trim())) {
            // The price is rounded to the nearest thousandth, so 0.5 becomes 500.
            amount = Double.parseDouble(unitPriceInput.getText().toString().trim()) * 1000.0;
            quotation.setUnitPrice(Math.round(amount));
        } else {
            // An empty unit price is sent as 0. This happens when only a total was filled in,
            // which validateInput accepts.
            quotation.setUnitPrice(0L);
        }

        if (StringUtils.isNotEmpty(totalPriceInput.getText().toString().trim())) {
            // The total is read back from its box rather than recomputed, so whatever the box
            // shows is what gets sent; for example, 29 becomes 29000.
            amount = Double.parseDouble(totalPriceInput.getText().toString().trim()) * 1000.0;
            quotation.setTotalAmount(Math.round(amount));
        } else {
            quotation.setTotalAmount(0L);
        }

        if(quantityLayout.getVisibility() == View.INVISIBLE){
            quotation.setUnitId(0L);
        }

        //处理图片
        removeInvalidPaths();

        // 收集选中的图片路径并转换为 JSON
        List<String> cleanedPathList = new ArrayList<>();
        // Entries without a web path are skipped, so only uploaded files reach the photos field;
        // two uploaded entries give a JSON array of two strings.
        for (ImagePath imagePath : imagePaths) {
            if (StringUtils.isNotEmpty(imagePath.getWebPath()))
                cleanedPathList.add(imagePath.getWebPath());
        }
        quotation.setPhotos(GsonUtils.toJson(cleanedPathList));
        if (actionType.equals("new")) {
            quotationPresenter.postQuotation(quotation);//提交新的报价
        } else {
            quotationPresenter.updateQuotation(quotation);//更新报价
        }
    }

    /********************************************检查输入的有效性*********************************************/
    private boolean validateInput() {

        // The quantity is rounded as in the watcher above, so 2.5 counts as 3.
        if (quantityLayout.getVisibility() == View.VISIBLE && (StringUtils.isEmpty(quantityInput.getText().toString().trim()) || Math.round(Double.parseDouble(quantityInput.getText().toString().trim())) == 0)) {
            showMessage("数量不能为空");
            return false;
        }

        // At least one of unit price and total must be filled in. The message depends on whether
        // the total row is visible, which is set by the category's needQuantity in
        // bindQuotationData.
        if (StringUtils.isEmpty(unitPriceInput.getText().toString().trim()) && StringUtils.isEmpty(totalPriceInput.getText().toString().trim())) {
            if (totalPriceLayout.getVisibility() == View.VISIBLE)
                showMessage("单价和总价不能同时为空");
            else
                showMessage("报价不能为空");
            return false;
        }
        // A price that is not a number, such as a lone ".", is refused before submitQuotation
        // parses it.
        try {
            if (StringUtils.isNotEmpty(unitPriceInput.getText().toString().trim()))
                Double.parseDouble(unitPriceInput.getText().toString().trim());
            if (StringUtils.isNotEmpty(totalPriceInput.getText().toString().trim()))
                Double.parseDouble(totalPriceInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            showMessage("报价不能为空");
            return false;
        }
        // A copy is filtered so that "IMAGE" marker entries are not counted while imagePaths stays
        // untouched. At least one other entry is required.
        List<ImagePath> imagePathsTemp = new ArrayList<>(imagePaths);
        imagePathsTemp.removeIf(PostQuotationActivity::isImageType);
        if (imagePathsTemp.size() == 0) {
            showMessage("至少上传一张照片");
            return false;
        }
        return true;
    }


    // 处理点击事件
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (StringUtils.isFastClick())
            return;

        // 根据点击的视图 ID 执行相应操作
        switch (v.getId()) {
            case R.id.llItemUserInfo: // 点击用户信息区域
                // The enquiry and poster are only set after the enquiry response has been bound, so
                // a tap before that, or on an enquiry with no poster, opens nothing.
                if (quotation.getEnquiry() == null || quotation.getEnquiry().getPoster() == null) break;
                // A nonzero member level opens the member home page and otherwise the plain user
                // page, both keyed by the enquiry's user id.
                if (quotation.getEnquiry().getPoster().getMemberLevel() != null && quotation.getEnquiry().getPoster().getMemberLevel() != 0) {
                    openActivity(MemberHomeActivity.class, quotation.getEnquiry().getUserId());
                } else {
                    openActivity(UserInfoActivity.class, quotation.getEnquiry().getUserId());
                }
                break;
            // The call is not placed here. The 联系 event is logged first, and handleEventResult
            // requests the call once the returned count allows it.
            case R.id.ivItemPhone: // 点击电话图标
                eventType = EnquiryEventTypeEnum.联系.getValue();
                enquiryEventPresenter.logEnquiryEvent(eventType,quotation.getEnquiryId());
                return;
            case R.id.tvUnitNameChoose:
                unitPicker.show();
                break;
            // Submission waits for the 报价 event count; handleEventResult calls submitQuotation
            // only when that count is not 0.
            case R.id.llConfirm:
                eventType = EnquiryEventTypeEnum.报价.getValue();
                enquiryEventPresenter.logEnquiryEvent(eventType,quotation.getEnquiryId());
        }
    }

    /**
     * Closes the dialog like showMessage, but calls showToast without showMessage's empty-text
     * check. It is used by showDocument.
     */
    private void showMessage2(String errorText) {
        // 关闭等待框
        hideLoadingDialog();
        StringUtils.showToast(this, errorText);
    }

    @Override
    public void onError(String errorText) {
        // Presenter errors close the loading dialog and show the text as a toast when it is not
        // empty.
        showMessage(errorText);
    }

    @Override
    public void onRequestStarted() {
        // The dialog opened here is closed by showMessage, hideLoading, showMessage2, showDocument
        // or handleEventResult.
        showLoadingDialog();
    }

    /**
     * on 处理支付会员的点击事件
     * param view
     **/
    private void gotoPayMember(View view) {
        // Takes a View only to fit the dialog's button callback; the argument is not used.
        openActivity(PayMemberActivity.class);
    }

    /**
     * on 处理钱包充值的点击事件
     * param view
     **/
    private void gotoDepositRecharge(View view) {
        // Same callback shape as gotoPayMember; the View is not used.
        openActivity(DepositRechargeActivity.class);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onProgressChanged(Integer count) {

    }

    /**
     * Closes the loading dialog, then uses eventType to choose a branch. For either event, a count
     * of 0 shows a dialog whose confirm button opens PayMemberActivity for 联系 or
     * DepositRechargeActivity for 报价. Any other count requests the call or submits the quotation.
     */
    private void handleEventResult(Integer result) {
        hideLoadingDialog();
        switch (EnquiryEventTypeEnum.fromIndex(eventType)) {
            case 联系:
                if(result==0){
                    new DialogBuilder(this)
                            .builder().setTitle(getString(R.string.system_prompt))
                            .setMessage("抱歉，您已超出今日电话额度！要加入VIP会员提升电话额度吗？").setPositiveButton(getString(R.string.confirm), this::gotoPayMember).setCancelable(true)
                            .setNegativeButton(getString(R.string.cancel), null).show();
                }else{
                    contactPresenter.callEnquiry( quotation.getEnquiryId());
                }
                break;
            case 报价:
                if(result==0){
                    new DialogBuilder(this)
                            .builder().setTitle(getString(R.string.system_prompt))
                            .setMessage("抱歉，您已超出今日报价额度！充值保证金，可以提升在线报价额度。现在要去充值保证金吗？").setPositiveButton(getString(R.string.confirm), this::gotoDepositRecharge).setCancelable(true)
                            .setNegativeButton(getString(R.string.cancel), null).show();
                }else{
                    submitQuotation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showConsumerEnquiry(ConsumerEnquiryResponse data) {
        // The full enquiry replaces the bare one set in initData, and binding is posted to run
        // after exitAnimDuration rather than immediately.
        quotation.setEnquiry(data);
        quotation.setShipTime(new Date().getTime());
        MainHandler.getInstance().postDelayed(exitAnimDuration, this::bindQuotationData);
    }

    /**
     * The response is not used. After enterAnimDuration the success toast shows and the activity
     * closes.
     */
    @Override
    public void showQuotationSubmitted(QuotationResponse data) {
        // 处理报价提交成功的逻辑
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::onQuoteSuccess);
    }

    @Override
    public void showQuotationUpdated(QuotationResponse data) {
        // The whole quotation, including its id, enquiry and photos, is replaced before rebinding,
        // so later submissions send this object.
        quotation = data;
        MainHandler.getInstance().postDelayed(exitAnimDuration, this::bindQuotationData);
    }

    @Override
    public void onMediaListChanged(List<ImagePath> imagePaths1) {
        // The fragment's entries are copied into the existing list, so imagePaths never becomes
        // the fragment's own list object.
        imagePaths.clear();
        imagePaths.addAll(imagePaths1);
    }

    @Override
    public void showQuotationAccepted(QuotationResponse quotation) {
        // The returned quotation is not used; it only triggers the toast-and-close path.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::onQuoteSaved);
    }

    @Override
    public void showDocument(String filePath) {
        // A non-empty path is shown as a toast, which also closes the loading dialog; an empty one
        // only closes the dialog. Both run after enterAnimDuration.
        if(StringUtils.isNotEmpty(filePath))
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessage2(filePath));
        else
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoadingDialog);
    }

    @Override
    public void showCount(Integer count) {
        // The count for the event logged in onClick is handled after enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> handleEventResult(count));
    }

    @Override
    public void showLoading() {
        // In this activity showLoading ends the screen instead of showing a loader. onQuoteSuccess
        // and onQuoteSaved use it to close after a submit.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String remark) {
        // Every message first closes the loading dialog, and empty text shows no toast.
        hideLoadingDialog();
        if (StringUtils.isNotEmpty(remark))
            UiUtils.makeText(remark);
    }

    @Override
    protected int getLayoutId() {
        // 返回布局文件 ID
        return R.layout.activity_post_quotation;
    }
}
