// Stand-in for the carrier one-tap login SDK's receiver registry: the SDK's result broadcasts
// ("cc.bitlib.quicklogin.MAIN_ACTION") go through the app's local broadcast manager.
package session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReceiverRegistry {

    private final LocalBroadcastManager manager;

    private ReceiverRegistry(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static ReceiverRegistry getInstance(Context context) {
        return new ReceiverRegistry(context);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }
}
