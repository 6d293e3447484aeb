/*
 * Receives a share's outcome: ShareSDK's completion data on success, or a bare failure signal.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ShareResultListener {
    void onSuccess(Platform platform, int i, HashMap<String, Object> hashMap);

    void onFailure();
}
