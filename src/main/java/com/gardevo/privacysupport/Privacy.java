/*
 * Runs the privacy consent check: check stores the caller's ProtocolBean, builds the first-screen
 * ProtocolResult through callPrivacyInfo, and shows a PrivacyDialog wired to the caller's
 * PrivacyCallback. handleFail either shows a non-cancelable retry prompt on the UI thread whose
 * button re-enters callPrivacyInfo, or reports the failure with code -1.
 */
package com.gardevo.privacysupport;

import android.app.Activity;
import android.app.AlertDialog;

public class Privacy {
  private final Activity activity;

  /**
   * Set by check before callPrivacyInfo runs, because the result is built from it.
   */
  private ProtocolBean protocolBean;

  public Privacy(Activity activity) {
    this.activity = activity;
  }

  /**
   * Builds the result on the calling thread and hands it straight to the callback, so onFail is
   * not reached from here.
   */
  private void callPrivacyInfo(ProtocolRequestCallback callback, boolean autoRetry) {
    ProtocolResult protocolResult = new ProtocolResult();

    protocolResult.setProtocolBean(protocolBean);
    ProtocolResult result = protocolResult.obtain(callback.getProtocolType());

    callback.onCallbackProtocolResult(result);
  }

  private void handleFail(ProtocolRequestCallback callback, String message, boolean retry) {
    if (retry) {
      activity.runOnUiThread(() -> new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        .setTitle("请重试")
        .setMessage(message)
        .setCancelable(false)
        .setNegativeButton("确认", (d, w) -> callPrivacyInfo(callback, true))
        .show());
    } else {
      callback.onFail(-1, message);
    }
  }

  public void check(PrivacyCallback callback) {
    this.protocolBean = callback.getProtocolBean();
    callPrivacyInfo(new ProtocolRequestCallback() {
      @Override
      public void onCallbackProtocolResult(ProtocolResult result) {
        new PrivacyDialog.Builder()
          .activity(activity)
          .protocolResult(result)
          .callback(callback)
          .build()
          .show();
      }

      @Override
      public String getProtocolType() {
        return ProtocolInfo.TYPE_FIRST;
      }

      @Override
      public void onFail(int i, String s) {
      }
    }, true);
  }
}
