/*
 * Picks one live-room kit implementation at construction and forwards lifecycle, device and UI
 * calls to it. The choice reads the shared LVDataTransfer data: if it contains
 * ACTION_TYPE_CAST_ONLINE a DuiaLivingGenseeKit is built, otherwise a DuiaLivingCCKit. After
 * onDestory the kit reference is null. The phone, bluetooth, headset, finish, stop, player-start
 * and UI-reset calls check for that and do nothing, while the rest use the kit directly, so they
 * are valid only before onDestory.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * 描述: 直播Kit公共实现
 */

public class DuiaLivingKitProxy {

    private IDuiaLivingKit livingKit;

    /**
     * LVDataTransfer must already hold the live data when this runs, since the kit is chosen once
     * here and never changes.
     */
    public DuiaLivingKitProxy() {
        // ACTION_TYPE_CAST_ONLINE: 展示互动（Gensee）直播，否则使用CC
        boolean isGS = LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE);
        livingKit = isGS ? new DuiaLivingGenseeKit() : new DuiaLivingCCKit();
    }

    public void init(Context context) {
        livingKit.init(context);
    }

    public void bind(ViewBuilder builder) {
        livingKit.bind(builder);
    }

    public void process() {
        livingKit.process();
    }

    public void bindListener(DuiaLivingListener listener) {
        livingKit.bindListener(listener);
    }

    public void startPlay() {
        livingKit.startPlay();
    }

    public void onConfigurationChanged() {
        livingKit.onConfigurationChanged();
    }

    public void onPause() {
        livingKit.onPause();
    }

    public void onResume() {
        livingKit.onResume();
    }

    /**
     * After this, the guarded methods below become no-ops, while the unguarded ones, and a second
     * onDestory, must not be called.
     */
    public void onDestory() {
        livingKit.onDestory();
        livingKit = null;
    }

    /**
     * The null check lets late phone, headset or bluetooth events arrive after onDestory without
     * effect.
     */
    public void receiverPhoneIdle() {
        if (livingKit != null)
            livingKit.phoneIdle();
    }

    public void receiverPhoneBussy(String phone) {
        if (livingKit != null)
            livingKit.phoneBussy(phone);
    }


    public void bluetoothDisconnect() {
        if (livingKit != null)
            livingKit.bluetoothDiscon();
    }

    public void bluetoothConnect() {
        if (livingKit != null)
            livingKit.bluetoothCon();
    }

    public void headsetDisconnect() {
        if (livingKit != null)
            livingKit.headsetDiscon();
    }

    public void headsetConnect() {
        if (livingKit != null)
            livingKit.headsetcon();
    }

    public void dofinishFirst() {
        if (livingKit != null)
            livingKit.dofinishAtFirst();
    }

    public void onStop() {
        if (livingKit != null)
            livingKit.onStop();

    }

    public DuiaLivingListener getListener() {
        return livingKit.getListener();
    }

    public void reloadVideoAndDoc() {
        livingKit.reloadVideoAndDoc();
    }

    //开启返回上麦序号
    public void onUpMic(int indexMic) {
        livingKit.onUpMic(indexMic);
    }

    public void setPlayerStart(LivingPlayerFirstStartImpl playerFirstStart) {
        if (livingKit != null) {
            livingKit.setLivingPlayerFirstStartImpl(playerFirstStart);
        }
    }

    public void resetLivingPlayUI() {
        if (livingKit != null) {
            livingKit.resetLivingPlayUI();
        }
    }

    /**
     * The returned object's type depends on which kit the constructor chose.
     */
    public Object getCore() {
        return livingKit.getCore();
    }
}
