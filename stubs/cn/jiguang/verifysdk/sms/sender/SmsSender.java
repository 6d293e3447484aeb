// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.sms.sender.SmsSender): sends SMS codes. There is no SMS service
// here: a task answers its callback with a failure (no code is sent).
package cn.jiguang.verifysdk.sms.sender;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.verifysdk.sms.callback.SmsCallback;

public class SmsSender {

    public static final int CODE_SERVICE_UNAVAILABLE = 3004;

    public static class SmsTask {

        private final String phone;
        private final int delay;
        private final SmsCallback callback;

        public SmsTask(Context context, String phone, String appKey, String signId, String tempId, int delay,
                       int failSleep, SmsCallback callback) {
            this.phone = phone;
            this.delay = delay;
            this.callback = callback;
        }

        public void start() {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(CODE_SERVICE_UNAVAILABLE, "sms service not available: no code sent to " + phone);
                }
            }, Math.max(delay, 0));
        }
    }
}
