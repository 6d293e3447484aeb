package com.bokecc.sskt.base.mqtt;

import util.Logger2;

/**
 * <p>
 * 类说明：MQTT sdk 配置信息
 */
public final class MqttConfig {

    /**
     * 安全链接方式
     */
    static final String sslScheme = "ssl://";
    /**
     * 连接客户端ID前缀
     */
    static final String clientIdPrefix = "GID_yunclass@@@Android_"
            + System.currentTimeMillis() + Logger2.randomString(6);
    /**
     * Topic前缀
     */
    static final String topicPrefix = "yunclass/";
}
