/*
 * Drives a student's microphone in a Gensee live session: raising a hand, being invited onto the
 * mic, leaving it, and reacting to the mic status the player reports. Each path calls the Player,
 * then updates the mic icon on the container control and on the chat input bar, and sets the
 * isHandsUp and isSpeaking flags that later taps read. In this file, icon code 20 marks the idle
 * state, 21 marks speaking and 22 marks a raised hand. upMic chooses its action from those same
 * codes, read back from the mic button's tag. The context must be a DActivity, because the dialog
 * and the permission check cast it.
 */
package duia.living.sdk.living.play.manager;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gensee.player.Player;

import io.reactivex.android.schedulers.AndroidSchedulers;

import duia.living.sdk.R;
import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.common.LivingPermissionsHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

public class LivingGenseeMicManager {

    /**
     * 说话状态
     */
    public static enum MICSTATE{
        /**
         * Passed to downMic: only MICING asks for confirmation and closes the microphone; HANDSUP
         * and HEADSETDISCON just lower the hand at once.
         */
        MICING,HANDSUP,HEADSETDISCON
    }

    /**
     * Set by handsup once permissions are granted, and cleared by every path that resets the icon
     * to 20; accept(true) leaves it unchanged.
     */
    public boolean isHandsUp=false;
    public boolean isSpeaking=false;
    Player player;
    /**
     * Both flags are written from outside this class and only read by handsup: a true
     * blutoothState or a false headsetAvailable blocks raising a hand.
     */
    public boolean headsetAvailable = false;
    public boolean blutoothState = false;

    ViewBuilder viewBuilder;
    /**
     * Media type of the last invite start; onMicNotify sends it back in every inviteAck, so it is
     * 0 until an invite has started.
     */
    private int inviteMediaType;
    private AlertDialog dialog;
    Context context;

    public LivingGenseeMicManager(Context context,Player player,ViewBuilder viewBuilder){
        this.context = context;
        this.player = player;
        this.viewBuilder = viewBuilder;
    }

    /**
     * 被邀请响应
     */
    public void onInvite(int mediaType, boolean isStart) {
        // Both the start and the stop of an invite end up in accept, through postInvite.
        postInvite(mediaType, isStart);
    }


    /**
     * 上麦
     *
     * @param isAccept
     */
    private void accept(boolean isAccept)
    {

        // The mic is opened or closed before the UI changes. Closing also drops a raised hand, so
        // after accept(false) both flags are false.
        player.openMic(ApplicationHolder.getApplication(), isAccept, null);
        if(isAccept)
        {
            viewBuilder.getContainerControl().setMicIcon(21);
            viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();

            isSpeaking = true;
        }
        else
        {
            viewBuilder.getContainerControl().setMicIcon(20);
            viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();

            isSpeaking = false;
            isHandsUp=false;
        }

    }

    /**
     * 被邀请触发
     *
     * @param type
     * @param isStart
     */
    private void postInvite(int type, boolean isStart) {
        // Only a start records the media type; a stop keeps the old value, so a later ack still
        // reports the type of the last started invite.
        if (isStart) {
            inviteMediaType = type;
            accept(true);
        } else {
            accept(false);
        }
    }


