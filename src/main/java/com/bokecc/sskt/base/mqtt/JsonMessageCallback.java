/*
 * Parses each incoming MQTT payload as a JSON object and passes it to the JsonListener set through
 * setListener, if one is set. Connection loss, delivery and reconnect events are ignored.
 */
package com.bokecc.sskt.base.mqtt;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class JsonMessageCallback implements MqttCallbackExtended {

    private JsonListener listener;

    @Override
    public void connectionLost(Throwable cause) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        Log.i("ContentValues", "messageArrived: " + message.toString());

        try {
            // The payload bytes are decoded with the platform default charset. A payload that is
            // not a JSON object is printed and never reaches the listener.
            JSONObject jsonObject = new JSONObject(new String(message.getPayload()));
            if (listener != null) {
                listener.onJsonMessage(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {

    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {

    }

    public void setListener(JsonListener listener) {
        this.listener = listener;
    }

    public interface JsonListener {
        void onJsonMessage(JSONObject jsonObject);
    }
}
