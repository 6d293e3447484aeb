/*
 * Opens the living page or the replay page from a LivingVodBean, which is given either directly or
 * as a JSON string. Each jump first closes any open living page and resets LVDataTransfer. It then
 * validates the bean and fills in the default signature and teacher name, and stores the bean in
 * LVDataTransfer, where the started activity can find it. For replay, actionConfig flags choose
 * between cast and CC sources, online and offline, and decide which intent extras are set.
 * closeFloatView tears down both kinds of floating window.
 */
package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.living.play.view.LivingActivity;
import duia.living.sdk.record.play.view.RecordActivity;

import app.util.NetworkUtils2;

/**
 * 项目：livingsdk</br>
 * 类描述：LivingVodHelper 回放|直播 跳转
 */
public class LivingVodHelper {

    /**
     * 直播  对象 json 字符串
     */
    public static void jumpLivingSDK(String json) {
        // A parse failure leaves lv null, and the overload it is passed to reads lv.liveId, so
        // malformed JSON is stopped here with a toast.
        LivingVodBean lv = null;
        // Any Gson exception is swallowed and leaves lv null, which the check below turns into a
        // "parameter error" toast.
        try {
            lv = new Gson().fromJson(json, LivingVodBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lv == null) {
            ToastUtils.showCenterText("参数错误");
            return;
        }
        // Passes the application context, which is why the overload must add
        // FLAG_ACTIVITY_NEW_TASK.
        jumpLivingSDK(ApplicationHolder.getApplication(), lv);
    }
    /**
     * 回放  对象 json 字符串
     */
    public static void jumpLivingHuiFang(String json) {
        LivingVodBean lv = null;
        try {
            lv = new Gson().fromJson(json, LivingVodBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lv == null) {
            ToastUtils.showCenterText("参数错误");
            return;
        }
        jumpLivingHuiFang(ApplicationHolder.getApplication(), lv,true);
    }

    /**
     * 直播
     */
    public static void jumpLivingSDK(Context context, LivingVodBean lv) {

        // Runs before the network and liveId checks, so even a rejected jump closes the current
        // living page and clears stored data.
        LivingJumpAppUtils.shutLivingActivity();
        //清空LVDATA数据，避免脏数据的问题
        LVDataTransfer.getInstance().resetLVData();

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showCenterText("当前网络不可用");
            return;
        }

        // A missing or empty liveId is rejected, and nothing is stored.
        if (StringUtils.subStrNull(lv.liveId).equals("")) {
            ToastUtils.showCenterText("参数错误");
            return;
        }
        if (StringUtils.subStrNull(lv.liveRoomSignature).equals("")) {
            lv.liveRoomSignature = "重塑职业未来";
        }
        if (StringUtils.subStrNull(lv.teacherName).equals("")) {
            lv.teacherName = "对啊网老师";
        }
        // The intent carries no extras, so the bean reaches the living page only through this
        // shared store, and it must be set before startActivity.
        LVDataTransfer.getInstance().setLvData(lv);
        Intent intent = new Intent(context, LivingActivity.class);
        // Starting an activity from a non-Activity context requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.e("LivingVodHelper", "jumpLivingSDK:直播参数:"+lv.toString());
        LVDataTransfer.getInstance().getForeverData().fullScreenTag=false;
    }

    /**
     * 回放
     */
    public static void jumpLivingHuiFang(Context context, LivingVodBean lv) {
        jumpLivingHuiFang(context, lv, true);
    }

    /**
     * 回放
     */
    public static void jumpLivingHuiFang(Context context, LivingVodBean lv, boolean needDown) {
        // With needDown false, the living page is left open, no activity is started, and the
        // empty-URL checks are skipped. The bean is still stored and lastProgress is still scaled.
        if (needDown) {
            //点开回放页的时候.要把直播课程页面销毁
            LivingJumpAppUtils.shutLivingActivity();
        }
        //清空LVDATA数据，避免脏数据的问题
        LVDataTransfer.getInstance().resetLVData();

        Intent intent = new Intent(context.getApplicationContext(), RecordActivity.class);

        // Cast online is tested first, so a mask that holds both cast flags takes the online
        // branch. Without either cast flag, CC offline uses filePath, and every other case is
        // treated as CC online.
        if (lv.containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE) ||
                lv.containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
            if (lv.containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE)) {
                intent.putExtra("recordRoomId", StringUtils.subStrNull(lv.vodPostChatID).trim());
                intent.putExtra("record_playurl", StringUtils.subStrNull(lv.vodPlayUrl).trim());

                // This check comes after the extras are set, but returning still drops the intent.
                // The earlier reset has already cleared the stored data.
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    ToastUtils.showCenter("当前网络不可用");
                    return;
                }
                if (needDown && StringUtils.subStrNull(lv.vodPlayUrl).equals("")) {
                    ToastUtils.showCenter("回放生成中");
                    return;
                }
            } else {
                intent.putExtra("record_playurl", StringUtils.subStrNull(lv.filePath).trim());
                intent.putExtra("recordRoomId", StringUtils.subStrNull(lv.vodPostChatID).trim());
            }
        } else {
            if (lv.containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
                intent.putExtra("record_playurl", StringUtils.subStrNull(lv.filePath).trim());

            } else {
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    ToastUtils.showCenter("当前网络不可用");
                    return;
                }
                // CC online replay needs both a play URL and a record id before it launches.
                if (needDown && (StringUtils.subStrNull(lv.vodPlayUrl).equals("") || StringUtils.subStrNull(lv.vodccRecordId).equals(""))) {
                    ToastUtils.showCenter("回放生成中");
                    return;
                }
                intent.putExtra("record_playurl", StringUtils.subStrNull(lv.vodPlayUrl).trim());
            }
            // CurrentLiveId is set only on the two CC paths, never for cast.
            intent.putExtra("CurrentLiveId", StringUtils.subStrNull(lv.vodccLiveId).trim());
        }
        if (needDown) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (StringUtils.subStrNull(lv.liveRoomSignature).equals("")) {
            lv.liveRoomSignature = "重塑职业未来";
        }
        if (StringUtils.subStrNull(lv.teacherName).equals("")) {
            lv.teacherName = "对啊网老师";
        }

        LVDataTransfer.getInstance().setLvData(lv);
        // Converts the stored progress by multiplying by 1000. It runs after setLvData, so it
        // changes the stored bean.
        LVDataTransfer.getInstance().getLvData().lastProgress = LVDataTransfer.getInstance().getLvData().lastProgress * 1000;
        LVDataTransfer.getInstance().getForeverData().fullScreenTag=false;
        Log.e("LivingVodHelper", "jumpLivingSDK:回放参数:"+lv.toString());
    }

    /**
     * 关闭悬浮窗
     */
    public static void closeFloatView() {
        try {
            // Each control gets its own try block, so a failure in the living window still lets
            // the record window close.
            if(LivingCCKitControl.INSTANCE.getFloatView()!=null){
                LivingCCKitControl.INSTANCE.finishLivingActivity();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            if(RecordCCKitControl.INSTANCE.getFloatView()!=null){
                RecordCCKitControl.INSTANCE.finishRecordActivity();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通过 config 判断是否 包含某个值
     */
    public static boolean containAction(int config, int action) {
        // Static twin of LivingVodBean.containAction for a raw config value; it returns true if
        // any bit is shared.
        return (config & action) != 0;
    }
}
