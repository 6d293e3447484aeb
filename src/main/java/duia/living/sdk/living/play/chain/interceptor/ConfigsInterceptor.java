/*
 * Loads the live-room configuration when the chain reaches it. It first passes control down the
 * chain and then starts asynchronous requests. When lvData.type is not 2, the class-forum request
 * goes first, and every outcome of it sets isShowQuiz and then calls requestPosts. Type 2 calls
 * requestPosts directly. requestPosts maps action flags to a config type for configPost.
 * configPost stores the response in LVDataTransfer's data bean, and setAction pushes the function
 * list to the data builder and the views. A head-image request runs in parallel when picUrl is
 * blank.
 */
package duia.living.sdk.living.play.chain.interceptor;

import android.view.View;

import session.UserSession;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralCheckTaskListener;
import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.util.CommonUtils2;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.HeadIMGEntity;
import duia.living.sdk.core.model.LivingClassBbsEntity;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.ViewBuilder;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class ConfigsInterceptor extends BaseApiModel<LivingRestApi> implements DuiaInterceptor{

    /**
     * Released (set to null) after a successful config response; setAction checks it for null
     * before use.
     */
    DataBuilder mDataBuilder;
    /**
     * Also released after the config response, but only after setAction has finished using it.
     */
    ViewBuilder viewBuilder;

    public ConfigsInterceptor(ViewBuilder viewBuilder, DataBuilder mDataBuilder) {
        super();
        this.viewBuilder=viewBuilder;
        this.mDataBuilder=mDataBuilder;
    }

    @Override
    public void intercept(final DuiaChain chain, final StateMessage stateMessage) {
        StateMessage finalStateMessage = null == stateMessage ? new StateMessage() : stateMessage;
        if (null!=chain){
            finalStateMessage.setState(10);
            finalStateMessage.setMessage("proceed_获取配置");
            // Proceeding first lets GiftNumInterceptor start before any configuration request of
            // this interceptor is sent.
            chain.proceed(finalStateMessage);
        }
        // The forum request must complete before requestPosts on this path, so isShowQuiz is
        // already set when setAction reads it for the quiz button.
        if(LVDataTransfer.getInstance().getLvData().type!=2){
            getClassBbs();
        }else {
            requestPosts();
        }
        // The head image is fetched only when picUrl, after StringUtils.subStrNull, equals the
        // empty string.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().picUrl).equals("")) {
            headImgPost();
        }
    }

    /**
     * Supplies the default service that getApi() returns in configPost; the forum and head-image
     * requests build their own services against other base URLs.
     */
    @Override protected LivingRestApi initApi() {
        return ServiceGenerator.getService(LivingRestApi.class);
    }

    /**
     * 获取头像
     */
    private void headImgPost() {
        // Writes the returned head picture into picUrl; a null response leaves it unchanged, and
        // errors get only BaseObserver's default handling.
        ServiceGenerator.getCustomService(ApiUrls.getKetangServerUrl(),LivingRestApi.class).getHeadIMG(CommonUtils2.getUniqueId(ApplicationHolder.getApplication()))
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<HeadIMGEntity>() {
                    @Override
                    protected void onSuccess(HeadIMGEntity headIMG) {
                        if (headIMG != null) {
                            LVDataTransfer.getInstance().getLvData().picUrl = headIMG.getHeadPic();
                        }
                    }
                });
    }

    /**
     * 根据动作配置选择请求的配置类型
     */
    private void requestPosts() {
        // Priority of config types: ACTION_WMOCK gives 7, else ACTION_LIVING_OPENFREE gives 1,
        // else ACTION_LIVING_CLASS gives 7 with ACTION_MOCK, 5 with ACTION_CLASS_SPECIAL and 3
        // otherwise. For example, LIVING_CLASS plus CLASS_SPECIAL without MOCK sends 5. With none
        // of the first three flags, no config is requested and setAction never runs.
        if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_WMOCK)) {
            configPost(7);
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_LIVING_OPENFREE)) {
            configPost(1);
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_LIVING_CLASS)) {
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_CLASS_SPECIAL)) {
                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_MOCK)) {
                    configPost(7);
                    return;
                }
                configPost(5);
            } else {
                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_MOCK)) {
                    configPost(7);
                    return;
                }
                configPost(3);
            }
        }
    }

    /**
     * 获取课程论坛配置
     */
    private void getClassBbs(){
        // The last argument is 0. Both failure callbacks clear isShowQuiz and still call
        // requestPosts, so the config request is made whatever the forum result is.
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(),LivingRestApi.class).getClassBbs(LVDataTransfer.getInstance().getLvData().classID,LVDataTransfer.getInstance().getLvData().userID,0)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<LivingClassBbsEntity>() {

                    @Override public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LVDataTransfer.getInstance().getDataBean().isShowQuiz=false;
                        requestPosts();
                    }

                    @Override protected void onException(BaseModel ex) {
                        super.onException(ex);
                        LVDataTransfer.getInstance().getDataBean().isShowQuiz=false;
                        requestPosts();
                    }

                    @Override protected void onSuccess(LivingClassBbsEntity livingRecommendEntities) {
                        if (null!=livingRecommendEntities) {
                            LVDataTransfer.getInstance().getDataBean().isShowQuiz=true;
                            LVDataTransfer.getInstance().getDataBean().bBsCloseTime=livingRecommendEntities.getCloseDate();
                        }else {
                            LVDataTransfer.getInstance().getDataBean().isShowQuiz=false;
                        }
                        requestPosts();
                    }
                });
    }

    /**
     * 获取直播等相关配置
     */
    private void configPost(int type) {
        // The integral-task check runs only for a logged-in user whose actions include OPENFREE or
        // CLASS_SPECIAL. It is skipped when the type is 2 and LivingCreater reports no integral.
        // It runs alongside the config request, and its result sets ifShowJFGuide: true on error,
        // false on success.
        if (UserSession.isLogin() && (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)||LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CLASS_SPECIAL))) {
            if(!(LVDataTransfer.getInstance().getLvData().type==2&&!LivingCreater.getInstance().ifHasIntgral)) {
                IntegralAExportHelper.getInstance().checkCompleteTask(4, new IntegralCheckTaskListener() {
                    @Override public void onError() {
                        LVDataTransfer.getInstance().getDataBean().ifShowJFGuide=true;
                    }

                    @Override public void onSuccess() {
                        LVDataTransfer.getInstance().getDataBean().ifShowJFGuide=false;
                    }
                });
            }
        }
        // A positive virtualSkuID replaces skuID. For example, skuID 12 with virtualSkuID 30 sends
        // 30, while virtualSkuID 0 keeps 12.
        int SkuId = LVDataTransfer.getInstance().getLvData().skuID;
        //存在虚拟SKU时优先使用
        if (LVDataTransfer.getInstance().getLvData().virtualSkuID > 0) SkuId = LVDataTransfer.getInstance().getLvData().virtualSkuID;
        // Both failure callbacks are empty, so on error nothing is applied and the builders stay
        // referenced.
        this.deploy(((LivingRestApi) getApi()).getLivingConfig(LivingCreater.getInstance().appType, SkuId, type), new MVPModelCallbacks<LivingConfigEntity>() {
            @Override
            public void onError(Throwable e) {}

            @Override
            public void onException(BaseModel ex) {}

            @Override
            public void onSuccess(LivingConfigEntity livingConfig) {
                // A null config applies nothing but still releases both builders.
                if (livingConfig==null) {
                    mDataBuilder=null;
                    viewBuilder=null;
                    return;
                }
                // Only the first consult entry is used; it supplies the share timing and night
                // values.
                if(livingConfig.getAppLiveConsultConfigs()!=null&&livingConfig.getAppLiveConsultConfigs().size()>0){
                    LVDataTransfer.getInstance().getDataBean().shareTime=livingConfig.getAppLiveConsultConfigs().get(0).getShareTime();
                    LVDataTransfer.getInstance().getDataBean().shareContinueTime=livingConfig.getAppLiveConsultConfigs().get(0).getShareContinueTime();
                    LVDataTransfer.getInstance().getDataBean().shareIntervalTime=livingConfig.getAppLiveConsultConfigs().get(0).getShareIntervalTime();
                    LVDataTransfer.getInstance().getDataBean().nightTime=livingConfig.getAppLiveConsultConfigs().get(0).getNightTime();
                }
                if(livingConfig.getAppLiveConfigs()!=null&&livingConfig.getAppLiveConfigs().size()>0){
                    // Type 2 overrides the server's function string of the first entry with
                    // "share,night,gift".
                    if(LVDataTransfer.getInstance().getLvData().type==2){
                        livingConfig.getAppLiveConfigs().get(0).setFunction("share,night,gift");
                    }
                }else {
                    // setAction below only runs when the list has an entry.
                    if(LVDataTransfer.getInstance().getLvData().type==2) { // 默认给多的功能
                        LivingConfigEntity.AppLiveConfigsBean bean = new LivingConfigEntity.AppLiveConfigsBean();
                        bean.setFunction("share,night,gift");
                        livingConfig.getAppLiveConfigs().add(bean);
                    }
                }
                if (livingConfig.getAppLiveConfigs()!=null&&!livingConfig.getAppLiveConfigs().isEmpty()) {
                    setAction(livingConfig);
                }
                /**直播咨询模块的展示控制*/
                LVDataTransfer.getInstance().getDataBean().consultationType = livingConfig.consultationType;
                // The builders are dropped once the config has been applied, so this interceptor
                // no longer references the views.
                mDataBuilder=null;
                viewBuilder=null;
            }
        });
    }

    /**
     * 相应配置
     */
    private void setAction(LivingConfigEntity livingConfig) {
        // Only the first live-config entry is read; its multiple, cardinal and function string go
        // into the data bean before any view work.
        LVDataTransfer.getInstance().getDataBean().peopleCountMultiple = livingConfig.getAppLiveConfigs().get(0).getMultiple();
        LVDataTransfer.getInstance().getDataBean().cardinal = livingConfig.getAppLiveConfigs().get(0).getCardinal();
        LVDataTransfer.getInstance().getDataBean().function = livingConfig.getAppLiveConfigs().get(0).getFunction();
        // The data builder gets the whole entity and the function string only if it is still set
        // and has a success listener.
        if (mDataBuilder!=null&&mDataBuilder.getIFuntionRequestSuccess() != null) {
            mDataBuilder.setLivingConfigEntity(livingConfig);
            mDataBuilder.getIFuntionRequestSuccess().onFuntionFequestSuccess(livingConfig.getAppLiveConfigs().get(0).getFunction());
        }
        // Features are detected by substring search in the function string, so "score" anywhere in
        // it turns marking on.
        if (livingConfig.getAppLiveConfigs().get(0).getFunction().toString().contains("score"))
            LivingConstant.isHasMarkFuntion = true;

        if (viewBuilder.getView_chatinput()!=null) viewBuilder.getView_chatinput().getBmc_layout().setActionData(livingConfig.getAppLiveConfigs().get(0).getFunction());
        if (viewBuilder.getContainerControl()!=null) {
            // Consult is shown only with ACTION_CONFIG_XN, without ACTION_VIP, and when "consult"
            // is listed; datum only needs the entry and no VIP.
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_XN)&&!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP) && livingConfig.getAppLiveConfigs().get(0).getFunction().contains("consult")) {
                LivingConstant.isHasConsult = true;
                viewBuilder.getContainerControl().showFunctionConsultOrData("consult");
            }
            if (livingConfig.getAppLiveConfigs().get(0).getFunction().contains("datum")&&!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                viewBuilder.getContainerControl().showFunctionConsultOrData("datum");
            }
            if (livingConfig.getAppLiveConfigs().get(0).getFunction().contains("communication")&&LVDataTransfer.getInstance().getLvData().type!=2) {
                viewBuilder.getContainerControl().showFunctionMIC();
            }
            // Quiz also needs isShowQuiz from the forum request, which is never set on the type-2
            // path; microphone and quiz are both withheld for type 2.
            if (LVDataTransfer.getInstance().getDataBean().isShowQuiz&&livingConfig.getAppLiveConfigs().get(0).getFunction().contains("quiz")&&LVDataTransfer.getInstance().getLvData().type!=2) {
                viewBuilder.getContainerControl().showFunctionQuiz();
            }
            if (livingConfig.getAppLiveConfigs().get(0).getFunction().contains("gift")) {
                viewBuilder.getContainerControl().showFunctionGift();
            }
            // Both share views are hidden when "share" is missing or ACTION_CONFIG_NO_SHARE is
            // present.
            if (!livingConfig.getAppLiveConfigs().get(0).getFunction().contains("share") || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_NO_SHARE)) {
                viewBuilder.getContainerControl().getShareView().setVisibility(View.GONE);
                viewBuilder.getContainerControl().getShareMoreView().setVisibility(View.GONE);
            }
        }
        // Final gift-view state: with "gift" and a type other than 2, the count stays visible
        // through the early return. With "gift" and type 2, the button is visible but the count is
        // hidden below; for example, "share,night,gift" with type 2 shows the button without a
        // count. Without "gift", both are hidden.
        if (livingConfig.getAppLiveConfigs().get(0).getFunction().contains("gift")) {
            viewBuilder.getGiftFunction().setVisibility(View.VISIBLE);
            viewBuilder.getGiftCountView().setVisibility(View.VISIBLE);
            if (LVDataTransfer.getInstance().getLvData().type!=2) return;
        } else {
            viewBuilder.getGiftFunction().setVisibility(View.GONE);
        }
        viewBuilder.getGiftCountView().setVisibility(View.GONE);
    }

}
