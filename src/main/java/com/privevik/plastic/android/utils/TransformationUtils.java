/*
 * A Glide ImageViewTarget that shows each loaded bitmap and then sets the ImageView's height so
 * that the image, scaled to the view's current width, keeps its aspect ratio.
 */
package com.privevik.plastic.android.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {
    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target;
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource != null) {
            // view is the same ImageView as target; the Glide base class holds it.
            view.setImageBitmap(resource);
            int rawWidth = resource.getWidth(); //原文件真正尺寸
            double fixedWidth = target.getWidth() * 0.1;//目标宽度
            // The 0.1 factors cancel, so the scale is view width divided by bitmap width. For
            // example, a 1080 px wide view showing a 540 x 300 bitmap gives 108.0 / 54.0 = 2.0,
            // and a new height of 600.
            float instance = (float) fixedWidth / (float) (rawWidth * 0.1);
            //根据宽度比设置高度比，保持原图比例
            int afterH = (int) (resource.getHeight() * instance);
            //防止缩放后被压变形问题
            ViewGroup.LayoutParams params = target.getLayoutParams(); //重新确定设置尺寸
            params.height = afterH; //新高度
            target.setLayoutParams(params);
        }
    }
}
