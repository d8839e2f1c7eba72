/*
 * Serves the chat contract: sending, reading, two kinds of deletion and a paged chat list. Each
 * method forwards its RequestBody unchanged to the apiClient inherited from BaseModel and returns
 * that Observable as is.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Chat;
import com.privevik.plastic.android.bean.ChatResponse;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.ChatContract.ChatApi;

public class ChatService extends BaseModel implements ChatApi {
    /**
     * Returns a ChatResponse, while reading and deleting return Chat.
     */
    @Override
    public Observable<BaseObject<ChatResponse>> sendChatMessage(RequestBody jsonString) {
        return apiClient.newChat(jsonString);
    }

    @Override
    public Observable<BaseObject<Chat>> readChat(RequestBody jsonString) {
        return apiClient.readChat(jsonString);
    }

    @Override
    public Observable<BaseObject<Chat>> deleteChatTo(RequestBody jsonString) {
        // deleteChatTo and deleteChatFrom go to separate client calls that share the Chat result
        // type. Swapping them sends the request to the other endpoint without any type error.
        return apiClient.deleteChatTo(jsonString);
    }

    @Override
    public Observable<BaseObject<Chat>> deleteChatFrom(RequestBody jsonString) {
        return apiClient.deleteChatFrom(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<ChatResponse>>> fetchChatList(RequestBody jsonString) {
        return apiClient.filterChats(jsonString);
    }
}
