// Replacement for ImageTrans's ImageLoad, written for this project.
package it.liuting.imagetrans.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoad {
    void loadImage(String url, LoadCallback callback, ImageView imageView, String unique);

    boolean isCached(String url);

    void cancel(String url, String unique);

    interface LoadCallback {
        void progress(float progress);

        void loadFinish(Drawable drawable);
    }
}
