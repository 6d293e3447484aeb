/*
 * Loads the user's integral records page by page and keeps the view's state indicator in step: 0
 * before a first page, 1 with data, 3 on any failure. syncDownloadState links a page of records to
 * their saved download rows and drops state 1 rows whose files are gone. It then sets every row
 * without a CacheManager task to state 1, changing the caller's map in place.
 */
package com.evdanix.integral.ui.presenter;

import app.integral.IntegralRepository;
import app.integral.UserIntegralView;
import app.integral.model.IntegralModelImpl;
import app.util.FileUtil;
import download.CacheManager;
import database.DatabaseManager;

import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IntegralListPresenter {

    IntegralRepository model;
    UserIntegralView view;

    public IntegralListPresenter(UserIntegralView view) {
        model = new IntegralModelImpl();
        this.view = view;
    }

    public void loadIntegralList(long startId, int offset) {
        // startId 0 marks the first page and sets state 0 directly on the view, so the view must
        // be non-null when a first page is requested.
        if (startId == 0) {
            //to load
            view.setStateView(0);
        }

        model.loadUserIntegralInfos(startId, offset, new MVPModelCallbacks<List<UserIntegralInfoEntity>>() {
            @Override
            public void onSuccess(List<UserIntegralInfoEntity> obj) {
                // The list is passed on unfiltered, right after the state switches to 1.
                if (view != null) {
                    view.setStateView(1);
                    view.showUserIntegralInfos(obj);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error and an exception lead to the same state 3.
                if (view != null) {
                    view.setStateView(3);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    view.setStateView(3);
                }
            }
        });

    }

    public void syncDownloadState(List<UserIntegralInfoEntity> entities,CacheManager cacheManager,Map<String,TextDownBean> downBeanMap){
        AbstractDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        final List<TextDownBean> downBeans = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(3)).build().list();

        // For each entity, the first DownType 3 row with the same commodity id is stored under the
        // id as text. Entities without a row add nothing, and entries already in the map stay.
        for (UserIntegralInfoEntity entity : entities) {
            for (TextDownBean downBean : downBeans) {
                if (downBean.getCommodityId() == entity.getCommodityId()){
                    downBeanMap.put(downBean.getCommodityId()+"",downBean);
                    break;
                }
            }
        }

        Iterator<Map.Entry<String, TextDownBean>> iterator = downBeanMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, TextDownBean> entry = iterator.next();
            TextDownBean textDownBean = entry.getValue();
            // Only state 1 entries are checked; an entry is removed when neither its file path nor
            // FileUtil's related path exists on disk.
            if (textDownBean!=null&&textDownBean.getDownState()==1){
                File file = new File(entry.getValue().getFilePath());
                File zip = new File(FileUtil.getRelatedPath(entry.getValue().getFilePath()));
                if (!file.exists()&&!zip.exists()) {
                    iterator.remove();
                }
            }
        }

        Collection<TextDownBean> values = downBeanMap.values();
        for (TextDownBean textDownBean : values) {
            String downUrl = textDownBean.getFilePath();
            // A stored task stays in the download database until it completes or is removed, so an entry with
            // no task has finished and is saved as state 1.
            if (cacheManager.findTask(downUrl) == null){
                textDownBean.setDownState(1);
                textDownBeanDao.update(textDownBean);
            }
        }
    }
}
