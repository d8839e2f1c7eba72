// Replacement for ImageTrans's ImageTransAdapter, written for this project: the view drawn over
// the image viewer, and the viewer's events.
package it.liuting.imagetrans;

import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ImageTransAdapter {
    protected abstract View onCreateView(View parent, ViewPager viewPager, DialogInterface dialogInterface);

    protected void onOpenTransEnd() {
    }

    protected void onCloseTransStart() {
    }

    protected void onPageSelected(int pos) {
    }

    protected boolean onClick(View v, int pos) {
        return false;
    }
}
