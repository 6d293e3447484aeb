/*
 * Routes each Message by the int "state" in its data Bundle: 0 goes to onSuccess with msg.what,
 * and any other value goes to onError. Subclasses override these empty hooks.
 */
package app.video.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class ResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // Bundle.getInt returns 0 for an absent key, so a message without "state" counts as
        // success.
        if (bundle.getInt("state") == 0) {
            onSuccess(msg.what, bundle);
        } else {
            String stateInfo = bundle.getString("stateInfo");
            // A null or empty stateInfo becomes the fallback text 失败.
            stateInfo = TextUtils.isEmpty(stateInfo) ? "失败" : stateInfo;
            onError(stateInfo);
        }

    }

    public void onSuccess(int request, Bundle data) {

    }

    public void onError(String stateInfo) {

    }
}
