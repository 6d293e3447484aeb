/*
 * Builds the greenDAO session that owns one DAO per entity. For each DAO, the shared config is
 * cloned from the supplied map, given its own identity scope and handed to a new DAO. The DAO is
 * then registered against its entity class, so the base session's generic insert and load calls
 * can find it. clear empties the cached entities of all three identity scopes at once.
 */
package com.evdanix.textdown.dao;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the text-download database: one DAO per table (downloaded files, file download tasks,
 * class recording tasks).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig textDownBeanDaoConfig;
    private final DaoConfig textDownTaskInfoDaoConfig;
    private final DaoConfig downTaskEntityDaoConfig;

    private final TextDownBeanDao textDownBeanDao;
    private final TextDownTaskInfoDao textDownTaskInfoDao;
    private final DownTaskEntityDao downTaskEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is its own and not shared with
        // other sessions built from the same map. If the map has no entry for this DAO, get
        // returns null and the clone call throws NullPointerException.
        textDownBeanDaoConfig = daoConfigMap.get(TextDownBeanDao.class).clone();
        textDownBeanDaoConfig.initIdentityScope(type);

        textDownTaskInfoDaoConfig = daoConfigMap.get(TextDownTaskInfoDao.class).clone();
        textDownTaskInfoDaoConfig.initIdentityScope(type);

        downTaskEntityDaoConfig = daoConfigMap.get(DownTaskEntityDao.class).clone();
        downTaskEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // keeps the config object passed to it.
        textDownBeanDao = new TextDownBeanDao(textDownBeanDaoConfig, this);
        textDownTaskInfoDao = new TextDownTaskInfoDao(textDownTaskInfoDaoConfig, this);
        downTaskEntityDao = new DownTaskEntityDao(downTaskEntityDaoConfig, this);

        registerDao(TextDownBean.class, textDownBeanDao);
        registerDao(TextDownTaskInfo.class, textDownTaskInfoDao);
        registerDao(DownTaskEntity.class, downTaskEntityDao);
    }

    /**
     * Only the identity caches are emptied; rows in the database stay, and later loads read them
     * again as new objects.
     */
    public void clear() {
        textDownBeanDaoConfig.clearIdentityScope();
        textDownTaskInfoDaoConfig.clearIdentityScope();
        downTaskEntityDaoConfig.clearIdentityScope();
    }

    public TextDownBeanDao getTextDownBeanDao() {
        return textDownBeanDao;
    }

    public TextDownTaskInfoDao getTextDownTaskInfoDao() {
        return textDownTaskInfoDao;
    }

    public DownTaskEntityDao getDownTaskEntityDao() {
        return downTaskEntityDao;
    }
}
