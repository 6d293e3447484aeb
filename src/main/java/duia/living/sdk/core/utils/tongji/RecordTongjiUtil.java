/*
 * Reports recorded-video watch progress through two local broadcasts. It takes position and length
 * in milliseconds and converts them to whole seconds. Progress comes either from the caller or,
 * when both arguments are -1, from the player kit held by the proxy. The stored best progress on
 * LVDataTransfer is merged with the current position before sending.
 */
package duia.living.sdk.core.utils.tongji;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.play.playerkit.DuiaRecordCCKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordGenseeKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class RecordTongjiUtil {

    DuiaRecordKitProxy proxy;

    /**
     * Leaves proxy null, so only the two-argument saveWatchProgress with real values works on such
     * an instance; the -1 path reads the proxy.
     */
    public RecordTongjiUtil() {
    }

    public RecordTongjiUtil(DuiaRecordKitProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Passes the -1 sentinel pair, which makes the report read position and length from the player
     * kit.
     */
    public void saveWatchProgress() {
        saveWatchProgress(-1,-1);
    }
    /**
     * @param watchProgress 当前观看进度 毫秒
     * @param videoLength 总时长 毫秒
     */
    public void saveWatchProgress(long watchProgress,long videoLength) {
        if(LVDataTransfer.getInstance().getLvData().type == 2){
            return;
        }
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_OPENFREE)) {
            return;
        }
        if(!LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying) {
            return;
        }
        //记录观看进度
        long watchTime = -1;
        //视频时长
        long playTime = 0;

        // If the kit is neither type, or the CC player is null, watchTime stays -1 and playTime 0,
        // and both become 0 seconds below.
        if (watchProgress == -1 && videoLength == -1){
            if (proxy.getIDuiaRecordKit() instanceof DuiaRecordCCKit){
                if (((DuiaRecordCCKit) proxy.getIDuiaRecordKit()).getCCPlayer() != null){
                    watchTime = Integer.parseInt(String.valueOf(((DuiaRecordCCKit) proxy.getIDuiaRecordKit()).getCCPlayer().getCurrentPosition()));
                    playTime = Integer.parseInt(String.valueOf(((DuiaRecordCCKit) proxy.getIDuiaRecordKit()).getCCPlayer().getDuration()));
                }
            }else if (proxy.getIDuiaRecordKit() instanceof DuiaRecordGenseeKit){
                watchTime = ((DuiaRecordGenseeKit) proxy.getIDuiaRecordKit()).getCurrentPosition();
                playTime  = ((DuiaRecordGenseeKit)proxy.getIDuiaRecordKit()).getTotalDuration();
            }
        }else {
            // Values above the int range make parseInt throw NumberFormatException, which this
            // method does not catch.
            watchTime = Integer.parseInt(String.valueOf(watchProgress));
            playTime = Integer.parseInt(String.valueOf(videoLength));
        }
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".intent.record");
        intent.putExtra("courseId", Integer.parseInt("" + LVDataTransfer.getInstance().getLvData().courseId));//课程id
        intent.putExtra("studentId", LVDataTransfer.getInstance().getLvData().studentId);//学员id
        intent.putExtra("classId", LVDataTransfer.getInstance().getLvData().classID);
        intent.putExtra("lastVideoLength", (int)(playTime/1000));
        // lastmax becomes the larger of the stored best and the current second, then is capped at
        // the length; e.g. stored 1200, current 900 and length 3600 give 1200.
        int lastmax = LVDataTransfer.getInstance().getLvData().lastMaxProgress;
        if (lastmax > 0) {
            if (lastmax < (int)  (watchTime/1000)) {
                lastmax = (int) (watchTime/1000);
            }
        } else {
            lastmax = (int) (watchTime/1000);
        }
        if (lastmax > (int)  (playTime/1000)) {
            lastmax = (int)(playTime/1000);
        }
        // A position within five minutes of the end, in either direction, counts as finished and
        // reports the full length as best; e.g. 3500 of 3600 s gives a gap of 100, so isFinish is
        // 1 and lastmax is 3600. With no position read, both values are 0 and isFinish is also 1.
        if (Math.abs((int) (watchTime/1000) - (int)  (playTime/1000)) < 5*60) {
            intent.putExtra("isFinish", 1);
            lastmax = (int)(playTime/1000);
        } else {
            intent.putExtra("isFinish", 0);
        }
        intent.putExtra("watchProgress",  (int) (watchTime/1000));
        intent.putExtra("lastMaxProgress", lastmax);
        intent.putExtra("userId", LVDataTransfer.getInstance().getLvData().userID);//用户id
        intent.putExtra("courseName", LVDataTransfer.getInstance().getLvData().courseName);
        intent.putExtra("chapterName", LVDataTransfer.getInstance().getLvData().chapterName);

        // Unlike the live report, the other-class and mock types apply without first checking for
        // a class action.
        int type = 1;
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)){
            type = 2;
        }else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK)){
            type = 3;
        }
        intent.putExtra("type",type);

        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);

        // The re-sent intent keeps all the extras above and adds recordId for the second receiver.
        intent.setAction("duia.living.outside.SEEOUT_RECORD");
        //用于对外统计的recordId
        intent.putExtra("recordId", LVDataTransfer.getInstance().getLvData().liveRecordId);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
}
