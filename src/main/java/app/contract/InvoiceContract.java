/*
 * Creates and updates invoices and fetches invoice memos. Create and update both return an
 * Invoice, which the view splits into showCreatedInvoice and showUpdatedInvoice. fetchInvoiceMemos
 * takes no body and returns an unpaged List.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Invoice;
import com.privevik.plastic.android.bean.InvoiceMemo;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface InvoiceContract {
    interface InvoiceView extends BaseView {
        void showInvoiceMemos(List<InvoiceMemo> beans);

        void showCreatedInvoice(Invoice bean);

        void showUpdatedInvoice(Invoice bean);
    }

    interface InvoiceApi {

        Observable<BaseObject<Invoice>> createInvoice(RequestBody body);

        Observable<BaseObject<Invoice>> updateInvoice(RequestBody body);

        Observable<BaseObject<List<InvoiceMemo>>> fetchInvoiceMemos();
    }
}
