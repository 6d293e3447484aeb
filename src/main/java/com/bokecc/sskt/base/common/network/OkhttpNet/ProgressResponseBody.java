/*
 * Wraps a response body so the bytes read by the consumer are counted and reported to a
 * ProgressListener, while length and type come from the wrapped body.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {
	private BufferedSource bufferedSource;
	private final ResponseBody responseBody;
	private final ProgressListener progressListener;

	ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
		this.responseBody = responseBody;
		this.progressListener = progressListener;
	}

	/**
	 * Start fires on the first read, and finish fires whenever the wrapped source returns -1.
	 * Example: length 1000 read as 600, 400, then end gives start(1000), changed(600, 1000),
	 * changed(1000, 1000), finish.
	 */
	private Source source(Source source) {
		return new ForwardingSource(source) {
			long totalBytesRead = 0;
			boolean isStart = true;

			@Override
			public long read(Buffer sink, long byteCount) throws IOException {
				long bytesRead = super.read(sink, byteCount);

				if((totalBytesRead == 0) && isStart) {
					progressListener.onProgressStart((contentLength() < 0) ? -1 : contentLength());
					isStart = false;
				}

				if(bytesRead == -1) {
					progressListener.onProgressFinish();
				} else {
					if(contentLength() < 0) {
						progressListener.onProgressChanged(bytesRead, -1);
					} else {
						totalBytesRead += bytesRead;
						progressListener.onProgressChanged(totalBytesRead, contentLength());
					}
				}

				return bytesRead;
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
		// Created once and reused, so the running total carries across every read of this body.
		if(bufferedSource == null) {
			bufferedSource = Okio.buffer(source(responseBody.source()));
		}
		return bufferedSource;
	}
}
