/*
 * Lists a class's textbooks, fetched from the network with a fallback to a local table, and lets
 * the user unlock, download or open each one. loadTextbooks fills the shared textbooks list and
 * saves it to the textbook table. On success it calls refreshDownloadState, which pairs local
 * download rows into downloadBeans on a background task. A separate thread then waits on a
 * CountDownLatch and sets each book's read status on the main thread. startDownload builds a task
 * and a database row and hands the task to CacheManager, while TextbookAdapter reads downloadBeans
 * and recordMap for each row and refilters by read status on every notifyDataSetChanged.
 */
package com.evdanix.cyleria.ui.textdown.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dao.TextBookEntityDao;
import com.evdanix.cyleria.dialog.ShareLockDialog;
import com.evdanix.cyleria.entity.ShareLockEntity;
import com.evdanix.cyleria.entity.TBookRecordEntity;
import com.evdanix.cyleria.entity.TextBookEntity;
import com.evdanix.cyleria.hepler.DBHelper;
import com.evdanix.cyleria.hepler.TBookRecordHelper;
import com.evdanix.duiadown.SPManager;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import ai.textbook.api.TextBookApi;
import org.greenrobot.eventbus.EventBus;
import download.CacheManager;
import database.DatabaseManager;
import app.download4.DownloadConfig;
import event.ReadStateEvent;
import androidx.core.content.ContextCompat;
import io.reactivex.functions.Action;
import app.textdown.TaskEvent;
import textbook.AppProvider;
import app.util.NetworkUtils2;
import app.data.PrefsHelper;
import app.data.TextBookUpdater;
import app.data.XorFileEncryptor;
import session.UserSession;
import app.util.AppStorage;
import app.util.CommonUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

