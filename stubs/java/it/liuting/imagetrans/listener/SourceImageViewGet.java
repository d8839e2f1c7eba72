// Replacement for ImageTrans's SourceImageViewGet, written for this project.
package it.liuting.imagetrans.listener;

import android.widget.ImageView;

public interface SourceImageViewGet {
    ImageView getImageView(int pos);
}
