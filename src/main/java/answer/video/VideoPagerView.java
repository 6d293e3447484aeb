/*
 * Shows the lecture list of a video course next to the player and switches playback when a row is
 * tapped. createView must run first, because it reads the user info, inflates the layout and
 * creates the lists that refreshList fills, either from the chapters list when chapter titles are
 * shown or from VideoListDao otherwise. refreshList rebuilds the lectures, chapter names and
 * title-row positions, sets lock flags, hands the list to the hosting VideoPlayActivity and binds
 * LectureAdapter, which draws title rows and lecture rows from those same lists. A row tap goes
 * through playOtherVideo, which saves the current lecture's progress and applies login, VIP and
 * lock checks before playLecture passes the chosen lecture to the activity. A Handler runs timed
 * and delayed UI work: the scale animation of the entry image, hiding its line image, the non-WIFI
 * warning and the runoff dialog.
 */
package answer.video;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.PlayStateDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.utils.VideoHelper;
import com.evdanix.video.view.PinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import id.BaseVideoPage;
import config.AppConfig;
import session.UserSession;
import app.layout.DisplayUtils;
import app.util3.CommonUtils2;
import app.util3.ImageUtils;
import app.util3.SpUtils;
import app.util3.ToastUtils;
import app.util3.VideoManager;

/**
 * The hosting context must be a VideoPlayActivity, because many methods cast context to it to read
 * the video id and to drive playback.
 */
public class VideoPagerView extends BaseVideoPage {

    /**
     * Scheduled task that posts message 1 to the handler; it is kept beside timer so startXnTimer
     * and release can cancel both together.
     */
    private TimerTask refreshTask;
    private View rootView;
    private ListView listView;
    public LectureAdapter adapter;
    public List<Lecture> lectures;
    public List<String> chapterNames;
    public List<String> sectionList;
    /**
     * Row index of the next chapter's title, one entry per chapter; the last entry points one past
     * the final row, so it never matches a real row.
     */
    public List<Integer> chapterPositions;
    /**
     * Number of real lectures in the list; when chapter titles are shown, the adapter adds one row
     * per chapter to it.
     */
    public int lectureCount;
    private UserVideoInfo userInfo3;
    private Course course;
    public String videoId2;
    /**
     * Index into lectures of the lecture now playing; because lectures also holds the chapter
     * placeholders, this is also the list row index.
     */
    public int currentIndex;
    /**
     * Time in milliseconds of the last accepted row tap, used for the two-second tap guard.
     */
    private long lastClickTime = 0;
    private SimpleDraweeView xnImage;
    private SimpleDraweeView xnLineImage;
    private AnimatorSet scaleAnimator;
    public DownLoadVideoDao downloadDao;
    private Timer timer;
    /**
     * Animation period in seconds, read from online config; zero means the timer is created but
     * nothing is scheduled.
     */
    private int xnIntervalSeconds = 0;
    /**
     * Stays true until the line image has been shown for the current reach of the list's end, and
     * is reset when the list scrolls away from the end.
     */
    private boolean xnPending = true;
    /**
     * Whether the line image may be shown at all; showXnEntry sets it and every scroll callback
     * checks it.
     */
    private boolean xnEnabled = false;

    private ImageView netErrorImage;
    /**
     * 有效课次数量
     */
    public int validCount;

