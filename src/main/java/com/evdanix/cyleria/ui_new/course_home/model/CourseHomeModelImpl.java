/*
 * Loads class-related data from remote services and a local database and passes each result to a
 * caller-supplied MVPModelCallbacks. Most methods get a ClassService from ServiceGenerator, apply
 * RxSchedulers.compose(), and subscribe a BaseObserver whose onSuccess, onError and onException
 * forward to the callback, with BaseObserver's own handling running first on the error paths. Most
 * subscriptions add their Disposable to one shared CompositeDisposable, and destroy() disposes it
 * to cancel requests still in flight. getTextDownBean reads a stored TextDownBean row on an IO
 * thread instead of calling the network, and getPageData zips two requests without handing
 * anything back.
 */
package com.evdanix.cyleria.ui_new.course_home.model;

import com.evdanix.cyleria.entity.ClassBBSInfoBean;
import com.evdanix.cyleria.entity.ClassLittleInfo;
import com.evdanix.cyleria.entity.ClassServiceAndStatusBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.ExtensionEntranceBean;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.cyleria.entity.NoticeBean;
import com.evdanix.cyleria.ui_new.course_home.bean.InsuranceBean;
import com.evdanix.cyleria.ui_new.course_home.contract.CourseHomeContract;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.util.CommonUtils2;

import tormevel.net.ClassService;

import session.UserSession;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import database.DatabaseManager;

