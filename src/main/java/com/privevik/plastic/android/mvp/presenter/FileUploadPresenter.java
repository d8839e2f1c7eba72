/*
 * Exposes AvatarPresenter's upload under a general name: uploadFiles hands the list straight to
 * uploadAvatarFiles, so results reach the same avatar view callbacks.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.privevik.plastic.android.bean.FileVO;

import java.util.List;

import app.contract.AvatarContract;

/**
 * Uploads picked files (a video) as {@link AvatarPresenter} does.
 */
public class FileUploadPresenter extends AvatarPresenter {

    public FileUploadPresenter(Context context, AvatarContract.AvatarView view) {
        super(context, view);
    }

    public void uploadFiles(List<FileVO> files) {
        uploadAvatarFiles(files);
    }
}
