/*
 * Holds one DAO per table for a single unit of work. Each DAO gets its own copy of the master's
 * config, so caches are not shared across sessions. The constructor clones every config from the
 * map, sets the identity scope on the clone, and builds the DAO on that clone with this session as
 * owner. It then registers the DAO under its entity class, so the inherited session-level methods
 * can route an entity to its DAO. clear empties every cache at once, and the getters hand out the
 * DAOs built here.
 */
package com.evdanix.video.bean;

import com.evdanix.video.rxdownload.http.cookie.CookieResulte;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

public class DaoSession extends AbstractDaoSession {

    /**
     * One per table. These clones, not the master's map entries, hold this session's identity
     * scope, which clear() resets.
     */
    private final DaoConfig chaptersDaoConfig;
    private final DaoConfig chaptersLectureDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig downLoadCourseDaoConfig;
    private final DaoConfig downLoadVideoDaoConfig;
    private final DaoConfig downloadInfoBeanDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig lectureNotesDaoConfig;
    private final DaoConfig playStateChapterByUserDaoConfig;
    private final DaoConfig playStateLectureByUserDaoConfig;
    private final DaoConfig uploadBeanDaoConfig;
    private final DaoConfig userVideoInfoDaoConfig;
    private final DaoConfig cookieResulteDaoConfig;

    /**
     * Created once in the constructor and kept for the life of the session.
     */
    private final ChaptersDao chaptersDao;
    private final ChaptersLectureDao chaptersLectureDao;
    private final CourseDao courseDao;
    private final DownLoadCourseDao downLoadCourseDao;
    private final DownLoadVideoDao downLoadVideoDao;
    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final LectureDao lectureDao;
    private final LectureNotesDao lectureNotesDao;
    private final PlayStateChapterByUserDao playStateChapterByUserDao;
    private final PlayStateLectureByUserDao playStateLectureByUserDao;
    private final UploadBeanDao uploadBeanDao;
    private final UserVideoInfoDao userVideoInfoDao;
    private final CookieResulteDao cookieResulteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // clone() gives this session its own config and cache; without it, sessions from one
        // master would share cached entities. get returns null for a DAO class the master did not
        // register, and the clone call then throws.
        chaptersDaoConfig = daoConfigMap.get(ChaptersDao.class).clone();
        // With IdentityScopeType.Session this sets up a per-key cache of entity objects; with None
        // no cache is kept.
        chaptersDaoConfig.initIdentityScope(type);

        chaptersLectureDaoConfig = daoConfigMap.get(ChaptersLectureDao.class).clone();
        chaptersLectureDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        downLoadCourseDaoConfig = daoConfigMap.get(DownLoadCourseDao.class).clone();
        downLoadCourseDaoConfig.initIdentityScope(type);

        downLoadVideoDaoConfig = daoConfigMap.get(DownLoadVideoDao.class).clone();
        downLoadVideoDaoConfig.initIdentityScope(type);

        downloadInfoBeanDaoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoBeanDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        lectureNotesDaoConfig = daoConfigMap.get(LectureNotesDao.class).clone();
        lectureNotesDaoConfig.initIdentityScope(type);

        playStateChapterByUserDaoConfig = daoConfigMap.get(PlayStateChapterByUserDao.class).clone();
        playStateChapterByUserDaoConfig.initIdentityScope(type);

        playStateLectureByUserDaoConfig = daoConfigMap.get(PlayStateLectureByUserDao.class).clone();
        playStateLectureByUserDaoConfig.initIdentityScope(type);

        uploadBeanDaoConfig = daoConfigMap.get(UploadBeanDao.class).clone();
        uploadBeanDaoConfig.initIdentityScope(type);

        userVideoInfoDaoConfig = daoConfigMap.get(UserVideoInfoDao.class).clone();
        userVideoInfoDaoConfig.initIdentityScope(type);

        cookieResulteDaoConfig = daoConfigMap.get(CookieResulteDao.class).clone();
        cookieResulteDaoConfig.initIdentityScope(type);

