/*
 * Reads and submits teacher ratings through the LivingRestApi service rooted at
 * ApiUrls.getKetangServerUrl(), and reports each outcome to a caller-supplied MVPModelCallbacks.
 * Both methods obtain the service, call one endpoint, apply the RxSchedulers.compose() transformer
 * and subscribe a BaseObserver that forwards errors, exception models and results. No fields are
 * kept, so the two calls are independent of each other.
 */
package duia.living.sdk.core.presenter;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.model.IScoreModel;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

public class ScorePersenter implements IScoreModel{
    public ScorePersenter() {
    }

    /**
     * Fetches the grades recorded for skuId on platformId; the whole list comes back at once
     * through onSuccess.
     */
    public void getTeachScore( int skuId,  int platformId,final MVPModelCallbacks<List<LivingScoreResultEntity>> callbacks) {
        ServiceGenerator.getCustomService(ApiUrls.getKetangServerUrl(), LivingRestApi.class)
                .getClassCourseGrade( skuId,  platformId)
                .compose(RxSchedulers.<List<LivingScoreResultEntity>>compose())
                .subscribe(new BaseObserver<List<LivingScoreResultEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        // In both failure handlers super runs before the caller is notified, so
                        // the base observer's handling always comes ahead of the caller's.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(List<LivingScoreResultEntity> scoreEntity) {
                        callbacks.onSuccess(scoreEntity);
                    }
                });

    }

    /**
     * Submits one rating; all eight values reach classCourseGrade in their declared order, and
     * several are ints of the same type, so argument order must match the endpoint exactly. The
     * reply is a plain String.
     */
    @Override
    public void teacherScore(int skuId, int platformId, int lessonId, int teacherIcon, int score, int type, String action, String contentBuffer, final MVPModelCallbacks<String> callbacks) {
        ServiceGenerator.getCustomService(ApiUrls.getKetangServerUrl(), LivingRestApi.class)
                .classCourseGrade(skuId, platformId, lessonId, teacherIcon, score, type, action, contentBuffer)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(String sameQuestionEntity) {
                        // The String reply is handed on as received, with no parsing.
                        callbacks.onSuccess(sameQuestionEntity);
                    }
                });
    }

}
