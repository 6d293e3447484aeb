/*
 * Caches the points-mall jump configuration from the server and answers, for each entrance name,
 * whether it should open a WeChat mini program or a web page. getJumpConfig loads the list through
 * RedEnvelopApi, stores it in the singleton and reports the outcome to an optional callback.
 * integralEntranceJumpWebChatPath reads the cached list and maps each entry's numeric activity
 * type to a name with conversionData. When nothing is cached yet, it starts a load and answers
 * "not mini" at once, so only later calls see the fetched data.
 */
package com.evdanix.integral.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evdanix.integral.api.RedEnvelopApi;
import com.evdanix.integral.entity.IntegralJumpConfigEntity;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.util.CommonUtils2;

import java.util.List;

public class IntegralOnlineHelper {

    /**跳转对应模块配置 */
    private List<IntegralJumpConfigEntity> jumpConfigEntities;

    public List<IntegralJumpConfigEntity> getJumpConfigEntities() {
        return jumpConfigEntities;
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IntegralOnlineHelper mInstance;

    private IntegralOnlineHelper() {

    }

    public static IntegralOnlineHelper getInstance(){
        if (mInstance==null){
            synchronized (IntegralOnlineHelper.class){
                if (mInstance==null){
                    mInstance=new IntegralOnlineHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * Maps 1 to 5 onto "One" to "Five"; any other value gives "", so such entries never match an
     * entrance name like "Two".
     */
    public static String conversionData(int data){
        String activityType="";
        switch (data){
            case 1:
                activityType="One";
                break;
            case 2:
                activityType="Two";
                break;
            case 3:
                activityType="Three";
                break;
            case 4:
                activityType="Four";
                break;
            case 5:
                activityType="Five";
                break;

        }
        return activityType;

    }


    /**积分商城 获取跳转配置公共方法*/
    public void getJumpConfig(final MVPModelCallbacks<List<IntegralJumpConfigEntity>> callbacks) {
       ServiceGenerator.getIntegralService(RedEnvelopApi.class)
               .getJumpConfig()
               .compose(RxSchedulers.compose())
               .subscribe(new BaseObserver<List<IntegralJumpConfigEntity>>() {
                   @Override
                   public void onError(Throwable e) {
                       super.onError(e);
                       if (callbacks != null) {
                           callbacks.onError(e);
                       }
                   }

                   @Override
                   protected void onException(BaseModel baseModel) {
                       super.onException(baseModel);
                       if (callbacks != null) {
                           callbacks.onException(baseModel);
                       }
                   }

                   @Override
                   protected void onSuccess(List<IntegralJumpConfigEntity> o) {
                       // Each successful load replaces the whole cached list; the entrance lookup
                       // reads this field with no lock.
                       jumpConfigEntities = o;
                       if (callbacks != null) {
                           callbacks.onSuccess(jumpConfigEntities);
                       }
                   }
               });
    }

    /**
     * This overload only refreshes the cache and reports the result through the given callbacks.
     */
    public void integralEntranceJumpWebChatPath(@NonNull MVPModelCallbacks<List<IntegralJumpConfigEntity>> callbacks){
       getJumpConfig(callbacks);
    }

    public void integralEntranceJumpWebChatPath(String activityTypeData, final IntegralEntranceBack back){
        if (CommonUtils2.isListNotEmpty(jumpConfigEntities)){
            for (int i = 0; i <jumpConfigEntities.size() ; i++) {
                IntegralJumpConfigEntity entity= jumpConfigEntities.get(i);
                if (activityTypeData.equals(conversionData(entity.getActivityType()))) {
                    // Every matching entry triggers the callback, with jumpType 1 meaning mini
                    // program, the entry's url as the second argument and its title as the third.
                    // If no entry matches, the callback is never called.
                    back.ingegralEntranceBack(entity.getJumpType() == 1, entity.getUrl(), entity.getTitle());
                }
            }

        }else{
            // With a null callback the result is only cached, and the caller is told immediately
            // to take the non-mini route.
            getJumpConfig(null);
            back.ingegralEntranceBack(false, "","");

        }
    }

    public interface IntegralEntranceBack {
        void ingegralEntranceBack(boolean success, String miniOrignID, String url);
    }

    /**检查分享是否是小程序分享*/
    public boolean isRedEnvelopeShareMNpro() {
        // Returns true only when the online config value "RedEnvelopeShareType" equals
        // "shareMNPro"; a missing or empty value counts as false.
        String  mAppType = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "RedEnvelopeShareType");
        if (!TextUtils.isEmpty(mAppType)) {
            if (mAppType.equals("shareMNPro")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
