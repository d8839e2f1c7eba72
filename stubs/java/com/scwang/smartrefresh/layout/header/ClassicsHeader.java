// Replacement for SmartRefreshLayout's ClassicsHeader, written for this project: a one-line hint.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉可以刷新");
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }
}
