/*
 * Fetches and saves mock exam data for the current user over a REST service and hands each outcome
 * to the caller's MVPModelCallbacks. Every method builds a RestClassApi for a base URL taken from
 * MockNavigator, calls one endpoint, applies RxSchedulers.compose() and subscribes with a
 * BaseObserver whose success, error and exception hooks forward to the callback. User and course
 * ids are read from UserSession and CourseHelper at call time, so the session must be set up
 * before any call. Exam lists pass through attachRecords before delivery, and the share methods
 * skip the network when the MockNavigator callback asks to skip sharing.
 */
package app.mock2;

import com.evdanix.mock.api.RestClassApi;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.utils.AiMockStatistic;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.util.CommonUtils2;
import mock.MockNavigator;
import common.CourseHelper;
import session.UserSession;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state, so each call stands alone; results arrive later through the callback and never
 * as a return value.
 */
public class MockExamRepository {


    /**
     * Books the given paper for the current user and passes the server's string reply to
     * callback.onSuccess; paperId and paperType go to the endpoint unchanged.
     */
    public void appointMockExam(int paperId, int paperType, final MVPModelCallbacks callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .appointmentMockExam((int) UserSession.getUserId(), paperId, paperType)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String responseBean) {
                        callback.onSuccess(responseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calling super first lets BaseObserver's own error handling run before
                        // the caller hears of the failure; every observer below keeps the same
                        // order.
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // Failures reported as a BaseModel reach the caller through onException, a
                        // path separate from the Throwable path in onError, so callers need to
                        // handle both.
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Merges the record list into the exam list in place. It maps each record's getC() to the
     * record, then gives every exam whose getId() is a key in that map its record. For example,
     * records with getC() 3 and 9 and exams with ids 3, 5 and 9 attach records to exams 3 and 9
     * and leave exam 5 untouched. A null bean is ignored.
     */
    public void attachRecords(MockExamBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (CommonUtils2.isListNotEmpty(responseBean.getClassMockExamRecord())) {

            // When two records share a getC() value, the later one in the list overwrites the
            // earlier, so only one record per exam survives.
            Map map = new HashMap<Integer, ClassMockExamRecordBean>();
            for (ClassMockExamRecordBean classMockExamRecordBean : responseBean.getClassMockExamRecord()) {
                map.put(classMockExamRecordBean.getC(), classMockExamRecordBean);
            }


            // The exam list is read here without a null check, so a bean that carries records must
            // also carry an exam list.
            for (int k = 0; k < responseBean.getClassMockExams().size(); k++) {
                ClassMockExamsBean o = responseBean.getClassMockExams().get(k);

                if (map.keySet().contains(o.getId())) {
                    o.setClassMockExamRecordBean((ClassMockExamRecordBean) map.get(o.getId()));
                }
            }
        }

        // Replaces the exam list with a new ArrayList holding the same elements in the same order,
        // so callers get a list they can change without touching the list object the bean arrived
        // with.
        if (CommonUtils2.isListNotEmpty(responseBean.getClassMockExams())) {
            List<ClassMockExamsBean> classMockExams = new ArrayList<>();
            classMockExams.addAll(responseBean.getClassMockExams());
            responseBean.setClassMockExams(classMockExams);
        }
    }

    /**
     * Loads one page of class mock exams for classId and type, attaches records and reports the
     * bean through callback. The method itself always returns null, so callers must take the
     * result from onSuccess.
     */
    public MockExamBean loadMockExams(int classId, int type, int page, final MVPModelCallbacks callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .getMockExaminations(classId, type, page)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<MockExamBean>() {
                    @Override
                    protected void onSuccess(MockExamBean responseBean) {

                        // A null body still counts as success: attachRecords is skipped and the
                        // caller gets onSuccess(null), which it must handle.
                        if (responseBean == null) {
                            callback.onSuccess(null);
                            return;
                        }
                        attachRecords(responseBean);
                        callback.onSuccess(responseBean);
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
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });

        return null;
    }

    /**
     * Loads one open mock exam for examId, sending the current user id and the current course id
     * from CourseHelper; the bean is passed on unchanged.
     */
    public void loadOpenMockExam(int examId, final MVPModelCallbacks callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .getOpenMockExam(examId, (int) UserSession.getUserId(),(int) CourseHelper.getCourseId(ApplicationHolder.getApplication()))
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<OpenMockExamBean>() {
                    @Override
                    protected void onSuccess(OpenMockExamBean bean) {
                        callback.onSuccess(bean);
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
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Works like loadOpenMockExam but looks the exam up by id and sends no course id.
     */
    public void loadOpenMockExamById(int id, final MVPModelCallbacks callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .getOpenMockExamById(id, (int) UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<OpenMockExamBean>() {
                    @Override
                    protected void onSuccess(OpenMockExamBean bean) {
                        callback.onSuccess(bean);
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
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Lists open mock exams of the given type for the current course and user; the callback is
     * typed to the list, so onSuccess receives it without a cast.
     */
    public void loadOpenMockExamList(int type, final MVPModelCallbacks<List<OpenMockExamListBean>> callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .getOpenMockExamList((int) CourseHelper.getCourseId(ApplicationHolder.getApplication()), type,
                        (int) UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<OpenMockExamListBean>>() {
                    @Override
                    protected void onSuccess(List<OpenMockExamListBean> bean) {
                        callback.onSuccess(bean);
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
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Loads the user's mock exam history for the current course and type. The reply has the same
     * MockExamBean shape as in loadMockExams and goes through the same null check and
     * attachRecords step.
     */
    public void loadUserMockExamHistory(int type, final MVPModelCallbacks callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .getUserMockExamHistory((int) UserSession.getUserId(),
                        (int) CourseHelper.getCourseId(ApplicationHolder.getApplication()), type)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<MockExamBean>() {
                    @Override
                    protected void onSuccess(MockExamBean responseBean) {
                        if (responseBean == null) {
                            callback.onSuccess(null);
                            return;
                        }
                        attachRecords(responseBean);


                        callback.onSuccess(responseBean);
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
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Reports the share state of mock exam id for the current user. When the MockNavigator
     * callback says sharing is skipped, onSuccess(1) is called at once on the calling thread with
     * no request, so callers receive the fixed value 1 in place of the server's Integer.
     */
    public void checkShare(int id, final MVPModelCallbacks callback) {


        if (MockNavigator.getInstance().getCallback().isSkipShare()) {
            callback.onSuccess(1);
        }else{
            ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                    .isShare((int) UserSession.getUserId(), id)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        protected void onSuccess(Integer bean) {
                            callback.onSuccess(bean);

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
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }
                    });
        }



    }

    /**
     * Records a share of mockExamId without telling anyone the outcome: the reply is dropped and
     * failures reach only BaseObserver's own handling. Like checkShare, it does nothing when
     * sharing is skipped.
     */
    public void saveShareRecord2(int mockExamId) {

        if (MockNavigator.getInstance().getCallback().isSkipShare()) {
            return;
        }
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .saveShareRecord((int) UserSession.getUserId(), mockExamId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String s) {

                    }
                });
    }

    /**
     * Saves the mock exam given by ids for the current user and course and passes the server's
     * string reply on.
     */
    public void saveUserMockExam2(int ids, final MVPModelCallbacks callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getKetangBaseUrl(), RestClassApi.class)
                .saveUserMockExam((int) UserSession.getUserId(), ids,
                        (int) CourseHelper.getCourseId(ApplicationHolder.getApplication()))
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String responseBean) {
                        callback.onSuccess(responseBean);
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
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }


    /**
     * Unlike the other methods it is static and uses the MockNavigator API base URL rather than
     * the ketang one. AiMockStatistic.buildTrackRequestBody builds the request body from
     * requestBean. callback may be null; the upload still runs, and only BaseObserver sees its
     * outcome.
     */
    public static void uploadAiStatistic(AIMockStatisticRequestEntity requestBean, final MVPModelCallbacks<String> callback) {
        ServiceGenerator.getCustomService(MockNavigator.getInstance().getApiBaseUrl(), RestClassApi.class)
                .mockAiStatistic(AiMockStatistic.buildTrackRequestBody(requestBean))
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                @Override
                protected void onSuccess(String bean) {
                    // Each hook checks callback for null because it is optional here.
                    if (callback != null) {
                        callback.onSuccess(bean);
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



            });
    }
}
