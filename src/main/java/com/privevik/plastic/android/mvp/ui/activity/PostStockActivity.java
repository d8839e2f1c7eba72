/*
 * Drives a form that posts a new stock listing or edits an existing one, covering title, quantity,
 * sale price, unit, category, media and tags, and submits it through StockPresenter. initData
 * reads the action and id from the intent, then asks presenters for categories, deposit tiers and
 * a system config. The presenters answer through the view callbacks, most of which defer their
 * work with MainHandler delays. Arriving categories trigger either a stock load or a tag load, and
 * each tag load clears tag checks before the stock's matches are applied again. The shared `stock`
 * object collects form state and becomes a StockRequest on submit, and showLoading finishes the
 * activity, so the post, update and stock-error callbacks close the screen.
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

import app.contract.CountContract;
import app.contract.RegionContract;
import app.contract.StockContract2;
import app.contract.SystemConfigContract;
import app.contract.UserPackContract;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.reflect.TypeToken;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.Region;
import com.privevik.plastic.android.bean.RegionSimple;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.bean.TagVO;
import com.privevik.plastic.android.bean.Unit;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.enume.MediaTypeEnum;
import com.privevik.plastic.android.enume.StockEventTypeEnum;
import com.privevik.plastic.android.enume.TagLevelEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserMemberLevelEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.RegionPresenter;
import com.privevik.plastic.android.mvp.presenter.StockPresenter;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.TagAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.MediaCaseFragment;
import com.privevik.plastic.android.utils.LocationCacheUtil;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * One activity serves as the view for several presenters, so all their callbacks land here;
 * ItemActionListener receives tag taps once initTagList registers it with TagAdapter.
 */
public class PostStockActivity extends BaseActivity implements StockContract2.StockView, View.OnClickListener, RegionContract.RegionView, CountContract.CountView, ItemActionListener, UserPackContract.UserPackView, CommonView, SystemConfigContract.SystemConfigView {

    private TextView unitNameText;
    private TextView categoryNameText;
    private EditText titleEdit;
    private EditText quantityEdit;
    private EditText salePriceEdit;
    private RecyclerView tagsRecycler;
    private LinearLayout confirmLayout;
    private TextView confirmText;
    /**
     * Working copy of the listing: showStockSubmitted replaces it and submitStock fills it from
     * the inputs. Whether its id is null decides if confirm goes through the daily quota check
     * first.
     */
    private StockResponse stock = new StockResponse();
    /**
     * Set from the intent's "action" extra, defaulting to "new"; "same" loads an existing stock
     * but submits the result as a new one.
     */
    private String action = "new";
    /**
     * Mirrors the media fragment through onMediaListChanged; entries whose local path is "IMG" or
     * "VIDEO" are marker entries, not real media, and are dropped before submit.
     */
    private final List<ImagePath> images = new ArrayList<>();
    /**
     * Tags of the current category, rebuilt on each showTags call; onItemAction indexes this list
     * with the position the adapter reports.
     */
    private final List<TagVO> tags = new ArrayList<>();
    private StockPresenter stockPresenter;
    private MediaCaseFragment mediaFragment;
    private RegionPresenter locationPresenter;
    /**
     * Read from preferences in loadUnits; index 0 is used as the default, so the list must hold at
     * least one entry.
     */
    private List<Unit> units = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private TagAdapter tagAdapter;
    private OptionPicker unitPicker;
    private OptionPicker categoryPicker;
    private Category selectedCategory;
    private EventLogPresenter2 eventPresenter;
    /**
     * Province, city and district that are copied into the stock's location fields, taken from the
     * cached IP location or from the region presenter.
     */
    private Region region = new Region();
    /**
     * Sent with the quota-check event; onStockQuotaChecked acts only when this is the 发布 value.
     */
    private int eventType;
    private UserPresenter userPresenter;
    private ConfigPresenter configPresenter;
    /**
     * Set to true only when the config value is "1" and never set back; it adds an extra sentence
     * to the VIP tag dialog.
     */
    private boolean vipEnabled = false;
    /**
     * Deposit tiers; a null reply keeps the previous list, and onItemAction uses only the smallest
     * amount.
     */
    private List<DepositConfig> deposits = new ArrayList<>();

