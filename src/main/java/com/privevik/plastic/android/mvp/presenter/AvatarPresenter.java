/*
 * Builds a multipart upload from a list of FileVO entries, sends it through ImageApi's uploadVideo
 * call, and hands the returned ImagePath to the view. Each file adds a "local" part with its
 * absolute path. Only files whose type matches MediaTypeEnum.视频 also carry their content, as a
 * "video" part. Stream errors go to the inherited errorHandler, and handleResponseError hides the
 * view's loading state before it delegates.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.FileVO;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.enume.MediaTypeEnum;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.AvatarContract;
import app.remote.api.ImageApi;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AvatarPresenter extends BasePresenter<AvatarContract.AvatarApi, AvatarContract.AvatarView> {

    public AvatarPresenter(Context context, AvatarContract.AvatarView view) {
        // The ImageApi instance becomes the inherited model that uploadAvatarFiles calls.
        super(new ImageApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Hiding the loading state first means a failed upload does not leave the indicator
        // showing; the base handling then runs unchanged.
        view.hideLoading();
        super.handleResponseError(context, e);
    }

    /**
     * 文件批量上传，仅视频类型附带文件内容
     *
     * @param imageFiles
     */
    public void uploadAvatarFiles(List<FileVO> imageFiles) {

        // Parts are appended in file order, so for a video the "video" part directly precedes its
        // "local" part.
        List<MultipartBody.Part> parts = new ArrayList<>();

        for (FileVO imageFile : imageFiles) {

            // Takes the text after the last slash, so "/sdcard/x/clip.mp4" gives "clip.mp4". A
            // path with no slash gives lastIndexOf -1, so the whole path is kept.
            String imageName = imageFile.getFile().getAbsolutePath().substring(imageFile.getFile().getAbsolutePath().lastIndexOf("/") + 1);

            RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile.getFile());

            // Only video entries attach the file body, under the upload name "android_" plus the
            // file name, e.g. "android_clip.mp4". Other types send just the path part below.
            if (imageFile.getType().equals(MediaTypeEnum.视频.getValue())) {
                parts.add(MultipartBody.Part.createFormData("video", "android_" + imageName, photo));
            }

            // Added for every entry, video or not, as a plain form field holding the device-side
            // absolute path.
            parts.add(MultipartBody.Part.createFormData("local", imageFile.getFile().getAbsolutePath()));

        }

        model.uploadVideo(parts)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<ImagePath>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<ImagePath> object) {
                        // Code 0 is success. Any other code shows the server message unless its
                        // decimal text contains "401", so 401 and codes like 4012 produce no
                        // message here.
                        if (object.getRetCode() == 0) {
                            view.showAvatar(object.getData());
                        } else if (!String.valueOf(object.getRetCode()).contains("401")) {
                            view.showMessage(object.getMessage());
                        }
                    }
                });
    }

}
