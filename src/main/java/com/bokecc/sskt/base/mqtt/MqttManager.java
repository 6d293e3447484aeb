/*
 * Keeps one shared MQTT connection for a class room. connect builds a Paho client on a background
 * thread, connects over SSL, publishes the room token and subscribes to the room topic. The
 * callback then turns incoming JSON notices into NoticeListener calls. roomId, mqToken and
 * listener are stored on the instance so the reconnect callback can repeat the token upload and
 * the subscription. publish sends QoS 2 messages to a room topic, and release tears the client
 * down and clears the singleton so the next getInstance builds a fresh manager.
 */
package com.bokecc.sskt.base.mqtt;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import util.Logger2;

/**
 * <p>
 * 类说明：MQTT 客户端管理器
 */
public class MqttManager {


    private static MqttManager instance;

    private final String TAG = MqttManager.class.getSimpleName();

    /**
     * 链接配置
     */
    private MqttConnectOptions connectOptions;

    /**
     * 客户端
     */
    private MqttClient client;

    /**
     * 消息监听器
     */
    private NoticeListener listener;

    /**
     * 房间id与token，重连后重新订阅和上行
     */
    private String roomId;
    private String mqToken;

    /**
     * 消息类型 type
     * {@link #typeKey}
     * {@link #pageChangeType}
     * {@link #classMessageSeqType}
     * {@link #domOperateType}
     * {@link #mqttCallback}
     */
    private final String typeKey = "type";
    /**
     * These values are compared with the message's type field in messageArrived; the list, doc and
     * whiteboard type strings are written inline there.
     */
    private final String pageChangeType = "notice_page_change";
    private final String classMessageSeqType = "notice_class_message_seq";
    private final String domOperateType = "notice_dom_operate_message";
    /*** ********************* Mqtt 配置模块 ******************* */

