/*
 * Runs a queue of file downloads one at a time over Retrofit and RxJava, resuming each one from
 * its saved byte count. Each DownloadInfoBean carries an integer state, and startDown chooses the
 * work: a bean in state 1 is restarted, and otherwise the first bean in state 0 is begun. Each
 * running transfer's subscriber is kept in subMap under the bean's save path, so that pause, stop,
 * delete and error handling can dispose it. Most user actions save the changed bean through
 * DbDownUtil and post an ActionEventeinfo on EventBus whose event type names the action; many of
 * them end by calling startDown so the next queued item runs.
 */
package com.evdanix.video.rxdownload.download.courseware;

import android.util.Log;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.download.DownLoadListener.DownloadInterceptor;
import com.evdanix.video.rxdownload.download.HttpDownService;
import com.evdanix.video.rxdownload.exception.HttpTimeException;
import com.evdanix.video.rxdownload.exception.RetryWhenNetworkException;
import com.evdanix.video.rxdownload.listener.NetworkListener;
import com.evdanix.video.rxdownload.subscribers.ProgressDownSubscriber;
import com.evdanix.video.rxdownload.utils.AppUtil;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.evdanix.videotransfer.entity.ActionEventeinfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.video.download.VideoCacheManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import app.util3.FileUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
/**
 * A single shared instance, reached through getInstance, owns the queue and the database handle;
 * subMap is static, so every caller shares it as well.
 */
public class RxDownManager {
	/**
	 * volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile RxDownManager INSTANCE;
	/**
	 * 下载队列，状态：0：等待下载，1：下载中，2：手动暂停，3：停止，4：下载失败
	 */
	private List<DownloadInfoBean> downloadInfoBeans = new ArrayList<>();
	/**
	 * 当前正在下载的对象，和当先下载任务中那个是正在下载的上面个对应
	 */
	private static HashMap<String, ProgressDownSubscriber> subMap;
	/**
	 * The bean that the no-argument pause acts on; that method returns at once while this is null.
	 */
	private DownloadInfoBean downloadinginfo;
	/**
	 * 控制页面的回调
	 */
	public DownlongdingUiListerner downloadUilister;

	public void setDownloadUilisterner(DownlongdingUiListerner uilisterner) {
		downloadUilister = uilisterner;
	}

	public interface DownlongdingUiListerner {
		void onClickStart(List<DownloadInfoBean> downloadInfoBeans);

		void onClickPause(List<DownloadInfoBean> downloadInfoBeans);

		void onclickDelete(List<DownloadInfoBean> downloadInfoBeans);

		void onclickPauseAll(List<DownloadInfoBean> downloadInfoBeans);

		void onclickStartALL(List<DownloadInfoBean> downloadInfoBeans);

		void onFinishLoad(List<DownloadInfoBean> downloadInfoBeans, DownloadInfoBean finishitem);
	}

