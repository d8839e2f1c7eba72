/*
 * Pairs a File to upload with an Integer media type code. Both fields start null, and the setters
 * store values unchanged.
 */
package com.privevik.plastic.android.bean;

import java.io.File;
import java.io.Serializable;

/**
 * @Description 上传文件所需参数
 **/
public class FileVO implements Serializable {

    // 媒体资源类型：0图片，1视频，2音频
    private Integer type;

    // 上传的文件
    private File file;

    public File getFile() {
        return file;
    }

    public Integer getType() {
        return type;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
