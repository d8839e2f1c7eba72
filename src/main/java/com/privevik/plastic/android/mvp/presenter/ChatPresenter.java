/*
 * Sends chat actions to the server and returns the results to the ChatView: sending a message,
 * deleting from either side, loading a page of chats and marking a chat read. Every method
 * serializes its argument with Gson into a UTF-8 JSON body and calls the ChatService model. It
 * then retries up to twice 10 seconds apart, applies the shared RxTransformers steps and handles
 * the reply in an ErrorHandleSubscriber bound to the inherited errorHandler. A reply counts as
 * success only with retCode 0 and non-null data. Otherwise the view's showMessage is called,
 * unless the return code's text contains "401". The presenter holds no state of its own beyond
 * what BasePresenter provides.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Chat;
import com.privevik.plastic.android.bean.ChatRequest;
import com.privevik.plastic.android.bean.ChatResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ChatContract;
import app.remote.api.ChatService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChatPresenter extends BasePresenter<ChatContract.ChatApi, ChatContract.ChatView> {

    public ChatPresenter(Context context, ChatContract.ChatView view) {
        // A new ChatService is built for each presenter and becomes the inherited model.
        super(new ChatService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void sendChat(Chat chat) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(chat));
        // After a failure the call is resubscribed up to two more times, 10 seconds apart, before
        // the error goes to errorHandler.
        model.sendChatMessage(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<ChatResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<ChatResponse> object) {
                        // Good replies go to showChatMessage as a ChatResponse, not as the Chat
                        // that was sent.
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            view.showChatMessage(object.getData());
                        } else {
                            // This is a substring test on the decimal text of retCode. Code 401
                            // stays silent, and so does any code containing those digits, such as
                            // 4010 or 14012. Codes such as -1 or 500 reach showMessage.
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage("");
                            }
                        }
                    }
                });
    }

    public void deleteChatFrom(Chat chat) {
        // Same flow as sendChat, except that the server returns a Chat, which goes to showChat.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(chat));
        model.deleteChatFrom(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Chat>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Chat> object) {
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            // The same showChat callback also receives the result of deleteChatTo.
                            view.showChat(object.getData());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage("");
                            }
                        }
                    }
                });
    }

    /**
     * The answer is shown the same way as a delete by the sender.
     */
    public void deleteChatTo(Chat chat) {
        // This differs from deleteChatFrom only in the model call it makes, deleteChatTo.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(chat));
        model.deleteChatTo(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Chat>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Chat> object) {
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            view.showChat(object.getData());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage("");
                            }
                        }
                    }
                });
    }

    public void loadChatList(ChatRequest request) {
        // The ChatRequest is serialized as the page query; its fields decide which page the server
        // returns.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        model.fetchChatList(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<ChatResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<ChatResponse>> object) {
                        // A null page or a null list falls to the error branch. An empty but
                        // non-null list still counts as success and reaches showChatList.
                        if (object.getRetCode() == 0 && object.getData() != null && object.getData().getList() != null) {
                            // Only the list goes to the view; any other data in the BasePageList
                            // is not used here.
                            view.showChatList(object.getData().getList());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage("");
                            }
                        }
                    }
                });
    }

    /**
     * The returned Chat goes to showChatUpdated.
     */
    public void markChatRead(Chat chat) {
        // The Chat is posted to model.readChat with the same retry and 401 rules as the other chat
        // calls.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(chat));
        model.readChat(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Chat>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Chat> object) {
                        // A failure here is reported the same way as for sendChat; success goes to
                        // a separate callback from showChat.
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            view.showChatUpdated(object.getData());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage("");
                            }
                        }
                    }
                });
    }
}
