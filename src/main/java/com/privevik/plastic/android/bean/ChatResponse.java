/*
 * Returns a chat message together with the full User who sent it.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ChatResponse extends Chat implements Serializable {

    private User userFrom;

    public User getUserFrom() {
        return userFrom;
    }
}
