// Stand-in for the share SDK (cn.sharesdk.wechat.friends.Wechat): the Wechat platform (see cn.sharesdk.framework.Platform: no
// client or service here, every action answers onError).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static final int WX_MINI_PROGRAM_TYPE_RELEASE = 0;
    public static final int WX_MINI_PROGRAM_TYPE_TEST = 1;
    public static final int WX_MINI_PROGRAM_TYPE_PREVIEW = 2;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 4;
    }
}
