/*
 * Shows one protocol full-screen. The title and HTML content come from the launching Intent's
 * extras, and the back area finishes the activity, returning to the dialog beneath it. The window
 * draws behind a transparent status bar, and the top bar is padded by the status bar height to
 * stay clear of it.
 */
package com.gardevo.privacysupport;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmenex.utils.StatusBarUtils;
import com.privevik.plastic.android.R;

public class ProtocolActivity extends AppCompatActivity {
  /**
   * Keys shared with PrivacyDialog, which fills both extras before starting this activity.
   */
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_CONTENT = "content";

  private void initWindow() {
    Window window = getWindow();
    // The layout extends under the status bar, so the top bar is padded by the status bar height.
    window.getDecorView().setSystemUiVisibility(
      View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);
    if(getActionBar() != null)
      getActionBar().hide();
  }

  @SuppressLint("JavascriptInterface")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initWindow();

    setContentView(R.layout.activity_agreement);
    TextView titleTv = findViewById(R.id.title);
    TextView contentTv = findViewById(R.id.content);
    View bar = findViewById(R.id.bar);
    bar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    bar.setBackgroundResource(R.color.colorPrimary);

    LinearLayout backBox = findViewById(R.id.ll_left_box);
    backBox.setOnClickListener(v -> finish());

    String title = null;
    String content = null;
    // Extras are absent when the activity is launched without any; both values then stay null.
    Bundle bundle = getIntent().getExtras();
    if (bundle!=null) {
      title = bundle.getString(ProtocolActivity.EXTRA_TITLE);
      content = bundle.getString(ProtocolActivity.EXTRA_CONTENT);
    }
    // A missing or empty extra leaves the layout's own text in place.
    if (!TextUtils.isEmpty(title))
      titleTv.setText(title);
    if (!TextUtils.isEmpty(content))
      contentTv.setText(Html.fromHtml(content));
  }

}
