/*
 * Progress callbacks for request and response bodies; lengths are -1 when unknown.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

public interface ProgressListener {
	void onProgressStart(long contentLength);
	void onProgressChanged(long bytesWrite, long contentLength);
	void onProgressFinish();
}
