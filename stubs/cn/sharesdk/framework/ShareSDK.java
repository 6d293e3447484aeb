// Stand-in for the share SDK (cn.sharesdk.framework.ShareSDK): the registry of share platforms.
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Map<String, Platform> platforms;

    /**
     * This stub always registers the same six platforms, in this order, the first time it is
     * asked; the real ShareSDK lists the platforms set up for the app.
     */
    private static synchronized Map<String, Platform> platforms() {
        if (platforms == null) {
            platforms = new LinkedHashMap<>();
            Platform[] all = {new SinaWeibo(), new QZone(), new Wechat(), new WechatMoments(),
                    new WechatFavorite(), new QQ()};
            for (Platform platform : all) {
                platforms.put(platform.getName(), platform);
            }
        }
        return platforms;
    }

    public static Platform getPlatform(String name) {
        return platforms().get(name);
    }

    public static Platform[] getPlatformList() {
        return platforms().values().toArray(new Platform[0]);
    }
}
