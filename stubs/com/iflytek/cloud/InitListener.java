// Stand-in for the speech recognition SDK (com.iflytek.cloud.InitListener).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
