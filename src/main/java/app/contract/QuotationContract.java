/*
 * Fetches a page of quotations and updates one. The list call returns a BasePageList, whose items
 * have to be extracted for showQuotations. updateQuotation returns one QuotationResponse, the type
 * showQuotation takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.QuotationResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface QuotationContract {
    interface QuotationView extends BaseView {

        void showQuotations(List<QuotationResponse> beans);

        void showQuotation(QuotationResponse bean);
    }

    interface QuotationApi {

        Observable<BaseObject<BasePageList<QuotationResponse>>> fetchQuotationList(RequestBody body);

        Observable<BaseObject<QuotationResponse>> updateQuotation(RequestBody body);
    }
}
