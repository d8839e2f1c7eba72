/*
 * Sends a list of multipart image parts and gets back a single ImagePath, not a list, which is the
 * argument showAvatar takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ImagePath;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface AvatarContract {
    interface AvatarView extends BaseView {

        void showAvatar(ImagePath bean);
    }

    interface AvatarApi {

        Observable<BaseObject<ImagePath>> uploadVideo(List<MultipartBody.Part> imgs);
    }
}
