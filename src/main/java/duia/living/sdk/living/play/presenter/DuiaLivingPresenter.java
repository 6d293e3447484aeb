/*
 * Connects a live-class view to a player proxy. init asks the view for its ViewBuilder, builds and
 * binds the proxy, and wires an audio/phone receiver manager and a watch-statistics helper around
 * it. Chat messages and clear requests come back from the proxy through an inner listener that
 * forwards them to the view. Lifecycle callbacks are passed straight to the proxy. init must run
 * before process, onPause, onResume, onStop or onConfigurationChanged, since these use the proxy
 * and helpers without null checks.
 */
package duia.living.sdk.living.play.presenter;

import android.content.Context;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.base.basemvp.LivingSdkBasePresenter;
import duia.living.sdk.core.utils.tongji.LivingTongjiUtil;
import duia.living.sdk.living.play.manager.LivingAudioPhoneReceiverManager;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;
import duia.living.sdk.living.play.view.DuiaLivingView;

/**
 * 直播页面及直播聊天互动业务逻辑代码
 */

public class DuiaLivingPresenter extends LivingSdkBasePresenter<DuiaLivingView> {

    LivingAudioPhoneReceiverManager livingAudioPhoneReceiverManager;
    LivingTongjiUtil tongjiUtil;
    private Context context;
    private DuiaLivingView mView;

    //监听回调
    private DuiaLivingListener livingListener = new DuiaLivingListener() {
        /**
         * 收到聊天消息回调
         * @param duiaChatMessage
         */
        @Override
        public void onHaveMessage(DuiaChatMessage duiaChatMessage) {
            if (mView != null) {
                mView.onHaveMessage(duiaChatMessage);
            }
        }

        /**
         * 清除所有数据
         */
        @Override
        public void clearDatas() {
            if (mView != null) {
                mView.clearDatas();
            }
        }

    };

    private DuiaLivingKitProxy mProxy;

    public DuiaLivingPresenter(Context context, DuiaLivingView destView) {
        this.context = context;
        this.mView = destView;
    }

    public DuiaLivingKitProxy getLivingKit() {
        return mProxy;
    }

    /**
     * 初始化
     */
    public void init() {
        ViewBuilder viewBuilder = mView.initViewBuilder();
        ChatResourceManager.get().init();
        // The receiver manager and statistics helper below both take the proxy, so it has to be
        // created, initialised and bound first.
        mProxy = new DuiaLivingKitProxy();
        mProxy.init(context);
        mProxy.bind(viewBuilder);
        mProxy.bindListener(livingListener);
        livingAudioPhoneReceiverManager = new LivingAudioPhoneReceiverManager(viewBuilder, mProxy);
        livingAudioPhoneReceiverManager.init();

        // The helper is created only once, so a repeated init keeps the helper built on the first
        // proxy.
        if (tongjiUtil == null) {
            tongjiUtil = new LivingTongjiUtil(mProxy);
        }

    }

    /**
     * 处理事务
     */
    public void process() {
        mProxy.process();
    }

    public void start() {
        // Returns quietly before init or after onDestroy, when the proxy is null.
        if (mProxy == null) return;
        mProxy.startPlay();
    }

    /**
     * 重新加载视频和文档
     */
    public void reloadVideoAndDoc() {
        if (mProxy == null) return;
        mProxy.reloadVideoAndDoc();
    }

    @Override
    public void onConfigurationChanged() {
        mProxy.onConfigurationChanged();
    }

    @Override
    public void onDestroy() {
        // If the proxy teardown throws, the exception is printed and the later steps, including
        // clearing the references, are skipped.
        try {
            mProxy.onDestory();
            livingAudioPhoneReceiverManager.onDestroy();
            context = null;
            mView = null;
            mProxy = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        mProxy.onPause();
    }

    @Override
    public void onResume() {
        mProxy.onResume();
    }

    @Override
    public void onStop() {
        // Watch progress is saved before the proxy stops.
        tongjiUtil.saveWatchProgress();
        mProxy.onStop();
    }

}
