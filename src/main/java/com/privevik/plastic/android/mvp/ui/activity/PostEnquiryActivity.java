/*
 * Drives a form for posting, editing or copying a purchase enquiry, chosen by the "action" intent
 * extra. initData reads cached units, creates the presenters and requests categories, deposit
 * configs and one system config. Each reply comes back through a view callback, and most callbacks
 * defer their work through MainHandler by an animation duration. The category list then triggers
 * either a tag load or a fetch of the stored enquiry, which refills the form and reloads tags.
 * Pickers, tag clicks and the media fragment all change the shared enquiryForm, tagOptions and
 * imagePaths, which submitEnquiry turns into an EnquiryRequest; a new post first logs an event and
 * waits for a count reply before it submits.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import callback.CommonView;
import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.reflect.TypeToken;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.Region;
import com.privevik.plastic.android.bean.RegionSimple;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.bean.TagVO;
import com.privevik.plastic.android.bean.Unit;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.enume.MediaTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.TagLevelEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserMemberLevelEnum;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryFormPresenter;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.RegionPresenter;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.TagAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.MediaCaseFragment;
import com.privevik.plastic.android.utils.LocationCacheUtil;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import app.contract.CountContract;
import app.contract.EnquiryFormContract;
import app.contract.RegionContract;
import app.contract.SystemConfigContract;
import app.contract.UserPackContract;

/**
 * Implements several presenter view contracts so every presenter reports back into this one
 * activity; ItemActionListener receives tag clicks, because initTagList registers this activity as
 * the TagAdapter callback.
 */
public class PostEnquiryActivity extends BaseActivity implements EnquiryFormContract.EnquiryFormView, View.OnClickListener, RegionContract.RegionView, CountContract.CountView, ItemActionListener, UserPackContract.UserPackView, CommonView, SystemConfigContract.SystemConfigView {

    private TextView unitNameText;
    private TextView categoryNameText;
    private RecyclerView tagsRecyclerView;
    private LinearLayout quantityLayout;
    private LinearLayout confirmLayout;
    private TextView confirmText;
    private EditText titleEdit;
    private EditText quantityEdit;

    private OptionPicker categoryPicker;
    private OptionPicker unitPicker;

    /**
     * Set by refreshCategory; validateForm and submitEnquiry read its quantity flag, so a category
     * must have been resolved before the confirm button is used.
     */
    private Category selectedCategory;
    private EnquiryFormPresenter enquiryFormPresenter;
    private RegionPresenter regionPresenter;
    private ConfigPresenter configPresenter;
    private UserPresenter userPresenter;
    private EventLogPresenter2 eventLogPresenter;
    private TagAdapter tagAdapter;
    private MediaCaseFragment mediaCaseFragment;

    /**
     * Working copy of the form: filled from the intent and pickers, replaced wholesale by
     * showEnquiryUpdated, and copied through Gson into the request on submit.
     */
    private EnquiryResponse enquiryForm = new EnquiryResponse();
    /**
     * Holds "new", "update" or "same", taken from the intent; most checks compare it
     * case-insensitively.
     */
    private String action = "new";

    /**
     * Mirrors the media fragment's list, including entries whose local path is "IMG" or "VIDEO";
     * those placeholders are filtered out before validation and submission.
     */
    private final List<ImagePath> imagePaths = new ArrayList<>();
    /**
     * The same list instance is handed to TagAdapter in initTagList, so it is cleared and refilled
     * in place and never reassigned.
     */
    private final List<TagVO> tagOptions = new ArrayList<>();
    private List<Unit> units = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();

