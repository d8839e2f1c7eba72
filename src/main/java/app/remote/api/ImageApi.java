/*
 * Routes media uploads from the image-upload and avatar contracts to the inherited apiClient,
 * passing each list of multipart parts through unchanged and returning the client's Observable
 * without subscribing or adding schedulers.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ImagePath;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

import app.contract.ImageUploadContract;
import app.contract.AvatarContract;

public class ImageApi extends BaseModel implements ImageUploadContract.ImageUploadApi, AvatarContract.AvatarApi {

    /**
     * Even when several parts are sent, the reply wraps a single ImagePath, unlike uploadImages
     * below, which returns a list.
     */
    @Override
    public Observable<BaseObject<ImagePath>> uploadVideo(List<MultipartBody.Part> file) {
        return apiClient.uploadVideo(file);
    }

    @Override
    public Observable<BaseObject<List<ImagePath>>> uploadImages(List<MultipartBody.Part> images) {
        return apiClient.uploadImages(images);
    }
}
