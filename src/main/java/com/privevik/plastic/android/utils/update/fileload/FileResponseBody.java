/*
 * Wraps a network response body so that reading it reports download progress. Length and type come
 * straight from the wrapped body, and each read through source() posts the expected total and the
 * bytes read so far on RxBus as a FileLoadingBean.
 */
package com.privevik.plastic.android.utils.update.fileload;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class FileResponseBody extends ResponseBody {
    Response originalResponse;

    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public long contentLength() {
        // OkHttp reports -1 here when the length is unknown, and that value is passed on in every
        // progress event.
        return originalResponse.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    //边读取 边回调
    @Override
    public BufferedSource source() {
        BufferedSource bufferedSource;
        bufferedSource = Okio.buffer(new ForwardingSource(originalResponse.body().source()) {
            // The running total lives in each forwarding source, so every call to source() starts
            // counting again from zero.
            long bytesReads = 0;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // At end of stream the read returns -1 and adds nothing. Reads of 8192 and 4000
                // bytes followed by the end post 8192, 12192 and 12192 again.
                bytesReads += (read == -1 ? 0 : read);
                RxBus.getDefault().post(new FileLoadingBean(contentLength(), bytesReads));
                return read;
            }
        });

        return bufferedSource;
    }
}
