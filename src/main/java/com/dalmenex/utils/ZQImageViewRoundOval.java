/*
 * Clips the image to the view's bounds with rounded corners before the normal ImageView drawing.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView drawn with rounded corners. */
public class ZQImageViewRoundOval extends AppCompatImageView {
    private final Path path = new Path();
    /**
     * 6 dp in pixels, so density 3 gives 18 px. The field initialiser runs after the super
     * constructor, so resources are available.
     */
    private final float radius = 6 * getResources().getDisplayMetrics().density;

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
