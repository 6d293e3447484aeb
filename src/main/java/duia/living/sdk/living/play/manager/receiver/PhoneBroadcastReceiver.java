/*
 * Turns phone-call broadcasts into busy and idle calls on a DuiaLivingKitProxy. An outgoing-call
 * broadcast is only logged. Any other broadcast registers phoneListener with the TelephonyManager.
 * From then on, its call-state callbacks forward to the proxy: ringing and off-hook go to
 * receiverPhoneBussy with the number, and idle goes to receiverPhoneIdle. The proxy is fixed at
 * construction and shared by the receiver and its listener.
 */
package duia.living.sdk.living.play.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    DuiaLivingKitProxy mProxy;

    public PhoneBroadcastReceiver(DuiaLivingKitProxy proxy) {
        this.mProxy = proxy;
    }

    /**
     * Every action other than ACTION_NEW_OUTGOING_CALL takes the else branch, and the call state
     * is then read from the listener callbacks, never from this intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是去电（拨出）
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            LoggerHelper.e("onReceive>>[context, intent]>>call OUT:" + phoneNumber, "",
                    false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else { // 如果是来电
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With LISTEN_CALL_STATE the platform also reports the current state right after
            // registering, so an idle phone triggers receiverPhoneIdle at once.
            tManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * One listener per receiver; ringing and off-hook both mark the phone busy, idle releases it.
     * LivingAudioPhoneReceiverManager.onDestroy stops it when the receiver is unregistered.
     */
    public PhoneStateListener phoneListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, final String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // States other than these three are ignored. Answering an incoming call normally
            // passes through ringing and then off-hook, so the proxy gets two busy calls in a row
            // for one call.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>响铃:来电号码" + incomingNumber, "",
                            false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneBussy(incomingNumber);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>接听:接听号码" + incomingNumber, "",
                            false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneBussy(incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>挂断:" + incomingNumber, "",
                            false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneIdle();
                    break;
            }
        }
    };

}
