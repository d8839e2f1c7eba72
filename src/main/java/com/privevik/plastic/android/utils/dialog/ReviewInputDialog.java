/*
 * Shows a dialog with one text field, prefilled with the given content and an optional hint, and
 * passes the typed text to a listener on confirm. Views are found in onCreateView and filled in
 * setUiBeforeShow, and cancel closes the dialog without calling the listener.
 */
package com.privevik.plastic.android.utils.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.privevik.plastic.android.R;

public class ReviewInputDialog extends BaseDialog<ReviewInputDialog> {

    private TextView tvConfirm;
    private TextView tvCancel;
    private EditText etReview;
    private OnDialogConfirmListener listener;
    private String content;
    private String hint;
    public ReviewInputDialog(Context context, String content, String hint) {
        super(context);
        this.content = content;
        this.hint = hint;
    }

    /**
     * 隐藏软件盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle only runs while some view is active in the input method, because
        // toggleSoftInput switches the keyboard's state rather than forcing it closed.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        View view = View.inflate(mContext, R.layout.dialog_review_input, null);
        etReview = view.findViewById(R.id.etReview);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        // A null or empty hint leaves the hint from the layout in place.
        if (!TextUtils.isEmpty(hint)) {
            etReview.setHint(hint);
        }
        tvCancel.setOnClickListener( v -> {
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            // Here the keyboard is hidden and the dialog dismissed before the listener runs; the
            // field's text is still read after dismiss, and the listener must already be set.
            hideSoftKeyboard();
            dismiss();
            listener.onListener(etReview.getText().toString());
        });
        return view;
    }

    public void setConfirmBtnListener(OnDialogConfirmListener listener){
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setUiBeforeShow() {
        etReview.setText(content);
    }

    public interface OnDialogConfirmListener {
        void onListener(String content);
    }
}