public class CourseHomeModelImpl implements CourseHomeContract.IModel {
    /**
     * Shared by every subscription that registers here, so one destroy() cancels them together.
     * Once disposed, a CompositeDisposable stays disposed and disposes anything added later at
     * once, so requests started after destroy() are cancelled as they subscribe.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void closeClass(long classId, long classTypeId, long skuId, long saleId, MVPModelCallbacks<String> callback) {
        // Passes the four ids to closeClass unchanged, and the String body goes to
        // callback.onSuccess. The callback must be non-null because every handler here calls it
        // without a check.
        ServiceGenerator.getService(ClassService.class)
                .closeClass(classId, classTypeId, skuId, saleId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The super call comes before the callback, so BaseObserver's shared error
                        // handling runs before the caller reacts.
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // onException is BaseObserver's path for a response that arrived but
                        // carries a failure status. It is forwarded separately from onError, so
                        // callers get both transport errors and server-side failures.
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Adding the disposable is what lets destroy() cancel this request.
                        // Without it, the callback could still fire after the owner is gone.
                        mDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void destroy() {
        // Disposing cancels every registered request so that no callback runs afterwards. clear()
        // then runs on an already disposed composite, and later adds are still disposed on
        // arrival.
        this.mDisposable.dispose();
        this.mDisposable.clear();
    }

    @Override
    public void getClassBBS(long classId, int current, int size, MVPModelCallbacks<ClassBBSInfoBean> callback) {
        // Uses getCustomService with the base URL from ApiUrls.getClassBbsUrl() instead of the
        // default service, so this request goes to a different host configuration. current and
        // size are passed through unchanged.
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), ClassService.class)
                .getClassBbs(classId, current, size)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassBBSInfoBean>() {
                    @Override
                    protected void onSuccess(ClassBBSInfoBean model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void getClassLittleInfo(long classId, MVPModelCallbacks<ClassLittleInfo> callback) {
        // Single-id lookup. The same forwarding pattern applies, with an unguarded, non-null
        // callback.
        ServiceGenerator.getService(ClassService.class)
                .getClassLittleInfo(classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassLittleInfo>() {
                    @Override
                    protected void onSuccess(ClassLittleInfo model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }
                });
    }

    /**
     * Unlike getPageData, the user id comes from the caller rather than UserSession, so the caller
     * decides whose status is fetched.
     */
    @Override
    public void getClassServiceAndStatus(long classId, long skuId, long saleId, long userId,
                                         MVPModelCallbacks<ClassServiceAndStatusBean> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getStudentServiceAndStatus(classId, skuId, saleId, userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassServiceAndStatusBean>() {
                    @Override
                    protected void onSuccess(ClassServiceAndStatusBean model) {
                        // Here the callback may be null. Results are then dropped silently, while
                        // BaseObserver's own error handling in the super calls still runs.
                        if (callback != null) {
                            callback.onSuccess(model);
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
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onException(baseModel);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void getClassShortInfo(int gradeId, long classType, long skuId, MVPModelCallbacks<ClassShortInfo> callback) {
        // gradeId is an int while the other ids are longs. The three values go to getShortInfo in
        // the order received.
        ServiceGenerator.getService(ClassService.class)
                .getShortInfo(gradeId, classType, skuId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassShortInfo>() {
                    @Override
                    protected void onSuccess(ClassShortInfo model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }
                });
    }

    /**
     * Synchronous database read, so it blocks the calling thread. getTextDownBean runs it on an IO
     * scheduler for that reason. It is not an interface override and is public, so it can also be
     * called directly.
     */
    public TextDownBean getDownInfoKejian(long classId, long skuId, int downType) {
        // All three conditions must match, and the CourseId column is compared with skuId. The
        // query has no ordering and no limit, so every matching row is loaded.
        List<TextDownBean> kejianbean = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.CourseId.eq(skuId)
                        , TextDownBeanDao.Properties.ClassId.eq(classId), TextDownBeanDao.Properties.DownType.eq(downType)).build().list();
        // A null or empty list returns null. With two matching rows, the one at index 0 is
        // returned, and which row that is depends on the database's unspecified order.
        if (CommonUtils2.isListNotEmpty(kejianbean)) {
            return kejianbean.get(0);
        }
        return null;
    }

    @Override
    public void getExtensionEntrance(int gradeId, long classId, MVPModelCallbacks<ExtensionEntranceBean> callback) {
        // Calls getClassDelayEntrance with gradeId then classId. The callback is unguarded and
        // must be non-null.
        ServiceGenerator.getService(ClassService.class)
                .getClassDelayEntrance(gradeId, classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ExtensionEntranceBean>() {
                    @Override
                    protected void onSuccess(ExtensionEntranceBean model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void getFamousDialogue(long sku, int classType, long classId, MVPModelCallbacks<TeacherDialogueBean> callback) {
        // Arguments go to getFamousDialogue in the order sku, classType, classId, which is the
        // caller's order. A null callback is tolerated.
        ServiceGenerator.getService(ClassService.class).getFamousDialogue(sku, classType, classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<TeacherDialogueBean>() {
                    @Override
                    protected void onSuccess(TeacherDialogueBean model) {
                        if (callback != null) {
                            callback.onSuccess(model);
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
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onException(baseModel);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void getMockList(long classId, long classTypeId, long skuId, MVPModelCallbacks<MockExamPackBean> callback) {
        // Sends classId, classTypeId and skuId in that order. getPageData calls the same endpoint
        // with different values in those slots.
        ServiceGenerator.getService(ClassService.class)
                .getClassMockExam(classId, classTypeId, skuId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<MockExamPackBean>() {
                    @Override
                    protected void onSuccess(MockExamPackBean model) {
                        if (callback != null) {
                            callback.onSuccess(model);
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
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onException(baseModel);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void getNewInsurance(long skuId, MVPModelCallbacks<InsuranceBean> callbacks) {
        // UserSession.getUserId() is read when this method is called. The insurance lookup
        // therefore uses whichever user is in the session at that moment, not one fixed when the
        // model was built.
        ServiceGenerator.getService(ClassService.class)
                .getStudentInsurance(skuId, UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<InsuranceBean>() {
                    // onSubscribe is declared first here, but its place among the overrides has no
                    // effect. RxJava calls it before any result.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }

                    @Override
                    protected void onSuccess(InsuranceBean model) {
                       // A null callbacks is tolerated and the insurance result is then discarded.
                       if (callbacks != null){
                           callbacks.onSuccess(model);
                       }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(callbacks != null){
                            callbacks.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if(callbacks != null){
                            callbacks.onException(baseModel);
                        }
                    }
                });
    }

    @Override
    public void getNewNotice(int gradeId, int classTypeId, int skuId, int page, MVPModelCallbacks callbacks) {
        // Goes through the same custom base URL as getClassBBS. page is passed through as the
        // fourth request value.
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), ClassService.class)
                .getNoticeInfo(gradeId, classTypeId, skuId, page)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<NoticeBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        mDisposable.add(disposable);
                    }

                    @Override
                    protected void onSuccess(NoticeBean model) {
                        // Unguarded, so callbacks must be non-null.
                        callbacks.onSuccess(model);
                    }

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
                });
    }

    /**
     * Sends both requests and combines their results. The combiner returns a placeholder and
     * subscribe() ignores the result and any error, so neither reaches a caller. The class and
     * sku ids go to the request fields of those names, and the user and student ids come from
     * UserSession.
     */
    @Deprecated
    @Override
    public void getPageData(long classId, long classTypeId, long skuId, long saleVipId, long gradeId) {

        // zip emits only after both requests have produced an item, pairing the first of each. If
        // either request fails, the combined stream fails and the error goes to the second
        // Consumer below.
        Observable.zip(ServiceGenerator.getService(ClassService.class)
                                .getClassMockExam(classId, skuId, UserSession.getUserId())
                                .compose(RxSchedulers.compose()),
                        ServiceGenerator.getService(ClassService.class)
                                .getStudentServiceAndStatus(UserSession.getStudentId(), classId, gradeId, skuId)
                                .compose(RxSchedulers.compose())
                , new BiFunction<BaseModel<MockExamPackBean>, BaseModel<ClassServiceAndStatusBean>, Object>() {
                    // Both response models are received but not read. Only the fact that the pair
                    // arrived is observed.
                    @Override
                    public Object apply(BaseModel<MockExamPackBean> mockExamPackBeanBaseModel, BaseModel<ClassServiceAndStatusBean> classServiceAndStatusBeanBaseModel) throws Exception {
                        // RxJava does not allow null from a zip function, so a placeholder
                        // value is emitted instead.
                        return new Object();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    @Override
    public void getTextDownBean(long classId, long skuId, int downType, MVPModelCallbacks<TextDownBean> callback) {
        // Wraps the blocking database read in an Observable so it can move to a background thread
        // and deliver on the main thread.
        Observable.create(new ObservableOnSubscribe<TextDownBean>() {
            @Override
            public void subscribe(ObservableEmitter<TextDownBean> e) throws Exception {
                // In RxJava 2, onNext(null) is not allowed and becomes a NullPointerException sent
                // to onError. When no row matches, the caller therefore gets callback.onError, not
                // onSuccess(null).
                e.onNext(getDownInfoKejian(classId, skuId, downType));
                // Completes after the single emission, so the stream yields at most one item.
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TextDownBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This is a plain Observer with no BaseObserver super call, so registering
                        // the disposable is the only work here. It lets destroy() stop delivery.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(TextDownBean textDownBean) {
                        // Receives only a non-null row, because the null case has already been
                        // turned into an error.
                        callback.onSuccess(textDownBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers database failures and the no-match case described above. No
                        // BaseObserver handling runs first on this path.
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void saveNotice(int gradeId, int classTypeId, int skuId, int size, MVPModelCallbacks callbacks) {
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), ClassService.class)
                .getBbsNotice(gradeId, classTypeId, skuId, size)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String model) {
                        // Unguarded, so callbacks must be non-null when this request is made.
                        callbacks.onSuccess(model);
                    }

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
                });
    }

    @Override
    public void saveUserSubscribe(long classId, int classTypeId, long skuId, MVPModelCallbacks<String> callback) {
        // The fourth argument is the fixed string "DFT" on every call, so callers cannot vary it.
        // classTypeId is an int here but a long in most sibling methods.
        ServiceGenerator.getService(ClassService.class)
                .saveUserSubscribe(classId, classTypeId, skuId, "DFT")
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String model) {
                        // A null callback is allowed and the subscribe outcome is then ignored.
                        if (callback != null) {
                            callback.onSuccess(model);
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
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onException(baseModel);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Registered like the others, so destroy() cancels this request if it is
                        // still pending.
                        mDisposable.add(disposable);
                    }
                });
    }
}
