/*
 * Lists the videos already downloaded for one course, optionally grouped under chapter header
 * rows, and lets the user play one from its local file, multi-select and delete files, or open a
 * download popup to cache more. loadItems reads download rows from DownLoadVideoDao into
 * downloadList and flattens them into items, which CacheAdapter renders. Each CacheItem carries
 * its own selection flag, and that flag is shared by the row-click handler, the select-all button
 * and the delete confirmation. editLayout's visibility serves as the edit-mode switch for all of
 * them. initOperation needs the views found in initViews, and the userVideoInfo and
 * downLoadVideoDao set in initResources, so those must run before it.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.view.DownloadPopupWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util3.AppContext;
import app.util3.FileUtils;
import app.util.NetworkUtils2;
import app.util3.SdCardSettings;
import app.util3.SpUtils;
import app.util3.StorageUtils;
import app.util3.ToastUtils;
import app.util3.VideoCacheUtils;
import app.util3.VideoManager;

import app.layout.DisplayUtils;

import config.AppConfig;

/**
 * @ClassName NewHasCacheActivity
 * @Description 新的缓存
 */
public class NewHasCacheActivity extends BaseActivity {
    private LinearLayout backLayout;
    private View lineView;
    private TextView titleText;
    private TextView backTitleText;
    private TextView rightBarText;
    private ImageView rightBarIcon;

    /**
     * Its visibility is the edit-mode flag: VISIBLE means rows toggle selection and show a check
     * icon, GONE means a tap plays the video.
     */
    private LinearLayout editLayout;
    private TextView selectAllText;
    private TextView deleteText;

    private RelativeLayout lineTopLayout;

    private RelativeLayout allLayout;
    private SwipeMenuListView listView;
    private RelativeLayout addVideoLayout;
    private Context context;
    /**
     * Mirrors the select-all label: true shows "取消" and means every row was last set selected by
     * select-all or by row taps.
     */
    private boolean allSelected = false;
    private DownloadPopupWindow cachePopup;
    public int pendingCount = 0;
    public String savedPath = null;
    /**
     * Download rows in the order the DAO sorted them; play_progress indexes refer to positions in
     * this list, not in items.
     */
    private List<DownLoadVideo> downloadList;
    /**
     * Flattened rows for the adapter: type 1 chapter headers and type 0 video rows, with exactly
     * one type 0 row per entry of downloadList.
     */
    private List<CacheItem> items;
    private CacheAdapter adapter;
    private TextView cacheSizeText;
    private ProgressBar footProgress;

    public DownLoadVideoDao downLoadVideoDao;
    private DownLoadCourseDao downLoadCourseDao;

    //数据库
    public VideoListDao videoListDao;

    /**
     * Comes from the "diccodeId" extra, defaulting to -1; only a value above 0 selects the
     * chapter-sorted query in loadItems.
     */
    public int dicCodeId;
    public int courseId;
    public int popupType;
    //用户信息
    private UserVideoInfo userVideoInfo;

    private boolean showLine=true;//底部的横线 是否显示
    /**
     * Held in milliseconds; set in initResources from the online config, and 0 when the value is
     * missing or empty.
     */
    public static long shareInterval;//限制视频分享的时间间隔
    /**
     * Set in initLayout; gates both the SD-card footer figures and the choose-path popup.
     */
    public boolean sdCardEnabled=false;
    public String courseTitle="";
    public String extraText="";
    /**
     * 1 when the "datares" config is set to anything other than "0", else 0; passed through to
     * downloadVideo on resume.
     */
    private int dataResFlag=0;

