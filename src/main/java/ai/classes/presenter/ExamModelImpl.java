/*
 * Each request builds a ClassService through ServiceGenerator, runs through RxSchedulers.compose
 * and is observed by a BaseObserver, whose success, error and exception outcomes are passed on to
 * the caller. loadExamInfo hands those three outcomes to the MVP callbacks one for one. submitExam
 * instead reduces them to either a success carrying a text answer or a no-network call, both
 * tagged with 16715796. checkExam always answers false.
 */
package ai.classes.presenter;

import app.callback.DataCallback;

import com.evdanix.cyleria.entity.ExtensionEntranceBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import session.UserSession;
import tormevel.net.ClassService;

/**
 * The class search page's model: loadExamInfo deletes an ended class (by its classStudentId) and
 * submitExam asks whether that class's service period can still be extended, answering "true" or
 * "false" with the code 16715796. The other members are asked for by no screen.
 */
public class ExamModelImpl implements ExamModel {

    private static ClassService service() {
        return ServiceGenerator.getService(ClassService.class);
    }

    @Override
    public boolean checkExam(DataCallback callback) {
        return false;
    }

    @Override
    public void startExam(DataCallback dataCallback) {
    }

    @Override
    public void loadExamInfo(long examId, final MVPModelCallbacks<String> modelCallbacks) {
        service().deleteEndClass(examId)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        modelCallbacks.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs before the caller is told, in both
                        // error paths.
                        super.onError(e);
                        modelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        modelCallbacks.onException(model);
                    }
                });
    }

    @Override
    public void loadExamCount(MVPModelCallbacks<Integer> modelCallbacks) {
    }

    @Override
    public void submitExam(long examId, final DataCallback callback) {
        // The user id is narrowed to int before it is sent.
        service().getClassDelayEntrance((int) UserSession.getUserId(), examId)
                .compose(RxSchedulers.<ExtensionEntranceBean>compose())
                .subscribe(new BaseObserver<ExtensionEntranceBean>() {
                    @Override
                    protected void onSuccess(ExtensionEntranceBean bean) {
                        // A missing body counts as no entrance, so null gives the text false.
                        callback.successCallBack(String.valueOf(bean != null && bean.isShowEntrance()), 16715796, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network error and a server exception both end in noNetCallBack with
                        // the same code and false, so the caller cannot tell them apart.
                        callback.noNetCallBack(16715796, false);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.noNetCallBack(16715796, false);
                    }
                });
    }

    @Override
    public void cancelExam(DataCallback callback) {
    }
}
