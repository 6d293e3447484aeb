/*
 * Sends the roll fields of a SchoolInfoBean, together with the session's user id, to the class
 * service, and turns the single answer into one DataCallback call.
 */
package app.schoolinfo;

import com.evdanix.module_frame.cyleria.SchoolInfoBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.callback.DataCallback;
import session.UserSession;
import tormevel.net.ClassService;

/**
 * Saves the student's roll information (classStudentDetail/updateStudentInfo-V3): success reports
 * successCallBack with the server's answer, a refused save or a failed request noNetCallBack.
 */
public class SchoolInfoLoaderImpl implements SchoolInfoLoader {

    @Override
    public void loadSchoolInfo(SchoolInfoBean schoolInfoBean, final DataCallback backCall) {
        // The session user id is cast to int for this request, and the answer body is handled as a
        // plain String.
        ServiceGenerator.getService(ClassService.class)
                .updateStudentInfo(schoolInfoBean.getId(), schoolInfoBean.getSid(), (int) UserSession.getUserId(),
                        schoolInfoBean.getName(), schoolInfoBean.getLevel(), schoolInfoBean.getLevelId(),
                        schoolInfoBean.getRecommendWork())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        // Every path passes 0 and false as its extra arguments, so callers can
                        // tell the outcomes apart only by which method is called.
                        backCall.successCallBack(data, 0, false);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // A save the server refuses goes to the same callback as a transport
                        // error, so the caller cannot tell the two apart.
                        backCall.noNetCallBack(0, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure, such as no connection or a timeout, also ends in
                        // noNetCallBack.
                        backCall.noNetCallBack(0, false);
                    }
                });
    }
}
