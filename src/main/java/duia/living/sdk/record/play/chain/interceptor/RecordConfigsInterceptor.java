/*
 * Loads the live-stream config for a playback and applies it to the control view and the shared
 * data bean. intercept first passes the chain on. For types other than 2 it then fetches class bbs
 * info, which sets isShowQuiz, and only afterwards calls requestPosts; type 2 goes straight to
 * requestPosts. requestPosts picks a config type from the action flags, and configPost asks for
 * that config. A usable answer goes to setAction, which stores the config and shows or hides
 * control-view functions by the words in the first function string.
 */
package duia.living.sdk.record.play.chain.interceptor;

import android.view.View;

import session.UserSession;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralCheckTaskListener;
import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.LivingClassBbsEntity;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * 回放配置类
 */
public class RecordConfigsInterceptor extends BaseApiModel<LivingRestApi> implements DuiaInterceptor {
    /**
     * viewBuilder gives the control view and bottom menu that setAction changes. mDataBuilder
     * receives the config entity and the function callback.
     */
    RecordViewBuilder viewBuilder;
    RecordDataBuilder mDataBuilder;

    public RecordConfigsInterceptor(RecordViewBuilder viewBuilder, RecordDataBuilder builder) {
        this.viewBuilder = viewBuilder;
        mDataBuilder = builder;
    }

