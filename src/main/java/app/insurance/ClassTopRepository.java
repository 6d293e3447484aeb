package app.insurance;

import com.evdanix.cyleria.entity.ClassesTopEntity;
import com.evdanix.cyleria.ui.home.event.ClassesTopEvent;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import session.UserSession;
import tormevel.net.ClassService;

/**
 * Pins a class to the top of the user's class list or unpins it (topStatus 1 / 0). The answer is
 * the pinned class-student ids in order: they are kept in TormeVelFrameHelper, the class list is
 * told (ClassesTopEvent) and the caller gets them.
 */
public class ClassTopRepository {

    public void loadClassList(int classStudentId, int topStatus, final MVPModelCallbacks<List<Integer>> callbacks) {
        ServiceGenerator.getService(ClassService.class)
                .saveTopClass(UserSession.getUserId(), classStudentId, topStatus)
                .compose(RxSchedulers.<ClassesTopEntity>compose())
                .subscribe(new BaseObserver<ClassesTopEntity>() {
                    @Override
                    protected void onSuccess(ClassesTopEntity entity) {
                        List<Integer> ids = entity != null ? entity.getClassStudentIdList() : null;
                        TormeVelFrameHelper.getInstance().setClassTopIds(ids);
                        EventBusHelper.register(new ClassesTopEvent());
                        callbacks.onSuccess(ids);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callbacks.onException(model);
                    }
                });
    }
}
