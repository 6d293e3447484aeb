/*
 * Fetches forum question data from the LivingRestApi service rooted at ApiUrls.getClassBbsUrl()
 * and hands each outcome to a caller-supplied MVPModelCallbacks. Every method follows the same
 * path: it obtains the service, calls one endpoint with its arguments in the order received,
 * applies the RxSchedulers.compose() transformer, then subscribes a BaseObserver that relays
 * failures and results. The class keeps no fields, so calls share no state and need no particular
 * order. The caller learns of the outcome only through its callbacks.
 */
package duia.living.sdk.core.presenter;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.IQuestionModel;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

public class QuestionPresenter implements IQuestionModel {
    public QuestionPresenter() {
    }

    /**
     * Looks up questions matching the text in str; str, example and bbsId go to getSameQuestion
     * unchanged, and the reply arrives as a single SameQuestionEntity.
     */
    @Override
    public void bbsSameQuestion(String str, long example, long bbsId, final MVPModelCallbacks<SameQuestionEntity> callbacks) {
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), LivingRestApi.class)
                .getSameQuestion(str, example, bbsId)
                .compose(RxSchedulers.<SameQuestionEntity>compose())
                .subscribe(new BaseObserver<SameQuestionEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base observer's own error handling runs first and only then is the
                        // caller told, so the callbacks see the failure after any shared handling
                        // is done.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // Same order as onError, but the caller receives the BaseModel rather than
                        // a Throwable, so it must handle both failure paths separately.
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(SameQuestionEntity sameQuestionEntity) {
                        // There is no super call here; the entity is forwarded exactly as
                        // delivered.
                        callbacks.onSuccess(sameQuestionEntity);
                    }
                });
    }

    /**
     * Requests one page of child entries for bbsId; page is forwarded as given, so whether
     * counting starts at zero or one is up to the endpoint.
     */
    @Override
    public void getGbbsChilds(long example, long bbsId, int page, final MVPModelCallbacks<List<GbbsChildsEntity>> callbacks) {
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), LivingRestApi.class)
                .getGbbsChilds(example, bbsId, page)
                .compose(RxSchedulers.<List<GbbsChildsEntity>>compose())
                .subscribe(new BaseObserver<List<GbbsChildsEntity>>() {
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
                    protected void onSuccess(List<GbbsChildsEntity> result) {
                        callbacks.onSuccess(result);
                    }

                });
    }

    /**
     * Uses the same relay as the methods above, against getQuestionList with six arguments passed
     * by position; swapping two of the long parameters would still compile but would query the
     * wrong data.
     */
    @Override
    public void getQuestionPosts(long classId, long courseId, long bbsId, long sign,
                                 long platformId, int page, final MVPModelCallbacks<List<LivingQuestionEntity>> callbacks) {
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), LivingRestApi.class)
                .getQuestionList(classId, courseId, bbsId, sign, platformId, page)
                .compose(RxSchedulers.<List<LivingQuestionEntity>>compose())
                .subscribe(new BaseObserver<List<LivingQuestionEntity>>() {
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
                    protected void onSuccess(List<LivingQuestionEntity> result) {
                        callbacks.onSuccess(result);
                    }
                });
    }
}