    private Region region = new Region();
    /**
     * Set only in onClick before logging an event; checkPostQuota submits only when it equals the
     * 发布 value.
     */
    private int pendingEventType;
    /**
     * Switched on by showSystemConfig; it only adds an extra sentence to the prompt in showVipTip.
     */
    private boolean blueVDonateEnabled = false;
    /**
     * Deposit amounts used by onItemAction to gate deposit-level tags; stays empty until
     * showDepositConfigs delivers a non-null list.
     */
    private List<DepositConfig> depositConfigs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.privevik.plastic.android.R.layout.fragment_post_enquiry;
    }

    @Override
    protected void initData() {

        // Without the cached unit list nothing else is set up: no presenters, views or requests,
        // and onResume then skips the user reload because userPresenter stays null.
        if (!loadUnitList()) return;

        enquiryFormPresenter = new EnquiryFormPresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        configPresenter = new ConfigPresenter(this, this);
        regionPresenter = new RegionPresenter(this, this);
        eventLogPresenter = new EventLogPresenter2(this, this);
        tagAdapter = new TagAdapter(this);

        // With no action extra, "index" is read as a category id (0 if absent); in the update/same
        // branch the same extra is read as the enquiry id.
        if (StringUtils.isEmpty(getIntent().getStringExtra("action"))) {
            action = "new";
            enquiryForm.setCategoryId(getIntent().getLongExtra("index", 0));
        } else {
            action = getIntent().getStringExtra("action");
        }

        if (action.equalsIgnoreCase("new")) {
            enquiryForm.setShipTime(new Date().getTime());
            enquiryForm.setTaxInclude(0);
            // Defaults to the first unit, which relies on loadUnitList having parsed a non-empty
            // list.
            enquiryForm.setUnitId(units.get(0).getId());
            enquiryForm.setTagMatchList(new ArrayList<>());

            // 优先使用缓存的 IP 位置
            RegionSimple lastRegion = LocationCacheUtil.getLastIpLocation();
            if (lastRegion != null) {
                region.setProvince(lastRegion.getProvince());
                region.setCity(lastRegion.getCity());
                region.setDistrict(lastRegion.getDistrict());
                enquiryForm.setLocProvince(region.getProvince());
                enquiryForm.setLocCity(region.getCity());
                enquiryForm.setLocDistrict(region.getDistrict());
                // The ship-to city joins the three parts with commas, so a cached region of A, B
                // and C gives "A,B,C".
                enquiryForm.setShipToCity(region.getProvince() + "," + region.getCity() + "," + region.getDistrict());
            } else {
                // Without a cached location the region is requested; showRegion fills the location
                // fields and caches the result so later forms can take the branch above.
                regionPresenter.loadRegion();
            }
        } else if (action.equalsIgnoreCase("update") || action.equalsIgnoreCase("same")) {
            enquiryForm.setId(getIntent().getLongExtra("index", 0));
            // A zero id shows an error and stops setup before any view is bound, so the page has
            // no listeners and sends no requests.
            if (enquiryForm.getId() == 0) {
                UiUtils.makeText("入参错误！");
                return;
            }
        }

        initViews();

        setStatusBarPadding();
        titleBar.setBackgroundResource(com.privevik.plastic.android.R.color.colorPrimary);

        // Must run after initViews, because refreshUnit writes into unitNameText.
        setupUnitPicker();

        // Categories drive the rest of the load: showCategories settles the default category and
        // then fetches either the tags or the stored enquiry.
        enquiryFormPresenter.loadCategories();

        enquiryFormPresenter.loadDepositConfigs();

        // Asks for the config with this name; showSystemConfig turns a value of "1" into
        // blueVDonateEnabled.
        SystemConfig systemConfig = new SystemConfig();
        systemConfig.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(systemConfig);
    }

    @Override
    public void showSystemConfig(SystemConfig systemConfig) {

        if(systemConfig!=null){
            // The flag is set after a 200 ms delay on the main handler, so a VIP prompt shown
            // before then uses the shorter wording.
            MainHandler.getInstance().postDelayed(200L, new MainHandler.TaskCallback() {
                @Override
                public void execute() {
                    if(systemConfig.getValue().equals("1"))
                        blueVDonateEnabled = true;
                }
            });
        }
    }

    /**
     * Units are stored in preferences as a JSON array under "UnitList" and parsed through a
     * TypeToken so Gson yields List<Unit>; an empty string shows an error and returns false.
     */
    private boolean loadUnitList() {
        String listString = PreferencesUtil.getDataString("UnitList");
        if (StringUtils.isEmpty(listString)) {
            showMessage("单位数据列表错误！");
            return false;
        }

        Type type = new TypeToken<List<Unit>>() {
        }.getType();
        units = gson.fromJson(listString, type);
        return true;
    }

    private void setupUnitPicker() {
        unitPicker = new OptionPicker(this);
        unitPicker.setData(units);
        refreshUnit();
        unitPicker.setOnOptionPickedListener((position, item) -> onUnitSelected(position, item));
    }

    /**
     * Called only from showCategories with a non-empty list, which refreshCategory needs because
     * it reads categories by position.
     */
    private void setupCategoryPicker() {
        categoryPicker = new OptionPicker(this);
        categoryPicker.setData(categories);
        refreshCategory();
        categoryPicker.setOnOptionPickedListener((position, item) -> onCategorySelected(position, item));
    }

    private void initViews() {
        initTitleBar();

        titleEdit = findViewById(com.privevik.plastic.android.R.id.etTitle);
        quantityEdit = findViewById(com.privevik.plastic.android.R.id.etQuantity);
        unitNameText = findViewById(com.privevik.plastic.android.R.id.tvUnitNameChoose);
        categoryNameText = findViewById(com.privevik.plastic.android.R.id.tvCategoryNameChoose);
        tagsRecyclerView = findViewById(com.privevik.plastic.android.R.id.rvTags);
        quantityLayout = findViewById(com.privevik.plastic.android.R.id.llQuantity);
        confirmLayout = findViewById(com.privevik.plastic.android.R.id.llConfirm);
        confirmText = findViewById(com.privevik.plastic.android.R.id.tvConfirmText);

        unitNameText.setOnClickListener(this);
        categoryNameText.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        // Only actions other than "new" and "same" get the edit labels; a "same" copy is presented
        // as a fresh post.
        if (!action.equalsIgnoreCase("new") && !action.equalsIgnoreCase("same")) {
            titleText.setText("求购修改");
            confirmText.setText("更新求购");
        } else {
            titleText.setText("求购发布");
            confirmText.setText("开始求购");
        }

        initMediaFragment();
        initTagList();
    }

    private void initMediaFragment() {
        // The fragment is added into llMediaCase. It reports images back through onMediaListChanged, which
        // replaces imagePaths.
        mediaCaseFragment = MediaCaseFragment.newInstance(
                5,
                1,
                null, null);
        mediaCaseFragment.setProgressView(this);
        getSupportFragmentManager()
                .beginTransaction()
                .add(com.privevik.plastic.android.R.id.llMediaCase, mediaCaseFragment)
                .commit();
    }

    /**
     * Runs from showCategories once the category id is settled: a new form loads the tags of that
     * category, while update and same fetch the stored enquiry by id.
     */
    private void loadInitialData() {
        if (action.equalsIgnoreCase("update") || action.equalsIgnoreCase("same")) {
            enquiryFormPresenter.loadEnquiry(enquiryForm.getId());
        } else {
            enquiryFormPresenter.loadTags(enquiryForm.getCategoryId());
        }
    }

    private void refreshCategory() {
        // A null or 0 category id maps to position 0, otherwise indexOfCategory is used, which
        // also falls back to 0; for example ids [11, 12, 13] with categoryId 13 give pos 2.
        int pos = (enquiryForm.getCategoryId() == null || enquiryForm.getCategoryId() == 0)
                ? 0 : indexOfCategory(enquiryForm.getCategoryId());

        selectedCategory = categories.get(pos);

        // 该分类需要数量时才显示数量输入
        boolean needQty = selectedCategory.getNeedQuantity() != null && selectedCategory.getNeedQuantity().equals(StatusEnum.可用.getValue());
        quantityLayout.setVisibility(needQty ? View.VISIBLE : View.GONE);

        categoryNameText.setText(selectedCategory.getName());
        categoryPicker.setDefaultPosition(pos);
    }

    private void refreshUnit() {
        // Same lookup as refreshCategory but over units: a null or 0 unit id, or one not in the
        // list, selects the first unit.
        int pos = (enquiryForm.getUnitId() == null || enquiryForm.getUnitId() == 0)
                ? 0 : indexOfUnit(enquiryForm.getUnitId());

        unitNameText.setText(units.get(pos).getCnName());
        unitPicker.setDefaultPosition(pos);
    }

    // ==================== 联网回调 ====================

    @SuppressLint("SetTextI18n")
    @Override
    public void showRegion(RegionSimple regionSimple) {
        // Deferred by enterAnimDuration; the cache is written first, so the next form opened can
        // skip the network lookup in initData.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            LocationCacheUtil.setLastIpLocation(regionSimple);
            region.setProvince(regionSimple.getProvince());
            region.setCity(regionSimple.getCity());
            region.setDistrict(regionSimple.getDistrict());
            enquiryForm.setLocProvince(region.getProvince());
            enquiryForm.setLocCity(region.getCity());
            enquiryForm.setLocDistrict(region.getDistrict());
        });
    }

    @Override
    public void showCategories(List<Category> categoryList) {
        // A null or empty list is ignored, leaving the category picker uncreated and no tags or
        // enquiry requested.
        if (categoryList != null && !categoryList.isEmpty()) {
            categories = categoryList;
            // 未指定分类时默认选中第一个
            if (!categories.isEmpty() && (enquiryForm.getCategoryId() == null || enquiryForm.getCategoryId() == 0)) {
                enquiryForm.setCategoryId(categories.get(0).getId());
            }
            // loadInitialData runs at once, while the picker is built after enterAnimDuration; its
            // refreshCategory call then sets selectedCategory and the quantity row.
            loadInitialData();

            MainHandler.getInstance().postDelayed(enterAnimDuration, this::setupCategoryPicker);
        }
    }

    @Override
    public void showTags(List<Tag> tagList) {
        // Each Tag is turned into a TagVO by a Gson round trip that copies fields by name, and
        // starts unchecked, so reloading tags discards earlier choices until refreshTagSelection
        // re-checks saved matches.
        if (tagList != null) {
            tagOptions.clear();
            for (Tag tag : tagList) {
                TagVO tagVO = gson.fromJson(gson.toJson(tag), TagVO.class);
                tagVO.setChecked(false);
                tagOptions.add(tagVO);
            }

            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                refreshTagSelection();
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshTagSelection() {
        // With no saved matches the adapter just redraws the freshly unchecked list.
        if (enquiryForm.getTagMatchList() == null || enquiryForm.getTagMatchList().isEmpty()) {
            tagAdapter.notifyDataSetChanged();
            return;
        }

        boolean isChecked = false;
        // For each saved match only the first option with the same tag id is checked, and nothing
        // is unchecked here; for example matches [4, 9] against options [2, 4, 7] check tag 4
        // only, and the adapter is notified.
        for (TagMatchResponse tagMatch : enquiryForm.getTagMatchList()) {
            List<TagVO> changedTags = tagOptions.stream()
                    .filter(tag -> matchesTag(tagMatch, tag)).collect(Collectors.toList());

            if (!changedTags.isEmpty()) {
                changedTags.get(0).setChecked(true);
                isChecked = true;
            }
        }

        if (isChecked) tagAdapter.notifyDataSetChanged();
    }


    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    // ==================== 表单组装与 Picker 选中 ====================

    @SuppressLint("SetTextI18n")
    private void fillEnquiryForm() {
        // Expects categories, both pickers and mediaCaseFragment to exist already, because it
        // writes picker positions and media straight into them.
        if (enquiryForm == null) return;

        titleEdit.setText(enquiryForm.getTitle());

        if (StringUtils.hasValue(enquiryForm.getQuantity())) {
            quantityEdit.setText(enquiryForm.getQuantity().toString());
        } else {
            quantityEdit.setText("");
        }

        // Because the unit id is made non-null first, both branches for unitPos come down to
        // indexOfUnit; for categories a null id gives 0 either way, since indexOfCategory finds no
        // id equal to null.
        if (enquiryForm.getUnitId() == null) enquiryForm.setUnitId(units.get(0).getId());
        int unitPos = action.equals("new")
                ? (enquiryForm.getUnitId() != null ? indexOfUnit(enquiryForm.getUnitId()) : 0)
                : indexOfUnit(enquiryForm.getUnitId());
        unitPicker.setDefaultPosition(unitPos);
        unitNameText.setText(units.get(unitPos).getCnName());

        int catPos = action.equals("new")
                ? (enquiryForm.getCategoryId() != null ? indexOfCategory(enquiryForm.getCategoryId()) : 0)
                : indexOfCategory(enquiryForm.getCategoryId());
        categoryPicker.setDefaultPosition(catPos);
        categoryNameText.setText(categories.get(catPos).getName());

        imagePaths.clear();
        // videos holds one ImagePath serialized as a JSON object, while photos is a JSON array of
        // URL strings; each URL becomes an image entry with an empty local path, so it is never
        // taken for a placeholder.
        if (StringUtils.isNotEmpty(enquiryForm.getVideos())) {
            ImagePath video = gson.fromJson(enquiryForm.getVideos(), ImagePath.class);
            imagePaths.add(video);
        }
        if (StringUtils.isNotEmpty(enquiryForm.getPhotos())) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> photos = gson.fromJson(enquiryForm.getPhotos(), listType);
            for (String photo : photos) {
                ImagePath img = new ImagePath();
                img.setLocalPath("");
                img.setWebPath(photo);
                img.setType(MediaTypeEnum.图片.getValue());
                imagePaths.add(img);
            }
        }
        mediaCaseFragment.setImages(imagePaths);

        // Reloading tags after the fields are filled lets showTags and refreshTagSelection apply
        // this enquiry's tagMatchList.
        enquiryFormPresenter.loadTags(enquiryForm.getCategoryId());
    }

    /**
     * Linear search that returns the first position whose id equals the argument; an id not in the
     * list, null included, returns 0, so the first category is the fallback.
     */
    private int indexOfCategory(Long id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(id)) return i;
        }
        return 0;
    }

    /**
     * Same search over units, with the first unit as the fallback for an unknown or null id.
     */
    private int indexOfUnit(Long id) {
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getId().equals(id)) return i;
        }
        return 0;
    }

    /**
     * The picker position indexes categories directly; choosing the current category does nothing,
     * while any other choice refreshes the quantity row and reloads tags, which clears every tag
     * check.
     */
    private void onCategorySelected(int position, Object data) {
        if (enquiryForm.getCategoryId() == null || !categories.get(position).getId().equals(enquiryForm.getCategoryId())) {
            enquiryForm.setCategoryId(categories.get(position).getId());
            refreshCategory();
            enquiryFormPresenter.loadTags(enquiryForm.getCategoryId());
        }
    }

    /**
     * refreshUnit already resolves the label through indexOfUnit; the extra setText then writes
     * the same name by picker position.
     */
    private void onUnitSelected(int position, Object data) {
        enquiryForm.setUnitId(units.get(position).getId());
        refreshUnit();
        unitNameText.setText(units.get(position).getCnName());
    }

    // ==================== 提交组装 ====================

    private void submitEnquiry() {
        // Validation reads the edit fields directly, and only after it passes are their values
        // copied into enquiryForm.
        if (!validateForm()) return;

        if (StringUtils.isNotEmpty(titleEdit.getText().toString().trim())) {
            enquiryForm.setTitle(titleEdit.getText().toString().trim());
        } else {
            enquiryForm.setTitle("");
        }

        // When the category needs no quantity, both quantity and unit are set to null so neither
        // is sent.
        if (selectedCategory.getNeedQuantity() != null && selectedCategory.getNeedQuantity().equals(StatusEnum.可用.getValue())) {
            if (StringUtils.isNotEmpty(quantityEdit.getText().toString().trim())) {
                enquiryForm.setQuantity(Long.parseLong(quantityEdit.getText().toString().trim()));
            } else {
                enquiryForm.setQuantity(0L);
            }
        } else {
            enquiryForm.setQuantity(null);
            enquiryForm.setUnitId(null);
        }

        // Placeholders are removed from imagePaths itself, not from a copy, before the media are
        // collected.
        removeMediaPlaceholders();
        List<String> photos = new ArrayList<>();
        ImagePath video = null;
        // Image entries add their web URL and are skipped when it is empty; among video entries
        // with a video path the last one wins, and its local path is blanked before serialization.
        for (ImagePath media : imagePaths) {
            if (!TextUtils.isEmpty(media.getWebPath()) && media.getType().equals(MediaTypeEnum.图片.getValue())) {
                photos.add(media.getWebPath());
            } else if (!TextUtils.isEmpty(media.getVideoPath()) && media.getType().equals(MediaTypeEnum.视频.getValue())) {
                media.setLocalPath("");
                video = media;
            }
        }

        // An empty photo list still serializes as "[]", while videos becomes null when no video
        // qualified.
        enquiryForm.setPhotos(gson.toJson(photos));
        if (video != null) {
            enquiryForm.setVideos(gson.toJson(video));
        } else {
            enquiryForm.setVideos(null);
        }

        // The Gson round trip copies fields with matching names from the response type into the
        // request type; tag ids come only from the options that are checked now.
        EnquiryRequest payload = gson.fromJson(gson.toJson(enquiryForm), EnquiryRequest.class);
        payload.setTagIdList(tagOptions.stream().filter(TagVO::isChecked).map(Tag::getId).collect(Collectors.toList()));

        // "new" and "same" both go to submitEnquiryRequest and "update" goes to
        // modifyEnquiryRequest; which success callback fires follows from that mapping.
        if (action.equalsIgnoreCase("new") || action.equalsIgnoreCase("same")) {
            enquiryFormPresenter.submitEnquiryRequest(payload);
        } else {
            enquiryFormPresenter.modifyEnquiryRequest(payload);
        }
    }

    /**
     * Placeholders are the fragment's entries whose local path is exactly "IMG" or "VIDEO"; both
     * kinds are dropped from the shared list.
     */
    private void removeMediaPlaceholders() {
        imagePaths.removeIf(PostEnquiryActivity::isImagePlaceholder);
        imagePaths.removeIf(PostEnquiryActivity::isVideoPlaceholder);
    }

    /**
     * Checks in order and shows only the first failure: an empty title, then a quantity that is
     * empty or 0 when the category needs one, then the lack of any real media item, counted on a
     * copy so imagePaths is left unchanged.
     */
    private boolean validateForm() {
        if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
            showMessage("需求描述不能为空！");
        } else if (selectedCategory.getNeedQuantity() != null && selectedCategory.getNeedQuantity().equals(StatusEnum.可用.getValue())
                && (StringUtils.isEmpty(quantityEdit.getText().toString().trim()) || Long.parseLong(quantityEdit.getText().toString().trim()) == 0)) {
            showMessage("数量不能为空");
        } else {
            List<ImagePath> validImages = new ArrayList<>(imagePaths);
            validImages.removeIf(PostEnquiryActivity::isMediaPlaceholder);
            if (!validImages.isEmpty()) return true;
            showMessage("至少上传一张照片或一段视频");
        }
        return false;
    }

    @Override
    public void onResume() {
        // Reloads the user on every resume; showUserPack stores the result in UserManager, from
        // which onItemAction reads member level, certification and deposit.
        super.onResume();
        if (userPresenter != null) {
            userPresenter.loadUser(UserManager.getInstance().getUser().getId());
        }
    }

    @Override
    public void showUserPack(UserPack userPack) {
        // Saving is deferred by exitAnimDuration before the user is written into UserManager.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> saveUser(userPack));
    }

    @Override
    public void showCount(Integer count) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> checkPostQuota(count));
    }

    /**
     * Acts only when the pending event is a 发布 post set by onClick; a count of 0 shows the upgrade
     * dialog, and any other count submits the form.
     */
    private void checkPostQuota(Integer count) {
        if (pendingEventType == EnquiryEventTypeEnum.发布.getValue()) {
            if (count == 0) {
                new DialogBuilder(this).builder()
                        .setTitle(getString(com.privevik.plastic.android.R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日发布求购额度！要加入VIP会员吗提升求购发布额度吗？")
                        .setPositiveButton(getString(com.privevik.plastic.android.R.string.confirm), this::onUpgradeClick)
                        .setCancelable(true)
                        .setNegativeButton(getString(com.privevik.plastic.android.R.string.cancel), null)
                        .show();
            } else {
                submitEnquiry();
            }
        }
    }

    private void onUpgradeClick(View view) {
        openActivity(PayMemberActivity.class);
    }

    public void closePage() {
        finish();
    }

    /**
     * Used for enquiry errors: the message is shown and then the page finishes.
     */
    private void showErrorAndClose(String message) {
        showMessage(message);
        closePage();
    }

    /**
     * Both success paths show the same message and close the page.
     */
    private void onSubmitSuccess() {
        showMessage("提交求购成功！等待审核中！");
        closePage();
    }

    private void onUpdateSuccess() {
        showMessage("提交求购成功！等待审核中！");
        closePage();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onItemAction(int id, Integer position) {
        // The first argument is used as the index into tagOptions; the user's member level,
        // certification and deposit are read fresh from UserManager on each click.
        TagVO item = tagOptions.get(id);
        Integer memberLevel = UserManager.getInstance().getUser().getMemberLevel();
        int certLevel = UserManager.getInstance().getUser().getCertLevel();
        long customerDeposit = UserManager.getInstance().getUser().getUserAccount().getDeposit();

        switch (TagLevelEnum.fromOrdinal(item.getLevel())) {
            case 普通用户:
                // Tags of the 普通用户 level toggle without any check.
                item.setChecked(!item.isChecked());
                break;
            case VIP用户:
                // Only checking is gated: a paid member may check, a 蓝V-certified non-member gets
                // the renewal prompt, anyone else gets the VIP prompt; unchecking always succeeds.
                if (!item.isChecked()) {
                    if (memberLevel.equals(UserMemberLevelEnum.付费用户.getValue())) {
                        item.setChecked(!item.isChecked());
                    } else if (certLevel == UserCertLevelEnum.蓝V认证.getValue()) {
                        showVipExpiredTip();
                    } else {
                        showVipTip();
                    }
                } else {
                    item.setChecked(!item.isChecked());
                }
                break;
            case 保证金用户:
                // Checking compares the deposit with the smallest configured amount, and with no
                // configs the tag toggles freely; for example amounts [500, 200, 1000] give 200,
                // so a deposit of 150 opens the top-up prompt and 300 checks the tag.
                if (!item.isChecked() && depositConfigs != null && !depositConfigs.isEmpty()) {
                    long minRequired = depositConfigs.get(0).getAmount();
                    for (DepositConfig cfg : depositConfigs) {
                        minRequired = Math.min(minRequired, cfg.getAmount());
                    }

                    if (customerDeposit < minRequired) {
                        showDepositTip();
                    } else {
                        item.setChecked(!item.isChecked());
                    }
                } else {
                    item.setChecked(!item.isChecked());
                }
                break;
        }
        // Redraws the whole list after any branch, including when a prompt was shown and nothing
        // changed.
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * A wrapping, start-aligned row Flexbox lets tags flow like chips; the adapter shares
     * tagOptions and reports clicks back to onItemAction.
     */
    public void initTagList() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        tagsRecyclerView.setLayoutManager(layoutManager);
        tagAdapter.setTags(tagOptions);
        tagsRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setCallback(this);
    }

    /**
     * Offers both routes: blue certification on the positive button and paid membership on the
     * neutral one; the middle sentence appears only when blueVDonateEnabled is set.
     */
    private void showVipTip() {
        new DialogBuilder(this).builder()
                .setTitle(getString(com.privevik.plastic.android.R.string.system_prompt))
                .setMessage("此项权利VIP用户专属，" + (blueVDonateEnabled ? "完成蓝V认证后，可获得90天的VIP会员体验资格，" : "") + "现在去认证吗？您也可以直接开通VIP会员")
                .setPositiveButton("蓝V认证", this::openBlueCert)
                .setNeutralButton("加入VIP", this::openPayMember)
                .setCancelable(true)
                .setNegativeButton(getString(com.privevik.plastic.android.R.string.cancel), null)
                .show();
    }

    private void showDepositTip() {
        new DialogBuilder(this).builder()
                .setTitle(getString(com.privevik.plastic.android.R.string.system_prompt))
                .setMessage("此项权利保证金用户专属，您的保证金余额不足，现在去充值吗？")
                .setPositiveButton(getString(com.privevik.plastic.android.R.string.confirm), this::openDeposit)
                .setCancelable(true)
                .setNegativeButton(getString(com.privevik.plastic.android.R.string.cancel), null)
                .show();
    }

    private void showVipExpiredTip() {
        new DialogBuilder(this).builder()
                .setTitle(getString(com.privevik.plastic.android.R.string.system_prompt))
                .setMessage("此项权利VIP用户专属，您的VIP会员已过期，现在去续期吗？")
                .setPositiveButton(getString(com.privevik.plastic.android.R.string.confirm), this::openPayMemberRenew)
                .setCancelable(true)
                .setNegativeButton(getString(com.privevik.plastic.android.R.string.cancel), null)
                .show();
    }

    private void openBlueCert(View view) {
        openActivity(BlueCertActivity.class);
    }

    private void openPayMember(View view) {
        openActivity(PayMemberActivity.class);
    }

    private void openDeposit(View view) {
        openActivity(DepositRechargeActivity.class);
    }

    private void openPayMemberRenew(View view) {
        openActivity(PayMemberActivity.class);
    }

    /**
     * True for either kind of placeholder; validateForm uses it to count only real media.
     */
    private static boolean isMediaPlaceholder(ImagePath media) {
        return isImagePlaceholder(media) || isVideoPlaceholder(media);
    }

    private static boolean isImagePlaceholder(ImagePath media) {
        return "IMG".equals(media.getLocalPath());
    }

    private static boolean isVideoPlaceholder(ImagePath media) {
        return "VIDEO".equals(media.getLocalPath());
    }

    /**
     * Links a saved tag match to an option by equal tag id.
     */
    private static boolean matchesTag(TagMatchResponse response, TagVO vo) {
        return vo.getId().equals(response.getTagId());
    }

    private static void saveUser(UserPack userPack) {
        UserManager.getInstance().createUser(userPack);
    }

    @Override
    public void onProgressChanged(Integer status) {
        // Status 0 shows the request's loading dialog; 100 closes it; other values are ignored.
        if (status == 0) {
            onRequestStarted();
        } else if (status == 100) {
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The three listeners registered in initViews share this handler and are told apart by
        // view id.
        int id = view.getId();
        if (id == com.privevik.plastic.android.R.id.tvCategoryNameChoose) {
            categoryPicker.show();
        } else if (id == com.privevik.plastic.android.R.id.tvUnitNameChoose) {
            unitPicker.show();
        } else if (id == com.privevik.plastic.android.R.id.llConfirm) {
            // A non-null id means an existing enquiry being updated, which is submitted without a
            // quota check; new posts, and "same" copies whose form showEnquiryUpdated rebuilt
            // without an id, first log a 发布 event and wait for showCount.
            if (enquiryForm.getId() != null) {
                submitEnquiry();
            } else {
                pendingEventType = EnquiryEventTypeEnum.发布.getValue();
                eventLogPresenter.logEnquiryEvent(pendingEventType, null);
            }
        }
    }

    @Override
    public void showDepositConfigs(List<DepositConfig> configs) {
        // A null reply keeps the previous list.
        if (configs != null) this.depositConfigs = configs;
    }

    @Override
    public void onMediaListChanged(List<ImagePath> images) {
        // Copies into the existing list instead of reassigning it, since imagePaths is final.
        imagePaths.clear();
        imagePaths.addAll(images);
    }

    @Override
    public void showEnquirySubmitted(EnquiryResponse response) {
        // Deferred by enterAnimDuration before the success message and close.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::onSubmitSuccess);
    }

    @Override
    public void showEnquiryLoaded(EnquiryResponse response) {
        // Also ends in the success message and close, the same as a submit.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::onUpdateSuccess);
    }

    @Override
    public void showEnquiryError(String msg) {
        // Any enquiry error closes the page after showing the message.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showErrorAndClose(msg));
    }

    @Override
    public void showConfigError(String error) {
    }

    @Override
    public void showEnquiryUpdated(EnquiryResponse response) {
        // For "same", only title, photos, description, unit and category are carried into a fresh
        // form owned by the current user, so id, videos and tag matches are dropped and the copy
        // posts as new; any other action takes the response as the form itself.
        if (action.equalsIgnoreCase("same")) {
            enquiryForm = new EnquiryResponse();
            enquiryForm.setUserId(UserManager.getInstance().getUser().getId());
            enquiryForm.setTitle(response.getTitle());
            enquiryForm.setPhotos(response.getPhotos());
            enquiryForm.setDesc(response.getDesc());
            enquiryForm.setUnitId(response.getUnitId());
            enquiryForm.setCategoryId(response.getCategoryId());
        } else {
            enquiryForm = response;
        }
        // The form is filled after exitAnimDuration.
        MainHandler.getInstance().postDelayed(exitAnimDuration, this::fillEnquiryForm);
    }
}
