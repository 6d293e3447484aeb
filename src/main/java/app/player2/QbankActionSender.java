/*
 * Sends requests from the question bank to the host app as local broadcasts. Each sender builds an
 * Intent whose action is the application package name plus ".QBANK_ACTION". It sets an integer
 * QBANK_ACTION_TYPE that tells the receiver which request it is, adds that request's extras and
 * sends it through LocalBroadcastManager, so only receivers registered in the same process get it.
 * sendShare differs: it goes through ShareHelper, which first loads share content from the
 * network.
 */
package app.player2;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 题库发送Action
 */
public class QbankActionSender {
    
    /**
     * 发送咨询
     */
    public static void sendConsult(String position) {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        // Type 3 is consult; the scene is always tiku_index and only the position varies.
        intent.putExtra("QBANK_ACTION_TYPE", 3);
        intent.putExtra("qbank_consult_scene", "tiku_index");
        intent.putExtra("qbank_consult_position", position);
        intent.putExtra("qbank_consult_time", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
    
    /**
     * 发送首页滑动状态
     */
    public static void sendHomeScrollState(boolean isScroll) {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        // Type 12 carries whether the home page is scrolling as a boolean extra.
        intent.putExtra("QBANK_ACTION_TYPE", 12);
        intent.putExtra("qbank_action_home_page_scrollstate", isScroll);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
    
    /**
     * 发送Action5
     */
    public static void sendPageOpen() {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        // Type 5, like types 13 and 14 below, carries no extras beyond the type.
        intent.putExtra("QBANK_ACTION_TYPE", 5);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
    
    /**
     * 发送Action14
     */
    public static void sendAction14() {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 14);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
    
    /**
     * 发送Action13
     */
    public static void sendAction13() {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 13);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
    
    /**
     * 发送登录(场景固定为tiku_index)
     */
    public static void sendLogin(String position) {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        // Type 4 is login; sendLoginWithScene sends the same type and keys with a caller-chosen
        // scene instead of tiku_index.
        intent.putExtra("QBANK_ACTION_TYPE", 4);
        intent.putExtra("qbank_login_scene", "tiku_index");
        intent.putExtra("qbank_login_position", position);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
    
    /**
     * 发送登录(自定义场景)
     */
    public static void sendLoginWithScene(String scene, String position) {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 4);
        intent.putExtra("qbank_login_scene", scene);
        intent.putExtra("qbank_login_position", position);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
    
    /**
     * 发送分享
     */
    public static void sendShare(LifecycleProvider baseRequest, String fromType) {
        // Needs a LifecycleProvider because the share content request is bound to its lifecycle,
        // and the broadcast is sent only if content arrives.
        ShareHelper.getInstance().share(baseRequest, fromType);
    }
    
    /**
     * 发送分享图片
     */
    public static void sendShareImage(String imgPath, String sharePage) {
        // Image sharing is type 16 through the shared method below.
        sendShareWithType(imgPath, sharePage, 16);
    }
    
    /**
     * 发送分享(带类型)
     */
    public static void sendShareWithType(String imgPath, String sharePage, int type) {
        // The type comes from the caller, so any QBANK_ACTION_TYPE can be sent with an image path
        // and an applet path.
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", type);
        intent.putExtra("qbank_share_img", imgPath);
        intent.putExtra("qbank_action_applet_path", sharePage);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
}
