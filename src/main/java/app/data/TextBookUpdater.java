/*
 * Migrates finished text-book downloads from an older SQLite table into the current download DAO,
 * running only while the "TEXT_J" app flag is unset. updateTextBookIfNeeded checks that flag and
 * starts syncTextBooks, which runs saveTextDownloads on an io thread and sets the flag on the main
 * thread once the job completes or fails. saveTextDownloads uses tableExists to skip a missing
 * legacy table, matches legacy rows to the supplied course list by id, and inserts the matches in
 * one transaction.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdanix.cyleria.entity.TextBookEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;

import app.util.AppLog;

import database.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 文本课程数据同步更新器。
 *
 * <p>将旧数据库中已下载的文本书数据同步到新的下载数据库中。
 * 通过 DataSyncHelper 的 "TEXT_J" 标志位确保同步只执行一次。
 */
public class TextBookUpdater {

    /**
     * 如果需要，执行文本课程数据同步更新。
     *
     * <p>检查 DataSyncHelper 的 "TEXT_J" 标志位，若未同步过则执行同步流程。
     *
     * @param textBookEntities 新的文本课程实体列表
     * @param classTypeNetId   班型网络 ID
     * @param subjectSku       科目 SKU
     * @param classType        班型类型
     * @param type             文本课程类型标识
     * @return 如果已同步过返回 true，否则返回 false（触发同步）
     */
    public static boolean updateTextBookIfNeeded(List<TextBookEntity> textBookEntities, int classTypeNetId, int subjectSku, String classType, String type) {
        // The flag defaults to false, so a call made when it was never stored starts the sync.
        boolean appFlag = AppPrefs.getAppFlag(ApplicationHolder.getApplication(), "TEXT_J", false);
        if (!appFlag) {
            // 执行同步逻辑
            syncTextBooks(textBookEntities, classTypeNetId, subjectSku, classType, type);
        }
        // Returns the flag as read before the sync started: false whenever this call launched the
        // sync, whose outcome arrives later and is not reflected here.
        return appFlag;
    }

    /**
     * 检查数据库中是否存在指定表。
     *
     * @param db        SQLite 数据库对象
     * @param tableName 要检查的表名
     * @return 表存在返回 true，否则返回 false
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean isExist = false;
        if (tableName == null) {
            return false;
        }
        Cursor cursor;
        int count = 0;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
            // sqlite_master lists one row per table, so the count is 1 if the trimmed name exists
            // and 0 otherwise; any exception leaves the result false.
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
                if (count > 0) {
                    isExist = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            //do nothing
        }
        return isExist;
    }

    /**
     * 执行文本课程数据同步，结束后设置 "TEXT_J" 标志位。
     */
    private static void syncTextBooks(final List<TextBookEntity> textBookEntities, final int classTypeNetId, final int subjectSku, final String classType, final String type) {
        Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The Boolean result reaches onNext, which ignores it; only completion or
                        // error, handled below, decides when the flag is written.
                        return saveTextDownloads(textBookEntities, classTypeNetId, subjectSku, classType, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.XLogPrinter.debug("DUIA_DB", "updateTextBook error" + e.getMessage());
                        // The flag is set on error too, so a failed sync, for example a
                        // non-numeric uid making parseLong throw, is not retried.
                        AppPrefs.setAppFlag(ApplicationHolder.getApplication(), "TEXT_J", true);
                    }

                    @Override
                    public void onComplete() {
                        AppLog.XLogPrinter.debug("DUIA_DB", "updateTextBook onComplete");
                        AppPrefs.setAppFlag(ApplicationHolder.getApplication(), "TEXT_J", true);
                    }
                });
    }

    /**
     * 从旧数据库中读取已下载的文本书数据，与新课程列表匹配后写入下载数据库。
     *
     * @return 同步是否成功（有匹配数据返回 true）
     */
    private static boolean saveTextDownloads(List<TextBookEntity> textBookEntities, int classTypeNetId, int subjectSku, String classType, String type) {

        DatabaseHelper databaseHelper = new DatabaseHelper(ApplicationHolder.getApplication(), "duiaApp.db", null, 20);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        List<TextDownBean> listDwonDara = new ArrayList<>();
        List<TextDownBean> saveArrayList = new ArrayList<>();
        AppLog.error("----------------------------");
        // A database without the legacy table yields false; the Observable still completes, so the
        // flag is still set.
        if(!tableExists(db, "BookDownBean")){
            //没有BookDownBean表，直接返回结束
            databaseHelper.close();
            return false;
        }
        // Selects rows whose downloadState column holds the text "true" and whose ftype is 1; the
        // arguments are bound as strings.
        Cursor peopleCursor = db.query("BookDownBean", null, "downloadState = ? and ftype = ? ", new String[]{"true" + "", "1"}, null, null, null);
        while (peopleCursor.moveToNext()) {
            TextDownBean dow = new TextDownBean();
            String uid = peopleCursor.getString(peopleCursor.getColumnIndex("uid"));
            String readNum = peopleCursor.getString(peopleCursor.getColumnIndex("readNum"));
            AppLog.error("----------------------------" + uid + readNum);
            // Rows missing uid or readNum are skipped; readNum is copied into both readNum and
            // progressNum.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(readNum)) {
                dow.setId(Long.parseLong(uid));
                dow.setDownState(5);
                dow.setFilePath(peopleCursor.getString(peopleCursor.getColumnIndex("filePath")));
                dow.setFileTitle(peopleCursor.getString(peopleCursor.getColumnIndex("title")));
                dow.setFileUrl(peopleCursor.getString(peopleCursor.getColumnIndex("fileUrl")));
                dow.setReadNum(Integer.parseInt(readNum));
                dow.setProgressNum(Integer.parseInt(readNum));
                listDwonDara.add(dow);
            }
        }

        AppLog.error("----------------------------" + listDwonDara);
        peopleCursor.close();
        // Both cursor and database are closed before matching, so the insert below does not touch
        // the legacy database.
        databaseHelper.close();

        if (!listDwonDara.isEmpty()) {
            for (TextDownBean downBean : listDwonDara) {
                for (TextBookEntity book : textBookEntities) {
                    // Keeps a legacy download only if some course has the same id, taking metadata
                    // from the first such course; e.g. legacy uids 3 and 7 with course ids 7 and 9
                    // save only 7.
                    if (downBean.getId() == book.getId()) {
                        //这里只留已下载的书籍
                        downBean.setClassTypeNetId(classTypeNetId);
                        downBean.setSubjectSku(subjectSku);
                        downBean.setClassName(classType);
                        downBean.setType(type);
                        downBean.setCoverUrl(book.getCoverUrl());
                        downBean.setChiefEditor(book.getChiefEditor());
                        downBean.setBookTitle(book.getTitle());
                        downBean.setFileType(1);
                        downBean.setPackId(book.getPackId());
                        saveArrayList.add(downBean);
                        break;
                    }
                }
            }
            // Runs only when at least one legacy row was read; all matches go in one transaction,
            // and a list with no matches inserts nothing.
            DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertInTx(saveArrayList);
        }
        AppLog.error("----" + saveArrayList);
        // True only when at least one download was matched and inserted.
        return !saveArrayList.isEmpty();
    }
}
