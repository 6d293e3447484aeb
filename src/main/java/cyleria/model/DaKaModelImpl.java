/*
 * Fetches class data for a student through ClassService and merges local download progress into
 * chapter lists. Each network method gets a service from ServiceGenerator, applies
 * RxSchedulers.compose(), and subscribes a BaseObserver. That observer runs the base handler first
 * and then forwards the result, error or exception to the caller's MVPModelCallbacks.
 * getChapterList is the one method that post-processes a response: it runs applyDownloadState on
 * the parsed chapters before handing them on. applyDownloadState reads shared state held
 * elsewhere, namely the download tasks in DuiaDownData and the class list in TormeVelFrameHelper,
 * and it changes the passed ChapterBean and CourseBean objects in place.
 */
package cyleria.model;

import cyleria.model.TormeVelModel;

import session.UserSession;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ChapterListEntity;
import com.evdanix.cyleria.entity.ClassInterViewBean;
import com.evdanix.cyleria.entity.ClassLearnReportBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.EntryTimeBean;
import com.evdanix.cyleria.entity.MengKeLiveInfo;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.entity.UserReceiveTokenEntity;
import com.evdanix.cyleria.entity.WorkAndProgressEntity;
import com.evdanix.cyleria.event.HandleDownShowEvent;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.util.CommonUtils2;

import tormevel.net.TormeVelRequests;
import tormevel.net.ClassService;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each call is independent. Any state shared between calls lives in the static
 * helpers it reads and in the bean objects that callers pass in.
 */
public class DaKaModelImpl implements TormeVelModel {

    /**
     * Builds a fresh map from course id to download task, so the caller gets its own copy of the
     * current tasks. When two tasks share a course id, the later one in iteration order replaces
     * the earlier one. An empty or null task collection gives an empty map.
     */
    private Map<Integer, DownTaskEntity> getDownTaskMap() {
        Map<Integer, DownTaskEntity> downTasks = new HashMap<>();
        Collection<DownTaskEntity> downtasks = DuiaDownData.getDownTasks().values();
        if (downtasks != null && !downtasks.isEmpty()) {
            for (DownTaskEntity entity : downtasks) {
                // The task's course id is narrowed to int before boxing, so the key matches the
                // int course ids used by CourseBean.
                downTasks.put(new Integer((int) entity.getCourseId()), entity);
            }
        }
        return downTasks;
    }


