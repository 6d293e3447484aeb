/*
 * Holds one MQTT session to a backend. connect stores a backend topic, a frontend topic and a
 * listener, then opens an SSL connection with a username and password on a background thread. Each
 * completed connect, first or reconnect, subscribes to the frontend topic, and each arriving
 * payload goes to the listener as a string. publish sends to the backend topic only while the
 * client is connected, and disconnect closes the client on another thread.
 */
package com.bokecc.sskt.base.mqtt.session;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import util.Logger2;

/**
 * <p>
 * 类说明：MQTT 客户端
 */
public class MqttClient {


    private static MqttClient instance;

    private final String TAG = MqttClient.class.getSimpleName();

    /**
     * 链接配置
     */
    private MqttConnectOptions connectOptions;

    /**
     * 客户端
     */
    private org.eclipse.paho.client.mqttv3.MqttClient client;

    /**
     * 消息监听器
     */
    private MqttMessageListener listener;

    private String toBackend;
    private String toFrontend;
    /**
     * The same QoS 2, exactly-once delivery, is used for the frontend subscription and for backend
     * publishes.
     */
    private final int qos = 2;

    /*** ********************* Mqtt 配置模块 ******************* */

    /**
     * Mqtt消息回调
     */
    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                // This runs on every successful connect, including automatic reconnects. The
                // session is clean, so the broker keeps no earlier subscription and this is the
                // one place the frontend topic is subscribed.
                client.subscribe(toFrontend, qos);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            Logger2.log(TAG, cause.getMessage());
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // 接收订阅主题回调
            try {
                Logger2.log(TAG, "messageArrived?topic=" + topic + "&message=" + message);
                String strMessage = new String(message.getPayload());
                // The payload becomes a string with the platform default charset. Exceptions from
                // the listener are caught here, so they do not propagate into the Paho client.
                listener.onMessage(strMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
            Logger2.log(TAG, "deliveryComplete?token=" + token);
        }
    };

    /*** ********************* Mqtt 链接模块 ******************* */

    /**
     * 获取单例
     *
     * @return
     */
    public static MqttClient getInstance() {
        if (instance == null) {
            instance = new MqttClient();
        }
        return instance;
    }

    /**
     * 创建mqtt连接
     *
     * @param mqSendUrl
     * @param username
     * @param password
     */
    private void createConnect(String mqSendUrl, String username, String password) {

        // The id is built on each createConnect call, so each new connection gets a fresh
        // timestamp-based id.
        String clientId = getClientId();
        Logger2.log(TAG, "createConnect?mqSendUrl="
                + mqSendUrl + "&username=" + username + "&password=***" + "&clientId=" + clientId);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String dataDir = System.getProperty("java.io.tmpdir");
                    org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence dataStore = new org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence(dataDir);
                    String serverURI = "ssl://" + mqSendUrl + ":8883";

                    connectOptions = new MqttConnectOptions();
                    connectOptions.setAutomaticReconnect(true);
                    connectOptions.setCleanSession(true);
                    connectOptions.setMqttVersion(4);
                    connectOptions.setConnectionTimeout(30);
                    connectOptions.setKeepAliveInterval(30);
                    connectOptions.setUserName(username);
                    // A null password throws a NullPointerException inside this thread, which the
                    // catch reports through onError.
                    connectOptions.setPassword(password.toCharArray());

                    client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId, dataStore);
                    client.setCallback(mqttCallback);

                    // This connect blocks. On success connectComplete subscribes; on failure
                    // control goes to the catch block.
                    client.connect(connectOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code -1 marks a setup failure. Appending an empty string turns a null
                    // exception message into the text null.
                    listener.onError(-1, e.getMessage() + "");
                }
            }
        }).start();
    }

    private String getClientId() {
        return "GID_hdb_class@@@Android_" + System.currentTimeMillis() + Logger2.randomString(6);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // disconnect and close sit in separate try blocks, so close still runs when
                    // disconnect throws. The client field is kept, and a later connect replaces
                    // it.
                    if (client != null && client.isConnected()) {
                        client.disconnect();
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                try {
                    if (client != null) {
                        client.close();
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 设置主题并创建mqtt连接
     */
    public void connect(String toBackend, String toFrontend, String mqSendUrl, String username, String password, MqttMessageListener listener) {
        this.listener = listener;
        this.toBackend = toBackend;
        this.toFrontend = toFrontend;
        // Topics and listener are set before createConnect so the callbacks of the new connection
        // can read them.
        createConnect(mqSendUrl, username, password);
    }


    /**
     * 发送消息
     */
    public boolean publish(String jsonData) {
        boolean success = false;
        try {
            Logger2.log(TAG, "publish?jsonData=" + jsonData);
            // Returns false without sending when the client is missing or not yet connected, for
            // example while createConnect's thread is still connecting. Messages are published
            // with retained set to false.
            if (client != null && client.isConnected()) {
                client.publish(toBackend, jsonData.getBytes(), qos, false);
                // MQTT qos
                // 0	 至多一次	无应答	最快最省力	对可靠性无要求的消息
                // 1	 至少一次	需要应答	相对省力	无法容忍丢失消息
                // 2	 确保一次	需要两次应答	最慢最耗流量	无法容忍丢失或重复推送消息
                success = true;
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return success;
    }


}
