package com.bokecc.sskt.base.mqtt.session;

/**
 * <p>
 * 类说明：MQTT 消息监听
 */
public interface MqttMessageListener {
    /**
     * 接收到消息
     */
    void onMessage(String msg);

    /**
     * 错误回调
     */
    void onError(int code, String errorInfo);
}
