/*
 * Callback that ObservableBroadcastReceiver invokes, with no arguments, on each notification.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

public interface Observer {
	void update();
}
