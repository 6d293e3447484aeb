/*
 * Copies rows from an older SQLite database, table by table, into the entity DAOs of the current
 * session, then prunes some of the copied download records using a second legacy database.
 * executeUpdate drives the whole run: it checks a shared-preferences flag, opens the old database,
 * and calls tableIsExist for each of eleven table names before reading that table. Each table that
 * is present and non-empty is read in full through a cursor. Each row becomes a bean filled
 * through its setters, and the whole list goes to the matching DAO in one insertOrReplaceInTx
 * call. After the old database is closed the flag is stored, and a second database is scanned to
 * delete DownLoadVideo entities whose download entry does not have state 5.
 */
package app.util3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DaoSession;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownLoadVideoDao;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.PlayStateLectureByUser;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.SQLiteDBHelper;
import com.evdanix.video.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the tables of the old "videodata" database into the current DAO session, once.
 */
public class LegacyDbMigrator {
    /**
     * Asks sqlite_master how many tables carry the given name, after trimming surrounding
     * whitespace from it, and reports true when that count is above zero. The name column is
     * compared with SQLite's default binary collation, so "chapters" would not match a table named
     * "Chapters". A null name returns false before any query runs. Every table block in
     * executeUpdate calls this first, so an absent table is skipped rather than queried.
     */
    public static boolean tableIsExist(SQLiteDatabase database, String tableName) {
        boolean exists = false;
        if (tableName == null) {
            return false;
        }
        try {
            // SQLite resolves schema identifiers without regard to case, so the mixed-case
            // Sqlite_master still names the schema table. The table name is bound as a parameter
            // instead of being joined into the SQL text, so a name containing quotes cannot change
            // the statement.
            Cursor cursor = database.rawQuery("select count(*) as c from Sqlite_master  where type ='table' and name =? ", new String[]{tableName.trim()});
            // An aggregate count(*) with no GROUP BY yields exactly one row, so moveToNext is true
            // whenever the query ran. The second test maps a count of 0 to false and a count of 1
            // to true.
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                exists = true;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            // exists is still false at this point unless the exception came after it was set. In both
            // cases the caller treats the result as "not found" and skips that table.
            return exists;
        }
    }

