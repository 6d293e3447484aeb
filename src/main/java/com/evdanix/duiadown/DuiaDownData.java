/*
 * Keeps an in-memory cache of download task records keyed by file name, plus an index of file
 * names grouped by class id, and mirrors the records to a greenDAO table. init() loads the stored
 * rows only when the cache is empty and resets statuses 100, 200 and 300 according to
 * DownloadConfig.lastState. It then hands off to DuiaDownTools and drops finished entries whose
 * files no longer exist on disk. addDown writes to the database and both maps before starting
 * DuiaDownManager's loop. The updateTask overloads write changes to the table and to the cached
 * entities.
 */
package com.evdanix.duiadown;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.tencent.mars.xlog.Log;

import app.util.CommonUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download4.DownloadConfig;

import genseedown.GenseeDownCache;

import database.DatabaseManager;

import app.download3.DownloadRegistry;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 这里对 下载的  数据进行 管理
 */

public class DuiaDownData {
    /**
     * Main cache from file name to task. Every lookup uses the file name, so a second task with
     * the same name replaces the first.
     */
    private static Map<String, DownTaskEntity> mDownTasksMap = new ConcurrentHashMap<>();
    /**
     * Maps a class id to the file names of its tasks. Names are appended without a duplicate
     * check, so adding the same file twice lists it twice.
     */
    private static Map<String, List<String>> mClassTasksMap = new ConcurrentHashMap<>();

    /**
     * 添加到班级任务列表
     */
    private static void addClassTasks(DownTaskEntity model) {
        // Recreates the map if it has been set to null, the same guard used in addDownTasks and
        // init.
        if (null == mClassTasksMap) {
            mClassTasksMap = new ConcurrentHashMap<>();
        }
        // Tasks without a class id are kept only in the main cache and are never grouped.
        if (!TextUtils.isEmpty(model.getClassId())) {
            List<String> mKeys = mClassTasksMap.get(model.getClassId());
            // The first task of a class creates and registers that class's list.
            if (mKeys == null) {
                mKeys = new ArrayList<>();
                mClassTasksMap.put(model.getClassId(), mKeys);
            }
            mKeys.add(model.getFileName());
        }

    }


    /**
     * 向数据列表中放入数据
     */
    private static void addDownTasks(DownTaskEntity model) {
        if (null == mDownTasksMap) {
            mDownTasksMap = new ConcurrentHashMap<>();
        }
        // A task whose file name already exists replaces the earlier entry.
        mDownTasksMap.put(model.getFileName(), model);
    }

    /**
     * 首先执行 初始化
     */
    public static void init() {
        if (null == mDownTasksMap) {
            mDownTasksMap = new ConcurrentHashMap<>();
        }
        if (null == mClassTasksMap) {
            mClassTasksMap = new ConcurrentHashMap<>();
        }
        // initData must fill the cache before checkData can prune it.
        initData();
        checkData();
    }



    private static void initData() {
        // A second init() does not reload from the database, but checkData still runs.
        if (mDownTasksMap.size() > 0) {
            return;
        }
        //第1步，查询所有下载数据
        List<DownTaskEntity> datas = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao().loadAll();
        // Rows that are null or whose file name fails CommonUtils2.isValidString are skipped
        // entirely.
        if(null!= datas){
            for (DownTaskEntity model : datas) {
                //第2步，将下载数据放入列表
                if (null != model &&CommonUtils2.isValidString(model.getFileName())) {
                    // 对下载状态 刷新：状态为 100/200/300 的，按上次的状态重置为 100 或 300
                    Log.e("DuiaDownData", "DuiaDownData init"+model);
                    // For example, a stored status of 200 becomes 100 when lastState is 1 and 300
                    // for any other lastState. All other statuses are left as stored.
                    if(model.getStatus()==100||model.getStatus()==200||model.getStatus()==300){
                        if(DownloadConfig.lastState==1){
                            model.setStatus(100);
                        }else{
                            model.setStatus(300);
                        }
                    }

                    Log.e("DuiaDownData", "DuiaDownData init----"+DownloadConfig.lastState+":"+model);
                    addDownTasks(model);
                    //第3步，将下载数据放入班级列表
                    addClassTasks(model);
                }
            }
        }

        // 进行最终初始化
        DuiaDownTools.getTools().initData();
    }


