/*
 * Static helpers that call LiveApi through ServiceGenerator and apply RxSchedulers.compose before
 * subscribing. subscribeLiveCount adds the current user id from UserSession and maps the three
 * BaseObserver outcomes onto a DataCallback. loadShareContent adds the app type from AppConfig and
 * passes results straight to the caller's observer.
 */
package live.api;

import config.AppConfig;
import session.UserSession;

import app.callback.DataCallback;

import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * 直播数据服务获取
 */

public class LiveRepository {

    /**
     * 预约人次
     * @param liveCourseId 课程ID 直播课id
     * @param type 平台 , skuId
     */
    public static void subscribeLiveCount(long liveCourseId, int type,final DataCallback callback){
        // The user id is read from UserSession when the call is made, and type is sent in the
        // field named type.
        ServiceGenerator.getService(LiveApi.class).getSubscribeNum(liveCourseId,type,UserSession.getUserId()).compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>(){

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base observer's own error handling
                        // still takes place before the callback is told.
                        super.onError(e);
                        // A null callback is allowed: the request still runs and its outcome is
                        // dropped.
                        if(null != callback){
                            callback.noNetCallBack(0,false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel t) {
                        super.onException(t);
                        // Server exceptions report exactly as network errors do, with 0 and false,
                        // so the callback cannot tell the two apart.
                        if(null != callback){
                            callback.noNetCallBack(0,false);
                        }
                    }

                    @Override
                    protected void onSuccess(String successMessage) {
                        if(null != callback){
                            // On success, the server's string is passed unchanged.
                            callback.successCallBack(successMessage,0,false);
                        }
                    }
                });
    }

    /**
     * The caller's observer receives success and errors directly. It must not be null, since
     * RxJava's subscribe rejects null.
     */
    public static void loadShareContent(int shareTypeId, BaseObserver<ShareContentEntity> shareContentEntityBaseObserver) {
        ServiceGenerator.getService(LiveApi.class).getShareContent(AppConfig.getAppType(),shareTypeId).compose(RxSchedulers.<ShareContentEntity>compose())
                .subscribe(shareContentEntityBaseObserver);
    }
}
