/*
 * Deletes a course's or a dictionary's downloads from both disk and the database. Both methods
 * follow the same order: video files and rows, then course rows, then lecture-note files and their
 * saved note records.
 */
package app.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.tencent.mars.xlog.Log;

import java.util.List;

import app.util3.FileUtils;

public class DownloadCleaner {

    /**
     * Video rows are found by course id and deleted one by one by each video's duia id, after its
     * file is removed; the notes are then looked up by the same course id.
     */
    public static void deleteByCourseId(Context context,DownLoadVideoDao downLoadVideoDao,DownLoadCourseDao downLoadCourseDao, int courseId) {
        List<DownLoadVideo> list = downLoadVideoDao.findAllDownLoadByCousrseId(courseId);
        for (DownLoadVideo downLoadVideo : list) {
            String videoFilePath = downLoadVideo.getFilePath();
            FileUtils.deleteFile(videoFilePath);
            Log.e("deleteFileAndDBbyCourseId", "  videoFilePath:" + videoFilePath + " videoId:" + downLoadVideo.getId());
            downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId());
        }
        // Course rows are removed only after every video row of the course has gone.
        downLoadCourseDao.deletebyCourseId(courseId);
        List<LectureNotes> lectureNotesList = ChapterLectureDao.getInstence().getLectureNotesByCourseId(context,courseId);
        for (LectureNotes lectureNotes : lectureNotesList) {
            String lectureFilePath = lectureNotes.getSavePath();
            // A note with a null or empty save path has no file to delete, and its saved record is
            // left in place too.
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("deleteFileAndDBbyCourseId", " lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context,lectureNotes);
            }
        }
    }

    public static void deleteByDictionaryId(Context context, DownLoadVideoDao downLoadVideoDao, DownLoadCourseDao downLoadCourseDao, int diccodeId) {
        // This list is read before any row is deleted and is reused below to find the notes,
        // because the rows it came from no longer exist by then.
        List<DownLoadVideo> allDownLoadList = downLoadVideoDao.findAllDownLoad(diccodeId);
        for (DownLoadVideo downLoadVideo : allDownLoadList) {
            String videoFilePath = downLoadVideo.getFilePath();
            Log.e("deleteFileAndDBbyDicId", "  videoFilePath:" + videoFilePath + " videoId:" + downLoadVideo.getId());
            FileUtils.deleteFile(videoFilePath);
            downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId());
        }
        // Course rows for this dictionary id are removed once every video in it has been deleted.
        downLoadCourseDao.deletebyDiccodeId(diccodeId);
        // The dictionary's notes are those of its downloaded lectures, found by lecture id.
        List<LectureNotes> lectureNotesList = ChapterLectureDao.getInstence().getLectureNotesByVideos(context, allDownLoadList);
        for (LectureNotes lectureNotes : lectureNotesList) {
            String lectureFilePath = lectureNotes.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("deleteFileAndDBbyDicId", " lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNotes);
            }
        }
    }
}
