/*
 * Shows the non-cancelable consent dialog. The first-screen HTML becomes the body text, and every
 * 《name》 occurrence of each listed protocol becomes a link that opens ProtocolActivity with that
 * protocol's title and content. The agree and refuse buttons dismiss the dialog and then report
 * the choice to the PrivacyCallback. Instances come only from Builder, and the window is sized to
 * the screen in onCreate and again after every show.
 */
package com.gardevo.privacysupport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privevik.plastic.android.R;

public class PrivacyDialog extends AlertDialog {
  private final Activity activity;
  private final ProtocolResult protocolResult;
  private final PrivacyCallback callback;

  /**
   * Taken from the callback in onCreate. Link clicks rebuild their ProtocolResult from it, because
   * results returned by obtain do not carry a bean.
   */
  private ProtocolBean protocolBean;

  /**
   * The ProtocolResult must have a protocol list, as the first-screen result does; a null list
   * would throw in the loop below.
   */
  private void initContentTv() {
    TextView contentTv = findViewById(R.id.content);
    Spanned spanned = Html.fromHtml(protocolResult.getContent());

    // 注意, 需要在HTML中的协议名称之间添加一对书名号
    contentTv.setText(spanned);
    // Spans are added to this copy, and the copy is set last, replacing the plain text set above.
    SpannableString stringBuilder = new SpannableString(spanned);

    for (ProtocolInfo info : protocolResult.getProtocolList()) {
      setClickableSpan(stringBuilder, info);
    }
    contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    contentTv.setHighlightColor(Color.TRANSPARENT);
    contentTv.setText(stringBuilder);
  }

  /**
   * Portrait takes 80% of the width and 45% of the height. Landscape bases both sides on the
   * shorter height, so 2340x1080 gives 864x972, while portrait 1080x2340 gives 864x1053.
   */
  private void initView() {
    Window dialogWindow = getWindow();
    Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
    WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

    if (activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
      p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
      p.height = (int) (d.getHeight() * 0.45); //高度为屏幕高度的45%
    }else {
      p.width = (int) (d.getHeight() * 0.8);
      p.height = (int) (d.getHeight() * 0.9);
    }
    dialogWindow.setAttributes(p);
    dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
  }

  private void setClickableSpan(SpannableString ss, ProtocolInfo protocolInfo) {
    final String name = "《" + protocolInfo.getName() + "》";
    String source = ss.toString();
    // 每处《协议名》各自设置一个可点击的跳转
    for (int start = source.indexOf(name); start >= 0; start = source.indexOf(name, start + name.length())) {
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
          // The dialog stays open under ProtocolActivity, so returning from it shows the dialog
          // again.
          ProtocolResult result = new ProtocolResult();
          result.setProtocolBean(protocolBean);
          ProtocolResult res = result.obtain(protocolInfo.getType());
          final Intent intent = new Intent(activity, ProtocolActivity.class);
          intent.putExtra(ProtocolActivity.EXTRA_CONTENT, res.getContent());
          intent.putExtra(ProtocolActivity.EXTRA_TITLE, res.getName());
          activity.startActivity(intent);
        }
      };
      ss.setSpan(clickableSpan, start, (start + name.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

  }

  @SuppressLint("JavascriptInterface")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_privacy);
    // Back and outside taps cannot close it, so the two buttons are the only way out.
    setCancelable(false);

    // 去掉dialog背景布局
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    TextView refuseBtn = findViewById(R.id.refuse); //拒绝按钮
    TextView agreeBtn = findViewById(R.id.agree); //同意按钮

    this.protocolBean = callback.getProtocolBean();

    //拒绝按钮逻辑
    refuseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses before reporting, so the callback runs with the dialog already closed; the
        // agree button does the same.
        dismiss();
        callback.onRefuse();
      }
    });
    //同意按钮逻辑
    agreeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        callback.onAgree();
      }
    });

    initContentTv();
    initView();
  }

  @Override
  public void show() {
    // On the first show, super.show creates the dialog and runs onCreate, so initView here applies
    // the size again to the live window.
    super.show();
    initView();
  }

  private PrivacyDialog(Builder builder) {
    super(builder.activity);
    activity = builder.activity;
    protocolResult = builder.result;
    callback = builder.callback;
  }

  /**
   * No field is checked; check sets all three before build.
   */
  public static final class Builder {
    private Activity activity;
    private ProtocolResult result;
    private PrivacyCallback callback;

    public Builder() {
    }

    public Builder activity(Activity val) {
      activity = val;
      return this;
    }

    public PrivacyDialog build() {
      return new PrivacyDialog(this);
    }

    public Builder callback(PrivacyCallback val) {
      callback = val;
      return this;
    }

    public Builder protocolResult(ProtocolResult val) {
      result = val;
      return this;
    }
  }

}
