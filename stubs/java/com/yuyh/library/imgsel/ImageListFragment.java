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

    public boolean handleBackPressed() {
        return hidePreview();
    }
}
