/*
 * Collects feedback and submits it through the presenter: a type chosen from a picker, required
 * content of at most 200 trimmed characters, optional contact text, and media from a fragment.
 * initData creates the presenter before asking it for types, then adds MediaCaseFragment. Types
 * come back through showFeedbackTypes, which later fills the picker and preselects the first type.
 * submit validates the input, strips placeholder media, stores the web paths as a JSON list and
 * sends the feedback. showFeedbackSubmitted thanks the user and closes the screen through
 * showLoading.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Feedback;
import com.privevik.plastic.android.bean.FeedbackType;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.mvp.presenter.FeedbackPresenter;
import com.privevik.plastic.android.mvp.ui.fragment.MediaCaseFragment;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import callback.CommonView;
import app.contract.FeedbackContract;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackContract.FeedbackView, CommonView {


    private OptionPicker typePicker;
    private EditText contactEditText, contentEditText;
    private LinearLayout typeLayout, confirmLayout;
    private TextView typeText;
    private FeedbackPresenter presenter;
    private List<ImagePath> imagePaths = new ArrayList<>();
    private List<FeedbackType> feedbackTypes = new ArrayList<>();
    /**
     * Filled in stages: the type comes from the picker, and content, contact and image URLs are
     * set in submit.
     */
    private Feedback feedback = new Feedback();
    private MediaCaseFragment mediaFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private boolean validate() {
        // The type stays null until types have loaded, because showTypePicker preselects the first
        // one.
        if (feedback.getType() == null) {
            showMessage("请选择反馈类型");
            return false;
        }
        if (StringUtils.isEmpty(contentEditText.getText().toString().trim())) {
            showMessage("反馈内容不能为空");
            return false;
        }
        // Measured after trimming, so surrounding spaces don't count: 200 characters pass and 201
        // fail.
        if (contentEditText.getText().toString().trim().length() > 200) {
            showMessage("反馈内容太长了，请简短一点");
            return false;
        }
        return true;
    }

    private void showMediaFragment() {
        mediaFragment = MediaCaseFragment.newInstance(3, 0,
                "图片说明", null);
        mediaFragment.setProgressView(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.llMediaCase, mediaFragment).commit();
    }

    private void initPicker() {
        typePicker = new OptionPicker(this);

        // Needs the presenter, which is why initData creates it before calling initPicker.
        presenter.loadFeedbackTypes();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("意见反馈");
        typeLayout = findViewById(R.id.llFeedbackType);
        typeText = findViewById(R.id.tvFeedbackType);
        contentEditText = findViewById(R.id.etContent);
        contactEditText = findViewById(R.id.etConnect);
        confirmLayout = findViewById(R.id.llConfirm);

        typeLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    private void onTypeSelected(int index, Object data) {
        // The index maps straight into feedbackTypes because the picker was given that same list.
        feedback.setType(feedbackTypes.get(index).getId());
        typeText.setText(feedbackTypes.get(index).getName());
    }

    private void showTypePicker() {
        // Dismisses the loading dialog opened by onRequestStarted.
        hideLoading();
        typePicker.setData(feedbackTypes);
        // Preselecting the first type's id lets validate pass even if the user never opens the
        // picker.
        feedback.setType(feedbackTypes.get(0).getId());

        typePicker.setOnOptionPickedListener((index, data) -> onTypeSelected(index, data));
    }

    private static boolean isImage(ImagePath path) {
        // Matches only entries whose local path is exactly "IMG".
        return "IMG".equals(path.getLocalPath());
    }

    private static boolean isVideo(ImagePath path) {
        return "VIDEO".equals(path.getLocalPath());
    }

    @Override
    protected void initData() {
        presenter = new FeedbackPresenter(this, this);
        initPicker();
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        showMediaFragment();
    }

    @Override
    public void showLoading() {
        // Finishes the activity; showFeedbackSubmitted uses it to leave the screen after a
        // successful submit.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onSuccess() {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (StringUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.llFeedbackType:
                typePicker.show();
                break;
            case R.id.llConfirm:
                submit();
                break;
        }
    }

    @Override
    public void onProgressChanged(Integer progress) {

    }

    @Override
    public void showFeedbackSubmitted(Feedback feedback) {
        showMessage("感谢您的反馈！");
        showLoading();
    }

    @Override
    public void showFeedbackTypes(List<FeedbackType> types) {
        // On a null or empty list only the dialog is dismissed, after exitAnimDuration. The types
        // stay empty, so the type stays null and validate rejects any submit.
        if (types != null && !types.isEmpty()) {
            feedbackTypes = types;
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::showTypePicker);
        } else {
            MainHandler.getInstance().postDelayed(exitAnimDuration, this::hideLoading);
        }
    }

    @Override
    public void onMediaListChanged(List<ImagePath> list) {
        // Copies the entries into this activity's own list, so the removals in submit never touch
        // the list the caller passed in.
        imagePaths.clear();
        imagePaths.addAll(list);
    }

    private void submit() {
        if (!validate()) {
            return;
        }

        feedback.setContent(contentEditText.getText().toString().trim());
        feedback.setConnect(contactEditText.getText().toString().trim());

        // Placeholders are stripped before the URLs are collected. Entries with an empty web path
        // are skipped, so [A with "u1", B with ""] gives ["u1"].
        removeLocalMedia();
        List<String> urls = new ArrayList<>();
        for (ImagePath path : imagePaths) {
            if (StringUtils.isNotEmpty(path.getWebPath())) {
                urls.add(path.getWebPath());
            }
        }

        // An empty list still serializes as "[]".
        feedback.setImgUrls(gson.toJson(urls));

        presenter.submitFeedback(feedback);
    }

    // drops the placeholder entries used for the add-image / add-video buttons
    private void removeLocalMedia() {
        imagePaths.removeIf(path -> isImage(path));
        imagePaths.removeIf(path -> isVideo(path));
    }
}
