/*
 * Stores and queries two greenDAO tables, chapter lectures and lecture notes. Every method fetches
 * the helper and DaoSession again from SQLiteHelper.getHelper(context), so no database handle
 * outlives a call. Notes carry two independent flags, IsCache and IsSave: the setters turn a flag
 * on for an id, the getters read it, and the delete methods remove a row only when that flag
 * matches. The two save methods sync a fetched lecture list into the table in two steps: they
 * upsert every incoming row, then delete stored rows under the same key that the list no longer
 * holds.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.ChaptersLectureDao;
import com.evdanix.video.bean.DaoSession;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.LectureNotesDao;
import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChapterLectureDao {
  /**
   * Single shared instance, created on the first getInstence call; recoverInstence clears it so
   * the next call builds a fresh object.
   */
  private static ChapterLectureDao instence;
  /**
   * Scratch list that saveData and saveDataByCousrseId overwrite with the stored rows for their
   * deletion pass; nothing else reads it.
   */
  ArrayList<ChaptersLecture> arr;

  public static ChapterLectureDao getInstence(){
    if(instence == null){
      instence = new ChapterLectureDao();
    }
    return instence;
  }

  /**
   * Existing references stay usable after this, since the object's only state besides the
   * singleton slot is the scratch list.
   */
  public static void recoverInstence(){
    instence = null;
  }

  /**
   * Removes every note with IsCache set, in a single transaction; notes flagged only IsSave are
   * kept, and nothing runs when no row matches.
   */
  public void delCacheLectureNotesAll(Context context) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    LectureNotesDao lectureNotesDao = session.getLectureNotesDao();
    ArrayList<LectureNotes> arr = (ArrayList<LectureNotes>) lectureNotesDao.queryBuilder().where(LectureNotesDao.Properties.IsCache.eq(true)).list();
    if(arr  != null && arr.size() > 0) {
      lectureNotesDao.deleteInTx(arr);
    }
  }

  /**
   * Both the id and IsCache must match, so a note with this id whose cache flag is false is left
   * in place; unique() yields null when no row matches, which skips the delete.
   */
  public  void delCacheLectureNotesById(Context context, int id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    LectureNotesDao lectureNotesDao = session.getLectureNotesDao();
    LectureNotes cached = lectureNotesDao
                    .queryBuilder()
                    .where(LectureNotesDao.Properties.Id.eq(id),LectureNotesDao.Properties.IsCache.eq(true))
                    .unique();
    if (cached != null) {
      lectureNotesDao.delete(cached);
    }
  }

  /**
   * Deletes by the entity's key whatever its IsCache or IsSave flags are.
   */
  public void delSaveLectureNotes(Context context,LectureNotes lectureNotes) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    session.getLectureNotesDao().delete(lectureNotes);
  }

  /**
   * Same pattern as the cached variant, but it requires IsSave to be true.
   */
  public  void delSaveLectureNotesById(Context context,int id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    LectureNotesDao lectureNotesDao = session.getLectureNotesDao();
    LectureNotes saved = lectureNotesDao
            .queryBuilder()
            .where(LectureNotesDao.Properties.Id.eq(id),LectureNotesDao.Properties.IsSave.eq(true))
            .unique();
    if (saved != null) {
      lectureNotesDao.delete(saved);
    }
  }

  /**
   * Returns null when no lecture has this id, as decided in getLecture.
   */
  public ChaptersLecture getChapterLectureById(Context context,long id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    return getLecture(id, helper);
  }

  /**
   * Unfiltered: returns notes of every course, both cached and saved.
   */
  public List<LectureNotes> getData(Context context) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    return   (ArrayList<LectureNotes>) session.getLectureNotesDao().queryBuilder().list();

  }

  /**
   * Matches on DicCodeId, the column saveData stamps from the current user.
   */
  public List<ChaptersLecture> getData(Context context,int classTypeId) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    List<ChaptersLecture> list = session
        .getChaptersLectureDao()
        .queryBuilder()
        .where(ChaptersLectureDao.Properties.DicCodeId.eq(classTypeId))
        .list();

    return list;
  }

  /**
   * Matches on CourseId, the column saveDataByCousrseId stamps from the current user.
   */
  public List<ChaptersLecture> getDataByCourseId(Context context,int courseId) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    List<ChaptersLecture> list = session
            .getChaptersLectureDao()
            .queryBuilder()
            .where(ChaptersLectureDao.Properties.CourseId.eq(courseId))
            .list();

    return list;
  }
  public List<LectureNotes> getLectureNotesByCourseId(Context context,int courseId) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    return (ArrayList<LectureNotes>) session.getLectureNotesDao().queryBuilder().where(LectureNotesDao.Properties.CourseId.eq(courseId)).list();
  }

  /**
   * The saved notes of the given downloaded lectures; a lecture's notes carry the lecture's id.
   */
  public List<LectureNotes> getLectureNotesByVideos(Context context, List<DownLoadVideo> videos) {
    // One query per video, keyed by its getDuiaId; videos without a note are skipped, so three
    // videos of which one has notes give a one-element list.
    List<LectureNotes> list = new ArrayList<>();
    for (DownLoadVideo video : videos) {
      LectureNotes lectureNotes = getLectureNotesById(context, video.getDuiaId());
      if (lectureNotes != null) {
        list.add(lectureNotes);
      }
    }
    return list;
  }

  /**
   * Returns the first row with this id, or null when there is none.
   */
  public  LectureNotes getLectureNotesById(Context context, long id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    ArrayList<LectureNotes> arr =  (ArrayList<LectureNotes>) session.getLectureNotesDao().queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
    LectureNotes l = null;
    if(arr != null && arr.size() > 0){
      l = arr.get(0);
    }
    return l;
  }

  /**
   * Gives false both when no note exists and when the note's cache flag is off, so callers cannot
   * tell the two apart.
   */
  public  boolean getLectureNotesCacheStateById(Context context, int id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    ArrayList<LectureNotes> arr =  (ArrayList<LectureNotes>) session.getLectureNotesDao().queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
    if(arr != null && arr.size()> 0){
      return arr.get(0).getIsCache();
    }
    else {
      return false;
    }
  }

  /**
   * Like the cache-state getter: a missing note and an unsaved note both read as false.
   */
  public  boolean getLectureNotesSaveStateById(Context context, long id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    ArrayList<LectureNotes> arr = (ArrayList<LectureNotes>) session
            .getLectureNotesDao()
            .queryBuilder()
            .where(LectureNotesDao.Properties.Id.eq(id)).list();
    if(arr != null && arr.size()> 0){
      return arr.get(0).getIsSave();
    }
    else{
      return false;
    }
  }

  /**
   * Nothing is written when no user is stored.
   */
  public void saveData(Context context,List<ChaptersLecture> orignal,int classtypeId){
    UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
    if(user == null){
      return;
    }
    SQLiteHelper helper =  SQLiteHelper.getHelper(context);
    ChaptersLectureDao dao = helper.getDaoSession().getChaptersLectureDao();
    // Records the ids of the incoming lectures; the deletion pass below removes a stored row whose
    // id lookup here gives null.
    Map<Long,String> map = new HashMap<Long,String>();
    //保存或更新数据
    if(orignal != null && orignal.size() > 0) {
      for (ChaptersLecture lecture : orignal) {
        if (lecture != null) {
          map.put(lecture.getId(), lecture.getChapterName());
          // DicCodeId comes from the stored user, while the deletion query below filters on the
          // classtypeId argument.
          lecture.setDicCodeId(user.getDicCodeId());
          // insertOrReplace overwrites every column of an existing row with the incoming object's
          // values, so local fields such as the download-finished flag take whatever the incoming
          // lecture carries.
          dao.insertOrReplace(lecture);
        }
      }
    }
    //删除多余数据
    arr = (ArrayList<ChaptersLecture>) dao.queryBuilder().where(ChaptersLectureDao.Properties.DicCodeId.eq(classtypeId)).list();
    // A null list skips deletion entirely, but an empty list deletes every stored row under
    // classtypeId. Example: incoming ids {1,2} and stored ids {1,2,3} under that key, so row 3 is
    // deleted.
    if(arr != null && orignal != null) {
      for (ChaptersLecture cl : arr) {
        if (map.get(cl.getId()) == null) {
          dao.delete(cl);
        }
      }
    }
  }

  /**
   * Same two-step sync as saveData, but keyed by CourseId, with the course id taken from the
   * stored user.
   */
  public void saveDataByCousrseId(Context context,List<ChaptersLecture> orignal,int courseId){
    UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
    if(user == null){
      return;
    }
    SQLiteHelper helper =  SQLiteHelper.getHelper(context);
    ChaptersLectureDao dao = helper.getDaoSession().getChaptersLectureDao();
    Map<Long,String> map = new HashMap<Long,String>();
    //保存或更新数据
    if(orignal != null && orignal.size() > 0) {
      for (ChaptersLecture lecture : orignal) {
        if (lecture != null) {
          map.put(lecture.getId(), lecture.getChapterName());
          lecture.setCourseId(user.getCourseId());
          dao.insertOrReplace(lecture);
        }
      }
    }
    //删除多余数据
    arr = (ArrayList<ChaptersLecture>) dao.queryBuilder().where(ChaptersLectureDao.Properties.CourseId.eq(courseId)).list();
    // A null list leaves the table as is; an empty list deletes every row for courseId.
    if(arr != null && orignal != null) {
      for (ChaptersLecture cl : arr) {
        if (map.get(cl.getId()) == null) {
          dao.delete(cl);
        }
      }
    }
  }

  /**
   * Inserts a new note or replaces the whole row with the same key.
   */
  public void saveLectureNotes(Context context,LectureNotes lectureNotes) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    session.getLectureNotesDao().insertOrReplace(lectureNotes);
  }

  /**
   * Loads the lecture, sets its finished flag and writes the full row back; does nothing when the
   * id is absent.
   */
  public void setDownFinishedById(Context context, long lectureId) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    ChaptersLectureDao dao = session.getChaptersLectureDao();
    ArrayList<ChaptersLecture> arr = (ArrayList<ChaptersLecture>) dao.queryBuilder().where(ChaptersLectureDao.Properties.Id.eq(lectureId)).list();
    if(arr != null && arr.size() > 0){
      ChaptersLecture lecture = arr.get(0);
        lecture.setIsDownloadFinish(true);
        dao.insertOrReplace(lecture);
    }
  }

  /**
   * The whole row is loaded before the write, so IsSave and the other columns are written back
   * unchanged; an unknown id changes nothing.
   */
  public void setLectureNotesCacheStateById(Context context,int id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    LectureNotesDao lectureNotesDao = session.getLectureNotesDao();
    ArrayList<LectureNotes> arr = (ArrayList<LectureNotes>) lectureNotesDao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
    if(arr != null && arr.size() > 0){
      arr.get(0).setIsCache(true);
      // Like the save-state setter, this path inserts-or-replaces the row that the query just
      // found by id.
      lectureNotesDao.insertOrReplace(arr.get(0));
    }
  }

  /**
   * Mirrors the cache-state setter, turning on IsSave instead.
   */
  public void setLectureNotesSaveStateById(Context context,int id){
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    LectureNotesDao lectureNotesDao = session.getLectureNotesDao();
    ArrayList<LectureNotes> arr = (ArrayList<LectureNotes>) lectureNotesDao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
    if(arr != null && arr.size() >0){
      arr.get(0).setIsSave(true);
      lectureNotesDao.insertOrReplace(arr.get(0));
    }
  }

  /**
   * update() writes by key and never inserts, so the note must already be stored.
   */
  public void updateLectureNotes(Context context,LectureNotes lectureNotes) {
    SQLiteHelper helper = SQLiteHelper.getHelper(context);
    DaoSession session = helper.getDaoSession();
    session.getLectureNotesDao().update(lectureNotes);
  }


  /**
   * Builds the id query step by step and returns the first match, or null.
   */
  private ChaptersLecture getLecture(long id, SQLiteHelper helper) {
    ChaptersLecture chaptersLecture = null;
    DaoSession daoSession = helper.getDaoSession();
    ChaptersLectureDao chaptersLectureDao = daoSession.getChaptersLectureDao();

    QueryBuilder<ChaptersLecture> builder = chaptersLectureDao.queryBuilder();
    WhereCondition whereCondition = ChaptersLectureDao.Properties.Id.eq(id);
    builder.where(whereCondition);
    List<ChaptersLecture> chaptersLectures = (ArrayList<ChaptersLecture>) builder.list();

    if (chaptersLectures != null && chaptersLectures.size() > 0) {
      chaptersLecture = chaptersLectures.get(0);
    }
    return chaptersLecture;
  }
}
