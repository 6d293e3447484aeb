package app.live;

import java.util.HashMap;

/**
 * Receives room events forwarded from the Zego SDK manager, with an event code and string data.
 */
public interface LiveEventListener {
    /**
     * 房间事件回调
     * @param eventType 事件类型
     * @param data 数据
     */
    void onLiveEvent(int eventType, HashMap<String, String> data);

}
