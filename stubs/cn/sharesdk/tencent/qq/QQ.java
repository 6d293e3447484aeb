// Stand-in for the share SDK (cn.sharesdk.tencent.qq.QQ): the QQ platform (see cn.sharesdk.framework.Platform: no
// client or service here, every action answers onError).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 7;
    }
}
