// Replacement for ImageTrans's ScaleType, written for this project.
package it.liuting.imagetrans;

public enum ScaleType {
    CENTER_CROP, CENTER_INSIDE, FIT_CENTER, START_CROP, END_CROP
}
