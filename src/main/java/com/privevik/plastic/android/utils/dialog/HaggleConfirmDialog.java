/*
 * Shows a haggle dialog prefilled with a description and a unit price, and hands the edited review
 * text and the price to a listener when confirm is tapped. All view fields are assigned only in
 * onCreateView, so setUiBeforeShow and setUnitPriceEnable depend on it having run first. Cancel
 * closes the dialog without calling the listener.
 */
package com.privevik.plastic.android.utils.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import com.flyco.dialog.widget.base.BaseDialog;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.Unit;

public class HaggleConfirmDialog extends BaseDialog<HaggleConfirmDialog> {

    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvUnitName;
    private EditText etUnitPrice;
    private EditText etReview;
    private OnDialogConfirmListener listener;
    private String description;
    /**
     * Must not be null, since setUiBeforeShow unboxes it with a cast to long.
     */
    private Long unitPrice;
    private Unit unit;
    public HaggleConfirmDialog(Context context, Long unitPrice, String description, Unit unit) {
        super(context);
        this.unitPrice = unitPrice;
        this.description = description;
        this.unit = unit;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        View view = View.inflate(mContext, R.layout.dialog_haggle_confirm, null);
        etUnitPrice = view.findViewById(R.id.etUnitPrice);
        etReview = view.findViewById(R.id.etReview);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvUnitName = view.findViewById(R.id.tvUnitName);
        tvCancel.setOnClickListener( v -> {
            dismiss();
        });
        // The entered price is converted to thousandths before it is passed on
        tvConfirm.setOnClickListener(v -> {
            // The listener must be set before confirm is tapped; if the price field does not
            // parse as a number, nothing is passed on and the dialog stays open. For example,
            // "12.5" becomes 12500; digits past the third decimal are truncated.
            long price;
            try {
                // trim lets input with spaces around it still parse, while an empty field makes
                // BigDecimal throw NumberFormatException, which is caught below.
                price = new BigDecimal(etUnitPrice.getText().toString().trim()).movePointRight(3).longValue();
            } catch (NumberFormatException e) {
                return;
            }
            // The review text goes out exactly as typed, without trimming, before the dialog is
            // dismissed.
            listener.onListener(etReview.getText().toString(), price);
            dismiss();
        });
        return view;
    }

    public void setConfirmBtnListener(OnDialogConfirmListener listener){
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setUiBeforeShow() {
        etReview.setText(description);
        etUnitPrice.setText(StringUtils.formatPrice((long)unitPrice));
        // Without a unit the label shows the currency alone; with one it appends a slash and the
        // unit's getCnName.
        if (unit!=null) {
            tvUnitName.setText("元/" + unit.getCnName());
        }else{
            tvUnitName.setText("元");
        }
    }

    /**
     * Lets a caller lock the price so only the review can be changed; it writes to the view
     * directly, so it needs onCreateView to have run.
     */
    public void setUnitPriceEnable(Boolean enable) {
        etUnitPrice.setEnabled(enable);
    }

    public interface OnDialogConfirmListener {
        void onListener(String content, Long price);
    }
}
