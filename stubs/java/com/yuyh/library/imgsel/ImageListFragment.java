// The video grid of the project's VideoSelActivity, on the replacement of ImageSelector's
// ImgSelFragment (written for this project).
package com.yuyh.library.imgsel;

import android.net.Uri;
import android.provider.MediaStore;

public class ImageListFragment extends ImgSelFragment {
    public static ImageListFragment newInstance() {
        return new ImageListFragment();
    }

    @Override
    protected Uri mediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /** Closes the preview if one is open; this replacement has none. */
    public boolean handleBackPressed() {
        return false;
    }
}
