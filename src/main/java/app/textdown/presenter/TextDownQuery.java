/*
 * Queries TextDownBean rows for one download type and a SKU id or class id, highest Id first, and
 * passes the list to the view.
 */
package app.textdown.presenter;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;
import database.DatabaseManager;
import textdownview.TextDownQueryView;

public class TextDownQuery {
    TextDownBeanDao dao;
    TextDownQueryView view;

    public TextDownQuery(TextDownQueryView view) {
        this.view = view;
    }

    /**
     * Example: (4, 12) selects SkuId = 12 and DownType = 4, while (2, 12) selects ClassId = 12 and
     * DownType = 2.
     */
    public void loadBySkuOrClass(int type, int type1) {
        // The DAO is fetched on the first query only, so DatabaseManager must be ready by then.
        if (dao == null) {
            dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> query = dao.queryBuilder();

        // type 4 filters by SKU, every other type by class
        query.where(
                (type == 4 ? TextDownBeanDao.Properties.SkuId : TextDownBeanDao.Properties.ClassId).eq(type1),
                TextDownBeanDao.Properties.DownType.eq(type));
        query.orderDesc(TextDownBeanDao.Properties.Id);
        view.showResult(query.list());
    }

}