    /**
     * Matches the "IMG" and "VIDEO" marker entries by local path, so validateStock can count only
     * real media.
     */
    private static boolean isMedia(ImagePath path) {
        return "IMG".equals(path.getLocalPath())
                || "VIDEO".equals(path.getLocalPath());
    }
    /**
     * Acts only when the picked category differs from the current one, so picking the same entry
     * again keeps the tag checks; a change reloads the category's tags, which showTags rebuilds
     * unchecked.
     */
    private void onCategorySelected(int index, Object item) {
        if (stock.getCategoryId() == null || !categories.get(index).getId().equals(stock.getCategoryId())) {
            stock.setCategoryId(categories.get(index).getId());
            refreshCategoryView();
            stockPresenter.loadCategoryTags(stock.getCategoryId());
        }
    }

    /**
     * refreshUnitView works out the position again from the stored id, which keeps the picker's
     * default in step with the choice.
     */
    private void onUnitSelected(int index, Object item) {
        stock.setUnitId(units.get(index).getId());
        refreshUnitView();
        unitNameText.setText(units.get(index).getCnName());
    }

    /**
     * showLoading finishes the activity here, so the message is shown and the screen closes.
     */
    private void showMessageAndFinish(String message) {
        showMessage(message);
        showLoading();
    }

    private void openPayMember(View view) {
        openActivity(PayMemberActivity.class);
    }

    /**
     * Reached through showCount after confirm logs a 发布 event. A count of 0 shows a dialog about
     * the day's posting limit with a link to the membership page, and any other count submits.
     */
    private void onStockQuotaChecked(Integer count) {
        if (eventType == StockEventTypeEnum.发布.getValue()) {
            if (count == 0) {
                new DialogBuilder(this).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日发布货源额度！要加入VIP会员吗提升货源发布额度吗？")
                        .setPositiveButton(getString(R.string.confirm), v -> openPayMember(v))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            } else {
                submitStock();
            }
        }
    }

    /**
     * Only ever sets the flag; a value other than "1" leaves it as it was.
     */
    private void applyVipConfig(SystemConfig config) {
        if (config.getValue().equals("1")) {
            vipEnabled = true;
        }
    }

    /**
     * Shows the success text, then closes the screen through showLoading.
     */
    private void onStockPosted() {
        showMessage("提交货源成功！等待审核中！");
        showLoading();
    }

    /**
     * Caches the region so initData can reuse it for later new posts, then copies its three parts
     * into region and stock.
     */
    private void applyLocation(RegionSimple regionSimple) {
        LocationCacheUtil.setLastIpLocation(regionSimple);
        region.setProvince(regionSimple.getProvince());
        region.setCity(regionSimple.getCity());
        region.setDistrict(regionSimple.getDistrict());
        stock.setLocProvince(region.getProvince());
        stock.setLocCity(region.getCity());
        stock.setLocDistrict(region.getDistrict());
    }

    /**
     * Handles an update the same way onStockPosted handles a post: success text, then the screen
     * closes.
     */
    private void onStockUpdated() {
        showMessage("提交货源成功！等待审核中！");
        showLoading();
    }

    /**
     * Hands the loaded user pack to UserManager; onItemAction reads member level, cert level and
     * deposit balance from UserManager's user.
     */
    private static void saveUser(UserPack userPack) {
        UserManager.getInstance().createUser(userPack);
    }

    private static boolean isImage(ImagePath path) {
        return "IMG".equals(path.getLocalPath());
    }

    private static boolean isVideo(ImagePath path) {
        return "VIDEO".equals(path.getLocalPath());
    }

    /**
     * Calls equals on the tag's id, so each tag needs a non-null id.
     */
    private static boolean matchesTag(TagMatchResponse match, TagVO tag) {
        return tag.getId().equals(match.getTagId());
    }

    private void openBlueCert(View view) {
        openActivity(BlueCertActivity.class);
    }

