// Replacement for AndroidPicker's DialogConfig, written for this project.
package com.github.gzuliyujiang.dialog;

public class DialogConfig {
    private static DialogColor dialogColor = new DialogColor();

    /** The dialogs have one style, the default (0) that the app sets. */
    public static void setDialogStyle(int style) {
    }

    public static void setDialogColor(DialogColor color) {
        dialogColor = color;
    }

    public static DialogColor getDialogColor() {
        return dialogColor;
    }
}
