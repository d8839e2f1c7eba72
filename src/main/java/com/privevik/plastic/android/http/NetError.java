package com.privevik.plastic.android.http;

/**
 * A failed request; type 0 = unreadable reply, 1 = unknown host, 5 = other.
 */
public class NetError extends RuntimeException {
    private final int type;

    public NetError(Throwable cause, int type) {
        super(cause.getMessage(), cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
