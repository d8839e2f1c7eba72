/*
 * Serves the message contract: a paged message list plus deleting and marking read. Each call
 * forwards its RequestBody unchanged to the apiClient inherited from BaseModel and returns that
 * Observable.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Message;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.MessageContract.MessageApi;

/**
 * Three pass-through calls; deleteMessage and readMessage both return a single Message.
 */
public class MessageService extends BaseModel implements MessageApi {

    @Override
    public Observable<BaseObject<Message>> deleteMessage(RequestBody jsonString) {
        return apiClient.deleteMessage(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<Message>>> fetchMessages(RequestBody jsonString) {
        // The only paged call here. Paging and filter fields travel in the body, which this method
        // passes on as it is.
        return apiClient.filterMessages(jsonString);
    }

    @Override
    public Observable<BaseObject<Message>> readMessage(RequestBody jsonString) {
        return apiClient.readMessage(jsonString);
    }

}
