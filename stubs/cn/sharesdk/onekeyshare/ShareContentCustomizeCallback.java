// Stand-in for the share SDK's one-key share UI (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback):
// lets the caller adjust the content for the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