    /**
     * 被邀请麦上老师状态改变触发
     *
     * @param status
     */
    public void onMicNotify(int status) {

        // Statuses other than 1, 2 and 3 are ignored. In cases 1 and 3 the icon and flag updates
        // are subscribed on the Android main thread, while the inviteAck that follows is called
        // directly, so the ack can go out before the UI and flags change.
        switch (status) {
            // 正在说话
            case 1:
                Observable.just(Integer.valueOf(0)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        viewBuilder.getContainerControl().setMicIcon(21);
                        viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();

                            isSpeaking = true;

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                // Confirms acceptance to the player with the stored media type.
                player.inviteAck(inviteMediaType, true, null);
                break;

            // 空闲
            case 2:
                // Idle means the mic session ended: the hand is withdrawn and the UI reset to code
                // 20, and a negative ack follows.
                BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int integer) {
                        player.handUp(false, null);
                        viewBuilder.getContainerControl().setMicIcon(20);
                        viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
                        isHandsUp = false;
                        isSpeaking = false;
                    }
                });
                player.inviteAck(inviteMediaType, false, null);
                break;
            //麦克风打开失败
            case 3:
                Observable.just(Integer.valueOf(0)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        ToastUtils.showCenterWithBackground(
                                LVDataTransfer.getInstance().getDataBean().isSkinStatus,
                                "麦克风打开失败，请重试并允许程序打开麦克风");
                        viewBuilder.getContainerControl().setMicIcon(20);
                        viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();

                        isHandsUp = false;
                        isSpeaking = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                // Closes the mic that failed to open and declines the invite, so the player state
                // matches the reset UI.
                player.openMic(ApplicationHolder.getApplication(), false, null);
                player.inviteAck(inviteMediaType, false, null);
                break;
        }
    }

    /**
     * 静音
     */
    public void setSpeakPhoneBussy() {
        // Guarded against a null player; audioSet(true) is the mute side, and setSpeakPhoneIdle
        // restores sound with audioSet(false).
        if (player != null) {
            player.audioSet(true);
        }
    }

    /**
     * 扬声器
     */
    public void setSpeakPhoneIdle() {
        if (player != null) {
            player.audioSet(false);
        }
    }



    public void downMic(MICSTATE micstate){
        if(micstate== MICSTATE.MICING){
            // Confirmation path: nothing changes until the right button is pressed; the left
            // button does nothing beyond closing the dialog.
            LivingPublicDialog.getInstance()
                    .setContent("确认下麦吗？")
                    .setRightButton("确定", new PublicDialogRightBtnCallBack() {
                        @Override
                        public void rightButtonClick() {
                            // Closes the microphone and withdraws the hand request before
                            // resetting the icon and both flags.
                            player.openMic(ApplicationHolder.getApplication(), false, null);
                            player.handUp(false, null);
                            viewBuilder.getContainerControl().setMicIcon(20);
                            viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();


                            isHandsUp=false;
                            isSpeaking = false;
                        }
                    }).setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
                @Override
                public void leftButtnClick() {

                }
            }).show(((DActivity)context).getSupportFragmentManager(),null);

        }else{
            // Without a live mic, only the hand request is withdrawn and the microphone is not
            // touched.
            player.handUp(false, null);
            viewBuilder.getContainerControl().setMicIcon(20);
            viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
            isHandsUp = false;
            isSpeaking = false;
        }
    }

    public void handsup(){
        // Checks run in order, and the first failure shows a toast and returns: no network,
        // already speaking (which instead asks to leave the mic), blutoothState set, a bluetooth
        // headset profile in any state but disconnected, and headsetAvailable false. Example: a
        // bluetooth headset that is still connecting is not STATE_DISCONNECTED, so it blocks too.
        if(!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())){
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        }
        if(isSpeaking) {
            downMic(MICSTATE.MICING);
            return;
        }
            if(blutoothState){
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus
                        , ApplicationHolder.getApplication().getResources().getString(R.string.toast_bluetoothnomic));
                return;
            }
            if(BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)!= BluetoothProfile.STATE_DISCONNECTED){
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus
                ,ApplicationHolder.getApplication().getResources().getString(R.string.toast_bluetoothnomic));
                return;
            }
            if (!headsetAvailable){
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,ApplicationHolder.getApplication().getResources().getString(R.string.toast_showheadset));
                return;
            }

        // The hand is raised only inside ownAllPermission, so the player, icon and flags change
        // only if that callback fires.
        new LivingPermissionsHelper().checkHandupPermission((DActivity) context, new LivingPermissionsHelper.LivingHandsUpPermission() {
            @Override
            public void ownAllPermission() {
                player.handUp(true, null);
                viewBuilder.getContainerControl().setMicIcon(22);
                viewBuilder.getView_chatinput().getBmc_layout().setMicHandsup();

                isHandsUp = true;
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,"申请成功，请等待老师连麦");
            }
        });

    }

    /**
     * Dispatches on the mic button's R.id.mic_type tag: 20 raises a hand, 21 asks for confirmation
     * before leaving the mic, and 22 withdraws the hand at once. Any other tag does nothing.
     */
    public void upMic() {
        /**未连麦时举手，说话或举手中则下麦*/
        if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(20)){
            handsup();
        }else if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(21)){
            downMic(MICSTATE.MICING);
        }else if (viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(22)){
            downMic(MICSTATE.HANDSUP);
        }
    }
}
