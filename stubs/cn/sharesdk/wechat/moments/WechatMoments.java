// Stand-in for the share SDK (cn.sharesdk.wechat.moments.WechatMoments): the WechatMoments platform (see cn.sharesdk.framework.Platform: no
// client or service here, every action answers onError).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 5;
    }
}