    private void openMemberPay(View view) {
        openActivity(PayMemberActivity.class);
    }

    private void openDepositRecharge(View view) {
        openActivity(DepositRechargeActivity.class);
    }

    private void openMemberRenew(View view) {
        openActivity(PayMemberActivity.class);
    }

    /**
     * Runs once categories have arrived: "update" and "same" fetch the stock by id, and any other
     * action only loads tags for the current category id.
     */
    private void loadCategories() {
        if (action.equalsIgnoreCase("update") || action.equalsIgnoreCase("same")) {
            stockPresenter.loadStockById(stock.getId());
        } else {
            stockPresenter.loadCategoryTags(stock.getCategoryId());
        }
    }

    /**
     * A null or 0 id selects position 0, and an id missing from the list also falls back to 0. For
     * example, categories with ids [7, 9] and stock category 9 give position 1. categories must
     * not be empty.
     */
    private void refreshCategoryView() {
        int pos = 0;
        if (stock.getCategoryId() != null && stock.getCategoryId() != 0L) {
            pos = indexOfCategory(stock.getCategoryId());
        }
        selectedCategory = categories.get(pos);
        categoryNameText.setText(selectedCategory.getName());
        categoryPicker.setDefaultPosition(pos);
    }

    /**
     * Mirrors refreshCategoryView for units: with ids [3, 5] and unit id 5 the position is 1, and
     * a null, 0 or unknown id gives 0.
     */
    private void refreshUnitView() {
        int pos = 0;
        if (stock.getUnitId() != null && stock.getUnitId() != 0L) {
            pos = indexOfUnit(stock.getUnitId());
        }
        unitNameText.setText(units.get(pos).getCnName());
        unitPicker.setDefaultPosition(pos);
    }

    /**
     * Removes the markers in two passes, first the "IMG" entries and then the "VIDEO" ones.
     */
    private void removeMediaPlaceholders() {
        images.removeIf(PostStockActivity::isImage);
        images.removeIf(PostStockActivity::isVideo);
    }

    /**
     * Copies the loaded stock into the inputs, pickers and media fragment, then loads tags for its
     * category. It needs units, categories and both pickers in place, because it indexes the first
     * two and sets default positions on the pickers.
     */
    @SuppressLint("SetTextI18n")
    private void fillStockForm() {
        if (stock != null) {
            titleEdit.setText(stock.getTitle());
            // The quantity is shown only when StringUtils.hasValue accepts it; otherwise the field
            // is cleared.
            if (StringUtils.hasValue(stock.getQuantity())) {
                quantityEdit.setText(stock.getQuantity().toString());
            } else {
                quantityEdit.setText("");
            }

            // A stock without a unit takes the first unit, so the lookup below always has an id to
            // search for.
            if (stock.getUnitId() == null) {
                stock.setUnitId(units.get(0).getId());
            }

            // Both branches end either at indexOfUnit or at 0, and indexOfUnit itself returns 0
            // for an id it cannot find.
            int selectedUnitIndex;
            if (action.equals("new")) {
                if (stock.getUnitId() != null) {
                    selectedUnitIndex = indexOfUnit(stock.getUnitId());
                } else {
                    selectedUnitIndex = 0;
                }
            } else {
                selectedUnitIndex = indexOfUnit(stock.getUnitId());
            }
            unitPicker.setDefaultPosition(selectedUnitIndex);
            unitNameText.setText(units.get(selectedUnitIndex).getCnName());

            // The null check happens only for "new"; for other actions a null id matches no
            // category, and indexOfCategory returns 0.
            int selectedCategoryIndex;
            if (action.equals("new")) {
                if (stock.getCategoryId() != null) {
                    selectedCategoryIndex = indexOfCategory(stock.getCategoryId());
                } else {
                    selectedCategoryIndex = 0;
                }
            } else {
                selectedCategoryIndex = indexOfCategory(stock.getCategoryId());
            }
            categoryPicker.setDefaultPosition(selectedCategoryIndex);
            categoryNameText.setText(categories.get(selectedCategoryIndex).getName());

            // Media is rebuilt from the stock. The videos JSON holds one serialized ImagePath and
            // goes first. The photos JSON is an array of URL strings, each becoming an 图片 entry
            // with an empty local path, so ["a.jpg","b.jpg"] adds two entries after the video.
            images.clear();
            if (StringUtils.isNotEmpty(stock.getVideos())) {
                ImagePath videoPath = gson.fromJson(stock.getVideos(), ImagePath.class);
                images.add(videoPath);
            }

            if (StringUtils.isNotEmpty(stock.getPhotos())) {
                List<String> photoUrls = gson.fromJson(stock.getPhotos(),
                        new TypeToken<List<String>>() {
                        }.getType());
                for (String url : photoUrls) {
                    ImagePath path = new ImagePath();
                    path.setLocalPath("");
                    path.setWebPath(url);
                    path.setType(MediaTypeEnum.图片.getValue());
                    images.add(path);
                }
            }

            // A null price leaves the price field as it was.
            if (stock.getSalePrice() != null) {
                salePriceEdit.setText(StringUtils.formatPrice(stock.getSalePrice()));
            }

            mediaFragment.setImages(images);
            stockPresenter.loadCategoryTags(stock.getCategoryId());
        }
    }

