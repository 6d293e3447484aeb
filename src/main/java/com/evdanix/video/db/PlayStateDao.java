package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.DaoSession;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureDao;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.PlayStateChapterByUserDao;
import com.evdanix.video.bean.PlayStateLectureByUser;
import com.evdanix.video.bean.PlayStateLectureByUserDao;

/**
 * Which lectures and chapters a user has seen to the end: a lecture counts as finished once its
 * progress reached 100, a chapter once every lecture of it is finished.
 */
public class PlayStateDao {

    private static PlayStateDao instence;

    public static PlayStateDao getInstence() {
        if (instence == null) instence = new PlayStateDao();
        return instence;
    }

    /** Records the lecture's state for the user and updates its chapter's state. */
    public void saveData(Context context, Lecture lecture, int userId) {
        if (lecture == null) return;
        DaoSession session = SQLiteHelper.getHelper(context).getDaoSession();
        PlayStateLectureByUserDao lectureDao = session.getPlayStateLectureByUserDao();
        PlayStateLectureByUser old = lectureDao.load(lecture.getId());
        // A lecture once finished stays finished when it is watched again from the start.
        int finished = (lecture.progress >= 100 || (old != null && old.getIsSeeFinish() == 1 && old.getUserId() == userId)) ? 1 : 0;
        lectureDao.insertOrReplace(new PlayStateLectureByUser(userId, lecture.getId(), lecture.getChapterId(),
                lecture.getDicCodeId(), lecture.getCourseId(), finished));

        long lectures = session.getLectureDao().queryBuilder()
                .where(LectureDao.Properties.ChapterId.eq(lecture.getChapterId())).count();
        long seen = lectureDao.queryBuilder()
                .where(PlayStateLectureByUserDao.Properties.UserId.eq(userId),
                        PlayStateLectureByUserDao.Properties.ChapterId.eq(lecture.getChapterId()),
                        PlayStateLectureByUserDao.Properties.IsSeeFinish.eq(1)).count();
        int chapterFinished = lectures > 0 && seen >= lectures ? 1 : 0;
        session.getPlayStateChapterByUserDao().insertOrReplace(new PlayStateChapterByUser(lecture.getDicCodeId(),
                lecture.getCourseId(), userId, lecture.getChapterId(), chapterFinished));
    }

    /** The chapter's state, or null when none of its lectures was watched. */
    public PlayStateChapterByUser getChapterState(Context context, int chapterId) {
        PlayStateChapterByUserDao dao = SQLiteHelper.getHelper(context).getDaoSession().getPlayStateChapterByUserDao();
        return dao.load((long) chapterId);
    }
}
