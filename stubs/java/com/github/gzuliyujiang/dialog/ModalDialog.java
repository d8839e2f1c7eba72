// Replacement for AndroidPicker's ModalDialog, written for this project: a bottom dialog with a
// cancel / title / ok header above the body view. The header views take the ids
// dialog_modal_cancel, dialog_modal_title and dialog_modal_ok where the app declares them.
package com.github.gzuliyujiang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ModalDialog extends Dialog {
    protected final Activity activity;
    protected final LinearLayout headerView;
    protected final TextView cancelView;
    protected final TextView titleView;
    protected final TextView okView;

    public ModalDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogColor color = DialogConfig.getDialogColor();
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(activity);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = headerText("dialog_modal_cancel", "取消", color.cancelTextColor(), pad);
        cancelView.setOnClickListener(v -> {
            onCancel();
            dismiss();
        });
        titleView = headerText("dialog_modal_title", "", color.titleTextColor(), pad);
        titleView.setGravity(Gravity.CENTER);
        okView = headerText("dialog_modal_ok", "确定", color.okTextColor(), pad);
        okView.setOnClickListener(v -> {
            onOk();
            dismiss();
        });
        headerView.addView(cancelView);
        headerView.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        headerView.addView(okView);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(headerView);
        root.addView(createBodyView());
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView headerText(String idName, String text, int color, int pad) {
        TextView view = new TextView(activity);
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id != 0) {
            view.setId(id);
        }
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public View getHeaderView() {
        return headerView;
    }

    protected abstract View createBodyView();

    protected abstract void onOk();

    protected void onCancel() {
    }
}
