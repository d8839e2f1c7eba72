// Replacement for ImageSelector's Callback, written for this project.
package com.yuyh.library.imgsel.common;

import java.io.File;
import java.io.Serializable;

public interface Callback extends Serializable {
    void onSingleImageSelected(String path);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    void onCameraShot(File imageFile);

    void onPreviewChanged(int select, int sum, boolean visible);
}
