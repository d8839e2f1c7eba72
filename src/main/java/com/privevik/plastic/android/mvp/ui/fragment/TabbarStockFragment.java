/*
 * Hosts the stock tab: a title bar with a sort picker, a search button and a service-call button
 * above a child StockListFragment2 placed in R.id.llStockList. A sort chosen in the OptionPicker
 * is passed to the child list through setSortType. The call button confirms in a dialog, then
 * loads AppBasic through AboutUsPresenter, and showAppBasic dials the service line it returns.
 * When the tab is shown again it either refreshes the child list, if a preference flag asks for
 * it, or reloads the user through UserPresenter and stores the reply in UserManager.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.AppBasic;
import com.privevik.plastic.android.bean.BasicEnumVO;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.StockSortEnum;
import com.privevik.plastic.android.mvp.presenter.AboutUsPresenter;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.mvp.ui.activity.SearchStockActivity;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.contract.AppBasicContract;
import app.contract.UserPackContract;

public class TabbarStockFragment extends BaseFragment implements UserPackContract.UserPackView, AppBasicContract.AppBasicView, View.OnClickListener {

    /**
     * Loads AppBasic, whose service line the call button dials.
     */
    private AboutUsPresenter stockPresenter;
    private UserPresenter userPresenter;
    private OptionPicker sortPicker;
    /**
     * Created in addStockListFragment; onSortSelected and onHiddenChanged use it, so initViews
     * must have run first.
     */
    private StockListFragment2 stockListFragment;
    /**
     * The sort the child list starts with, and the value a new choice is compared against.
     */
    private Integer sortType = 0;
    private List<BasicEnumVO> sortOptions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.tabbar_stock_fragment;
    }

    private void addStockListFragment() {
        // The child starts with an empty first argument, a null second argument and the current
        // sortType.
        stockListFragment = new StockListFragment2().newInstance("", null, sortType);
        getChildFragmentManager().beginTransaction().add(R.id.llStockList, stockListFragment).commit();
    }

    private void initSortPicker() {
        sortPicker = new OptionPicker(activity);
        // One option per StockSortEnum constant, labelled with the constant's name and carrying
        // its value.
        for (StockSortEnum e : StockSortEnum.values()) {
            BasicEnumVO vo = new BasicEnumVO();
            vo.setValue(e.getValue());
            vo.setLabel(e.name());
            sortOptions.add(vo);
        }
        sortPicker.setData(sortOptions);
        sortPicker.setOnOptionPickedListener((position, item) -> onSortSelected(position, item));
    }

    private void initViews2() {
        initTitleBar();
        titleText.setText("搜索");
        leftBox.setVisibility(View.VISIBLE);
        titleLeftText.setText("智能推荐");
        leftBox.setOnClickListener(v -> showSortPicker(v));
        rightBtnBox.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        // The picker is built before the child list is added.
        initSortPicker();
        addStockListFragment();
    }

    /**
     * Example: with sortType 0, picking value 0 returns early; picking 2 updates the label, the
     * picker's default position and the child list.
     */
    private void onSortSelected(int position, Object item) {
        BasicEnumVO vo = (BasicEnumVO) item;
        Integer last = sortType;
        sortType = vo.getValue();
        // sortType is assigned before the check, so an unchanged value leaves it as it was.
        if(last!=null&&last.equals(sortType))return;
        titleLeftText.setText(vo.getLabel());
        sortPicker.setDefaultPosition(position);
        stockListFragment.setSortType(sortType);
    }

    private void showSortPicker(View v) {
        sortPicker.show();
    }

    @Override
    protected void initViews() {
        stockPresenter = new AboutUsPresenter(activity, this);
        userPresenter = new UserPresenter(activity, this);
        initViews2();
        // Run after initViews2, once the title bar has been set up.
        adjustTitleBarPadding();
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    private void dialServiceLine(AppBasic data) {
        StringUtils.callPhone(activity,data.getServiceLine());
    }

    /**
     * Only loads AppBasic; the dialing happens in showAppBasic.
     */
    private void confirmCallService(View view) {
        stockPresenter.loadAppBasic();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Taps in quick succession are ignored.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivBtn:
                Intent i = new Intent();
                i.setClass(getActivity(), SearchStockActivity.class);
                startActivity(i);
                break;
            case R.id.ivBtn2:
                new DialogBuilder(activity).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("确认要拨打客服电话吗？")
                        .setPositiveButton(getString(R.string.confirm), v -> confirmCallService(v))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
        }
    }

    @Override
    public void showUserPack(UserPack user) {
        // A JSON round trip turns the UserPack into a UserResponse by matching field names before
        // it is stored.
        UserResponse u = gson.fromJson(gson.toJson(user), UserResponse.class);
        UserManager.getInstance().createUser(u);
    }

    @Override
    public void showAppBasic(AppBasic data) {
        // Nothing is dialed when the data or its service line is empty; otherwise dialing waits
        // enterAnimDuration.
        if (data != null && !TextUtils.isEmpty(data.getServiceLine())) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> dialServiceLine(data));
        }
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the flag is set, its key is removed and the child list refreshes.
            if(PreferencesUtil.getDataBoolean("needRefreshTabbarStockFragment")) {
                PreferencesUtil.removeDataString("needRefreshTabbarStockFragment");
                stockListFragment.onRefresh();
            } else {
                // Otherwise a signed-in user is reloaded by id, and showUserPack stores the reply.
                if (UserManager.getInstance().getUser() != null) {
                    userPresenter.loadUser(UserManager.getInstance().getUser().getId());
                }
            }
        }
    }
}
