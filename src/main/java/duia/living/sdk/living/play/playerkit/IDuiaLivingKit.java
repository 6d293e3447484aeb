/*
 * Contract each live-room player kit fulfils so DuiaLivingKitProxy can drive it without knowing
 * which one was built: setup and binding, start of playback, activity lifecycle, phone, headset
 * and bluetooth events, UI resets, microphone queue position and raw core access.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;

import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

public interface IDuiaLivingKit {
    void init(Context context);

    void bind(ViewBuilder builder);

    void process();

    void startPlay();
    /**
     * （知识）断开耳机
     */
    void headsetDiscon();
    /**
     * （知识）连接耳机
     */
    void headsetcon();
    /**
     * 绑定监听
     * @param listener
     */
    void bindListener(DuiaLivingListener listener);

    void onConfigurationChanged();

    void onPause();

    void onResume();

    void onStop();

    void onDestory();

    void phoneIdle();

    DuiaLivingListener getListener();

    /**
     * Receives the number from the phone listener, and can arrive twice for one call, once for
     * ringing and again for off-hook.
     */
    void phoneBussy(String phone);

    void bluetoothDiscon();

    void bluetoothCon();

    void resetLivingPlayUI();

    void reloadVideoAndDoc();

    void dofinishAtFirst();

    void onUpMic(int indexMic);

    void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl playerFirstStart);

    /**
     * 谨慎使用、此方法必须是直播间业务方法需要Core实现的时候，否则请尽量使用业务方法
     * @return
     */
    Object getCore();
}
