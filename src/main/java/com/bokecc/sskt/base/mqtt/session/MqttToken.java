/*
 * Holds the MQTT connection details parsed from a JSON response: the server address, backend and
 * frontend topics, username and password, plus an IM token, each with a getter and setter.
 */
package com.bokecc.sskt.base.mqtt.session;

import org.json.JSONObject;

/**
 * <p>
 * 类说明：MQTT 服务连接信息
 * <p>
 * 字段：mqtt_server、token（to_backend、to_frontend、username、password）、im_token
 */

public class MqttToken {

    /**
     * mqtt服务地址
     */
    private String mqttServer;
    /***
     * 通信给socket-backend
     */
    private String toBackend;
    /***
     * 通信给socket-frontend
     */
    private String toFrontend;
    /**
     * mqtt用户名
     */
    private String username;
    private String password;
    private String imToken;

    public MqttToken(JSONObject jsonObject) {
        try {
            mqttServer = jsonObject.optString("mqtt_server");
            // Missing keys become empty strings through optString. When the token object is
            // absent, the four nested fields stay null. Example:
            // {"mqtt_server":"h","token":{"username":"u"}} gives server h and username u, with
            // password, both topics and imToken empty.
            JSONObject json = jsonObject.optJSONObject("token");
            if (json != null) {
                toBackend = json.optString("to_backend");
                toFrontend = json.optString("to_frontend");
                username = json.optString("username");
                password = json.optString("password");
            }
            imToken = jsonObject.optString("im_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMqttServer() {
        return mqttServer;
    }

    public String getToBackend() {
        return toBackend;
    }

    public String getToFrontend() {
        return toFrontend;
    }

    public String getImToken() {
        return imToken;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setMqttServer(String mqttServer) {
        this.mqttServer = mqttServer;
    }

    public void setToBackend(String toBackend) {
        this.toBackend = toBackend;
    }

    public void setToFrontend(String toFrontend) {
        this.toFrontend = toFrontend;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