    /**
     * Runs the migration at most once per stored flag. It returns false at once when the flag is
     * already true. Otherwise it copies each of the eleven named tables it finds, sets the flag,
     * runs the download cleanup and returns true. A missing or empty table is skipped without
     * error, so a partly filled old database still migrates what it holds. An exception while
     * copying leaves the flag unset, so the next call starts again from the first table.
     */
    public static boolean executeUpdate(Context context) {
        // The "updateVideoDB" flag marks the migration as already done.
        if (SpUtils.getBoolean(context, "updateVideoDB", false)) {
            return false;
        }
        // Opens the legacy database by the name "videodata" and version 15 through the project
        // helper. Every table read below goes through this one handle until it is closed after the
        // last table.
        SQLiteDBHelper dbHelper = new SQLiteDBHelper(context, "videodata", null, 15);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The DAO session of the current database is the write target. Every insertOrReplaceInTx
        // below, and the later lookup and delete, go through this session.
        SQLiteHelper helper = SQLiteHelper.getHelper(context);
        DaoSession daoSession = helper.getDaoSession();
        // This raw List is given a fresh ArrayList before each table is filled. Each DAO therefore
        // receives only beans of its own type and never the rows left over from an earlier table.
        List arrayList = new ArrayList();
        if (tableIsExist(database, "Chapters")) {
            Cursor cursor = database.query("Chapters", null, null, null, null, null, null);
            // A getCount of zero means an empty table: no bean is built and the DAO is not called.
            // The cursor is still closed by the null check that follows this block.
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    Chapters chapters = new Chapters();
                    // Columns are looked up by their literal names on every row. getColumnIndex
                    // returns -1 for a name the old table lacks, and reading at index -1 throws.
                    // Every column read without a guard must therefore exist in the legacy schema.
                    chapters.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    chapters.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    chapters.setDicCodeId(cursor.getInt(cursor.getColumnIndex("dicCodeId")));
                    chapters.setChapterDesc(cursor.getString(cursor.getColumnIndex("chapterDesc")));
                    chapters.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    chapters.setChapterOrder(cursor.getInt(cursor.getColumnIndex("chapterOrder")));
                    chapters.setLectureNum(cursor.getString(cursor.getColumnIndex("lectureNum")));
                    chapters.setQuestions(cursor.getString(cursor.getColumnIndex("questions")));
                    arrayList.add(chapters);
                }
                // Since getCount was above zero, the loop added at least one bean, so this test
                // holds here. It still keeps an empty list away from the DAO call.
                if (arrayList.size() > 0) {
                    // insertOrReplaceInTx writes the whole list inside one transaction. A row
                    // whose key already exists in the target table is replaced rather than added a
                    // second time.
                    daoSession.getChaptersDao().insertOrReplaceInTx(arrayList);
                }
            }
            // The close sits outside the getCount test, so the cursor of an empty table is
            // released as well as that of a filled one.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Follows the same read, build and insert pattern with the ChaptersLecture column set.
        // Chapter fields, pptUrl and a download-finished flag are carried over.
        if (tableIsExist(database, "ChaptersLecture")) {
            Cursor cursor = database.query("ChaptersLecture", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    ChaptersLecture chaptersLecture = new ChaptersLecture();
                    chaptersLecture.setChapterDesc(cursor.getString(cursor.getColumnIndex("chapterDesc")));
                    chaptersLecture.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    chaptersLecture.setChapterOrder(cursor.getInt(cursor.getColumnIndex("chapterOrder")));
                    chaptersLecture.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    chaptersLecture.setDicCodeId(cursor.getInt(cursor.getColumnIndex("dicCodeId")));
                    chaptersLecture.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    // Integer columns become booleans through a > 0 test. A stored 1 gives true
                    // and 0 gives false. A negative value would also give false.
                    chaptersLecture.setIsDownloadFinish(cursor.getInt(cursor.getColumnIndex("isDownloadFinish")) > 0);
                    chaptersLecture.setPptUrl(cursor.getString(cursor.getColumnIndex("pptUrl")));
                    arrayList.add(chaptersLecture);
                }
                if (arrayList.size() > 0) {
                    daoSession.getChaptersLectureDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Course is the widest bean in this method. Each column name must match the old schema
        // exactly, including the literal name coverUrlDownlaod, because lookup is by that exact
        // string.
        if (tableIsExist(database, "Course")) {
            Cursor cursor = database.query("Course", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    Course course = new Course();
                    course.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    course.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverUrl")));
                    course.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    course.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    course.setAuthorHeadline(cursor.getString(cursor.getColumnIndex("authorHeadline")));
                    course.setAuthorName(cursor.getString(cursor.getColumnIndex("authorName")));
                    course.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
                    course.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
                    course.setCoverUrlDownlaod(cursor.getString(cursor.getColumnIndex("coverUrlDownlaod")));
                    course.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                    course.setDicName(cursor.getString(cursor.getColumnIndex("dicName")));
                    course.setDicShort(cursor.getString(cursor.getColumnIndex("dicShort")));
                    course.setIsSelect(cursor.getString(cursor.getColumnIndex("isSelect")));
                    // isAllowDownLoad and loginOfDownload use the same > 0 rule. isSelect, by
                    // contrast, is copied as a string and is not converted.
                    course.setIsAllowDownLoad(cursor.getInt(cursor.getColumnIndex("isAllowDownLoad")) > 0);
                    course.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
                    course.setLectureid(cursor.getString(cursor.getColumnIndex("lectureid")));
                    course.setLectureNum(cursor.getString(cursor.getColumnIndex("lectureNum")));
                    course.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                    course.setLoginOfDownload(cursor.getInt(cursor.getColumnIndex("loginOfDownload")) > 0);
                    course.setOrderIndex(cursor.getString(cursor.getColumnIndex("orderIndex")));
                    course.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    course.setPublishCancelTime(cursor.getString(cursor.getColumnIndex("publishCancelTime")));
                    course.setPublishState(cursor.getInt(cursor.getColumnIndex("publishState")));
                    course.setPublishTime(cursor.getString(cursor.getColumnIndex("publishTime")));
                    course.setQqDescribe(cursor.getString(cursor.getColumnIndex("qqDescribe")));
                    course.setQqImgUrl(cursor.getString(cursor.getColumnIndex("qqImgUrl")));
                    course.setQqKey(cursor.getString(cursor.getColumnIndex("qqKey")));
                    course.setQqTitle(cursor.getString(cursor.getColumnIndex("qqTitle")));
                    course.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    course.setScoreNum(cursor.getInt(cursor.getColumnIndex("scoreNum")));
                    course.setSeries(cursor.getInt(cursor.getColumnIndex("series")));
                    course.setWeixinImgUrl(cursor.getString(cursor.getColumnIndex("weixinImgUrl")));
                    course.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
                    course.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
                    course.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                    course.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
                    course.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    // tempPrice is read with getFloat, the only floating-point read in this
                    // migration. The separate price column above is kept as a string.
                    course.setTempPrice(cursor.getFloat(cursor.getColumnIndex("tempPrice")));
                    course.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                    course.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
                    course.setStudentsNum(cursor.getInt(cursor.getColumnIndex("studentsNum")));
                    course.setSortSummary(cursor.getString(cursor.getColumnIndex("sortSummary")));
                    course.setDicCode(cursor.getInt(cursor.getColumnIndex("dicCode")));
                    course.setAdHref(cursor.getString(cursor.getColumnIndex("adHref")));
                    course.setAdPicture(cursor.getString(cursor.getColumnIndex("adPicture")));
                    arrayList.add(course);
                }
                if (arrayList.size() > 0) {
                    daoSession.getCourseDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // DownLoadCourse rows keep their old id, courseId, skuId and picture path. hasrestore
        // becomes a boolean through the > 0 test.
        if (tableIsExist(database, "DownLoadCourse")) {
            Cursor cursor = database.query("DownLoadCourse", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    DownLoadCourse downLoadCourse = new DownLoadCourse();
                    downLoadCourse.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    downLoadCourse.setPicpath(cursor.getString(cursor.getColumnIndex("picpath")));
                    downLoadCourse.setSkuId(cursor.getInt(cursor.getColumnIndex("skuId")));
                    downLoadCourse.setDiccodeName(cursor.getString(cursor.getColumnIndex("diccodeName")));
                    downLoadCourse.setDiccodeId(cursor.getInt(cursor.getColumnIndex("diccodeId")));
                    downLoadCourse.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    // With the > 0 rule, a hasrestore value of 1 becomes true and 0 becomes false.
                    downLoadCourse.setHasrestore(cursor.getInt(cursor.getColumnIndex("hasrestore")) > 0);
                    arrayList.add(downLoadCourse);
                }
                if (arrayList.size() > 0) {
                    daoSession.getDownLoadCourseDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // DownLoadVideo is copied in full here. Some of these rows are removed again by the
        // cleanup at the end of the method, which finds them by their DuiaId.
        if (tableIsExist(database, "DownLoadVideo")) {
            Cursor cursor = database.query("DownLoadVideo", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    DownLoadVideo downLoadVideo = new DownLoadVideo();
                    downLoadVideo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    downLoadVideo.setIsSavedSD(cursor.getInt(cursor.getColumnIndex("isSavedSD")) > 0);
                    downLoadVideo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                    // videoType is read only when getColumnIndex finds the column (any index above
                    // -1). An old table without that column still migrates, and the bean keeps
                    // whatever default it has for that field.
                    if (cursor.getColumnIndex("videoType") > -1) {
                        downLoadVideo.setVideoType(cursor.getInt(cursor.getColumnIndex("videoType")));
                    }
                    downLoadVideo.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    downLoadVideo.setVideoPath(cursor.getString(cursor.getColumnIndex("videoPath")));
                    downLoadVideo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    downLoadVideo.setSkuId(cursor.getInt(cursor.getColumnIndex("skuId")));
                    downLoadVideo.setLecturePath(cursor.getString(cursor.getColumnIndex("lecturePath")));
                    downLoadVideo.setLectureOrder(cursor.getInt(cursor.getColumnIndex("lectureOrder")));
                    // duiaId is read as a long. It is the field the final cleanup compares with
                    // the parsed videoId values from the download database.
                    downLoadVideo.setDuiaId(cursor.getLong(cursor.getColumnIndex("duiaId")));
                    downLoadVideo.setDiccodeName(cursor.getString(cursor.getColumnIndex("diccodeName")));
                    downLoadVideo.setDiccodeId(cursor.getInt(cursor.getColumnIndex("diccodeId")));
                    downLoadVideo.setChapterId(cursor.getLong(cursor.getColumnIndex("chapterId")));
                    downLoadVideo.setCoursePicPath(cursor.getString(cursor.getColumnIndex("coursePicPath")));
                    downLoadVideo.setDownloadState(cursor.getString(cursor.getColumnIndex("downloadState")));
                    downLoadVideo.setMyChapterId(cursor.getInt(cursor.getColumnIndex("myChapterId")));
                    downLoadVideo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    downLoadVideo.setStudyNum(cursor.getInt(cursor.getColumnIndex("studyNum")));
                    downLoadVideo.setVideoLength(cursor.getString(cursor.getColumnIndex("videoLength")));
                    downLoadVideo.setVideoSize(cursor.getString(cursor.getColumnIndex("videoSize")));
                    downLoadVideo.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    arrayList.add(downLoadVideo);
                }
                if (arrayList.size() > 0) {
                    daoSession.getDownLoadVideoDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Lecture copies playback fields such as progress, studyState and videoPosition along with
        // the descriptive and URL columns. All of these are unguarded reads, so each must exist in
        // the old table.
        if (tableIsExist(database, "Lecture")) {
            Cursor cursor = database.query("Lecture", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    Lecture lecture = new Lecture();
                    lecture.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    lecture.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
                    lecture.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
                    lecture.setVideoSize(cursor.getString(cursor.getColumnIndex("videoSize")));
                    lecture.setVideoOtherUrl(cursor.getString(cursor.getColumnIndex("videoOtherUrl")));
                    lecture.setVideoLength(cursor.getString(cursor.getColumnIndex("videoLength")));
                    lecture.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
                    lecture.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    lecture.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    lecture.setStudyState(cursor.getInt(cursor.getColumnIndex("studyState")));
                    lecture.setStudyNum(cursor.getInt(cursor.getColumnIndex("studyNum")));
                    lecture.setQuizNum(cursor.getString(cursor.getColumnIndex("quizNum")));
                    lecture.setPublishState(cursor.getInt(cursor.getColumnIndex("publishState")));
                    lecture.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));
                    lecture.setPptUrl(cursor.getString(cursor.getColumnIndex("pptUrl")));
                    lecture.setLsVideoId(cursor.getString(cursor.getColumnIndex("lsVideoId")));
                    lecture.setLsUuId(cursor.getString(cursor.getColumnIndex("lsUuId")));
                    lecture.setLectureVideoUrl(cursor.getString(cursor.getColumnIndex("lectureVideoUrl")));
                    lecture.setLectureType(cursor.getInt(cursor.getColumnIndex("lectureType")));
                    lecture.setLecturePptUrl(cursor.getString(cursor.getColumnIndex("lecturePptUrl")));
                    lecture.setLecturePptPagenum(cursor.getString(cursor.getColumnIndex("lecturePptPagenum")));
                    lecture.setLectureOrder(cursor.getInt(cursor.getColumnIndex("lectureOrder")));
                    lecture.setLectureName(cursor.getString(cursor.getColumnIndex("lectureName")));
                    lecture.setLectureMaterialUrl(cursor.getString(cursor.getColumnIndex("lectureMaterialUrl")));
                    lecture.setLectureHandoutsUrl(cursor.getString(cursor.getColumnIndex("lectureHandoutsUrl")));
                    lecture.setLectureDesc(cursor.getString(cursor.getColumnIndex("lectureDesc")));
                    lecture.setLectureConverswfUrl(cursor.getString(cursor.getColumnIndex("lectureConverswfUrl")));
                    lecture.setLectureContentType(cursor.getInt(cursor.getColumnIndex("lectureContentType")));
                    lecture.setFileTitle(cursor.getString(cursor.getColumnIndex("fileTitle")));
                    lecture.setDicCodeId(cursor.getInt(cursor.getColumnIndex("dicCodeId")));
                    lecture.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    lecture.setCostType(cursor.getInt(cursor.getColumnIndex("costType")));
                    lecture.setConverTime(cursor.getString(cursor.getColumnIndex("converTime")));
                    lecture.setConverFailNum(cursor.getString(cursor.getColumnIndex("converFailNum")));
                    lecture.setChapterId(cursor.getInt(cursor.getColumnIndex("chapterId")));
                    lecture.setCcVideoId(cursor.getString(cursor.getColumnIndex("ccVideoId")));
                    // Apart from id, videoPosition is the only Lecture field read with getLong.
                    // Values beyond the int range therefore pass through unchanged.
                    lecture.setVideoPosition(cursor.getLong(cursor.getColumnIndex("videoPosition")));
                    arrayList.add(lecture);
                }
                if (arrayList.size() > 0) {
                    daoSession.getLectureDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // LectureNotes converts two flags, isSave and isCache, with the > 0 rule. chapterid is
        // read under that exact lower-case column name.
        if (tableIsExist(database, "LectureNotes")) {
            Cursor cursor = database.query("LectureNotes", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    LectureNotes lectureNotes = new LectureNotes();
                    // For isSave, a stored 1 yields true and a stored 0 yields false. isCache
                    // below follows the same rule.
                    lectureNotes.setIsSave(cursor.getInt(cursor.getColumnIndex("isSave")) > 0);
                    lectureNotes.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    lectureNotes.setSavePath(cursor.getString(cursor.getColumnIndex("savePath")));
                    lectureNotes.setLectureName(cursor.getString(cursor.getColumnIndex("lectureName")));
                    lectureNotes.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    lectureNotes.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    lectureNotes.setChapterid(cursor.getInt(cursor.getColumnIndex("chapterid")));
                    lectureNotes.setCachPath(cursor.getString(cursor.getColumnIndex("cachPath")));
                    lectureNotes.setIsCache(cursor.getInt(cursor.getColumnIndex("isCache")) > 0);
                    arrayList.add(lectureNotes);
                }
                if (arrayList.size() > 0) {
                    daoSession.getLectureNotesDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // PlayStateChapterByUser carries the course, user and subject codes together with a
        // watch-finished marker.
        if (tableIsExist(database, "PlayStateChapterByUser")) {
            Cursor cursor = database.query("PlayStateChapterByUser", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    PlayStateChapterByUser playStateChapterByUser = new PlayStateChapterByUser();
                    playStateChapterByUser.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    playStateChapterByUser.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    // isSeeFinish is passed through as an int rather than converted to a boolean.
                    // A stored value such as 2 is therefore copied as 2.
                    playStateChapterByUser.setIsSeeFinish(cursor.getInt(cursor.getColumnIndex("isSeeFinish")));
                    playStateChapterByUser.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    playStateChapterByUser.setDicCodeId(cursor.getInt(cursor.getColumnIndex("dicCodeId")));
                    arrayList.add(playStateChapterByUser);
                }
                if (arrayList.size() > 0) {
                    daoSession.getPlayStateChapterByUserDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // PlayStateLectureByUser has the fields of the chapter-level table plus chapterId.
        // isSeeFinish again stays an int.
        if (tableIsExist(database, "PlayStateLectureByUser")) {
            Cursor cursor = database.query("PlayStateLectureByUser", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    PlayStateLectureByUser playStateLectureByUser = new PlayStateLectureByUser();
                    playStateLectureByUser.setChapterId(cursor.getInt(cursor.getColumnIndex("chapterId")));
                    playStateLectureByUser.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    playStateLectureByUser.setIsSeeFinish(cursor.getInt(cursor.getColumnIndex("isSeeFinish")));
                    playStateLectureByUser.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    playStateLectureByUser.setDicCodeId(cursor.getInt(cursor.getColumnIndex("dicCodeId")));
                    playStateLectureByUser.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    arrayList.add(playStateLectureByUser);
                }
                if (arrayList.size() > 0) {
                    daoSession.getPlayStateLectureByUserDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // UploadBean is the only bean in this method built without copying an id from the old row.
        // Every other table passes its id column to setId.
        if (tableIsExist(database, "UploadBean")) {
            Cursor cursor = database.query("UploadBean", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    uploadBean.setWatchDate(cursor.getString(cursor.getColumnIndex("watchDate")));
                    uploadBean.setVideoLength(cursor.getString(cursor.getColumnIndex("videoLength")));
                    // updateTime is read as a long, as is lectureId below. progress and
                    // timeProgress stay strings exactly as stored.
                    uploadBean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    uploadBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    uploadBean.setTimeProgress(cursor.getString(cursor.getColumnIndex("timeProgress")));
                    uploadBean.setSkuId(cursor.getInt(cursor.getColumnIndex("skuId")));
                    uploadBean.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
                    uploadBean.setLectureOrder(cursor.getInt(cursor.getColumnIndex("lectureOrder")));
                    uploadBean.setLectureName(cursor.getString(cursor.getColumnIndex("lectureName")));
                    uploadBean.setLectureId(cursor.getLong(cursor.getColumnIndex("lectureId")));
                    uploadBean.setIsFinish(cursor.getInt(cursor.getColumnIndex("isFinish")));
                    uploadBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    uploadBean.setChapterOrder(cursor.getInt(cursor.getColumnIndex("chapterOrder")));
                    uploadBean.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    uploadBean.setAppType(cursor.getInt(cursor.getColumnIndex("appType")));
                    // isFinish and isUpdate are kept as ints, unlike the boolean conversions used
                    // in the other tables.
                    uploadBean.setIsUpdate(cursor.getInt(cursor.getColumnIndex("isUpdate")));
                    arrayList.add(uploadBean);
                }
                if (arrayList.size() > 0) {
                    daoSession.getUploadBeanDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // UserVideoInfo mixes columns that may be absent, each read only behind a getColumnIndex
        // check, with many flag columns converted by the > 0 rule.
        if (tableIsExist(database, "UserVideoInfo")) {
            Cursor cursor = database.query("UserVideoInfo", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    UserVideoInfo userVideoInfo = new UserVideoInfo();
                    userVideoInfo.setAllow234GCache(cursor.getInt(cursor.getColumnIndex("allow234GCache")) > 0);
                    // webViewType is set only when the column exists. An older table without it
                    // leaves the bean's own default in place.
                    if (cursor.getColumnIndex("webViewType") > -1) {
                        userVideoInfo.setWebViewType(cursor.getInt(cursor.getColumnIndex("webViewType")));
                    }
                    userVideoInfo.setVipUser(cursor.getInt(cursor.getColumnIndex("vipUser")) > 0);
                    userVideoInfo.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    userVideoInfo.setSkuId(cursor.getInt(cursor.getColumnIndex("skuId")));
                    userVideoInfo.setShowChapterName(cursor.getInt(cursor.getColumnIndex("showChapterName")) > 0);
                    userVideoInfo.setRskuId(cursor.getInt(cursor.getColumnIndex("rskuId")));
                    // password is copied only when the column is present, so tables created before
                    // that column existed still migrate.
                    if (cursor.getColumnIndex("password") > -1) {
                        userVideoInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    }
                    userVideoInfo.setLoginOfDownload(cursor.getInt(cursor.getColumnIndex("loginOfDownload")) > 0);
                    userVideoInfo.setIsVipCourse(cursor.getInt(cursor.getColumnIndex("isVipCourse")));
                    userVideoInfo.setIsToListActivity(cursor.getInt(cursor.getColumnIndex("isToListActivity")));
                    userVideoInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    userVideoInfo.setDicCodeId(cursor.getInt(cursor.getColumnIndex("dicCodeId")));
                    userVideoInfo.setIsAllowDownload(cursor.getInt(cursor.getColumnIndex("isAllowDownload")) > 0);
                    userVideoInfo.setDeleteXiaoNeng(cursor.getInt(cursor.getColumnIndex("deleteXiaoNeng")) > 0);
                    userVideoInfo.setDeleteBaoban(cursor.getInt(cursor.getColumnIndex("deleteBaoban")) > 0);
                    userVideoInfo.setDeleteShare(cursor.getInt(cursor.getColumnIndex("deleteShare")) > 0);
                    userVideoInfo.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
                    userVideoInfo.setCheckvip(cursor.getInt(cursor.getColumnIndex("checkvip")) > 0);
                    userVideoInfo.setCachePosition(cursor.getInt(cursor.getColumnIndex("cachePosition")));
                    userVideoInfo.setBroadCastAction(cursor.getString(cursor.getColumnIndex("broadCastAction")));
                    userVideoInfo.setAllowAutoCache(cursor.getInt(cursor.getColumnIndex("allowAutoCache")) > 0);
                    arrayList.add(userVideoInfo);
                }
                if (arrayList.size() > 0) {
                    daoSession.getUserVideoInfoDao().insertOrReplaceInTx(arrayList);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // The old database is closed after the last table and before the flag is written. The flag
        // is therefore stored only after every present table has been copied without an exception.
        database.close();
        // From this point the migration counts as done. A failure in the cleanup below leaves the
        // flag set, and later calls return false at the first check without repeating either part.
        SpUtils.putBoolean(context, "updateVideoDB", true);
        // A second legacy database, "shejujun_download_xutils.db" opened with version 5 through
        // the same helper class, supplies the download states used to prune the migrated
        // DownLoadVideo rows.
        SQLiteDBHelper downloadDbHelper = new SQLiteDBHelper(context, "shejujun_download_xutils.db", null, 5);
        SQLiteDatabase downloadDatabase = downloadDbHelper.getWritableDatabase();
        // Drop the migrated videos whose entry in the old download table has a state other than 5.
        if (tableIsExist(downloadDatabase, "com_evdanix_video_download_DownloadInfo")) {
            // In SQL, state != 5 is not true when state is NULL. Entries with no state are
            // therefore not selected, and their videos are kept.
            Cursor cursor = downloadDatabase.rawQuery("select * from com_evdanix_video_download_DownloadInfo where state!= 5", null, null);
            if (cursor != null) {
                // Each selected entry is handled on its own. An entry whose videoId matches no
                // migrated DuiaId causes no change.
                while (cursor.moveToNext()) {
                    // videoId is read as a string and parsed on the next line. It must hold a
                    // decimal number for the comparison with the long DuiaId to work.
                    String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
                    // Long.valueOf turns a videoId of "1024" into 1024, which is compared with
                    // DuiaId. A string that is not a decimal long makes it throw
                    // NumberFormatException, which leaves executeUpdate with the flag already set.
                    // unique() gives null when no entity matches and throws a DaoException when
                    // more than one shares that DuiaId.
                    DownLoadVideo downLoadVideo = (DownLoadVideo) daoSession.getDownLoadVideoDao().queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(Long.valueOf(videoId))).unique();
                    // The result of the lookup is passed to delete when a match was found. Each matching old
                    // download entry removes the migrated DownLoadVideo with the same DuiaId.
                    if (downLoadVideo != null) {
                        // The entity is deleted through the same DAO that received it during the
                        // copy, so the removal is applied to the current database and not to the
                        // old one.
                        daoSession.getDownLoadVideoDao().delete(downLoadVideo);
                    }
                }
                // The cursor is closed after the whole scan. Each deletion has already been issued
                // through the DAO, one per matching entry.
                cursor.close();
            }
        }
        // The download database is opened and closed only on the path where the migration ran. An
        // early return at the flag check never touches it.
        downloadDatabase.close();
        // true is returned only here, after both copy and cleanup have finished. The flag check
        // near the top holds the only false return.
        return true;
    }
}
