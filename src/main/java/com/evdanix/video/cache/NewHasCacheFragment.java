/*
 * Shows the videos already downloaded for one course as a swipeable list, optionally grouped under
 * chapter header rows, and lets the user play, select and delete them. initParams reads the
 * category and course ids from the hosting activity's intent, saves them on the stored user info
 * and opens the DAOs. initData then builds the rows with reloadItems and attaches the adapter, the
 * row-click handler and the swipe-menu handler, so it needs the state that initParams and initView
 * set up. Both deletion paths remove the file, the download record and any saved lecture notes
 * through deleteCachedVideo, then rebuild the rows from the database. onResume refreshes the
 * storage footer and may resume a pending download in the cache popup.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseFragment;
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
import com.tencent.mars.xlog.Log;

import config.AppConfig;

import app.layout.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util3.FileUtils;
import app.util.NetworkUtils2;
import app.util3.SdCardSettings;
import app.util3.SpUtils;
import app.util3.StorageUtils;
import app.util3.ToastUtils;
import app.util3.VideoCacheUtils;
import app.util3.VideoManager;

/**
 * Description: 已缓存视频
 */
public class NewHasCacheFragment extends BaseFragment {

	/**
	 * Loaded or created in initParams and written back with the current course ids; reloadItems
	 * and the play click read its chapter-name flag, so it has to be set before initData runs.
	 */
	private UserVideoInfo userVideoInfo;
	
	public VideoListDao videoListDao;
    /**
     * 课程id
     */
    public int dicCodeId;
    public int courseId;
    private DownLoadCourseDao courseDao;

    /**
     * Derived from the online "datares" value in initParams and handed to the popup's
     * downloadVideo when a download resumes in onResume.
     */
    private int dataResState = 0;

    public int cacheType;
	
    private SwipeMenuListView listView;
    private TextView cacheSizeText;
    private ProgressBar footProgress;

    /**
     * Static, so every instance shares the value computed by the most recent initParams; it is 0
     * when the online config has no value.
     */
    public static long shareIntervalMillis;

    /**
     * True after every row was marked; the select-all button and single-row taps change it
     * together with the button label.
     */
    private boolean allSelected = false;

    public int sortOrder = 0;
    private RelativeLayout rootLayout;


    private RelativeLayout topLineLayout;
    private LinearLayout editLayout;
    private TextView selectAllView;

    private TextView deleteView;
    private RelativeLayout addVideoLayout;

    private CacheListAdapter adapter;
    /**
     * Flat rows for the adapter: chapter headers of type 1 and video rows of type 0, rebuilt from
     * downLoadVideos by reloadItems.
     */
    private List<CacheListItem> items;
    /**
     * Download records from the last reload, in DAO order; there is exactly one video row per
     * entry, which the selection count in the row-click handler relies on.
     */
    private List<DownLoadVideo> downLoadVideos;
    public DownLoadVideoDao downLoadVideoDao;

    private Context context;

    /**
     * Set in initParams from StorageUtils.hasCacheDir; it gates the storage path chooser and
     * whether the footer may use the app cache dir's figures.
     */
    public boolean sdCardEnabled = false;
    public PopupWindow choosePathPopup = null;
    public String lastPath = null;
    private DownloadPopupWindow cachePopup;
    //当前课程的名字
    public String courseTitle="";
    public String placeholderText = "";

