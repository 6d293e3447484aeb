/*
 * Wraps a request body so the bytes written to the network are counted and reported to a
 * ProgressListener, while length and type come from the wrapped body.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {
	private BufferedSink bufferedSink;
	private final RequestBody requestBody;
	private final ProgressListener progressListener;

	public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
		this.requestBody = requestBody;
		this.progressListener = progressListener;
	}

	/**
	 * The counters live in this wrapper, and writeTo builds a new one each time, so a body written
	 * again starts from zero. Example: length 1000 written as 400 then 600 gives start(1000),
	 * changed(400, 1000), then finish; finish never fires when the length is 0 or unknown.
	 */
	private Sink sink(Sink sink) {
		return new ForwardingSink(sink) {
			long totalBytesWrite = 0;
			boolean isStart = true;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);

				totalBytesWrite += byteCount;
				// The first write reports start and then progress, so a single write holding
				// the whole body still reports finish.
				if(isStart) {
					progressListener.onProgressStart((contentLength() >= 0) ? contentLength() : -1);
					isStart = false;
				}
				if((contentLength() > 0) && (totalBytesWrite == contentLength())) {
					progressListener.onProgressFinish();
				} else if(contentLength() < 0) {
					progressListener.onProgressChanged(totalBytesWrite, -1);
				} else {
					progressListener.onProgressChanged(totalBytesWrite, contentLength());
				}
			}
		};
	}

	@Override
	public long contentLength() {
		// An IOException from the wrapped body becomes -1, the unknown-length value.
		try {
			return requestBody.contentLength();
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public MediaType contentType() {
		return requestBody.contentType();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		bufferedSink = Okio.buffer(sink(sink));
		requestBody.writeTo(bufferedSink);
		// Flushing pushes bytes still held in the buffer through the counting sink, so the final
		// count and finish get reported.
		bufferedSink.flush();
	}
}
