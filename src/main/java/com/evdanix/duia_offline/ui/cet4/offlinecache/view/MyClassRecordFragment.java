/*
 * Lists one class's downloaded recordings under an add-more header row, and lets the user open,
 * select and delete them. A DownedController built with this fragment loads the list for the
 * classId argument and hands it back through onDownedLoaded. That method sets the empty or content
 * state, decides whether the header stays, and stores class info in OfflineFrameHelper and
 * AppPrefs. Item clicks dispatch on download type, either to the offline callback or to a local
 * player intent. MyClassRecordEventBean states from the host activity drive select mode,
 * select-all and deletion, and each deletion batch ends by reloading the list.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import offlinecache.adapter.DownedCacheAdapter;
import app.download.callback.ClassDownedCallback;
import app.util.CommonUtils2;
import app.util.DateUtils;
import app.offline.DownedController;
import session.UserSession;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.module_frame.offline.OffLineClassInfo;
import com.evdanix.module_frame.offline.OfflineCallBack;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.module_frame.offline.OfflineVideoRecord;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import app.util.NetworkUtils2;

public class MyClassRecordFragment extends DFragment implements ClassDownedCallback {

    private ListView listView;
    private ProgressFrameLayout stateLayout;
    private DownedController presenter;
    private DownedCacheAdapter adapter;
    private View headerView;
    /**
     * Stays 0 when the fragment has no arguments. initListener and the reload after deletion both
     * pass it to loadDownedList as a string.
     */
    private int classId = 0;
    private String classImg;
    private ImageView controlIcon;
    private TextView controlText;
    private RelativeLayout controlLayout;

    /**
     * Built from the first item of the last non-empty load and null before that; it decides
     * whether the header row stays.
     */
    private OffLineClassInfo classInfo;

    private void initDownloadControl(View view) {
        controlLayout = (RelativeLayout) view.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) view.findViewById(R.id.iv_download_control);
        controlText = (TextView) view.findViewById(R.id.tv_download_control);
        controlText.setText(CommonUtils2.getStringRes(R.string.offline_cache_addmore));
        controlIcon.setImageResource(R.drawable.offline_cache_addmore);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_downloaded;
    }

    @Override
    public void initDataAfterView() {
        presenter = new DownedController(this);
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classId = bundle.getInt("classId");
            classImg = bundle.getString("classImg");
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(controlLayout, MyClassRecordFragment.this);
        presenter.loadDownedList(String.valueOf(classId));
        adapter.setOnItemClickListener(new DownedCacheAdapter.DownedItemClickListener() {
            @Override
            public void onItemClick(View view, ClassDownedBean bean) {
                if (bean == null)
                    return;
                if (bean.getDownType() == 20 || bean.getDownType() == 10) {
                    OfflineFrameHelper.getInstance().getCallBack().toRecord(bean);
                } else if (bean.getDownType() == 30) {
                    OfflineFrameHelper.getInstance().getCallBack().toAudioPlay(bean);
                } else if (bean.getDownType() == 99) {
                    playCacheVideo(bean);
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        headerView = LayoutInflater.from(activity).inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        initDownloadControl(headerView);
        listView.addHeaderView(headerView);
        adapter = new DownedCacheAdapter(activity);
        listView.setAdapter(adapter);

        // The add-more row stays hidden until onDownedLoaded sees a class whose classArg1 is 0 or
        // 1.
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_download_control_layout) {
            // Clicks on the add-more row are ignored while items are being selected.
            if (adapter.isEditMode()) {
                return;
            }
            if (CommonUtils2.isNetworkAvailable()) {
                onAddMoreClick(classId);
            } else {
                ToastUtils.showCenterText("暂无网络连接");
            }
        }
    }


    /**
     * 播放课程
     */
    private void playCacheVideo(ClassDownedBean bean) {
        // Builds an implicit VIEW intent on a landvideo URI made from the app's package name, then
        // fills it with playback extras. The local class id, parsed from the bean and 0 when
        // empty, hides the field.
        String filePath = bean.getFilePath();
        String videoId = bean.getDownUrl();
        int videoTime = DateUtils.parseVideoLength(bean.getVideo_length());
        String videoType = bean.getVideo_playertype();
        int classId = TextUtils.isEmpty(bean.getClassID()) ? 0 : Integer.parseInt(bean.getClassID());
        long courseId = bean.getCourseId();
        String action = "android.intent.action.VIEW";
        String dataUrl = "landvideo://" + activity.getPackageName() + ".duiavideo";
        Uri uri = Uri.parse(dataUrl);
        Intent intent = new Intent(action, uri);

        // Saved progress is looked up only when the offline callback exists and a user is logged
        // in. Otherwise progress, max progress and isFinish all stay 0.
        OfflineVideoRecord record = null;
        OfflineCallBack callBack = OfflineFrameHelper.getInstance().getCallBack();
        if (callBack != null && UserSession.isLoggedIn()) {
            record = callBack.findVideoRecordById(classId, courseId, (int) UserSession.getStudentId());
            intent.putExtra("studentId", (int) UserSession.getStudentId());
            intent.putExtra("userId", (int) UserSession.getUserId());
        }
        int lastPosition = 0;
        int lastMaxPosition = 0;
        int isFinish = 0;
        if (record != null) {
            lastPosition = record.getLastProgress();
            lastMaxPosition = record.getLastMaxProgress();
            // Exact match only: a max progress of 600 with videoTime 600 gives 1, while 599 with
            // 600 gives 0.
            if (lastMaxPosition == videoTime) {
                isFinish = 1;
            } else {
                isFinish = 0;
            }
        }

        intent.putExtra("classId", classId);
        intent.putExtra("courseId", (int) courseId);
        // classArg1 2 marks a sit-in lesson, matching the sit-in flag that onDownedLoaded builds.
        if (bean.getClassArg1() == 2) {
            intent.putExtra("isSitInOnLesson", 1);
        } else {
            intent.putExtra("isSitInOnLesson", 0);
        }
        intent.putExtra("courseName", bean.getCourseName());
        intent.putExtra("chapterName", bean.getChapterName());
        intent.putExtra("lastVideoLength", videoTime);
        intent.putExtra("watchProgress", lastPosition);
        intent.putExtra("lastMaxProgress", lastMaxPosition);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("lectureId", videoId);
        intent.putExtra("player_type", videoType);
        intent.putExtra("videoPath", filePath);
        intent.putExtra("isCacheVideo", true);//是否为缓存视频
        startActivity(intent);
    }

    @Override
    public void onDownedLoaded(List<ClassDownedBean> beans) {
        // For an empty result the header is removed and the empty state shown, and classInfo keeps
        // any earlier value.
        if (beans == null || beans.isEmpty()) {
            listView.removeHeaderView(headerView);
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
        } else {

            // The first bean stands for the whole class. classArg1 0 or 1 shows the add-more row
            // and any other value drops the header. Its class info, with sit-in set when classArg1
            // is 2, goes to OfflineFrameHelper and is saved as JSON keyed by the class id.
            ClassDownedBean downedBean = beans.get(0);
            if (downedBean.getClassArg1() == 1 || downedBean.getClassArg1() == 0) {
                controlLayout.setVisibility(View.VISIBLE);
            } else {
                listView.removeHeaderView(headerView);
            }
            stateLayout.showContent();
            this.classInfo = new OffLineClassInfo(Integer.parseInt(downedBean.getClassID()), downedBean.getSkuName(), (int) downedBean.getSkuId(),
                    classImg, downedBean.getClassName(), downedBean.getClassArg1() == 2);
            OfflineFrameHelper.getInstance().setClassInfo(this.classInfo);
            AppPrefs.setRecruitOfflineClassInfo(new Gson().toJson(this.classInfo), this.classInfo.getClassId());
        }
        adapter.setBeans(beans);
        // The header-count checks keep addHeaderView and removeHeaderView from running twice.
        // Sit-in classes never show the add-more row; other classes get it back if an earlier step
        // removed it.
        if (this.classInfo != null) {
            if (this.classInfo.isSitInOnLesson()) {
                //旁听课不显示添加入口
                if (listView.getHeaderViewsCount() > 0) {
                    listView.removeHeaderView(headerView);
                }
            } else {
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(headerView);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    public void onAddMoreClick(int classId) {
        // Does nothing without a registered offline callback. A user id of 0 goes to login through
        // the callback with type and task values. A logged-in user needs a connection, and then a
        // scheme intent for code 61574 carries classId and classImg, started with NEW_TASK.
        OfflineCallBack callBack = OfflineFrameHelper.getInstance().getCallBack();
        if (callBack == null) {
            return;
        }
        if (UserSession.getUserId() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            callBack.toLogin(bundle);
        } else {
            if (!NetworkUtils2.isConnected(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterText("网络异常");
                return;
            }
            Intent intent = SchemeHelper.createSchemeIntent(61574, null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("classId", classId);
            intent.putExtra("classImg", classImg);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(final MyClassRecordEventBean event) {
        Log.d("MyClassRecordFragment", "MyClassRecordEventBean" + event.getState());
        // Host states map as follows: 1 leaves select mode, 2 enters it, 3 and 5 both call
        // selectAll, and 8 deletes the checked items. Other states, such as 9 to 11 sent for other
        // tabs, are ignored here.
        switch (event.getState()) {
            case 1:
                exitSelectMode();
                break;
            case 2:
                //进入选择模式
                enterSelectMode();
                break;
            case 3:
                selectAll();
                break;
            case 5:
                //取消选择
                selectAll();
                break;
            case 8:
                //删除
                deleteSelected();
                break;
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Select and cancel both go through this toggle, so the result depends on the adapter's
        // current checks, not on which state arrived.
        adapter.toggleAllChecked();
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除录播
     */
    public void deleteSelected() {
        List<ClassDownedBean> items = adapter.getCheckedItems();
        // An empty selection only shows a toast; nothing is deleted and the list is not reloaded.
        if (items == null || items.isEmpty()) {
            ToastUtils.showCenterText("请选择需要删除的内容！");
            return;
        }
        // Each checked item's file name is deleted on an io thread. doOnComplete runs there after
        // the last deletion, so the reload is posted to the main looper to start on the main
        // thread. The list is reloaded once per batch, not once per file.
        Observable.fromIterable(items)
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadDownedList(String.valueOf(classId));
                            }
                        });
                    }
                })
                .subscribe(new Consumer<ClassDownedBean>() {
                    @Override
                    public void accept(ClassDownedBean bean) throws Exception {
                        DuiaDownManager.getInstance()
                                .delete(bean.getFileName());
                    }
                });


    }

    /**
     * 进入选择模式
     */
    public void enterSelectMode() {
        // Clearing checks before switching mode means a new selection never starts with items left
        // checked from before; exitSelectMode does the same on the way out.
        adapter.uncheckAll();
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出选择模式
     */
    public void exitSelectMode() {
        adapter.uncheckAll();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }
}
