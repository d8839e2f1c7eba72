// Replacement for ImageTrans's ProgressViewGet, written for this project.
package it.liuting.imagetrans.listener;

import android.content.Context;
import android.view.View;

public interface ProgressViewGet<T extends View> {
    T getProgress(Context context);

    void onProgressChange(T view, float progress);
}
