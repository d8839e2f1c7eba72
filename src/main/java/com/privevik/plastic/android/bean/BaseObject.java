/*
 * Generic reply envelope read from JSON; its fields have getters only, so Gson fills them by
 * reflection.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Reply of every API call: retCode 0 is success; a code containing 401 means the login has
 * expired, and message is then not shown.
 */
public class BaseObject<T> implements Serializable {

    /**
     * A primitive int, so a reply without it reads as 0, the success code.
     */
    private int retCode;
    private String message;
    private T data;

    public int getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
