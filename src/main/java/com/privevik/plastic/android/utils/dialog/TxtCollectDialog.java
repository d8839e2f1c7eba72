/*
 * Shows a text dialog whose title, body, button labels and button visibility are set through
 * chainable setters, and passes the body text back to a listener on confirm. Each setter writes
 * straight to a view found in onCreateView, so it must be called after that method has run.
 * setUiBeforeShow resets nothing, so the values set earlier are the ones shown.
 */
package com.privevik.plastic.android.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.privevik.plastic.android.R;

public class TxtCollectDialog extends BaseDialog<TxtCollectDialog> {

    private TextView tvTitle;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvContent;

    public TxtCollectDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.dialog_text_collect, null);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvContent = view.findViewById(R.id.tvContent);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener( v -> {
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            // The listener gets whatever setContent last put in the body, and it must be set
            // before confirm is tapped.
            listener.onListener(tvContent.getText().toString());
            dismiss();
        });
        return view;
    }

    public TxtCollectDialog setCancelBtnText(String text){
        tvCancel.setText(text);
        return this;
    }

    /**
     * true shows the button, while false uses GONE, so the button also gives up its space in the
     * layout.
     */
    public TxtCollectDialog setCancelBtnVisibility(boolean visibility) {
        if (visibility) {
            tvCancel.setVisibility(View.VISIBLE);
        }else{
            tvCancel.setVisibility(View.GONE);
        }
        return this;
    }

    private OnDialogConfirmListener listener;
    /**
     * Unlike the other setters this returns void, so it can only end a chain.
     */
    public void setConfirmBtnListener(OnDialogConfirmListener listener){
        this.listener = listener;
    }

    public TxtCollectDialog setConfirmBtnText(String text){
        tvConfirm.setText(text);
        return this;
    }
    public TxtCollectDialog setConfirmBtnVisibility(boolean visibility) {
        if (visibility) {
            tvConfirm.setVisibility(View.VISIBLE);
        }else{
            tvConfirm.setVisibility(View.GONE);
        }
        return this;
    }
    public TxtCollectDialog setContent(String text){
        tvContent.setText(text);
        return this;
    }
    public TxtCollectDialog setTitle(String text){
        tvTitle.setText(text);
        return this;
    }

    @Override
    public void setUiBeforeShow() {
    }

    public interface OnDialogConfirmListener {
        void onListener(String content);
    }
}
