/*
 * Gives one set of DAOs over a shared database. The constructor takes each DaoConfig registered by
 * DaoMaster, clones it, and sets an identity scope of the requested type on the clone. It then
 * builds the DAO on that clone and registers it under its entity class, so the base session's
 * generic insert, load and delete calls reach it. Because every session works on its own cloned
 * configs, each keeps a separate entity cache, and clear empties only this session's caches.
 */
package com.evdanix.cyleria.dao;

import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.CoursewareRecordBean;
import com.evdanix.cyleria.entity.TBookRecordEntity;
import com.evdanix.cyleria.entity.TextBookEntity;
import com.evdanix.cyleria.entity.VideoRecordingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the part's database: hands out the DAO of each table.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs; each one carries the identity scope
     * that its DAO reads.
     */
    private final DaoConfig courseBeanDaoConfig;
    private final DaoConfig coursewareRecordBeanDaoConfig;
    private final DaoConfig tBookRecordEntityDaoConfig;
    private final DaoConfig textBookEntityDaoConfig;
    private final DaoConfig videoRecordingBeanDaoConfig;

    private final CourseBeanDao courseBeanDao;
    private final CoursewareRecordBeanDao coursewareRecordBeanDao;
    private final TBookRecordEntityDao tBookRecordEntityDao;
    private final TextBookEntityDao textBookEntityDao;
    private final VideoRecordingBeanDao videoRecordingBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope off the master's shared config, which every later
        // session clones again. The lookup needs DaoMaster to have registered this DAO class,
        // otherwise get returns null before clone.
        courseBeanDaoConfig = daoConfigMap.get(CourseBeanDao.class).clone();
        courseBeanDaoConfig.initIdentityScope(type);
        coursewareRecordBeanDaoConfig = daoConfigMap.get(CoursewareRecordBeanDao.class).clone();
        coursewareRecordBeanDaoConfig.initIdentityScope(type);
        tBookRecordEntityDaoConfig = daoConfigMap.get(TBookRecordEntityDao.class).clone();
        tBookRecordEntityDaoConfig.initIdentityScope(type);
        textBookEntityDaoConfig = daoConfigMap.get(TextBookEntityDao.class).clone();
        textBookEntityDaoConfig.initIdentityScope(type);
        videoRecordingBeanDaoConfig = daoConfigMap.get(VideoRecordingBeanDao.class).clone();
        videoRecordingBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after initIdentityScope, because the base DAO constructor takes the
        // identity scope from the config it is given.
        courseBeanDao = new CourseBeanDao(courseBeanDaoConfig, this);
        coursewareRecordBeanDao = new CoursewareRecordBeanDao(coursewareRecordBeanDaoConfig, this);
        tBookRecordEntityDao = new TBookRecordEntityDao(tBookRecordEntityDaoConfig, this);
        textBookEntityDao = new TextBookEntityDao(textBookEntityDaoConfig, this);
        videoRecordingBeanDao = new VideoRecordingBeanDao(videoRecordingBeanDaoConfig, this);

        // Maps each entity class to its DAO. Calls such as insert(entity) or load(Class, key) on
        // the session pick the DAO by the entity's class, so an entity type missing here cannot go
        // through them.
        registerDao(CourseBean.class, courseBeanDao);
        registerDao(CoursewareRecordBean.class, coursewareRecordBeanDao);
        registerDao(TBookRecordEntity.class, tBookRecordEntityDao);
        registerDao(TextBookEntity.class, textBookEntityDao);
        registerDao(VideoRecordingBean.class, videoRecordingBeanDao);
    }

    /**
     * Empties the cached entities of all five DAOs in this session, so the next loads build fresh
     * objects from the rows.
     */
    public void clear() {
        courseBeanDaoConfig.clearIdentityScope();
        coursewareRecordBeanDaoConfig.clearIdentityScope();
        tBookRecordEntityDaoConfig.clearIdentityScope();
        textBookEntityDaoConfig.clearIdentityScope();
        videoRecordingBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor; the fields are final, so it is the
     * same instance for the whole session.
     */
    public CourseBeanDao getCourseBeanDao() {
        return courseBeanDao;
    }

    public CoursewareRecordBeanDao getCoursewareRecordBeanDao() {
        return coursewareRecordBeanDao;
    }

    public TBookRecordEntityDao getTBookRecordEntityDao() {
        return tBookRecordEntityDao;
    }

    public TextBookEntityDao getTextBookEntityDao() {
        return textBookEntityDao;
    }

    public VideoRecordingBeanDao getVideoRecordingBeanDao() {
        return videoRecordingBeanDao;
    }
}
