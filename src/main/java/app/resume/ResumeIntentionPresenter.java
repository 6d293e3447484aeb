/*
 * Connects a SchoolInfoView to the resume and school-info services: each public method issues one
 * request and reports its result to the view as data, a tip, a toast or a warning. The view is
 * held for the presenter's life and is null-checked in the request callbacks only.
 */
package app.resume;

import tormevel.net.TormeVelRequests;
import tormevel.net.ClassService;

import app.callback.DataCallback;
import app.schoolinfo.SchoolInfoLoader;
import app.schoolinfo.SchoolInfoLoaderImpl;
import app.schoolinfo.SchoolInfoView;
import app.util.CommonUtils2;

import session.UserSession;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ResumeJobIntensionBean;
import com.evdanix.module_frame.cyleria.SchoolInfoBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.util.NetworkUtils2;

/**
 * Reads go straight to ClassService and TormeVelRequests, while saving goes through
 * SchoolInfoLoader and reports back through the DataCallback methods below.
 */
public class ResumeIntentionPresenter implements DataCallback {
    private SchoolInfoLoader model;
    private SchoolInfoView view;

    public ResumeIntentionPresenter(SchoolInfoView view) {
        this.view = view;
        model = new SchoolInfoLoaderImpl();
    }

    /**
     * 查询求职意向
     */
    public void loadResumeIntention(){
        ServiceGenerator.getService(ClassService.class)
                .getMyResumeData(UserSession.getUserId(), 2)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ResumeJobIntensionBean>() {
                    @Override
                    protected void onSuccess(ResumeJobIntensionBean bean) {
                        // A null bean or a null view drops the result silently.
                        if (bean != null && ResumeIntentionPresenter.this.view != null) {
                            ResumeIntentionPresenter.this.view.onResumeJobIntention(bean);
                        }
                    }

                    // Both failure hooks just call the BaseObserver defaults, so a failed load
                    // shows the view nothing from here.
                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 加载学籍信息
     */
    public void loadSchoolInfo(long id) {

        // Shows the stored student number as a toast before the request when it is valid; view
        // must be non-null then, since it is not checked here.
        if (CommonUtils2.isValidString(UserSession.getStudentNumber()))
            ResumeIntentionPresenter.this.view.onToast(UserSession.getStudentNumber());


        TormeVelRequests.loadRollCardInfo(new MVPModelCallbacks<SchoolInfoBean>() {
            @Override
            public void onSuccess(SchoolInfoBean bean) {
                if (ResumeIntentionPresenter.this.view != null && bean != null) {
                    // After a successful load the view gets a second toast, the sid when it is a
                    // valid string, else the numeric id, and then the bean.
                    if (CommonUtils2.isValidString(bean.getSid())){
                        ResumeIntentionPresenter.this.view.onToast(bean.getSid()+"");
                    }else {
                        ResumeIntentionPresenter.this.view.onToast(bean.getId()+"");
                    }
                    ResumeIntentionPresenter.this.view.onSchoolInfo(bean);
                }
            }

            // Failures are reported to the view as a warning.
            @Override
            public void onException(BaseModel model) {
                if (ResumeIntentionPresenter.this.view != null) {
                    ResumeIntentionPresenter.this.view.onWarning("加载失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (ResumeIntentionPresenter.this.view != null) {
                    ResumeIntentionPresenter.this.view.onWarning("加载失败");
                }
            }
        });
    }

    /**
     * 保存学籍信息
     */
    public void saveSchoolInfo(SchoolInfoBean bean) {
        // The network check comes first so an offline save never shows the saving tip; view is
        // used without a null check on this path.
        if (!NetworkUtils2.isNetworkConnected(ApplicationHolder.getApplication())) {
            this.view.onWarning(ApplicationHolder.getApplication().getString(R.string.str_duia_tc_net_error_tip));
            return;
        }
        this.view.onTip("保存中...");
        // Passes this presenter as the callback, so the outcome arrives in the three methods
        // below.
        model.loadSchoolInfo(bean, this);
    }

    @Override
    public void successCallBack(Object object, int t, boolean isRefresh) {
        // Success is reported as a warning with an empty string.
        view.onWarning("");
    }

    @Override
    public void noNetCallBack(int t, boolean isRefresh) {
        // The loader's no-network result becomes the warning 保存失败.
        view.onWarning("保存失败");
    }

    /**
     * No data from the loader leaves the view unchanged, including the 保存中 tip shown before the
     * call.
     */
    @Override
    public void noDataCallBack(int t, boolean isRefresh) {

    }

}
