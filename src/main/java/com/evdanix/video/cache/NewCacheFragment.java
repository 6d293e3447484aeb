/*
 * Shows the locally cached courses as a list, lets the user select rows and delete their video
 * files, lecture-note files and database rows, and keeps the empty-state view in step. refreshData
 * builds fresh DAOs and a new row list. loadCourseData adds one CacheItem per course that has
 * downloaded videos and seeds selectionMap, and CacheAdapter renders those rows. Selection state
 * lives in selectionMap, keyed by diccodeId when it is positive and by courseId otherwise; the row
 * click handler, the select-all paths and the delete popup all read and write it. Edit, select-all
 * and delete commands arrive either as clicks or as VideoCacheFinishEvent posts on EventBus.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.VideoCacheFinishEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import config.AppConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import app.util3.FileUtils;
import app.util3.ImageUtils;
import app.util3.StringUtils2;
import app.util3.StorageUtils;
import app.util3.ToastUtils;
import app.util3.VideoCacheUtils;

import image.ImageConfig;

import org.greenrobot.eventbus.EventBus;
public class NewCacheFragment extends BaseFragment {


    /**
     * Set from getActivity() in initParams before refreshData runs, because the DAOs, the adapter,
     * the popup and the lecture-note lookups are all given this context.
     */
    private Context context;

    /**
     * Both DAOs are created anew on every refreshData call; the background thread in
     * syncDownloadStates reads the videoDao field when it runs, so it uses whichever instance is
     * current then.
     */
    private DownLoadCourseDao courseDao;
    private DownLoadVideoDao videoDao;

    private ListView listView;

    /**
     * Every course row from the last findAll, including courses with no downloaded videos, which
     * get no CacheItem.
     */
    private List<DownLoadCourse> courseList;
    /**
     * Rows the adapter shows, one per course with at least one downloaded video; refreshData
     * replaces the list and loadCourseData clears and refills it.
     */
    private List<CacheItem> cacheItems;


    private TextView selectAllText;
    private TextView deleteText;
    private ImageView selectAllIcon;
    private RelativeLayout selectAllLayout;
    private RelativeLayout deleteLayout;

    private CacheAdapter adapter;

    /**
     * Whether select-all is on; getCount reads it to pick the select-all icon, and
     * toggleSelectAll, onClick and the row click handler flip it.
     */
    private boolean allSelected = false;

    /**
     * When this is true, or when editLayout is visible, rows show a selection icon and a tap
     * toggles selection instead of opening the course.
     */
    public boolean editMode;

    /**
     * Placeholder handed to the image loader for every row; loaded in initData and dropped in
     * onDestroy.
     */
    private Drawable defaultDrawable;

    public boolean downloadOnWifi = false;

    /**
     * Selection flag per row, keyed by diccodeId when that id is positive, else by courseId.
     * Entries survive refreshData, so a selection carries over a reload; only a finished delete
     * clears the map.
     */
    private HashMap<java.lang.Integer, Boolean> selectionMap = new HashMap<>();

    private OnCacheItemClickListener itemClickListener;
    private LinearLayout editLayout; //显示编辑
    private RelativeLayout rootLayout;

    //显示Dialog
    private PopupWindow deletePopup = null;


    /**
     * Told true when there is cached content to show and false when the list is empty, after
     * onResume and after a delete.
     */
    private NewHasCacheFragment.OnEmptyChangeListener cacheEmptyListener;
    /**
     * Empty-state view, shown only when there are no cached rows and no download in progress.
     */
    private LinearLayout noVideoLayout;


    /**
     * Holds a row's child views so getView looks them up once per inflated row and reuses them
     * from the view tag afterwards.
     */
    public class CacheViewHolder {

        public ImageView selectIcon;
        public TextView titleView;
        public TextView sizeView;
        public TextView numberView;
        public SimpleDraweeView imageView;
        public RelativeLayout stopLayout;


    }

    /**
     * Renders cacheItems and reads the fragment's fields directly, including the bottom-bar views,
     * so those must be bound by initView before the list draws.
     */
    private class CacheAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;

        private CacheAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Besides giving the row count, this updates the bottom bar: with no rows select-all
            // and delete become unclickable and the icon is reset; otherwise both are clickable
            // and the icon follows allSelected. ListView calls this after each
            // notifyDataSetChanged, so the bar refreshes along with the list.
            if (cacheItems.size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);

            } else {
                selectAllLayout.setClickable(true);
                deleteLayout.setClickable(true);
                if (allSelected) {
                    selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                } else {
                    selectAllIcon.setImageResource(R.drawable.dquancuan_23x);

                }

            }
            return cacheItems.size();
        }


        @Override
        public Object getItem(int position) {
            return cacheItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads or deletions.
            return position;
        }

        /**
         * Two view types are declared while loadCourseData gives every row type 1; whatever type a
         * row reports must stay below this count.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return cacheItems.get(position).getType();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = null;
            CacheViewHolder holder = null;
            // Only a fresh row is inflated and its children looked up; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.video_item_cachelv, null);
                holder = new CacheViewHolder();
                holder.selectIcon = (ImageView) view.findViewById(R.id.iv_cahcelv_itemSelect);
                holder.titleView = (TextView) view.findViewById(R.id.tv_cachelv_title);
                holder.sizeView = (TextView) view.findViewById(R.id.tv_cachelv_size);
                holder.numberView = (TextView) view.findViewById(R.id.tv_cachelv_number);
                holder.stopLayout = (RelativeLayout) view.findViewById(R.id.download_stop_rl);
                holder.imageView = (SimpleDraweeView) view.findViewById(R.id.iv_cahcelv_itemImage);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CacheViewHolder) view.getTag();
            }


            // Selection icons follow selectionMap, not CacheItem.selected, so the two must be kept
            // in step by the toggles.
            if (editLayout.getVisibility() == View.VISIBLE || editMode) {
                boolean isOn;
                // Courses with a positive diccodeId are keyed by that id in selectionMap, all
                // others by courseId; loadCourseData fills that key, so the lookup here expects
                // an entry to exist.
                if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                    isOn = selectionMap.get(cacheItems.get(position).getCourse().getDiccodeId()).booleanValue();
                } else {
                    isOn = selectionMap.get(cacheItems.get(position).getCourse().getCourseId()).booleanValue();
                }
                if (isOn) {
                    holder.selectIcon.setImageResource(R.drawable.kchc_1_3x);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.kchc_2_3x);
                }
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }


            holder.titleView.setText(cacheItems.get(position).getCourse().getDiccodeName());
            // The count shown is the number of downloaded videos that loadCourseData counted for
            // this course.
            holder.numberView.setText("已缓存" + cacheItems.get(position).getNumber() + "节");

            // getSize is in megabytes; formatSize picks MB or GB from it.
            String sizeStr = formatSize(cacheItems.get(position).getSize());
            holder.sizeView.setText(sizeStr);

            String picpath = null;
            // relative picture paths are prefixed with the image host
            if (AppConfig.imageHostMode == 1) {
                String string = cacheItems.get(position).getCourse().getPicpath();
                // The ternary adds a slash only when the stored path lacks one, so a/b.jpg and
                // /a/b.jpg both end up as the host followed by /a/b.jpg.
                picpath = "http://img.example" + ((string.startsWith("/")) ? string : "/" + string);
            } else {
                picpath = cacheItems.get(position).getCourse().getPicpath();
            }
            String tempUrl = StringUtils2.urlEncode(picpath);
            final Uri uri = Uri.parse(tempUrl);

            // The URI is set directly and then handed to ImageUtils with the placeholder and a
            // thumbnail scale type; width and height come from the view and are zero before it has
            // been laid out.
            holder.imageView.setImageURI(uri);
            ImageUtils
                    .displayImageWithCallbacks(NewCacheFragment.this.context,
                            holder.imageView,
                            uri,
                            holder.imageView.getWidth(),
                            holder.imageView.getHeight(),
                            null,
                            defaultDrawable,
                            false,
                            0,
                            0,
                            0,
                            ImageConfig.ScaleType.THUMBNAIL, null);
            return view;
        }

    }

    /**
     * Deletes each downloaded video file and row for the diccodeId, then the course row, then the
     * lecture notes tied to those videos. The note lookup uses the in-memory list fetched before
     * the rows went, so it still sees every video; notes with an empty save path keep both file
     * and table row.
     */
    private void deleteCourseFilesByDicId(int diccodeId) {
        List<DownLoadVideo> list = videoDao.findAllDownLoad(diccodeId);
        for (DownLoadVideo video : list) {
            String videoFilePath = video.getFilePath();
            Log.e("NewCacheActivity", " deleteFileAndDBbyDicId videoFilePath:" + videoFilePath + " videoId:" + video.getId());
            FileUtils.deleteFile(videoFilePath);
            // Rows are removed by getDuiaId while the log prints getId; these are two separate
            // fields.
            videoDao.deleteOneById(video.getDuiaId());
        }
        courseDao.deletebyDiccodeId(diccodeId);

        //讲义
        List<LectureNotes> lectureNotesList = ChapterLectureDao.getInstence().getLectureNotesByVideos(context, list);
        for (LectureNotes lectureNote : lectureNotesList) {
            String lectureFilePath = lectureNote.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)){
                FileUtils.deleteFile(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyDicId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNote.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNote);
            }
        }

    }


    /**
     * Sizes are in megabytes; only values strictly above 1024 switch to gigabytes, both with two
     * fixed decimals. For example 512.5 gives 512.50MB, exactly 1024 gives 1024.00MB, and 1536
     * gives 1.50GB; zero returns 0MB with no decimals.
     */
    private String formatSize(double size) {

        if (size == 0) {
            return "0MB";
        }
        if (size > 1024) {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            return df.format((size) / 1024) + "GB";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            return df.format(size) + "MB";
        }

    }

    /**
     * One list row: the course, an optional download info (null for every row loadCourseData
     * builds), the selection flag, view type, video count and size in MB.
     */
    public class CacheItem {
        private int type;
        private DownLoadCourse course;
        private DownloadInfoBean downloadInfo;
        /**
         * Mirrors the row's selectionMap entry; rendering and deletion read the map, while this
         * flag is only flipped alongside it.
         */
        private boolean selected;
        private int number;
        private double size;

        public CacheItem(DownLoadCourse course, DownloadInfoBean downloadInfo, boolean selected, int type, int number, double size) {
            this.course = course;
            this.downloadInfo = downloadInfo;
            this.selected = selected;
            this.type = type;
            this.number = number;
            this.size = size;
        }

        public int getType() {
            return type;
        }

        public DownLoadCourse getCourse() {
            return course;
        }

        public DownloadInfoBean getDownloadInfo() {
            return downloadInfo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getNumber() {
            return number;
        }

        public double getSize() {
            return size;
        }

    }

    /**
     * Called on a row tap outside edit mode with the course's diccodeId, courseId and skuId.
     */
    public interface OnCacheItemClickListener {
        void onItemOpen(int diccodeId, int courseId, int skuId);
    }

    /**
     * Rebuilds cacheItems from the course table. When diccodeId is positive the video count is
     * looked up with both ids, otherwise with courseId alone; a course whose count is zero gets
     * neither a row nor a selection entry.
     */
    private void loadCourseData() {

        cacheItems.clear();
        courseList = courseDao.findAll();

        if (courseList != null && courseList.size() > 0) {
            Log.e("NewCacheActivity", " getDownloadData courseList size:" + courseList.size());
            double size = 0.0;
            for (DownLoadCourse course : courseList) {
                int num = 0;

                if (course.getDiccodeId() > 0) {
                    num =
                            videoDao
                                    .findDownLoadNumByDiccodeIdOrCourseId(course.getDiccodeId(), course.getCourseId());
                } else {

                    num = videoDao.findDownLoadNumByCourseId(course.getCourseId());
                }

                // A row's size is the DAO's downloaded size for the diccodeId, when positive, plus
                // the on-disk cache size for the courseId; for example 300 from the DAO and 20.5
                // from the cache give a row of 320.5.
                double courseSize = 0;

                if (num > 0) {
                    if (course.getDiccodeId() > 0) {
                        courseSize = videoDao.findDownSize(course.getDiccodeId());
                    }
                    courseSize += VideoCacheUtils.getCourseCacheSizeMb(context, String.valueOf(course.getCourseId()));
                    // size is overwritten rather than added to, so each row carries only its own
                    // course's total.
                    size = courseSize;
                    cacheItems.add(new CacheItem(course, null, false, 1, num, size));

                    // A diccode course gets its entry under its diccodeId, any other course under
                    // its courseId, so selectionMap holds one key per row.
                    if (course.getDiccodeId() > 0) {
                        // An existing flag is put back unchanged so a selection survives a reload;
                        // a course seen for the first time starts unselected.
                        if (selectionMap.get(course.getDiccodeId()) != null) {
                            selectionMap
                                    .put(course.getDiccodeId(), selectionMap.get(course.getDiccodeId()));
                        } else {
                            selectionMap.put(course.getDiccodeId(), false);

                        }
                    } else if (selectionMap.get(course.getCourseId()) != null) {
                        selectionMap.put(course.getCourseId(), selectionMap.get(course.getCourseId()));
                    } else {
                        selectionMap.put(course.getCourseId(), false);

                    }

                }
            }
        }


    }

    /**
     * Creates new DAOs and a new empty row list before loading, then notifies the adapter; while
     * the adapter does not exist yet, only the data is loaded.
     */
    private void refreshData() {

        courseDao = new DownLoadCourseDao(context);
        videoDao = new DownLoadVideoDao(context);

        cacheItems = new ArrayList<>();

        loadCourseData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Brings the stored download state in line with the files on disk
    private void syncDownloadStates() {
        // Runs on its own thread because it reads every video row and checks each file. A row in
        // state "true" whose file is gone is set to "1", a row in state "1" whose file exists is
        // set to "true", and any other state is left alone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownLoadVideo> list = videoDao.findAll();
                for (DownLoadVideo video : list) {
                    String videoFile = video.getFilePath();
                    File detailFile = new File(videoFile);
                    if (!detailFile.exists() && video.getDownloadState().equals("true")) {
                        videoDao.changeStateById(video.getDuiaId(), "1");
                    }
                    if (detailFile.exists() && video.getDownloadState().equals("1")) {
                        videoDao.changeStateById(video.getDuiaId(), "true");
                    }
                }
            }
        }).start();
    }


    /**
     * Covers the fragment with a full-screen popup anchored on rootLayout; deletion happens only
     * in the second click listener below.
     */
    private void showDeleteDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView confirmTv = (TextView) contentView.findViewById(R.id.pop_confirm_tv);
        TextView concelTv = (TextView) contentView.findViewById(R.id.pop_concel_tv);


        deletePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //显示PopupWindow
        deletePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        // This button only dismisses the popup; nothing is deleted.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        // Dismisses the popup, then deletes each row whose flag is true, taking the diccodeId or
        // courseId path under the same key rule as selectionMap.
        concelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                for (NewCacheFragment.CacheItem item : cacheItems) {
                    if (item.getCourse() != null) {
                        if (item.getCourse().getDiccodeId() > 0) {
                            if (selectionMap.get(item.getCourse().getDiccodeId())) {
                                deleteCourseFilesByDicId(item.getCourse().getDiccodeId());
                            }
                        } else {
                            if (selectionMap.get(item.getCourse().getCourseId())) {
                                deleteCourseFilesByCourseId(item.getCourse().getCourseId());
                            }
                        }
                    } else {
                        if (selectionMap.get(java.lang.Integer.valueOf(-1))) {
                            int size = VideoDownloadUtils.queryAllDowninginfo().size();
                            for (int i = 0; i < size; i++) {
                                try {
                                    videoDao.deleteOneById(Integer.parseInt(item.getDownloadInfo().getVideoId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }


                }
                // The map is cleared and then refilled by loadCourseData from the remaining
                // courses, so every surviving row starts unselected after a delete.
                selectionMap.clear();
                loadCourseData();
                adapter.notifyDataSetChanged();
                // The empty-state view appears only when no cached rows remain and no download is
                // in progress; otherwise the listener is told there is still content.
                if (cacheItems.size() <= 0
                        &&
                        (VideoDownloadUtils.queryAllDowninginfo().size() <= 0)) {
                    if (cacheEmptyListener != null) {
                        cacheEmptyListener.onChanged(false);
                    }
                    noVideoLayout.setVisibility(View.VISIBLE);
                } else {
                    if (cacheEmptyListener != null) {
                        cacheEmptyListener.onChanged(true);
                    }
                    noVideoLayout.setVisibility(View.GONE);
                }

                ToastUtils.showToast(context, "删除完毕", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same order as the diccodeId variant, but the lecture notes are looked up by courseId instead
     * of from the deleted video list.
     */
    private void deleteCourseFilesByCourseId(int courseId) {
        List<DownLoadVideo> list = videoDao.findAllDownLoadByCousrseId(courseId);
        for (DownLoadVideo video : list) {
            String videoFilePath = video.getFilePath();
            FileUtils.deleteFile(videoFilePath);
            Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId videoFilePath:" + videoFilePath + " videoId:" + video.getId());
            videoDao.deleteOneById(video.getDuiaId());
        }
        courseDao.deletebyCourseId(courseId);
        //讲义
        List<LectureNotes> lectureNotesList = ChapterLectureDao.getInstence().getLectureNotesByCourseId(context, courseId);
        for (LectureNotes lectureNote : lectureNotesList) {
            String lectureFilePath = lectureNote.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)){
                FileUtils.deleteFile(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNote.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNote);
            }
        }
    }

    /**
     * Scans the rows for any true flag under the same key rule and opens the delete popup only
     * then; with no rows or nothing selected it shows a toast. Each row needs a selectionMap
     * entry, which loadCourseData adds for every row it creates.
     */
    public void showDeleteDialogIfSelected() {
        boolean isSelect = false;
        for (CacheItem item : cacheItems) {
            int key = item.getCourse().getDiccodeId() > 0 ? item.getCourse().getDiccodeId() : item.getCourse().getCourseId();
            if (selectionMap.get(key).booleanValue()) {
                isSelect = true;
                break;
            }
        }
        if (isSelect) {
            showDeleteDialog();
        } else {
            ToastUtils.showToast(getActivity(), "没有数据可以删除", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Flips allSelected and sets every row flag and every map entry to match. Putting a value on a
     * key that already exists does not change a HashMap's structure, so writing during the
     * entrySet loop does not throw ConcurrentModificationException.
     */
    public void toggleSelectAll() {
        if (!allSelected) {
            selectAllText.setText("取消");
            selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
            allSelected = true;
            for (CacheItem item : cacheItems) {
                item.setSelected(true);
            }

            for (Map.Entry<java.lang.Integer, java.lang.Boolean> entry : selectionMap.entrySet()) {
                java.lang.Integer key = entry.getKey();
                selectionMap.put(key, true);
            }
        } else {
            selectAllText.setText("全选");
            selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
            allSelected = false;
            for (CacheItem item : cacheItems) {
                item.setSelected(false);
            }
            for (Map.Entry<java.lang.Integer, java.lang.Boolean> entry : selectionMap.entrySet()) {
                java.lang.Integer key = entry.getKey();
                selectionMap.put(key, false);
            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Only redraws the rows so their selection icons show or hide; selection flags stay as they
     * are.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Loads the placeholder, attaches the adapter and installs the row click handler; the adapter
     * is created only here, and toggleSelectAll, onClick and the delete refresh all call it.
     */
    @Override
    public void initData() {
        defaultDrawable = getResources().getDrawable(R.drawable.ssx_video);

        adapter = new CacheAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap flips both the row flag and its selectionMap entry; otherwise
                // it passes the course ids to itemClickListener.
                if (editLayout.getVisibility() == View.VISIBLE || editMode) {

                    if (cacheItems.get(position).isSelected()) {
                        cacheItems.get(position).setSelected(false);
                    } else {
                        cacheItems.get(position).setSelected(true);
                    }
                    if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                        if (!selectionMap.get(cacheItems.get(position).getCourse().getDiccodeId()).booleanValue()) {
                            selectionMap.put(cacheItems.get(position).getCourse().getDiccodeId(), true);
                        } else {
                            selectionMap.put(cacheItems.get(position).getCourse().getDiccodeId(), false);

                        }

                    } else {
                        if (!selectionMap.get(cacheItems.get(position).getCourse().getCourseId()).booleanValue()) {
                            selectionMap.put(cacheItems.get(position).getCourse().getCourseId(), true);
                        } else {
                            selectionMap.put(cacheItems.get(position).getCourse().getCourseId(), false);

                        }
                    }

                    // index gains one for each true entry and loses one for each false one, so it
                    // equals the row count only when all are true and minus the row count only
                    // when all are false. With three rows flagged true, true, false it is 1, so
                    // select-all turns off; with all three true it is 3 and select-all turns on.
                    int index = 0;
                    for (Map.Entry<java.lang.Integer, java.lang.Boolean> entry : selectionMap.entrySet()) {
                        java.lang.Boolean boolenValue = entry.getValue();
                        if (boolenValue.booleanValue()) {
                            index++;
                        } else {
                            index--;
                        }

                    }
                    // Calling adapter.getCount() here also refreshes the bottom bar's clickability
                    // and icon.
                    if ((index > 0 && index == adapter.getCount()) || (index < 0 && Math.abs(index) == adapter.getCount())) {
                        if (index > 0) {
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                            allSelected = true;
                            for (CacheItem item : cacheItems) {
                                item.setSelected(true);
                            }
                            for (Map.Entry<java.lang.Integer, java.lang.Boolean> entry : selectionMap.entrySet()) {

                                java.lang.Integer key = entry.getKey();
                                selectionMap.put(key, true);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                            allSelected = false;
                            for (CacheItem item : cacheItems) {
                                item.setSelected(false);
                            }
                            for (Map.Entry<java.lang.Integer, java.lang.Boolean> entry : selectionMap.entrySet()) {
                                java.lang.Integer key = entry.getKey();
                                selectionMap.put(key, false);
                            }
                        }
                    } else {
                        selectAllText.setText("全选");
                        selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                        allSelected = false;
                    }


                    adapter.notifyDataSetChanged();


                } else {
                    // With no listener set, a tap outside edit mode does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemOpen(cacheItems.get(position).getCourse().getDiccodeId(), cacheItems.get(position).getCourse().getCourseId(), cacheItems.get(position).getCourse().getSkuId());
                    }

                }

            }
        });

    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so onEvent only runs between the
     * two.
     */
    @Override
    public void initParams() {
        // Must come before refreshData, which hands this context to both DAOs.
        context = getActivity();
        EventBus.getDefault().register(this);
        downloadOnWifi = StorageUtils.hasCacheDir(context);

        refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_fragment_newcache;
    }

    @Override
    public void initListener() {

    }

    /**
     * Binds the views that the adapter and bottom bar use; getCount touches selectAllLayout,
     * deleteLayout and selectAllIcon on every list refresh.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_all);
        editLayout = (LinearLayout) view.findViewById(R.id.edit_ll);
        selectAllText = (TextView) view.findViewById(R.id.select_all);
        deleteText = (TextView) view.findViewById(R.id.delete);
        selectAllIcon = (ImageView) view.findViewById(R.id.iv_allselected);
        selectAllLayout = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delete);

        listView = (ListView) view.findViewById(R.id.lv_newcache);
        noVideoLayout = (LinearLayout) view.findViewById(R.id.no_video_cache_ll);

    }

    /**
     * The select-all branch repeats toggleSelectAll's steps; the delete branch goes through the
     * same selection check as the event path.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_select_all) {
            if (!allSelected) {
                selectAllText.setText("取消");
                selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                allSelected = true;
                for (CacheItem item : cacheItems) {
                    item.setSelected(true);
                }

                for (Map.Entry<java.lang.Integer, java.lang.Boolean> entry : selectionMap.entrySet()) {
                    java.lang.Integer key = entry.getKey();
                    selectionMap.put(key, true);
                }
            } else {
                selectAllText.setText("全选");
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                allSelected = false;
                for (CacheItem item : cacheItems) {
                    item.setSelected(false);
                }
                for (Map.Entry<java.lang.Integer, java.lang.Boolean> entry : selectionMap.entrySet()) {
                    java.lang.Integer key = entry.getKey();
                    selectionMap.put(key, false);
                }
            }

            adapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.rl_delete) {
            showDeleteDialogIfSelected();
        }

    }

    @Override
    public void onDestroy() {
        // Drops the placeholder reference before unregistering, so no later row render can use it.
        defaultDrawable = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Maps the event's state code onto the commands the buttons trigger: 2 enters edit mode, 1
     * leaves it, 3 toggles select-all and 4 starts the delete check; any other code is ignored.
     */
    @Subscribe
    public void onEvent(
            VideoCacheFinishEvent event
    ) {
        int state = event.getState();
        switch (state) {
            case 2: {
                setEditMode(true);
                break;
            }
            case 1: {
                setEditMode(false);

                break;
            }
            case 3: {
                toggleSelectAll();

                break;
            }
            case 4: {
                showDeleteDialogIfSelected();
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the rows on every resume so that deletions or downloads made elsewhere appear,
        // then updates the listener and the empty-state view.
        refreshData();
        if (cacheItems.size() > 0) {
            if (cacheEmptyListener != null) {
                cacheEmptyListener.onChanged(true);
            }
            noVideoLayout.setVisibility(View.GONE);
        } else {
            if (cacheEmptyListener != null) {
                cacheEmptyListener.onChanged(false);
            }
            // With no cached rows, the empty-state view still stays hidden while any download is
            // in progress.
            if (VideoDownloadUtils.queryAllDowninginfo().size() <= 0) {
                noVideoLayout.setVisibility(View.VISIBLE);
            } else {
                noVideoLayout.setVisibility(View.GONE);
            }
        }
        // The sync runs after the reload and on its own thread, so any states it corrects show up
        // only on a later reload.
        syncDownloadStates();


    }
}
