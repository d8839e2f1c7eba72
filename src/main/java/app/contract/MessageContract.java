/*
 * The API wraps its payloads in BaseObject inside rx Observables. The delete and read calls each
 * return a single Message. fetchMessages returns a BasePageList, whose items have to be taken out
 * of the page for showMessages, which takes a plain List.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Message;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Deletes one message, loads a page of messages, and marks a message read.
 */
public interface MessageContract {
    interface MessageView extends BaseView {

        void onMessageDeleted(Message bean);

        void showMessages(List<Message> beans);

        void showReadMessage(Message bean);
    }

    interface MessageApi {

        Observable<BaseObject<Message>> deleteMessage(RequestBody body);

        Observable<BaseObject<BasePageList<Message>>> fetchMessages(RequestBody body);

        Observable<BaseObject<Message>> readMessage(RequestBody body);
    }
}