    /**
     * Checks each tag whose id appears in the stock's match list, using the first matching tag. It
     * redraws only when something was checked, but with no match list it redraws anyway so the
     * freshly cleared tags show.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshTagSelection() {
        boolean changed = false;
        if (stock.getTagMatchList() != null && !stock.getTagMatchList().isEmpty()) {
            for (TagMatchResponse match : stock.getTagMatchList()) {
                List<TagVO> matchedTags = tags.stream()
                        .filter(t -> matchesTag(match, t))
                        .collect(Collectors.toList());
                if (!matchedTags.isEmpty()) {
                    TagVO tv = matchedTags.get(0);
                    tv.setChecked(true);
                    changed = true;
                }
            }
            if (changed) {
                tagAdapter.notifyDataSetChanged();
            }
        } else {
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown to members without paid membership who lack 蓝V certification; the positive button
     * opens BlueCertActivity and the neutral one PayMemberActivity.
     */
    private void showVipTagDialog() {
        new DialogBuilder(this).builder()
                .setTitle(getString(R.string.system_prompt))
                .setMessage("此项权利VIP用户专属，" + (vipEnabled ? "完成蓝V认证后，可获得90天的VIP会员体验资格，" : "") + "现在去认证吗？您也可以直接开通VIP会员")
                .setPositiveButton("蓝V认证", v -> openBlueCert(v))
                .setNeutralButton("加入VIP", v -> openMemberPay(v))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Shown when the deposit balance is below the smallest tier; confirm opens
     * DepositRechargeActivity.
     */
    private void showDepositDialog() {
        new DialogBuilder(this).builder()
                .setTitle(getString(R.string.system_prompt))
                .setMessage("此项权利保证金用户专属，您的保证金余额不足，现在去充值吗？")
                .setPositiveButton(getString(R.string.confirm), v -> openDepositRecharge(v))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Shown to 蓝V-certified users without paid membership; confirm opens PayMemberActivity.
     */
    private void showMemberExpiredDialog() {
        new DialogBuilder(this).builder()
                .setTitle(getString(R.string.system_prompt))
                .setMessage("此项权利VIP用户专属，您的VIP会员已过期，现在去续期吗？")
                .setPositiveButton(getString(R.string.confirm), v -> openMemberRenew(v))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void submitStock() {
        if (!validateStock()) {
            return;
        }

        // After validation passes, each input is read again, trimmed and written into the stock.
        if (StringUtils.isNotEmpty(titleEdit.getText().toString().trim())) {
            stock.setTitle(titleEdit.getText().toString().trim());
        } else {
            stock.setTitle("");
        }

        if (StringUtils.isNotEmpty(quantityEdit.getText().toString().trim())) {
            stock.setQuantity(Long.parseLong(quantityEdit.getText().toString().trim()));
        } else {
            stock.setQuantity(0L);
        }

        if (StringUtils.isNotEmpty(salePriceEdit.getText().toString().trim())) {
            // The price is stored as a whole number of thousandths, rounded down: "12.5" becomes
            // 12500 and "0.0019" becomes 1.
            stock.setSalePrice((long) Math.floor(Float.parseFloat(salePriceEdit.getText().toString().trim()) * 1000));
        } else {
            stock.setSalePrice(0L);
        }

        // 移除占位媒体
        removeMediaPlaceholders();

        // Entries with a web path and type 图片 become photo URLs. An entry with a video path and
        // type 视频 becomes the video, so a later video replaces an earlier one, and its local path
        // is cleared before serializing. Entries matching neither case are left out.
        List<String> photoList = new ArrayList<>();
        ImagePath videoPath = null;

        for (ImagePath img : images) {
            if (!TextUtils.isEmpty(img.getWebPath()) && img.getType().equals(MediaTypeEnum.图片.getValue())) {
                photoList.add(img.getWebPath());
            } else if (!TextUtils.isEmpty(img.getVideoPath()) && img.getType().equals(MediaTypeEnum.视频.getValue())) {
                img.setLocalPath("");
                videoPath = img;
            }
        }

        // photos is always set, and is "[]" when there are no photos.
        stock.setPhotos(gson.toJson(photoList));

        if (videoPath != null) {
            stock.setVideos(gson.toJson(videoPath));
        } else {
            stock.setVideos(null);
        }

        // A Gson round trip copies each field whose name matches from the response object into a
        // new request object.
        StockRequest stockRequest = gson.fromJson(gson.toJson(stock), StockRequest.class);

        // Only checked tags are sent, and only by id.
        List<Long> tagIds = tags.stream()
                .filter(TagVO::isChecked)
                .map(Tag::getId)
                .collect(Collectors.toList());
        stockRequest.setTagIdList(tagIds);

        // "new" and "same" both create a new stock and go through newStock. Any other action,
        // such as "update", sends updateStock for the existing id.
        if (action.equalsIgnoreCase("new") || action.equalsIgnoreCase("same")) {
            stockPresenter.newStock(stockRequest);
        } else {
            stockPresenter.updateStock(stockRequest);
        }
    }

    /**
     * Checks run in order and only the first failure is shown. A quantity of "0" is rejected. The
     * price fails when its truncated thousandths are 0, so "0.0004" gives 0.4, then 0, and is
     * rejected. Media must contain at least one entry that is not a marker.
     */
    private boolean validateStock() {
        if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
            showMessage("货源描述不能为空！");
            return false;
        } else if (StringUtils.isEmpty(quantityEdit.getText().toString().trim()) || Long.parseLong(quantityEdit.getText().toString().trim()) == 0) {
            showMessage("数量不能为空");
            return false;
        } else if (StringUtils.isEmpty(salePriceEdit.getText().toString().trim()) || (long) (Float.parseFloat(salePriceEdit.getText().toString().trim()) * 1000) == 0) {
            showMessage("销售价不能为空");
            return false;
        } else {
            List<ImagePath> checkImg = new ArrayList<>(images);
            checkImg.removeIf(PostStockActivity::isMedia);
            if (checkImg.isEmpty()) {
                showMessage("至少上传一张照片或一段视频");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Linear search that returns the first match, or 0 when nothing matches, so an unknown id
     * selects the first category; each entry needs a non-null id.
     */
    private int indexOfCategory(Long id) {
        int pos = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(id)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same search over units: it returns the first matching position, or 0 when none match.
     */
    private int indexOfUnit(Long id) {
        int pos = 0;
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getId().equals(id)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Builds the picker over the current categories list; refreshCategoryView sets the shown name
     * and the picker's default position from the stock before picks are listened for.
     */
    private void initCategoryPicker() {
        categoryPicker = new OptionPicker(this);
        categoryPicker.setData(categories);
        refreshCategoryView();
        categoryPicker.setOnOptionPickedListener((index, item) -> onCategorySelected(index, item));
    }

    /**
     * Adds the media fragment into the llMediaCase container and passes this activity to it as its
     * progress view.
     */
    private void initMediaFragment() {
        mediaFragment = MediaCaseFragment.newInstance(5, 1, null, null);
        mediaFragment.setProgressView(this);
        getSupportFragmentManager().beginTransaction().add(R.id.llMediaCase, mediaFragment).commit();
    }

    /**
     * Reads the unit list JSON from the "UnitList" preference. When it is empty, a message is
     * shown and false is returned, so initData stops before creating presenters or views.
     */
    private boolean loadUnits() {
        String json = PreferencesUtil.getDataString("UnitList");
        if (StringUtils.isEmpty(json)) {
            showMessage("单位数据列表错误！");
            return false;
        }
        units = gson.fromJson(json, new TypeToken<List<Unit>>() {
        }.getType());
        return true;
    }

    private void initUnitPicker() {
        unitPicker = new OptionPicker(this);
        unitPicker.setData(units);
        refreshUnitView();
        unitPicker.setOnOptionPickedListener((index, item) -> onUnitSelected(index, item));
    }

    /**
     * Binds inputs and click listeners, and titles the screen and confirm button by action: "new"
     * and "same" read as posting, other actions as editing. tagAdapter must already exist because
     * initTagList uses it.
     */
    private void initViews() {
        initTitleBar();
        titleEdit = findViewById(R.id.etTitle);
        quantityEdit = findViewById(R.id.etQuantity);
        salePriceEdit = findViewById(R.id.etSalePrice);
        unitNameText = findViewById(R.id.tvUnitNameChoose);
        categoryNameText = findViewById(R.id.tvCategoryNameChoose);
        tagsRecycler = findViewById(R.id.rvTags);
        confirmLayout = findViewById(R.id.llConfirm);
        confirmText = findViewById(R.id.tvConfirmText);
        unitNameText.setOnClickListener(this);
        categoryNameText.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        if (action.equalsIgnoreCase("new") || action.equalsIgnoreCase("same")) {
            titleText.setText("货源发布");
            confirmText.setText("开始销售");
        } else {
            titleText.setText("货源修改");
            confirmText.setText("更新货源");
        }
        initMediaFragment();
        initTagList();
    }

    /**
     * Waits enterAnimDuration before deciding from the quota count whether to submit.
     */
    @Override
    public void showCount(Integer count) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStockQuotaChecked(count));
    }

    /**
     * Waits enterAnimDuration before the success step, which closes the screen.
     */
    @Override
    public void showStock(StockResponse stock) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStockPosted());
    }

    /**
     * Stores the user pack after exitAnimDuration.
     */
    @Override
    public void showUserPack(UserPack data) {
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> saveUser(data));
    }

    @Override
    protected void initData() {
        if (!loadUnits()) return;

        stockPresenter = new StockPresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        configPresenter = new ConfigPresenter(this, this);
        locationPresenter = new RegionPresenter(this, this);
        eventPresenter = new EventLogPresenter2(this, this);
        tagAdapter = new TagAdapter(this);

        // With no action extra, the screen posts a new stock and the "index" extra is a category
        // id; with an action, "index" is read further down as a stock id for "update" and "same".
        if (StringUtils.isEmpty(getIntent().getStringExtra("action"))) {
            action = "new";
            stock.setCategoryId(getIntent().getLongExtra("index", 0L));
        } else {
            action = getIntent().getStringExtra("action");
        }

        if (action.equalsIgnoreCase("new")) {
            stock.setUnitId(units.get(0).getId());
            stock.setTagMatchList(new ArrayList<>());

            // A cached IP location fills the region at once; otherwise the region presenter is
            // asked, and its answer arrives in showRegion.
            RegionSimple lastRegion = LocationCacheUtil.getLastIpLocation();
            if (lastRegion != null) {
                region.setProvince(lastRegion.getProvince());
                region.setCity(lastRegion.getCity());
                region.setDistrict(lastRegion.getDistrict());
                stock.setLocProvince(region.getProvince());
                stock.setLocCity(region.getCity());
                stock.setLocDistrict(region.getDistrict());
            } else {
                locationPresenter.loadRegion();
            }
        } else if (action.equalsIgnoreCase("update") || action.equalsIgnoreCase("same")) {
            // A missing or 0 id shows a toast and stops before any view or picker is set up.
            stock.setId(getIntent().getLongExtra("index", 0L));
            if (stock.getId() == 0) {
                UiUtils.makeText("入参错误！");
                return;
            }
        }

        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        // The unit picker can be built now because units are already loaded; the category picker
        // waits for showCategories.
        initUnitPicker();
        stockPresenter.loadCategories();
        stockPresenter.loadDepositConfigs();

        // Requests the config named "blue_v_donate_member_3"; its reply sets vipEnabled through
        // showSystemConfig.
        SystemConfig config = new SystemConfig();
        config.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(config);
    }

    @Override
    public void showSystemConfig(SystemConfig data) {
        // A null reply is ignored; otherwise the value is applied after 200 ms.
        if (data != null) {
            MainHandler.getInstance().postDelayed(200L, () -> applyVipConfig(data));
        }
    }

    /**
     * Finishes the activity rather than showing a spinner; onStockPosted, onStockUpdated and
     * showMessageAndFinish rely on this to close the screen.
     */
    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * A null list keeps the tiers already held.
     */
    @Override
    public void showDepositConfigs(List<DepositConfig> deposits) {
        if (deposits != null) {
            this.deposits = deposits;
        }
    }

    /**
     * Toggles the tapped tag according to its level, reading the current user on each tap. For VIP
     * and deposit tags unchecking is always allowed and checking is gated; a level with no case
     * changes nothing, and the list is redrawn every time.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemAction(int pos, Integer action) {
        TagVO tag = tags.get(pos);
        Integer memLevel = UserManager.getInstance().getUser().getMemberLevel();
        int certLevel = UserManager.getInstance().getUser().getCertLevel();
        long balance = UserManager.getInstance().getUser().getUserAccount().getDeposit();

        switch (TagLevelEnum.fromOrdinal(tag.getLevel())) {
            case 普通用户:
                tag.setChecked(!tag.isChecked());
                break;
            case VIP用户:
                if (tag.isChecked()) {
                    tag.setChecked(!tag.isChecked());
                } else {
                    // Paid members may check the tag; other users see the VIP dialog, except
                    // 蓝V-certified users, who see the expiry dialog.
                    if (memLevel.equals(UserMemberLevelEnum.付费用户.getValue())) {
                        tag.setChecked(!tag.isChecked());
                    } else {
                        if (certLevel != UserCertLevelEnum.蓝V认证.getValue()) {
                            showVipTagDialog();
                        } else {
                            showMemberExpiredDialog();
                        }
                    }
                }
                break;
            case 保证金用户:
                if (tag.isChecked()) {
                    tag.setChecked(!tag.isChecked());
                } else {
                    // The balance is compared with the smallest tier: with tiers [500, 200, 1000]
                    // the minimum is 200, so a balance of 150 opens the deposit dialog and 200
                    // checks the tag.
                    if (deposits != null && !deposits.isEmpty()) {
                        // 余额需达到最低一档保证金
                        long minDeposit = deposits.get(0).getAmount();
                        for (DepositConfig c : deposits) {
                            minDeposit = Math.min(minDeposit, c.getAmount());
                        }
                        if (balance < minDeposit) {
                            showDepositDialog();
                        } else {
                            tag.setChecked(!tag.isChecked());
                        }
                    } else {
                        // With no tiers loaded, deposit tags can be checked freely.
                        tag.setChecked(!tag.isChecked());
                    }
                }
                break;
            default:
                break;
        }

        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_stock;
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Shows the error after enterAnimDuration, then closes the screen.
     */
    @Override
    public void showStockError(String error) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessageAndFinish(error));
    }

