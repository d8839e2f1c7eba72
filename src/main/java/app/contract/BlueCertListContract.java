/*
 * Fetches a page of blue certificate records and sends approve or fail requests for one. The page
 * arrives as a BasePageList whose items feed showBlueCertList. The approve and fail calls each
 * return a single BlueCertResponse, the type that showBlueCert and showBlueCertSubmitted take.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.BlueCertResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface BlueCertListContract {
    interface BlueCertListView extends BaseView {
        void showBlueCertList(List<BlueCertResponse> beans);

        void showBlueCert(BlueCertResponse bean);

        void showBlueCertSubmitted(BlueCertResponse bean);
    }

    interface BlueCertListApi {

        Observable<BaseObject<BasePageList<BlueCertResponse>>> fetchBlueCertList(RequestBody body);

        Observable<BaseObject<BlueCertResponse>> approveBlueCertAudit(RequestBody body);

        Observable<BaseObject<BlueCertResponse>> failBlueCertAudit(RequestBody body);
    }
}
