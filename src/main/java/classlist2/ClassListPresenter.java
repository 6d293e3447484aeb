package classlist2;

import ai.classes.presenter.PosterView;
import app.callback.DataCallback;
import app.share.PosterManager;
import app.util.CommonUtils2;

import com.evdanix.cyleria.entity.ClassListTmpBean;
import com.evdanix.cyleria.entity.ClassesTopEntity;
import com.evdanix.cyleria.entity.ExtensionEntranceBean;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.module_frame.cyleria.AiFrameApi;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import session.UserSession;
import tormevel.net.ClassService;
import tormevel.net.TormeVelRequests;

/**
 * Presenter of the class list pages (the course tab's right page and the class home list): loads the
 * user's current and past classes (TormeVelRequests keeps them in TormeVelFrameHelper), the pinned
 * class ids, the page's posters, and answers the item actions (delete, extension check, mock exam,
 * today's course) through the page's PosterView callbacks. Every answer is dropped once the page has
 * detached.
 */
public class ClassListPresenter {

    private PosterView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The class the last item action was for (the dialogs read it back). */
    private ClassListBean currentClass;
    private boolean hasPastClass;
    /** Whether the next loadClassList() shows the page's progress state. */
    private boolean showProgress;

    public ClassListPresenter(PosterView view) {
        this.view = view;
    }

    public ClassListBean getCurrentClass() {
        return currentClass;
    }

    public boolean hasPastClass() {
        return hasPastClass;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    private ClassService service() {
        return ServiceGenerator.getService(ClassService.class);
    }

    /** Loads the current classes; the progress state is shown once after setShowProgress(true). */
    public void loadClassList() {
        loadClassList(false);
    }

    /**
     * Loads the user's current classes (TormeVelRequests keeps them in TormeVelFrameHelper and its
     * cache) for the page; with pastToo the past classes are loaded as well, for hasPastClass().
     */
    public void loadClassList(final boolean pastToo) {
        if (view == null) {
            return;
        }
        final boolean progress = showProgress;
        showProgress = false;
        if (progress) {
            view.showProgress();
        }
        TormeVelRequests.loadWorkClassList(new DataCallback<List<ClassListBean>>() {
            @Override
            public void successCallBack(List<ClassListBean> data, int code, boolean first) {
                if (view == null) {
                    return;
                }
                if (progress) {
                    view.hideProgress();
                }
                view.showRetry();
                view.showClassList(data);
            }

            @Override
            public void noDataCallBack(int code, boolean first) {
                if (view == null) {
                    return;
                }
                if (progress) {
                    view.hideProgress();
                }
                view.showRetry();
                view.showEmpty();
                view.showOffline();
            }

            @Override
            public void noNetCallBack(int code, boolean first) {
                if (view == null) {
                    return;
                }
                if (progress) {
                    view.hideProgress();
                }
                view.showRetry();
                view.showError();
            }
        });
        if (pastToo) {
            loadPastClasses();
        }
    }

    /** The past classes: whether there are any (the page's past-class entry) comes to showOffline. */
    private void loadPastClasses() {
        TormeVelRequests.loadPastClassList(new MVPModelCallbacks<ClassListTmpBean>() {
            @Override
            public void onSuccess(ClassListTmpBean bean) {
                hasPastClass = bean != null && CommonUtils2.isListNotEmpty(bean.getClassList());
                if (view != null) {
                    view.showOffline();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }
        });
    }

    /** The page's class data: current and past classes. */
    public void loadClassData() {
        loadClassList(true);
    }

    /** The page's extra data: the posters above the list. */
    public void loadExtraData() {
        loadPosters();
    }

    /** The pinned classes: their ids go to TormeVelFrameHelper and the page shows its list again. */
    public void loadStudyData() {
        service().getUserClassTopList(UserSession.getUserId())
                .compose(RxSchedulers.<ClassesTopEntity>compose())
                .subscribe(new PageObserver<ClassesTopEntity>() {
                    @Override
                    protected void onSuccess(ClassesTopEntity entity) {
                        List<Integer> ids = entity != null ? entity.getClassStudentIdList() : null;
                        List<Integer> old = TormeVelFrameHelper.getInstance().getClassTopIds();
                        TormeVelFrameHelper.getInstance().setClassTopIds(ids);
                        if (view != null && (CommonUtils2.isListNotEmpty(ids) ? !ids.equals(old) : CommonUtils2.isListNotEmpty(old))) {
                            view.showComplete();
                        }
                    }
                });
    }

    /** Reloads the current classes quietly; the page shows them again when they changed. */
    public void refreshStudyData() {
        final List<ClassListBean> old = TormeVelFrameHelper.getInstance().getWorkLists();
        TormeVelRequests.loadWorkClassList(new DataCallback<List<ClassListBean>>() {
            @Override
            public void successCallBack(List<ClassListBean> data, int code, boolean first) {
                if (view != null && data != null && !data.equals(old)) {
                    view.showComplete();
                }
            }

            @Override
            public void noDataCallBack(int code, boolean first) {
            }

            @Override
            public void noNetCallBack(int code, boolean first) {
            }
        });
    }

    /** Unread class messages light the title's dot. */
    public void loadUserState() {
        if (!UserSession.isLogin()) {
            if (view != null) {
                view.setVipVisible(false);
            }
            return;
        }
        service().getMessageState(UserSession.getUserId(), 1)
                .compose(RxSchedulers.<Integer>compose())
                .subscribe(new PageObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer count) {
                        if (view != null) {
                            view.setVipVisible(count != null && count > 0);
                        }
                    }
                });
    }

