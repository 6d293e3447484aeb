/*
 * Presents one commodity: loadCommodity fetches its details through IntegralModelImpl and passes a
 * non-null result to the view. refreshDownloadState reconciles the caller's map of download
 * records with the local database, the files on disk and the tasks a CacheManager still holds. The
 * map belongs to the caller and is changed in place, and showCommodityEmpty is called on a
 * non-null view after every refresh.
 */
package com.evdanix.integral.ui.presenter;

import app.integral.CommodityView;
import app.integral.IntegralRepository;
import app.integral.model.IntegralModelImpl;
import app.util.FileUtil;
import download.CacheManager;
import database.DatabaseManager;

import com.evdanix.integral.entity.CommodityInfoEntity;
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

public class CommodityPresenter {

    IntegralRepository model;
    CommodityView view;

    public CommodityPresenter(CommodityView view) {
        model = new IntegralModelImpl();
        this.view = view;
    }

    public void loadCommodity(int commodityId) {
        // Errors and exceptions are ignored, and a null entity or a null view leaves the screen
        // unchanged.
        model.loadCommodityInfo(commodityId, new MVPModelCallbacks<CommodityInfoEntity>() {
            @Override
            public void onSuccess(CommodityInfoEntity entity) {
                if (view != null) {
                    if (entity != null) {
                        view.showCommodityInfo(entity);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    public void refreshDownloadState(String downUrl, CacheManager cacheManager, Map<String, TextDownBean> downBeanMap) {
        AbstractDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Only database rows whose DownType is 3 are read.
        final List<TextDownBean> downBeans = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(3)).build().list();

        for (TextDownBean downBean : downBeans) {
            // downUrl is compared with the commodity id as text, so id 42 matches "42"; only the
            // first matching row is put into the map, keyed by that text.
            if ((downBean.getCommodityId()+"").equals(downUrl)){
                downBeanMap.put(downBean.getCommodityId()+"",downBean);
                break;
            }
        }

        Iterator<Map.Entry<String, TextDownBean>> iterator = downBeanMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, TextDownBean> entry = iterator.next();
            TextDownBean textDownBean = entry.getValue();
            // Entries in state 1 whose file and FileUtil related path both no longer exist are
            // dropped; removal goes through the iterator so the map can shrink during the loop.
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
            String downUrl1 = textDownBean.getFilePath();
            // Each remaining record that has no CacheManager task for its file path is set to
            // state 1 and written back to the database.
            if (cacheManager.findTask(downUrl1) == null){
                textDownBean.setDownState(1);
                textDownBeanDao.update(textDownBean);
            }
        }
        if (view != null) {
            view.showCommodityEmpty();
        }
    }
}
