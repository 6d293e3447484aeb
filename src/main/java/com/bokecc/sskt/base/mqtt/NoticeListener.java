package com.bokecc.sskt.base.mqtt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 类说明：MQTT消息监听器
 */
public interface NoticeListener {

    /**
     * 列表信息同步
     *
     * @param timestamp
     */
    void onListSync(long timestamp);

    /**
     * 文档信息同步
     *
     * @param data
     */
    void onDocSync(JSONObject data);

    /**
     * 接收到老师的页面变化
     */
    void onPageChange(JSONArray data);

    /**
     * 接收到文档操作（涂鸦、橡皮等）
     */
    void onDocDomOperationSync(JSONArray data);


    /**
     * Interlude 信息
     *
     * @param data
     */
    void onInterlude(JSONObject data);

    /**
     * 消息数量同步
     *
     * @param data
     */
    void onClassMessageSeq(JSONObject data);

    /**
     * 接收到白板操作
     *
     * @param data
     */
    void onShapeOperation(String action, JSONObject data);

}