        // Each DAO takes the identity scope from its config when it is constructed, so
        // initIdentityScope must run before this point. Passing this ties the DAO to the session.
        chaptersDao = new ChaptersDao(chaptersDaoConfig, this);
        chaptersLectureDao = new ChaptersLectureDao(chaptersLectureDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        downLoadCourseDao = new DownLoadCourseDao(downLoadCourseDaoConfig, this);
        downLoadVideoDao = new DownLoadVideoDao(downLoadVideoDaoConfig, this);
        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoBeanDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        lectureNotesDao = new LectureNotesDao(lectureNotesDaoConfig, this);
        playStateChapterByUserDao = new PlayStateChapterByUserDao(playStateChapterByUserDaoConfig, this);
        playStateLectureByUserDao = new PlayStateLectureByUserDao(playStateLectureByUserDaoConfig, this);
        uploadBeanDao = new UploadBeanDao(uploadBeanDaoConfig, this);
        userVideoInfoDao = new UserVideoInfoDao(userVideoInfoDaoConfig, this);
        cookieResulteDao = new CookieResulteDao(cookieResulteDaoConfig, this);

        // Maps each entity class to its DAO. The session's generic insert, update, delete and load
        // calls find the DAO by the entity's class, so an unregistered class cannot go through
        // them.
        registerDao(Chapters.class, chaptersDao);
        registerDao(ChaptersLecture.class, chaptersLectureDao);
        registerDao(Course.class, courseDao);
        registerDao(DownLoadCourse.class, downLoadCourseDao);
        registerDao(DownLoadVideo.class, downLoadVideoDao);
        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(LectureNotes.class, lectureNotesDao);
        registerDao(PlayStateChapterByUser.class, playStateChapterByUserDao);
        registerDao(PlayStateLectureByUser.class, playStateLectureByUserDao);
        registerDao(UploadBean.class, uploadBeanDao);
        registerDao(UserVideoInfo.class, userVideoInfoDao);
        registerDao(CookieResulte.class, cookieResulteDao);
    }
    
    public void clear() {
        // Empties each table's cache, so the next load reads from the database and builds a new
        // object; objects already handed out keep their current field values.
        chaptersDaoConfig.clearIdentityScope();
        chaptersLectureDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        downLoadCourseDaoConfig.clearIdentityScope();
        downLoadVideoDaoConfig.clearIdentityScope();
        downloadInfoBeanDaoConfig.clearIdentityScope();
        lectureDaoConfig.clearIdentityScope();
        lectureNotesDaoConfig.clearIdentityScope();
        playStateChapterByUserDaoConfig.clearIdentityScope();
        playStateLectureByUserDaoConfig.clearIdentityScope();
        uploadBeanDaoConfig.clearIdentityScope();
        userVideoInfoDaoConfig.clearIdentityScope();
        cookieResulteDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the DAOs built in the constructor and never create new ones, so all callers
     * of one session share each DAO and its cache.
     */
    public ChaptersDao getChaptersDao() {
        return chaptersDao;
    }

    public ChaptersLectureDao getChaptersLectureDao() {
        return chaptersLectureDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public DownLoadCourseDao getDownLoadCourseDao() {
        return downLoadCourseDao;
    }

    public DownLoadVideoDao getDownLoadVideoDao() {
        return downLoadVideoDao;
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public LectureNotesDao getLectureNotesDao() {
        return lectureNotesDao;
    }

    public PlayStateChapterByUserDao getPlayStateChapterByUserDao() {
        return playStateChapterByUserDao;
    }

    public PlayStateLectureByUserDao getPlayStateLectureByUserDao() {
        return playStateLectureByUserDao;
    }

    public UploadBeanDao getUploadBeanDao() {
        return uploadBeanDao;
    }

    public UserVideoInfoDao getUserVideoInfoDao() {
        return userVideoInfoDao;
    }

    public CookieResulteDao getCookieResulteDao() {
        return cookieResulteDao;
    }
}
