// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDanmakus): a collection of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    List<BaseDanmaku> getCollection();
}
