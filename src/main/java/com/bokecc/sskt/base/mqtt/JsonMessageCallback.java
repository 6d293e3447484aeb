package com.bokecc.sskt.base.mqtt;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import ru.h_2;
import ru.n_2;

/**
 * Forwards each MQTT payload as a JSONObject to the registered listener; connection and delivery
 * events are ignored.
 */
public class JsonMessageCallback implements h_2 {

    private JsonListener listener;

    @Override
    public void connectionLost(Throwable cause) {

    }

    @Override
    public void messageArrived(String topic, n_2 message) {
        Log.i("ContentValues", "messageArrived: " + message.toString());

        try {
            // The payload is decoded with the platform default charset; a non-JSON payload is
            // logged and dropped without reaching the listener.
            JSONObject jsonObject = new JSONObject(new String(message.b()));
            if (listener != null) {
                listener.onJsonMessage(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deliveryComplete(ru.c_2 token) {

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
