/*
 * Profile-editing screen that loads the signed-in user through a user presenter on every resume,
 * fills labelled rows from the returned User, and lets each tappable row edit one field. Nickname,
 * slogan and career use a shared text dialog, gender an option picker, birthday a date wheel and
 * city a province/city/district picker; each edit updates the in-memory `user` field and sends the
 * whole object back through saveUser. The avatar row runs a chain of activity results: a gallery
 * pick or camera capture starts a system crop, the crop output is uploaded by an image-upload
 * presenter, and the returned web path is written into `user` and saved. Presenter callbacks
 * replace `user` and refresh the rows after a base-class animation delay.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.dalmenex.utils.FileUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.BasicEnumVO;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.Region;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.UserGenderEnum;
import com.privevik.plastic.android.mvp.presenter.UserPresenter2;
import com.privevik.plastic.android.mvp.presenter.ImageUploadPresenter;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.MyPermissionUtil;
import com.privevik.plastic.android.utils.RoundImageView;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.dialog.TxtCollectDialog;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import permission.PermissionCallback;

import formatter.WheelDateFormatter;

import app.contract.ImageUploadContract;
import app.contract.UserContract;

/**
 * 我的资料
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener
        , UserContract.UserView
        , ImageUploadContract.ImageUploadView {
    /**
     * Request codes for the results routed in onActivityResult; a successful select or capture
     * each starts a crop, and only a successful crop leads to an upload.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_SELECT_IMAGE = 101;
    private static final int REQUEST_CROP = 102;
    /**
     * Used to open the mobile-change screen; onActivityResult has no branch for it, so a changed
     * mobile reaches this screen through the reload in onResume.
     */
    private static final int REQUEST_CHANGE_MOBILE = 1001;

    private LinearLayout avatarLayout;
    private RoundImageView avatarView;
    private LinearLayout nicknameLayout;
    private TextView nicknameText;
    private LinearLayout mobileLayout;
    private TextView mobileText;
    private LinearLayout rankLayout;
    private TextView rankText;
    private LinearLayout genderLayout;
    private TextView genderText;
    private LinearLayout birthdayLayout;
    private TextView birthdayText;
    private LinearLayout signLayout;
    private TextView signText;
    private LinearLayout cityLayout;
    private TextView cityText;
    private LinearLayout careerLayout;
    private TextView careerText;

    private UserPresenter2 userPresenter;
    private ImageUploadPresenter uploadPresenter;
    private ImgSelConfig imgSelConfig;
    /**
     * Passed to the selector as its maximum count; with multiSelect off, only the first returned
     * path is used anyway.
     */
    private int maxSelectCount = 1;
    /**
     * The one in-memory profile that every field editor changes and every save sends whole; it
     * starts as an empty User, so editors that read it before the first load see null fields
     * rather than a null object.
     */
    private User user = new User();
    /**
     * Camera output file: set by openCamera, cleared when a gallery image is chosen, and deleted
     * after a successful avatar upload.
     */
    private File photoFile;
    /**
     * Target path of the system crop's JPEG; set in cropImage before launch and read back when the
     * crop result arrives.
     */
    private String cropPath;
    /**
     * Province, city and district last parsed from user.getCity(), used to preselect the city
     * picker.
     */
    private Region region = new Region();
    private DatePicker datePicker;
    /**
     * Lets the image selector draw its thumbnails with Glide through loadImage.
     */
    private final ImageLoader imageLoader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            loadImage(context, path, imageView);
        }
    };
    private OptionPicker genderPicker;
    /**
     * One entry per UserGenderEnum constant in enum order, so picker indices line up with this
     * list.
     */
    private final List<BasicEnumVO> genderList = new ArrayList<>();
    private CityPickerView cityPicker = new CityPickerView();
    /**
     * Created on first use and reused for nickname, slogan and career; its confirm listener is
     * replaced each time it is shown.
     */
    private TxtCollectDialog txtCollectDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // Presenters are created before anything that can trigger a save or load, since the city
        // listener and onResume both use userPresenter.
        userPresenter = new UserPresenter2(this, this);
        uploadPresenter = new ImageUploadPresenter(this, this);
        initViews();
        initGenderPicker();
        cityPicker.init(this);
        cityPicker.setOnCityItemClickListener(new com.lljjcoder.Interface.OnCityItemClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // For example, province A, city B and district C give "A,B,C", the three-part form
                // that showCityPicker later splits on commas.
                String cityString = province.getName() + "," + city.getName() + "," + district.getName();
                cityText.setText(cityString);
                MyInfoActivity.this.user.setCity(cityString);
                userPresenter.saveUser(MyInfoActivity.this.user);
            }
        });
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showUserResponse(UserResponse user) {
        // A null response keeps the current user but still schedules a refresh, and that refresh
        // also dismisses the loading dialog.
        if (user != null) {
            this.user = user;
            UserManager.getInstance().createUser(user);
        }
        // The refresh waits exitAnimDuration, a delay defined in the base class.
        MainHandler.getInstance().postDelayed(exitAnimDuration, new Runnable() {

            @Override
            public void run() {
                refreshUserInfo();
            }
        });
    }

    @Override
    public void showUploadedImages(List<ImagePath> imagePaths, Integer fileCount) {
        // Only a non-empty upload result changes the avatar; otherwise the loading dialog is just
        // dismissed after the same delay.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, new Runnable() {

                @Override
                public void run() {
                    applyUploadedAvatar(imagePaths);
                }
            });
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    @Override
    public void showUserInfo(User user) {
        // A null user keeps the current copy, yet the rows are still refreshed.
        if (user != null) {
            this.user = user;
        }
        MainHandler.getInstance().postDelayed(enterAnimDuration, new Runnable() {

            @Override
            public void run() {
                refreshUserInfo();
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // The loading dialog is dismissed before any toast, and an empty message shows nothing.
        hideLoading();
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * 通过图片文件获取到图片的URI
     */
    public Uri getImageUri(File file) {
        String imgPath = file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imgPath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // 如果图片不在手机的共享图片数据库，就先把它插入。
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imgPath);
                // Inserting the path yields a fresh content URI for the crop intent; a file that
                // does not exist yields null, and the crop intent then gets no data URI.
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the selector returns paths under the "result" extra, only the first is
        // cropped, and photoFile is cleared so that the cleanup in applyUploadedAvatar has no
        // camera file to delete for a gallery pick.
        if (requestCode == REQUEST_SELECT_IMAGE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            ArrayList<String> pathList = data.getStringArrayListExtra("result");

            if (!pathList.isEmpty()) {
                photoFile = null;
                cropImage(new File(pathList.get(0)));
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Camera result: the capture was written to photoFile through EXTRA_OUTPUT, so the
            // returned intent is not read.
            if (photoFile != null) {
                cropImage(photoFile);
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode != RESULT_OK) {//返回码不对就退出，这里不是我们想要的数据
                return;
            }

            // Crop result: the cropped image sits at cropPath and is sent as a one-element list;
            // the upload's answer arrives in showUploadedImages.
            List<String> selectPaths = new ArrayList<>();
            selectPaths.add(cropPath);
            uploadPresenter.uploadImages(selectPaths, null);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Taps for which StringUtils.isFastClick returns true are dropped, so one burst of taps
        // opens one dialog or picker.
        if (StringUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.llAvatar:
                showAvatarActionSheet();
                break;
            case R.id.llMobile:
                launchActivityForResult(ChangeMobileActivity.class, REQUEST_CHANGE_MOBILE);
                break;
            case R.id.llBirthday:
                showBirthdayPicker();
                break;
            case R.id.llNickname:
                showEditDialog(getString(R.string.please_input_nickname), nicknameText, user.getNickName());
                break;
            case R.id.llSign:
                showEditDialog(getString(R.string.please_input_sign), signText, user.getSlogan());
                break;
            case R.id.llCareer:
                showEditDialog(getString(R.string.please_input_career), careerText, user.getCareer());
                break;
            case R.id.llGender:
                // The picker is preselected with the row matching the label now shown before it
                // opens.
                selectCurrentGender();
                genderPicker.show();
                break;
            case R.id.llCity:
                showCityPicker();
                break;
        }
    }

    /**
     * centerInside scales the image down to fit the view without cropping it.
     */
    private static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .centerInside()
                .into(imageView);
    }

    @Override
    public void onResume() {
        // The selector config is rebuilt and the user reloaded whenever the screen comes back to
        // the front, which includes returning from the mobile-change, selector, camera and crop
        // activities.
        super.onResume();
        initImgSelConfig();
        loadUser();
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        // Dismisses the loading dialog first; fields that are empty leave a row's current text in
        // place, while the mobile row is always overwritten.
        hideLoading();
        if (user != null) {
            mobileText.setText(user.getMobile());
            if (StringUtils.isNotEmpty(user.getAvatar())) {
                // A user with no avatar URL gets the bundled default image.
                Glides.getInstance().load(this, user.getAvatar(), avatarView);
            } else {
                Glides.getInstance().load(this, R.mipmap.ic_avatar_6, avatarView);
            }
            if (StringUtils.isNotEmpty(user.getNickName())) {
                nicknameText.setText(user.getNickName());
            }
            if (StringUtils.isNotEmpty(user.getSlogan())) {
                signText.setText(user.getSlogan());
            }
            // A null gender shows the name of the 保密 constant; otherwise the stored number is
            // mapped back through fromOrdinal. The row shows enum names, the same strings used as
            // genderList labels, which lets selectCurrentGender match them.
            if (user.getGender() == null) {
                genderText.setText(UserGenderEnum.保密.name());
            } else {
                genderText.setText(UserGenderEnum.fromOrdinal(user.getGender()).name());
            }

            if (user.getBirthday() != null) {
                birthdayText.setText(StringUtils.formatDate(user.getBirthday()));
            }

            if (StringUtils.isNotEmpty(user.getCareer())) {
                careerText.setText(user.getCareer());
            }

            if (StringUtils.isNotEmpty(user.getCity())) {
                cityText.setText(user.getCity());
            }

            // A rank of null or 0 hides the whole rank row; any other value is shown as plain
            // text.
            if (user.getRank() == null || user.getRank() == 0) {
                rankLayout.setVisibility(View.GONE);
            } else {
                rankLayout.setVisibility(View.VISIBLE);
                rankText.setText(user.getRank() + "");
            }
        }
    }

    private void requestCameraPermission() {
        // The camera opens only from the agree callback; a refusal does nothing.
        MyPermissionUtil.requestPermissionCamera(this, new PermissionCallback() {

            @Override
            public void onAgree() {
                openCamera();//"权限已打开"
            }

            @Override
            public void onRefuse() {//权限未打开

            }
        });
    }

    private void openImageSelector() {
        // The selector library's static imageList is emptied before each launch.
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
        ImgSelActivity.startActivity(this,
                imgSelConfig,
                REQUEST_SELECT_IMAGE);
    }

    private void selectCurrentGender() {
        // Compares the shown label with each genderList label; if none match, index 0 is used.
        int selectIndex = 0;
        for (int i = 0; i < genderList.toArray().length; i++) {
            if (genderList.get(i).getLabel().equals(genderText.getText().toString())) {
                selectIndex = i;
                break;
            }
        }
        genderPicker.setDefaultPosition(selectIndex);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles image capture, and then only a toast is
        // shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                photoFile = FileUtils.createImageFile(this);
                // The file is shared through the app's FileProvider authority so the camera app
                // can write into it.
                Uri photoUri = FileProvider.getUriForFile(this, "com.privevik.plastic.android.fileProvider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_CAPTURE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            UiUtils.makeText("没有系统相机");
        }
    }

    @SuppressLint("SetTextI18n")
    private void showCityPicker() {
        // Only a stored city with exactly three comma-separated parts, such as "A,B,C", refreshes
        // region; any other shape leaves region with its earlier values.
        if (user != null && StringUtils.isNotEmpty(user.getCity())) {
            String[] cityArray = user.getCity().split(",");
            if (cityArray.length == 3) {
                region.setProvince(cityArray[0]);
                region.setCity(cityArray[1]);
                region.setDistrict(cityArray[2]);
            }
        }
        CityConfig.Builder builder = new CityConfig.Builder();
        builder.confirTextColor("#16AE67");

        if (region != null) {
            if (StringUtils.isNotEmpty(region.getProvince())) {
                builder.province(region.getProvince());
            }
            if (StringUtils.isNotEmpty(region.getCity())) {
                builder.city(region.getCity());
            }
            if (StringUtils.isNotEmpty(region.getDistrict())) {
                builder.district(region.getDistrict());
            } else {
                // An empty district is passed to the builder explicitly instead of being left
                // unset.
                builder.district("");
            }

            cityText.setText(region.getProvince() + "," + region.getCity() + "," + region.getDistrict());
        }

        CityConfig cityConfig = new CityConfig(builder);
        cityPicker.setConfig(cityConfig);
        cityPicker.showCityPicker();
    }

    private void initViews() {
        // The rank row is display-only and is the one row that gets no click listener below.
        initTitleBar();
        titleText.setText("我");
        avatarLayout = findViewById(R.id.llAvatar);
        avatarView = findViewById(R.id.zqAvatar);
        nicknameLayout = findViewById(R.id.llNickname);
        nicknameText = findViewById(R.id.tvNickname);
        mobileLayout = findViewById(R.id.llMobile);
        mobileText = findViewById(R.id.tvMobile);
        rankLayout = findViewById(R.id.llRank);
        rankText = findViewById(R.id.tvUserRank);
        genderLayout = findViewById(R.id.llGender);
        genderText = findViewById(R.id.tvGender);
        birthdayLayout = findViewById(R.id.llBirthday);
        birthdayText = findViewById(R.id.tvBirthday);
        signLayout = findViewById(R.id.llSign);
        signText = findViewById(R.id.tvSign);
        cityLayout = findViewById(R.id.llCity);
        cityText = findViewById(R.id.tvCity);
        careerLayout = findViewById(R.id.llCareer);
        careerText = findViewById(R.id.tvCareer);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        careerLayout.setOnClickListener(this);
    }

    private void showAvatarActionSheet() {
        // Position 0 is the album choice and position 1 the camera choice, matching the checks in
        // onOperItemClick.
        String[] stringItems = {"从手机相册选择", "拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) {
                    openImageSelector();
                }
                if (1 == position) {
                    requestCameraPermission();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * One dialog serves three fields; the confirm listener finds the field by comparing the
     * TextView reference, and any other view only gets its text set, with no save.
     */
    private void showEditDialog(String title, TextView textView, String text) {
        if (txtCollectDialog == null) {
            txtCollectDialog = new TxtCollectDialog(this);
        }
        txtCollectDialog.show();
        txtCollectDialog.setTitle(title).setContent(text)
                .setConfirmBtnText(getString(R.string.confirm))
                .setCancelBtnText(getString(R.string.cancel))
                .setConfirmBtnVisibility(true)
                .setCancelBtnVisibility(true);
        txtCollectDialog.setConfirmBtnListener(s -> {
            textView.setText(s);
            if (textView == nicknameText) {
                user.setNickName(s);
            } else if (textView == signText) {
                user.setSlogan(s);
            } else if (textView == careerText) {
                user.setCareer(s);
            } else {
                return;
            }
            // The save runs 200 ms later on the main handler, after the user field has been
            // updated.
            MainHandler.getInstance().postDelayed(200L, new Runnable() {
                @Override
                public void run() {
                    userPresenter.saveUser(user);
                }
            });
        });
    }

    @SuppressLint("SetTextI18n")
    private void showBirthdayPicker() {
        // A new picker is built on every tap, so its range and default value follow the current
        // user.
        datePicker = new DatePicker(this);
        View customView = datePicker.getHeaderView();
        ((TextView) customView.findViewById(R.id.dialog_modal_ok)).setText("确定");
        ((TextView) customView.findViewById(R.id.dialog_modal_cancel)).setText("取消");
        ((TextView) customView.findViewById(R.id.dialog_modal_title)).setText("选择生日");
        DateWheelLayout wheelLayout = datePicker.getWheelLayout();
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new WheelDateFormatter());
        // Dates can be chosen from 50 years back, through yearOnFuture(-50), up to today.
        wheelLayout.setRange(DateEntity.yearOnFuture(-50), DateEntity.today());
        wheelLayout.setSelectedTextColor(getColor(R.color.colorPrimary));
        if (user.getBirthday() != null) {
            // The stored birthday is a millisecond timestamp, read with new Date(long); without
            // one, the wheel starts at 1988-01-01.
            wheelLayout.setDefaultValue(DateEntity.target(new Date(user.getBirthday())));
        } else {
            wheelLayout.setDefaultValue(DateEntity.target(1988, 1, 1));
        }
        datePicker.setOnDatePickedListener((year, month, day) -> {
            // Month and day are zero-padded, so year 1990, month 3, day 7 gives 1990年03月07日; the
            // stored value comes from parsing this label back with StringUtils.parseDate, which
            // ties the label format to that parser.
            birthdayText.setText(year + "年" + (month < 10 ? "0" + month : month) + "月" + (day < 10 ? "0" + day : day) + "日");
            user.setBirthday(StringUtils.parseDate(birthdayText.getText().toString()).getTime());
            userPresenter.saveUser(user);
        });
        datePicker.getWheelLayout().setResetWhenLinkage(false);
        datePicker.show();
    }

    private void initImgSelConfig() {
        // Single-select, with the selector's own crop and camera turned off; cropping is done by
        // the system crop intent, which reads only the 1:1 aspect and the 250×250 output size from
        // this config.
        imgSelConfig = new ImgSelConfig.Builder(this, imageLoader)
                .multiSelect(false)
                .rememberSelected(true)
                .maxNum(maxSelectCount)
                .btnBgColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary))
                .btnTextColor(Color.WHITE)
                .statusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary))
                .backResId(R.drawable.btn_back_selector)
                .title("选择图片")
                .titleColor(Color.WHITE)
                .titleBgColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary))
                .cropSize(1, 1, 250, 250)
                .needCrop(false)
                .needCamera(false)
                .build();
    }

    private void loadUser() {
        // Loads with whatever user UserManager holds now, and the answer arrives in showUserInfo.
        userPresenter.loadUserInfo(UserManager.getInstance().getUser());
    }

    private void initGenderPicker() {
        genderPicker = new OptionPicker(this);
        // Each label is the enum constant's name and each value its getValue(), the number later
        // stored as the user's gender.
        for (UserGenderEnum gender : UserGenderEnum.values()) {
            BasicEnumVO enumVO = new BasicEnumVO();
            enumVO.setValue(gender.getValue());
            enumVO.setLabel(gender.name());
            genderList.add(enumVO);
        }
        genderPicker.setData(genderList);
        genderPicker.setOnOptionPickedListener((index, item) -> onGenderSelected(index, item));
    }

    private void cropImage(File tmpFile) {
        // The output file sits in the app image directory and is named after the current
        // millisecond count, so each crop gets its own file.
        File cropFile = new File(com.dalmenex.utils.StorageUtils.getImageDirPath(this) + "/" + System.currentTimeMillis() + ".jpg");
        cropPath = com.dalmenex.utils.StorageUtils.getFilePath(cropFile);
        Intent target = new Intent("com.android.camera.action.CROP");//系统裁切图片action
        // getImageUri may return null here, and then the crop intent carries no image.
        target.setDataAndType(getImageUri(tmpFile), "image/*");
        target.putExtra("crop", "true");//支持裁剪
        /** 宽高的比例 **/
        target.putExtra("aspectX", imgSelConfig.aspectX);
        target.putExtra("aspectY", imgSelConfig.aspectY);
        /** 裁剪输出大小 **/
        target.putExtra("outputX", imgSelConfig.outputX);
        target.putExtra("outputY", imgSelConfig.outputY);
        target.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the cropper is asked to write to cropFile
        // instead of returning a bitmap inside the result intent.
        target.putExtra("return-data", false);
        target.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        target.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        target.putExtra("noFaceDetection", true);
        MyInfoActivity.this.startActivityForResult(target, REQUEST_CROP);
    }

    private void onGenderSelected(int index, Object item) {
        // The item is a BasicEnumVO from genderList: its value goes to the user and its label to
        // the row.
        BasicEnumVO genderVO = (BasicEnumVO) item;
        user.setGender(genderVO.getValue());
        genderText.setText(genderVO.getLabel());
        MainHandler.getInstance().postDelayed(200L, new Runnable() {
            @Override
            public void run() {
                userPresenter.saveUser(user);
            }
        });
    }

    private void applyUploadedAvatar(List<ImagePath> imagePaths) {
        // Remove the temporary camera photo file, if any
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }
        photoFile = null;
        // Only the first uploaded path's web URL becomes the avatar, and the whole user is then
        // saved.
        user.setAvatar(imagePaths.get(0).getWebPath());
        userPresenter.saveUser(user);
    }

}
