/*
 * Forwards every IDuiaRecordKit call to a concrete kit chosen at construction from the actions in
 * LVDataTransfer's data. CC actions select DuiaRecordCCKit and cast actions select
 * DuiaRecordGenseeKit. Every forwarded call, and getIDuiaRecordKit, goes through getRecordKit.
 * When no kit was chosen, getRecordKit shows a failure toast, logs the failure, asks
 * RecordCCKitControl to finish the replay activity, and then creates a DuiaRecordCCKit so that the
 * call still has a target.
 */
package duia.living.sdk.record.play.playerkit;

import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class DuiaRecordKitProxy implements IDuiaRecordKit {
    /**
     * Set by the constructor, or by getRecordKit's fallback while it is still null. The forwarding
     * methods read it only through getRecordKit.
     */
    IDuiaRecordKit duiaRecordKit;

    /**
     * The kit is chosen only here, so a later change to the actions in LVDataTransfer does not
     * switch the kit of an existing proxy.
     */
    public DuiaRecordKitProxy() {
        // ACTION_TYPE_CC_ONLINE/ACTION_TYPE_CC_OFFLINE 使用 CC 回放，
        // ACTION_TYPE_CAST_ONLINE/ACTION_TYPE_CAST_OFFLINE 使用 Gensee 回放
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE)||
                LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
            // The CC actions are checked first, so when both a CC action and a Gensee action
            // are present, the CC kit wins.
            duiaRecordKit = new DuiaRecordCCKit();
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE)||
                LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
            // If none of the four CC/Gensee actions is present, duiaRecordKit stays null until
            // getRecordKit runs its fallback.
            duiaRecordKit = new DuiaRecordGenseeKit();
        }
    }
    /**
     * Because each forwarding method calls getRecordKit, the first lifecycle or playback call on a
     * proxy with no chosen kit is the one that triggers the toast, log and activity-finish
     * fallback.
     */
    @Override public void init() {
        getRecordKit().init();
    }

    @Override public void bind(RecordViewBuilder recordViewBuilder, RecordDataBuilder recordDataBuilder) {
        getRecordKit().bind(recordViewBuilder,recordDataBuilder);
    }

    @Override public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStart) {
        getRecordKit().setLivingPlayerFirstStartImpl(livingPlayerFirstStart);
    }

    @Override public void startPlay() {
        getRecordKit().startPlay();
    }

    @Override public void replayVideo(int classType) {
        getRecordKit().replayVideo(classType);
    }

    @Override public void onResume() {
        getRecordKit().onResume();
    }

    @Override public void onPause() {
        getRecordKit().onPause();
    }

    @Override public void onDestroy() {
        getRecordKit().onDestroy();
    }

    @Override public void onConfigurationChanged() {
        getRecordKit().onConfigurationChanged();
    }

    @Override public void process() {
        getRecordKit().process();
    }

    @Override public void seekto(int timeInMillisecond) {
        getRecordKit().seekto(timeInMillisecond);
    }

    @Override public void resetLivingPlayUI() {
        getRecordKit().resetLivingPlayUI();
    }

    @Override public void onStop() {
        getRecordKit().onStop();
    }
    /**
     * Same as getRecordKit, including its fallback when no kit was chosen.
     */
    public IDuiaRecordKit getIDuiaRecordKit(){
        return getRecordKit();
    }
    /**
     * Returns the chosen kit directly when one exists. Otherwise it runs the fallback, which
     * leaves a DuiaRecordCCKit in the field, so the toast and log appear only once per proxy. If
     * any step in the try throws, the exception is printed and the method returns the field as it
     * stands.
     */
    public IDuiaRecordKit getRecordKit() {
        if(duiaRecordKit!=null){
            return duiaRecordKit;
        }
        if(duiaRecordKit==null){
            try{
                ToastUtils.showCenter("播放失败,请重新进入");
                // Index 2 of the current thread's stack trace is the frame that called
                // getRecordKit (index 0 is getStackTrace, index 1 is getRecordKit), so the log
                // records the caller's line number.
                LoggerHelper.e("accept>>[integer]>>播放失败 code : 43","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                RecordCCKitControl.INSTANCE.finishRecordActivity();
                // Assigned after the finish request so the call being forwarded still reaches a
                // kit, and later calls take the early return.
                duiaRecordKit=new DuiaRecordCCKit();//回放，播放失败作为默认请求
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return duiaRecordKit;
    }
}
