/*
 * Uploads a list of multipart parts and gets back a list of ImagePath. showUploadedImages also
 * takes an Integer flag that the API result does not contain, so the caller has to supply it.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ImagePath;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface ImageUploadContract {
    interface ImageUploadView extends BaseView {
        void showUploadedImages(List<ImagePath> imagePaths, Integer flag);
    }

    interface ImageUploadApi {
        Observable<BaseObject<List<ImagePath>>> uploadImages(List<MultipartBody.Part> imgs);
    }
}