    /**
     * 添加进 数据库
     */
    private static long insertInfo2db(DownTaskEntity model) {
        // insertOrReplace returns the row id, and addDown stores it as the entity id.
        return DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao().insertOrReplace(model);
    }

    /**
     * 这里对数据的存在性进行判断
     */
    public static void checkData() {
        // Only entries with status 400 or 12 have their files checked. All other entries are kept
        // as they are.
        Map.Entry<String, DownTaskEntity> org;
        // An explicit iterator is used so entries can be removed during the walk.
        for (Iterator<Map.Entry<String, DownTaskEntity>> it = mDownTasksMap.entrySet().iterator(); it.hasNext(); ) {
            org = it.next();
            String key = org.getKey();
            DownTaskEntity task = org.getValue();
            if (null != key && null != task) {
                if (task.getStatus() == 400 || task.getStatus() == 12) {
                    // 判断下 文件是否还在 删除之
                    String fileName = null;
                    String path=task.getFilePath();
                    File mCheckFile=null;
                    // For type 10, if the path itself is missing, path plus "_finish" is checked.
                    // For example, "/d/a.mp4" falls back to "/d/a.mp4_finish".
                    if (task.getDownType() == 10) {
                        // 录播。路径为 带有 _finish 表示下载完成
                        mCheckFile= new File(path);
                        if(!mCheckFile.exists()){
                            path+="_finish";
                            mCheckFile=new File(path);
                        }

                    } else if (task.getDownType() == 20) {
                        // 直播
                        fileName = path.substring(0, path.lastIndexOf("."));
                        // For type 20, the text from the last dot onward is removed before the
                        // check. For example, "/d/a.zip" is checked as "/d/a".
                        mCheckFile= new File(fileName);
                    }

                    // Other download types leave mCheckFile null, so they are never removed here.
                    if (null != mCheckFile&&!mCheckFile.exists()&&task.getFileName()!=null) {
                        // Removal order is the cache, then the class list, then the database row,
                        // then the type-specific task registry.
                        it.remove();
                        List<String> mKeys = TextUtils.isEmpty(task.getClassId()) ? null : mClassTasksMap.get(task.getClassId());
                        if (mKeys != null) {
                            mKeys.remove(task.getFileName());
                        }
                        // The map key is the file name, which is the column remove2db matches on.
                        remove2db(key);
                        //从录播 下载任务中删除
                        if(task.getDownType()==10){
                            if(GenseeDownCache.getTasks()!=null&& GenseeDownCache.getTasks().containsKey(task.getFileName()))GenseeDownCache.getTasks().remove(task.getFileName());
                        }else if(task.getDownType()==20){
                            if(DownloadRegistry.getTasks()!=null&&DownloadRegistry.getTasks().containsKey(task.getFileName()))DownloadRegistry.getTasks().remove(task.getFileName());
                        }


                        Log.e("DUIA_DOWN:","item is delete:"+task.toString());
                    }
                }
            } else {
                // Drops entries that have no key or no task.
                it.remove();
            }
        }
    }


