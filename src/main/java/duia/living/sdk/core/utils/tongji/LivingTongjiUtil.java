/*
 * Reports live-class watch statistics to other components through local broadcasts, and maps
 * login-prompt sources to statistic event keys. saveWatchProgress reads the session fields held by
 * LVDataTransfer and derives the scheduled length and the elapsed time from the current server
 * time. It then sends one intent twice, under two actions.
 */
package duia.living.sdk.core.utils.tongji;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ServerTime;

import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class LivingTongjiUtil {
    private DuiaLivingKitProxy mProxy;

    public LivingTongjiUtil(DuiaLivingKitProxy proxy){
        mProxy = proxy;
    }

    //r_xzbjfyzc_livegregister
    public static String r_xzbjfyzc_livegregister = "r_xzbjfyzc_livegregister";
    //r_xzblwrkzc_livegregister
    public static String r_xzblwrkzc_livegregister = "r_xzblwrkzc_livegregister";
    //r_xzbsmzc_livegregister
    public static String r_xzbsmzc_livegregister = "r_xzbsmzc_livegregister";
    //r_xzbstkzc_livegregister
    public static String r_xzbstkzc_livegregister = "r_xzbstkzc_livegregister";
    //r_xzblzlzc_livegregister
    public static String r_xzblzlzc_livegregister = "r_xzblzlzc_livegregister";

    /**
     * Maps one of five source keys to its event name. Any other key, including the last listed
     * one, returns r_xzblzlzc_livegregister, and a null key throws NullPointerException from
     * equals.
     */
    public static String getLivingToLoginPos(String key) {
        if (key.equals("直播_发言")) {
            return r_xzbjfyzc_livegregister;
        }else if (key.equals("直播_礼物入口")) {
            return r_xzblwrkzc_livegregister;
        }else if (key.equals("直播_上麦")) {
            return r_xzbsmzc_livegregister;
        }else if (key.equals("直播_随堂考")) {
            return r_xzbstkzc_livegregister;
        }else if (key.equals("直播_资料")) {
            return r_xzblzlzc_livegregister;
        }
        return r_xzblzlzc_livegregister;
    }

    /**
     * Broadcasts live watch progress in seconds. Skips type 2, ACTION_LIVING_OPENFREE, and
     * sessions that never played, and needs both start and end times.
     */
    public void saveWatchProgress() {
        if(LVDataTransfer.getInstance().getLvData().type == 2){
            return;
        }
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)){
            return;
        }

        if (!LVDataTransfer.getInstance().getDataBean().successPlay){
            return;
        }
        //直播开始、结束时间
        String startTime = LVDataTransfer.getInstance().getLvData().startTime;
        String endTime  = LVDataTransfer.getInstance().getLvData().endTime;
        // A start or end time that subStrNull reduces to an empty string stops the report, since
        // both are needed for the arithmetic below.
        if (StringUtils.subStrNull(startTime).equals("") || StringUtils.subStrNull(endTime).equals("")){
            return;
        }
        ServerTime mServerTime = ServerTime.getInstance();
        // The current server time is formatted as HH:mm:ss and cut to its first five characters,
        // so watchTime is measured from the start to the current minute with seconds dropped; e.g.
        // 19:42:37 becomes 19:42.
        long serverMillection = mServerTime.getCurrentTime();
        //直播时长
        int playTime = TimeUtils.getBetweenTime(startTime, endTime);
        //播放时间
        int watchTime = TimeUtils.getBetweenTime(startTime,
                TimeUtils.milliseconds2String(serverMillection, new SimpleDateFormat("HH:mm:ss", Locale.getDefault())).substring(0, 5));
        Intent intent = new Intent();
        // The first broadcast goes to an action built from the host package name;
        // LocalBroadcastManager delivers only to receivers registered in this process.
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".intent.record");
        intent.putExtra("studentId", LVDataTransfer.getInstance().getLvData().studentId);
        intent.putExtra("classId", LVDataTransfer.getInstance().getLvData().classID);
        // A courseId that does not parse as an int leaves the courseId extra out rather than
        // aborting the report.
        try {
            intent.putExtra("courseId", Integer.parseInt("" + LVDataTransfer.getInstance().getLvData().courseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both lengths are sent as absolute values, so a negative result from getBetweenTime is
        // reported by its magnitude.
        intent.putExtra("lastVideoLength", Math.abs(playTime));
        intent.putExtra("watchProgress", Math.abs(watchTime));
        // Counts as finished within 5 minutes of, or past, the scheduled end, e.g. 3600 s length and 3400 s
        // watched gives 200 s, so isFinish is 1 and max progress is the full length.
        if (Math.abs(playTime) - Math.abs(watchTime) < 5*60) {
            intent.putExtra("isFinish", 1);
            intent.putExtra("lastMaxProgress", Math.abs(playTime));
        } else {
            intent.putExtra("isFinish", 0);
            intent.putExtra("lastMaxProgress", Math.abs(watchTime));
        }
        intent.putExtra("userId", LVDataTransfer.getInstance().getLvData().userID);
        intent.putExtra("courseName", LVDataTransfer.getInstance().getLvData().courseName);
        intent.putExtra("chapterName", LVDataTransfer.getInstance().getLvData().chapterName);

        int type = 1;

        // Type 2 or 3 applies only when ACTION_LIVING_CLASS is also present; otherwise it stays 1.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_CLASS)){
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                type = 2;
            }else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK)){
                type = 3;
            }
        }

        intent.putExtra("type",type);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        // The same intent, keeping every extra already put, is re-sent under the outside action
        // with livingId added, so the second receiver gets a superset of the first payload.
        intent.setAction("duia.living.outside.SEEOUT_LIVING");
        //直播id
        intent.putExtra("livingId", LVDataTransfer.getInstance().getLvData().liveId);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
}
