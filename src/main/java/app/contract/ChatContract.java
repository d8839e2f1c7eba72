package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Chat;
import com.privevik.plastic.android.bean.ChatResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Chat: send messages, mark one read, delete one as its receiver or its sender, and list messages.
 */
public interface ChatContract {
    interface ChatView extends BaseView {

        void showChatMessage(ChatResponse bean);

        void showChatList(List<ChatResponse> beans);

        void showChat(Chat bean);

        void showChatUpdated(Chat bean);
    }

    interface ChatApi {

        /**
         * Sending returns one ChatResponse, passed to showChatMessage.
         */
        Observable<BaseObject<ChatResponse>> sendChatMessage(RequestBody body);

        Observable<BaseObject<Chat>> readChat(RequestBody body);

        /**
         * Both deletes return a Chat.
         */
        Observable<BaseObject<Chat>> deleteChatTo(RequestBody body);

        Observable<BaseObject<Chat>> deleteChatFrom(RequestBody body);

        /**
         * Paged response; the view receives only the list.
         */
        Observable<BaseObject<BasePageList<ChatResponse>>> fetchChatList(RequestBody body);
    }
}
