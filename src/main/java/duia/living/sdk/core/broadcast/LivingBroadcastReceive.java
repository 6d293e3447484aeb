/*
 * Relays in-app living actions to the host application through the local broadcast bus. Each known
 * action is rewritten to a matching "duia.living.outside." action, and the same intent, extras
 * included, is sent through LocalBroadcastManager with its package set to this app. Null intents,
 * empty actions and unknown actions are dropped.
 */
package duia.living.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.common.LoggerHelper;

public class LivingBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            //数据为null不做处理
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // The three extras are read and their values discarded; they travel on unchanged inside
        // the forwarded intent.
        intent.getStringExtra("show_Type");
        intent.getStringExtra("screen_Type");
        intent.getStringExtra("location");
        // Example: "duia.jump.LOGIN" becomes "duia.living.outside.JUMP_LOGIN" and is also logged,
        // while "to.balance" becomes "duia.living.outside.BALANCE".
        switch (intent.getAction()) {
            case "duia.living.CURRICULUM":

                intent.setAction("duia.living.outside.CURRICULUM");
                break;
            case "duia.jump.REGISTER":
                intent.setAction("duia.living.outside.JUMP_REGISTER");
                break;
            case "duia.jump.LOGIN":
                LoggerHelper.e("onReceive>>[context, intent]>>livingLogin", "", false,
                        "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                intent.setAction("duia.living.outside.JUMP_LOGIN");
                break;
            case "duia.jump.CONSULTATION":
                intent.setAction("duia.living.outside.JUMP_CONSULTATION");
                break;
            case "duia.living.LWATCHTIME":
                intent.setAction("duia.living.outside.WATCH_LTIME");
                break;
            case "duia.living.RWATCHTIME":
                intent.setAction("duia.living.outside.WATCH_RTIME");
                break;
            case "duia.living.SCORE":
                intent.setAction("duia.living.outside.SCORE");
                break;
            case "to.balance":
                //我的余额的广播
                intent.setAction("duia.living.outside.BALANCE");
                break;
            case "duia.share.WECHAT":
                intent.setAction("duia.living.outside.SHARE_WECHAT");
                break;
            case "duia.share.FRIENDCIRCLE":
                intent.setAction("duia.living.outside.SHARE_FRIENDCIRCLE");
                break;
            case "duia.share.QQ":
                intent.setAction("duia.living.outside.SHARE_QQ");
                break;
            case "duia.share.sina":
                intent.setAction("duia.living.outside.SHARE_SINA");
                break;
            default:
                //不做处理
                return;
        }
        // Reached only for a matched action; the intent is resent through the application context
        // rather than the receiving context.
        intent.setPackage(context.getPackageName());
        //修改action  刷新外面的业务
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
}
