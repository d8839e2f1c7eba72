/*
 * Wraps any request failure in one unchecked type with an int code, so subscribers can branch on
 * getType instead of on exception classes. of() is the single place where failures are mapped, and
 * it returns an existing NetError as it is, so wrapping twice keeps the first code.
 */
package com.privevik.plastic.android.http;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * A failed request; type 0 = unreadable reply, 1 = unknown host, 5 = other.
 */
public class NetError extends RuntimeException {
    private final int type;

    /**
     * The message is copied from cause, so cause must not be null; a null cause throws
     * NullPointerException here.
     */
    public NetError(Throwable cause, int type) {
        super(cause.getMessage(), cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The failure as a NetError, typed by its cause. */
    public static NetError of(Throwable e) {
        // For example, a JsonSyntaxException raised while reading a reply becomes type 0, a host
        // that cannot be resolved becomes 1, and a socket timeout matches neither test and becomes
        // 5.
        NetError error;
        // Errors already wrapped as NetError pass through unchanged; anything else is mapped to a
        // code: 1 for unresolvable host, 0 for JSON parse failures, 5 for all others.
        if (!(e instanceof NetError)) {
            if (e instanceof UnknownHostException) {
                // 未知主机（域名解析不了）
                error = new NetError(e, 1);
            } else if (e instanceof JSONException
                    || e instanceof JsonParseException
                    || e instanceof JsonSyntaxException) {
                //数据解析异常（JSON解析错误）
                error = new NetError(e, 0);
            } else {
                //其他未知异常
                error = new NetError(e, 5);
            }
        } else {
            error = (NetError) e;
        }
        return error;
    }
}
