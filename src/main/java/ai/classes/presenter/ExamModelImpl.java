package ai.classes.presenter;

import com.evdanix.cyleria.entity.ExtensionEntranceBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.callback.DataCallback;
import session.UserSession;
import tormevel.net.ClassService;

/**
 * The ended classes' requests of the class search: {@link #loadExamInfo} removes an ended class
 * (by its class-student id) from the user's list, {@link #submitExam} asks whether the class's
 * service period may still be extended (answered as "true"/"false" with code 16715796).
 */
public class ExamModelImpl implements ExamModel {

    public static final int CODE_EXTENSION = 16715796;

    private static ClassService service() {
        return ServiceGenerator.getService(ClassService.class);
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
    public void submitExam(long examId, final DataCallback callback) {
        service().getClassDelayEntrance((int) UserSession.getUserId(), examId)
                .compose(RxSchedulers.<ExtensionEntranceBean>compose())
                .subscribe(new BaseObserver<ExtensionEntranceBean>() {
                    @Override
                    protected void onSuccess(ExtensionEntranceBean bean) {
                        callback.successCallBack(String.valueOf(bean != null && bean.isShowEntrance()), CODE_EXTENSION, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.noNetCallBack(CODE_EXTENSION, false);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.noNetCallBack(CODE_EXTENSION, false);
                    }
                });
    }

    /** No caller asks for these. */
    @Override
    public boolean checkExam(DataCallback callback) {
        throw new UnsupportedOperationException("checkExam");
    }

    @Override
    public void startExam(DataCallback dataCallback) {
        throw new UnsupportedOperationException("startExam");
    }

    @Override
    public void loadExamCount(MVPModelCallbacks<Integer> modelCallbacks) {
        throw new UnsupportedOperationException("loadExamCount");
    }

    @Override
    public void cancelExam(DataCallback callback) {
        throw new UnsupportedOperationException("cancelExam");
    }
}
