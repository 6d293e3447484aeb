/*
 * Presenter that runs open-course requests through an OpenCourseDetailModel and ReuseCoreApi and
 * turns their callbacks into calls on the view. It serves as the DataCallback for
 * loadOpenCourseInfo itself, while booking, dialog copy and open-class lookups use their own
 * anonymous callbacks. Every callback checks view for null before touching it. Each path that
 * calls showShareLoading hides it again in its success and failure branches.
 */
package app.opencourse;

import app.callback.DataCallback;
import app.util.CommonUtils2;
import session.UserSession;
import com.evdanix.opencourse.info.model.OpenCourseDetailModel;
import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import coursecontract.OpenCourseModel;
import coursecontract.OpenCourseView;

import java.util.ArrayList;

/**
 * 公开课数据加载和交互处理
 */

public class OpenCoursePresenter implements DataCallback {
    private OpenCourseView view;
    /**
     * Created in the constructor; its getOpenCourseInfoByNet results come back through this
     * class's own callback methods.
     */
    private OpenCourseModel model;

    public OpenCoursePresenter(OpenCourseView view) {
        this.view = view;
        model = new OpenCourseDetailModel();
    }

    /**
     * action 0 books and any other value cancels; the message prefix, the fallback count and the
     * new state all follow from it. The entity passed in is updated in place.
     */
    public void changeSubscription(final OpenClassesEntity entity, final int action) {
        if (view != null) {
            view.showShareLoading();
        }
        // The instance initializer fixes the toast prefix once, when the callback is built, so all
        // three outcomes share it.
        model.changeOpenClassNum(entity.getId(), action, new DataCallback<String>() {
            String message;

            {
                message = action == 0 ? "预约" : "取消预约";
            }

            @Override
            public void successCallBack(String t, int rspCode, boolean isCache) {
                if (view != null) {
                    view.hideShareLoading();
                    // The fallback count is the old subscribeNum plus one after booking, or minus
                    // one (not below 0) after cancelling; for example 5 gives 6 when booking.
                    int number = entity.getSubscribeNum();
                    if (action == 0) {
                        number = number + 1;
                    } else {
                        number = Math.max(0, number - 1);
                    }
                    // A server reply that parses as an integer overrides the fallback. For a
                    // non-numeric reply the fallback stays and the reply is logged.
                    try {
                        number = Integer.valueOf(t);
                    } catch (Exception ex) {
                        Log.e("LG", "公开课预约接口返回的预约人数类型转换异常" + t);
                    }

                    entity.setSubscribeNum(number);
                    // State becomes 1 after booking and 0 after cancelling, and the same number
                    // and state are stored on the entity and passed to the view.
                    int state = action == 0 ? 1 : 0;
                    entity.setState(state);
                    view.updateSubscribeState(number, 0, state);
                    ToastUtils.showCenter(message + "成功");
                }
            }

            @Override
            public void noDataCallBack(int rspCode, boolean isCache) {
                if (view != null) {
                    view.hideShareLoading();
                    ToastUtils.showCenter(message + "失败");
                }
            }

            @Override
            public void noNetCallBack(int rspCode, boolean isCache) {
                if (view != null) {
                    view.hideShareLoading();
                    ToastUtils.showCenter(message + "失败");
                }
            }
        });
    }


    //加载直播弹框数据
    public void loadLivingRedDialog() {
        // Copy already held in ReuseCoreApi.livePlayRedCopywritings is shown without a request.
        // Only when CommonUtils2.isListNotEmpty rejects it is the copy fetched.
        if (CommonUtils2.isListNotEmpty(ReuseCoreApi.livePlayRedCopywritings)) {
            if (view != null) {
                view.showLivingRedDialog(ReuseCoreApi.livePlayRedCopywritings);
            }
        } else {
            if (view != null) {
                view.showShareLoading();
            }
            // The fetched list is shown but not stored here, so a later call fetches again unless
            // something else fills the shared list.
            ReuseCoreApi.getExamQuery(new MVPModelCallbacks<ArrayList<String>>() {
                @Override
                public void onSuccess(ArrayList<String> t) {
                    if (view != null) {
                        view.hideShareLoading();
                        view.showLivingRedDialog(t);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Both failure paths still open the dialog and pass null, so
                    // showLivingRedDialog must accept a null list.
                    if (view != null) {
                        view.hideShareLoading();
                        view.showLivingRedDialog(null);
                    }
                }

                @Override
                public void onException(BaseModel model) {
                    if (view != null) {
                        view.hideShareLoading();
                        view.showLivingRedDialog(null);
                    }
                }
            });
        }
    }


    //加载公开课数据
    public void loadOpenCourseInfo(long id) {
        // The result arrives in successCallBack, noDataCallBack or noNetCallBack below, because
        // this presenter is passed as the callback.
        if (view != null) {
            view.showLoading();
        }
        model.getOpenCourseInfoByNet(id, UserSession.getUserId(), this);
    }

    //根据openId 跳转开课广告
    public void jumpToOpenClass(long openid) {
        try {
            ReuseCoreApi.getLivingDateById(openid, new DataCallback() {
                @Override
                public void successCallBack(Object t, int rspCode, boolean isCache) {
                    OpenClassesEntity entity = (OpenClassesEntity) t;
                    if (view != null && entity != null) {
                        view.onOpenClassLoaded(entity);
                    }
                }

                @Override
                public void noDataCallBack(int rspCode, boolean isCache) {

                }

                @Override
                public void noNetCallBack(int rspCode, boolean isCache) {

                }
            }, null);
        } catch (Exception e) {
            Log.e("LG", "跳转公开课广告的参数转换异常" + openid);
        }
    }


    /**
     * In this class only loadOpenCourseInfo registers the presenter itself as a callback, which is
     * why the result is cast to OpenCourseInfoEntity.
     */
    @Override
    public void successCallBack(Object t, int rspCode, boolean isCache) {
        if (view != null) {
            OpenCourseInfoEntity entity = (OpenCourseInfoEntity) t;
            view.showOpenCourseInfo(entity);
        }
    }


    @Override
    public void noDataCallBack(int rspCode, boolean isCache) {
        // No-data and no-network both end in the same failed-load view state.
        if (view != null) {
            view.showLoadFailed();
        }
    }


    @Override
    public void noNetCallBack(int rspCode, boolean isCache) {
        if (view != null) {
            view.showLoadFailed();
        }
    }

}
