/*
 * Subclasses ImageTransAdapter only to supply onCreateView; the parent view, pager and dialog it
 * receives go unused.
 */
package com.privevik.plastic.android.utils.imageload;

import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.liuting.imagetrans.ImageTransAdapter;

/**
 * The viewer's adapter; it adds no overlay over the pages.
 */
public class MyImageTransAdapter extends ImageTransAdapter {

    @Override
    protected View onCreateView(View parentView, ViewPager viewPager, DialogInterface dialogInterface) {
        return null;
    }
}
