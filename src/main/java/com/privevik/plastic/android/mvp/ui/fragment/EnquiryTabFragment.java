/*
 * Hosts the enquiry tab: a title bar with a sort picker and two action icons, a scrolling notice
 * bar, and an embedded enquiry list fragment that does the actual listing. initViews creates the
 * notice, app-info and user presenters first, then builds the title bar, which also attaches the
 * child list, and then requests notices. Presenter callbacks come back through the view interfaces
 * and are mostly deferred on MainHandler by enterAnimDuration before the UI is touched. A sort
 * choice is forwarded to the child fragment only when its value differs from the current one.
 * Reshowing the tab either refreshes the child list, when a stored flag is set, or reloads the
 * signed-in user.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.AppBasic;
import com.privevik.plastic.android.bean.BasicEnumVO;
import com.privevik.plastic.android.bean.Notice;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.EnquirySortEnum;
import com.privevik.plastic.android.mvp.presenter.AboutUsPresenter;
import com.privevik.plastic.android.mvp.presenter.NoticePresenter;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.mvp.ui.activity.SearchEnquiryActivity;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.marquee.MarqueeClickListener;
import com.privevik.plastic.android.utils.marquee.MarqueeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.contract.AppBasicContract;
import app.contract.NoticeContract;
import app.contract.UserPackContract;

public class EnquiryTabFragment extends BaseFragment implements UserPackContract.UserPackView, AppBasicContract.AppBasicView, NoticeContract.NoticeView, View.OnClickListener, MarqueeClickListener {
    private NoticePresenter noticePresenter;
    private AboutUsPresenter enquiryPresenter;
    private UserPresenter unreadPresenter;
    private EnquiryListFragment3 enquiryFragment;
    private OptionPicker sortPicker;
    private MarqueeView marqueeView;
    /**
     * Starts at 0 and is passed to the child list when it is created, so picking an option whose
     * value is 0 as the first choice counts as no change in onSortSelected.
     */
    private Integer sortType = 0;
    /**
     * Filled once in initSortPicker in EnquirySortEnum declaration order, so a picker index maps
     * to the enum constant at the same position.
     */
    private List<BasicEnumVO> sortOptions = new ArrayList<>();
    private LinearLayout noticeLayout;

    /**
     * Wired to the left title-bar box in initTitleBar; it opens the sort picker built by
     * initSortPicker.
     */
    private void onSearchClick(View view) {
        sortPicker.show();
    }

    private void callService(AppBasic basic) {
        StringUtils.callPhone(activity, basic.getServiceLine());
    }

    /**
     * Each option takes the constant's value for sorting and the constant's name as its label, and
     * that label is later written into the left title text.
     */
    private void initSortPicker() {
        sortPicker = new OptionPicker(activity);
        for (EnquirySortEnum aboutUsEnum : EnquirySortEnum.values()) {
            BasicEnumVO enumVO = new BasicEnumVO();
            enumVO.setValue(aboutUsEnum.getValue());
            enumVO.setLabel(aboutUsEnum.name());
            sortOptions.add(enumVO);
        }
        sortPicker.setData(sortOptions);
        sortPicker.setOnOptionPickedListener((index, item) -> onSortSelected(index, item));
    }

    private void callCustomerService(View view) {
        enquiryPresenter.loadAppBasic();
    }

    /**
     * Calling stop before start makes a marquee that is already scrolling begin again rather than
     * start on top of its running state.
     */
    private void startMarquee() {
        marqueeView.stop();
        marqueeView.start();
    }

    /**
     * A non-empty list shows the bar and feeds only each notice's content text to the marquee;
     * scrolling begins 2000 ms later. An empty list hides the bar.
     */
    private void showNotices2(List notices) {
        if (!notices.isEmpty()) {
            noticeLayout.setVisibility(View.VISIBLE);
            List<String> contents = new ArrayList<>();
            Iterator it = notices.iterator();
            while (it.hasNext()) {
                Notice notice = (Notice)it.next();
                contents.add(notice.getContent());
            }
            marqueeView.setStringList(contents);
            marqueeView.setMarqueeAdapter();
            marqueeView.setOnMarqueeClickListener(this);
            MainHandler.getInstance().postDelayed(2000, () -> startMarquee());
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The list is created with the sortType current at that moment and added to the llEnquiryList
     * container; onSortSelected and onHiddenChanged later call into this same instance.
     */
    private void addEnquiryFragment() {
        enquiryFragment = new EnquiryListFragment3().newInstance("", null, sortType);
        getChildFragmentManager().beginTransaction().add(R.id.llEnquiryList, enquiryFragment).commit();
    }

    /**
     * Stopping first keeps the old strings from scrolling while the new notice request is in
     * flight.
     */
    private void resetNotice() {
        marqueeView.stop();
        noticePresenter.loadNotices();
    }
    
    @Override
    public void showNotices(List<Notice> notices) {
        // The list is applied only after enterAnimDuration, so the bar is filled once the tab's
        // enter animation has run.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showNotices2(notices));
    }
    
    /**
     * This must run before resetNotice, because it looks up noticeLayout and marqueeView, which
     * the notice callbacks and resetNotice use.
     */
    private void initTitleBar(View view) {
        initTitleBar();
        titleText.setText("搜索");
        leftBox.setVisibility(View.VISIBLE);
        titleLeftText.setText("智能推荐");
        leftBox.setOnClickListener(view1 -> onSearchClick(view1));
        rightBtnBox.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon2.setVisibility(View.VISIBLE);
        noticeLayout = view.findViewById(R.id.llNotice);
        marqueeView = view.findViewById(R.id.marqueeView);
        rightIcon2.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        initSortPicker();
        addEnquiryFragment();
    }

    /**
     * The previous value is kept so the change can be detected. For example, with sortType 0,
     * picking a value-2 option sets the label, moves the picker's default to that index and
     * re-sorts the child; picking it again does nothing.
     */
    private void onSortSelected(int index, Object item) {
        BasicEnumVO selected = (BasicEnumVO) item;
        Integer collectedSortType = sortType;
        sortType = selected.getValue();
        if (collectedSortType == null || !collectedSortType.equals(sortType)) {
            titleLeftText.setText(selected.getLabel());
            sortPicker.setDefaultPosition(index);
            enquiryFragment.setSortType(sortType);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tabbar_enquiry_fragment;
    }

    @Override
    protected void initViews() {
        // All three presenters are created before initTitleBar and resetNotice, since resetNotice
        // calls noticePresenter straight away.
        noticePresenter = new NoticePresenter(activity, this);
        enquiryPresenter = new AboutUsPresenter(activity, this);
        unreadPresenter = new UserPresenter(activity, this);
        initTitleBar(contentView);
        adjustTitleBarPadding();
        resetNotice();
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void hideNoticeLoading() {
        // Hides the notice bar, so no empty strip is left on screen.
        noticeLayout.setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored, so one tap cannot open two
        // screens or two dialogs.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivBtn:
                Intent searchIntent = new Intent();
                searchIntent.setClass(getActivity(), SearchEnquiryActivity.class);
                startActivity(searchIntent);
                break;
            // Confirming only requests the app info; the phone call happens later in showAppBasic
            // once the service line arrives.
            case R.id.ivBtn2:
                new DialogBuilder(activity)
                        .builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("确认要拨打客服电话吗？")
                        .setPositiveButton(getString(R.string.confirm), view -> callCustomerService(view))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
        }
    }

    @Override
    public void showUserPack(UserPack userPack) {
        // A Gson round trip copies the fields of UserPack that match by name into a UserResponse,
        // which then replaces the user held by UserManager.
        UserResponse user = this.gson.fromJson(this.gson.toJson(userPack), UserResponse.class);
        UserManager.getInstance().createUser(user);
    }

    @Override
    public void showAppBasic(AppBasic basic) {
        // Nothing is dialled when the info is null or its service line is empty; otherwise the
        // call waits enterAnimDuration.
        if (basic != null && !TextUtils.isEmpty(basic.getServiceLine())) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> callService(basic));
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String s) {
        // Null or empty messages produce no toast.
        if (StringUtils.isNotEmpty(s))
            UiUtils.makeText(s);
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (PreferencesUtil.getDataBoolean("needRefreshTabbarEnquiryFragment")) {
                PreferencesUtil.removeDataString("needRefreshTabbarEnquiryFragment");
                enquiryFragment.onRefresh();
            } else {
                if (UserManager.getInstance().getUser() != null) {
                    unreadPresenter.loadUser(UserManager.getInstance().getUser().getId());
                }
            }
        }

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void marqueeClickListener(String content) {

    }
}