    /**
     * 移除
     */
    public static void remove2db(String fileName) {
        // 找到 原有对应的 数据，删除其即可

        DownTaskEntityDao dao = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao();
        // Deletes every row with this file name. Neither the cache nor the class index is changed,
        // so callers must update those themselves, as checkData does.
        QueryBuilder<DownTaskEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(DownTaskEntityDao.Properties.FileName.eq(fileName)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * 更新
     */
    public static void updateTask(DownTaskEntity task) {
        DownTaskEntityDao dao = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao();
        //重复添加检测
        if (task.getId() == 0) {
            QueryBuilder<DownTaskEntity> queryBuilder = dao.queryBuilder();
            List<DownTaskEntity> models = queryBuilder.where(DownTaskEntityDao.Properties.DownUrl.eq(task.getDownUrl())).list();
            if (CommonUtils2.isListNotEmpty(models)) {
                task.setId(models.get(0).getId());
            }
        }
        dao.update(task);
        // The cache entry is replaced under the task's file name.
        mDownTasksMap.put(task.getFileName(), task);
    }
    /**
     * 更新
     */
    public static void updateTask(@NonNull List<DownTaskEntity> tasks) {
        DownTaskEntityDao dao = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao();
        // All rows are updated in one transaction before the cache is refreshed.
        dao.updateInTx(tasks);
        for (DownTaskEntity task : tasks){
            mDownTasksMap.put(task.getFileName(), task);
        }
    }

    /**
     * 下载回调进行 更新
     */
    public static void updateTask(DownloadInfo info) {

        Log.e("DuiaDownData","-----updateTask "+info);
        String url = info.getFileName();
        // Scans the cached values for an entity with the same file name. Only the first match has
        // its status, start and end copied and written back. Nothing happens on an empty name or
        // when no task matches.
        if (!TextUtils.isEmpty(url) && !mDownTasksMap.values().isEmpty()) {
            for (DownTaskEntity entity : mDownTasksMap.values()
                    ) {
                if (url.equals(entity.getFileName())) {
                    entity.setStatus(info.getStatus());
                    entity.setStart(info.getStart());
                    entity.setEnd(info.getEnd());
                    DownTaskEntityDao dao = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao();
                    dao.update(entity);
                    break;
                }
            }
        }
    }

    /**
     * 下载回调进行 更新
     */
    public static void updateTask(DownloadInfo info, int status) {
        String url = info.getFileName();
        if (!TextUtils.isEmpty(url) && !mDownTasksMap.values().isEmpty()) {
            for (DownTaskEntity entity : mDownTasksMap.values()
                    ) {
                if (url.equals(entity.getFileName())) {
                    // Same as the single-argument version, except the status comes from the
                    // argument instead of from info.
                    entity.setStatus(status);
                    entity.setStart(info.getStart());
                    entity.setEnd(info.getEnd());
                    DownTaskEntityDao dao = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao();
                    dao.update(entity);
                    break;
                }
            }
        }
    }


    public static DownTaskEntity getDownEntity(String name){
            // Returns null when no task has this file name.
            return mDownTasksMap.get(name);
    }

    /**
     * 添加下载
     */
    public static boolean addDown(DownTaskEntity entity) {
        // 进行 添加下载

        if (entity == null) {
            Log.e("DuiaDownData", "添加下载失败，下载内容为空");
            // A null entity is rejected with false. Any other entity is stored and the method
            // returns true.
            return false;
        }
        //将下载任务存入数据库
        entity.setId(insertInfo2db(entity));
        //将下载任务存入下载任务列表
        addDownTasks(entity);
        //将下载任务存入班级分组列表
        addClassTasks(entity);

        // The loop starts only after the database and both maps hold the new task.
        DuiaDownManager.getInstance().loop();
        return true;
    }

    public static DownTaskEntity getDownTask(DownloadInfo info) {
        String url = info.getFileName();
        // Returns the first cached entity whose file name matches, or null when the name is empty
        // or nothing matches.
        if (!TextUtils.isEmpty(url) && !mDownTasksMap.values().isEmpty()) {
            for (DownTaskEntity entity : mDownTasksMap.values()
                    ) {
                if (url.equals(entity.getFileName())) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 返回 全部下载数据
     */
    public static Map<String, DownTaskEntity> getDownTasks() {
        // Returns the live shared map, so changes made by callers alter the cache directly.
        return mDownTasksMap;
    }

    /**
     * 返回 班级 下载数据
     */
    public static Map<String, List<String>> getClassTasks() {
        // Returns the live class index, which is shared with the rest of this class.
        return mClassTasksMap;
    }

    /**
     * 将全部下载数据存入数据库
     */
    public static void saveData() {
        if (!mDownTasksMap.values().isEmpty()) {
            // The whole cache is written in one insert-or-replace transaction. An empty cache
            // writes nothing.
            DownTaskEntityDao dao = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao();
            // 对数据库进行 替换存储
            dao.insertOrReplaceInTx(mDownTasksMap.values());
        }
    }

}
