/*
 * Shows a popup listing a course's lectures, optionally grouped under chapter headers, from which
 * the user queues videos for offline download. A tap on a row passes a 2-second debounce, a
 * network and mobile-data check and a VIP check. It then starts an asynchronous request for the
 * video URL, and each failure retries on the other line. startDownload then hands the task to the
 * downloader, writes a database row and sends analytics and a download record. The constructor
 * reads layout and storage flags from the host activity and then runs initDao and loadData, which
 * fill lectures, chapterTitles and chapterStartIndices. The adapter and the click handler both
 * read those three lists, and refresh rebuilds them.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.DialogActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download5.RxBus;
import app.layout.LayoutUtils;
import app.util3.CommonUtils2;
import app.util3.SdCardSettings;
import app.util3.SpUtils;
import app.util3.StorageUtils;
import app.util3.ToastUtils;
import app.util3.VideoCacheUtils;
import app.util3.VideoManager;
import app.video.http.VideoHttpClient;
import androidx.core.content.ContextCompat;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import record.ClassRecordUploader;

/**
 * List positions and lectures indices match in both modes, because chapter mode stores each header
 * row as an empty Lecture placeholder.
 */
public class DownloadPopupWindow extends PopupWindow{
	private int popupHeight;
	//适配5.0的rl
	private RelativeLayout headLayout;
	//pop_close_fl
	private FrameLayout closeLayout;
	private ListView listView;
	private FrameLayout downloadChooseLayout;
	private TextView downNumText,choosePathText,barTitle;
	private int skuId;
	private int dicCodeId;
	private int courseId;
	/**
	 * In chapter mode this holds an empty Lecture at each header position, followed by that
	 * chapter's lectures, so a list position indexes it directly.
	 */
	private List<Lecture> lectures;
	/**
	 * Holds one "第N章：name" string per chapter; index 0 is the header shown at position 0.
	 */
	private List<String> chapterTitles;
	/**
	 * Entry i is the list position of chapter i+1's header, not chapter i's, and the last entry
	 * equals the row count, so it matches no row. Chapters of 2 and 3 lectures give [3, 7].
	 */
	private List<Integer> chapterStartIndices;
	private UserVideoInfo userInfo;
	private Context appContext,activity;
	private DownLoadVideoDao downloadDao;
	private View anchorView,contentView;
	private String source;
	private VideoListDao videoListDao;
	private VideoListAdapter adapter;
	private String courseTitle,chapterName,coverUrl;
	/**
	 * 上次点击时间
	 */
	private long lastClickTime = 0;
	private int userId;
	/**
	 * Grows by one for each newly queued lecture during this popup's life; its size is saved under
	 * "downloadsize".
	 */
	public List<Integer> downloadedPositions;
	/**
	 * Counts lecture rows only, without headers; in chapter mode getCount adds
	 * chapterTitles.size() to it.
	 */
	private  int totalLectureCount;
	private List<Chapters> chapters;
	/**
	 * Copied from the host activity's storage flag; when true, downloads go through the phone/SD
	 * path choice.
	 */
	private boolean fromVideoPlay = false;
	private int videoLine = 1;
	/**
	 * Passed unchanged to every URL request, retries included, while the line argument alternates.
	 */
	private int defaultLine =1;
	/**
	 * Keyed by lecture id; downloadVideo resets an entry to 0 and startDownload removes it once a
	 * URL arrives.
	 */
	private HashMap<Long, Integer> retryCounts = new HashMap<>();
	public PopupWindow choosePathPopup = null;
	/**
	 * The Activity must be a VideoPlayActivity when source is "VideoPlay" and a
	 * NewHasCacheActivity otherwise, or the casts below throw ClassCastException; source must not
	 * be null. The close, manager and path views all share the host's single listener.
	 */
	public DownloadPopupWindow(Activity a, View.OnClickListener listener,String source,View anchor,int skuId,int courseId,int dicCodeId) {
		super(a);
		this.activity = a;
		this.source = source;
		this.anchorView = anchor;
		this.skuId = skuId;
		this.dicCodeId = dicCodeId;
		this.courseId = courseId;
		appContext = a.getApplicationContext();
		downloadedPositions = new ArrayList<Integer>();
		VideoDownloadUtils.getInstance();
		lectures = new ArrayList<Lecture>();
		chapterTitles = new ArrayList<String>();
		chapterStartIndices = new ArrayList<Integer>();
		retryCounts = new HashMap<>();
		contentView = ((LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.video_download_pop, null);
		this.headLayout = (RelativeLayout) contentView.findViewById(R.id.head_rl);
		closeLayout = (FrameLayout) contentView.findViewById(R.id.pop_close_fl);
		listView = (ListView) contentView.findViewById(R.id.lv_download_video);
		downloadChooseLayout = (FrameLayout) contentView.findViewById(R.id.po_down_hcgl);
		downNumText = (TextView) contentView.findViewById(R.id.pop_down_num_tv);
		choosePathText = (TextView) contentView.findViewById(R.id.pop_down_choosepath_tv);
		barTitle = (TextView) contentView.findViewById(R.id.pop_down_bar_title);
		closeLayout.setOnClickListener(listener);
		downloadChooseLayout.setOnClickListener(listener);
		choosePathText.setOnClickListener(listener);
		// This works here because downNumText has just been looked up.
		refreshDownloadBadge();
		// "VideoPlay" shows the download-manager entry and hides the bar title; any other source
		// does the reverse.
		if(source.equals("VideoPlay")){
			downloadChooseLayout.setVisibility(View.VISIBLE);
			barTitle.setVisibility(View.GONE);
			fromVideoPlay = ((VideoPlayActivity)a).hasCacheDir;
		}else {
			downloadChooseLayout.setVisibility(View.GONE);
			barTitle.setVisibility(View.VISIBLE);
			fromVideoPlay = ((NewHasCacheActivity)a).sdCardEnabled;

		}
		if (appContext.getApplicationInfo().targetSdkVersion==21){//targetSdkVersion 为 21 时头部高度为70
			headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(appContext, 70)));
			// Over the player the popup keeps only the screen height left below the 16:9 video
			// area.
			if(source.equals("VideoPlay")){
				//视频界面
				popupHeight = CommonUtils2.getScreenHeight(a)- LayoutUtils.createCenteredLayoutParams(appContext,16,9).height;
			}else {
				//已缓存界面
				popupHeight = CommonUtils2.getScreenHeight(a);
			}
		}else{//其他情况头部高度为50，并减去状态栏高度
			headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(appContext, 50)));
			if(source.equals("VideoPlay")){
				//视频界面
				popupHeight = CommonUtils2.getScreenHeight(a);
				popupHeight -= LayoutUtils.createCenteredLayoutParams(appContext,16,9).height;
			}else {
				//已缓存界面
				popupHeight = CommonUtils2.getScreenHeight(a);
			}
			// The status bar height is subtracted only in this branch, not when targetSdkVersion
			// is 21.
			popupHeight -= CommonUtils2.getStatusBarHeight(appContext);
		}
		this.setContentView(contentView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(popupHeight);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.popupAnimation);
		// Translucent black background with alpha 0xb0 out of 0xff, which dims what lies behind.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// initDao must run before loadData, because the adapter that loadData creates reads
		// downloadDao in getView.
		initDao();
		loadData();
	}

	/**
	* @Title: startDownload
	* @Description: 告诉下载器开始下载，网络不可用或存储空间不足时进行提示
	* @param @param url 下载地址
	* @param @param position 数据中的索引
	* @param @param isSaveSD 是否保存在外卡
	* @param @param result 下载线路
	* @return void 返回类型
	 */
	 private void startDownload(String url, int position, boolean isSaveSD, int result) {
		// This overwrites the shared courseId and dicCodeId with the lecture's own values, and
		// later player-mode downloadVideo calls pass the field courseId to the request. If no
		// course is found, courseTitle and coverUrl keep their previous values.
		Course course = videoListDao.getCourseById(activity, lectures.get(position).getDicCodeId(), lectures.get(position).getCourseId());
		courseId = lectures.get(position).getCourseId();
		dicCodeId = lectures.get(position).getDicCodeId();
		// A URL has been obtained, so the retry cycle for this lecture ends here.
		retryCounts.remove(lectures.get(position).getId());
		if(null!=course) {
			courseTitle = course.getTitle();
			 coverUrl = course.getCoverUrl();
		}
		// When canDownload is false, nothing further happens and no toast is shown.
		if(VideoManager.getInstance().canDownload(activity, dicCodeId, courseId)) {
			Lecture lecture = lectures.get(position);
			String videoId = String.valueOf(lecture.getId());
			String videoPath = lecture.videoUrl;
			String uuid = lecture.getLsUuId();
			String vid = lecture.getLsVideoId();
			String encodeUrl = VideoCacheUtils.urlEncode(videoPath);
			String video_name = lecture.lectureName;
			String lecturePath = lecture.getLectureHandoutsUrl();
			String videoSize = lecture.getVideoSize();
			long id = lecture.getId();
			// This analytics event is sent on every attempt, before the network check, and carries
			// the line that actually returned the URL.
			Map<String, String> map2 = new HashMap<>();
			map2.put("videoId",lecture.getId()+"");
			map2.put("skuId", skuId+"");
			map2.put("line", result+"");
			MobclickAgent.onEvent(activity, "video_down_add",
					map2);//打点
			if (!CommonUtils2.isNetworkAvailable(activity)) {
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
			} else {
				// isSaveSD selects both the target directory and which free-space figure is
				// checked further down.
				boolean toMasterStorage = (true == isSaveSD);
				String dir = VideoCacheUtils.getLecturePath(activity, lecture, toMasterStorage);
				// The file is named after the lecture id, so id 1024 becomes dir + "/1024.mp4".
				String path = dir + "/" + videoId + ".mp4";
				VideoCacheUtils.createFileIfAbsent(path);
				Log.e("Pop_download","getLeDownloadUrl downloadpath :" + path + " videourl："+url+" sku："+skuId+" userid："+userId);
				// Integer.valueOf needs the lecture id to fit in an int, or it throws
				// NumberFormatException. When a row already exists, the only result is a toast.
				if (!downloadDao.findBoolean(Integer.valueOf(videoId))) {
					DownloadInfoBean info=new DownloadInfoBean();
					info.setDownloadUrl(url);
					info.setVideoSize(videoSize);
					info.setFileName(video_name);
					info.setFileSavePath(path);
					info.setVideoId(videoId);
					info.setAutoResume(true);
					info.setAutoRename(false);
					info.setSkuId(skuId);
					info.setDiccodeId(dicCodeId);
					info.setDiccodeName(courseTitle);
					info.setPicpath(coverUrl);
					info.setCourseId(courseId);
					info.setCurrentNode(result);
					info.setVideoType(0);
					// The task goes to the downloader before the database row is written.
					VideoDownloadUtils.addDownTaskInfo(info);
					Toast.makeText(activity, "成功添加到缓存列表~", Toast.LENGTH_SHORT).show();
					// Checked again so that the row is inserted only if it is still absent after
					// queuing.
					if (!downloadDao.findBoolean(Integer.valueOf(videoId))) {
						DownLoadVideo dv = new DownLoadVideo();
						dv.setDuiaId(id);
						dv.setTitle(video_name);
						dv.setSkuId(skuId);
						dv.setDiccodeId(dicCodeId);
						dv.setDiccodeName(courseTitle);
						dv.setCourseId(courseId);
						dv.setVideoSize(videoSize);
						dv.setVideoPath(videoPath);
						dv.setLecturePath(lecturePath);
						int userid = userId;
						dv.setUserId(userid);// 设置对应的用户ID
						dv.setIsSavedSD(toMasterStorage);
						dv.setFilePath(path);
						// The state is stored as the string "false"; the adapter reads it back
						// through find and shows 下载中 until it becomes "true".
						dv.setDownloadState(String.valueOf(false));
						dv.setChapterId(lecture.getChapterId());
						dv.setCoursePicPath(coverUrl);
						dv.setLectureOrder(lecture.getLectureOrder());
						dv.setVideoType(0);
						dv.setId(id);
						// Chapter fields are filled only in chapter mode, and only when a chapter
						// exists for this lecture id; chapterName is a field, so the last name
						// found persists.
						if (userInfo.isShowChapterName()) {
							int myChapterId = videoListDao.getMyChapterIdByVideoId(lecture, activity);
							Chapters chapter = videoListDao.getChapterByLectureId(activity, id);
							if(null!=chapter) {
								chapterName = chapter.getChapterName();
								dv.setMyChapterId(myChapterId);
								dv.setChapterName(chapterName);
							}
						}
						dv.setVideoLength(lectures.get(position).videoLength);
						dv.setStudyNum(lectures.get(position).studyNum);
						downloadDao.add(dv);
					}
					// Positions are list positions, which in chapter mode include header rows.
					downloadedPositions.add(position);
					SpUtils.putInt(activity, "downloadsize",downloadedPositions.size());
					ClassRecordUploader.recordDownload(userInfo.getUserId(),videoId,courseTitle,userInfo.getSkuId(),lectures.get(position).getType());//上传下载记录
					//打点统计下载数量
					Map<String, String> map = new HashMap<String, String>();
					map.put("video_down_num_all", "全部用户");
					if (userInfo.isVipUser()) {
						map.put("video_down_num_user", "vip");
					} else {
						map.put("video_down_num_user", "非vip");
					}
					map.put("video_down_num_sku", String.valueOf(userInfo.getSkuId())+"");
					MobclickAgent.onEvent(activity, "video_down_num",
							map);//打点
				} else {
					// The toast text depends on whether the existing entry has finished
					// downloading or is still in the list.
					String msg = downloadDao.findVideoDownFinish(Integer.valueOf(videoId))?activity.getString(R.string.cache_video_down):activity.getString(R.string.cache_video_exits);
					ToastUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
				// The under-500 MB warning runs for new and existing entries alike and never stops
				// the download.
				if (toMasterStorage) {
					if (StorageUtils.getAvailableCacheMb(activity) < 500) {
						String msg = activity.getString(R.string.cache_size_less_500);
						ToastUtils.showToast(activity, msg, Toast.LENGTH_LONG);
					}
				} else {
					if (StorageUtils.getExternalAvailableMb() < 500) {
						String msg = activity.getString(R.string.cache_size_less_500);
						ToastUtils.showToast(activity, msg, Toast.LENGTH_LONG);
					}
				}
				//更新下载提示
				refreshDownloadBadge();
				// Redraws the list so the row shows its new cache state.
				adapter.notifyDataSetChanged();
			}
		}

	}

	// 获取视频下载地址，失败时切换线路重试
	private void requestVideoUrl(final boolean isChooseSdCard, final int position, final int couserId, final long lecturId, final int line, final int defaultLine){
		// The last argument is the constant 2. The network call runs on the io scheduler and every
		// callback runs on the main thread, so startDownload and the toasts may touch views.
		Observable<BaseModle<List<VideoUrlBean>>> observable = VideoHttpClient.getKetangVideoApi(activity).getVideoUrl(couserId,lecturId,line,defaultLine,2);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle<List<VideoUrlBean>>>() {
			@Override
			public void onSubscribe(@NonNull Disposable disposable) {
				RxBus.getInstance().addSubscription("popdownloadVideoUrl",disposable);
			}
			@Override
			public void onNext(BaseModle<List<VideoUrlBean>> videoInfoBean) {
				// State 0 with URLs starts the download; an empty list, state -1 or state 1 tries
				// the other line; any other state ends the attempt silently.
				switch (videoInfoBean.getState()) {
					//下载地址
					case 0:
						if (videoInfoBean.getResInfo() != null && videoInfoBean.getResInfo().size() > 0) {
							Comparator<VideoUrlBean> comparator = new Comparator<VideoUrlBean>() {//排序
								@Override
								public int compare(VideoUrlBean lhs, VideoUrlBean rhs) {
									if (lhs.getVideoDefinition() < rhs.getVideoDefinition()) {
										return -1;
									} else if (lhs.getVideoDefinition() == rhs.getVideoDefinition()) {
										return 0;
									} else if (lhs.getVideoDefinition() > rhs.getVideoDefinition()) {
										return 1;
									}
									return 0;
								}
							};
							// Sorts the response list in place, in ascending order of
							// getVideoDefinition.
							Collections.sort(videoInfoBean.getResInfo(), comparator);//按清晰度排序
							String downurl = "";
							// Takes the second-lowest definition when it has a URL, otherwise the
							// lowest: definitions 1, 2 and 3 yield the URL for 2, and a single
							// entry yields itself.
							if (videoInfoBean.getResInfo().size() > 1 && null != videoInfoBean.getResInfo().get(1) && !TextUtils.isEmpty(videoInfoBean.getResInfo().get(1).getVideoUrl())) {
								downurl = videoInfoBean.getResInfo().get(1).getVideoUrl();//优先取第二个地址
							} else {
								downurl = videoInfoBean.getResInfo().get(0).getVideoUrl();
							}
							// The line that answered is passed on as the download node.
							startDownload(downurl, position, isChooseSdCard, line);//缓存
							return;
						} else {
							retryOnOtherLine(isChooseSdCard,position,couserId,lecturId,line,defaultLine);
							return;
						}
					case -1:
					case 1:
						retryOnOtherLine(isChooseSdCard,position,couserId,lecturId,line,defaultLine);
						return;
				}

			}
			@Override
			public void onError(Throwable throwable) {
				Log.e("newvideopath",throwable.toString());
				// Request or parsing errors count as a failed line, the same as a bad state.
				retryOnOtherLine(isChooseSdCard,position,couserId,lecturId,line,defaultLine);
			}
			@Override
			public void onComplete() {
			}
		});
	}

	// 重试2次不成功给提示，否则计数加1并切换线路重新请求
	private void retryOnOtherLine(boolean isChooseSdCard, int position, int couserId, long lecturId, int line, int defaultLine){
		// Starting from downloadVideo's reset to 0, the first failure stores 1 and retries, the
		// second stores 2 and retries, and the third sees 2 > 1 and shows the toast, so one tap
		// makes at most three requests. A missing entry starts at 1.
		if (retryCounts.get(lecturId)!=null&&retryCounts.get(lecturId)>1){//重试2次不成功给提示
			ToastUtils.showToast(activity,activity.getString(R.string.cache_video_noadd), Toast.LENGTH_SHORT);
			return;
		}
		retryCounts.put(lecturId,retryCounts.get(lecturId)==null?1:retryCounts.get(lecturId)+1);//重试次数
		requestVideoUrl(isChooseSdCard,position,couserId,lecturId,line == 1?2:1,defaultLine);
	}

	/**
	 * The player host lends its own DAO instances; other hosts get a new DownLoadVideoDao and the
	 * shared VideoListDao.
	 */
	private void initDao(){
		if("VideoPlay".equals(source)) {
			downloadDao = ((VideoPlayActivity)activity).downLoadVideoDao;
			videoListDao = ((VideoPlayActivity)activity).videoListDao;
		} else {
			downloadDao = new DownLoadVideoDao(activity);
			videoListDao = VideoListDao.getInstence(activity);
		}
	}

	//更新下载视频数量
	private void refreshDownloadBadge(){
		if(downNumText!=null){
			// The badge counts the entries returned by queryAllDowninginfo(0). Zero hides it with
			// INVISIBLE, so the layout keeps its space, and more than 99 shows "99+".
			if(VideoDownloadUtils.queryAllDowninginfo(0)!=null&&VideoDownloadUtils.queryAllDowninginfo(0).size()>0){
				downNumText.setVisibility(View.VISIBLE);
				if(VideoDownloadUtils.queryAllDowninginfo(0).size()>99){
					downNumText.setText("99+");
				}else{
					downNumText.setText(VideoDownloadUtils.queryAllDowninginfo(0).size()+"");
				}
			}else{
				downNumText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * result is the line requested first. In player mode the first download ever opens the storage
	 * chooser and requests nothing, so the user has to tap again; later taps use the saved SD
	 * choice. Other hosts always use phone storage (false) and the lecture's own courseId.
	 */
	public void downloadVideo(int clickedPosition,int result) {
		Log.e("Pop_download"," dowloadaddVideo position:"+clickedPosition+" datares:"+result);
		// Resets the retry count so each tap gets a fresh set of three attempts.
		retryCounts.put(lectures.get(clickedPosition).getId(),0);
		if(fromVideoPlay){
			boolean hasShow = SdCardSettings.hasShownChoose(activity);
			SpUtils.putBoolean(activity, "isShowFeedBack", true);
			if (hasShow){
				requestVideoUrl(SdCardSettings.isChooseSdCard(activity), clickedPosition, courseId, lectures.get(clickedPosition).getId(),result,defaultLine);
			}else{
				showPathChooser(anchorView);
			}
		}else{
			requestVideoUrl(false,clickedPosition, lectures.get(clickedPosition).getCourseId(), lectures.get(clickedPosition).getId(),result,defaultLine);
		}
	}

	/**
	 * Positions past the end are ignored. Header rows are filtered out by the click handler, not
	 * here.
	 */
	public void checkAndDownload(int position) {
		if(position >= lectures.size()) {
			return;
		}

		if((lectures.get(position).getType()!=0&&userInfo.isVipUser())||lectures.get(position).getType()==0){//下载
			downloadVideo(position,2);
		}else{
			ToastUtils.showToast(activity, "vip视频，非vip用户暂不提供下载，请开通会员下载", Toast.LENGTH_SHORT);
		}
	}
	/**
	 * The last row the click handler took, set even when the debounce then rejects the click.
	 */
	public int clickedPosition;
	/**
	 * Re-reads the user, then builds lectures in one of two layouts chosen by isShowChapterName.
	 * For chapters of 2 and 3 lectures: lectures = [P0,a,b,P1,c,d,e], headers at positions 0 and
	 * 3, chapterStartIndices = [3,7], count = 5 + 2 = 7.
	 */
	public void loadData() {
		userInfo = UserVideoInfoDao.getInstence().getUser(activity);
		userId = userInfo.getUserId();
		videoLine = VideoDownloadUtils.getInstance().getVideoLine(activity);
		// Reset here so that a refresh does not count lectures twice.
		totalLectureCount = 0;
		chapters = new ArrayList<>();
		if (userInfo.isShowChapterName()) {
			chapters = VideoListDao.getInstence(activity).getData(activity, userInfo).getChapters();
			chapterTitles.clear();
			chapterStartIndices.clear();
			lectures.clear();
			for (int i = 0; i < chapters.size(); i++) {
				if (null != chapters.get(i).lectures) {
					totalLectureCount = totalLectureCount + chapters.get(i).lectures.size();
				}
				// totalLectureCount already includes chapter i, so i + total + 1 is where chapter
				// i+1's header will land.
				chapterStartIndices.add(i + totalLectureCount + 1);
				chapterTitles.add("第" + (i + 1) + "章：" + chapters.get(i).chapterName);
				// The empty placeholder keeps header positions aligned with lectures indices.
				lectures.add(new Lecture());
				if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0)
					lectures.addAll(chapters.get(i).lectures);
			}
		} else {
			// If data is null, lectures keeps its old contents but totalLectureCount stays 0, so
			// the list shows no rows.
			List<Lecture> data = VideoListDao.getInstence(activity).getData(activity, courseId, dicCodeId, false).getLectures();
			if (null != data) {
				lectures.clear();
				lectures.addAll(data);
				totalLectureCount = lectures.size();
			}
		}
		// The adapter is created once; later calls only replace the click listener.
		if(adapter == null) {
			adapter = new VideoListAdapter();
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//判断是否为有章节的视频状态
				if (null != userInfo && userInfo.isShowChapterName()) {
					// Header rows, at position 0 and at each chapterStartIndices entry, do not
					// respond to taps.
					if (position == 0) {
						return;
					}
					for (int i = 0; i < chapterStartIndices.size(); i++) {
						if (chapterStartIndices.get(i) == position) {
							return;
						}
					}
				}
				clickedPosition = position;
				long clickTime = System.currentTimeMillis();
				// The debounce is measured from the last accepted click: clicks at 0, 1500 and
				// 2100 ms accept the first and third.
				if ((clickTime - lastClickTime) < 2 * 1000) {
					ToastUtils.showToast(activity, "别着急，别点那么快...", Toast.LENGTH_SHORT);
					return;
				}
				lastClickTime = clickTime;
				if (CommonUtils2.isNetworkAvailable(activity)) {
					// Only non-WIFI connections need consent. With is_start_234cache set, a
					// warning is shown and the download goes ahead; otherwise, unless isgoonvideo
					// is set, DialogActivity opens and this click is dropped.
					if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(activity))) {
						boolean cacheallow = SpUtils.getBoolean(activity, "is_start_234cache", false);
						//如果允许可以缓存，else弹出框允许或者禁止
						if (cacheallow) {
							Toast.makeText(activity, activity.getString(R.string.allow234_warn), Toast.LENGTH_LONG).show();
						} else {
							if (!SpUtils.getBoolean(activity, "isgoonvideo", false)) {
								openDialogActivity();
								return;
							}
						}
					}
					checkAndDownload(clickedPosition);

				} else {
					Toast.makeText(activity, activity.getString(R.string.video_nonet), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * loadData alone does not notify an adapter that already exists, so this notifies it after
	 * reloading.
	 */
	public void refresh() {
		refreshDownloadBadge();
		loadData();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Positions index lectures directly; view type 0 is a chapter header and type 1 a lecture row.
	 */
	private class VideoListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSection{

		 private LayoutInflater inflater;
		 
		 public VideoListAdapter(){
			 inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 }
		 
		 /*定义类型count*/
		 @Override
		 public int getViewTypeCount() {
			 return 2;
		 }

		 @Override
		 public boolean isPinned(int position) {
			 // Only the first row is reported to PinnedSectionListView as pinned.
			 if(position == 0)
				 return true;
			 return false;
		 }

		 @Override
		 public int getCount() {
			// In chapter mode this equals lectures.size(), since each chapter adds one placeholder
			// and one title.
			if(null != userInfo && userInfo.isShowChapterName()) {
				return totalLectureCount + chapterTitles.size();
			}
			 return totalLectureCount;
		 }

		 @Override
		 public Object getItem(int position) {
			 return position;
		 }

		 @Override
		 public long getItemId(int position) {
			 return position;
		 }
		 
		 /*两种类型的itemtype：0为title类型，1为数据类型*/
		 @Override
		 public int getItemViewType(int position) {
			 // Outside chapter mode every row is type 1, so chapterTitles is never read.
			 if(null != userInfo && userInfo.isShowChapterName()) {
				 if(position==0) {
					 return 0;
				 }
				 for (int i = 0; i < chapterStartIndices.size(); i++) {
					 if (position == chapterStartIndices.get(i)) {
						 return 0;
					 }
				 }
			 }
			 return 1;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 TitleViewHolder titleViewHolder = null;
			 ItemViewHolder itemViewHolder = null;
			 final int type = getItemViewType(position);
			 // ListView only recycles a view into a row of the same view type, so the tag holds
			 // the matching holder.
			 if (convertView == null) {
				 if (type == 0) {
					 titleViewHolder = new TitleViewHolder();
					 convertView = inflater.inflate(R.layout.video_download_title_lv_item, parent, false);
					 titleViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
					 convertView.setTag(titleViewHolder);
				 } else if (type == 1) {
					 itemViewHolder = new ItemViewHolder();
					 convertView = inflater.inflate(R.layout.video_download_lv_item, parent, false);
					 itemViewHolder.lectureTitleView = (TextView) convertView.findViewById(R.id.tv_video_title);
					 itemViewHolder.cacheStateView = (TextView) convertView.findViewById(R.id.tv_show_downloadCacheState);
					 itemViewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_video_state_1);
					 itemViewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_download_size);
					 convertView.setTag(itemViewHolder);
				 }
			 } else {
				 if (type == 0) {
					 titleViewHolder =(TitleViewHolder) convertView.getTag();
				 } else if (type == 1) {
					 itemViewHolder =(ItemViewHolder) convertView.getTag();
				 }
			 }
			 //开始填充数据
			 if (type == 0) {
				//填充title数据
				if(position == 0) {
					// Position 0 is always chapter 0's header.
					String title = chapterTitles.get(0);
					titleViewHolder.titleView.setText(title);
				}else {
    				for (int i = 0; i < chapterStartIndices.size(); i++) {
    					// Entry i marks chapter i+1's header; the bound skips the final entry,
    					// which points past the last row.
    					if (position == chapterStartIndices.get(i) && i + 1 < chapterTitles.size()) {
    						String title = chapterTitles.get(i + 1);
    						titleViewHolder.titleView.setText(title);
    					}
    				}
				}
			} else if (type == 1) {
				//填充内容数据
				if(position<lectures.size()) {
					itemViewHolder.lectureTitleView.setText(lectures.get(position).lectureName);
					// find returns a state string: "" means not queued, "true" finished, "false"
					// downloading, and "1" shows the size as if the lecture were not queued.
					String iscache =  downloadDao.find(lectures.get(position).getId());
					//看过的视频使用不同的图标和颜色
					UploadBean uploadVideo = null;
					// Watched state is looked up only for a logged-in user (id > 0); isFinish == 1
					// marks the lecture watched.
					if(userInfo.getUserId()>0){
						uploadVideo = UploadBeanDao.getInstance().findUploadBeanByLectureId(lectures.get(position).getId(),userInfo.getUserId(),activity);
					}
					if(uploadVideo!=null&&uploadVideo.getIsFinish()==1){//已经看过
						itemViewHolder.stateIcon.setImageResource(R.drawable.xiazai_1_3x);
						itemViewHolder.lectureTitleView.setTextColor(activity.getResources().getColor(R.color.pop_down_videoname_yikan_tv));
					}else{//未看
						itemViewHolder.stateIcon.setImageResource(R.drawable.xiazai_2_3x);
						itemViewHolder.lectureTitleView.setTextColor(activity.getResources().getColor(R.color.pop_down_videoname_weikan_tv));
					}
					if(!"".equals(iscache)){
						if("true".equals(iscache)){
							itemViewHolder.cacheStateView.setVisibility(View.VISIBLE);
							itemViewHolder.sizeView.setVisibility(View.GONE);
							itemViewHolder.cacheStateView.setTextColor(activity.getResources().getColor(R.color.video_state_yilixian_bg));
							itemViewHolder.cacheStateView.setText("已缓存");
						} else if("false".equals(iscache)){
							itemViewHolder.cacheStateView.setVisibility(View.VISIBLE);
							itemViewHolder.sizeView.setVisibility(View.GONE);
							itemViewHolder.cacheStateView.setText("下载中");
							itemViewHolder.cacheStateView.setTextColor(activity.getResources().getColor(R.color.video_state_dowing_bg));
						}else if("1".equals(iscache)){
							itemViewHolder.cacheStateView.setVisibility(View.GONE);
							itemViewHolder.sizeView.setVisibility(View.VISIBLE);
						}
					}else{
						itemViewHolder.cacheStateView.setVisibility(View.GONE);
						itemViewHolder.sizeView.setVisibility(View.VISIBLE);
					}
					// An empty size string hides the size view whatever the cache state.
					if(TextUtils.isEmpty(lectures.get(position).getVideoSize())){
						itemViewHolder.sizeView.setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}
	}
	
	private class TitleViewHolder {
		TextView titleView;
	}
	
	private class ItemViewHolder {
		TextView lectureTitleView;
		TextView cacheStateView; //显示状态
		TextView sizeView;
		ImageView stateIcon; //观看状态
	}

	/**
	 * Opens a full-screen chooser over the given view. Marking it shown at once means later
	 * downloadVideo calls skip it even if no option is tapped. Tapping an option only saves the
	 * choice; it starts no download.
	 */
	public void showPathChooser(View view){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.video_dialog_choose_path, null);
		TextView phoneText = (TextView) contentView.findViewById(R.id.tv_space_phone1);
		TextView sdText = (TextView) contentView.findViewById(R.id.tv_space_sd1);
		// The phone view sets the SD card choice to false and the SD card view sets it to true.
		// The highlight follows the same meaning.
		if(SdCardSettings.isChooseSdCard(activity)) {
			phoneText.setTextColor(ContextCompat.getColor(activity,R.color.download_video_ing_numtv_color));
			sdText.setTextColor(ContextCompat.getColor(activity,R.color.video_bottom));
		} else {
			phoneText.setTextColor(ContextCompat.getColor(activity,R.color.video_bottom));
			sdText.setTextColor(ContextCompat.getColor(activity,R.color.download_video_ing_numtv_color));
		}
		choosePathPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		choosePathPopup.setFocusable(true);// 设置PopupWindow可获得焦点
		choosePathPopup.setOutsideTouchable(true);// 设置PopupWindow可触摸补充区域
		choosePathPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		SdCardSettings.setHasShownChoose(activity, true);
		phoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdCardSettings.setChooseSdCard(activity, false);
				choosePathPopup.dismiss();
			}
		});
		sdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdCardSettings.setChooseSdCard(activity, true);
				choosePathPopup.dismiss();
			}
		});
	}
	/**
	 * Starts DialogActivity without waiting for a result; the click that led here is not retried.
	 */
	public void openDialogActivity() {
		Intent intent = new Intent(activity, DialogActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Only userInfo is refreshed; the userId field, written into new download rows, and the list
	 * stay as loadData left them.
	 */
	public void reloadUser() {
		userInfo = UserVideoInfoDao.getInstence().getUser(activity);
	}
}
