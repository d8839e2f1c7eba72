// Replacement for ImageSelector's Constant, written for this project: the selection shared by the
// selector screens and their callers.
package com.yuyh.library.imgsel.common;

import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> imageList = new ArrayList<>();
    public static ImgSelConfig config;
}