	/**
	 * The unsynchronized null test skips locking once the instance exists. The second test inside
	 * the lock stops two threads that both saw null from each building an instance.
	 */
	public static RxDownManager getInstance() {
		if (INSTANCE == null) {
			synchronized (RxDownManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new RxDownManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Loads the saved in-progress list into downloadinginfos but leaves the live queue empty; only
	 * updateDowningInfowithbefore copies database rows into the queue. The NetworkListener is
	 * created and initialised here, once.
	 */
	private RxDownManager() {
		subMap = new HashMap<>();
		db = DbDownUtil.getInstance();
		downloadinginfos = db.queryDowningAll();
		if (networkListener == null) {
			networkListener = new NetworkListener();
			networkListener.init();
		}
	}

	/**
	 * 当前多少个在去做任务
	 */
	public int getOnTaskNum() {
		// Counts beans whose state value is below 5; for example, a queue holding states 0, 2 and
		// 4 gives 3.
		int count = 0;
		if (downloadInfoBeans != null) {
			for (DownloadInfoBean bean : downloadInfoBeans) {
				if (bean.getStateInte() < 5) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Appends the bean and then calls startDown, so the new bean begins only if no bean is in
	 * state 1 and it is the first bean in state 0.
	 */
	public void setDownLoadInfo(final DownloadInfoBean info) {
		downloadInfoBeans.add(info);
		startDown();
	}

	/**
	 * isHaveDowding both checks and acts: when a bean is in state 1 it disposes and restarts that
	 * bean, and this method stops there. Otherwise the first state-0 bean is started; when there
	 * is none, startDown(null) returns without doing anything.
	 */
	public void startDown() {
		if (isHaveDowding()) {
			return;
		}
		startDown(getShouldDowningInfo());
	}

	/**
	 * The bean is saved as finished and removed from the in-progress table before the event is
	 * built, so the list that queryDowningAll posts no longer holds it. subMap is cleared in full,
	 * and the final startDown begins the next state-0 bean.
	 */
	public void onTaskFinish(DownloadInfoBean finishInfo) {
		if (db == null) {
			db = DbDownUtil.getInstance();
		}
		db.addDownloadCourse(finishInfo);
		db.changeVideoDownloadState(finishInfo);// 修改视频下载状态
		db.deleteDowninfo(finishInfo);
		downloadInfoBeans.remove(finishInfo);

		if (callback != null) {
			callback.onFinish(finishInfo);
		}

		subMap.clear();

		// Event type 0 marks a finish. The payload copies only the finished bean's listener,
		// selection flag and node-switch flag into the transfer entity.
		ActionEventeinfo downfinishInfo = new ActionEventeinfo();
		downfinishInfo.setInfos(VideoCacheManager.getInstance().toTransferInfos(db.queryDowningAll()));
		com.evdanix.videotransfer.entity.DownloadInfoBean data = new com.evdanix.videotransfer.entity.DownloadInfoBean();
		data.setListener(finishInfo.getListener());
		data.setSelected(finishInfo.getSelected());
		data.setIsSwitchNode(finishInfo.getIsSwitchNode());
		downfinishInfo.setCurrentfinishInfo(data);
		downfinishInfo.setEventtype(0);
		EventBus.getDefault().post(downfinishInfo);

		startDown();
	}

	/**
	 * 开始下载
	 */
	public void startDown(final DownloadInfoBean info) {
		// A new OkHttp client is built for each download because its interceptor wraps this bean's
		// subscriber. The 5-second timeout covers only connection setup. The new subscriber
		// replaces any earlier subMap entry under the same save path.
		if (info == null) {
			return;
		}
		final ProgressDownSubscriber subscriber = new ProgressDownSubscriber(info);
		subMap.put(info.getFileSavePath(), subscriber);
		DownloadInterceptor interceptor = new DownloadInterceptor(subscriber);
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(5L, TimeUnit.SECONDS);
		builder.addInterceptor(interceptor);
		Retrofit retrofit = new Retrofit.Builder().client(builder.build())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(AppUtil.getBasUrl(info.getDownloadUrl())).build();
		HttpDownService service = retrofit.create(HttpDownService.class);
		// State 1 is set before the request is sent, so from here on isHaveDowding treats this
		// bean as running.
		info.setStateInte(1);
		// The Range header resumes from the saved byte count: with readLength 1000 it sends
		// "bytes=1000-". The body is written to disk inside map on an io thread, and only the
		// result reaches the subscriber on the Android main thread.
		service.download("bytes=" + info.getReadLength() + "-", info.getDownloadUrl()).subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io()).retryWhen(new RetryWhenNetworkException())
				.map(new Function<ResponseBody, Object>() {
					@Override
					public Object apply(@NonNull ResponseBody responseBody) throws Exception {
						writeCaches(responseBody, new File(info.getFileSavePath()), info);
						return info;
					}
				}).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	/**
	 * 遍历当前的下载集合，去处理当前正在下载的状态值
	 */
	public boolean isHaveDowding() {
		// 先遍历当前任务队列中是否有正在下载的任务
		for (DownloadInfoBean bean : downloadInfoBeans) {
			// A bean in state 1 is restarted rather than left to run: its old subscription is
			// disposed and a new request starts from its current readLength. Only the first such
			// bean is handled.
			if (bean.getStateInte() == 1) {
				ProgressDownSubscriber subscibe = subMap.get(bean.getFileSavePath());
				if (subscibe != null) {
					subscibe.getDownloaddisposeable().dispose();
				}
				startDown(bean);
				return true;
			}
		}
		return false;
	}

	/**
	 * 停止指定任务，进度清零后重新下载
	 */
	public boolean isHaveDowding(DownloadInfoBean bean) {
		// This always restarts the bean and always returns true. It disposes any live transfer,
		// calls the listener's onStop, and zeroes readLength and countLength, so writeCaches maps
		// from offset 0 and uses the full content length.
		ProgressDownSubscriber subscibe = subMap.get(bean.getFileSavePath());
		if (subscibe != null) {
			subscibe.getDownloaddisposeable().dispose();
			if (bean.getListener() != null) {
				bean.getListener().onStop();
			}
		}
		subMap.remove(bean.getFileSavePath());
		bean.setReadLength(0L);
		bean.setCountLength(0L);
		startDown(bean);
		return true;
	}

	/**
	 * 获取将要去下载的一个item
	 */
	public DownloadInfoBean getShouldDowningInfo() {
		// Queue order decides which waiting bean runs next. Beans in states 2, 3 and 4 are never
		// picked here, so paused, stopped and failed items do not start from this method.
		for (DownloadInfoBean bean : downloadInfoBeans) {
			if (bean.getStateInte() == 0) {
				return bean;
			}
		}
		return null;
	}

	private DbDownUtil db;

	/**
	 * Each bean is removed from the queue before its file and database row are deleted, and only a
	 * bean in state 1 has its transfer disposed. startDown then runs only if beans remain. Event
	 * type 3 carries the deleted items, not the remaining ones.
	 */
	public void onClickDelete(List<DownloadInfoBean> downingitems) {
		if (downingitems != null && downingitems.size() > 0) {
			Iterator<DownloadInfoBean> iterator = downingitems.iterator();
			while (iterator.hasNext()) {
				DownloadInfoBean leav = iterator.next();
				downloadInfoBeans.remove(leav);
				if (leav.getStateInte() == 1) {
					ProgressDownSubscriber subscibe = subMap.get(leav.getFileSavePath());
					if (subscibe != null) {
						subscibe.getDownloaddisposeable().dispose();
					}
				}
				FileUtils.deleteFile(leav.getFileSavePath());
				db.deleteDowninfo(leav);
			}
		}
		if (downloadInfoBeans.size() > 0) {
			startDown();
		}
		ActionEventeinfo allinfo = new ActionEventeinfo();
		allinfo.setInfos(VideoCacheManager.getInstance().toTransferInfos(downingitems));
		allinfo.setEventtype(3);
		EventBus.getDefault().post(allinfo);
	}

	/**
	 * If any bean is already running, the chosen item is only set to state 0 and saved, so a later
	 * startDown picks it up; one type-1 event is posted for each running bean found. If nothing is
	 * running, the item is set to 0, the event is posted, and the download starts directly.
	 */
	public void onClickStart(DownloadInfoBean downingitem) {
		boolean haveDoingTask = false;
		for (DownloadInfoBean bean : downloadInfoBeans) {
			if (bean.getStateInte() == 1) {
				downingitem.setStateInte(0);
				db.update(downingitem);
				haveDoingTask = true;
				ActionEventeinfo allinfo = new ActionEventeinfo();
				allinfo.setInfos(VideoCacheManager.getInstance().toTransferInfos(db.queryDowningAll()));
				allinfo.setEventtype(1);
				EventBus.getDefault().post(allinfo);
			}
		}
		if (!haveDoingTask) {
			downingitem.setStateInte(0);
			db.update(downingitem);
			ActionEventeinfo allinfo = new ActionEventeinfo();
			allinfo.setInfos(VideoCacheManager.getInstance().toTransferInfos(db.queryDowningAll()));
			allinfo.setEventtype(1);
			EventBus.getDefault().post(allinfo);
			startDown(downingitem);
		}
	}

	/**
	 * 批量开始
	 */
	public void clickStartALL(List<DownloadInfoBean> downingitems) {
		// Running transfers in the list are disposed and dropped from subMap first, and then every
		// listed bean is set to state 0 and saved. Because none of the listed beans is still in
		// state 1, the startDown that follows begins the first waiting bean in queue order. Event
		// type 4 reports the list.
		List<com.evdanix.videotransfer.entity.DownloadInfoBean> allinfos = new ArrayList<>();
		for (DownloadInfoBean detail : downingitems) {
			if (detail.getStateInte() == 1) {
				ProgressDownSubscriber subscibe = subMap.get(detail.getFileSavePath());
				if (subscibe != null) {
					subscibe.getDownloaddisposeable().dispose();
					subMap.remove(detail.getFileSavePath());
				}
			}
			detail.setStateInte(0);
			db.update(detail);
			allinfos.add(VideoCacheManager.getInstance().toTransferInfo(detail));
		}
		startDown();

		ActionEventeinfo allinfo = new ActionEventeinfo();
		allinfo.setInfos(allinfos);
		allinfo.setEventtype(4);
		EventBus.getDefault().post(allinfo);
	}

	/**
	 * 批量暂停
	 */
	public void clickPauseALL(List<DownloadInfoBean> downingitems) {
		// Disposes transfers the same way as clickStartALL, but sets the beans to state 2 and
		// starts no next download; event type 5 reports them.
		List<com.evdanix.videotransfer.entity.DownloadInfoBean> allinfo = new ArrayList<>();
		for (DownloadInfoBean detail : downingitems) {
			if (detail.getStateInte() == 1) {
				ProgressDownSubscriber subscibe = subMap.get(detail.getFileSavePath());
				if (subscibe != null) {
					subscibe.getDownloaddisposeable().dispose();
					subMap.remove(detail.getFileSavePath());
				}
			}
			detail.setStateInte(2);
			db.update(detail);
			allinfo.add(VideoCacheManager.getInstance().toTransferInfo(detail));
		}

		ActionEventeinfo allinfoes = new ActionEventeinfo();
		allinfoes.setInfos(allinfo);
		allinfoes.setEventtype(5);
		EventBus.getDefault().post(allinfoes);
	}

	/**
	 * Sets state 4 so getShouldDowningInfo skips the bean, and passes the listener a new empty
	 * Throwable. Exceptions from the database update or from the restart are caught and only
	 * logged.
	 */
	public void onError(DownloadInfoBean download) {
		if (download == null) {
			return;
		}
		download.setStateInte(4);
		if (download.getListener() != null) {
			download.getListener().onError(new Throwable());
		}

		if (subMap.containsKey(download.getFileSavePath())) {
			subMap.get(download.getFileSavePath()).getDownloaddisposeable().dispose();
			subMap.remove(download.getFileSavePath());
		}
		try {
			db.update(download);
			startDown();
		} catch (Exception e) {
			Log.e("RxDownManager", "error:" + e.toString());
		}

	}

	/**
	 * 暂停当前正在下载的任务
	 */
	public void pause() {
		// Unlike pause(DownloadInfoBean), this neither starts the next bean nor posts an event.
		if (downloadinginfo == null) {
			return;
		}
		downloadinginfo.setStateInte(2);
		downloadinginfo.getListener().onPuase();
		if (subMap.containsKey(this.downloadinginfo.getFileSavePath())) {
			subMap.get(this.downloadinginfo.getFileSavePath()).getDownloaddisposeable().dispose();
			subMap.remove(this.downloadinginfo.getFileSavePath());
		}
		db.update(downloadinginfo);
	}

	/**
	 * 暂停指定任务并开始下一个
	 */
	public void pause(DownloadInfoBean info) {
		// The bean is set to state 2 before startDown, so isHaveDowding does not restart it and
		// startDown moves on to the next state-0 bean. Event type 2 carries the whole in-progress
		// list from the database.
		if (info == null) {
			return;
		}
		info.setStateInte(2);
		if (info.getListener() != null) {
			info.getListener().onPuase();
		}

		if (subMap.containsKey(info.getFileSavePath())) {
			subMap.get(info.getFileSavePath()).getDownloaddisposeable().dispose();
			subMap.remove(info.getFileSavePath());
		}
		db.update(info);
		startDown();

		ActionEventeinfo allinfo = new ActionEventeinfo();
		allinfo.setInfos(VideoCacheManager.getInstance().toTransferInfos(db.queryDowningAll()));
		allinfo.setEventtype(2);
		EventBus.getDefault().post(allinfo);

	}

	/**
	 * 暂停所有
	 */
	public void pauseAll() {
		// Each pause(info) call also runs startDown, but every item is marked paused first, so
		// nothing is left in state 0 to start.
		for (DownloadInfoBean info : downloadInfoBeans) {
			info.setStateInte(2);
		}
		for (DownloadInfoBean info : downloadInfoBeans) {
			pause(info);
		}
		subMap.clear();
	}

	/**
	 * Removes every listener, then startDown restarts any bean still in state 1 with a new
	 * subscriber, or starts the next waiting bean.
	 */
	public void removeAllListerner() {
		for (DownloadInfoBean info : downloadInfoBeans) {
			info.setListener(null);
		}
		startDown();
	}

	/**
	 * 从下载队列中移除指定任务
	 */
	public void removeSome(List<DownloadInfoBean> downingitems) {
		// Like remove, this changes only the in-memory queue: no transfer is disposed and no
		// database row or file is touched.
		for (DownloadInfoBean detail : downingitems) {
			remove(detail);
		}
	}

	/**
	 * Clears only the in-memory queue; subMap entries and their transfers are left as they are.
	 */
	public void removeAll() {
		downloadInfoBeans.clear();
	}

	/**
	 * Each bean is stopped in turn, and subMap is emptied afterwards.
	 */
	public void stopAllDown() {
		for (DownloadInfoBean info : downloadInfoBeans) {
			stopDown(info);
		}
		subMap.clear();
	}

	/**
	 * State 3 marks a stop. Unlike pause, the bean is stored with db.save instead of db.update,
	 * and no next download is started.
	 */
	public void stopDown(DownloadInfoBean bean) {
		if (bean == null) {
			return;
		}
		bean.setStateInte(3);
		if (bean.getListener() != null) {
			bean.getListener().onStop();
		}
		if (subMap.containsKey(bean.getFileSavePath())) {
			subMap.get(bean.getFileSavePath()).getDownloaddisposeable().dispose();
			subMap.remove(bean.getFileSavePath());
		}

		db.save(bean);
	}

	public void remove(DownloadInfoBean bean) {
		downloadInfoBeans.remove(bean);
	}

	/**
	 * Called on the io thread from the download's map step. The total length sets the mapped
	 * window: for a fresh bean (countLength 0) it is the body length. On resume it is readLength
	 * plus the body length; for example, readLength 1000 and a 4000-byte body give 5000, so the
	 * window starts at offset 1000 and is 4000 bytes long.
	 */
	public void writeCaches(ResponseBody responseBody, File file, DownloadInfoBean info) {
		RandomAccessFile randomAccessFile = null;
		FileChannel channelOut = null;
		InputStream inputStream = null;
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			long allLength;
			if (0 == info.getCountLength()) {
				allLength = responseBody.contentLength();
			} else {
				allLength = info.getReadLength() + responseBody.contentLength();
			}
			inputStream = responseBody.byteStream();
			randomAccessFile = new RandomAccessFile(file, "rwd");
			channelOut = randomAccessFile.getChannel();
			// FileChannel.map grows the file when the region extends past the current end, so no
			// separate preallocation is needed.
			MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, info.getReadLength(),
					allLength - info.getReadLength());
			// Copies the body in 4 KB chunks straight into the mapped region; put throws if the
			// body holds more bytes than the window.
			byte[] buffer = new byte[1024 * 4];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				mappedBuffer.put(buffer, 0, len);
			}
		} catch (IOException e) {

			// An IOException, whether from the copy or from closing, is rethrown as
			// HttpTimeException and reaches the subscriber as an error. retryWhen sits upstream of
			// map, so it does not retry these errors.
			throw new HttpTimeException(e.getMessage());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (channelOut != null)
					channelOut.close();
				if (randomAccessFile != null)
					randomAccessFile.close();
			} catch (IOException e) {
				throw new HttpTimeException(e.getMessage());
			}
		}
	}

	/**
	 * Set by setVideoDownloadFinishCallback; onTaskFinish calls it when it is not null.
	 */
	DownloadFinishCallback callback;
	/**
	 * Holds the last in-progress list read from the database; the constructor and both
	 * updateDowningInfowithbefore methods refresh it.
	 */
	List<DownloadInfoBean> downloadinginfos;
	private NetworkListener networkListener;

	public void setVideoDownloadFinishCallback(DownloadFinishCallback callback) {
		this.callback = callback;
	}

	public interface DownloadFinishCallback {
		void onFinish(DownloadInfoBean finishBean);
	}

	/**
	 * Disposes every live transfer, then reloads in-progress beans from the database using
	 * startline. The queue is replaced only when that query returns rows, so a null or empty
	 * result keeps the current queue. clickStartALL then resets every queued bean to state 0 and
	 * starts the first one.
	 */
	public void updateDowningInfowithbefore(int startline) {
		if (subMap.size() != 0) {
			Set<String> paths = subMap.keySet();
			for (String path : paths) {
				ProgressDownSubscriber subscriber = subMap.get(path);
				subscriber.getDownloaddisposeable().dispose();
			}
			subMap.clear();
		}

		downloadinginfos = db.queryDowningAll(startline);
		if (downloadinginfos != null && downloadinginfos.size() > 0) {
			downloadInfoBeans.clear();
			downloadInfoBeans.addAll(downloadinginfos);
		}
		clickStartALL(downloadInfoBeans);
	}

	/**
	 * Works like the startline overload, but reads the whole in-progress table.
	 */
	public void updateDowningInfowithbefore() {
		if (subMap.size() != 0) {
			Set<String> paths = subMap.keySet();
			for (String path : paths) {
				ProgressDownSubscriber subscriber = subMap.get(path);
				subscriber.getDownloaddisposeable().dispose();
			}
			subMap.clear();
		}
		downloadinginfos = db.queryDowningAll();
		if (downloadinginfos != null && downloadinginfos.size() > 0) {
			downloadInfoBeans.clear();
			downloadInfoBeans.addAll(downloadinginfos);
		}
		clickStartALL(downloadInfoBeans);
	}

	public DownlongdingUiListerner getDownloadUilister() {
		return downloadUilister;
	}

}
