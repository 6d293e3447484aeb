// Stand-in for the share SDK (cn.sharesdk.wechat.favorite.WechatFavorite): the WechatFavorite platform (see cn.sharesdk.framework.Platform: no
// client or service here, every action answers onError).
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {

    public static final String NAME = "WechatFavorite";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 6;
    }
}
