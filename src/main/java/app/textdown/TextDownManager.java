/*
 * Keeps the course-file download queue: an in-memory task list loaded from DownloadDb, one live
 * subscription per running file in callbackMap, and methods that change a task's state, save it
 * and post a TaskEvent for the list screens. The state codes used here are 0 waiting, 1 running, 2
 * paused and 4 cancelled. Adding, cancelling, pausing one task, completing, deleting, resuming and
 * reloading call scheduleNext. scheduleNext restarts the first running task if there is one, else
 * starts the first waiting one, so each call starts at most one download. startDownload requests
 * the remaining byte range, and writeToFile writes it into the file at the matching offset.
 */
package app.textdown;

import android.os.Handler;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.tencent.mars.xlog.Log;

import app.download6.DownloadApi;
import app.util.CommonUtils2;
import download.progress.ProgressInterceptor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import error.DownloadException;
import error.RetryPolicy;
import helper.TextDownHelper;
import task.DownloadTask;
import database.DatabaseManager;
import support.DownloadDb;
import support.UrlBuilder;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.annotations.NonNull;

import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 任务管理、文件下载
 */
public class TextDownManager {
//    用列表管理所有的任务
    private List<TextDownTaskInfo> taskList = new ArrayList<>();
    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see a fully
     * built manager.
     */
    private static volatile TextDownManager instance;
    TextDownHelper helper;
    /**
     * Maps a task's file path to the DownloadTask whose subscription is live, so that pause,
     * cancel and reload can dispose it. Two tasks with the same path share one entry.
     */
    private HashMap<String, DownloadTask> callbackMap = new HashMap<>();
    /**
     * Last snapshot read from DownloadDb by the constructor or by reload.
     */
    List<TextDownTaskInfo> pendingList;

    private TextDownManager() {
        downloadDb = DownloadDb.getInstance();
//        从数据库中查getTask出来，然后赋值给当前任务的队列
        pendingList = downloadDb.getAllTasks();
        // Saved tasks are copied into taskList; a null or empty result leaves the list empty.
        if (pendingList!=null&&pendingList.size()>0){
            if (taskList != pendingList) {
                taskList.clear();
                taskList.addAll(pendingList);
            }
        }
        if (helper==null){
            helper = new TextDownHelper();
            helper.init();
        }

    }

    private DownloadDb downloadDb;