    /**
     * Callbacks is a raw MVPModelCallbacks and is used without a null check, so callers must pass
     * a non-null instance.
     */
    @Override
    public void getClassInterView(int customerClassId, int customerSkuId, MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getClassInterviewAppoint(customerClassId, customerSkuId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassInterViewBean>() {
                    @Override
                    protected void onSuccess(ClassInterViewBean classInterViewBean) {
                        callbacks.onSuccess(classInterViewBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs before the caller is told, so any shared error
                        // handling in BaseObserver happens first. The same order is used in every
                        // observer in this class.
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
     * Besides the given ids, the request also sends the logged-in user id read from UserSession at
     * call time.
     */
    @Override
    public void getClassLearnReport(int customerClassId, int customerSkuId, String userRole, Long latestTime, MVPModelCallbacks<ClassLearnReportBean> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getClassLearningReport(customerClassId, customerSkuId, userRole, latestTime, UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassLearnReportBean>() {
                    @Override
                    protected void onSuccess(ClassLearnReportBean data) {
                        // Here a null callbacks is allowed: the response is then consumed and
                        // dropped. This null check appears only in this method and in getMockList.
                        if (null != callbacks) {
                            callbacks.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != callbacks) {
                            callbacks.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (null != callbacks) {
                            callbacks.onException(baseModel);
                        }
                    }
                });
    }

    /**
     * Unlike getClassLearnReport, this calls the callbacks without a null check.
     */
    @Override
    public void getEntryTime(int customerClassId, MVPModelCallbacks<EntryTimeBean> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getEntryTime(customerClassId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<EntryTimeBean>() {
                    @Override
                    protected void onSuccess(EntryTimeBean entryTimeBean) {
                        callbacks.onSuccess(entryTimeBean);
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

                    // Only delegates to the base class, so the subscription is not kept here and
                    // the request cannot be cancelled from this class.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                    }
                });
    }

    /**
     * The baoming string is passed to getHomeWorkAndProgress exactly as given.
     */
    @Override
    public void getWorkAndProgress(String baoming, MVPModelCallbacks<WorkAndProgressEntity> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getHomeWorkAndProgress(baoming)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<WorkAndProgressEntity>() {
                    @Override
                    protected void onSuccess(WorkAndProgressEntity workAndProgressEntity) {
                        callbacks.onSuccess(workAndProgressEntity);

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
     * Changes chapterList in place. For each chapter it fills in each course's chapter id, name,
     * purchase flag and download fields, and it sets the chapter's QBankState. It may also post a
     * HandleDownShowEvent once. It returns nothing, so callers must read the results from the same
     * chapter objects afterwards. Each chapter's course list must be non-null, because the loop
     * iterates it directly.
     */
    @Override
    public void applyDownloadState(int classStudentId, List<ChapterBean> chapterList) {
        // The returned map is not used. Matching below walks the task collection directly instead.
        getDownTaskMap();
        Collection<DownTaskEntity> mListDown = DuiaDownData.getDownTasks().values();
        List<CourseBean> dataSourceAll = new ArrayList<>();

        ClassListBean dakaClassBean = null;
        // Finds the first class whose class-student id equals the argument. If the class list is
        // empty or has no match, dakaClassBean stays null and no event can be posted.
        List<ClassListBean> classes = TormeVelFrameHelper.getClassList();
        if (CommonUtils2.isListNotEmpty(classes)) {
            for (ClassListBean cls : classes) {
                if (cls.getClassStudentId() == classStudentId) {
                    dakaClassBean = cls;
                    break;
                }
            }
        }

        // Example: a matched class with classCourseType 11 sets this true. Any other type, or no
        // matched class, leaves it false, and the switch below is then skipped for every course.
        boolean isDakaClassType = dakaClassBean != null && 11 == dakaClassBean.getClassCourseType();
        boolean needShowDownHandleBtnEvent = false;

        for (ChapterBean chapterBean : chapterList) {
            List<CourseBean> dataSource = chapterBean.getCourseList();

            boolean hasCanAnalyze = false;
            boolean hasCanCorrecting = false;
            for (CourseBean course : dataSource) {

                // Once one course of type 1, 2, 99 or 95 is seen, the flag stays true and the
                // switch is skipped for the remaining courses. The event is therefore posted at
                // most once per call, however many courses qualify.
                if (isDakaClassType && !needShowDownHandleBtnEvent) {
                    switch (course.getType()) {
                        case 1:
                        case 2:
                        case 99:
                        case 95:
                            needShowDownHandleBtnEvent = true;
                            break;
                        default:
                            break;
                    }
                }


                // Only aiStatus values 0 and 1 count. Any other value sets neither flag for this
                // course.
                if (course.getAiStatus() == 0) {
                    hasCanCorrecting = true;
                } else if (course.getAiStatus() == 1) {
                    hasCanAnalyze = true;
                }

                // Any course that is not bought clears the chapter's flag, and that course is
                // marked unbought. A bought course copies the chapter's flag as it stands at that
                // moment, so the result depends on order. Example: chapter true with courses
                // bought, unbought, bought gives course flags true, false, false, and the chapter
                // ends false.
                if (!course.getCourseIsBuy()) {
                    chapterBean.setChapterIsBuy(false);
                    course.setChapterIsBuy(false);
                } else {
                    course.setChapterIsBuy(chapterBean.isChapterIsBuy());
                }

                course.setChapterId(chapterBean.getChapterId());
                course.setChapterName(chapterBean.getChapterName());
                // Scans every download task for this course and stops at the first match, so with
                // duplicates only the earliest matching task in iteration order is applied. If
                // nothing matches, the course's download fields are left as they were.
                for (DownTaskEntity task : mListDown) {
                    if (1 == course.getType() || 2 == course.getType()) {
                        // Types 1 and 2 need two matches: the task's course id, narrowed to int,
                        // must equal the course id. The task's class id string must also equal the
                        // course class id as text. Example: course class id 37 matches task class
                        // id "37".
                        if ((int) task.getCourseId() == course.getCourseId() && task.getClassId().equals(course.getClassId() + "")) {
                            // The fields are copied only when the state differs. So when the state
                            // already matches, file name, path and group id keep their current
                            // values even if the task's differ.
                            if (course.getDown_state() != task.getDownState()) {
                                course.setDown_state(task.getDownState());
                                course.setFileName(task.getFileName());
                                course.setFilePath(task.getFilePath());
                                course.setGroupId(String.valueOf(task.getGroupId()));
                            }
                            break;
                        }
                    } else {
                        // type 95 is matched by video id, the rest by lecture id
                        String courseKey = 95 == course.getType() ? course.getCourseVideoId() : (course.getLectureId() + "");
                        // The key is compared as a string with the task's resource id. Example:
                        // lecture id 512 becomes "512". Only these types take no group id from the
                        // task.
                        if (CommonUtils2.isStringEqual(courseKey, String.valueOf(task.getResourceId()))) {
                            if (course.getDown_state() != task.getDownState()) {
                                course.setDown_state(task.getDownState());
                                course.setFileName(task.getFileName());
                                course.setFilePath(task.getFilePath());
                            }
                            break;
                        }
                    }
                }
            }
            //刷题批改状态
            if (hasCanAnalyze) {
                // Maps the two flags gathered over this chapter's courses to a state. Courses with
                // aiStatus both 1 and 0 give 1. Only 1 gives 2. Only 0 gives 3. Neither gives 0,
                // which includes an empty course list.
                if (hasCanCorrecting) {
                    chapterBean.setQBankState(1);
                } else {
                    chapterBean.setQBankState(2);
                }
            } else {
                if (hasCanCorrecting) {
                    chapterBean.setQBankState(3);
                } else {
                    chapterBean.setQBankState(0);
                }
            }
            // dataSourceAll collects every course across chapters, but nothing below reads it.
            dataSourceAll.addAll(dataSource);
        }

        // Posts through EventBusHelper only when the class type is 11 and at least one qualifying
        // course type was found, after all chapters have been updated.
        if (isDakaClassType && needShowDownHandleBtnEvent) {
            EventBusHelper.post(new HandleDownShowEvent());
        }
    }

    /**
     * Argument order differs between this signature and the request: the service is called with
     * cid first and userId second.
     */
    @Override
    public void getUserReceiveToken(long userId, int cid, MVPModelCallbacks<UserReceiveTokenEntity> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getUserReceiveToken(cid, userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<UserReceiveTokenEntity>() {
                    @Override
                    protected void onSuccess(UserReceiveTokenEntity userReceiveTokenEntity) {
                        callbacks.onSuccess(userReceiveTokenEntity);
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

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Sends cid, userClassId, sku and the session user id to saveAuditRecord. The string it gets
     * back is passed on unchanged to the raw callbacks.
     */
    @Override
    public void getClassString(int cid, int userClassId, long sku, MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(ClassService.class).saveAuditRecord(cid, userClassId, sku, UserSession.getUserId()).compose(RxSchedulers.compose()).subscribe(new BaseObserver<String>() {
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
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            protected void onSuccess(String s) {
                callbacks.onSuccess(s);
            }


        });
    }


    /**
     * Forwards all three ids to getShortInfo as given. No user id is read from the session here.
     */
    @Override
    public void getClassShortInfo(int customerClassId, long userId, long staffId, MVPModelCallbacks<ClassShortInfo> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getShortInfo(customerClassId, userId, staffId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassShortInfo>() {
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
                    protected void onSuccess(ClassShortInfo data) {
                        callbacks.onSuccess(data);
                    }
                });
    }

    /**
     * Null callbacks are tolerated in every branch, so the request can be fired without a
     * listener.
     */
    @Override
    public void getMockList(long userId, long skuId, long classId, MVPModelCallbacks<MockExamPackBean> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getClassMockExam(userId, skuId, classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<MockExamPackBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != callbacks) {
                            callbacks.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (null != callbacks) {
                            callbacks.onException(baseModel);
                        }
                    }

                    @Override
                    protected void onSuccess(MockExamPackBean bean) {
                        if (null != callbacks) {
                            callbacks.onSuccess(bean);
                        }
                    }
                });
    }

    /**
     * Passes the enter-class id and user name to getMengKeLiveInfo and returns the parsed
     * MengKeLiveInfo to the caller.
     */
    @Override
    public void getMengKeLiveInfo(long enterClassId, String userName, MVPModelCallbacks<MengKeLiveInfo> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .getMengKeLiveInfo(enterClassId, userName)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<MengKeLiveInfo>() {
                    @Override
                    protected void onSuccess(MengKeLiveInfo mengKeLiveInfo) {
                        callbacks.onSuccess(mengKeLiveInfo);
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

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Loads chapters through one of two endpoints and reports the results to two callbacks.
     * chapterListCallbacks gets the processed list, or null when it is empty, along with any error
     * or exception. liveGrupIdCallbacks may be null and is only ever given the response token on
     * success. Errors and exceptions reach chapterListCallbacks alone.
     */
    @Override
    public void getChapterList(int customerClassId, int customerSkuId, int classSkuId, int userId, int userClassId,
                               MVPModelCallbacks<List<ChapterBean>> chapterListCallbacks,
                               MVPModelCallbacks<String> liveGrupIdCallbacks) {
        // A userClassId of 0 selects the per-student endpoint. Any other value, negative included,
        // selects the audit endpoint and is passed to it as the first argument.
        if (userClassId == 0) {
            ServiceGenerator.getService(ClassService.class)
                    .getCurrentChapterListByStudent(classSkuId, customerSkuId, customerClassId, userId)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<ChapterListEntity>() {
                        @Override
                        protected void onSuccess(ChapterListEntity chapterListEntity) {

                            // In this branch the response is processed with customerSkuId. The
                            // audit branch passes userClassId instead.
                            List<ChapterBean> chapterList = TormeVelHelper.handleChapterData(chapterListEntity, customerSkuId);

                            // applyDownloadState runs before onSuccess, so the receiver already
                            // sees download and QBankState fields filled in. classSkuId is what
                            // gets passed as its class-student id, which decides whether a
                            // HandleDownShowEvent can be posted.
                            if (CommonUtils2.isListNotEmpty(chapterList)) {
                                applyDownloadState(classSkuId, chapterList);
                                chapterListCallbacks.onSuccess(chapterList);

                                if (chapterListEntity != null) {
                                    if (liveGrupIdCallbacks != null)
                                        liveGrupIdCallbacks.onSuccess(chapterListEntity.getToken());
                                }
                            } else {
                                // An empty or null processed list is reported as a null success
                                // rather than an error, and liveGrupIdCallbacks is not called.
                                chapterListCallbacks.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            chapterListCallbacks.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            chapterListCallbacks.onException(baseModel);
                        }
                    });
        } else {
            // Same handling as the student branch except for the endpoint and the extra
            // userClassId argument.
            ServiceGenerator.getService(ClassService.class)
                    .getCurrentChapterListForAudit(userClassId, classSkuId, customerSkuId, customerClassId, userId)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<ChapterListEntity>() {
                        @Override
                        protected void onSuccess(ChapterListEntity chapterListEntity) {

                            // Here the second argument to handleChapterData is userClassId. The
                            // processing after it matches the other branch step for step.
                            List<ChapterBean> chapterList = TormeVelHelper.handleChapterData(chapterListEntity, userClassId);

                            if (CommonUtils2.isListNotEmpty(chapterList)) {
                                applyDownloadState(classSkuId, chapterList);
                                chapterListCallbacks.onSuccess(chapterList);

                                if (chapterListEntity != null) {
                                    if (liveGrupIdCallbacks != null)
                                        liveGrupIdCallbacks.onSuccess(chapterListEntity.getToken());
                                }
                            } else {
                                chapterListCallbacks.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            chapterListCallbacks.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            chapterListCallbacks.onException(baseModel);
                        }
                    });
        }
    }

    /**
     * Delegates fully to TormeVelRequests.loadProUpParam, which receives the callbacks directly.
     * It does not use ClassService or the BaseObserver forwarding used by the other methods.
     */
    @Override
    public void getProUpParam(MVPModelCallbacks<ProUpParamBean> callbacks) {
        TormeVelRequests.loadProUpParam(callbacks);
    }

}
