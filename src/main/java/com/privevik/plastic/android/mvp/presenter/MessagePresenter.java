/*
 * Lists, reads and deletes the user's messages through a MessageService model. Each method builds
 * a Gson JSON body, either from a MessageRequest or from a Message that carries only an id, and
 * sends it. The reply is routed by retCode: 0 goes to a view callback, and other codes go to
 * showMessage unless the code's text contains "401". getMessageList alone drives the loading
 * indicator: onRequestStarted before the request, then hideLoading in onNext or, through
 * hideLoadingOnError, on stream errors.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Message;
import com.privevik.plastic.android.bean.MessageRequest;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.MessageContract.MessageApi;
import app.contract.MessageContract.MessageView;
import app.remote.api.MessageService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessagePresenter
        extends BasePresenter<MessageApi, MessageView> {

    /**
     * A new MessageService is created as the model for each presenter.
     */
    public MessagePresenter(Context context, MessageView view) {
        super(new MessageService(), view, context);
    }

    /**
     * Clears the loading indicator when getMessageList fails; the throwable itself is unused.
     */
    private void hideLoadingOnError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Only the id is set on the Message before it is serialised. The call has no retries, and a
     * success passes the returned Message to onMessageDeleted.
     */
    public void deleteMessage(Long id) {

        Message message = new Message();
        message.setId(id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(message));

        model.deleteMessage(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Message>>(errorHandler) {

                    @Override
                    public void onNext(BaseObject<Message> result) {
                        if (result.getRetCode() == 0) {
                            view.onMessageDeleted(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Paged query that allows two retries, unlike deleteMessage and readMessage.
     */
    public void getMessageList(MessageRequest messageRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(messageRequest));

        // Opens the loading state before subscription; onNext or doOnError closes it.
        view.onRequestStarted();
        // doOnError is placed after both compose steps, so it sees errors raised by any earlier
        // stage of the chain.
        model.fetchMessages(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(throwable -> hideLoadingOnError(throwable))
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<Message>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<Message>> result) {
                        view.hideLoading();

                        // A zero retCode with a null page or list counts as a failure; "0" has no
                        // "401", so the server message is shown.
                        if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                            view.showMessages(result.getData().getList());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });

    }

    /**
     * Marks one message as read using the same id-only body as deleteMessage, with no retries, and
     * passes the returned Message to showReadMessage.
     */
    public void readMessage(Long id) {

        Message message = new Message();
        message.setId(id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(message));

        model.readMessage(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Message>>(errorHandler) {

                    @Override
                    public void onNext(BaseObject<Message> result) {
                        if (result.getRetCode() == 0) {
                            view.showReadMessage(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });

    }

}
