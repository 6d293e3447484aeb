/*
 * Shows the downloaded courses as a list, with cached lesson counts and sizes, a header bar for
 * the current download, and an edit mode for selecting and deleting whole courses.
 * loadDownloadData rebuilds cacheItems and selectedMap from the course and video DAOs.
 * CacheAdapter renders those lists and reads each row's check state from selectedMap, keyed by
 * diccodeId when it is positive and by courseId otherwise. refreshDownloadStatus picks one
 * download and hands it to DownloadStatusUpdater, while the Handler polls progress each second and
 * EventBus events trigger reloads. Deleting removes video and lecture files from disk together
 * with their database rows, then reloads the list.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util3.FileUtils;
import app.util3.ImageUtils;
import app.util.NetworkUtils2;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.VideoCacheUtils;

import config.AppConfig;

import image.ImageConfig;

import org.greenrobot.eventbus.EventBus;
public class NewCacheActivity extends BaseActivity {
    private LinearLayout backLayout;
    private TextView barTitle;
    private TextView tvBarRight;
    private ImageView ivBarRight;
    private TextView backTitle;
    private RelativeLayout rlAll;
    private LinearLayout editLl;
    private TextView selectAll;
    private TextView delete;
    private ListView lvNewCache;
    private ImageView ivAllSelected;
    private RelativeLayout rlSelectAll;
    private RelativeLayout rlDelete;
    private LinearLayout noVideoCacheLl;
    private Context context;

    public TextView downloadLoadingNum;
    public TextView downloadTitle;
    public ProgressBar downloadProgress;
    public TextView downloadSpeed;
    public RelativeLayout downloadStopLayout;

    /**
     * Rows shown by the list; loadDownloadData fills it, and refreshData replaces it with a new
     * ArrayList, so the adapter always reads this field and never keeps its own copy.
     */
    private List<CacheItem> cacheItems;
    private CacheAdapter adapter;
    private boolean allSelected = false;
    /**
     * Sum of downloaded video counts over every stored course, recomputed from zero on each
     * loadDownloadData and shown in the "已缓存（n）" header.
     */
    private int downloadedCount = 0;
    public boolean isOnline = false;
    /**
     * Selection per listed course: the key is diccodeId when it is positive, otherwise courseId.
     * The value is unboxed directly in getView, onItemClick and the delete handler, so every
     * listed course must have a key here, which loadDownloadData guarantees.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Created lazily by the first refreshDownloadStatus call that finds pending downloads; later
     * calls only swap its DownloadInfoBean.
     */
    DownloadStatusUpdater statusUpdater = null;
    /**
     * The download shown in the header bar: the last entry in state 1, or else the first pending
     * entry.
     */
    private DownloadInfoBean downloadingInfo = null;

    private ImageView paddingLine;

    private DownLoadCourseDao courseDao;
    private DownLoadVideoDao videoDao;
    private List<DownLoadCourse> courseList;
    private TextView downloadedNumText;
    private Drawable placeholderDrawable;//图片默认的样式

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            //返回键
            finish();
        } else if (v.getId() == R.id.download_stop_rl_c) {
            //查看下载的条目
            startActivity(new Intent(context, NewDownloadActivity.class));
        } else if (v.getId() == R.id.tv_bar_right) {
            //展开状态，点击完成没有进行删除
            if (editLl.getVisibility() == View.VISIBLE) {
                // Leaving edit mode only hides the bar; selections in cacheItems and selectedMap
                // are kept, so the select-all label is reset to match allSelected.
                editLl.setVisibility(View.GONE);
                if (!allSelected) {
                    selectAll.setText("全选");
                } else {
                    selectAll.setText("取消");
                }
                tvBarRight.setText("编辑");
            } else {
                editLl.setVisibility(View.VISIBLE);
                tvBarRight.setText("完成");
            }
            // getView shows or hides the per-row check icons depending on editLl visibility, so
            // the list must be redrawn after every toggle.
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_select_all) {
            //全选
            if (!allSelected) {
                selectAll.setText("取消");
                ivAllSelected.setImageResource(R.drawable.dquancuan_13x);
                allSelected = true;
                for (CacheItem item : cacheItems) {
                    item.setSelected(true);
                }
                // Only values of existing keys are replaced. HashMap does not count that as a
                // structural change, so writing during this iteration does not throw
                // ConcurrentModificationException.
                for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    Object key = entry.getKey();
                    selectedMap.put((Integer) key,true);
                }
            } else {
                selectAll.setText("全选");
                ivAllSelected.setImageResource(R.drawable.dquancuan_23x);
                allSelected = false;
                for (CacheItem item : cacheItems) {
                    item.setSelected(false);
                }

                for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    Object key = entry.getKey();
                    selectedMap.put((Integer) key,false);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {
            //删除
            boolean hasAnyChecked = false;
            // Nothing is deleted unless at least one course is checked; with an empty map the
            // toast is shown instead.
            Set<Map.Entry<Integer, Boolean>> entries = selectedMap.entrySet();
            for (Map.Entry<Integer, Boolean> entry : entries) {
                if (entry.getValue()) {
                    hasAnyChecked = true;
                    break;
                }
            }
            if (hasAnyChecked) {
                showDeleteDialog();
            } else {
                ToastUtils.showToast(context, "没有数据可以删除", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void initLayout() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2F).statusBarColor(R.color.white).navigationBarDarkIcon(false).init();
        setContentView(R.layout.video_activity_newcache);
    }

    @Override
    public void initViews() {
        barTitle = (TextView) findViewById(R.id.bar_title);
        backTitle = (TextView) findViewById(R.id.back_title);
        tvBarRight = (TextView) findViewById(R.id.tv_bar_right);
        ivBarRight = (ImageView) findViewById(R.id.iv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        editLl = (LinearLayout) findViewById(R.id.edit_ll);
        selectAll = (TextView) findViewById(R.id.select_all);
        delete = (TextView) findViewById(R.id.delete);
        ivAllSelected = (ImageView) findViewById(R.id.iv_allselected);
        rlSelectAll = (RelativeLayout) findViewById(R.id.rl_select_all);
        rlDelete = (RelativeLayout) findViewById(R.id.rl_delete);
        lvNewCache = (ListView) findViewById(R.id.lv_newcache);
        noVideoCacheLl = (LinearLayout) findViewById(R.id.no_video_cache_ll);

        downloadTitle = (TextView) findViewById(R.id.tv_download_title);
        downloadProgress = (ProgressBar) findViewById(R.id.download_pro);
        downloadSpeed = (TextView) findViewById(R.id.tv_download_speed);
        downloadStopLayout = (RelativeLayout) findViewById(R.id.download_stop_rl_c);
        paddingLine = (ImageView) findViewById(R.id.iv_paddingline);
        downloadLoadingNum = (TextView) findViewById(R.id.download_loading_num);
        downloadedNumText = (TextView) findViewById(R.id.tv_title_downloaded_num);
    }

    @Override
    public void initResources() {
        // The application context is used for the DAOs, the adapter's inflater and the toasts, so
        // none of them hold the activity.
        context = getApplicationContext();

        // Connectivity is read once here and is not updated afterwards in this class.
        isOnline = NetworkUtils2.isConnected(context);
        refreshData();
    }

    @Override
    public void initOperation() {
        placeholderDrawable = getResources().getDrawable(R.drawable.ssx_video);

        barTitle.setText("缓存管理");
        //右上角引导布局
        tvBarRight.setText("编辑");
        ivBarRight.setVisibility(View.INVISIBLE);
        backTitle.setText("   ");

        //设置进度条
        refreshDownloadStatus();

        // The adapter reads the outer cacheItems and selectedMap fields directly, so it needs no
        // data passed in.
        adapter = new CacheAdapter(context);
        lvNewCache.setAdapter(adapter);
        lvNewCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果编辑布局显示，说明在编辑状态下，所以点击条目后进行是否选中操作，否则点击条目跳转
                if (editLl.getVisibility() == View.VISIBLE) {
                    if (cacheItems.get(position).isSelected()) {
                        cacheItems.get(position).setSelected(false);
                    } else {
                        cacheItems.get(position).setSelected(true);
                    }
                    // Same key rule as loadDownloadData: diccodeId if it is positive, otherwise
                    // courseId. Choosing a different key here would make get return null and the
                    // unboxing below throw.
                    if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                        if (!selectedMap.get(cacheItems.get(position).getCourse().getDiccodeId())) {
                            selectedMap.put(cacheItems.get(position).getCourse().getDiccodeId(), true);
                        } else {
                            selectedMap.put(cacheItems.get(position).getCourse().getDiccodeId(), false);
                        }
                    } else {
                        if (!selectedMap.get(cacheItems.get(position).getCourse().getCourseId())) {
                            selectedMap.put(cacheItems.get(position).getCourse().getCourseId(), true);
                        } else {
                            selectedMap.put(cacheItems.get(position).getCourse().getCourseId(), false);
                        }
                    }

                    int selectedPosition = 0;
                    Set<Map.Entry<Integer, Boolean>> entries = selectedMap.entrySet();
                    for (Map.Entry<Integer, Boolean> entry : entries) {
                        if (entry.getValue()) {
                            selectedPosition++;
                        } else {
                            selectedPosition--;
                        }
                    }
                    // The loop adds 1 for each selected key and subtracts 1 for each unselected
                    // one, so the sum equals the item count only when every key agrees; e.g. 3
                    // items all selected give +3, all cleared give -3. Each listed course puts
                    // exactly one key in the map.
                    if ((selectedPosition > 0 && selectedPosition == adapter.getCount()) || (selectedPosition < 0 && Math.abs(selectedPosition) == adapter.getCount())) {
                        // When every row agrees, the select-all state is forced to match: a
                        // positive tally turns on "取消" and the checked icon, a negative one turns
                        // on "全选" and the empty icon.
                        if (selectedPosition > 0) {

                            selectAll.setText("取消");
                            ivAllSelected.setImageResource(R.drawable.dquancuan_13x);
                            allSelected = true;
                            for (CacheItem item : cacheItems) {
                                item.setSelected(true);
                            }
                            Set<Map.Entry<Integer, Boolean>> allEntries = selectedMap.entrySet();
                            for (Map.Entry<Integer, Boolean> entry : allEntries) {
                                Object key = entry.getKey();
                                selectedMap.put((Integer) key,true);
                            }
                        } else {
                            selectAll.setText("全选");
                            ivAllSelected.setImageResource(R.drawable.dquancuan_23x);
                            allSelected = false;
                            for (CacheItem item : cacheItems) {
                                item.setSelected(false);
                            }
                            Set<Map.Entry<Integer, Boolean>> allEntries = selectedMap.entrySet();
                            for (Map.Entry<Integer, Boolean> entry : allEntries) {
                                Object key = entry.getKey();
                                selectedMap.put((Integer) key, false);
                            }
                        }
                    } else {
                        // Mixed selection, for example 2 of 3 checked giving a tally of 1, always
                        // clears the select-all flag and icon but leaves each row's own state.
                        selectAll.setText("全选");
                        ivAllSelected.setImageResource(R.drawable.dquancuan_23x);
                        allSelected = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode a tap opens the course's cached content; all three ids are
                    // passed so NewHasCacheActivity can query by either diccodeId or courseId.
                    Intent intent = new Intent(context, NewHasCacheActivity.class);
                    intent.putExtra("diccodeId", cacheItems.get(position).getCourse().getDiccodeId());
                    intent.putExtra("courseId", cacheItems.get(position).getCourse().getCourseId());
                    intent.putExtra("skuId", cacheItems.get(position).getCourse().getSkuId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The guard avoids registering twice, since EventBus throws if a subscriber is registered
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        backLayout.setOnClickListener(this);
        tvBarRight.setOnClickListener(this);
        rlSelectAll.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        downloadStopLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        // Clearing every pending message and runnable stops the once-a-second 500 poll and the
        // 1500 ms delayed refreshes from touching views after destruction.
        handler.removeCallbacksAndMessages(null);
        placeholderDrawable = null;
        super.onDestroy();
    }

    /**
     * 收到下载事件后刷新列表，稍后再刷新下载信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(ActionEventeinfo info) {
        Log.e("newcache", "finish");
        // Rebuilds the rows first; the header bar is refreshed 1.5 s later through the handler,
        // and onDestroy cancels that if the activity goes away.
        loadDownloadData();
        adapter.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDownloadStatus();
            }
        }, 1500);
    }

    /**
     * 删除掉课程下的所有 视频和讲义
     */
    private void deleteVideosByCourseId(int courseId) {
        //删除视频
        List<DownLoadVideo> downLoads = videoDao.findAllDownLoadByCousrseId(courseId);
        // For each video row of the course, the file is removed from disk and then its row is
        // deleted by duiaId; the course row is deleted only after all videos.
        for (DownLoadVideo video : downLoads) {
            String filePath = video.getFilePath();
            FileUtils.deleteFile(filePath);
            Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId videoFilePath:" + filePath + " videoId:" + video.getId());
            videoDao.deleteOneById(video.getDuiaId());
        }
        courseDao.deletebyCourseId(courseId);

        //删除讲义
        List<LectureNotes> lectureNotesList = ChapterLectureDao.getInstence().getLectureNotesByCourseId(context, courseId);
        for (LectureNotes lectureNotes : lectureNotesList) {
            String lectureFilePath = lectureNotes.getSavePath();
            // Notes with no saved path are left in the database, since there is no file to remove.
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNotes);
            }
        }
    }

    /**
     * 删除掉课程下的所有 视频和讲义
     */
    private void deleteVideosByDicId(int diccodeId) {
        //删除视频
        List<DownLoadVideo> downLoads = videoDao.findAllDownLoad(diccodeId);
        for (DownLoadVideo video : downLoads) {
            String filePath = video.getFilePath();
            Log.e("NewCacheActivity", " deleteFileAndDBbyDicId videoFilePath:" + filePath + " videoId:" + video.getId());
            FileUtils.deleteFile(filePath);
            videoDao.deleteOneById(video.getDuiaId());
        }
        courseDao.deletebyDiccodeId(diccodeId);

        //删除讲义
        List<LectureNotes> lectureNotesList = ChapterLectureDao.getInstence().getLectureNotesByVideos(context, downLoads);
        for (LectureNotes lectureNotes : lectureNotesList) {
            String lectureFilePath = lectureNotes.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyDicId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNotes);
            }
        }
    }

    private PopupWindow deletePopup = null;

    /**
     * The popup is built once and reused. A second call while it is visible closes it instead of
     * opening it again.
     */
    private void showDeleteDialog() {
        if (deletePopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
            final TextView confirm = (TextView) contentView.findViewById(R.id.pop_confirm_tv);
            final TextView concel = (TextView) contentView.findViewById(R.id.pop_concel_tv);
            // Full-screen size lets the popup cover the whole activity as a modal layer.
            deletePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pop_confirm_tv view only closes the popup and deletes nothing.
                    deletePopup.dismiss();
                }
            });
            concel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pop_concel_tv view runs the deletion: each row whose key is true in
                    // selectedMap has its files and rows removed, then the list, counts and empty
                    // view are rebuilt.
                    deletePopup.dismiss();
                    for (CacheItem item : cacheItems) {
                        if (item.getCourse() != null) {
                            if (item.getCourse().getDiccodeId() > 0) {
                                if (selectedMap.get(item.getCourse().getDiccodeId())){
                                    deleteVideosByDicId(item.getCourse().getDiccodeId());
                                }
                            } else {
                                if (selectedMap.get(item.getCourse().getCourseId())){
                                    deleteVideosByCourseId(item.getCourse().getCourseId());
                                }
                            }
                        } else {
                            if (selectedMap.get(-1)){
                                List<DownloadInfoBean> downloadInfoBeans = VideoDownloadUtils.queryAllDowninginfo(0);
                                for (int i = 0; i < downloadInfoBeans.size(); i++) {
                                    try {
                                        videoDao.deleteOneById(Integer.valueOf(item.getDownloadInfo().getVideoId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Reloading rebuilds selectedMap, so keys of deleted courses drop out and the
                    // remaining courses keep their check state.
                    loadDownloadData();
                    adapter.notifyDataSetChanged();
                    if (downloadedNumText != null) {
                        downloadedNumText.setText("已缓存（" + downloadedCount + "）");
                    }

                    // The empty placeholder is shown only when no cached course remains and no
                    // download is pending; otherwise the edit button stays visible.
                    if (cacheItems.size() > 0 || VideoDownloadUtils.queryAllDowninginfo(0).size() > 0) {
                        tvBarRight.setVisibility(View.VISIBLE);
                        noVideoCacheLl.setVisibility(View.GONE);
                    } else {
                        tvBarRight.setVisibility(View.GONE);
                        noVideoCacheLl.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showToast(context, "删除完毕", Toast.LENGTH_SHORT);
                }
            });
        }
        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        } else {
            // Anchored at the root layout at offset 0,0 with NO_GRAVITY, so the full-screen popup
            // covers the top-left of the window.
            deletePopup.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 加载按课程分组的下载信息
     */
    private void loadDownloadData() {
        // The list is cleared and the count reset to zero on every load; selectedMap is rebuilt
        // so that only courses still listed keep their existing selections.
        HashMap<Integer, Boolean> previousMap = new HashMap<>(selectedMap);
        // previousMap holds the old selections, so the map can be cleared and then refilled only
        // for courses that still have downloads.
        selectedMap.clear();
        cacheItems.clear();
        // Every stored course is read, but only those with at least one downloaded video become
        // rows.
        courseList = courseDao.findAll();
        downloadedCount = 0;
        if (courseList != null && courseList.size() > 0) {
            Log.e("NewCacheActivity", " getDownloadData courseList size:" + courseList.size());
            double allSize = 0;
            for (DownLoadCourse course : courseList) {
                int videoDownloadedNum;
                if (course.getDiccodeId() > 0) {
                    // Diccode courses count videos matching either the diccode or the course id;
                    // other courses count by course id alone. The final argument 0 is passed the
                    // same way in both queries.
                    videoDownloadedNum = videoDao.findDownLoadNumByDiccodeIdOrCourseId(course.getDiccodeId(), course.getCourseId(), 0);

                } else {
                    videoDownloadedNum = videoDao.findDownLoadNumByCourseId(course.getCourseId(), 0);
                }
                // A course with no downloaded videos gets neither a row nor a selectedMap key.
                if (videoDownloadedNum > 0) {
                    allSize = 0;
                    if (course.getDiccodeId() > 0) {
                        // For diccode courses the size starts from the stored download size;
                        // for others it starts from zero.
                        allSize = videoDao.findDownSize(course.getDiccodeId(), 0);
                    }
                    // The course's cache size from VideoCacheUtils is added in MB. For example, a
                    // stored size of 300 plus a cache size of 50 gives 350, shown as "350.00MB".
                    allSize += VideoCacheUtils.getCourseCacheSizeMb(context, String.valueOf(course.getCourseId()));

                    // All rows are type 1 with no DownloadInfoBean and start unselected; selection
                    // is tracked through selectedMap.
                    cacheItems.add(new CacheItem(
                            course, null,
                            false,
                            1,
                            videoDownloadedNum,
                            allSize
                    ));
                    // A course seen before keeps its old value; a new course defaults to false, so
                    // every listed row has a non-null entry.
                    if (course.getDiccodeId() > 0) {
                        selectedMap.put(course.getDiccodeId(), previousMap.get(course.getDiccodeId()) != null ? previousMap.get(course.getDiccodeId()) : false);
                    } else {
                        selectedMap.put(course.getCourseId(), previousMap.get(course.getCourseId()) != null ? previousMap.get(course.getCourseId()) : false);
                    }
                }
                // The count is added for every course, but courses with zero videos add nothing,
                // so the total equals the sum over the listed rows.
                downloadedCount = downloadedCount + videoDownloadedNum;
            }
        }
    }

    //数据刷新，加载完来初始化
    private void refreshData() {
        // New DAO instances and a new list are made on every call, including each onResume, before
        // the data is reloaded.
        courseDao = new DownLoadCourseDao(context);
        videoDao = new DownLoadVideoDao(context);
        cacheItems = new ArrayList<>();
        loadDownloadData();
        // The adapter can still be null when this runs before initOperation has created it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshDownloadStatus();
    }

    /**
     * 同步数据库和磁盘的文件状态
     */
    private void syncDownloadStates() {
        // A background thread checks every video row against the disk; it changes only database
        // state and touches no views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownLoadVideo> videos = videoDao.findAll();
                for (DownLoadVideo video : videos) {
                    String filePath = video.getFilePath();
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // A row marked "true" whose file is gone becomes "1", and a row marked "1"
                        // whose file exists goes back to "true"; other state values are left
                        // alone.
                        if (video.getDownloadState().equals("true")) {
                            videoDao.changeStateById(video.getDuiaId(), "1");
                        }
                    }
                    if (file.exists()) {
                        if (video.getDownloadState().equals("1")) {
                            videoDao.changeStateById(video.getDuiaId(), "true");
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * 更新下载中的信息样式
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 200 redraws the header progress, 500 is a self-repeating one-second poll,
            // and 600 and 700 set the select-all icon.
            switch (msg.what) {
                case 200:
                    //更新界面数据
                    DownloadInfoBean downloading = VideoDownloadUtils.queryDownloding();
                    if(downloading != null){
                        Log.e("downhandler",downloading.getCountLength()+"");
                    }else{
                        Log.e("downhandler","download");
                    }
                    // statusUpdater is only sent 200 from refreshDownloadStatus after it has been
                    // created.
                    statusUpdater.updateProgress();
                    break;
                case 500:
                    List<DownloadInfoBean> downinginfos = VideoDownloadUtils.queryAllDowninginfo(0);
                    if (downinginfos != null && downinginfos.size() > 0 && paddingLine != null) {
                        // The next poll is queued only while downloads are pending, so the loop
                        // stops once the pending list is empty and starts again at the next
                        // onResume.
                        sendEmptyMessageDelayed(500, 1 * 1000);
                        statusUpdater.updateProgress();
                    }
                    break;
                case 600:
                    // 600 sets the icon from allSelected; 700 always shows the unchecked icon.
                    if (allSelected){
                        ivAllSelected.setImageResource(R.drawable.dquancuan_13x);
                    } else {
                        ivAllSelected.setImageResource(R.drawable.dquancuan_23x);
                    }
                    break;
                case 700:
                    ivAllSelected.setImageResource(R.drawable.dquancuan_23x);
                    break;
            }
        }

    };

    /**
     * 刷新下载信息
     */
    private void refreshDownloadStatus() {
        // Downloads queried with argument 0 form the pending list that drives the header bar, the
        // polling and the "正在缓存" count.
        List<DownloadInfoBean> downinginfos = VideoDownloadUtils.queryAllDowninginfo(0);
        if (downinginfos != null && downinginfos.size() > 0) {
            DownloadInfoBean downloadInfoBean = downinginfos.get(0);
            Log.e("downhandler","state:" + downloadInfoBean.getStateInte()+"*****"+downloadInfoBean.getCountLength());
        }
        // The paddingLine check skips view updates when the views have not been bound yet.
        if (downinginfos != null && downinginfos.size() > 0 && paddingLine != null) {
            downloadStopLayout.setVisibility(View.VISIBLE);
            paddingLine.setVisibility(View.VISIBLE);

            //优先显示正在下载的信息
            downloadingInfo = null;
            // There is no break, so if several entries are in state 1, the last one wins.
            for (DownloadInfoBean downT : downinginfos) {
                if (downT.getStateInte() == 1) {
                    downloadingInfo = downT;
                }
            }
            // With nothing in state 1, the first pending entry from a fresh query is shown
            // instead.
            if (downloadingInfo == null) {
                downloadingInfo = VideoDownloadUtils.queryAllDowninginfo(0).get(0);
            }
            //1、如果statusUpdater已经存在就设置新的下载信息 2、不存在就创建并刷新状态
            if (statusUpdater == null) {
                // The first time, refreshState runs the full state handling, including the state-5
                // reload. Later calls only send 200, which calls updateProgress.
                statusUpdater = new DownloadStatusUpdater(downloadingInfo);
                statusUpdater.refreshState();
            } else {
                if (downloadingInfo != null) {
                    statusUpdater.setDownloadInfo(downloadingInfo);
                    handler.sendEmptyMessage(200);
                }
            }
        } else {
            // With nothing pending, the header bar and its divider are hidden; statusUpdater stays
            // as it is.
            if (paddingLine != null) {
                downloadStopLayout.setVisibility(View.GONE);
                paddingLine.setVisibility(View.GONE);
            }
        }
        if (downloadedNumText != null) {
            downloadedNumText.setText("已缓存（" + downloadedCount + "）");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the one-second progress poll; message 500 keeps sending itself only while
        // downloads remain.
        handler.sendEmptyMessage(500);
        VideoDownloadUtils.getInstance();
        refreshData();
        if (cacheItems.size() > 0) {
            tvBarRight.setVisibility(View.VISIBLE);
            noVideoCacheLl.setVisibility(View.GONE);
        } else {
            tvBarRight.setVisibility(View.GONE);
            // With no cached courses, the empty view still stays hidden while a download is
            // running, so the header bar is the only content.
            if (VideoDownloadUtils.queryDownloding() == null) {
                noVideoCacheLl.setVisibility(View.VISIBLE);
            } else {
                noVideoCacheLl.setVisibility(View.GONE);
            }
        }
        // Runs after the list is built, so state changes it makes show up only on a later reload.
        syncDownloadStates();
    }

    /**
     * 列表中的viewholder
     */
    public class CacheViewHolder {
        public ImageView selectIcon;
        public TextView titleText;
        public TextView sizeText;
        public TextView numberText;
        public RelativeLayout stopLayout;
        public SimpleDraweeView image;
    }

    /**
     * Item对象
     */
    public class CacheItem {
        private DownLoadCourse course;
        private DownloadInfoBean downloadInfo;
        private boolean selected;
        /**
         * Returned as the adapter's view type, so it must be 0 or 1 because getViewTypeCount is 2;
         * loadDownloadData always uses 1.
         */
        private int type;
        /**
         * Number of downloaded videos for the course, shown as "已缓存n节".
         */
        private int chapterCount;
        /**
         * Size in MB, formatted by formatSize.
         */
        private double size;

        public CacheItem(DownLoadCourse course, DownloadInfoBean downloadInfo, boolean selected, int type, int chapterCount, double size) {
            this.course = course;
            this.downloadInfo = downloadInfo;
            this.selected = selected;
            this.type = type;
            this.chapterCount = chapterCount;
            this.size = size;
        }

        public DownLoadCourse getCourse() {
            return course;
        }

        public DownloadInfoBean getDownloadInfo() {
            return downloadInfo;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public double getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private class CacheAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;

        private CacheAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Besides returning the size, this turns off the select-all and delete buttons
            // whenever the list is empty, so their state follows each list refresh.
            if (cacheItems.size() == 0) {
                rlSelectAll.setClickable(false);
                rlDelete.setClickable(false);
            } else {
                rlSelectAll.setClickable(true);
                rlDelete.setClickable(true);
            }
            return cacheItems.size();
        }

        @Override
        public Object getItem(int position) {
            return cacheItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return cacheItems.get(position).getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            CacheViewHolder holder;
            // Rows are inflated once and their views cached in the tag; later calls reuse them
            // through the holder.
            if (view == null) {
                view = inflater.inflate(R.layout.video_item_cachelv, null);
                holder = new CacheViewHolder();
                holder.selectIcon = (ImageView) view.findViewById(R.id.iv_cahcelv_itemSelect);
                holder.titleText = (TextView) view.findViewById(R.id.tv_cachelv_title);
                holder.sizeText = (TextView) view.findViewById(R.id.tv_cachelv_size);
                holder.numberText = (TextView) view.findViewById(R.id.tv_cachelv_number);
                holder.stopLayout = (RelativeLayout) view.findViewById(R.id.download_stop_rl);
                holder.image = (SimpleDraweeView) view.findViewById(R.id.iv_cahcelv_itemImage);
                view.setTag(holder);
            } else {
                holder = (CacheViewHolder) view.getTag();
            }

            //存在编辑布局且展示
            if (editLl.getVisibility() == View.VISIBLE) {
                // The check icon follows selectedMap, not CacheItem.selected, using the same
                // diccodeId-or-courseId key.
                if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                    if (selectedMap.get(cacheItems.get(position).getCourse().getDiccodeId())) {
                        holder.selectIcon.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.kchc_2_3x);
                    }
                } else {
                    if (selectedMap.get(cacheItems.get(position).getCourse().getCourseId())) {
                        holder.selectIcon.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.kchc_2_3x);
                    }
                }
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            //设置课程名称、讲义/视频数目、缓存大小、图片
            holder.titleText.setText(cacheItems.get(position).getCourse().getDiccodeName());
            // The count shown is the downloaded video count computed in loadDownloadData.
            holder.numberText.setText("已缓存" + cacheItems.get(position).getChapterCount() + "节");
            String sizeStr = formatSize(cacheItems.get(position).getSize());
            holder.sizeText.setText(sizeStr);
            String str="";
            // With host type 1, a relative path gets a leading slash and the fixed image host
            // before encoding, so "img/a.jpg" becomes host + "/img/a.jpg". Otherwise the stored
            // value is encoded as it is.
            if(AppConfig.imageHostType ==1){
                str = cacheItems.get(position).getCourse().getPicpath();
                if(!TextUtils.isEmpty(str)){
                    if(!str.startsWith("/")){
                        str ="/"+str;
                    }
                    str = "http://images.example" + str;
                    str = StringUtils2.urlEncode(str);
                }
            }else{
                str = cacheItems.get(position).getCourse().getPicpath();
                str = StringUtils2.urlEncode(str);
            }
            // Rows with no picture path get the shared placeholder drawable, so a reused row never
            // shows a stale image.
            if(!TextUtils.isEmpty(str)) {
                Uri uri = Uri.parse(str);
                ImageUtils.displayImageWithCallbacks(context, holder.image,
                        uri, holder.image.getWidth(), holder.image.getHeight(), null,
                        placeholderDrawable, false, 0, 0, 0,
                        ImageConfig.ScaleType.CENTER_CROP, null);
            }else{
                holder.image.setImageDrawable(placeholderDrawable);
            }
            return view;
        }
    }

    /**
     * 格式化文件体积
     *
     * @param size 大小，单位MB
     */
    private String formatSize(double size) {
        // Exactly 0 gives "0MB". Any other value gets two decimals, for example 512.3 gives
        // "512.30MB".
        if (size == 0) {
            return "0MB";
        } else {
            // Only values strictly above 1024 switch to GB, so 2048 gives "2.00GB" while 1024
            // stays "1024.00MB".
            if (size > 1024) {
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(size / 1024) + "GB";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(size) + "MB";
            }
        }
    }

    /**
     * 标题栏下载进度的更新
     */
    public class DownloadStatusUpdater {
        /**
         * The download whose title and progress are drawn; it is replaced by setDownloadInfo and
         * must be non-null before any update method runs.
         */
        private DownloadInfoBean downloadInfo;

        public DownloadStatusUpdater(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void setDownloadInfo(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        /**
         * 更新标题
         */
        private void updateTitle() {
            downloadTitle.setText(downloadInfo.getFileName());
        }

        /**
         * 根据下载状态更新界面
         */
        public void refreshState() {
            // The progress is always redrawn first; the switch then adds the state-specific work.
            updateProgress();
            int state = downloadInfo.getStateInte();
            // States 0 and 1 show the speed text; state 5 reloads the list and schedules a header
            // refresh; all other states only reset the title.
            switch (state) {
                case 0:
                case 1:
                    downloadSpeed.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // The count comes from a fresh pending query, so it reflects downloads still
                    // queued.
                    downloadLoadingNum.setText("正在下载（" + VideoDownloadUtils.queryAllDowninginfo(0).size() + "）");
                    downloadInfo.setStateInte(5);
                    loadDownloadData();
                    adapter.notifyDataSetChanged();
                    if (cacheItems.size() > 0) {
                        tvBarRight.setVisibility(View.VISIBLE);
                        noVideoCacheLl.setVisibility(View.GONE);
                    } else {
                        tvBarRight.setVisibility(View.GONE);
                        if (VideoDownloadUtils.queryDownloding() == null) {
                            noVideoCacheLl.setVisibility(View.VISIBLE);
                        } else {
                            noVideoCacheLl.setVisibility(View.GONE);
                        }
                    }

                    // Re-runs refreshDownloadStatus 1.5 s later to pick the next download to show;
                    // onDestroy removes this if the activity goes away.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDownloadStatus();
                        }
                    }, 1500);
                    break;
                default:
                    updateTitle();
                    break;
            }
        }

        /**
         * 更新进度条和下载信息
         */
        public void updateProgress() {
            downloadTitle.setText(downloadInfo.getFileName());
            int number = 0;
            List<DownloadInfoBean> downlodingList = VideoDownloadUtils.queryAllDowninginfo(0);
            if (downlodingList != null && downlodingList.size() > 0) {
                number = downlodingList.size();
            }
            // Only state 1 is shown as "正在缓存"; every other state, including 0, is shown as paused,
            // both with the pending count.
            if (downloadInfo.getStateInte() == 1) {
                downloadLoadingNum.setText("正在缓存（" + number + "）");
            } else {
                downloadLoadingNum.setText("已经暂停（" + number + "）");
            }
            long countTotal = downloadInfo.getCountLength();
            // A zero or negative total length means no size is known yet, so the speed text is
            // hidden and the bar reset instead of dividing by zero.
            if (0 < countTotal) {
                downloadSpeed.setVisibility(View.VISIBLE);
                // Long integer arithmetic truncates, so 75 MB read of 150 MB gives 50, and 1 byte
                // of 3 gives 33.
                int progress = (int) (downloadInfo.getReadLength() * 100 / downloadInfo.getCountLength());
                downloadProgress.setProgress(progress);
                double sizeDouble = (double) downloadInfo.getReadLength() / 1024 / 1024;
                // Both sizes keep two decimals, so 157810688 bytes (150.5 MB) shows as 150.50.
                double sizeAll = (double) downloadInfo.getCountLength() / 1024 / 1024;
                DecimalFormat format = new DecimalFormat("0.00");
                String sizeDou = format.format(sizeDouble);
                String sizeAl = format.format(sizeAll);
                if (sizeDou.equals(".00")) {
                    sizeDou = "0";
                }
                downloadSpeed.setText(sizeDou + "M" + "/" + sizeAl + "M");
            } else {
                // Without a known size, the bar shows 0 and only the file name is refreshed.
                downloadSpeed.setVisibility(View.GONE);
                downloadProgress.setProgress(0);
                updateTitle();
            }
        }
    }

}
