/*
 * Drives an open-class screen by sending requests through a repository, a static ReuseCoreApi
 * helper or a Retrofit LiveApi service, and reporting each outcome to the OpenClassView given at
 * construction. The callbacks in toggleSubscribe, checkLivingRed and loadOpenClasses skip the view
 * when it is null. toggleSubscribe also writes the new count and state into the entity it is
 * passed, so the caller's item shows the change.
 */
package app.openclass;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.tencent.mars.xlog.Log;

import app.callback.DataCallback;
import app.openclass.model.OpenClassRepository;
import app.util.CommonUtils2;

import config.AppConfig;
import session.UserSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import live.api.LiveApi;
import live.api.LiveRepository;

import model.OpenClassModel;
import contract.OpenClassView;

public class OpenClassPresenter {
    //model赋值
    private OpenClassModel model;
    //view赋值
    private OpenClassView view;


    /**
     * Binds the view and creates the OpenClassRepository that loadClassList reads from.
     */
    public OpenClassPresenter(OpenClassView view) {
        this.view = view;
        this.model = new OpenClassRepository();
    }


    /**
     * Type 0 subscribes and any other value cancels; the type picks the toast label, and the new
     * entity state is 1 after subscribing and 0 after cancelling. The skuId is written onto the
     * entity before the request is sent.
     */
    public void toggleSubscribe(long skuId, final OpenClassesEntity entity, final int type) {
        if (view != null) {
            view.showShareLoading();
        }
        entity.setSkuId(skuId);
        LiveRepository.subscribeLiveCount(entity.getId(), type, new DataCallback<String>() {
            String actionName = type == 0 ? "预约" : "取消预约";

            @Override
            public void successCallBack(String result, int time, boolean isCache) {
                if (view != null) {
                    view.hideShareLoading();
                    // Fallback count, used only when the reply is not a number: a sum of 0 gives 1
                    // and any other sum gives -1. For example, a count of 0 with type 0 sums to 0
                    // and yields 1.
                    int subscribeNum = entity.getSubscribeNum() + type;
                    if (subscribeNum==0){
                        subscribeNum = 1;
                    }else{
                        subscribeNum  = -1;
                    }
                    try {
                        // The server's reply replaces the fallback, so a reply of "12" sets the
                        // count to 12. A non-numeric reply is logged and the fallback is kept.
                        subscribeNum = Integer.valueOf(result);
                    } catch (Exception e) {
                        Log.e("LG", "公开课预约接口返回的预约人数类型转换异常" + result);
                    }
                    entity.setSubscribeNum(subscribeNum);
                    entity.setState(type == 0 ? 1 : 0);
                    view.onSubscribeNumChanged(subscribeNum);
                    ToastUtils.showCenter(actionName + "成功");
                }
            }

            @Override
            public void noDataCallBack(int time, boolean isCache) {
                // An empty result and a lost network both end the loading state and show the same
                // failure toast.
                if (view != null) {
                    view.hideShareLoading();
                    ToastUtils.showCenter(actionName + "失败");
                }
            }

            @Override
            public void noNetCallBack(int time, boolean isCache) {
                if (view != null) {
                    view.hideShareLoading();
                    ToastUtils.showCenter(actionName + "失败");
                }
            }
        });

    }

    /**
     * 检查活跃红包集合
     */
    public void checkLivingRed() {
        // A non-empty list cached in ReuseCoreApi is shown at once with no request. Otherwise the
        // list is fetched, and on an error or exception the dialog is still shown, with null.
        if (CommonUtils2.isListNotEmpty(ReuseCoreApi.livePlayRedCopywritings)) {
            if (view != null) {
                view.showLivingRedDialog(ReuseCoreApi.livePlayRedCopywritings);
            }
        } else {
            if (view != null) {
                view.showShareLoading();
            }
            ReuseCoreApi.getExamQuery(new MVPModelCallbacks<ArrayList<String>>() {
                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.hideShareLoading();
                        view.showLivingRedDialog(null);
                    }
                }

                @Override
                public void onSuccess(ArrayList<String> data) {
                    if (view != null) {
                        view.hideShareLoading();
                        view.showLivingRedDialog(data);
                    }
                }

                @Override
                public void onException(BaseModel e) {
                    if (view != null) {
                        view.hideShareLoading();
                        view.showLivingRedDialog(null);
                    }
                }
            });
        }
    }

    /**
     * 加载直播课课表
     *
     * @param classId
     */
    public void loadClassList(long classId) {
        // Shows loading, then switches to the content with the returned data, cast to a raw List,
        // or to the empty state on an error or exception.
        view.showLoading();
        model.loadOpenClasses(classId, new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {
                view.showEmptyState();
            }

            @Override
            public void onException(BaseModel e) {
                view.showEmptyState();
            }

            @Override
            public void onSuccess(Object data) {
                view.showContent();
                view.showNotices((List) data);
            }
        });
    }

    public void loadOpenClasses(int classId) {
        // A class id of 0 sends no request and leaves the view as it is.
        if (classId != 0) {
            BaseObserver<List<OpenClassesEntity>> listBaseObserver = new BaseObserver<List<OpenClassesEntity>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                protected void onException(BaseModel e) {
                    super.onException(e);
                }

                @Override
                protected void onSuccess(List<OpenClassesEntity> data) {
                    // A null or empty result is dropped, so the view keeps what it showed. Errors
                    // and exceptions get only BaseObserver's own handling.
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            view.onClassesLoaded(data);
                        }
                    }
                }
            };
            Observable<BaseModel<List<OpenClassesEntity>>> observable;
            // Picks one of four endpoints. App type 1 uses the live-course pair and other types
            // use the findToday pair. Logged-in users add their id, cast to int, and guests call
            // the variant without it. All four calls pass 1 as the second argument.
            if (AppConfig.getAppType()==1) {
                if (UserSession.isLogin()) {
                    observable = ServiceGenerator.getService(LiveApi.class)
                            .getTodayLiveCourseForUser(classId, 1, (int) UserSession.getUserId());
                } else {
                    observable = ServiceGenerator.getService(LiveApi.class)
                            .getTodayLiveCourse(classId, 1);
                }
            } else {
                if (UserSession.isLogin()) {
                    observable = ServiceGenerator.getService(LiveApi.class)
                            .findToday(classId, 1, (int) UserSession.getUserId());
                } else {
                    observable = ServiceGenerator.getService(LiveApi.class)
                            .findTodayByPlay(classId, 1);
                }
            }
            observable.compose(RxSchedulers.<List<OpenClassesEntity>>compose()).subscribe(listBaseObserver);


        }
    }

}
