/*
 * Registers broadcast receivers on the application context so that headset changes and phone-call
 * events reach the live-player proxy, and unregisters them at teardown. init() creates and
 * registers two receivers, one for wired-headset plug events and Bluetooth headset connection
 * changes, and one for phone-state and outgoing-call broadcasts. Both receivers are built around
 * the same mProxy. onDestroy() dereferences both receivers, so it must follow init() and run only
 * once.
 */
package duia.living.sdk.living.play.manager;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.living.play.manager.receiver.HeadsetPlugReceiver;
import duia.living.sdk.living.play.manager.receiver.PhoneBroadcastReceiver;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

public class LivingAudioPhoneReceiverManager {

    //耳机 listener
    HeadsetPlugReceiver headsetPlugReceiver;
    PhoneBroadcastReceiver phoneBroadcastReceiver;
    public ViewBuilder viewBuilder;
    public DuiaLivingKitProxy mProxy;

    public LivingAudioPhoneReceiverManager(ViewBuilder viewBuilder, DuiaLivingKitProxy mProxy) {
        this.mProxy = mProxy;
        this.viewBuilder = viewBuilder;
    }

    /**
     * The same receiver instance is registered twice, once per filter, so headset plug and
     * Bluetooth connection changes share one handler; the single unregisterReceiver call in
     * onDestroy removes both registrations.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver(mProxy);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        ApplicationHolder.getApplication().registerReceiver(headsetPlugReceiver, intentFilter);
        intentFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        ApplicationHolder.getApplication().registerReceiver(headsetPlugReceiver, intentFilter);
    }

    public void init() {
        registerHeadsetPlugReceiver();
        registerPhoneComming();
    }

    /**
     * The telephony listener is cancelled after the broadcast receiver is dropped by calling
     * TelephonyManager.listen with LISTEN_NONE on the receiver's phoneListener, so call-state
     * callbacks stop as well.
     */
    public void onDestroy() {
        ApplicationHolder.getApplication().unregisterReceiver(headsetPlugReceiver);
        ApplicationHolder.getApplication().unregisterReceiver(phoneBroadcastReceiver);
        ((TelephonyManager) ApplicationHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneBroadcastReceiver.phoneListener, PhoneStateListener.LISTEN_NONE);
        // Clearing these references means a second onDestroy call would hit null receivers.
        viewBuilder = null;
        mProxy = null;
        headsetPlugReceiver = null;
        phoneBroadcastReceiver = null;
    }

    /**
     * 注册电话监听
     */
    public void registerPhoneComming() {
        // The receiver captures mProxy at creation, so the proxy passed to the constructor must be
        // the one that should get call events.
        phoneBroadcastReceiver = new PhoneBroadcastReceiver(mProxy);
        // Stack trace index 2 is the caller of this method, so the log records the line that
        // triggered registration.
        LoggerHelper.e("registerPhoneComming>>[]>>注册电话监听","",false,"直播>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        //监听与电话有关的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // Maximum priority puts this receiver first among ordered-broadcast receivers for these
        // actions.
        filter.setPriority(Integer.MAX_VALUE);
        ApplicationHolder.getApplication().registerReceiver(phoneBroadcastReceiver, filter);
    }

}
