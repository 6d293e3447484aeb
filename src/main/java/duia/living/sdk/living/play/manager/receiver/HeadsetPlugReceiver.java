/*
 * Turns two system broadcasts into calls on the live kit proxy: the wired headset plug change and
 * the bluetooth headset connection change. It acts only on these two actions, so it must be
 * registered for both with an IntentFilter. With no proxy, or an intent with no action, it does
 * nothing.
 */
package duia.living.sdk.living.play.manager.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

/**
 * Wired headset plugged / unplugged and bluetooth headset connected / disconnected, forwarded to
 * the live kit so that playback follows the audio route.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    DuiaLivingKitProxy mProxy;

    public HeadsetPlugReceiver(DuiaLivingKitProxy proxy) {
        this.mProxy = proxy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mProxy == null || intent == null || intent.getAction() == null) {
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // Without a state extra the broadcast is ignored instead of being read as the default
            // 0, which would count as an unplug.
            if (!intent.hasExtra("state")) {
                return;
            }
            // State 0 means unplugged and 1 means plugged; any other value changes nothing.
            if (intent.getIntExtra("state", 0) == 0) {
                mProxy.headsetDisconnect();
            } else if (intent.getIntExtra("state", 0) == 1) {
                mProxy.headsetConnect();
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // Only the connected and disconnected states act; the connecting and disconnecting
            // states in between are ignored.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                mProxy.bluetoothConnect();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                mProxy.bluetoothDisconnect();
            }
        }
    }
}
