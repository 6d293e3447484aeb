// Stand-in for the share SDK (cn.sharesdk.sina.weibo.SinaWeibo): the SinaWeibo platform (see cn.sharesdk.framework.Platform: no
// client or service here, every action answers onError).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 1;
    }
}