    /**
     * Opens the loading dialog; onProgressChanged calls this for status 0.
     */
    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * Converts each Tag to a TagVO through a Gson round trip and clears its check, then
     * refreshTagSelection checks the stock's matches again after a delay. A null list leaves the
     * previous tags in place.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showTags(List<Tag> tags) {
        if (tags != null) {
            this.tags.clear();
            for (Tag t : tags) {
                TagVO tv = gson.fromJson(gson.toJson(t), TagVO.class);
                tv.setChecked(false);
                this.tags.add(tv);
            }
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshTagSelection());
        }
    }

    /**
     * For "same", a fresh stock takes only title, photos, unit and category plus the current
     * user's id. Its id therefore stays null, so confirm goes through the quota check and submit
     * through newStock. Any other action takes the response whole.
     */
    @Override
    public void showStockSubmitted(StockResponse stock) {
        if (action.equalsIgnoreCase("same")) {
            this.stock = new StockResponse();
            this.stock.setUserId(UserManager.getInstance().getUser().getId());
            this.stock.setTitle(stock.getTitle());
            this.stock.setPhotos(stock.getPhotos());
            this.stock.setUnitId(stock.getUnitId());
            this.stock.setCategoryId(stock.getCategoryId());
        } else {
            this.stock = stock;
        }

        // The form is filled after exitAnimDuration.
        MainHandler.getInstance().postDelayed(exitAnimDuration, this::fillStockForm);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Unit and category taps open their pickers; confirm either submits or starts the quota
        // check.
        switch (view.getId()) {
            case R.id.tvUnitNameChoose:
                unitPicker.show();
                break;
            case R.id.tvCategoryNameChoose:
                categoryPicker.show();
                break;
            case R.id.llConfirm:
                // 已有货源直接提交，新货源先校验今日发布额度
                if (stock.getId() != null) {
                    submitStock();
                } else {
                    // Logs a 发布 event; the count reply through showCount decides whether
                    // submitStock runs.
                    eventType = StockEventTypeEnum.发布.getValue();
                    eventPresenter.logStockEvent(eventType, null);
                }
                break;
        }
    }

    @Override
    public void onError(String error) {
        showMessage(error);
    }

    /**
     * Reloads the user on each resume so tag gating sees current membership and deposit.
     * userPresenter is still null when initData stopped before creating it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userPresenter != null) {
            userPresenter.loadUser(UserManager.getInstance().getUser().getId());
        }
    }

    /**
     * A null or empty list is ignored. A stock with no category, or category 0, takes the first
     * one. The follow-up load runs, and the picker is built after enterAnimDuration.
     */
    @Override
    public void showCategories(List<Category> categories) {
        if (categories != null && !categories.isEmpty()) {
            this.categories = categories;
            if (!categories.isEmpty() && (stock.getCategoryId() == null || stock.getCategoryId() == 0)) {
                stock.setCategoryId(this.categories.get(0).getId());
            }
            loadCategories();
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> initCategoryPicker());
        }
    }

    @Override
    public void showStockUpdated(StockResponse data) {
        // Waits enterAnimDuration, then shows the success text and closes the screen.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStockUpdated());
    }

    @Override
    public void onProgressChanged(Integer data) {
        // Status 0 starts the request's loading UI. Status 100 dismisses it. Other codes are ignored.
        if (data == 0) {
            onRequestStarted();
        } else if (data == 100) {
            hideLoading();
        }
    }

    /**
     * Lays tags out in rows that wrap from the start edge, and registers this activity so taps
     * reach onItemAction.
     */
    public void initTagList() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        tagsRecycler.setLayoutManager(manager);
        tagAdapter.setTags(tags);
        tagsRecycler.setAdapter(tagAdapter);
        tagAdapter.setCallback(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showRegion(RegionSimple regionSimple) {
        // Applies the region to region and stock after enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> applyLocation(regionSimple));
    }

    /**
     * Replaces the contents in place, so `images` stays the same list object while taking the
     * fragment's entries.
     */
    @Override
    public void onMediaListChanged(List<ImagePath> list) {
        images.clear();
        images.addAll(list);
    }

    /**
     * Config errors are ignored, leaving vipEnabled as it was.
     */
    @Override
    public void showConfigError(String error) {
    }
}
