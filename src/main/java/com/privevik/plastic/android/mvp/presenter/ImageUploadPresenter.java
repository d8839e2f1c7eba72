/*
 * Uploads images as multipart requests through ImageApi and reports the returned ImagePath list to
 * the view together with the caller's index. uploadImages takes a list of file paths, and
 * uploadImageFile takes a single File. Both build the same pair of parts per image: a "file" part
 * with the content and a "local" part with the device path. Both send them through the same call
 * with the same retry settings. The index is not part of the request; it is handed back unchanged
 * so the view can tell which slot the result belongs to.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ImageUploadContract;
import app.remote.api.ImageApi;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploadPresenter extends BasePresenter<ImageUploadContract.ImageUploadApi, ImageUploadContract.ImageUploadView> {

    public ImageUploadPresenter(Context context, ImageUploadContract.ImageUploadView view) {
        super(new ImageApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 图片批量上传
     *
     * @param imagePaths
     */
    public void uploadImages(List<String> imagePaths, Integer index) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        for (String imagePath : imagePaths){

            // Takes the name after the last slash, so "/sdcard/DCIM/p1.jpg" gives "p1.jpg", which
            // is sent as the upload file name "android_p1.jpg".
            String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

            File file = new File(imagePath);

            // The body reads the file when the request is written, not here, so a path that does
            // not exist fails only at upload time.
            RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // Each image adds two parts in order, so n paths give 2n parts, and an empty list
            // sends a request with no parts.
            parts.add(MultipartBody.Part.createFormData("file", "android_" + imageName, photo));
            parts.add(MultipartBody.Part.createFormData("local", imagePath));

        }

        model.uploadImages(parts)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ImagePath>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<ImagePath>> object) {
                        // Code 0 delivers the list and the unchanged index. Other codes show the
                        // server message unless their text contains "401", e.g. 401 or 14010.
                        if (object.getRetCode() == 0) {
                            view.showUploadedImages(object.getData(), index);
                        } else if (!String.valueOf(object.getRetCode()).contains("401")) {
                            view.showMessage(object.getMessage());
                        }
                    }
                });
    }

    /**
     * Single-file form of uploadImages. The parts and response handling are the same, with the
     * name and local path taken from the File's absolute path.
     */
    public void uploadImageFile(File imageFile, Integer index) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        // A path with no slash gives lastIndexOf -1, so the whole path becomes the name.
        String imageName = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("/") + 1);

        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);

        parts.add(MultipartBody.Part.createFormData("file", "android_" + imageName, photo));
        parts.add(MultipartBody.Part.createFormData("local", imageFile.getAbsolutePath()));

        // The response is a list even for one file, and the view receives it with the same index
        // that was passed in.
        model.uploadImages(parts)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ImagePath>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<ImagePath>> object) {
                        if (object.getRetCode() == 0) {
                            view.showUploadedImages(object.getData(), index);
                        } else if (!String.valueOf(object.getRetCode()).contains("401")) {
                            view.showMessage(object.getMessage());
                        }
                    }
                });
    }

}