    /**
     * The lock is taken only while the instance is still null, so the first caller builds it and
     * every later caller returns it.
     */
    public static TextDownManager getInstance() {
//        同步锁
        if (instance == null) {
            synchronized (TextDownManager.class) {
                if (instance == null) {
                    instance = new TextDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载文件本地保存
     * @param body
     * @param destinationFile
     * @param startByte
     * @param totalByte
     */
    public  static void writeToFile(ResponseBody body, File destinationFile, long startByte, long totalByte) {
        // Creates missing folders and the file, then writes the body starting at startByte, so a
        // resumed download lands after the bytes already on disk.
        InputStream is = null;
        FileChannel channelOut = null;
        RandomAccessFile randomAccessFile = null;
        MappedByteBuffer mappedBuffer =null;
        try {
            if (!destinationFile.getParentFile().exists()){
                Log.e("TextDown","writeCaches文件夹不存在000000");
                destinationFile.getParentFile().mkdirs();
                Log.e("TextDown","writeCaches文件夹不存在111111");
            }
            Log.e("TextDown","writeCaches2222222");
            if (!destinationFile.exists()){
                Log.e("TextDown","writeCaches文件不存在333333");
                destinationFile.getParentFile().mkdirs();
                Log.e("TextDown","writeCaches文件不存在444444");
                destinationFile.createNewFile();
            }
            Log.e("TextDown","writeCaches文件444444");
            // End offset of the write. With a nonzero total, startByte 1000 and a 4000-byte body
            // give 5000. With totalByte 0, the body length alone is used.
            long FileLength =totalByte==0L? body.contentLength() :  body.contentLength()+startByte;
            is = body.byteStream();
            // Mode "rwd" makes each update to the file content reach the storage device
            // synchronously.
            randomAccessFile = new RandomAccessFile(destinationFile, "rwd");
            channelOut = randomAccessFile.getChannel();
            byte[] buffer = new byte[1024 * 4];
            int len;
            if (body.contentLength() < 0) {
                // Length unknown (chunked body): write straight to the file from startByte.
                randomAccessFile.seek(startByte);
                while ((len = is.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                }
            } else {
                // Maps exactly the bytes this response covers, for example offsets 1000 to 5000.
                // Mapping past the current end grows the file to fit.
                mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, startByte, FileLength - startByte);
                while ((len = is.read(buffer)) != -1) {
                    mappedBuffer.put(buffer, 0, len);
                }
            }
        }catch (IOException e){
            Log.e("TextDown","下载课件文件写入失败----"+e.getMessage());
            // DownloadException is thrown without being declared, so inside startDownload's map
            // step it surfaces as a stream error that retryWhen receives.
            throw new DownloadException(e.getMessage());

        }finally {
            // Closes the stream, then the channel, then the file; a failure while closing is also
            // rethrown as a DownloadException.
            try {
                if (is != null) {
                    is.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                Log.e("TextDown","下载课件文件写入失败--"+e.getMessage());
                throw new DownloadException(e.getMessage());
            }
        }
    }

    /**
     * Every task ends in state 2, whatever its earlier state; only running tasks have a
     * subscription to dispose. Posts status 5 with the whole queue.
     */
    public void pauseAll() {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() == 1) {
                DownloadTask downloadTask = callbackMap.get(task.getFilePath());
                if (downloadTask != null) {
                    downloadTask.getDisposable().dispose();
                    callbackMap.remove(task.getFilePath());
                }
            }
            task.setState(2);
            downloadDb.update(task);
        }
        // 通知adapter页面 停止下载
        TaskEvent taskEvent = new TaskEvent();
        taskEvent.setDownloadList(taskList);
        taskEvent.setStatus(5);
        EventBus.getDefault().post(taskEvent);

    }

    /**
     * Unlike pauseAll, this touches only running tasks of the given type; all others keep their
     * state.
     */
    public void pauseByType(int type) {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() == 1 && task.getDownType() == type) {
                DownloadTask downloadTask = callbackMap.get(task.getFilePath());
                if (downloadTask!=null){
                    downloadTask.getDisposable().dispose();
                    callbackMap.remove(task.getFilePath());

                }

                task.setState(2);
                downloadDb.update(task);
            }

        }
        // 通知adapter页面 停止下载
        TaskEvent taskEvent = new TaskEvent();
        taskEvent.setDownloadList(taskList);
        taskEvent.setStatus(5);
        EventBus.getDefault().post(taskEvent);
    }

    /**
     * Every task that is not running becomes waiting, including paused and cancelled ones.
     * scheduleNext then starts one task, and status 4 is posted.
     */
    public void resumeAll() {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() == 1) {
                continue;
            }
            task.setState(0);
            downloadDb.update(task);
        }
        scheduleNext();
        // 通知adapter页面 继续下载
        TaskEvent taskEvent = new TaskEvent();
        taskEvent.setDownloadList(taskList);
        taskEvent.setStatus(4);
        EventBus.getDefault().post(taskEvent);
    }

    /**
     * Same as resumeAll but limited to one type, and scheduling looks only at tasks of that type.
     */
    public void resumeByType(int type) {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() != 1 && task.getDownType() == type) {
                task.setState(0);
                downloadDb.update(task);
            }
        }
        scheduleNextByType(type);
        // 通知adapter页面 继续下载
        TaskEvent taskEvent = new TaskEvent();
        taskEvent.setDownloadList(taskList);
        taskEvent.setStatus(4);
        EventBus.getDefault().post(taskEvent);
    }


    /**
     * Reads straight from the database, not from taskList. Half a second later a Counter carrying
     * the type is posted. new Handler() binds to the calling thread's Looper, so this must run on
     * a thread that has one.
     */
    public List<TextDownTaskInfo> getTasksByType(final int type) {
        List<TextDownTaskInfo> list = downloadDb.getTasksByType(type);
        // 延迟发送
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Counter counter = new Counter();
                counter.setCount(type);
                EventBus.getDefault().post(counter);
            }
        }, 500);

        return list;
    }

    /**
     * Counts states 0 to 4, so paused and cancelled tasks count as unfinished; for example, states
     * [1, 2, 4] give 3.
     */
    public int countUnfinished() {
        int count = 0;
        if (taskList != null) {
            for (TextDownTaskInfo task : taskList) {
                if (task.getState() < 5) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Returns the first waiting task in list order, or null when none is waiting.
     */
    public TextDownTaskInfo getNextWaiting() {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() == 0) {
                return task;
            }
        }
        return null;
    }

    public TextDownTaskInfo getNextWaitingByType(int type) {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() == 0 && task.getDownType() == type) {
                return task;
            }
        }
        return null;
    }

    /**
     * Finds the first task already marked running, drops its old subscription and starts it again
     * from its saved length. This is why scheduleNext resumes an interrupted running task before
     * taking a waiting one. Returns false when nothing is running.
     */
    public boolean startNextPending() {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() == 1) {
                DownloadTask downloadTask = callbackMap.get(task.getFilePath());
                if (null != downloadTask) {
                    downloadTask.getDisposable().dispose();  // 这里的意思是停止上次下载
                }
                startDownload(task);
                return true;
            }
        }
        return false;
    }

    /**
     * Same as startNextPending, but only tasks of the given type are considered.
     */
    public boolean startNextPendingByType(int type) {
        for (TextDownTaskInfo task : taskList) {
            if (task.getState() == 1 && task.getDownType() == type) {
                DownloadTask downloadTask = callbackMap.get(task.getFilePath());
                if (null != downloadTask) {
                    downloadTask.getDisposable().dispose();  // 这里的意思是停止上次下载
                }
                startDownload(task);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes each task from memory and from the database, disposing it first if it is running.
     * scheduleNext runs while tasks remain. Status 3 carries the deleted tasks, not the remaining
     * ones. A null or empty argument removes nothing but still schedules and posts.
     */
    public void deleteTasks(List<TextDownTaskInfo> tasks) {
        if (tasks == null || tasks.size() <= 0) {
        } else {
            for (TextDownTaskInfo task : tasks) {
                taskList.remove(task);
                if (task.getState() == 1) {
                    DownloadTask downloadTask = callbackMap.get(task.getFilePath());
                    if (downloadTask != null) {
                        downloadTask.getDisposable().dispose();
                    }
                }
                downloadDb.delete(task); // 需要数据库
            }
        }
        if (taskList.size() > 0) {
            scheduleNext();
        }
        TaskEvent taskEvent = new TaskEvent();
        taskEvent.setDownloadList(tasks);
        taskEvent.setStatus(3);
       // 通知界面删除任务
        EventBus.getDefault().post(taskEvent);
    }

    /**
     * The task is set to waiting and saved. It starts at once only when no task is running;
     * otherwise it waits for a later scheduleNext. One status-1 event is posted per running task
     * found, or one when none is running.
     */
    public void restartTask(TextDownTaskInfo task) {
        boolean isDispose = false;
        for (TextDownTaskInfo taskInfo : taskList) {
            if(taskInfo.getState() == 1){
                task.setState(0);
                downloadDb.update(task); // 更新到数据库
                TaskEvent taskEvent = new TaskEvent();
                taskEvent.setDownloadList(downloadDb.getTasksByType(task.getDownType()));
                taskEvent.setStatus(1);// 通知界面已添加一个任务去下载
                EventBus.getDefault().post(taskEvent);
                isDispose = true;
            }
        }
        if (!isDispose){
            task.setState(0);
            downloadDb.update(task); // 更新到数据库
            TaskEvent taskEvent = new TaskEvent();
            taskEvent.setDownloadList(downloadDb.getTasksByType(task.getDownType()));
            taskEvent.setStatus(1);// 通知界面已添加一个任务去下载
            EventBus.getDefault().post(taskEvent);
            startDownload(task);
        }

    }

    /**
     * Null is ignored. The listener gets onError with a bare Throwable, the subscription is
     * disposed and dropped, state 4 is saved, and the next task is scheduled.
     */
    public  void cancelTask(TextDownTaskInfo task) {
        if (task == null) {return;}
        task.setState(4); // 取消
        if(task.getListener() != null){
            Throwable exception =  new Throwable();
            task.getListener().onError(exception);
        }
        if (callbackMap.containsKey(task.getFilePath())){// 取消
            callbackMap.get(task.getFilePath()).getDisposable().dispose();
            callbackMap.remove(task.getFilePath());  // 更新到内存
        }
        downloadDb.update(task);
        scheduleNext();

    }

    public void completeTask(TextDownTaskInfo task) {
       Log.e("TextDown","下载课件完成--" + task.toString());
        TextDownBean textDownBean = new TextDownBean(task);
        AbstractDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> list = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(task.getDownUrl()), TextDownBeanDao.Properties.DownType.eq(task.getDownType())).list();
        // Records the file in the finished-downloads table. An existing row with the same URL and
        // type is marked downState 1; otherwise a new row built from the task is inserted.
        if (CommonUtils2.isListNotEmpty(list)) {
            TextDownBean bean = list.get(0);
            bean.setDownState(1);
            textDownBeanDao.update(bean);
        } else {
            textDownBeanDao.insert(textDownBean);
        }
        downloadDb.delete(task);  // 下载完成移除列表和数据库
        taskList.remove(task);
        // Drops only this task's tracked subscription.
        callbackMap.remove(task.getFilePath());
        TaskEvent taskEvent = new TaskEvent();
        // Read after the delete, so the list holds the still-queued tasks of this type without the
        // finished one; the finished task travels separately.
        taskEvent.setDownloadList(downloadDb.getTasksByType(task.getDownType()));
        taskEvent.setCurrentTask(task);
        taskEvent.setStatus(0); //  下载 完成
        EventBus.getDefault().post(taskEvent);
        scheduleNext();
    }

    /**
     * Null is ignored. Sets state 2, tells the listener, disposes the subscription, saves,
     * schedules the next task and posts status 2 with the saved tasks of this type.
     */
    public  void pauseTask(TextDownTaskInfo task) {
        if (task == null) {return;}
        task.setState(2); // 暂停一个任务
        if(task.getListener() != null){
            task.getListener().onPause();
        }
        if (callbackMap.containsKey(task.getFilePath())){// 更新到内存
            callbackMap.get(task.getFilePath()).getDisposable().dispose(); //暂停
            callbackMap.remove(task.getFilePath());  // 更新到内存
        }
        downloadDb.update(task); // 更新到数据库
        scheduleNext();
        TaskEvent taskEvent = new TaskEvent();
        taskEvent.setDownloadList(downloadDb.getTasksByType(task.getDownType()));
        taskEvent.setStatus(2);// 通知界面已暂停一个任务
        EventBus.getDefault().post(taskEvent);
    }

    /**
     * Detaches every task's listener, then schedules the next task.
     */
    public void clearListeners() {
        for (TextDownTaskInfo task : taskList) {
            task.setListener(null);
        }
        scheduleNext();
    }

    /**
     * Appends to the in-memory list only; this method does not save the task to DownloadDb.
     * scheduleNext starts it right away only if it is waiting, no task is running and no waiting
     * task comes before it.
     */
    public  void addTask(TextDownTaskInfo task) {
        taskList.add(task);
        scheduleNext();
    }

    public void scheduleNext() {
        if (startNextPending()) {return;}
        TextDownTaskInfo next = getNextWaiting();
        // A null from getNextWaiting makes startDownload return without starting anything.
        startDownload(next);
    }

    public void scheduleNextByType(int type) {
        if (startNextPendingByType(type)) { return;}
        TextDownTaskInfo next = getNextWaitingByType(type);
        startDownload(next);
    }

    /**
     * 下載
     * @param next
     */

    public void startDownload(final TextDownTaskInfo next) {
        if (next == null) {return;}

        DownloadTask downloadTask = new DownloadTask<>(next);
        // Registered before the request so that pause or cancel can dispose it even before the
        // first byte arrives. An existing entry for the same path is replaced.
        callbackMap.put(next.getFilePath(), downloadTask);
        // Each download gets its own OkHttp client, with this task's interceptor and a 5-second
        // connect timeout.
        ProgressInterceptor interceptor = new ProgressInterceptor(downloadTask);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.addInterceptor(interceptor);
        // The base URL is derived from the download URL, and the full URL is passed again to
        // download().
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(UrlBuilder.getBaseUrl(next.getDownUrl()))
                .build();
        DownloadApi api =retrofit.create(DownloadApi.class);
        // State 1 is set in memory only; the database keeps the earlier state until another method
        // saves the task.
        next.setState(1); //准备执行
        // Captured once, so a task with 2048 bytes saved sends "bytes=2048-", asking for byte 2048
        // to the end. The same offset is used for every retry and for the write.
        final long from = next.getDownloadedLength();
        // The body is written inside map on an io thread, because observeOn comes after it; only
        // the result reaches downloadTask on the main thread.
        api.download("bytes=" + from + "-", next.getDownUrl())
                .subscribeOn(Schedulers.io()) //线程调度器
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryPolicy()) //设置重试策略
                .map(new Function<ResponseBody, Object>() {
                    @Override
                    public Object apply(@NonNull ResponseBody responseBody) throws Exception {
                        writeBody(responseBody, new File(next.getFilePath()), next, from);
                        return next;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(downloadTask);
    }


    /**
     * 重新加载任务队列
     */
    public void reload() {
        // Disposes every live subscription before re-reading the database. If the database holds
        // no tasks, taskList keeps its current contents. scheduleNext then restarts the first
        // running task or starts a waiting one.
        if (callbackMap.size() != 0) {
            for (String s : callbackMap.keySet()) {
                callbackMap.get(s).getDisposable().dispose();
            }
            callbackMap.clear();
        }
        pendingList = downloadDb.getAllTasks();
        if (pendingList!=null&&pendingList.size()>0){
            if (taskList != pendingList) {
                taskList.clear();
                taskList.addAll(pendingList);
            }
        }
        scheduleNext();
    }

    /**
     * Writes from the byte the request asked for: another download of the same task moves the task's
     * length while this one is under way.
     */
    public void writeBody(ResponseBody responseBody, File saveFile, TextDownTaskInfo task, long startByte) {
        writeToFile(responseBody, saveFile, startByte, task.getTotalLength());
    }

}
