/*
 * Serves seven order contracts: deposit in and out, deposit orders and account, invoices, order
 * payment, general payment and blue orders. Each method forwards its RequestBody, when it takes
 * one, unchanged to the apiClient inherited from BaseModel and returns that Observable. Service
 * names often differ from client names (deposit out is "submit", deposit in is "create"), so look
 * up the client call before changing a method. The class declares no fields.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.BlueConfig;
import com.privevik.plastic.android.bean.BlueOrder;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.DepositOrderResponse;
import com.privevik.plastic.android.bean.Invoice;
import com.privevik.plastic.android.bean.InvoiceMemo;
import com.privevik.plastic.android.bean.MembershipOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.UserAccount;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.DepositAccountContract.DepositAccountApi;
import app.contract.DepositContract.DepositApi;
import app.contract.DepositOrderContract.DepositOrderApi;
import app.contract.InvoiceContract.InvoiceApi;
import app.contract.OrderPayContract.OrderPayApi;
import app.contract.PaymentContract.PaymentApi;
import app.contract.BlueOrderContract.BlueOrderApi;

public class OrderService extends BaseModel implements
        DepositAccountApi, DepositApi, DepositOrderApi,
        InvoiceApi, OrderPayApi, PaymentApi, BlueOrderApi {

    @Override
    public Observable<BaseObject<BlueOrder>> createBlueOrder(RequestBody jsonString) {
        return apiClient.newBlueOrder(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<DepositOrder>>> loadDepositOrders(RequestBody jsonString) {
        // Paged DepositOrder list, filtered only by what the caller put in the body.
        return apiClient.filterDepositOrders(jsonString);
    }

    @Override
    public Observable<BaseObject<List<InvoiceMemo>>> fetchInvoiceMemos() {
        return apiClient.listInvoiceMemos();
    }

    @Override
    public Observable<BaseObject<DepositOrderResponse>> loadDepositOrderResponse() {
        // Takes no body and maps to getCurrentDepositOutInfo, so it reads the current deposit-out
        // state rather than a chosen order.
        return apiClient.getCurrentDepositOutInfo();
    }

    @Override
    public Observable<BaseObject<Void>> submitDepositOrder(RequestBody jsonString) {
        // Maps to newDepositOut and returns no payload. createDepositOrder at the end is the
        // deposit-in path and returns a DepositOrder.
        return apiClient.newDepositOut(jsonString);
    }

    @Override
    public Observable<BaseObject<OrderPay>> getOrderPayInfo(RequestBody jsonString) {
        return apiClient.getOrderPayInfo(jsonString);
    }

    @Override
    public Observable<BaseObject<OrderPay>> payDeposit(RequestBody jsonString) {
        // Deposit, blue order and membership pays use three different client calls, and each
        // returns an OrderPay.
        return apiClient.newDepositOrderPay(jsonString);
    }

    @Override
    public Observable<BaseObject<OrderPay>> newBlueOrderPay(RequestBody jsonString) {
        return apiClient.newBlueOrderPay(jsonString);
    }

    @Override
    public Observable<BaseObject<List<DepositConfig>>> loadDepositConfigs() {
        // Same client call as EnquiryService.loadDepositConfigs.
        return apiClient.listValidDepositConfigs();
    }

    @Override
    public Observable<BaseObject<Map<String, Object>>> payOrder(RequestBody jsonString) {
        // The reply is an untyped Map<String, Object>, so callers must cast whatever fields they
        // read.
        return apiClient.payOrder(jsonString);
    }

    @Override
    public Observable<BaseObject<Invoice>> createInvoice(RequestBody jsonString) {
        return apiClient.newInvoice(jsonString);
    }

    @Override
    public Observable<BaseObject<OrderPay>> createOrderPay(RequestBody jsonString) {
        // Maps to newMembershipOrderPay, so the generic-sounding name covers membership payment
        // only.
        return apiClient.newMembershipOrderPay(jsonString);
    }

    @Override
    public Observable<BaseObject<Invoice>> updateInvoice(RequestBody jsonString) {
        return apiClient.updateInvoice(jsonString);
    }

    @Override
    public Observable<BaseObject<MembershipOrder>> createMembershipOrder(RequestBody jsonString) {
        return apiClient.newMembershipOrder(jsonString);
    }

    @Override
    public Observable<BaseObject<UserAccount>> loadUserAccount() {
        return apiClient.getMyAccountInfo();
    }

    @Override
    public Observable<BaseObject<Void>> cancelDepositOrder(RequestBody jsonString) {
        // Cancels a deposit out via cancelDepositOut and returns no payload, like
        // submitDepositOrder.
        return apiClient.cancelDepositOut(jsonString);
    }

    @Override
    public Observable<BaseObject<BlueConfig>> fetchBlueConfig() {
        return apiClient.getValidBlueConfig();
    }

    @Override
    public Observable<BaseObject<DepositOrder>> createDepositOrder(RequestBody jsonString) {
        // Deposit in maps to newDepositIn, unlike submitDepositOrder's newDepositOut.
        return apiClient.newDepositIn(jsonString);
    }
}