    /**
     * Only message code 2184 is handled, by showing a toast; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 2184) {
                ToastUtils.showToast(getApplicationContext(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 初始化页面操作：如从上一页获取资源
     */
    @Override
    public void initOperation() {
        titleText.setText(getString(R.string.newhascachetitile));
        rightBarText.setText(getString(R.string.newhascacherightbar));
        rightBarIcon.setVisibility(View.INVISIBLE);
        backTitleText.setText("   ");

        rightBarText.setVisibility(View.VISIBLE);
        // items must exist before initPopup, because loadItems clears and fills it and the adapter
        // reads it on the first getCount.
        items=new ArrayList<>();
        initPopup();
        // Returning false closes the swipe menu after any menu tap; no other action is taken.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Header rows (type 1) are ignored in both modes; only video rows toggle or play.
                if (editLayout.getVisibility()==View.VISIBLE&&items.get(position).getType()==0) {
                    if (items.get(position).isSelected()) {
                        items.get(position).setSelected(false);
                    } else {
                        items.get(position).setSelected(true);
                    }

                    // Each selected video row adds 1 and each unselected one subtracts 1, so count
                    // equals +size only when all are selected and -size only when none are. With 3
                    // videos and 2 selected, count is 1, which matches neither case, so the label
                    // falls back to "全选".
                    int count = 0;
                    for (CacheItem item : items) {
                        if(item.getType()==0){
                            if(item.isSelected()){
                                count++;
                            }else{
                                count--;
                            }
                        }
                    }

                    // downloadList.size() equals the number of type 0 rows, so these tests detect
                    // "all selected" and "none selected". The loops below also set header rows to
                    // the same state.
                    if((count>0&&count==downloadList.size())||(
                            (count<0&&Math.abs(count)==downloadList.size())
                    )){
                        if(count>0){
                            selectAllText.setText("取消");
                            allSelected=true;
                            for (CacheItem item : items) {
                                item.setSelected(true);
                            }

                        }else{
                            selectAllText.setText("全选");
                            allSelected=false;
                            for (CacheItem item : items) {
                                item.setSelected(false);
                            }
                        }
                    }else{
                        selectAllText.setText("全选");
                        allSelected=false;
                    }
                    adapter.notifyDataSetChanged();
                }else if(editLayout.getVisibility()==View.GONE&&items.get(position).getType()==0){//未编辑状态
                    Log.e( "NewVideoPager", "跳转播放  Lsuu："+items.get(position).getVideo().getUu()+" lsvu:"+items.get(position).getVideo().getVu()+" uvi.sku:"+userVideoInfo.getSkuId());
                    // Course, dictionary code and the intent's skuId (default 0) are stored with
                    // the user record before the player starts.
                    userVideoInfo.setCourseId(courseId);
                    userVideoInfo.setDicCodeId(dicCodeId);
                    int sku = getIntent().getIntExtra("skuId", 0);
                    userVideoInfo.setSkuId(sku);
                    UserVideoInfoDao.getInstence().setUser(NewHasCacheActivity.this.getBaseContext(),userVideoInfo);
                    //本地视频 直接播放
                    Intent intent=new Intent(context, VideoPlayActivity.class);
                    // Passes the local file path so the player reads the cached copy rather than a
                    // network stream.
                    intent.putExtra("cacheVideoPlayPath", items.get(position).getVideo().getFilePath());
                    intent.putExtra("id", items.get(position).getVideo().getDuiaId());//传入id
                    intent.putExtra("chapterId", items.get(position).getVideo().getChapterId());//当前视频所对应的第几章
                    if(userVideoInfo.isShowChapterName()){
                        intent.putExtra("chapterRank", "第"+items.get(position).getVideo().getMyChapterId()+"章:"+items.get(position).getVideo().getChapterName());//当前视频所对应的第几章
                    }
                    intent.putExtra("videoName", items.get(position).getVideo().getTitle());//当前视频标题
                    intent.putExtra("diccodeName", items.get(position).getVideo().getDiccodeName());

                    // Position of this video in downloadList. The lookup returns 0 when the id is
                    // absent, so an unknown id looks like the first entry.
                    int key =indexOfDuiaId(items.get(position).getVideo().getDuiaId());
                    intent.putExtra("play_progress", key);//当前在列表中的位置

                    intent.putExtra("fromapp", true);//是否来自app

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 初始化数据：如获取初始化资源
     */
    @Override
    public void initResources() {
        // The config value is a count of minutes. It is multiplied by 60 to get seconds, then by
        // 60 × 1000 when timeUnit is 1, or by 1000 otherwise. For "5", min is 300, giving
        // 18,000,000 ms or 300,000 ms. A non-numeric value makes Long.parseLong throw a
        // NumberFormatException.
        String value = OnlineConfigManager.getInstance().getConfigValue(NewHasCacheActivity.this, "Share_Interval");
        if(value!=null&&!"".equals(value)){
            int timeUnit = AppConfig.timeUnit;
            long min = Long.parseLong(value)*60;
            if(timeUnit==1){
                shareInterval=min*60*1000;
            }else{
                shareInterval=min*1000;
            }
        }else{
            shareInterval=0;
        }

        String datares = OnlineConfigManager.getInstance().getConfigValue(AppContext.getApplication(), "datares");
        // A null config value is treated like an empty one, as in the Share_Interval read above.
        if(datares==null||datares.isEmpty()||datares.equals("0")){
            dataResFlag=0;
        }else{
            dataResFlag=1;
        }
        downLoadCourseDao=new DownLoadCourseDao(AppContext.getApplication());
        // Both ids default to -1 when the extras are missing. With dicCodeId at -1, loadItems
        // falls back to the course-sorted query.
        dicCodeId = getIntent().getIntExtra("diccodeId", -1);
        courseId = getIntent().getIntExtra("courseId", -1);

        // The application context is used later for the adapter's inflater, the storage queries
        // and building the player intent.
        context = getApplicationContext();
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        // Falls back to a fresh UserVideoInfo, so later calls on userVideoInfo in loadItems and
        // the click handler never see null.
        if(userVideoInfo==null){
            userVideoInfo = new UserVideoInfo();
        }
        userVideoInfo.setCourseId(courseId);
        // initDao must run first, because videoListDao is assigned there and used on the next
        // line.
        initDao();
        // courseTitle stays "" when no matching course is stored.
        Course course = videoListDao.getCourseById(AppContext.getApplication(),dicCodeId,courseId);
        if(course!=null){
            courseTitle = course.getTitle();
        }
    }
    /**
     * 初始化界面
     */
    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.bar_title);
        backTitleText=(TextView) findViewById(R.id.back_title);
        rightBarText=(TextView) findViewById(R.id.tv_bar_right);
        rightBarIcon=(ImageView) findViewById(R.id.iv_bar_right);
        backLayout =(LinearLayout)findViewById(R.id.action_bar_back);


        editLayout =(LinearLayout)findViewById(R.id.edit_ll);

        selectAllText =(TextView)findViewById(R.id.select_all);
        deleteText =(TextView)findViewById(R.id.delete);

        lineTopLayout=(RelativeLayout)findViewById(R.id.linetop);
        listView=(SwipeMenuListView)findViewById(R.id.lv_newcache);

        cacheSizeText=(TextView) findViewById(R.id.cache_size_text);
        footProgress=(ProgressBar) findViewById(R.id.foot_progress);
        addVideoLayout =(RelativeLayout)findViewById(R.id.rl_addnewvideo);
        allLayout=(RelativeLayout)findViewById(R.id.rl_all);
        lineView=(View)findViewById(R.id.v_line);
        // showLine was read from the intent in initLayout, which also set the content view that
        // these findViewById calls depend on.
        if(!showLine){
            lineView.setVisibility(View.GONE);
        }
        // The creator adds no menu items, so a left swipe reveals no buttons.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
            }
        };

        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setMenuCreator(creator);
    }
    /**
     * 初始化布局：如设定对齐方式等
     */
    @Override
    public void initLayout() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .navigationBarDarkIcon(false)
                .init();
        setContentView(R.layout.video_activity_newhascache);
        // Decides whether the SD-card branch of refreshFootProgress and the choose-path option are
        // available.
        sdCardEnabled=StorageUtils.hasCacheDir(AppContext.getApplication());
        if(getIntent()!=null){
            // Defaults to true, so the bottom line stays visible unless the caller passes false.
            showLine = getIntent().getBooleanExtra("isShowline",true);
        }
    }
    /**
     * 初始化监听：如有事件监听，则写在这里
     */
    @Override
    public void initListener() {
        // All five views route to this activity's onClick, which dispatches on the view id.
        backLayout.setOnClickListener(this);
        rightBarText.setOnClickListener(this);
        addVideoLayout.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.action_bar_back){
            finish();
        }else if(v.getId()== R.id.tv_bar_right){
            // Leaving edit mode keeps every item's selection flag, so reopening it shows the same
            // checks. Only the label is re-synced from allSelected.
            if(editLayout.getVisibility()==View.VISIBLE){//如果状态是编辑
                editLayout.setVisibility(View.GONE);
                lineTopLayout.setVisibility(View.GONE);
                if(!allSelected){//全选
                    selectAllText.setText("全选");
                }else{
                    selectAllText.setText("取消");
                }
                rightBarText.setText("编辑");
            }else{//如果状态是隐藏
                editLayout.setVisibility(View.VISIBLE);
                lineTopLayout.setVisibility(View.VISIBLE);
                rightBarText.setText("完成");
            }
            // Redraws the rows so the check icons appear or disappear with edit mode.
            adapter.notifyDataSetChanged();
        }else if(v.getId()== R.id.select_all){//全选
            // Select-all flips every row, headers included; the delete step later ignores the
            // header flags.
            if(!allSelected){//是否选中全选
                selectAllText.setText("取消");
                allSelected=true;
                for (CacheItem item : items) {
                    item.setSelected(true);
                }
            }else{
                selectAllText.setText("全选");
                allSelected=false;
                for (CacheItem item : items) {
                    item.setSelected(false);
                }
            }
            if (listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            }
        } else if(v.getId()== R.id.delete){//删除
            // Only a selected video row counts; a list holding only selected headers still reports
            // nothing to delete.
            boolean hasSelcted = false;
            if (listView.getAdapter() != null) {
                for (CacheItem item : items) {
                    if(item.isSelected()&&item.getType()==0){
                        hasSelcted = true;
                        break;
                    }
                }

                if (hasSelcted) {
                    showDeletePopup();
                } else {
                    ToastUtils.showToast(AppContext.getApplication(), "没有数据可以删除", Toast.LENGTH_SHORT);
                    return;
                }
            }
        }else if(v.getId()== R.id.rl_addnewvideo){//添加新的缓存
            // With no network, the toast is shown and the download popup is not opened.
            if(!NetworkUtils2.isNetworkAvailable(AppContext.getApplication())) {
                ToastUtils.showToast(AppContext.getApplication(), getResources().getString(R.string.ssx_no_net),Toast.LENGTH_SHORT);
                return;
            }
            // VideoManager decides whether this course may download; togglePopup runs only when it
            // allows.
            if (VideoManager.getInstance().canDownload(this,dicCodeId,courseId)) {
                togglePopup();
            }
        }
    }
    /**
     * 缓存适配器
     */
    private class CacheAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;
        public CacheAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // As a side effect, select-all and delete stop responding to clicks whenever the list
            // is empty, and respond again once rows appear.
            if(items.size()==0){
                selectAllText.setClickable(false);
                deleteText.setClickable(false);
            }else{
                selectAllText.setClickable(true);
                deleteText.setClickable(true);
            }
            return items.size();
        }
        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
        @Override
        public int getItemViewType(int position) {
            // Returns 0 for video rows and 1 for headers, matching getViewTypeCount's 2. Because
            // ListView recycles views per type, a reused convertView always carries the holder
            // class for that type.
            return items.get(position).getType();
        }
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder=null;
            TitleHolder titleHolder=null;
            int type = getItemViewType(position);
            if(convertView==null){
                if(type==0){
                    holder=new ItemHolder();
                    // Inflated with a null parent, so the row's own root layout parameters are not
                    // applied from a parent.
                    convertView=inflater.inflate(R.layout.video_item_newhascachevideo, null);
                    holder.icon=(ImageView) convertView.findViewById(R.id.iv_newhascacheitem_video);
                    holder.title=(TextView) convertView.findViewById(R.id.tv_newhascacheitem_video);
                    holder.length=(TextView) convertView.findViewById(R.id.tv_videolist_timelength);
                    holder.studyCount=(TextView) convertView.findViewById(R.id.tv_videolist_pernum);
                    holder.point=(ImageView) convertView.findViewById(R.id.iv_videolist_point);
                    convertView.setTag(holder);
                }else if(type==1){
                    titleHolder=new TitleHolder();
                    convertView=inflater.inflate(R.layout.video_item_newhascache_title, null);
                    titleHolder.titleView=(TextView) convertView.findViewById(R.id.tv_newhascacheitem_title);
                    convertView.setTag(titleHolder);
                }
            }else{
                if(type==0){
                    holder=(ItemHolder) convertView.getTag();
                }else if(type==1){
                    titleHolder=(TitleHolder) convertView.getTag();
                }
            }
            int type2 = getItemViewType(position);
            switch (type2) {
                case 0://普通条目
                    holder.title.setText(items.get(position).getVideo().getTitle());
                    // The length is shown only when it is non-empty and not the literal "null". A
                    // value containing ":" or "." is shown as is. Otherwise it is taken as
                    // seconds, so "125" becomes 125,000 ms for DisplayUtils.formatDuration.
                    if(!TextUtils.isEmpty(items.get(position).getVideo().getVideoLength())&&!items.get(position).getVideo().getVideoLength().equals("null")){
                        if(items.get(position).getVideo().getVideoLength().contains(":")||items.get(position).getVideo().getVideoLength().contains(".")){//如果包含 ：或者.
                            holder.length.setText(items.get(position).getVideo().getVideoLength()+"时长");
                        }else{
                            holder.length.setText(DisplayUtils.formatDuration(Long.parseLong(items.get(position).getVideo().getVideoLength())*1000)+"时长");
                        }
                    }
                    // A study count of 0 hides both the count and its separator dot.
                    if(items.get(position).getVideo().studyNum==0){
                        holder.studyCount.setVisibility(View.GONE);
                        holder.point.setVisibility(View.GONE);
                    }else{
                        holder.studyCount.setVisibility(View.VISIBLE);
                        holder.point.setVisibility(View.VISIBLE);
                        holder.studyCount.setText(items.get(position).getVideo().studyNum+"人学习");
                    }
                    // The check icon appears only in edit mode, and its drawable reflects this
                    // row's selection flag.
                    if(editLayout.getVisibility()==View.VISIBLE){
                        if(items.get(position).isSelected()){
                            holder.icon.setImageResource(R.drawable.kchc_1_3x);
                        }else{
                            holder.icon.setImageResource(R.drawable.kchc_2_3x);
                        }
                        holder.icon.setVisibility(View.VISIBLE);
                    }else{
                        holder.icon.setVisibility(View.GONE);
                    }
                    break;
                case 1://标题
                    // A header row holds the first video of its chapter, so its chapter number and
                    // name label the whole group.
                    titleHolder.titleView.setText("第"+items.get(position).getVideo().getMyChapterId()+"章:"+items.get(position).getVideo().getChapterName());
                    break;

                default:
                    break;
            }
            return convertView;
        }
    }
    /**
     * 表格ListView的Holder
     */
    private class TitleHolder {
        private TextView titleView;
    }
    /**
     * 表格ListView的Holder
     */
    private class ItemHolder {
        private ImageView icon;
        private TextView title;
        private TextView length;
        private TextView studyCount;
        private ImageView point;
    }



    /**
     * 刷新内存和SDcard脚注
     */
    private void refreshFootProgress() {
        // By default the total external size is used as the bar maximum and the available external
        // size as the "remaining" text.
        String phoneMemory = StorageUtils.getExternalTotalSize(context);
        String sdCardMemory=StorageUtils.getExternalAvailableSize(context);
        boolean chooseSdCard = SdCardSettings.isChooseSdCard(context);
        if(sdCardEnabled){
            if(chooseSdCard){//选择了sd卡
                // When the SD card is usable and chosen, the string from formatDiskSpace is split
                // on "-". Its first part replaces the available figure and its second part
                // replaces the total.
                String comboMemory=StorageUtils.formatDiskSpace(StorageUtils.getAppCacheDir(context));
                if(!TextUtils.isEmpty(comboMemory)){
                    sdCardMemory=comboMemory.split("-")[0];
                    phoneMemory=comboMemory.split("-")[1];
                }
            }

        }



        //已缓存
        double videoCacheSize = VideoCacheUtils.getVideoCacheSize(context);
        Log.e("NewHasCacheActivity", "reloadFootPro 已缓存size："+videoCacheSize);
        // formatSize uses a root-locale "0.00" pattern, so the number before the unit always
        // parses with Double.parseDouble below.
        String cacheStr =formatSize(videoCacheSize);
        if (cacheStr.equals("0.0Byte(s)")) {
            cacheSizeText.setText("已缓存0MB,剩下" + sdCardMemory + "可用");
        }else{
            cacheSizeText.setText("已缓存" + cacheStr + ",剩下" + sdCardMemory + "可用");
        }
        // Both sizes are scaled by 100 to keep two decimals in the integer progress values, and
        // the maximum is multiplied by 1024 for each unit step between total and cache (a K cache
        // under a G total is divided by 1024 so both share megabytes); a 32 GB total with 512 MB
        // cached gives max 3,276,800 and progress 51,200.
        if (phoneMemory.contains("G")) {
            if (cacheStr.contains("G")) {
                footProgress.setMax((int) (Double.parseDouble(phoneMemory.split("G")[0]) * 100));
                footProgress.setProgress((int) (Double.parseDouble(cacheStr.split("G")[0]) * 100));
            } else if (cacheStr.contains("M")) {
                footProgress.setMax((int) (Double.parseDouble(phoneMemory.split("G")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheStr.split("M")[0]) * 100));
            } else if (cacheStr.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(phoneMemory.split("G")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheStr.split("K")[0]) * 100 / 1024));
            }
        } else if (phoneMemory.contains("M")) {
            if (cacheStr.contains("M")) {
                footProgress.setMax((int) (Double.parseDouble(phoneMemory.split("M")[0]) * 100));
                footProgress.setProgress((int) (Double.parseDouble(cacheStr.split("M")[0]) * 100));
            } else if (cacheStr.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(phoneMemory.split("M")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheStr.split("K")[0]) * 100));
            }
        }

    }

    /**
     * 根据提供的double值 转换为已缓存的M G
     */
    private String formatSize(double sizeCache){
        // The input is treated as megabytes. 0 gives "0MB", 512 gives "512.00MB", exactly 1024
        // still gives "1024.00MB", and 1536 gives "1.50GB".
        String  text = "";
        if(sizeCache==0){
            return "0MB";
        }
        if(sizeCache>1024){
            // Locale.ROOT keeps "." as the decimal separator, so the unit-splitting parse in
            // refreshFootProgress works under any device locale.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            text = df.format(sizeCache / 1024) + "GB";
        }else{
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            text = df.format(sizeCache)+"MB";
        }
        return text;
    }



    private void togglePopup() {
        // Does nothing before initPopup has built the popup.
        if (cachePopup == null) {
            return;
        }
        if (cachePopup.isShowing()) {
            cachePopup.dismiss();
        } else {
            //targetSdkVersion 为 21 时按根布局在屏幕上的位置显示
            if(context.getApplicationInfo().targetSdkVersion==21){
                int location[] = new int[2];
                // On this path the popup is offset by the root layout's on-screen x and y instead
                // of 0, 0.
                allLayout.getLocationOnScreen(location);
                cachePopup.showAtLocation((View) findViewById(R.id.rl_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        location[0], location[1]);
            }else{
                cachePopup.showAtLocation(
                        (View) findViewById(R.id.rl_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            // Refreshes the popup's contents each time it opens.
            cachePopup.refresh();
        }
        // The popup's downloaded-position list is cleared on both opening and closing.
        List<Integer> downloadedPositions = cachePopup.downloadedPositions;
        if(downloadedPositions!=null){
            downloadedPositions.clear();
        }
    }


    private void loadItems() {
        items.clear();
        // A dictionary code above 0 loads downloads sorted by chapter; otherwise they are sorted
        // by course only.
        if(dicCodeId>0){
            downloadList = this.downLoadVideoDao.findAllDownLoadSortByChapter(dicCodeId,courseId);
        }else{
            downloadList = this.downLoadVideoDao.findAllDownLoadSortByCourseId(courseId);
        }

        // Each download is enriched with the study count and length from its lecture record. The
        // values are written back to the download table and set on the in-memory row that the
        // adapter displays.
        for (int i = 0; i < downloadList.size(); i++) {
            Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(context, downloadList.get(i).getDuiaId());
            if(lecture!=null){
                this.downLoadVideoDao.updateStudyNumAndLength(downloadList.get(i).getDuiaId(),lecture);
                downloadList.get(i).setStudyNum(lecture.studyNum);
                downloadList.get(i).setVideoLength(lecture.videoLength);
            }
        }

        // A header is inserted whenever a video's chapter id differs from the previous one, so
        // each chapter must be contiguous in downloadList to get a single header. Chapters [1,1,2]
        // give H1, V, V, H2, V. An empty downloadList gives no rows.
        if(userVideoInfo.isShowChapterName()){
            int parentId = 0;
            for (int i = 0; i < downloadList.size(); i++) {
                CacheItem item=null;
                // The first video always opens a header and sets parentId, so the equality test
                // just below matches it and no duplicate header is added.
                if(i==0){
                    item=new CacheItem();
                    item.setVideo(downloadList.get(0));
                    item.setType(1);
                    items.add(item);
                    parentId = downloadList.get(0).getMyChapterId();
                }
                if(parentId == downloadList.get(i).getMyChapterId()){
                    //和上一个元素一样父元素的id相同

                }else{
                    //创建头部信息
                    item=new CacheItem();
                    item.setVideo(downloadList.get(i));
                    item.setType(1);
                    items.add(item);
                    parentId = downloadList.get(i).getMyChapterId();
                }
                item=new CacheItem();
                item.setVideo(downloadList.get(i));
                //普通条目
                item.setType(0);
                items.add(item);
            }
        }else{//没有二淑章
            items.clear();
            for (int i = 0; i < downloadList.size(); i++) {
                CacheItem item=new CacheItem();
                item.setVideo(downloadList.get(i));
                item.setType(0);
                items.add(item);
            }
        }
    }

    /**
     * Removes the video file and its download row. It then removes any lecture-notes file and
     * record stored under the same id, but only when the notes have a non-empty save path.
     */
    private void deleteCacheById(long id,int courseId){
        //删除文件和数据库
        String filePath = downLoadVideoDao.findFilePath(id);
        FileUtils.deleteFile(filePath);//删除文件
        downLoadVideoDao.deleteOneByIdByCousrId(id,courseId);
        LectureNotes item = ChapterLectureDao.getInstence().getLectureNotesById(context, id);
        if(item!=null){
            String delPath  = item.getSavePath();
            if(!TextUtils.isEmpty(delPath)){//本地存在
                Log.e("NewHasCacheActivity", "deleteFileAndDBbyId  filePath："+delPath);
                FileUtils.deleteFile(delPath);
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, item);
            }
        }
    }
    private void initPopup() {
        // Items are loaded before the adapter is attached, so the first getCount already sees the
        // data.
        loadItems();
        // The popup reports close and choose-path taps through itemClickListener.
        cachePopup = new DownloadPopupWindow(this, itemClickListener,"NewHasCache",allLayout,popupType,courseId,dicCodeId);//下载视频
        adapter = new CacheAdapter(context);
        listView.setAdapter(adapter);
    }



    private void initDao() {
        downLoadVideoDao = new DownLoadVideoDao(AppContext.getApplication());
        videoListDao = VideoListDao.getInstence(getBaseContext());
    }
    /**
     * 根据播放的id获取视频播放的列表中的index
     * @param duiaId
     * @return
     */
    private int indexOfDuiaId(long duiaId){
        for (int i = 0; i <downloadList.size();i++ ) {
            if(downloadList.get(i).getDuiaId()==duiaId){
                return i;
            }
        }
        return 0;
    }
    /**
     * A header row reuses the first video of its chapter for the chapter id and name. A video row
     * holds its own download.
     */
    public class CacheItem{
        private DownLoadVideo video;
        private boolean selected=false;//是否选中了
        /*0子条目
         * 1标题条目
         */
        private int type=0;//默认为0 为普通条目显示
        public DownLoadVideo getVideo() {
            return video;
        }
        public int getType() {
            return type;
        }
        public boolean isSelected() {
            return selected;
        }
        public void setVideo(DownLoadVideo video) {
            this.video = video;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        public void setType(int type) {
            this.type = type;
        }
    }
   //点击删除按钮的效果
    private PopupWindow deletePopup=null;
    private void showDeletePopup(){
        // The popup is built once and reused; later calls only toggle it.
        if(deletePopup==null){
            View view = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
            TextView cancelText=(TextView) view.findViewById(R.id.pop_confirm_tv);
            TextView deleteText=(TextView) view.findViewById(R.id.pop_concel_tv);
            deletePopup= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                }
            });
            // The confirmation deletes every selected video row, then reloads items from the
            // database so deleted rows disappear. It then redraws the list and refreshes the
            // storage footer.
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                    //处理编辑的东西
                    for (CacheItem item : items) {
                        if(item.isSelected()){
                            if(item.getType()==0) {
                                deleteCacheById(item.getVideo().getDuiaId(), courseId);
                            }
                        }
                    }
                    loadItems();
                    adapter.notifyDataSetChanged();
                    refreshFootProgress();
                    // When nothing is left, both the edit toggle and the edit bar are hidden, so
                    // edit mode cannot be re-entered on an empty list.
                    if(items.size()==0){
                        rightBarText.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                    }
                    ToastUtils.showToast(context, "删除完毕", Toast.LENGTH_SHORT);
                }
            });
        }
        // Calling this while the popup is open closes it instead of showing it again.
        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        }else{
            deletePopup.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    //监听popwindow的点击事件
    private View.OnClickListener  itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击按钮时监听
            if (v.getId() == R.id.pop_close_fl) {
                togglePopup();
            } else if (v.getId() == R.id.pop_down_choosepath_tv) {
                if (sdCardEnabled) {

                    showChoosePathPopup();
                } else {
                    ToastUtils.showToast(AppContext.getApplication(), "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT);
                }
            }
        }
    };
    //选择的dialog
    public PopupWindow choosePathPopup=null;
    public void showChoosePathPopup(){
        // A new popup is built on every call, and the current storage choice is shown by swapping
        // the two text colours.
        View view = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.video_dialog_choose_path, null);
        TextView phoneMemory=(TextView) view.findViewById(R.id.tv_space_phone1);
        TextView sdCardMemory=(TextView) view.findViewById(R.id.tv_space_sd1);
        if(SdCardSettings.isChooseSdCard(AppContext.getApplication())){//已经选择了sd卡
            phoneMemory.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            sdCardMemory.setTextColor(getResources().getColor(R.color.video_bottom));
        }else{
            phoneMemory.setTextColor(getResources().getColor(R.color.video_bottom));
            sdCardMemory.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }
        choosePathPopup=  new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        choosePathPopup.setFocusable(true);
        choosePathPopup.setOutsideTouchable(true);
        choosePathPopup.showAtLocation((View) findViewById(R.id.rl_all),
                Gravity.NO_GRAVITY, 0, 0);
        // Records that the choice has been offered as soon as the popup is shown, whether or not
        // the user picks an option.
        SdCardSettings.setHasShownChoose(AppContext.getApplication(), true);//显示一次后就记录
        phoneMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option stores its choice in SdCardSettings and closes the popup. That
                // stored choice decides which figures refreshFootProgress shows.
                SdCardSettings.setChooseSdCard(AppContext.getApplication(), false);
                choosePathPopup.dismiss();
            }
        });
        sdCardMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdCardSettings.setChooseSdCard(AppContext.getApplication(), true);
                choosePathPopup.dismiss();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the storage and cache sizes each time the screen returns to the foreground.
        refreshFootProgress();
        if (cachePopup!=null){
            cachePopup.reloadUser();
        }

        if (cachePopup != null && cachePopup.isShowing()) {

            if (cachePopup != null && cachePopup.isShowing()) {
                // Downloading resumes at the popup's clicked position only when the popup is open,
                // "isgoonvideo" is true and "is_start_234cache" is false.
                boolean isGoOnCache = SpUtils.getBoolean(AppContext.getApplication(), "isgoonvideo", false);
                if (isGoOnCache) {
                    //当前是否正在缓存234视频
                    boolean hasOtherSubCaching = SpUtils.getBoolean(AppContext.getApplication(), "is_start_234cache", false);
                    if(!hasOtherSubCaching){
                        cachePopup.downloadVideo(cachePopup.clickedPosition,dataResFlag);
                    }
                }
            }

        }

    }
}
