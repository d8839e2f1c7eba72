/*
 * Gives the image viewer a default ProgressBar, which is an indeterminate spinner.
 */
package com.privevik.plastic.android.utils.imageload;

import android.content.Context;
import android.widget.ProgressBar;

import it.liuting.imagetrans.listener.ProgressViewGet;

/**
 * A plain spinner shown while the viewer loads an image.
 */
public class MyProgressBarGet implements ProgressViewGet<ProgressBar> {

    @Override
    public ProgressBar getProgress(Context context) {
        return new ProgressBar(context);
    }

    /**
     * Progress values are ignored because an indeterminate spinner has no amount to show.
     */
    @Override
    public void onProgressChange(ProgressBar view, float progress) {
    }
}
