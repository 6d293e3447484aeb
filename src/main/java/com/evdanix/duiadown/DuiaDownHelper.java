/*
 * Looks up the stored file path of a task by its download URL using the shared task table.
 */
package com.evdanix.duiadown;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;

import app.util.CommonUtils2;

import java.util.List;

import database.DatabaseManager;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 下载模块的封装方法
 */

class DuiaDownHelper {


    /**
     * 根据videoId 获取文件存储路径
     *
     * @param videoId ccId
     */
    public static String getAudioFilePathByCCId(String videoId) {

        if (CommonUtils2.isValidString(videoId)) {
            DownTaskEntityDao dao = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao();
            QueryBuilder<DownTaskEntity> queryBuilder = dao.queryBuilder();
            // Only rows whose download URL equals videoId and whose status is 400 match. The first
            // match's path is returned, and null is returned for an invalid id or when nothing
            // matches.
            List<DownTaskEntity> models = queryBuilder.where(DownTaskEntityDao.Properties.DownUrl.eq(videoId), DownTaskEntityDao.Properties.Status.eq(400)).list();

            if (CommonUtils2.isListNotEmpty(models)) {
                return models.get(0).getFilePath();
            }

        }

        return null;
    }
}
