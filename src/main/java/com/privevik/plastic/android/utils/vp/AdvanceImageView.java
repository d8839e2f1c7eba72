/*
 * A RelativeLayout holding a single full-size ImageView, fit-centered on a transparent background,
 * into which setImage loads a picture from a path through Glide.
 */
package com.privevik.plastic.android.utils.vp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

public class AdvanceImageView extends RelativeLayout {

    private ImageView imageView;

    public AdvanceImageView(Context context) {
        super(context);
        initView();
    }

    public AdvanceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvanceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * All three constructors run this, so the child view exists before setImage can be called.
     */
    private void initView() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(String path) {
        // Glide loads asynchronously, and a new load into the same view replaces any earlier
        // request.
        Glide.with(getContext()).load(path).into(imageView);
    }


}