    public void loadPosters() {
        PosterManager.INSTANCE.loadPosters(ApplicationHolder.getApplication(), "0",
                TormeVelFrameHelper.getInstance().getClassListAdPosition(),
                new Function1<List<PosterBean>, Unit>() {
                    @Override
                    public Unit invoke(List<PosterBean> posters) {
                        if (view != null) {
                            view.showPosters(posters);
                        }
                        return Unit.INSTANCE;
                    }
                }, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String msg) {
                        if (view != null) {
                            view.showNoNetwork();
                        }
                        return Unit.INSTANCE;
                    }
                });
    }

    /** Deletes an ended class; the page hears of it in showCourseName (null message: deleted). */
    public void deleteClass(final long classStudentId) {
        if (view == null) {
            return;
        }
        view.showLoading();
        service().deleteEndClass(classStudentId)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new PageObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (view != null) {
                            view.hideLoading();
                            view.showCourseName(classStudentId, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.hideLoading();
                            view.showCourseName(classStudentId, "删除失败，请检查网络");
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        if (view != null) {
                            view.hideLoading();
                            String msg = model != null ? model.getStateInfo() : null;
                            view.showCourseName(classStudentId, CommonUtils2.isValidString(msg) ? msg : "删除失败");
                        }
                    }
                });
    }

    /** Whether an expired class can still be extended: setLive(true) offers the extension. */
    public void checkClassExtension(final ClassListBean classBean) {
        if (view == null) {
            return;
        }
        currentClass = classBean;
        view.showLoading();
        service().getClassDelayEntrance((int) UserSession.getUserId(), classBean.getClassStudentId())
                .compose(RxSchedulers.<ExtensionEntranceBean>compose())
                .subscribe(new PageObserver<ExtensionEntranceBean>() {
                    @Override
                    protected void onSuccess(ExtensionEntranceBean bean) {
                        if (view != null) {
                            view.hideLoading();
                            view.setLive(bean != null && bean.isShowEntrance());
                        }
                    }

                    @Override
                    void onFailed() {
                        if (view != null) {
                            view.hideLoading();
                            view.setLive(false);
                        }
                    }
                });
    }

    /** The course tab's name for checkClassExtension. */
    public void handleExpiredClass(ClassListBean classBean) {
        checkClassExtension(classBean);
    }

    /** The mock exam of the class's today course, for the page to open. */
    public void loadMockExam(final ClassListBean classBean) {
        if (view == null) {
            return;
        }
        currentClass = classBean;
        view.showLoading();
        service().getMockPlay(classBean.getTodayCourseId())
                .compose(RxSchedulers.<MockExamBean>compose())
                .subscribe(new PageObserver<MockExamBean>() {
                    @Override
                    protected void onSuccess(MockExamBean bean) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (bean != null) {
                            view.showMockExam(classBean, bean, false);
                        } else {
                            ToastUtils.showCenter("数据获取失败，请点击重试");
                        }
                    }

                    @Override
                    void onFailed() {
                        failedAction();
                    }
                });
    }

    /** The course tab's name for loadMockExam (its item type 16711941). */
    public void requestConsultation(ClassListBean classBean) {
        loadMockExam(classBean);
    }

    /**
     * The extra information of the class's today course (live or replay), for the page to open
     * the living room; the flag says whether the course is live now.
     */
    public void loadCourseLiving(final ClassListBean classBean, boolean living) {
        if (view == null) {
            return;
        }
        currentClass = classBean;
        view.showLoading();
        ServiceGenerator.getService(AiFrameApi.class)
                .getCourseExtraInfo(classBean.getTodayCourseId(), classBean.getClassStudentId(), classBean.getClassTypeId())
                .compose(RxSchedulers.<CourseExtraInfoBean>compose())
                .subscribe(new PageObserver<CourseExtraInfoBean>() {
                    @Override
                    protected void onSuccess(CourseExtraInfoBean bean) {
                        if (view != null) {
                            view.hideLoading();
                            view.showClassInfo(classBean, bean);
                        }
                    }

                    @Override
                    void onFailed() {
                        failedAction();
                    }
                });
    }

    /** The course tab's name for loadCourseLiving (its item type 16711938). */
    public void activateClass(ClassListBean classBean, boolean living) {
        loadCourseLiving(classBean, living);
    }

    private void failedAction() {
        if (view != null) {
            view.hideLoading();
            ToastUtils.showCenter("数据获取失败，请点击重试");
        }
    }

    /** Forgets the last user's state (the page reloads after a user change). */
    public void resetData() {
        disposables.clear();
        currentClass = null;
        hasPastClass = false;
        showProgress = false;
    }

    public void reset() {
        resetData();
    }

    /** The page is gone: running requests are cancelled and no callback reaches it any more. */
    public void detachView() {
        disposables.clear();
        view = null;
    }

    public void destroy() {
        detachView();
    }
    /**
     * The page's observers: the subscription is cancelled with the page (detachView, resetData), and
     * onFailed() answers an error and an exception alike (nothing more by default).
     */
    private abstract class PageObserver<T> extends BaseObserver<T> {
        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            disposables.add(d);
        }

        void onFailed() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            onFailed();
        }

        @Override
        protected void onException(BaseModel model) {
            super.onException(model);
            onFailed();
        }
    }
}
