/*
 * Describes one picked media item: a local path, a second path string, a type where 0 means image,
 * and a video path for non-image items. All fields are set on their own.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * @Description 图片路径
 */
public class ImagePath implements Serializable {

    //图片本地路径
    private String localPath;

    /**
     * Stored beside localPath; nothing here fills one path from the other.
     */
    private String webPath;

    // 0：图片，非0：视频
    private Integer type;

    // 视频类型有要传的本地视频路径(type!=0)
    private String videoPath;

    public String getLocalPath() {
        return localPath;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Nothing forces videoPath to be set when type is not 0, or empty when it is 0.
     */
    public String getVideoPath() {
        return videoPath;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setType(Integer type) {
        // Any Integer is stored; only 0 is distinguished by the field comment.
        this.type = type;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

}
