/*
 * An immutable progress snapshot: both values are fixed at construction, so each progress report
 * is a new object, and bytesReaded can be compared with total only when total is not -1.
 */
package com.privevik.plastic.android.utils.update.fileload;

/**
 * Download progress: total length (-1 when unknown) and bytes read so far.
 */
public class FileLoadingBean {
    private final long total;
    private final long bytesReaded;

    public FileLoadingBean(long total, long bytesReaded) {
        this.total = total;
        this.bytesReaded = bytesReaded;
    }

    public long getTotal() {
        return total;
    }

    public long getBytesReaded() {
        return bytesReaded;
    }
}