public class TextbookDownFragment extends DFragment {
    /**
     * Concatenated with classNo to form the class name stored on each download row, and passed to
     * TextBookUpdater with the fresh list.
     */
    private String title;
    private String classNo;
    private TextView cacheSizeText;
    private ProgressBar progressBar;
    private RelativeLayout addDownNotifyLayout;
    private TextView positiveButton;
    private TextView negativeButton;
    private ListView textbookListView;
    /**
     * Used to find the class bean for the request, to load reading records, and as an extra for
     * the reader screen.
     */
    private int classId;
    /**
     * The value 3 keeps item clicks from starting a download and sends them to a toast instead.
     */
    private int vipStatus;
    /**
     * Owned by the fragment and shared by reference with the adapter as its sourceList, so clear
     * and addAll here change what the adapter filters.
     */
    private List<TextBookEntity> textbooks;
    private TextbookAdapter adapter;
    /**
     * Key for every textbook and download-row query. It is also parsed with Integer.parseInt for
     * the request, TextBookUpdater and each new download row.
     */
    private String classTypeId;
    private ProgressFrameLayout stateLayout;
    private Context context;
    private CacheManager downloadManager;
    private String skuId;
    private TextDownBeanDao textDownBeanDao;
    private RelativeLayout cacheSizeLayout;
    /**
     * Book whose download is waiting on the notice layout; only the positive button resumes it.
     */
    private TextBookEntity pendingEntity;
    /**
     * Read from the arguments; while it is null, clicks on locked books do nothing.
     */
    private ShareLockEntity shareLock;
    /**
     * Expects two counts: one from the network request terminating and one from
     * refreshDownloadState's onPostExecute. The read-status thread waits on it.
     */
    private CountDownLatch latch;
    /**
     * Last filter received from ReadStateEvent; 0 means no filtering, matching
     * TextbookAdapter.ALL.
     */
    private int readStatusFilter = 0;
    private String coverUrl;
    /**
     * Keyed by the book id as a string. Written from the AsyncTask worker and from main-thread
     * callbacks, and read by the adapter on the main thread, hence the concurrent map.
     */
    private Map<String, TextDownBean> downloadBeans = new ConcurrentHashMap<>();
    /**
     * Keyed by the record's study book id as a string. Lookups use String.valueOf(entity.getId()),
     * so the two ids must print the same way to match.
     */
    private Map<String, TBookRecordEntity> recordMap = new HashMap<>();// 阅读记录

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_classdown_fragment_textbook;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
    }

    /**
     * The views bound here are dereferenced by initListener, initDataAfterView and the adapter's
     * filterItems, so they must be set before those run.
     */
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        textbookListView = (ListView) view.findViewById(R.id.lv_textbooks_content);
        cacheSizeText = (TextView) view.findViewById(R.id.textdownCachesize);
        positiveButton = (TextView) view.findViewById(R.id.view_posivite);
        negativeButton = (TextView) view.findViewById(R.id.view_nagetive);
        addDownNotifyLayout = (RelativeLayout) view.findViewById(R.id.addDownNotify);
        cacheSizeLayout = (RelativeLayout) view.findViewById(R.id.showChacheSize);
        stateLayout = view.findViewById(R.id.state_layout);
        progressBar = view.findViewById(R.id.textdownpro);
    }

    @Override
    public void initListener() {
        // Both buttons hide the notice and set the preference that startDownload checks before
        // showing it again. The negative button leaves pendingEntity in place without downloading
        // it.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDownNotifyLayout.setVisibility(View.GONE);
                AppPrefs.setBanjiDownBook();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDownNotifyLayout.setVisibility(View.GONE);
                AppPrefs.setBanjiDownBook();
                // Calls startDownload again, which now takes the download branch if
                // AppPrefs.isBanjiDownBook() reads true.
                if (pendingEntity != null) {
                    startDownload(pendingEntity);
                }
            }
        });
        textbookListView.setOnItemClickListener(itemClickListener);
        // Opens scheme 61556 with no extras.
        cacheSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchemeHelper.openScheme(61556, null);
            }
        });
    }

    /**
     * Missing keys leave the strings null and the ints 0, and a null bundle leaves every field at
     * its default.
     */
    @Override
    public void initDataBeforeView() {
        this.context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            skuId = args.getString("skuId");
            classTypeId = args.getString("classTypeId");
            title = args.getString("title");
            classNo = args.getString("classNo");
            coverUrl = args.getString("coverUrl");
            classId = args.getInt("classId");
            vipStatus = args.getInt("vipStatus");
            shareLock = (ShareLockEntity) args.getSerializable("shareLock");
        }
    }

    @Override
    public void initDataAfterView() {
        // The guard keeps a second call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        downloadManager = CacheManager.getInstance();

        textbooks = new ArrayList<TextBookEntity>();
        // The adapter wraps the same list instance, so later changes to textbooks reach it through
        // notifyDataSetChanged.
        adapter = new TextbookAdapter(context, textbooks);

        textbookListView.setAdapter(adapter);

        loadTextbooks();
        // 网络加载结束和本地下载状态刷新完成各计数一次
        latch = new CountDownLatch(2);

        String freeText, totalText;
        // The chosen storage root feeds the bar with the used share, e.g. 30 percent free gives a
        // progress of 70.
        if (AppPrefs.getLoginStorageLocation().equals("PHONE_STORAGE")) {
            freeText = AppStorage.getFreeSpaceFormatted(AppStorage.internalRoot);
            totalText = AppStorage.getTotalSpaceText(AppStorage.internalRoot);
            progressBar.setProgress(100 - AppStorage.getFreePercent(AppStorage.internalRoot));
        } else {
            freeText = AppStorage.getFreeSpaceFormatted(AppStorage.externalRoot);
            totalText = AppStorage.getTotalSpaceText(AppStorage.externalRoot);
            progressBar.setProgress(100 - AppStorage.getFreePercent(AppStorage.externalRoot));
        }
        // Free and total texts are joined with empty separators.
        cacheSizeText.setText("" + freeText + "" + totalText + "");
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Rebuilds recordMap from scratch for the current class and student, with the student id
     * narrowed to int. A null or empty result leaves the map empty.
     */
    private void loadRecords() {
        recordMap.clear();// 阅读记录
        List<TBookRecordEntity> tBookRecordEntities =
                TBookRecordHelper.getInstance().getRecordListByClassId(classId, (int) UserSession.getStudentId()); // 当前班级下的所有的阅读记录
        if (CommonUtils2.isListNotEmpty(tBookRecordEntities)) {
            for (TBookRecordEntity tBookRecordEntity : tBookRecordEntities) {
                recordMap.put(tBookRecordEntity.getStudyTbookId().toString(), tBookRecordEntity); // key tbookId
            }
        }
    }

    /**
     * When no class bean matches classId, no request is made and this method does nothing more.
     */
    private void loadTextbooks() {
        ClassListBean classListBean = TormeVelFrameHelper.findClassById(classId);
        if (classListBean != null) {
            ServiceGenerator.getService(TextBookApi.class)
                    .getOnlineBookList(classListBean.getClassStudentId(), Integer.parseInt(classTypeId),
                            1)
                    .compose(RxSchedulers.compose()).doOnTerminate(new Action() {
                @Override
                public void run() throws Exception {
                    latch.countDown();
                }
            })
                    .subscribe(new BaseObserver<List<TextBookEntity>>() {
                        @Override
                        protected void onSuccess(List<TextBookEntity> textBookEntities) {
                            // Replaces the list contents. Each book is stamped with classTypeId
                            // and skuId so the saved rows can be queried by class type and so
                            // buildFilePath gets a directory name.
                            textbooks.clear();
                            if (textBookEntities != null) {
                                textbooks.addAll(textBookEntities);
                                for (TextBookEntity textBookEntity : textbooks) {
                                    textBookEntity.setClassesTypeId(classTypeId);
                                    textBookEntity.setSkuId(skuId);
                                }
                            }
                            // An empty result shows the empty state; otherwise the adapter
                            // refilters and redraws.
                            if (!CommonUtils2.isListNotEmpty(textbooks)) {
                                stateLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "", "", null);
                            } else {
                                stateLayout.showContent();
                                adapter.notifyDataSetChanged();
                            }
                            // Save to DB
                            AbstractDao textBookEntityDao = DBHelper.getInstance().getDaoSession().getTextBookEntityDao();
                            List<TextBookEntity> ls =
                                    textBookEntityDao.queryBuilder().where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build().list();
                            textBookEntityDao.deleteInTx(ls);
                            textBookEntityDao.insertOrReplaceInTx(textbooks);
                            TextBookUpdater.updateTextBookIfNeeded(textbooks, Integer.parseInt(classTypeId), classId, title, coverUrl);
                            // Download state is only recomputed after a successful fetch; the
                            // error paths below show cached rows as they are.
                            refreshDownloadState();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Falls back to the books cached for this class type, leaving the list
                            // empty and showing the empty state if there are none.
                            textbooks.clear();
                            List<TextBookEntity> textBookEntities = DBHelper.getInstance().getDaoSession().getTextBookEntityDao()
                                    .queryBuilder().where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build().list();
                            if (!CommonUtils2.isListNotEmpty(textBookEntities)) {
                                stateLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "", "", null);
                            } else {
                                stateLayout.showContent();
                                textbooks.addAll(textBookEntities);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            // Same fallback as onError, run after the base class has handled the
                            // failed response.
                            super.onException(baseModel);
                            textbooks.clear();
                            List<TextBookEntity> textBookEntities = DBHelper.getInstance().getDaoSession().getTextBookEntityDao()
                                    .queryBuilder().where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build()
                                    .list();
                            if (!CommonUtils2.isListNotEmpty(textBookEntities)) {
                                stateLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "", "", null);
                            } else {
                                stateLayout.showContent();
                                textbooks.addAll(textBookEntities);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Turns the stored URL back into plain text: UTF-8 bytes are Base64-decoded, passed through
     * AppProvider.decrypt and built into a String with the platform charset. Empty or null input
     * returns null, as does an encoding failure. Malformed Base64 makes android.util.Base64 throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String decodeFileUrl(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            try {    // 解码
                fileUrl = new String(AppProvider.decrypt(android.util.Base64.decode(fileUrl.getBytes("UTF-8"),
                        android.util.Base64.DEFAULT), ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                fileUrl = null;
            }
            return fileUrl;
        } else {
            return null;
        }
    }

    /**
     * Positions refer to adapter.displayedList, the filtered list, not to textbooks.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                TextBookEntity item = adapter.displayedList.get(position);
                if (item != null) {
                    // A locked book opens the share dialog built from the shareLock argument, with
                    // skuId parsed as a long, and never reaches the download logic.
                    if (item.getCourseUnlock().equals("1")) {// 解锁课程
                        if (shareLock == null) return;
                        // 展示解锁分享框
                        ShareLockDialog dialog = ShareLockDialog.create();
                        dialog.setShareInfo(activity, Long.parseLong(skuId), coverUrl, shareLock.getPrice(),
                                shareLock.getShareToken(), shareLock.getComId() + "").show(getFragmentManager(), "");
                        return;
                    }
                }

                // Check if file is already downloaded
                TextDownBean localTask = null;
                // Looks for an existing download row for this class type and book with download
                // type 1; when several match, the first is used.
                List<TextDownBean> textDownBeans = textDownBeanDao.queryBuilder()
                        .where(TextDownBeanDao.Properties.Classtype.eq(classTypeId),
                                TextDownBeanDao.Properties.CourseId.eq(item.getId()), TextDownBeanDao.Properties.DownType.eq(1)).build().list();
                if (textDownBeans != null && !textDownBeans.isEmpty()) {
                    localTask = textDownBeans.get(0);
                }

                if (localTask != null) {
                    // 如果contenturl不一样，
                    if (!CommonUtils2.encodeUrl(decodeFileUrl(item.getFileUrl()))
                            .equals(CommonUtils2.encodeUrl(localTask.getContentUrl()))) {
                        // 删除原来的，重新下载
                        textDownBeanDao.delete(localTask);
                        startDownload(item);
                        return;
                    } else {// 如果contenturl一样，如果下载完毕

                        // Download state 1 marks a finished file, the same value onEvent and
                        // removeMissingFiles set. The reader gets the stored file path and the
                        // book id as packId.
                        if (localTask.getDownState() == 1) {
                            // 跳转到阅读界面
                            Intent textIntent =
                                    SchemeHelper.createSchemeIntent(61569,
                                            null);
                            textIntent.putExtra("fileName", item.getTitle());
                            textIntent.putExtra("classId", classId);
                            textIntent.putExtra("filePath", localTask.getFilePath());
                            textIntent.putExtra("packId", item.getId());
                            textIntent.putExtra("downType", 1);
                            startActivity(textIntent);
                            return;
                        } else {
                            // 如果没有网络，提示用户
                            if (!NetworkUtils2.isNetworkAvailable()) {// 没有网络
                                ToastUtils.showCenterText("");
                                return;
                            }

                            if (vipStatus != 3) {
                                ToastUtils.showCenterText("");
                                return;
                            }
                        }
                    }
                } else {
                    // With no row, any vipStatus other than 3 starts a download; vipStatus 3 falls
                    // through to the toast below.
                    if (vipStatus != 3) {
                        startDownload(item);
                        return;
                    }
                }
                ToastUtils.showCenterText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void startDownload(TextBookEntity entity) { // 开始下载图书
        // Until the preference is set, the notice layout is shown and the book is parked in
        // pendingEntity for the positive button.
        if (!AppPrefs.isBanjiDownBook()) {  // 显示下载提示
            addDownNotifyLayout.setVisibility(View.VISIBLE);
            pendingEntity = entity;
        } else {
            // Same decoding as decodeFileUrl, except that failure maps to "", so an empty or
            // undecodable URL ends in the error toast.
            String fileUrl = entity.getFileUrl();
            if (!TextUtils.isEmpty(fileUrl)) { // 解码
                try {
                    fileUrl = new String(AppProvider.decrypt(android.util.Base64.decode(fileUrl.getBytes("UTF-8"),
                                    android.util.Base64.DEFAULT), ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    fileUrl = "";
                }
            } else {
                fileUrl = "";
            }

            if (TextUtils.isEmpty(fileUrl)) {
                ToastUtils.showCenterText("\u6587\u4ef6\u4e0b\u8f7d\u5730\u5740\u9519\u8bef\uff01");
                return;
            }


            // The task starts in state 0; the mobile-network branches below change it to 2.
            TextDownTaskInfo textDownTaskInfo = new TextDownTaskInfo();

            TextDownBean textDownBean = new TextDownBean();
            textDownTaskInfo.setDownType(1);
            textDownTaskInfo.setState(0);
            textDownTaskInfo.setTitle(entity.getTitle());
            textDownTaskInfo.setUrl(CommonUtils2.encodeUrl(fileUrl));
            // The path comes from the book's class type id, download type 1 and its id, e.g. class
            // type "12" and id 345 give baseDir + "12/1/345.pdf".
            String filePath =
                    buildFilePath(entity.getClassesTypeId(), 1, entity.getId());
            textDownTaskInfo.setFilePath(filePath);

            // The network check comes after buildFilePath, so the directory thread has already
            // started even when the method returns here.
            if (!NetworkUtils2.isNetworkConnected()) {
                ToastUtils.showCenterText("\u6682\u65e0\u7f51\u7edc\u8fde\u63a5\uff01");
                return;
            }
            // On mobile data with NET_ALLOW off, the dialog is shown only while DOWN_WARN_J is 0.
            // The flag is set to 1 right after show(), not after a choice, so later downloads get
            // the toast instead. The dialog does not block: the code below still inserts the row
            // and calls addTask whatever the user picks. Negative adds a waiting task; positive
            // turns on NET_ALLOW and starts the task.
            if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
                if (!SPManager.getInstance().getBooleanData(getActivity(),
                        "NET_ALLOW", false)) {// 允许全局的网络的下载
                    PrefsHelper prefsHelper = new PrefsHelper(getActivity(), "TEXT_DOWN");
                    int download_warn = prefsHelper.getInt("DOWN_WARN_J", 0);
                    if (download_warn == 0) { // 提醒用户
                        textDownTaskInfo.setState(2);
                        // 通知提示
                        new AlertDialog.Builder(activity).setMessage("").setNegativeButton("",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        CacheManager.getInstance().addWaitingTask(textDownTaskInfo);
                                    }
                                }).setPositiveButton("",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SPManager.getInstance().putBooleanData(activity,
                                                "NET_ALLOW", true);// 允许全局的网络的下载
                                        CacheManager.getInstance().startTask(textDownTaskInfo);
                                    }
                                }).create().show();

                        prefsHelper.putInt("DOWN_WARN_J", 1);
                    } else {
                        ToastUtils.showCenterText("");
                        textDownTaskInfo.setState(2);
                    }
                } else {
                    ToastUtils.showCenterText("");
                    textDownTaskInfo.setState(2);
                }
            } else if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
                textDownTaskInfo.setState(0);
            } else {
                ToastUtils.showCenterText("");
            }
            // The row starts unfinished (0) and copies the book data along with the class name and
            // cover for the download list.
            textDownBean.setDownState(0);
            textDownBean.setCourseId(entity.getId());
            textDownBean.setCoverUrl(entity.getCoverUrl());
            textDownBean.setChiefEditor(entity.getChiefEditor());
            textDownBean.setTitle(entity.getTitle());
            textDownBean.setFilePath(filePath);
            textDownBean.setClassName(title + classNo);
            textDownBean.setBookName(entity.getTitle()); // 所属图书, 等于图书的名称
            textDownBean.setDownType(1);
            textDownBean.setContentUrl(CommonUtils2.encodeUrl(fileUrl));
            textDownBean.setClassCoverUrl(coverUrl);
            // Read progress uses maxProgress when it is a valid string and progress otherwise,
            // then parses it. For example, an empty maxProgress and progress 7 give "7", so 7.
            // Without a record it is -1, which refreshDownloadState treats as not started.
            if (recordMap.get(String.valueOf(entity.getId())) != null) {
                TBookRecordEntity tBookRecordEntity = recordMap.get(String.valueOf(entity.getId()));
                textDownBean.setReadProgress(Integer.parseInt(CommonUtils2.isValidString(tBookRecordEntity.getMaxProgress()) ?
                        tBookRecordEntity.getMaxProgress() : tBookRecordEntity.getProgress() + ""));
                textDownBean.setTotalLength(tBookRecordEntity.getTotalLenght());
                textDownBean.setProgress(tBookRecordEntity.getProgress());
            } else {
                textDownBean.setReadProgress(-1);
            }

            textDownBean.setClassId(classId);
            textDownBean.setPackId(entity.getPackId());
            textDownBean.setClassType(Integer.parseInt(classTypeId));

            // 添加任务
            AbstractDao taskDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
            // 添加到本地
            downloadBeans.put(String.valueOf(entity.getId()), textDownBean);
            taskDao.insert(textDownBean); // 插入数据库
            CacheManager.addTask(textDownTaskInfo); // 开始下载
            adapter.notifyDataSetChanged();
            // The confirmation toast appears only on Wi-Fi.
            if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterText("\u5df2\u52a0\u5165\u7f13\u5b58\u5217\u8868\uff01");
            }
        }

    }

    /**
     * Recomputes the download map from the database on a worker thread, then sets read status once
     * the latch opens. It is called after a successful fetch and on every resume.
     */
    private void refreshDownloadState() { // 刷新状态
        // Filter textbooks data with local database
        // Update textbook download indicator
        new AsyncTask<Void, String, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) { // Worker thread
                // Reloads the cached books for this class type, shadowing the field, together with
                // every download row of type 1 for it.
                List<TextBookEntity> textbooks =
                        DBHelper.getInstance().getDaoSession().getTextBookEntityDao().queryBuilder()
                                .where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build().list();
                List<TextDownBean> done =
                        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                                .where(TextDownBeanDao.Properties.Classtype.eq(classTypeId), TextDownBeanDao.Properties.DownType.eq(1)).build().list();
                if (null != textbooks) {
                    for (TextBookEntity e : textbooks) {
                        TextDownBean db = null;
                        // Each book is paired with the first row whose course id matches its id.
                        for (TextDownBean c : done) {
                            if (e.getId() == c.getCourseId()) { // 通过id查找到是否存在这个章节
                                db = c;
                                break;
                            }
                        }
                        // A row is kept when the file or its XorFileEncryptor backup path exists,
                        // or when it is unfinished. A finished row with neither file is deleted,
                        // so the book shows as not downloaded.
                        if (db != null) {
                            String fileName = XorFileEncryptor.buildBackupPath(db.getFilePath());
                            boolean isWTF = new File(db.getFilePath()).exists() || new File(fileName).exists();
                            if (isWTF || db.getDownState() != 1) {
                                downloadBeans.put(String.valueOf(e.getId()), db);
                            } else {
                                textDownBeanDao.delete(db);
                                downloadBeans.remove(String.valueOf(e.getId()));
                            }
                        } else {
                            // Check whether this item is queued for download
                            TextDownBean de = downloadBeans.get(String.valueOf(e.getId()));
                            if (de != null) {
                                downloadBeans.remove(String.valueOf(e.getId()));
                            }
                        }
                    }
                }
                // Runs on this worker thread and marks finished any kept entry whose path the
                // manager no longer tracks.
                removeMissingFiles();
                return 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread; it supplies the latch's second count and
                // redraws.
                latch.countDown();
                adapter.notifyDataSetChanged();
            }
        }.execute();

        // Update textbook progress indicator
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                    // The statuses are set on the main thread, where the network callbacks refill
                    // the list, and the list is filtered again with them.
                    textbookListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (textbooks != null && !textbooks.isEmpty()) {
                                for (TextBookEntity e : textbooks) {
                                    TextDownBean db = downloadBeans.get(String.valueOf(e.getId()));
                                    if (db != null && db.getReadProgress() > -1) {
                                        e.setReadStatus(TextbookAdapter.IN_PROGRESS);
                                    } else {
                                        e.setReadStatus(TextbookAdapter.NOT_READ_START);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Without a thread mode this runs on the posting thread. Only status 0 is handled: each map
     * entry whose path the manager no longer finds is marked finished, saved, and its file passed
     * to XorFileEncryptor.encryptFile.
     */
    @Subscribe
    public void onEvent(TaskEvent event) {
        boolean needUpdate = false;
        if (event.getStatus() == 0) {
            Collection<TextDownBean> text_downloads = downloadBeans.values();
            for (TextDownBean text : text_downloads) {
                if (downloadManager.findTask(text.getFilePath()) == null) {
                    text.setDownState(1);
                    textDownBeanDao.update(text);
                    XorFileEncryptor.encryptFile(text.getFilePath());
                    needUpdate = true;
                }
            }
        }

        // Reading records are reloaded only when some entry changed, so the new progress shows.
        if (needUpdate) {
            loadRecords();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sync database with UI
        loadRecords();
        refreshDownloadState();
    }

    /**
     * Returns the path at once, while the directory is created on a separate thread whose mkdirs
     * result is only logged. The first parameter is used as a directory name; callers pass the
     * book's class type id.
     */
    public String buildFilePath(String sku, int downType, long topicId) {
        String dir = DownloadConfig.baseDir + sku + (File.separator) + downType + (File.separator);
        File filedir = new File(dir);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!filedir.exists()) {
                    boolean state = filedir.mkdirs();
                    Log.e("DUIA_", "" + state);
                }
            }
        }).start();
        return dir + topicId + ".pdf";
    }

    /**
     * Runs on the main thread ahead of lower-priority subscribers. The filter is stored in both
     * fragment and adapter, since setReadStatusFilter alone does not refilter.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(ReadStateEvent event) {
        readStatusFilter = event.getReadStatus();
        // Update latest readStatus
        adapter.setReadStatusFilter(readStatusFilter);
        loadRecords();
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters and draws the fragment's textbook list, reading downloadBeans and recordMap straight
     * from the fragment for each row.
     */
    class TextbookAdapter extends BaseAdapter {

        /**
         * ALL disables filtering; NOT_READ_START and IN_PROGRESS match the read status
         * refreshDownloadState sets on each book.
         */
        public static final int ALL = 0;  // 全部
        public static final int IN_PROGRESS = 2;  // 进行中
        public static final int NOT_READ_START = 1; // 未开始
        /**
         * displayedList is what positions index; sourceList is the fragment's textbooks instance.
         */
        private List<TextBookEntity> displayedList;
        private List<TextBookEntity> sourceList;
        private Context context;
        private int readStatusFilter;

        public TextbookAdapter(Context context, List<TextBookEntity> sourceList) {
            this.context = context;
            this.sourceList = sourceList;
            this.displayedList = new ArrayList<>();
            // filterItems touches the fragment's stateLayout, so the adapter can only be built
            // after findView has bound it.
            filterItems();
        }

        /**
         * A filter above ALL keeps books whose readStatus equals it; otherwise every book is
         * copied. An empty result shows the empty state, so any notify can override the state that
         * loadTextbooks chose.
         */
        private void filterItems() { // 过滤条目
            if (sourceList != null) {
                displayedList.clear();

                if (readStatusFilter > ALL) {  // 状态条目
                    for (TextBookEntity entity : sourceList) {
                        if (readStatusFilter == entity.getReadStatus()) {
                            displayedList.add(entity);
                        }
                    }
                } else { // 添加所有的信息
                    displayedList.addAll(sourceList);
                }
            }

            if (displayedList.size() == 0) {
                stateLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "", "", null);
            } else {
                stateLayout.showContent();
            }
        }


        private class ViewHolder {
            SimpleDraweeView coverImage;
            TextView nameText, stateText, pageText;
            SimpleDraweeView stateIcon;
            ProgressBar readProgressBar;
            View imageContainer;

            public ViewHolder(View rootView) {
                imageContainer = rootView.findViewById(R.id.view_image);
                coverImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_textbook_img);
                nameText = (TextView) rootView.findViewById(R.id.tv_textbook_name);
                readProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_text_readprogress);
                stateText = (TextView) rootView.findViewById(R.id.tv_textbook_readstate);
                stateIcon = (SimpleDraweeView) rootView.findViewById(R.id.iv_textbook_readstate);
                pageText = (TextView) rootView.findViewById(R.id.tv_textbook_readpage);
            }
        }

        /**
         * Only stores the value; the caller must call notifyDataSetChanged to refilter.
         */
        public void setReadStatusFilter(int status) {
            readStatusFilter = status;
        }

        @Override
        public void notifyDataSetChanged() {
            filterItems();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return displayedList == null ? 0 : displayedList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows through the ViewHolder kept in the view tag.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context).inflate(R.layout.ai_classdown_view_textbook_listview_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TextBookEntity entity = displayedList.get(position);
            if (entity != null) {
                holder.nameText.setText(entity.getTitle());

                String encodedUrl = CommonUtils2.encodeUrl(entity.getCoverUrl());
                // Setting up tag of the ImageView so that avoid reloading the same content
                String cachedUrl = (String) holder.coverImage.getTag();
                if (TextUtils.isEmpty(cachedUrl) || !(cachedUrl.equals(encodedUrl))) {
                    FrescoImageHelper.loadImageWithPlaceholder(holder.coverImage, encodedUrl,
                            R.drawable.ai_classdown_text_empty);
                    holder.coverImage.setTag(encodedUrl);
                }

                TextDownBean localTextInfo = downloadBeans.get(String.valueOf(entity.getId()));
                TBookRecordEntity recordEntity = recordMap.get(String.valueOf(entity.getId()));
                holder.readProgressBar.setVisibility(View.GONE);

                //  隐藏
                holder.stateIcon.setVisibility(View.GONE);

                // A finished download (state 1) with a record at progress above -1 shows a bar and
                // percentage. The percentage is (maxProgress or progress + 1) / totalPage * 100,
                // truncated. For example, progress 49 of 200 pages gives 25. A zero total or
                // progress past the total gives 0.
                if (localTextInfo != null) {
                    holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_999999));
                    switch (localTextInfo.getDownState()) {
                        case 1:
                            if (recordEntity != null) {
                                if (recordEntity.getProgress() > -1) {
                                    holder.readProgressBar.setVisibility(View.VISIBLE);

                                    int progresss = Integer.parseInt(CommonUtils2.isValidString(recordEntity.getMaxProgress()) ?
                                            recordEntity.getMaxProgress() : recordEntity.getProgress() + "");

                                    int totalPage = recordEntity.getTotalLenght();

                                    int pro = recordEntity.getProgress();

                                    int totalContent;
                                    if (totalPage > 0 && progresss <= totalPage) {
                                        totalContent = (int) ((progresss + 1.0f) / (float) totalPage * 100);
                                    } else {
                                        totalContent = 0;
                                    }

                                    // The clamp caps the value at 100, so the ternary below always
                                    // takes the numeric branch.
                                    totalContent = totalContent > 100 ? 100 : totalContent;
                                    holder.readProgressBar.setProgress(totalContent);
                                    holder.stateText.setText(totalContent > 100 ? "100%" : totalContent + "%");
                                    // The page shown is the stored progress plus one.
                                    holder.pageText.setText(pro + 1 + "");

                                } else {
                                    holder.stateText.setText("");
                                    holder.pageText.setText(null);
                                }

                            } else {
                                holder.stateText.setText("");
                                holder.pageText.setText(null);
                            }


                            break;

                        // Any state other than 1 counts as still downloading and shows the
                        // downloading icon.
                        default:
                            holder.stateIcon.setVisibility(View.VISIBLE);
                            FrescoImageHelper.loadResourceImage(holder.stateIcon,
                                    R.drawable.ai_v4_10_textdown_downloading);

                            holder.stateText.setText("");
                            holder.pageText.setText(null);

                            break;
                    }

                } else { // 没有下载记录
                    // Books with no download row get a different text color and empty texts.
                    holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_d3a651));

                    holder.stateText.setText("");
                    holder.pageText.setText(null);
                }

                // The lock overlay shows only for books whose courseUnlock is "1", the same test
                // the click handler uses.
                if ("1".equals(entity.getCourseUnlock())) {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.imageContainer.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /**
     * Marks every entry the download manager no longer tracks as finished and saves it. Unlike
     * onEvent, it does not encrypt the file. It is called from refreshDownloadState's worker
     * thread.
     */
    public void removeMissingFiles() { // 下载管理器中已不存在的任务标记为完成
        Collection<TextDownBean> text_downloads = downloadBeans.values();
        for (TextDownBean text : text_downloads) {
            if (downloadManager.findTask(text.getFilePath()) == null) {
                text.setDownState(1);
                textDownBeanDao.update(text);
            }
        }
    }

}
