/*
 * Shows, in an activity laid out as a dialog, the valid haggle offers on one stock item, paged
 * through an XRecyclerView, and lets the user post a new unit price or edit or revoke their own
 * offers. Taps go either through onClick or through the adapter's ItemActionListener callbacks
 * into HagglePresenter. The presenter then reports back through the HaggleView methods. Those
 * methods post list changes to the main handler after a short delay. The list, the page counter,
 * the running total and the saved row position are shared between request and response, so an edit
 * or revoke must set position before its reply arrives.
 */
package com.privevik.plastic.android.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.Haggle;
import com.privevik.plastic.android.bean.HaggleRequest;
import com.privevik.plastic.android.bean.HaggleResponse;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.Unit;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserPropertyResponse;
import com.privevik.plastic.android.enume.HaggleStatusEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.HagglePresenter;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.dialog.HaggleConfirmDialog;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.contract.HaggleContract2;
import listener.ItemActionListener;

/**
 * Serves as the presenter's view, the list's load listener and the adapter's row listener at once,
 * so every callback ends up changing the same haggles list.
 */
public class HaggleDialog extends com.privevik.plastic.android.base.BaseActivity2
    implements View.OnClickListener, HaggleContract2.HaggleView, XRecyclerView.LoadingListener, ItemActionListener {

  private HagglePresenter presenter;
  private Stock stock = new Stock();
  private Unit unit = new Unit();
  /**
   * Row of the last edit or revoke request; replaceHaggle and removeHaggle read it when the reply
   * arrives, so a second action before that reply redirects the change.
   */
  private int position = 0;
  /**
   * The page starts at 1 and grows by one per load-more. totalCount mirrors the server total and
   * is adjusted locally on add and remove.
   */
  private Integer page = 1, pageSize = 10, totalCount = 0;
  /**
   * The same list object is handed to the adapter, so changing it and then notifying is all it
   * takes to redraw.
   */
  private List<HaggleResponse> haggles = new ArrayList<>();
  private HaggleAdapter adapter;
  private HaggleConfirmDialog confirmDialog;

  private XRecyclerView recyclerView;
  private TextView tvTitle, tvHaggle;
  private LinearLayout rootLayout, inputLayout, llCancel;
  private EditText etUnitPrice;

  /**
   * Binds each HaggleResponse to a row and turns avatar, update and revoke taps into
   * ItemActionListener calls carrying a Constant action code.
   */
  private static class HaggleAdapter extends BaseRecyclerAdapter<HaggleResponse> {

    public HaggleAdapter(Context context, int layoutId, List<HaggleResponse> datas) {
      super(context, layoutId, datas);
    }

    /**
     * Set by setListener after construction; a tap before then has no receiver.
     */
    private ItemActionListener listener;

    @Override
    public void convert(CommonViewHolder viewHolder, HaggleResponse item, int position) {
      if (item == null) {
        return;
      }
      // Rows without an avatar URL show the bundled ic_avatar_6 image instead.
      if (!TextUtils.isEmpty(item.getHaggler().getAvatar())) {
        Glides.getInstance().load(context, item.getHaggler().getAvatar(), (ImageView) viewHolder.getView(R.id.zqBarHead));
      } else {
        Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) viewHolder.getView(R.id.zqBarHead));
      }
      viewHolder.setOnClickListener(R.id.zqBarHead, v -> onAvatarClick(position, v));
      viewHolder.setText(R.id.tvBarUserName, item.getHaggler().getNickName());
      // Each badge shows only when its source value is present and matches. The member badge needs
      // a status equal to StatusEnum.可用, and the deposit badge needs a deposit above 0.
      viewHolder.setVisible(R.id.ivBarBlueV, item.getHaggler().getCertLevel() != null && (item.getHaggler().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())));
      viewHolder.setVisible(R.id.ivBarMemberSign, item.getHaggler().getMember() != null && (item.getHaggler().getMember().getStatus().equals(StatusEnum.可用.getValue())));
      viewHolder.setVisible(R.id.ivBarDepositSign, item.getHaggler().getUserAccount().getDeposit() != null && (item.getHaggler().getUserAccount().getDeposit() > 0));
      // The expert badge shows if any of the haggler's properties has the sign
      // SINGLE_PRODUCT_EXPERT.
      viewHolder.setVisible(R.id.ivBarExpertSign, item.getHaggler().getProperties() != null && item.getHaggler().getProperties()
          .stream().anyMatch(property -> isExpertProperty(property)));
      if (!TextUtils.isEmpty(item.getUserFrom())) {
        viewHolder.setText(R.id.tvBarIpProperty, item.getUserFrom());
      }else {
        viewHolder.setText(R.id.tvBarIpProperty, "未知");
      }
      if (item.getCreateTime() != null) {
        viewHolder.setVisible(R.id.tvBarCreateTime, true);
        viewHolder.setVisible(R.id.tvBarDot, true);
        viewHolder.setText(R.id.tvBarCreateTime, DateUtils.getRelativeTimeShort(item.getCreateTime()));
      } else {
        viewHolder.setVisible(R.id.tvBarCreateTime, false);
        viewHolder.setVisible(R.id.tvBarDot, false);
      }
      // Builds text such as ￥ plus formatPrice(unitPrice), a slash and the unit's cnName; with no
      // price the field is cleared rather than left with a recycled value.
      if (item.getUnitPrice() != null) {
        viewHolder.setText(R.id.tvBarUnitPrice, "￥" + StringUtils.formatPrice(item.getUnitPrice()) + "/" + item.getUnit().getCnName());
      } else {
        viewHolder.setText(R.id.tvBarUnitPrice, "");
      }
      if (!TextUtils.isEmpty(item.getDescription())) {
        viewHolder.setVisible(R.id.tvItemDescription, true);
        viewHolder.setText(R.id.tvItemDescription, item.getDescription());
      } else {
        viewHolder.setVisible(R.id.tvItemDescription, false);
      }
      // Only the author of a haggle may edit or revoke it
      if (UserManager.getInstance().getUser() != null && item.getUserId().equals(UserManager.getInstance().getUser().getId())) {
        viewHolder.setVisible(R.id.llOperate, true);
        viewHolder.setOnClickListener(R.id.tvUpdate, v -> onUpdateClick(position, v));
        viewHolder.setOnClickListener(R.id.tvRevoke, v -> onRevokeClick(position, v));
      } else {
        viewHolder.setVisible(R.id.llOperate, false);
      }
    }

    private void onAvatarClick(int position, View v) {
      listener.onItemAction(position, Constant.USER);
    }

    /**
     * Compares the property's sign to the fixed string used by the expert badge.
     */
    private static boolean isExpertProperty (UserPropertyResponse property) {
      return property.getProperty().getSign().equals("SINGLE_PRODUCT_EXPERT");
    }

    private void onUpdateClick(int position, View v) {
      listener.onItemAction(position, Constant.UPDATE);
    }

    private void onRevokeClick(int position, View v) {
      listener.onItemAction(position, Constant.REVOKE);
    }

    public void setListener(ItemActionListener listener) {
      this.listener = listener;
    }
  }

  /**
   * Looks up the views and decides whether the haggle button is live; it relies on stock having
   * been filled from the intent first.
   */
  @SuppressLint("UseCompatLoadingForDrawables")
  private void initViews() {
    recyclerView = findViewById(R.id.rvHaggle);
    tvTitle = findViewById(R.id.tvTitle);
    llCancel = findViewById(R.id.llCancel);
    etUnitPrice = findViewById(R.id.etUnitPrice);
    tvHaggle = findViewById(R.id.tvHaggle);
    rootLayout = findViewById(R.id.mRootView);
    inputLayout = findViewById(R.id.llInput);

    // The owner of the stock cannot haggle on it
    if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().getId() != null && UserManager.getInstance().getUser().getId().equals(stock.getUserId())) {
      tvHaggle.setEnabled(false);
      tvHaggle.setBackground(getDrawable(R.drawable.sp_bg_invalid_color_radius_23));
    } else {
      tvHaggle.setEnabled(true);
      tvHaggle.setOnClickListener(this);
    }
    llCancel.setOnClickListener(this);
  }

  /**
   * Builds a new Haggle from the stock id, the unit passed in by intent, and the price and
   * description confirmed in HaggleConfirmDialog.
   */
  private void submitHaggle(String description, Long unitPrice) {
    Haggle haggle = new Haggle();
    haggle.setStockId(stock.getId());
    haggle.setUnitId(unit.getId());
    haggle.setUnitPrice(unitPrice);
    haggle.setDescription(description);
    presenter.submitHaggle(haggle);
  }

  /**
   * Hides the keyboard when the price field loses focus, as the haggle button forces by clearing
   * that focus.
   */
  private void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      hideSoftInput(view);
    }
  }

  @Override
  @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
  public void showHaggleSubmitted(HaggleResponse value) {
    if (value != null) {
      // A null reply changes nothing; otherwise the new offer is inserted after 500 ms on the main
      // thread.
      MainHandler.getInstance().postDelayed(500L, () -> addHaggle(value));
    }
  }

  /**
   * Prepends the new offer, clears the price input and raises the title count by one, e.g. from 4
   * to 5.
   */
  private void addHaggle(HaggleResponse value) {
    haggles.add(0, value);
    adapter.notifyDataSetChanged();
    etUnitPrice.setText(null);
    totalCount += 1;
    tvTitle.setText("共被砍" + totalCount + "刀");
  }

  @Override
  @SuppressLint("NotifyDataSetChanged")
  public void showHaggleUpdated(HaggleResponse value) {
    if (value != null) {
      // Replaces the row at the saved position after 500 ms.
      MainHandler.getInstance().postDelayed(500L, () -> replaceHaggle(value));
    }
  }

  @Override
  @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
  public void showHaggleList(List<HaggleResponse> value, Integer total) {
    // The list is applied 200 ms later on the main handler, and showHaggles also ends the refresh
    // or load indicator.
    MainHandler.getInstance().postDelayed(200L, () -> showHaggles(value, total));
  }

  /**
   * Takes the row index and one of Constant.UPDATE, REVOKE or USER. The first two store the index
   * for the reply handlers; USER opens a profile.
   */
  @Override
  public void onItemAction(int position, Integer actionType) {
    if (actionType.equals(Constant.UPDATE)) {
      this.position = position;
      // The dialog is prefilled with the row's current price, description and unit.
      confirmDialog = new HaggleConfirmDialog(this, haggles.get(position).getUnitPrice(), haggles.get(position).getDescription(), haggles.get(position).getUnit());
      confirmDialog.show();
      // The lambda captures the row index from the tap, not the field, when it calls updateHaggle.
      confirmDialog.setConfirmBtnListener((description, unitPrice) -> updateHaggle(position, description, unitPrice));
    } else if (actionType.equals(Constant.REVOKE)) {
      this.position = position;
      new DialogBuilder(this).builder().setTitle(getString(R.string.system_prompt))
          .setMessage("确认要撤回砍价吗？")
          .setPositiveButton(getString(R.string.confirm), view -> revokeHaggle(position, view)).setCancelable(true)
          .setNegativeButton(getString(R.string.cancel), null)
          .show();
    } else if (actionType.equals(Constant.USER)) {
      User user = haggles.get(position).getHaggler();
      // Hagglers with a memberLevel above 0 open MemberHomeActivity; the rest open
      // UserInfoActivity. Both get the user id under the extra "index".
      if (user.getMemberLevel() > 0) {
        Intent intent = new Intent(this, MemberHomeActivity.class);
        intent.putExtra("index", user.getId().longValue());
        startActivity(intent);
      } else {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("index", user.getId().longValue());
        startActivity(intent);
      }
    }
  }

  /**
   * Appends one page of results and refreshes the total in the title.
   */
  private void showHaggles(List<HaggleResponse> value, Integer total) {
    recyclerView.refreshComplete();
    // A short page ends paging. With pageSize 10, a reply of 7 items sets no-more, while a full 10
    // keeps load-more on.
    if (value.size() < pageSize) {
      recyclerView.loadMoreComplete();
      recyclerView.setNoMore(true);
    }
    // Drop items of later pages that are already shown
    if (page > 1) {
      List<HaggleResponse> repeats = new ArrayList<>();
      for (HaggleResponse item : value) {
        for (HaggleResponse old : haggles) {
          if (item.getId().equals(old.getId()))
            repeats.add(item);
        }
      }
      value.removeAll(repeats);
    }
    haggles.addAll(value);
    adapter.notifyDataSetChanged();
    // The server total overwrites the local count, undoing any local +1 or -1 drift.
    totalCount = total;
    if (total == 0) {
      tvTitle.setText("仓库现货，来砍价吧");
    } else {
      tvTitle.setText("共被砍" + total + "刀");
    }
  }

  @Override
  public void showMessage(String message) {
    if (!TextUtils.isEmpty(message)) {
      UiUtils.makeText(message);
    }
  }

  @Override
  @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
  public void onHaggleEmpty() {
    // Removes the row at the saved position after 500 ms.
    MainHandler.getInstance().postDelayed(500L, () -> removeHaggle());
  }

  /**
   * Decrements the total and shows the empty-state title once it reaches 0.
   */
  private void removeHaggle() {
    haggles.remove(position);
    totalCount -= 1;
    if (totalCount == 0) {
      tvTitle.setText("仓库现货，来砍价吧");
    } else {
      tvTitle.setText("共被砍" + totalCount + "刀");
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Writes the new price and description into the listed object itself before sending it, so the
   * row holds them even before the update reply.
   */
  private void updateHaggle(int position, String description, Long unitPrice) {
    Haggle haggle = haggles.get(position);
    haggle.setUnitPrice(unitPrice);
    haggle.setDescription(description);
    this.presenter.updateHaggle(haggle);
  }

  /**
   * Sends the row's haggle to the presenter for deletion; the row leaves the list only in
   * removeHaggle.
   */
  private void revokeHaggle(int position, View view) {
    Haggle haggle = haggles.get(position);
    this.presenter.deleteHaggle(haggle);
  }

  public void hideSoftInput(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * A fast-click guard drops repeated taps before any action runs.
   */
  @SuppressLint("NonConstantResourceId")
  @Override
  public void onClick(View v) {
    if (StringUtils.isFastClick()) return;
    switch (v.getId()) {
      case R.id.llCancel:
        if (confirmDialog != null) {
          confirmDialog = null;
        }
        finish();
        break;
      case R.id.tvHaggle:
        etUnitPrice.clearFocus();
        if (!TextUtils.isEmpty(etUnitPrice.getText().toString().trim())) {
          // The typed whole number is multiplied by 1000 before being shown in the confirm dialog,
          // e.g. input 12 becomes 12000.
          confirmDialog = new HaggleConfirmDialog(this, (Long.parseLong(etUnitPrice.getText().toString().trim())) * 1000L, "", unit);
          confirmDialog.show();
          confirmDialog.setConfirmBtnListener((description, unitPrice) -> submitHaggle(description, unitPrice));
        } else {
          showMessage("请输入单价！");
        }
        break;
    }
  }

  /**
   * Reads the stock id, owner id and unit from the intent, then builds the presenter, views,
   * adapter and keyboard handling before requesting page 1.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_haggle);
    stock.setId(getIntent().getLongExtra("stockId", 0L));
    stock.setUserId(getIntent().getLongExtra("userId", 0L));
    unit = (Unit) getIntent().getSerializableExtra("unit");
    // A missing stockId extra reads as 0 and closes the screen.
    if (stock.getId() == 0) {
      finish();
    }
    presenter = new HagglePresenter(this, this);
    initViews();
    RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
    adapter = new HaggleAdapter(this, R.layout.item_haggle, haggles);
    recyclerView.setAdapter(adapter);
    recyclerView.setFootViewText("", "");
    adapter.setListener(this);
    // Scroll the input above the soft keyboard while it is shown
    rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootLayout.getRootView().getHeight();
        // Treats the gap between the window height and the visible frame's bottom as the keyboard.
        // Gaps of 100 px or less count as no keyboard and reset the scroll.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > 100) {
          int[] location = new int[2];
          inputLayout.getLocationInWindow(location);
          // Scrolls so the input's bottom sits 28 dp above the visible frame. With y 1100, height
          // 100, bottom 1200 and density 3, finalY is 1100+100-1200+84=84.
          int finalY = location[1] + inputLayout.getHeight() - r.bottom + (int) (getScreenDensity() * 28.0F);
          rootLayout.scrollTo(0, finalY);
        } else {
          rootLayout.scrollTo(0, 0);
        }
      }
    });
    etUnitPrice.setOnFocusChangeListener((view, hasFocus) -> onFocusChange(view, hasFocus));
    requestHaggles();
  }

  /**
   * Requests the current page, filtered to HaggleStatusEnum.有效 and this stock.
   */
  private void requestHaggles() {
    HaggleRequest request = new HaggleRequest();
    request.setPage(page);
    request.setSize(pageSize);
    request.setStatus(HaggleStatusEnum.有效.getValue());
    request.setStockId(stock.getId());
    presenter.loadHaggleList(request);
  }

  /**
   * Returns the display's density factor, used to turn 28 dp into pixels above.
   */
  private float getScreenDensity() {
    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    return dm.density;
  }

  @Override
  public void onLoadMore() {
    // Waits 200 ms, then asks for the next page.
    MainHandler.getInstance().postDelayed(200L, () -> loadNextPage());
  }

  private void loadNextPage() {
    page += 1;
    requestHaggles();
  }

  /**
   * Restarts from page 1 with an empty list and re-enables load-more, which a short page may have
   * turned off.
   */
  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void onRefresh() {
    page = 1;
    haggles.clear();
    adapter.notifyDataSetChanged();
    recyclerView.setLoadingMoreEnabled(true);
    requestHaggles();
  }

  /**
   * Swaps in the server's copy at the saved row and clears the price input.
   */
  private void replaceHaggle(HaggleResponse value) {
    haggles.remove(position);
    haggles.add(position, value);
    adapter.notifyDataSetChanged();
    etUnitPrice.setText(null);
  }

  @Override
  public void showLoading() {
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void onRequestStarted() {
  }

  @Override
  public void onError(String message) {
  }

  @Override
  public void onSuccess() {
  }

}
