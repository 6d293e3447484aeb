/*
 * Static helpers that each send one request through a ClassService from ServiceGenerator and pass
 * the BaseObserver outcome (success, network error or server exception) to a caller-supplied
 * callback. Most calls use RxSchedulers.compose() for threading. The two class-list loads also
 * update shared state in the TormeVelFrameHelper singleton: when the processed list differs from
 * the cached one, they persist it as JSON via ClassListCrypto, store it, and rebuild the combined
 * lists with setClassLists. pushWeChatTemplate chains two requests, first an access token and then
 * a template push that uses it, and can register both subscriptions in a caller's
 * CompositeDisposable so they can be cancelled together.
 */
package tormevel.net;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import config.AppConfig;
import session.UserSession;

import com.evdanix.cyleria.entity.ClassListTmpBean;
import com.evdanix.cyleria.entity.FeedbackBean;
import com.evdanix.cyleria.entity.MengKeLiveInfo;
import com.evdanix.cyleria.entity.OpenWeChatPushTemplateResult;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.entity.PushTemplate;
import com.evdanix.cyleria.hepler.DBHelper;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.utils.AiMockStatistic;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.RollCardInfoEntity;
import com.evdanix.module_frame.cyleria.SchoolInfoBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import app.callback.DataCallback;

import app.util.ClassListCrypto;
import app.util.CommonUtils2;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TormeVelRequests {

    public static final int DEFAULT_FLAG = 0;

    /**
     * 首页-班级列表接口
     *
     * @param callback DataCallback<List<ClassListBean> >
     */
    public static void loadWorkClassList(final DataCallback callback) {
        DBHelper.getInstance();
        // The second argument false asks for the current class lists; loadPastClassList passes
        // true for the past ones.
        ServiceGenerator.getService(ClassService.class)
                .getClassList((int) UserSession.getUserId(), false)
                .compose(RxSchedulers.<ClassListTmpBean>compose())
                .subscribe(new BaseObserver<ClassListTmpBean>() {
                    @Override
                    protected void onSuccess(ClassListTmpBean data) {
                        // A response counts as data only if the raw list is non-empty and
                        // handleCustomClassList also returns a non-empty list. Anything else,
                        // including a null body, falls through to the clearing branch below.
                        if (data != null && CommonUtils2.isNotEmpty(data.getClassList())) {
                            List<ClassListBean> classLists = TormeVelFrameHelper.getInstance().handleCustomClassList(data.getClassList());
                            if (CommonUtils2.isNotEmpty(classLists)) {
                                List<ClassListBean> currentLists = TormeVelFrameHelper.getInstance().getWorkLists();
                                // The cache is written only when nothing is cached yet or the new
                                // list differs by List.equals. That comparison is element by
                                // element and in order, so the same classes in a new order still
                                // count as a change. An equal list skips the disk write and the
                                // rebuild, but the caller still gets a success.
                                if (!CommonUtils2.isNotEmpty(currentLists) || !currentLists.equals(classLists)) {
                                    // The "_work" suffix keeps this stored copy apart from the
                                    // past list, which loadPastClassList saves under "_past".
                                    ClassListCrypto.saveClassList(ApplicationHolder.getApplication(), new Gson().toJson(classLists), "_work");
                                    TormeVelFrameHelper.getInstance().setWorkLists(classLists);
                                    // setClassLists takes no arguments, so it runs after
                                    // setWorkLists to pick up the list just stored.
                                    TormeVelFrameHelper.getInstance().setClassLists();
                                }
                                // Every callback in this method receives the same constant as its
                                // page argument and false as isFirstPage.
                                callback.successCallBack(classLists, 16715793, false);
                                return;
                            }
                        }
                        // An empty or null response clears the cached work list. The error paths
                        // below leave the cache as it was.
                        TormeVelFrameHelper.getInstance().setWorkLists(null);
                        TormeVelFrameHelper.getInstance().setClassLists();
                        callback.noDataCallBack(16715793, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both network errors and server exceptions are reported to the caller as
                        // noNetCallBack, so the caller cannot tell them apart.
                        super.onError(e);
                        callback.noNetCallBack(16715793, false);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.noNetCallBack(16715793, false);
                    }
                });
    }

    /**
     * 首页-班级列表接口 for the callers that take MVPModelCallbacks (TormeVelFrameHelper.getClassListByNet):
     * loads as loadWorkClassList does; no classes is a success with an empty list.
     */
    public static void getClassesByNetOld(final MVPModelCallbacks callbacks) {
        // Adapts the DataCallback outcomes of loadWorkClassList to MVPModelCallbacks. The caching
        // side effects of that method still happen.
        loadWorkClassList(new DataCallback<List<ClassListBean>>() {
            @Override
            public void successCallBack(List<ClassListBean> data, int page, boolean isFirstPage) {
                callbacks.onSuccess(data);
            }

            @Override
            public void noDataCallBack(int page, boolean isFirstPage) {
                // With no classes the caller gets an empty list, not null, so it can iterate the
                // result without a null check.
                callbacks.onSuccess(new ArrayList<ClassListBean>());
            }

            @Override
            public void noNetCallBack(int page, boolean isFirstPage) {
                // No Throwable is passed on: both failure kinds arrive here with onError(null),
                // and the callback must accept a null argument.
                callbacks.onError(null);
            }
        });
    }

    /**
     * 课中接口
     */
    public static void loadMengKeLiveInfo(long classId, String teacherId, final MVPModelCallbacks<MengKeLiveInfo> callback) {
        // Passes each of the three outcomes straight through and does not touch any cached state.
        ServiceGenerator.getService(ClassService.class)
                .getMengKeLiveInfo(classId, teacherId)
                .compose(RxSchedulers.<MengKeLiveInfo>compose())
                .subscribe(new BaseObserver<MengKeLiveInfo>() {
                    @Override
                    protected void onSuccess(MengKeLiveInfo data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 首页-历史班级列表接口
     *
     * @param callback MVPModelCallbacks<ClassListTmpBean>
     */
    public static void loadPastClassList(final MVPModelCallbacks<ClassListTmpBean> callback) {
        // true selects the past class lists, the counterpart of loadWorkClassList's false.
        ServiceGenerator.getService(ClassService.class)
                .getClassList((int) UserSession.getUserId(), true)
                .compose(RxSchedulers.<ClassListTmpBean>compose())
                .subscribe(new BaseObserver<ClassListTmpBean>() {
                    @Override
                    protected void onSuccess(ClassListTmpBean data) {
                        if (data != null) {
                            // Starts as an empty list, so when the raw list is empty the caller
                            // receives the response with an empty list rather than null.
                            List<ClassListBean> classLists = new ArrayList<>();
                            // The assignment inside the condition runs handleCustomClassList only
                            // when the raw list is non-empty, because && short-circuits. Example:
                            // 3 raw classes that handle down to 0 leave classLists empty, so the
                            // else branch clears the past cache and the caller gets the response
                            // with an empty list.
                            if (CommonUtils2.isNotEmpty(data.getClassList()) && CommonUtils2.isNotEmpty(classLists = TormeVelFrameHelper.getInstance().handleCustomClassList(data.getClassList()))) {
                                List<ClassListBean> currentLists = TormeVelFrameHelper.getInstance().getPastLists();
                                // The cache is updated under the same change check as the work
                                // list, against the cached past lists.
                                if (!CommonUtils2.isNotEmpty(currentLists) || !currentLists.equals(classLists)) {
                                    ClassListCrypto.saveClassList(ApplicationHolder.getApplication(), new Gson().toJson(classLists), "_past");
                                    TormeVelFrameHelper.getInstance().setPastLists(classLists);
                                    TormeVelFrameHelper.getInstance().setClassLists();
                                }
                            } else {
                                TormeVelFrameHelper.getInstance().setPastLists(null);
                                TormeVelFrameHelper.getInstance().setClassLists();
                            }
                            // The callback is optional, but the cache is updated before this point
                            // either way.
                            if (callback != null) {
                                // Replaces the raw list in the response with the processed one, so
                                // the caller sees the same list that was cached.
                                data.setClassList(classLists);
                                callback.onSuccess(data);
                            }
                        } else {
                            // A null body clears the past cache and hands null to onSuccess, so a
                            // caller must handle a null result.
                            TormeVelFrameHelper.getInstance().setPastLists(null);
                            TormeVelFrameHelper.getInstance().setClassLists();
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        if (callback != null) {
                            callback.onException(model);

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    public static void checkInstallmentOrder(String sName, MVPModelCallbacks<String> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getInstallmentOrder(sName)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // Only a non-blank value other than "0" is treated as an order. Otherwise
                        // a centred toast is shown and the callback is never invoked.
                        if (CommonUtils2.hasText(data) && !"0".equals(data)) {
                            callback.onSuccess(data);
                        } else {
                            ToastUtils.showCenter("没有带分期支付订单");
                        }
                    }
                });
    }

    /**
     * Looks up parameters for the current user id and passes each outcome straight to the
     * callback.
     */
    public static void loadProUpParam(final MVPModelCallbacks<ProUpParamBean> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getProUpParam(UserSession.getUserId())
                .compose(RxSchedulers.<ProUpParamBean>compose())
                .subscribe(new BaseObserver<ProUpParamBean>() {
                    @Override
                    protected void onSuccess(ProUpParamBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    public static void loadFeedback(final MVPModelCallbacks<FeedbackBean> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getServiceFeedback(UserSession.getUserId())
                .compose(RxSchedulers.<FeedbackBean>compose())
                .subscribe(new BaseObserver<FeedbackBean>() {
                    @Override
                    protected void onSuccess(FeedbackBean data) {
                        // Only a non-null body reaches the callback. A null body, an error or an
                        // exception gets only the base observer's handling, so the callback may
                        // never fire.
                        if (data != null) {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 获取打卡信息
     *
     * @param callback 回调 SchoolInfoBean
     */
    public static void loadRollCardInfo(final MVPModelCallbacks callback) {
        // The callback is raw-typed. On success it receives a SchoolInfoBean built from the
        // response, not the RollCardInfoEntity itself.
        ServiceGenerator.getService(ClassService.class)
                .getStudent(UserSession.getUserId())
                .compose(RxSchedulers.<RollCardInfoEntity>compose())
                .subscribe(new BaseObserver<RollCardInfoEntity>() {
                    @Override
                    protected void onSuccess(RollCardInfoEntity data) {
                        // The helper's state is updated before the callback runs, so code in the
                        // callback already sees the new values.
                        TormeVelFrameHelper.getInstance().updateUseByRollCardInfo(data);
                        callback.onSuccess(new SchoolInfoBean(data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }
                });
    }

    // 统计埋点请求
    public static void uploadMockStatistic(AIMockStatisticRequestEntity entity, MVPModelCallbacks<String> callback) {
        // Uses the AI service endpoint instead of getService. The request body comes from
        // AiMockStatistic.buildTrackRequestBody, and the callback may be null.
        ServiceGenerator.getAIService(ClassService.class)
                .mockAiStatistic(AiMockStatistic.buildTrackRequestBody(entity))
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        if (callback != null) {
                            callback.onException(model);

                        }
                    }

                    @Override
                    protected void onSuccess(String data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    // 先获取access token，再推送微信模板消息
    public static void pushWeChatTemplate(final PushTemplate pushTemplate,
                                          final MVPModelCallbacks<OpenWeChatPushTemplateResult> callback,
                                          @Nullable final CompositeDisposable disposables) {
        // The token comes from the service returned by getAlwaysReleaseService and is keyed by
        // AppConfig.getAppType().
        ServiceGenerator.getAlwaysReleaseService(ClassService.class)
                .getAccessToken(AppConfig.getAppType())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets the owner cancel the token request by
                        // clearing the container. The push request below registers itself the same
                        // way.
                        super.onSubscribe(d);
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // A blank token counts as a failure and is reported as onException(null),
                        // so the callback must accept a null model.
                        if (CommonUtils2.hasText(data)) {
                            // The same disposables container goes to the second request, so one
                            // clear cancels whichever stage is running.
                            sendWeChatTemplate(data, pushTemplate, callback, disposables);
                        } else {
                            callback.onException(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);

                    }
                });
    }

    // 推送微信模板消息
    @SuppressLint("CheckResult")
    private static void sendWeChatTemplate(String accessToken,
                                           PushTemplate pushTemplate,
                                           final MVPModelCallbacks<OpenWeChatPushTemplateResult> callback,
                                           @Nullable final CompositeDisposable disposable) {
        // Unlike the other requests, this one does not use RxSchedulers or BaseObserver. It sets
        // io and main-thread schedulers itself, and sends the result and any error straight to the
        // callback, with no onException path.
        ServiceGenerator.getWeChatApiService(ClassService.class)
                .subscribeWeChatTemplate(accessToken, pushTemplate)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OpenWeChatPushTemplateResult>() {
                               @Override
                               public void accept(OpenWeChatPushTemplateResult data) throws Exception {
                                   callback.onSuccess(data);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   callback.onError(throwable);
                               }
                           }, new Action() {
                               // Completion needs no work because the outcome is fully handled by
                               // the success and error consumers.
                               @Override
                               public void run() throws Exception {
                               }
                           }, new Consumer<Disposable>() {
                               @Override
                               public void accept(Disposable d) throws Exception {
                                   // Runs as the subscription starts, so the push request can be
                                   // cancelled through the caller's container even before it
                                   // responds.
                                   if (disposable != null) {
                                       disposable.add(d);
                                   }
                               }
                           }
                );
    }

    public static void submitPlaybackRecord(int classId,
                                            int courseId,
                                            int contentId,
                                            final String watchingFile) {
        // Fire and forget: there is no callback, and every outcome gets only the base observer's
        // handling.
        ServiceGenerator.getService(ClassService.class)
                .submitPlaybackRecord(UserSession.getUserId(), classId, courseId, contentId, watchingFile)
                .compose(RxSchedulers.<Boolean>compose())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean data) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }
}
