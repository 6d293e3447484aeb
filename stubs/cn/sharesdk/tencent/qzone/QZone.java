// Stand-in for the share SDK (cn.sharesdk.tencent.qzone.QZone): the QZone platform (see cn.sharesdk.framework.Platform: no
// client or service here, every action answers onError).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 3;
    }
}
