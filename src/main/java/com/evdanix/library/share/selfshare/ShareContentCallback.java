/*
 * Serializable hook for adjusting ShareSDK share parameters per target platform before sending.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

import java.io.Serializable;

public interface ShareContentCallback extends Serializable{
    public void onShare (Platform platform, Platform.ShareParams paramsToShare);
}
