/*
 * Base for class screens: reads the class bean and optional learn parameters from the intent,
 * builds a presenter with this activity passed twice, and maps presenter callbacks to
 * loading-layout states. showChapters stores the chapters so dismissDialog can post them in a
 * ChapterRefreshEvent with downloaded texts. One record class id drives both chapter loading and
 * interview loading. Subclasses override the layout hooks and onInterViewSelected.
 */
package com.evdanix.cyleria.ui_new.course.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ClassInterViewBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.event.ChapterRefreshEvent;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.CourseRecordHelper;
import com.evdanix.cyleria.hepler.SharePreHelper;
import com.evdanix.cyleria.ui.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import app.tormevel.TormeVelPresenter;
import app.classes.view.ChapterListView;
import app.classes.view.ClassPageView;
import androidx.core.content.ContextCompat;
import app.util.CommonUtils2;
import interview.ClassInterViewCallback;
import session.UserSession;
import app.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassBaseActivity extends DActivity implements ClassPageView, ChapterListView, ClassInterViewCallback {
    protected ClassListBean classBean;
    protected TormeVelPresenter presenter;
    protected int statusBarColor;
    protected int lightColor;

    /**
     * Null until initListener reads the "learnParamBean" extra, so ids fall back to classBean
     * before then.
     */
    LearnParamBean learnParam;

    public List<ChapterBean> chapters;

    @Override
    public void showLoading() {
        // Shows the no-network state with a retry that reaches refreshData through
        // RequestInterfaceAgain; exceptions from the layout are ignored.
        try {
            loading_layout.showErrorState(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestInterfaceAgain();
                        }
                    });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void hideLoading() {
       setLoadingLayoutState(0);
    }

    @Override
    public void showEmpty() {
        setLoadingLayoutState(1);
    }

    @Override
    public void showChapters(List<ChapterBean> chapters, int offlineCacheTotalCount) {
        this.chapters = chapters;
    }

    @Override
    public void dismissDialog() {

        if (presenter!=null){
            // Collects downloaded texts for the record class id and posts them with the stored
            // chapters and the audit class id, or 0 when there are no learn parameters.
            Map<Long, TextDownBean> downMap = presenter.getDownloadedTexts(getRecordClassId());
            ChapterRefreshEvent chapterRefreshEvent = new ChapterRefreshEvent(downMap, 0, learnParam!=null?learnParam.getAuditClassId():0,
                    CommonUtils2.deepCopyList(chapters));
            EventBusHelper.register(chapterRefreshEvent);
        }
    }

    @Override
    public void RequestInterfaceAgain() {
        refreshData();
    }

    protected int getRecordClassId() {
        // Example: audit id 7 gives 7; audit id 0 with class id 42 gives 42; without learnParam
        // the classBean id is used, so classBean must not be null.
        return learnParam != null
                ? (learnParam.getAuditClassId() != 0 ? learnParam.getAuditClassId() : learnParam.getClassId())
                : classBean.getClassId();
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            // Passes the user id narrowed to int, the record class id, class student id, user
            // class type, the audit id or 0, the constant 1, and the sku id.
            presenter.loadLocalChapters((int) UserSession.getUserId(),
                    getRecordClassId(),
                    classBean.getClassStudentId(),
                    UserSession.getClassType(),
                    learnParam != null ? learnParam.getAuditClassId() : 0,
                    1, classBean.getSkuId()
            );
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return 0;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        Bundle bundle = getIntent().getBundleExtra("scheme");
        // A "scheme" bundle, when present, takes precedence over a plain "classBean" extra.
        classBean = bundle != null ? bundle.getParcelable("classBean") : getIntent().getParcelableExtra("classBean");
        // Later methods rely on this presenter: refreshData, dismissDialog and showError check it
        // for null, and onDestroy detaches it.
        presenter = new TormeVelPresenter(this,this);
        statusBarColor = ContextCompat.getColor(this, R.color.cl_13110f);
        lightColor = ContextCompat.getColor(this, R.color.cl_ffffff);
        TormeVelFrameHelper.getInstance().initAudioPlayer();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.cl_13110f)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init();
    }

    @Override
    public void initListener() {
        learnParam= (LearnParamBean) getIntent().getSerializableExtra("learnParamBean");
    }

    @Override
    public void onRetry() {
        setLoadingLayoutState(2);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseRecordHelper.getInstance().destoryListener();
        // Calls detachViews without a null check, so initDataBeforeView must have run first.
        presenter.detachViews();
        SharePreHelper.setClassShowDialogHomeDimension(true);
    }

    @Override
    public void showLivingRedDialog(ArrayList<String> content) {

    }

    public void openOfflineCache(){
        // Stops when the pay-terms dialog helper returns true; without a network connection, only
        // a toast is shown.
        if (TormeVelHelper.showPayTermsStatusDialog(this,classBean)){
            return;
        }
        boolean isNetWork = NetworkUtils2.isNetworkAvailable(this);
        if (isNetWork) {
            Intent intent = new Intent(this, AddOfflineCacheActivity.class);
            intent.putExtra("learnParamBean", getIntent().getSerializableExtra("learnParamBean"));
            startActivity(intent);
        }else {
            ToastUtils.showCenterText("网络连接异常，请检查您的网络");
        }
    }


    @Override
    public void showError() {
        if (presenter != null && classBean != null) {
            // Does nothing until both presenter and classBean are set; otherwise requests
            // interview data for the record class id and the current user.
            presenter.loadInterview( getRecordClassId(), (int) UserSession.getUserId() );
        }
    }

    @Override
    public void onInterViewSelected(ClassInterViewBean classInterViewBytype) {

    }
}