    /**
     * Mqtt消息回调
     */
    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Only reconnects are handled here, because the first connection's token upload and
            // subscription happen in the connect thread. The work runs on its own thread rather
            // than the client's callback thread, and the token is published before subscribing,
            // the same order connect uses.
            if (reconnect) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadToken(mqToken);
                        subscribeRoom(roomId);
                    }
                }).start();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            // This only logs; the automatic reconnect set in connect does the recovery, and
            // connectComplete then resubscribes.
            Logger2.log(TAG, cause.getMessage());
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            try {
                String messageString = new String(message.getPayload());
                Logger2.log(TAG, "receive mqtt message \n" + messageString);
                // A payload that is not JSON throws here and ends in the catch block below, which
                // logs it and drops the message.
                JSONObject json = new JSONObject(messageString);

                // optString yields an empty string when type is missing, so the equals calls below
                // never see null. A type that matches no branch falls through and is ignored.
                String type = json.optString(typeKey);
                if (TextUtils.equals(type, classMessageSeqType)) {
                    // 消息序列号
                    JSONObject classMessageSeq = json.optJSONObject("class_message_seq");
                    if (listener != null) {
                        listener.onClassMessageSeq(classMessageSeq);
                    }
                } else if (TextUtils.equals(type, "list_sync")) {
                    // 房间信息同步
                    JSONObject data = json.getJSONObject("data");
                    // getJSONObject and getLong throw when data or timestamp is missing, so a
                    // malformed list_sync is logged and dropped rather than reported.
                    long timestamp = data.getLong("timestamp");
                    if (listener != null) {
                        listener.onListSync(timestamp);
                    }
                } else if (TextUtils.equals(type, "doc_sync")) {
                    // 文档信息同步
                    JSONObject data = json.getJSONObject("data");
                    if (listener != null) {
                        listener.onDocSync(data);
                    }
                } else if (json.optString("action").equals("avMedia")) {
                    // 音视频消息不在此处理
                } else {
                    // This is reached only when action is not avMedia, so a message with action
                    // avMedia and type move is dropped even though move is a whiteboard type.
                    if (type.equals(pageChangeType)) {
                        // 页面变化
                        JSONArray page_change = json.optJSONArray("page_change");
                        if (listener != null) {
                            listener.onPageChange(page_change);
                        }
                    } else if (type.equals(domOperateType)) {
                        // 文档操作
                        JSONArray dom_operate_message = json.optJSONArray("dom_operate_message");
                        if (listener != null) {
                            listener.onDocDomOperationSync(dom_operate_message);
                        }
                    } else if (type.equals("add")
                            || type.equals("delete")
                            || type.equals("clear")
                            || type.equals("move")
                            || type.equals("rotate")
                            || type.equals("scale")
                            || type.equals("textEdited")) {
                        // 白板操作
                        JSONObject data = json.optJSONObject("data");
                        // For example {"type":"move","data":{...}} calls onShapeOperation("move",
                        // data); data is null when the message has no data object.
                        if (listener != null) {
                            listener.onShapeOperation(type, data);
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logException(TAG, e);
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
        }
    };

    /*** ********************* Mqtt 链接模块 ******************* */

    /**
     * 获取单例
     *
     * @return
     */
    public static MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    /**
     * 创建连接 // ip地址 // roomId // token // 消息监听器  {@link #connectClient}
     */
    public void connect(String mqSendUrl, String roomId, String mqToken, NoticeListener listener) {
        Logger2.log(TAG, "createConnect?mqSendUrl="
                + mqSendUrl + "&roomId=" + roomId + "&mqToken=***");
        // These are assigned before the thread starts, so the connect thread and the later
        // reconnect callback read this room and token.
        this.listener = listener;
        this.roomId = roomId;
        this.mqToken = mqToken;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Paho keeps in-flight message state in this file persistence under the JVM
                    // temp directory.
                    String dataDir = System.getProperty("java.io.tmpdir");
                    org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence dataStore = new org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence(dataDir);

                    connectOptions = new MqttConnectOptions();
                    String serverURI = MqttConfig.sslScheme + mqSendUrl + ":8883";

                    connectOptions.setServerURIs(new String[]{serverURI});
                    // Automatic reconnect with a clean session means a reconnect comes back with
                    // no subscriptions, which is why connectComplete uploads the token and
                    // resubscribes. Keep-alive is 100 seconds, and version 4 selects MQTT 3.1.1.
                    connectOptions.setAutomaticReconnect(true);
                    connectOptions.setKeepAliveInterval(100);
                    connectOptions.setMqttVersion(4);
                    connectOptions.setCleanSession(true);

                    // MqttConfig.clientIdPrefix is computed once when that class loads, so every
                    // connection made in the process uses the same client id.
                    client = new MqttClient(serverURI, MqttConfig.clientIdPrefix, dataStore);
                    client.setCallback(mqttCallback);

                    // The token is published only after connect succeeds. subscribeRoom runs
                    // either way but subscribes only if the client reports connected.
                    if (connectClient()) {
                        uploadToken(mqToken);
                    }
                    subscribeRoom(roomId);
                } catch (Exception e) {
                    Logger2.printException(e);
                }
            }
        }).start();
    }

    /**
     * 连接服务器
     *
     * @return
     */
    private boolean connectClient() {
        if (client != null) {
            try {
                client.connect(connectOptions);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 断开连接
     *
     * @throws MqttException
     */
    private void disconnect() throws MqttException {
        // Disconnects only when the client reports it is connected; the client is then closed.
        if (client != null) {
            if (client.isConnected()) {
                client.disconnect();
            }
            // close follows disconnect. An exception from either one propagates to release.
            client.close();
        }
    }

    /**
     * 上行token {@link #connectClient}
     */
    private void uploadToken(String mqToken) {
        try {
            if (client != null) {
                // The payload is {"token":<mqToken>,"type":"RW"}, sent with QoS 1 to
                // $SYS/uploadToken. waitForCompletion blocks this thread until delivery completes.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", mqToken);
                jsonObject.put("type", "RW");
                MqttMessage mqttMessage = new MqttMessage(jsonObject.toString().getBytes());
                mqttMessage.setQos(1);
                client.getTopic("$SYS/uploadToken").publish(mqttMessage).waitForCompletion();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅房间
     * "yunclass/"+roomid
     * {@link #connectClient}
     *
     * @param roomId
     * @return
     */
    private boolean subscribeRoom(String roomId) {
        boolean flag = false;
        // Subscribes at QoS 0 to yunclass/ plus the room id; room 42 gives yunclass/42. Returns
        // false when there is no client, the client is not connected, or an MqttException occurs.
        if (client != null && client.isConnected()) {
            try {
                client.subscribe(MqttConfig.topicPrefix + roomId, 0);
                flag = true;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 对MQTT服务器发布消息，外界调用
     */
    public void publish(String roomId, String jsonData) {

        Logger2.log(TAG, "publish?roomId=" + roomId + "&jsonData=" + jsonData);

        // getBytes runs before the try, so a null jsonData throws out of publish instead of being
        // logged. The topic comes from the roomId argument, not the stored room.
        MqttMessage message = new MqttMessage(jsonData.getBytes());
        message.setQos(2);

        try {
            if (client != null) {
                client.publish(MqttConfig.topicPrefix + roomId, message);
            }
        } catch (Exception e) {
            Logger2.printException(e);
        }
    }

    /**
     * 释放连接
     */
    public void release() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.log(TAG, "release");
                    // instance is cleared only after disconnect returns normally. If it throws,
                    // the catch logs the error and the old manager stays as the singleton.
                    if (instance != null) {
                        instance.disconnect();
                        instance = null;
                    }
                } catch (Exception e) {
                    Logger2.printException(e);
                }
            }
        }).start();
    }
}
