// Replacement for AndroidPicker's DialogConfig, written for this project.
package com.github.gzuliyujiang.dialog;

public class DialogConfig {
    private static int dialogStyle;
    private static DialogColor dialogColor = new DialogColor();

    public static void setDialogStyle(int style) {
        dialogStyle = style;
    }

    public static int getDialogStyle() {
        return dialogStyle;
    }

    public static void setDialogColor(DialogColor color) {
        dialogColor = color;
    }

    public static DialogColor getDialogColor() {
        return dialogColor;
    }
}
