/*
 * Wraps an OkHttp response body so that reading it reports progress to a listener. Length and
 * media type come straight from the wrapped body, while source() returns a buffered Okio source
 * that counts bytes as they pass through.
 */
package download.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private BufferedSource bufferedSource;
    private ResponseBody responseBody;
    private ProgressListener progressListener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    private Source source(Source rawSource) {

        return new ForwardingSource(rawSource) {
            // Running total for this wrapped source; it only grows.
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long result = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                bytesRead += result != -1 ? result : 0L;
                if (progressListener != null) {
                    // The total is whatever the wrapped body reports, which is -1 when unknown.
                    // For a 1000-byte body read as 600 then 400, the listener sees
                    // (600,1000,false), (1000,1000,false), then (1000,1000,true) on the exhausting
                    // read.
                    progressListener.update(bytesRead, responseBody.contentLength(), result == -1);
                }
                return result;
            }
        };
    }


    @Override
    public long contentLength() {

        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {

        // Built once and cached, so every caller shares one stream and one byte counter; a new
        // wrapper per call would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;

    }

}