    /**
     * Reacts to a single message code by showing a toast that WeChat is missing or too old; any
     * other code is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 2184) {
                ToastUtils.showToast(getActivity(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT);
            }
        }
    };

    private OnEmptyChangeListener emptyListener;
    public static interface OnEmptyChangeListener {
        void onChanged(boolean empty);
    }




    /**
     * Click handler handed to the download popup: its close control toggles the popup, and its
     * path control opens the storage chooser only when sdCardEnabled is true, otherwise it shows a
     * toast.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pop_close_fl) {
                togglePopup();
            } else if (v.getId() == R.id.pop_down_choosepath_tv) {
                if (sdCardEnabled) {
                    showChoosePathPopup();
                } else {
                    ToastUtils.showToast(context, "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Does nothing before initData has created the popup. Otherwise it shows the popup at the
     * bottom centre of the root layout or hides it, and in both cases empties the popup's
     * downloadedPositions list.
     */
    private void togglePopup() {
        if (cachePopup == null) {
            return;
        }

        if (cachePopup.isShowing()) {
            cachePopup.dismiss();
        } else {
            cachePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        
        if (cachePopup.downloadedPositions != null) {
        	cachePopup.downloadedPositions.clear();
        }
    }

    /**
     * One list row. Type 0 is a video row; type 1 is a chapter header that still holds the first
     * video of its chapter, so the adapter can read the chapter number and name from it. The
     * selected flag only matters while the edit layout is visible.
     */
    public class CacheListItem {
        private DownLoadVideo video;
        private boolean selected = false;
        private int type = 0 ;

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

    /**
     * 重载list
     */
    private void reloadItems() {
        // Rebuilds items from the database each time, so every in-memory selection is discarded;
        // callers must call notifyDataSetChanged afterwards.
        items.clear();
        // A positive dicCodeId selects the query that filters by both ids; the intent default of
        // -1 falls back to every download of the course.
        if (dicCodeId > 0) {
        	downLoadVideos = downLoadVideoDao.findAllDownLoadSortByChapter(dicCodeId, courseId);
		} else {
			downLoadVideos = downLoadVideoDao.findAllDownLoadSortByCourseId(courseId);
		}
        
        //获得最新的学习人数和视频时长
        for (int i = 0; i < downLoadVideos.size(); i++) {
        	// Copies the lecture table's study count and length both into the download table and
        	// into the in-memory record so rows show current figures; videos with no matching
        	// lecture keep their stored values.
        	Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(context, downLoadVideos.get(i).getDuiaId());
        	if(lecture != null){
        		downLoadVideoDao.updateStudyNumAndLength(downLoadVideos.get(i).getDuiaId(),lecture);
        		downLoadVideos.get(i).setStudyNum(lecture.studyNum);
        		downLoadVideos.get(i).setVideoLength(lecture.videoLength);
        	}
		}

        //按章节分组
            if(userVideoInfo.isShowChapterName()){
                //显示章节标题
                int chapterCode = 0;
                // A new header is added whenever the chapter id changes from the previous video.
                // Example: chapter ids 1, 1, 2 give header(1), video, video, header(2), video.
                // Videos of one chapter must be adjacent, or that chapter gets a second header. An
                // empty list gives no rows.
                for (int i = 0; i < downLoadVideos.size(); i++) {
                    if (i == 0) {
                        CacheListItem title = new CacheListItem();
                        title.setVideo(downLoadVideos.get(0));
                        title.setType(1);
                        items.add(title);
                        chapterCode = downLoadVideos.get(0).getMyChapterId();
                    }
                    if (chapterCode == downLoadVideos.get(i).getMyChapterId()) {
                        CacheListItem itemme = new CacheListItem();
                        itemme.setVideo(downLoadVideos.get(i));
                        itemme.setType(0);
                        items.add(itemme);
                    } else {
                        CacheListItem title = new CacheListItem();
                        title.setVideo(downLoadVideos.get(i));
                        title.setType(1);
                        items.add(title);
                        chapterCode = downLoadVideos.get(i).getMyChapterId();
                        CacheListItem itemme = new CacheListItem();
                        itemme.setVideo(downLoadVideos.get(i));
                        itemme.setType(0);
                        items.add(itemme);

                    }
                }
            }else{
                //不显示章节标题
                items.clear();
                // Without chapter names every record becomes a plain video row, so items and
                // downLoadVideos then line up index for index.
                for (int i=0;i<downLoadVideos.size();i++){
                    CacheListItem title = new CacheListItem();
                    title.setVideo(downLoadVideos.get(i));
                    title.setType(0);
                    items.add(title);
                }
            }






    }


    /**
     * 删除视频文件和数据库信息
     *
     * @param id  duiaid
     * @param diccodeId diccodeId
     */
    private void deleteCachedVideo(long id, int diccodeId) {
        //1.删除视频文件
        String videoPath = downLoadVideoDao.findFilePath(id);
        // The path is read before the record is deleted, because the record is where the path
        // comes from.
        FileUtils.deleteFile(videoPath);
        //2.删除数据库记录
        downLoadVideoDao.deleteOneById(id, diccodeId);

        //删除视频笔记文件
        LectureNotes lectureNotes = ChapterLectureDao.getInstence().getLectureNotesById(context, id);
        // Notes are removed only when a save path is recorded; the file goes first, then the notes
        // entry.
        if (lectureNotes != null) {
            String filePath = lectureNotes.getSavePath();
            if (!TextUtils.isEmpty(filePath)) {
                Log.e("NewHasCacheActivity", "deleteFileAndDBbyId  filePath：" + filePath);
                FileUtils.deleteFile(filePath);
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNotes);
            }
        }

    }


    private PopupWindow deletePopup = null;

    /**
     * 格式化容量信息
     *
     * @param cap 容量，单位MB
     * @return 带单位的容量信息
     */
    private String formatSize(double cap) {
        // cap is in MB. Examples: 0 gives "0MB", 512.5 gives "512.50MB", exactly 1024 stays
        // "1024.00MB", and 2048 gives "2.00GB". Locale.ROOT keeps the dot as the decimal
        // separator, which refreshFooter relies on when it parses the number back with
        // Double.parseDouble.
        if (cap == 0.0) {
            return ("0MB");
        } else if (cap > 1024) {
            DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return df1.format(cap / 1024) + "GB";
        } else {
            DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return df2.format(cap) + "MB";
        }
    }


    /**
     * 数据库初始化
     */
    private void initDaos() {
        downLoadVideoDao = new DownLoadVideoDao(context);
        videoListDao = VideoListDao.getInstence(context);
    }

    /**
     * Returns the index in downLoadVideos, not in items, and the two differ when chapter headers
     * are shown; an id that is not found yields 0, the first video.
     */
    private int findPositionByDuiaId(long duiaId) {
        int position = 0;
        for (int i = 0; i < downLoadVideos.size(); i++) {
            if (downLoadVideos.get(i).getDuiaId() == duiaId) {
                position = i;
                break;
            }
        }
        return position;

    }

    /**
     * 显示删除提示框
     */
    private void showDeleteConfirm() {
        // Full-screen popup over the root layout; the fields it sets are shared with the
        // swipe-menu delete dialog.
        View popupView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView confireTv = (TextView) popupView
                .findViewById(R.id.pop_confirm_tv);
        TextView cancelTv = (TextView) popupView
                .findViewById(R.id.pop_concel_tv);

        deletePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        deletePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);

        // In this dialog the view with the confirm id only closes the popup, while the view with
        // the cancel id carries out the deletion.
        confireTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });

        cancelTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                // Deletes every selected video row and skips headers; each deletion passes the
                // fragment's dicCodeId.
                for (CacheListItem ite : items) {
                    if (ite.isSelected() && ite.getType() == 0) {
                        deleteCachedVideo(ite.getVideo().getDuiaId(), dicCodeId);
                    }
                }
                reloadItems();
                adapter.notifyDataSetChanged();

                // Once no rows remain, edit mode is closed and the empty listener, if one is set,
                // is told.
                if (items.size() == 0) {

                    if (emptyListener != null) {
                        emptyListener.onChanged(false);
                    }
                    editLayout.setVisibility(View.GONE);

                }
                ToastUtils.showToast(context, "删除完毕", Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * 刷新底部缓存容量
     */
    private void refreshFooter() {
        // Without writable external storage the footer text is cleared and the progress bar is
        // left unchanged.
        if (StorageUtils.isExternalWritable()) {
            String total = StorageUtils.getExternalTotalSize(context);
            String remain = StorageUtils.getExternalAvailableSize(context);

            boolean hasShown = SdCardSettings.isChooseSdCard(context);
            // Only when an SD card cache dir exists and the user chose it are the figures replaced
            // by the app cache dir's, read from a "remaining-total" string split on the dash; an
            // empty string keeps the external storage figures.
            if (sdCardEnabled && hasShown) {
                String sized = StorageUtils.formatDiskSpace(StorageUtils.getAppCacheDir(context));
                if (!TextUtils.isEmpty(sized)) {
                    remain = sized.split("-")[0];
                    total = sized.split("-")[1];
                }
            }
            // Used size in MB across all cached videos, turned into the text shown in the footer.
            double size =  VideoCacheUtils.getVideoCacheSize(context); // 获取所有的缓存容量
            Log.e("NewHasCacheActivity","reloadFootPro 已缓存size："+size);
            String usedSize = formatSize(size); // 格式化已缓存容量
            if (usedSize.equals("0.0Byte(s)")) {
                cacheSizeText.setText("已缓存0MB,剩下" + remain + "可用");
            } else {
                cacheSizeText.setText("已缓存" + usedSize + ",剩下" + remain + "可用");
            }

            // 设置外部存储进度条
            if (total.contains("G")) {
                if (usedSize.contains("G")) {
                    footProgress.setMax((int) (Double.parseDouble(total.split("G")[0]) * 100));
                    footProgress.setProgress((int) (Double.parseDouble(usedSize.split("G")[0]) * 100));
                } else if (usedSize.contains("M")) {
                    footProgress.setMax((int) (Double.parseDouble(total.split("G")[0]) * 100) * 1024);
                    footProgress.setProgress((int) (Double.parseDouble(usedSize.split("M")[0]) * 100));
                } else if (usedSize.contains("K")) {
                    footProgress.setMax((int) (Double.parseDouble(total.split("G")[0]) * 100) * 1024);
                    footProgress.setProgress((int) (Double.parseDouble(usedSize.split("K")[0]) * 100 / 1024));
                }
            } else if (total.contains("M")) {
                if (usedSize.contains("M")) {
                    footProgress.setMax((int) (Double.parseDouble(total.split("M")[0]) * 100));
                    footProgress.setProgress((int) (Double.parseDouble(usedSize.split("M")[0]) * 100));
                } else if (usedSize.contains("K")) {
                    footProgress.setMax((int) (Double.parseDouble(total.split("M")[0]) * 100) * 1024);
                    footProgress.setProgress((int) (Double.parseDouble(usedSize.split("K")[0]) * 100));
                }

            }
        } else {
            cacheSizeText.setText("");
        }
    }

    /**
     * Marks the current storage choice by swapping the two text colours, records that the chooser
     * has been shown, and stores the user's pick, which refreshFooter reads on its next run.
     */
    public void showChoosePathPopup() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.video_dialog_choose_path, null);

        TextView phoneText = (TextView) popupView.findViewById(R.id.tv_space_phone1);
        TextView sdText = (TextView) popupView.findViewById(R.id.tv_space_sd1);


        if (SdCardSettings.isChooseSdCard(context)) {
            phoneText.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            sdText.setTextColor(getResources().getColor(R.color.video_bottom));
        } else {
            phoneText.setTextColor(getResources().getColor(R.color.video_bottom));
            sdText.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }

        choosePathPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        choosePathPopup.setFocusable(true);
        // Focusable and touchable outside, so a tap outside or the back key closes it without
        // changing the choice.
        choosePathPopup.setOutsideTouchable(true);
        choosePathPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        SdCardSettings.setHasShownChoose(context, true);

        phoneText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SdCardSettings.setChooseSdCard(context, false);
                choosePathPopup.dismiss();
            }
        });

        sdText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SdCardSettings.setChooseSdCard(context, true);
                choosePathPopup.dismiss();
            }
        });

    }


    private class TitleViewHolder {
        private TextView titleView;
    }

    private class NormalViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView studyNumView;
        private TextView lengthView;
        private ImageView pointView; //点
    }

    /**
     * Adapter over the fragment's items list, with one layout for video rows and one for chapter
     * headers; its state lives in the enclosing fragment.
     */
    private class CacheListAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;

        public CacheListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Besides counting, it enables or disables the select-all and delete buttons, so they
            // follow the list whenever the list view asks for the count.
            if (items.size() == 0) {
                selectAllView.setClickable(false);
                deleteView.setClickable(false);
            } else {
                selectAllView.setClickable(true);
                deleteView.setClickable(true);
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, matching row types 0 and 1 returned by getItemViewType.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NormalViewHolder item = null;
            TitleViewHolder title = null;
            int type = getItemViewType(position);

            // Holders are kept per view type; because the adapter reports both types, a recycled
            // view always carries the holder for its own type.
            if (convertView == null) {
                if(type==0){
                    item = new NormalViewHolder();
                    convertView = inflater.inflate(R.layout.video_item_newhascachevideo, null);
                    item.icon = (ImageView) convertView.findViewById(R.id.iv_newhascacheitem_video);
                    item.titleView = (TextView) convertView.findViewById(R.id.tv_newhascacheitem_video);
                    item.lengthView = (TextView) convertView.findViewById(R.id.tv_videolist_timelength);
                    item.studyNumView = (TextView) convertView.findViewById(R.id.tv_videolist_pernum);
                    item.pointView = (ImageView) convertView.findViewById(R.id.iv_videolist_point);
                    convertView.setTag(item);
                }else{
                    if(type==1){
                        title = new TitleViewHolder();
                        convertView = inflater.inflate(R.layout.video_item_newhascache_title, null);
                        title.titleView = (TextView) convertView.findViewById(R.id.tv_newhascacheitem_title);
                        convertView.setTag(title);
                    }
                }
            } else {
                if(type==0){
                    item = (NormalViewHolder) convertView.getTag();
                }else{
                    if(type==1){
                        title = (TitleViewHolder) convertView.getTag();
                    }
                }
            }

            switch (getItemViewType(position)) {
                case 0:
                    item.titleView.setText(items.get(position).getVideo().getTitle());
                    // A length that contains ":" or "." is shown as it is; any other value is read
                    // as whole seconds and multiplied by 1000 for DisplayUtils.formatDuration;
                    // empty text and the literal "null" set nothing.
                    if(!TextUtils.isEmpty(items.get(position).getVideo().getVideoLength())&&!items.get(position).getVideo().getVideoLength().equals("null")) {
                        if(items.get(position).getVideo().getVideoLength().contains(":")||items.get(position).getVideo().getVideoLength().contains(".")){
                            item.lengthView.setText(items.get(position).getVideo().getVideoLength() + "时长");
                        }else {
                            item.lengthView.setText(DisplayUtils.formatDuration(Long.parseLong(items.get(position).getVideo().getVideoLength())*1000) + "时长");
                        }
                    }
                    // A study count of 0 hides both the count and the dot beside it.
                    if(items.get(position).getVideo().studyNum == 0){
                        item.studyNumView.setVisibility(View.GONE);//不显示人数
                        item.pointView.setVisibility(View.GONE);//不显示点
                    }else{
                        item.studyNumView.setVisibility(View.VISIBLE); //显示人数
                        item.pointView.setVisibility(View.VISIBLE); //显示点
                        item.studyNumView.setText(items.get(position).getVideo().studyNum + "人学习");
                    }

                    // Selection icons appear only while the edit layout is visible, showing each
                    // row's own selected state.
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        if (items.get(position).isSelected()) {
                            item.icon.setImageResource(R.drawable.kchc_1_3x);
                        } else {
                            item.icon.setImageResource(R.drawable.kchc_2_3x);
                        }
                        item.icon.setVisibility(View.VISIBLE);
                    } else {
                        item.icon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Header text is built from the chapter id and name of the video the header
                    // holds.
                    title.titleView.setText("第" + items.get(position).getVideo().getMyChapterId() + "章:" + items.get(position).getVideo().getChapterName());
                break;
            }

            return convertView;
        }
    }

    @Override
    public void initData() {
        // The list exists before reloadItems fills it and before the adapter reads it.
        items = new ArrayList<CacheListItem>();
    	reloadItems();
        if(dicCodeId>0){
            // The download popup gets the shared click listener, the root layout to anchor on, and
            // the fragment's cache type and ids.
            cachePopup = new DownloadPopupWindow(getActivity(), popupClickListener, "NewHasCache", rootLayout, cacheType,courseId,dicCodeId);
            adapter = new CacheListAdapter(context);
        }else{
            cachePopup = new DownloadPopupWindow(getActivity(), popupClickListener, "NewHasCache", rootLayout, cacheType,courseId,dicCodeId);
            adapter = new CacheListAdapter(context);
        }

        listView.setAdapter(adapter);

        // Swipe-menu delete for one row: it opens the same confirm layout as the batch delete,
        // reusing the deletePopup field.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                final View editContent = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
                TextView confireTv = (TextView) editContent.findViewById(R.id.pop_confirm_tv);
                TextView cancelTv = (TextView) editContent.findViewById(R.id.pop_concel_tv);

                deletePopup = new PopupWindow(editContent, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                deletePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);

                confireTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deletePopup.dismiss();
                    }
                });

                cancelTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position indexes items, so on a header row the delete does nothing and
                        // the popup stays open.
                        if(items.get(position).getType()==0){
                            deleteCachedVideo(items.get(position).getVideo().getDuiaId(), dicCodeId);
                            reloadItems();
                            adapter.notifyDataSetChanged();
                            deletePopup.dismiss();
                            ToastUtils.showToast(context, "删除完毕", Toast.LENGTH_SHORT);
                        }
                    }
                });
                // Returning false lets the swipe list close the opened menu.
                return false;
            }

        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // While the edit layout is visible a tap toggles the selection; otherwise a tap on
                // a video row starts playback, and taps on headers do nothing.
                if (editLayout.getVisibility() == View.VISIBLE) {
                    if (items.get(position).getType() == 0) {
                        if (items.get(position).isSelected()) {
                            items.get(position).setSelected(false);
                        } else {
                            items.get(position).setSelected(true);
                        }

                        // The count adds 1 per selected video and subtracts 1 per unselected one,
                        // so it reaches plus or minus the number of videos only when all share one
                        // state. Example: 3 videos all selected give 3, all cleared give -3, two
                        // selected give 1. In the two full cases every row, headers included, is
                        // set to match and the label follows.
                        int sumItem = 0;
                        for (CacheListItem ite : items) {
                            if(ite.getType()==0){
                                if (ite.isSelected()) {
                                    sumItem++;
                                } else {
                                    sumItem--;
                                }
                            }
                        }
                        if ((sumItem > 0 && sumItem == downLoadVideos.size()) || (sumItem < 0 && Math.abs(sumItem) == downLoadVideos.size())) {
                            if (sumItem > 0) {
                                selectAllView.setText("取消");
                                allSelected = true;
                                for (CacheListItem ite : items) {
                                    ite.setSelected(true);
                                }

                            } else {
                                selectAllView.setText("全选");
                                allSelected = false;
                                for (CacheListItem ite : items) {
                                    ite.setSelected(false);
                                }
                            }
                        } else {
                            selectAllView.setText("全选");
                            allSelected = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (editLayout.getVisibility() == View.GONE && items.get(position).getType() == 0) {
                        Log.e("NewVideoPager", "跳转播放  Lsuu：" + items.get(position).getVideo().getUu() + " lsvu:" + items.get(position).getVideo().getVu() + " uvi.sku:" + userVideoInfo.getSkuId());
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("lsuu", items.get(position).getVideo().getUu());
                        intent.putExtra("lsvu", items.get(position).getVideo().getVu());
                        intent.putExtra("id", items.get(position).getVideo().getDuiaId());
                        intent.putExtra("chapterId", items.get(position).getVideo().getChapterId());
                        if(userVideoInfo.isShowChapterName()){
                            intent.putExtra("chapterRank", "第" + items.get(position).getVideo().getMyChapterId() + "章:" + items.get(position).getVideo().getChapterName());
                        }
                        intent.putExtra("videoName", items.get(position).getVideo().getTitle());
                        intent.putExtra("diccodeName", items.get(position).getVideo().getDiccodeName());

                        // play_progress carries the video's index among the downloaded videos,
                        // found by its id.
                        int playPosition = findPositionByDuiaId(items.get(position).getVideo().getDuiaId());
                        intent.putExtra("play_progress", playPosition);
                        intent.putExtra("fromapp", true);
                        // The activity is started in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void initParams() {
        // Used by the DAOs, popups and toasts; it is the hosting activity.
        context = getActivity();
        sdCardEnabled = StorageUtils.hasCacheDir(context);
        // 获取分享阶梯学习计划时间间隔
     	String shareInterval = OnlineConfigManager.getInstance().getConfigValue(context, "Share_Interval");
     	// A missing or empty config value leaves the interval at 0.
     	if (shareInterval != null && !"".equals(shareInterval)) {
     		int share_timetype = AppConfig.shareTimeType; //为1时按小时计，否则按分钟计
     		// Example: a config value of "3" gives 10,800,000 ms when counted in hours and 180,000
     		// ms when counted in minutes.
     		shareIntervalMillis = share_timetype == 1 ? Long.parseLong(shareInterval) * 60 * 60 * 1000 : Long.parseLong(shareInterval) * 60 * 1000;
     	} else {
     		shareIntervalMillis = 0;
     	}
     	//获取datares参数值
        String datares = OnlineConfigManager.getInstance().getConfigValue(context, "datares");
        // A null or empty value or "0" gives state 0; any other value gives 1. The state is passed to
        // downloadVideo in onResume.
        if(datares == null || datares.isEmpty() || datares.equals("0")){
            dataResState = 0;
        }else{
            dataResState = 1;
        }

        courseDao = new DownLoadCourseDao(context);
        // Both ids default to -1 when the intent does not carry them, and a value that is not
        // positive makes reloadItems ignore the category id.
        dicCodeId = getActivity().getIntent().getIntExtra("diccodeId",-1);
        courseId =  getActivity().getIntent().getIntExtra("courseId",-1);
	
		// A fresh UserVideoInfo is used when none is stored; either way the current ids are saved
		// back at once.
		userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
        if (userVideoInfo == null) {
            userVideoInfo = new UserVideoInfo();
        }
    	userVideoInfo.setCourseId(courseId);//当前课程ID
    	userVideoInfo.setDicCodeId(dicCodeId);
    	UserVideoInfoDao.getInstence().setUser(context, userVideoInfo);

        initDaos();
        // courseTitle stays empty when no course matches the two ids.
        Course course = videoListDao.getCourseById(context, dicCodeId, courseId);
        if(course!=null){
            courseTitle = course.getTitle();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.video_fragment_newhascache;
    }

    @Override
    public void initListener() {
        // The fragment itself handles these clicks; onClick tells them apart by view id.
        addVideoLayout.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        editLayout = (LinearLayout) view.findViewById(R.id.edit_ll);
        selectAllView = (TextView) view.findViewById(R.id.select_all);
        deleteView = (TextView) view.findViewById(R.id.delete);

        topLineLayout = (RelativeLayout) view.findViewById(R.id.linetop);

        listView = (SwipeMenuListView) view.findViewById(R.id.lv_newcache);
        cacheSizeText = (TextView) view.findViewById(R.id.cache_size_text);
        footProgress = (ProgressBar) view.findViewById(R.id.foot_progress);
        addVideoLayout = (RelativeLayout) view.findViewById(R.id.rl_addnewvideo);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_all);

        // Each row's menu holds one red 300-pixel delete item; swipe direction 1 is the library's
        // left-swipe value.
        SwipeMenuCreator creator = new SwipeMenuCreator(){

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(2 * 150);
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setSwipeDirection(1);
        // The creator is applied to each row's menu; the click on it is handled by the listener
        // set in initData.
        listView.setMenuCreator(creator);
    }


    @Override
    public void onClick(View v) {
        // Select-all marks or clears every row, headers included, and flips the label and
        // allSelected together.
        if (v.getId() == R.id.select_all) {
            if (!allSelected) {
                selectAllView.setText("取消");
                allSelected = true;
                for (CacheListItem ite : items) {
                    ite.setSelected(true);
                }

            } else {
                selectAllView.setText("全选");
                allSelected = false;
                for (CacheListItem ite : items) {
                    ite.setSelected(false);

                }
            }
            // Redraws only once initData has attached the adapter.
            if (listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.delete) {
            // The confirm dialog opens only if at least one video row, not a header, is selected.
            if (listView.getAdapter() != null) {
                boolean hasSelectedItme = false;
                for (CacheListItem ite : items) {
                    if (ite.isSelected()&&ite.getType()==0) {
                        hasSelectedItme = true;
                        break;
                    }
                }
                if (hasSelectedItme) {
                    showDeleteConfirm();
                } else {
                    ToastUtils.showToast(context, "没有数据可以删除", Toast.LENGTH_SHORT);
                }
            }
        } else if (v.getId() == R.id.rl_addnewvideo) {
            // Adding videos needs a network and VideoManager's approval for these ids before the
            // download popup is toggled.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, getResources().getString(
                        R.string.ssx_no_net), Toast.LENGTH_SHORT);
                return;
            }
            if(VideoManager.getInstance().canDownload(getContext(),dicCodeId,courseId)){
                togglePopup();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes storage figures every time the fragment comes back, for instance after
        // returning from playback.
        refreshFooter();

        // Reloads the popup's user data before any resumed download uses it.
        if (cachePopup != null) {
            cachePopup.reloadUser();
        }

        if (cachePopup != null && cachePopup.isShowing()) {
            // A download resumes only while the popup is showing, the "isgoonvideo" flag is true
            // and "is_start_234cache" is false; it restarts from the popup's last clicked position
            // with dataResState.
            if (cachePopup != null && cachePopup.isShowing() && SpUtils.getBoolean(context, "isgoonvideo", false) && !SpUtils.getBoolean(context, "is_start_234cache", false)) {
            	cachePopup.downloadVideo(cachePopup.clickedPosition, dataResState);

            }
        }
    }


}
