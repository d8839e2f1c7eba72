// Replacement for ImageSelector's ImgSelConfig, written for this project.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;

public class ImgSelConfig implements Serializable {
    public boolean multiSelect;
    public boolean rememberSelected;
    public int maxNum;
    public int statusBarColor;
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public String btnText;
    public int btnTextColor;
    public int btnBgColor;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public ImageLoader loader;

    public ImgSelConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        rememberSelected = builder.rememberSelected;
        maxNum = builder.maxNum;
        statusBarColor = builder.statusBarColor;
        backResId = builder.backResId;
        title = builder.title;
        titleColor = builder.titleColor;
        titleBgColor = builder.titleBgColor;
        btnText = builder.btnText;
        btnTextColor = builder.btnTextColor;
        btnBgColor = builder.btnBgColor;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
        loader = builder.loader;
    }

    public static class Builder implements Serializable {
        private boolean multiSelect = true;
        private boolean rememberSelected = true;
        private int maxNum = 9;
        private int statusBarColor = -1;
        private int backResId = -1;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = 0xFF3F51B5;
        private String btnText = "确定";
        private int btnTextColor = Color.WHITE;
        private int btnBgColor = 0xFF3F51B5;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 500;
        private int outputY = 500;
        private final ImageLoader loader;

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        /** The picked image is returned as it is; the caller crops it when it needs to. */
        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        /** This replacement offers no camera. */
        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        /**
         * Nothing here reads the crop sizes, because needCrop ignores its argument. In
         * ImageSelector, needCrop(true) crops the picked image to this aspect ratio and output
         * size.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
