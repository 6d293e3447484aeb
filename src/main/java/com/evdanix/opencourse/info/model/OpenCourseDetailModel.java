/*
 * Sends two course requests through a shared network service and passes each outcome to a
 * DataCallback supplied by the caller. Each request is built from the API interface and run
 * through the shared scheduler transformer. A BaseObserver then consumes it: the success path
 * hands over the parsed body, and the error and exception paths both report a no-network result.
 * In every path a null callback is allowed and simply skipped.
 */
package com.evdanix.opencourse.info.model;

import session.UserSession;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.callback.DataCallback;
import coursecontract.OpenCourseModel;

public class OpenCourseDetailModel implements OpenCourseModel {


    @Override
    public void changeOpenClassNum(final long courseId, int channel, final DataCallback callBack) {
        // Adds the signed-in user's id from UserSession to the course id and channel before
        // calling the endpoint, and the reply is delivered as a raw String.
        ServiceGenerator.getService(OpenCourseApi.class)
                .changeOpenClassNum(
                        courseId, channel, UserSession.getUserId()
                )
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String entity) {
                        if (callBack != null) {
                            callBack.successCallBack(entity, 0, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent handler runs first, then the caller is told. Errors and
                        // server exceptions both end in noNetCallBack, so callers cannot tell them
                        // apart.
                        super.onError(e);
                        if (callBack != null) {
                            callBack.noNetCallBack(0, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel t) {
                        super.onException(t);
                        if (callBack != null) {
                            callBack.noNetCallBack(0, false);
                        }
                    }
                });
    }

    @Override
    public void getOpenCourseInfoByNet(long courseId, long product, final DataCallback listener) {
        // Unlike the call above, no user id is sent here. The reply is parsed into
        // OpenCourseInfoEntity and passed on unchanged.
        ServiceGenerator.getService(OpenCourseApi.class)
                .getOpenCourseInfo(
                        courseId,product
                )
                .compose(RxSchedulers.<OpenCourseInfoEntity>compose())
                .subscribe(new BaseObserver<OpenCourseInfoEntity>() {
                    @Override
                    protected void onSuccess(OpenCourseInfoEntity entity) {
                        if (listener != null) {
                            listener.successCallBack(entity, 0, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.noNetCallBack(0, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel t) {
                        super.onException(t);
                        if (listener != null) {
                            listener.noNetCallBack(0, false);
                        }
                    }
                });
    }
}