    /**
     * configType comes from requestPosts, and is one of 2, 4, 6 or 8.
     */
    private void configPost(int configType) {
        if (UserSession.isLoggedIn()) {
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_OPENFREE) ||
                    LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CLASS_SPECIAL)) {
                // Skipped only when the type is 2 and LivingCreater reports no integral. For
                // example, type 2 with ifHasIntgral true still runs the check for task 4.
                if (!(LVDataTransfer.getInstance().getLvData().type == 2 && !LivingCreater.getInstance().ifHasIntgral)) {
                    //检查积分大管家
                    IntegralAExportHelper.getInstance().checkCompleteTask(4, new IntegralCheckTaskListener() {
                        @Override
                        public void onError() {
                            // The guide flag is set on its own callback, apart from the config
                            // request below, so it can arrive before or after it.
                            LVDataTransfer.getInstance().getDataBean().ifShowJFGuide = true;
                        }

                        @Override
                        public void onSuccess() {
                            LVDataTransfer.getInstance().getDataBean().ifShowJFGuide = false;
                        }
                    });
                }
            }
        }

        int tempSkuId = LVDataTransfer.getInstance().getLvData().skuID;

        // A positive virtualSkuID wins. For example, skuID 5 with virtualSkuID 0 sends 5, and with
        // virtualSkuID 9 sends 9.
        if (LVDataTransfer.getInstance().getLvData().virtualSkuID > 0) {
            tempSkuId = LVDataTransfer.getInstance().getLvData().virtualSkuID;
        }
        // getApi() gives the LivingRestApi built in initApi, and deploy delivers the result to the
        // callbacks below.
        deploy(getApi().getLivingConfig(LivingCreater.getInstance().appType
                , tempSkuId, configType), new MVPModelCallbacks<LivingConfigEntity>() {
            @Override
            public void onSuccess(LivingConfigEntity livingConfigEntity) {
                // With a null entity or no control view, nothing below runs, the person count step
                // included.
                if (livingConfigEntity != null &&
                        RecordConfigsInterceptor.this.viewBuilder.getControlView() != null) {
                    // Started with a null chain and message, outside RecordDataChain. onError and
                    // onException do the same, so the person count runs after each failure and
                    // after each usable success.
                    new RecordPersonCountInterceptor(RecordConfigsInterceptor.this.viewBuilder).intercept(null, null);
                    if (livingConfigEntity.getAppLiveConsultConfigs() != null &&
                            livingConfigEntity.getAppLiveConsultConfigs().size() > 0) {
                        // Only the first consult config is read; the share and night timings come
                        // from it.
                        LivingConfigEntity.AppLiveConsultConfigsBean appLiveConsultConfigsBean = livingConfigEntity.getAppLiveConsultConfigs().get(0);
                        //分享
                        LVDataTransfer.getInstance().getDataBean().shareTime = appLiveConsultConfigsBean.getShareTime();
                        LVDataTransfer.getInstance().getDataBean().shareContinueTime = appLiveConsultConfigsBean.getShareContinueTime();
                        LVDataTransfer.getInstance().getDataBean().shareIntervalTime = appLiveConsultConfigsBean.getShareIntervalTime();
                        LVDataTransfer.getInstance().getDataBean().nightTime = appLiveConsultConfigsBean.getNightTime();
                    }
                    // Type 2 always forces the first entry's function list to share, night and
                    // gift, adding an entry if the list is empty; other types with an empty list
                    // skip setAction, which reads index 0.
                    if(livingConfigEntity.getAppLiveConfigs().size()>0){
                        if(LVDataTransfer.getInstance().getLvData().type == 2)
                            livingConfigEntity.getAppLiveConfigs().get(0).setFunction("share,night,gift");
                    }else if(LVDataTransfer.getInstance().getLvData().type == 2){
                        LivingConfigEntity.AppLiveConfigsBean bean = new LivingConfigEntity.AppLiveConfigsBean();
                        bean.setFunction("share,night,gift");
                        livingConfigEntity.getAppLiveConfigs().add(bean);
                    }
                    if (livingConfigEntity.getAppLiveConfigs().size() > 0) {
                        setAction(livingConfigEntity);
                    }
                    // Copied even when setAction was skipped because the config list was empty.
                    LVDataTransfer.getInstance().getDataBean().consultationType = livingConfigEntity.consultationType;
                }

            }

            @Override
            public void onError(Throwable throwable) {
                new RecordPersonCountInterceptor(RecordConfigsInterceptor.this.viewBuilder).intercept(null, null);
            }

            @Override
            public void onException(BaseModel baseModel) {
                new RecordPersonCountInterceptor(RecordConfigsInterceptor.this.viewBuilder).intercept(null, null);
            }
        });
    }


    /**
     * Asks the bbs service for the class with classID, userID and 0. Every outcome ends in
     * requestPosts, so the config request waits until isShowQuiz is set, and setAction then reads
     * that flag.
     */
    private void getClassBbs() {
        ServiceGenerator.
                getCustomService(ApiUrls.getClassBbsUrl(), LivingRestApi.class)
                .getClassBbs(LVDataTransfer.getInstance().getLvData().classID, LVDataTransfer.getInstance().getLvData().userID, 0)
                .compose(RxSchedulers.<LivingClassBbsEntity>compose())
                .subscribe(new BaseObserver<LivingClassBbsEntity>() {
                    @Override
                    protected void onSuccess(LivingClassBbsEntity entity) {
                        if (entity != null) {
                            // Any non-null entity turns the quiz on and stores its close date.
                            LVDataTransfer.getInstance().getDataBean().isShowQuiz = true;
                            LVDataTransfer.getInstance().getDataBean().bBsCloseTime = entity.getCloseDate();
                        } else {
                            LVDataTransfer.getInstance().getDataBean().isShowQuiz = false;
                        }
                        requestPosts();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        LVDataTransfer.getInstance().getDataBean().isShowQuiz = false;
                        requestPosts();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LVDataTransfer.getInstance().getDataBean().isShowQuiz = false;
                        requestPosts();
                    }
                });

    }

    /**
     * Needs at least one app live config, since every read uses index 0. It stores the config,
     * copies function, multiple and cardinal to the data bean, and reports the function string to
     * the callback. It then toggles views by substring checks on that string. For example,
     * "share,night,gift" keeps the share views and shows no quiz, outline or datum.
     */
    private void setAction(LivingConfigEntity configEntity) {
        mDataBuilder.setConfigEntity(configEntity);
        // Consult needs the CONFIG_XN action, no VIP action and "consult" in the function string.
        // It also sets the static isHasConsult flag.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_XN) &&
                !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)
                && configEntity.getAppLiveConfigs().get(0).getFunction().contains("consult")) {
            LivingConstant.isHasConsult = true;
            viewBuilder.getControlView().showFunctionConsultOrData("consult");
        }
        LVDataTransfer.getInstance().getDataBean().function = configEntity.getAppLiveConfigs().get(0).getFunction();
        LVDataTransfer.getInstance().getDataBean().peopleCountMultiple = configEntity.getAppLiveConfigs().get(0).getMultiple();
        LVDataTransfer.getInstance().getDataBean().cardinal = configEntity.getAppLiveConfigs().get(0).getCardinal();
        // The callback is optional; a null one is skipped.
        if (mDataBuilder != null && mDataBuilder.getIFuntionRequestSuccess() != null) {
            mDataBuilder.getIFuntionRequestSuccess().onRecordFuntionSuccess(configEntity.getAppLiveConfigs().get(0).getFunction());
        }
        // The share views are hidden when "share" is missing or the NO_SHARE action is set.
        // Otherwise they are left as they were.
        if (!configEntity.getAppLiveConfigs().get(0).getFunction().contains("share") ||
                LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_NO_SHARE)) {
            viewBuilder.getControlView().getShareView().setVisibility(View.GONE);
            viewBuilder.getControlView().getShareMoreView().setVisibility(View.GONE);
        }

        // isShowQuiz comes from getClassBbs. Type 2 never calls that, and is excluded here as
        // well.
        if (LVDataTransfer.getInstance().getDataBean().isShowQuiz
                && configEntity.getAppLiveConfigs().get(0).getFunction().contains("quiz")
                &&LVDataTransfer.getInstance().getLvData().type!=2) {
            viewBuilder.getControlView().showFunctionQuiz();
        }
        if (configEntity.getAppLiveConfigs().get(0).getFunction().contains("outline") &&
                LVDataTransfer.getInstance().getLvData().type != 2) {
            viewBuilder.getControlView().showFunctionDaGang();
        }
        // Datum is shown for non-VIP playbacks whose function string contains "datum".
        if (configEntity.getAppLiveConfigs().get(0).getFunction().contains("datum") &&
                !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
            viewBuilder.getControlView().showFunctionConsultOrData("datum");
        }
        // The bottom menu is optional; when present it gets the whole function string.
        if (viewBuilder.getVodBottomMenu() != null) {//更新底部配置信息
            viewBuilder.getVodBottomMenu().setActionData(configEntity.getAppLiveConfigs().get(0).getFunction());
        }
    }

    @Override
    protected LivingRestApi initApi() {
        return ServiceGenerator.getService(LivingRestApi.class);
    }

    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        if (stateMessage == null) {
            stateMessage = new StateMessage();
        }
        if (chain != null) {
            stateMessage.setState(10);
            stateMessage.setMessage("proceed_获取配置");
            chain.proceed(stateMessage);
        }

        // Type 2 skips the bbs lookup, so isShowQuiz keeps whatever value it had.
        if (LVDataTransfer.getInstance().getLvData().type != 2) {
            getClassBbs();
        } else {
            requestPosts();
        }
    }

    /**
     * The order of checks decides the config type. WMOCK gives 8, OPENFREE 2, CAST or CC offline
     * 4, and CLASS_SPECIAL 6, or 8 with MOCK. Otherwise MOCK gives 8 and VIP 4. For example,
     * OPENFREE with MOCK sends 2, because OPENFREE is checked first.
     */
    void requestPosts() {
        if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_WMOCK)) {
            configPost(8);
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_VOD_OPENFREE)) {
            configPost(2);
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE) ||
                LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
            configPost(4);
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_CLASS_SPECIAL)) {
            if (!LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_MOCK)) {
                configPost(6);
            } else {
                configPost(8);
            }
        } else {
            if (!LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_MOCK)) {
                // Without MOCK or VIP, no config is requested, so setAction and the person count
                // step never run.
                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_VIP)) {
                    configPost(4);
                }
            } else {
                configPost(8);
            }
        }
    }
}