    public VideoPagerView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        loadUserData();//载入数据
        scaleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.xn_scale);//初始化Animation动画
        rootView = View.inflate(context, R.layout.video_viewpager_video2, null);
        listView = (ListView) rootView.findViewById(R.id.lv_video);
        netErrorImage = (ImageView) rootView.findViewById(R.id.iv_notnet);
        xnImage = (SimpleDraweeView) rootView.findViewById(R.id.sv_xn);
        xnLineImage = (SimpleDraweeView) rootView.findViewById(R.id.sv_xn_line);
        // Both entry images send the same analytics event and the same broadcast, so tapping the
        // line acts like tapping the entry image.
        xnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //友盟统计
                MobclickAgent.onEvent(context,"video_xn_ziliao","视频领取资料的点击次数");
                VideoManager.getInstance().broadcastSimple(5, null, null, AppConfig.xnClickTag);
            }
        });
        xnLineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //友盟统计
                MobclickAgent.onEvent(context,"video_xn_ziliao","视频领取资料的点击次数");
                VideoManager.getInstance().broadcastSimple(5, null, null, AppConfig.xnClickTag);
            }
        });
        lectures = new ArrayList<>();
        chapterNames = new ArrayList<>();
        chapterPositions = new ArrayList<>();
        sectionList = new ArrayList<>();
        return rootView;
    }

    /**
     * 带数据的刷新列表
     */
    public void refreshList() {

        // Rebuilds all derived lists from scratch, so they never hold entries from a previous
        // call. When chapter titles are shown, every chapter adds one placeholder Lecture, so
        // lectures, chapter titles and list rows stay index-aligned.
        validCount = 0;
        lectureCount = 0;
        chapterPositions.clear();
        chapterNames.clear();
        lectures.clear();
        if (netErrorImage != null) {
            netErrorImage.setVisibility(View.GONE);
        }
        // 章标题时
        if (userInfo3.isShowChapterName()) {
            //循环章节列表
            for (int i = 0; i < chapters.size(); i++) {
                //每个大章节中的课次数量累加
                if (chapters.get(i).lectures != null) {
                    lectureCount = lectureCount + chapters.get(i).lectures.size();
                }
                //记录下一章标题在列表中的位置,用于判断点击和条目类型
                chapterPositions.add(i + lectureCount + 1);
                //章标题
                chapterNames.add("第" + (i + 1) + "章：" + chapters.get(i).chapterName);
                //显示章标题时, 添加一个空的Lecture占位
                if (userInfo3 != null) {
                    if (userInfo3.isShowChapterName()) {
                        // This placeholder keeps lectures.get(position) valid for title rows too.
                        // Its id stays 0, so the lock counting below skips it; it carries the
                        // chapter's chapterId for the finished mark.
                        Lecture placeholder = new Lecture();
                        if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                            placeholder.chapterId = chapters.get(i).lectures.get(0).chapterId;
                        }
                        lectures.add(placeholder);
                    }
                }
                //小章节列表不为空
                if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                    lectures.addAll(chapters.get(i).lectures);
                }
            }
        } else {
            //不显示章标题时
            List<Lecture> chapterLectures = VideoListDao.getInstence(context).getData(context, userInfo3).getLectures();
            if (chapterLectures != null) {
                lectures.addAll(chapterLectures);
                lectureCount = lectures.size();
            }
        }

        // Lock marking runs only when pop-ups and the session are enabled; otherwise each Lecture
        // keeps the isLock value it already had. Until the user has followed, the fourth real
        // lecture and every row after it, placeholders included, is locked: with lectures A, B, C,
        // D, validCount goes 1, 2, 3, 4, so only D gets isLock true.
        if(VideoManager.getInstance().isPopUpsEnabled(context)&&UserSession.isEnabled()){
            for(Lecture lecture:lectures){
                if (lecture.id != 0) {
                    validCount++;
                }
                if (!VideoHelper.getInstance().isAlreadyFocusOn() && validCount > 3) {
                    lecture.isLock=true;
                }else{
                    lecture.isLock=false;
                }
            }
        }

        // The retry tap acts only when the network is back; it asks the activity to load the video
        // list again and shows the list.
        netErrorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils2.isNetworkAvailable(context)) {
                    ((VideoPlayActivity) context).loadVideoList(false);
                    netErrorImage.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The error image replaces the list only when there is no network and nothing to show, so
        // a list that already has lectures stays visible offline.
        if (!CommonUtils2.isNetworkAvailable(context) && lectures.size() <= 0) {
            netErrorImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            netErrorImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Finds the current video's row by comparing ids as strings; if several rows match,
            // the last one wins, and if none matches, currentIndex keeps its old value.
            videoId2 = ((VideoPlayActivity) context).getVideoId();
            for (int i = 0; i < lectures.size(); i++) {
                if (videoId2.equals(String.valueOf(lectures.get(i).id))) {
                    currentIndex = i;
                    ((VideoPlayActivity) context).lecturePosition = i;
                }
            }
            ((VideoPlayActivity) context).lectures = lectures;
            // 更新适配器
            if (adapter == null) {

                adapter = new LectureAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            scrollToPreviousItem();
            // 查找当前课次所在课程信息
            course = VideoListDao.getInstence(context).getCourseById(
                    context, ((VideoPlayActivity) context).dicCodeId,
                    userInfo3.getCourseId());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // With chapter titles shown, taps on row 0 or on the current row are ignored
                    // unless that row is locked, and taps on rows listed in chapterPositions are
                    // ignored in every case.
                    if (userInfo3 != null && userInfo3.isShowChapterName()) {
                        // 点击当前项或章标题不做响应
                        if ((currentIndex == position || position == 0) && !lectures.get(position).isLock) {
                            return;
                        }
                        for (int i = 0; i < chapterPositions.size(); i++) {
                            if (chapterPositions.get(i) == position) {
                                return;
                            }
                        }
                    }
                    // Taps within 2000 ms of the last accepted tap only show a toast. The guard
                    // runs before the login check, so a tap that leads to the register broadcast
                    // also starts the two-second window.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 2000) {
                        ToastUtils.showToast(context, "别着急，别点那么快...", Toast.LENGTH_SHORT);
                        return;
                    }
                    lastClickTime = currentTime;
                    // A logged-in user tapping an unlocked row has that course's study flag
                    // cleared and the player stopped before the switch. A locked row stores the
                    // pending position and broadcasts the follow prompt instead, and a user whose
                    // id is not above zero gets the register broadcast.
                    if (userInfo3 != null && userInfo3.getUserId() > 0) {
                        if (position < lectures.size()) {
                            if (!lectures.get(position).isLock) {
                                SpUtils.putBoolean(context, "study" + String.valueOf(lectures.get(position).getCourseId()), false);
                                ((VideoPlayActivity) context).videoView.stopAndRelease();
                                ((VideoPlayActivity) context).videoView.isCompleted = false;
                                playOtherVideo(position);
                            } else {
                                SpUtils.putBoolean(context, "playVipVideoPop", true);
                                SpUtils.putInt(context, "playVipOtherPosition", position);
                                VideoManager.getInstance().broadcastLpFocus(2);
                            }
                        }
                    } else {
                        VideoManager.getInstance().broadcastSimple(14, null, null, "r_spbftczc_videoregister");
                    }
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The list must be scrolled (first row not 0), and its last row must be fully
                    // flush with the bottom edge.
                    if (firstVisibleItem != 0) {
                        if(firstVisibleItem + visibleItemCount == totalItemCount){
                            if (xnEnabled){
                                if (!userInfo3.isVipUser()){ //vip免弹
                                    View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
                                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
                                        if(xnPending){
                                            xnLineImage.setVisibility(View.VISIBLE);
                                            //2秒后隐藏线条
                                            handler.sendEmptyMessageDelayed(2, 2000);
                                        }
                                        xnPending = false;
                                    }
                                }
                            }
                        }else{
                            // This reset happens only while the list is scrolled (first row not 0)
                            // and not at its end.
                            xnPending = true;
                        }
                    }
                }
            });
        }
    }


    /**
     * 重新加载章节并刷新列表
     */
    public void reload() {
        refreshChapters();
        refreshList();
    }

    /**
     * Runs on the looper of the thread that creates this view, so timer and delayed work reach the
     * views through it. Message 1 plays the scale animation, 2 hides the line image, 3 runs the
     * non-WIFI check for row arg1, and 4 asks the activity for the runoff dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    scaleAnimator.setTarget(xnImage);
                    scaleAnimator.setInterpolator(new DecelerateInterpolator());
                    scaleAnimator.start();
                    break;
                case 2:
                    if(xnLineImage!=null)
                        xnLineImage.setVisibility(View.GONE);
                    break;
                case 3:
                    //非WIFI网络提示
                    showDownloadWarning(msg.arg1);
                    break;
                case 4:
                    ((VideoPlayActivity) context).showRunoffDialog();
                    break;
            }
        }
    };

    /**
     * 定时播放资料入口动画
     */
    public void startXnTimer() {
        // Cancels a running timer first so repeated calls do not stack schedules; both fields are
        // set and cleared together, so this check sees them in the same state.
        if (timer != null && refreshTask != null) {
            timer.cancel();
            refreshTask.cancel();
            timer = null;
            refreshTask = null;
        }
        // Acts only while the entry image is visible; VIP users get both images hidden and no
        // timer.
        if (xnImage.getVisibility() == View.VISIBLE) {
            if (userInfo3.isVipUser()) {
                xnImage.setVisibility(View.GONE);
                xnLineImage.setVisibility(View.GONE);
            } else {
                timer = new Timer();
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                // Example: a value of 5 plays the animation first after 5000 ms and then every
                // 5000 ms. The timer thread only posts message 1, so the animation itself runs on
                // the handler's thread.
                if (xnIntervalSeconds > 0) {
                    timer.schedule(refreshTask, xnIntervalSeconds * 1000,
                            xnIntervalSeconds * 1000);
                }
            }
        }
    }

    /**
     * 释放计时任务
     */
    public void release() {
        // Also drops every pending handler message, including a delayed hide of the line image and
        // a queued non-WIFI check.
        if (timer != null && refreshTask != null) {
            timer.cancel();
            refreshTask.cancel();
            timer = null;
            refreshTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void loadUserData() {//读取用户信息和下载记录
        userInfo3 = UserVideoInfoDao.getInstence().getUser(context);
        // downloadDao is the activity's own instance, so download states read here match the ones
        // the activity uses.
        downloadDao = ((VideoPlayActivity) context).downLoadVideoDao;
    }

    /**
     * 非WIFI网络下播放未缓存的视频时提示
     *
     * @param position
     */
    private void showDownloadWarning(int position) {


        if (CommonUtils2.isNetworkAvailable(context)) {
            if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(context))) {
                if (!SpUtils.getBoolean(context, "runoffgoon", false)) {
                    //判断是否已下载
                    String state = downloadDao.find(lectures.get(position).id);
                    if (!state.equals("true")) {
                        ToastUtils.showToast(context, context.getString(R.string.allow234_warn4), Toast.LENGTH_LONG);
                        ((VideoPlayActivity) context).videoView.pause();
                    }
                }
            }
        }
    }

    /**
     * 重新读取用户信息并刷新列表
     */
    public void refreshUserInfo() {
        // Does nothing until refreshList has created the adapter; after that, the adapter reads
        // the new userInfo3 on its next redraw.
        if (adapter != null) {
            this.userInfo3 = UserVideoInfoDao.getInstence().getUser(context);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放列表中的其他课次
     */
    public void playOtherVideo(int position) {
        Log.e("NewVideoPager"," playotherVideo position:"+position);
        if (position >= lectures.size()) return;
        // Progress is saved while currentIndex still points at the lecture being left.
        saveProgress(((VideoPlayActivity) context).videoView.getWatchTime());
        // The non-WIFI check is queued before the VIP and lock checks and is not withdrawn when
        // they return early.
        Message message = new Message();
        message.what = 3;
        message.arg1 = position;
        handler.sendMessage(message);
        //vip课程需要登录且为vip用户
        if (userInfo3 != null&& lectures.get(position).getType() == 1) {
            if(userInfo3.getUserId()<=0){
                SpUtils.putInt(context, "playVipOtherPosition", position);
                VideoManager.getInstance().broadcastSimple(1,null,null,"");
                return;
            }
            if(!userInfo3.isVipUser()){
                SpUtils.putBoolean(context, "playVipVideoPop", true);
                SpUtils.putInt(context, "playVipOtherPosition", position);
                ((VideoPlayActivity) context).pauseVideo();
                handler.sendEmptyMessage(4);
                return;
            }
        }

        //未关注时锁定的课次不能播放
        if(VideoManager.getInstance().isPopUpsEnabled(context)){
            if(!VideoHelper.getInstance().isAlreadyFocusOn()) {
                if (lectures.get(position).isLock) {
                    SpUtils.putBoolean(context, "playVipVideoPop", true);
                    SpUtils.putInt(context, "playVipOtherPosition", position);
                    VideoManager.getInstance().broadcastLpFocus(2);
                    return;
                }
            }
        }
        playLecture(position);
    }

    /**
     * 保存播放状态
     */
    public void saveProgress(long vp) {
        // vp goes unchanged into the watch record; the stored percentage comes from the player's
        // currentPosition and duration instead.
        if (currentIndex < lectures.size()) {
            lectures.get(currentIndex).videoPosition = ((VideoPlayActivity) context).videoView.currentPosition;
            Log.e("NewVideoPager", "saveUpdateVideo videoPosition:" + lectures.get(currentIndex).videoPosition+" vp:"+vp+" totalDuration："+((VideoPlayActivity) context).videoView.duration);
            if (SpUtils.getBoolean(context, "videoisComple", false)) {
                lectures.get(currentIndex).setProgress(100);//完成了
                SpUtils.putBoolean(context, "videoisComple", false);
            }else {
                // Example: currentPosition 30000 and duration 120000 give 100 * 30000 / 120000 =
                // 25. A zero duration leaves progress as it was, and the completed flag overrides
                // both with 100 and is then cleared.
                if(((VideoPlayActivity) context).videoView.duration!=0) {
                    Lecture lecture = lectures.get(currentIndex);
                    lecture.setProgress((int) (100 * ((VideoPlayActivity) context).videoView.currentPosition / ((VideoPlayActivity) context).videoView.duration));
                }
            }
            ((VideoPlayActivity) context).videoView.currentPosition = 0;
            ((VideoPlayActivity) context).videoView.duration = 0;
            Log.e("NewVideoPager", "saveUpdateVideo progress:" + lectures.get(currentIndex).getProgress());
            // The watch record is saved for every user but uploaded only when the user id is above
            // zero.
            UploadServiceManager.getInstance(context).saveWatchRecord(((VideoPlayActivity) context).course,lectures.get(currentIndex), vp, userInfo3.getUserId(), userInfo3.getRskuId());
            if (userInfo3 != null) {
                if (userInfo3.getUserId() > 0) {//只有登录用户才上传
                    UploadServiceManager.getInstance(context).uploadRecords(userInfo3.getUserId());
                }
            }
        }
    }

    /**
     * 播放课程列表中的视频
     */
    public void playLecture(int position) {
        // currentIndex is set first so the adapter's highlight and scrollToPreviousItem use the
        // new row; all activity fields are written before its play calls run.
        currentIndex = position;
        Lecture lecture = lectures.get(position);
        ((VideoPlayActivity) context).videoId = String.valueOf(lecture.id);
        ((VideoPlayActivity) context).lectureId = lecture.id;
        ((VideoPlayActivity) context).chapterId = lecture.chapterId;
        ((VideoPlayActivity) context).videoName = lecture.lectureName;
        ((VideoPlayActivity) context).lecturePosition = position;
        ((VideoPlayActivity) context).playFlag = 0;
        ((VideoPlayActivity) context).playProgress = lecture.videoPosition;
        ((VideoPlayActivity) context).initPlayInfo();
        ((VideoPlayActivity) context).updatePlayingId(String.valueOf(lecture.id));
        ((VideoPlayActivity) context).refreshTitle();
        ((VideoPlayActivity) context).startPlay();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 自动定位到对应项
        scrollToPreviousItem();
    }

    /**
     * Selects the row above the current one so the current row sits second from the top. Row 0
     * leaves the scroll as it is, and nothing happens before the adapter exists.
     */
    public void scrollToPreviousItem() {
        if (adapter != null) {
            if (currentIndex > 0) {
                listView.setSelection(currentIndex - 1);
            }
        }
    }

    /**
     * Rows map one to one onto lectures; title rows use view type 0 and lecture rows type 1, so
     * each recycled view carries the holder its type needs.
     */
    private class LectureAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSection {
        private LayoutInflater inflater;

        public LectureAdapter() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean isPinned(int position) {
            // Only row 0 is pinned, whether or not it is a chapter title.
            return 0 == position;
        }

        @Override
        public int getCount() {
            if (userInfo3 != null) {
                if (userInfo3.isShowChapterName()) {
                    // With titles shown this equals lectures.size(), since each chapter added one
                    // placeholder; chapters of 3 and 2 lectures give 5 + 2 = 7 rows.
                    return lectureCount + chapterNames.size();
                } else {
                    return lectureCount;
                }
            } else {
                return lectureCount;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index itself; rows are looked up in lectures by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (userInfo3 != null) {
                if (userInfo3.isShowChapterName()) {
                    if (position == 0) {
                        return 0;
                    } else {
                        // Title rows other than row 0 are exactly the stored chapterPositions;
                        // without chapter titles every row is a lecture.
                        for (int i = 0; i < chapterPositions.size(); i++) {
                            if (position == chapterPositions.get(i)) {
                                return 0;
                            }
                        }
                    }
                }
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ItemViewHolder itemViewHolder = null;
            TitleViewHolder titleViewHolder = null;
            if (convertView == null) {
                if (type == 0) {
                    // 设置标题
                    titleViewHolder = new TitleViewHolder();
                    convertView = inflater.inflate(R.layout.video_pager_title_lv_item, parent, false);
                    titleViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_video_title);
                    titleViewHolder.showImage = (ImageView) convertView.findViewById(R.id.iv_show_chapter);
                    convertView.setTag(titleViewHolder);
                } else if (type == 1) {
                    itemViewHolder = new ItemViewHolder();
                    convertView = inflater.inflate(R.layout.video_lv_videopager_item, parent, false);
                    itemViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_video_title);
                    itemViewHolder.showImage = (ImageView) convertView.findViewById(R.id.iv_show);
                    itemViewHolder.cacheState = (TextView) convertView.findViewById(R.id.tv_show_videoCacheState);
                    itemViewHolder.lengthText = (TextView) convertView.findViewById(R.id.tv_videolist_timelength);
                    itemViewHolder.numText = (TextView) convertView.findViewById(R.id.tv_videolist_pernum);
                    itemViewHolder.progressText = (TextView) convertView.findViewById(R.id.tv_videolist_progress);
                    itemViewHolder.paddingPoint = (ImageView) convertView.findViewById(R.id.iv_padding_point);
                    convertView.setTag(itemViewHolder);
                }
            } else {
                if (type == 0) {
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                } else if (type == 1) {
                    itemViewHolder = (ItemViewHolder) convertView.getTag();
                }
            }
            // Row 0 shows the first chapter name, and the row stored in chapterPositions[i] shows
            // chapter i + 1, matching how refreshList recorded the next chapter's row.
            if (type == 0) {
                if (position == 0) {
                    titleViewHolder.titleText.setText(chapterNames.get(0));
                } else {
                    for (int i = 0; i < chapterPositions.size(); i++) {
                        if (position == chapterPositions.get(i)) {
                            titleViewHolder.titleText.setText(chapterNames.get(i + 1));
                        }
                    }
                }
                // The finished mark reads the placeholder at this row, which carries its chapter's
                // chapterId, and shows only for logged-in users whose chapter state has
                // isSeeFinish 1.
                if (userInfo3.getUserId() > 0) {
                    if (position >= lectures.size()) return convertView;
                    PlayStateChapterByUser chapter = PlayStateDao.getInstence().getChapterState(context, lectures.get(position).getChapterId());
                    if (chapter!=null&&chapter.getIsSeeFinish()==1) {
                        titleViewHolder.showImage.setVisibility(View.VISIBLE);
                    } else {
                        titleViewHolder.showImage.setVisibility(View.GONE);
                    }
                } else {
                    titleViewHolder.showImage.setVisibility(View.GONE);
                }
            } else if (type == 1) {
                if (position >= lectures.size()) return convertView;
                // The upload record for this lecture and user picks the finished or unfinished
                // icon for rows that are neither locked nor playing.
                UploadBean bean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lectures.get(position).getId(), userInfo3.getUserId(), context);
                itemViewHolder.titleText.setText(lectures.get(position).lectureName);
                if (lectures.get(position).isLock) {
                    itemViewHolder.showImage.setImageResource(R.drawable.video_lock);
                } else {
                    if (position == currentIndex) {
                        itemViewHolder.showImage.setVisibility(View.VISIBLE);
                        itemViewHolder.showImage.setImageResource(R.drawable.xiazai_4_3x);
                        itemViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.videolist_section_name_ing_tv_color));
                    } else {
                        itemViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.videolist_section_name_tv_color));
                        itemViewHolder.showImage.setVisibility(View.VISIBLE);
                        if (bean != null) {
                            if (bean.getIsFinish() == 1) {
                                itemViewHolder.showImage.setImageResource(R.drawable.xiazai_1_3x);
                            } else {
                                itemViewHolder.showImage.setImageResource(R.drawable.xiazai_2_3x);
                            }
                        } else {
                            itemViewHolder.showImage.setImageResource(R.drawable.xiazai_2_3x);
                        }
                    }
                }
                // Course mode 2 counts every course as a VIP course and marks userInfo3 that way;
                // otherwise courses of any type except 0 and 3 count. In such courses, free
                // lectures (type 0) show the trial label to non-VIP users.
                boolean isBuyVipCourse = false;
                if (AppConfig.courseMode == 2) {
                    userInfo3.setIsVipCourse(1);
                    isBuyVipCourse = true;
                } else {
                    if (course != null) {
                        if (course.getType() != 0 && course.getType() != 3) {
                            //试听标签只在这类课程中显示
                            isBuyVipCourse = true;
                        }
                    }
                }
                if (lectures.get(position).getType() == 0 && !userInfo3.isVipUser() && isBuyVipCourse) {
                    itemViewHolder.cacheState.setVisibility(View.VISIBLE);
                    itemViewHolder.cacheState.setTextColor(context.getResources().getColor(R.color.videolist_section_shiting_tv_color));
                    itemViewHolder.cacheState.setText("试听");
                } else {
                    itemViewHolder.cacheState.setVisibility(View.INVISIBLE);
                }

                // A download record replaces the trial label: state "true" shows cached and
                // "false" shows downloading, while any other state leaves the label as set above.
                if (downloadDao.findBoolean(lectures.get(position).id)) {
                    //有下载记录时显示缓存状态
                    String state = downloadDao.find(lectures.get(position).id);
                    if (state.equals("true")) {
                        itemViewHolder.cacheState.setVisibility(View.VISIBLE);
                        itemViewHolder.cacheState.setTextColor(context.getResources().getColor(R.color.video_state_yilixian_bg));
                        itemViewHolder.cacheState.setText("已缓存");
                    } else if (state.equals("false")) {
                        itemViewHolder.cacheState.setVisibility(View.VISIBLE);
                        itemViewHolder.cacheState.setTextColor(context.getResources().getColor(R.color.video_state_dowing_bg));
                        itemViewHolder.cacheState.setText("下载中");
                    } else {
                        if (itemViewHolder.cacheState.getVisibility() == View.INVISIBLE) {
                            itemViewHolder.cacheState.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                // A length containing a colon is shown as given; any other value counts as whole
                // seconds, so "90" becomes 90000 ms before formatting, and text that is not a
                // number makes Long.parseLong throw.
                if (!TextUtils.isEmpty(lectures.get(position).getVideoLength())) {
                    if (lectures.get(position).getVideoLength().contains(":")) {
                        itemViewHolder.lengthText.setText(lectures.get(position).getVideoLength() + "时长");
                    } else {
                        itemViewHolder.lengthText.setText(DisplayUtils.formatDuration(Long.parseLong(lectures.get(position).getVideoLength()) * 1000) + "时长");
                    }
                }
                // A study count of zero hides the count and its separator dot.
                if (lectures.get(position).getStudyNum() == 0) {
                    itemViewHolder.numText.setVisibility(View.GONE);
                    itemViewHolder.paddingPoint.setVisibility(View.GONE);
                } else {
                    itemViewHolder.numText.setVisibility(View.VISIBLE);
                    itemViewHolder.paddingPoint.setVisibility(View.VISIBLE);
                    itemViewHolder.numText.setText(lectures.get(position).getStudyNum() + "人学习");
                }
                // Progress 0 shows the not-studied text; any other value shows the played
                // percentage that saveProgress stored.
                int progress = lectures.get(position).getProgress();
                if (progress == 0) {
                    itemViewHolder.progressText.setText("未学习");
                } else {
                    itemViewHolder.progressText.setText("播放至" + progress + "%");
                }
            }
            return convertView;
        }
    }

    private class TitleViewHolder {
        TextView titleText;
        ImageView showImage;
    }

    private class ItemViewHolder {
        TextView titleText;
        ImageView showImage;
        TextView cacheState;
        TextView numText;
        TextView lengthText;
        TextView progressText;//视频播放进度
        ImageView paddingPoint;
    }

    /**
     * Does nothing for VIP users. The line image is enabled unless the online config value
     * video_xn_lineshow is exactly "false", and the scroll listener uses the same setting to
     * decide whether it may show the line again.
     */
    public void showXnEntry(String res) {
        if (!userInfo3.isVipUser()){ //vip免弹
            xnEnabled = true;
            String lineShow = OnlineConfigManager.getInstance().getConfigValue(context, "video_xn_lineshow");//线条默认显示
            if (!TextUtils.isEmpty(lineShow)) {
                if (lineShow.equals("false")) {
                    xnEnabled = false;
                }
            }
            xnImage.setVisibility(View.VISIBLE);
            if (xnEnabled){
                xnLineImage.setVisibility(View.VISIBLE);
            }
            ImageUtils.displayImageByUrl(context,xnImage,res);
            // video_xn_time gives the animation period in whole seconds; an empty value means 0,
            // so startXnTimer schedules nothing, and a non-numeric value makes Integer.valueOf
            // throw.
            String time = OnlineConfigManager.getInstance().getConfigValue(context, "video_xn_time");
            if (TextUtils.isEmpty(time)) {
                xnIntervalSeconds = 0;
            } else {
                xnIntervalSeconds = Integer.valueOf(time);
            }
            startXnTimer();
            // Message 2 hides the line shown here after 2000 ms.
            handler.sendEmptyMessageDelayed(2, 2000);
        }
    }

}
