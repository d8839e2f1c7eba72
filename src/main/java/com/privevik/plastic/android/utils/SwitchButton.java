/*
 * A drawn on/off switch. Its state changes only through openSwitch and closeSwitch, which repaint
 * it, and onDraw renders a pill-shaped track with a white knob at the end that matches the state.
 */
package com.privevik.plastic.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        invalidate();
    }

    public void closeSwitch() {
        open = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 by 30 dp, which resolveSize fits to the parent's limits; at
        // density 2 that is 104 by 60 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track's ends are full semicircles; a 60 px height gives r =
        // 30.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(open ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits r in from the right edge when open and from the left when closed, with a
        // radius 2 dp below r, e.g. 30 - 4 = 26 px at density 2.
        canvas.drawCircle(open ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
