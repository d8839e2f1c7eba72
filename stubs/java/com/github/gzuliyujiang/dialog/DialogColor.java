// Replacement for AndroidPicker's DialogColor, written for this project.
package com.github.gzuliyujiang.dialog;

import java.io.Serializable;

public class DialogColor implements Serializable {
    private int titleTextColor = 0xFF666666;
    private int cancelTextColor = 0xFF333333;
    private int okTextColor = 0xFF333333;

    public DialogColor titleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public int titleTextColor() {
        return titleTextColor;
    }

    public DialogColor cancelTextColor(int color) {
        cancelTextColor = color;
        return this;
    }

    public int cancelTextColor() {
        return cancelTextColor;
    }

    public DialogColor okTextColor(int color) {
        okTextColor = color;
        return this;
    }

    public int okTextColor() {
        return okTextColor;
    }
}
