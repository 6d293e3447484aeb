/*
 * Reads text-download records from the greenDAO database, either for one class or for one download
 * type, and reconciles them with the download manager while reading. Each query method first
 * collects rows already in DownState 1. It then takes rows in DownState 0 whose download key has
 * no CacheManager task, sets them to 1, saves them and adds them to the result, so these reads
 * also write. The DAO and the CacheManager instance are fetched lazily into fields on first use
 * and then reused. getDownloadedBeans also groups type-0 rows by chapter and marks the first row
 * of each chapter as its header.
 */
package textdown;

import android.database.Cursor;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import app.util.CommonUtils2;

import org.greenrobot.greendao.query.QueryBuilder;
import java.util.ArrayList;
import java.util.List;

import download.CacheManager;
import database.DatabaseManager;

public class TextDownRepository {
    /**
     * Set from the DatabaseManager session by whichever method runs first; every method checks it
     * for null itself, so no call order is required.
     */
    TextDownBeanDao textDownBeanDao;
    /**
     * CacheManager singleton fetched on first use; its findTask result decides whether a state-0
     * row is promoted.
     */
    private CacheManager configStore;

    /**
     * Builds a chapter-grouped list for one class, where each group starts with a header row whose
     * headerName and headerOrder come from its own chapter. Type-0 rows already in state 1 are
     * grouped first. State-0 rows with no CacheManager task are then promoted and placed directly
     * after their chapter's header.
     */
    public List<TextDownBean> getDownloadedBeans(String classId) {
        List<TextDownBean> desTextDownBeans = new ArrayList<>();
        //查询该课程下DOWN_STATE = 1且DOWN_TYPE = 0的章节序号
        Cursor cursor = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(
                "select DISTINCT CHAPTER_ORDER FROM TEXT_DOWN_BEAN where CLASS_ID = ? and DOWN_STATE = 1 and DOWN_TYPE = 0", new String[]{String.valueOf(classId)});
        // The DISTINCT query yields each chapter order once, so each chapter's rows are fetched
        // and given a header exactly once.
        while (cursor.moveToNext()) {
            int chapterOrder = cursor.getInt(cursor.getColumnIndex("CHAPTER_ORDER"));
            if (textDownBeanDao == null) {
                textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
            }

            // Re-selects this chapter's rows as entities with the same state and type filter the
            // raw query used.
            QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
            queryBuilder.where(
                    TextDownBeanDao.Properties.ClassId.eq(classId),
                    TextDownBeanDao.Properties.ChapterOrder.eq(chapterOrder),
                    TextDownBeanDao.Properties.DownState.eq(1),
                    TextDownBeanDao.Properties.DownType.eq(0));
            if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
                for (int i = 0; i < queryBuilder.list().size(); i++) {
                    TextDownBean tempTextDownBean = queryBuilder.list().get(i);
                    // Only the first row of a chapter gets the header fields, and that marks where
                    // a group starts. The second pass finds groups by checking headerName with
                    // CommonUtils2.isNotEmpty and comparing headerOrder. Example: rows A and B of
                    // chapter 3 give [A(header 3), B].
                    if (i == 0) {
                        tempTextDownBean.setHeaderName(tempTextDownBean.getChapterName());
                        tempTextDownBean.setHeaderOrder(chapterOrder);
                    }
                    desTextDownBeans.add(tempTextDownBean);
                }
            }
        }
        // Closed once iteration ends so the raw cursor's resources are released before the entity
        // queries that follow.
        cursor.close();

        if (configStore == null) {
            configStore = CacheManager.getInstance();
        }
        if (textDownBeanDao == null) {
            textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }
        // Second pass over the class's type-0 rows still in state 0; a row is used only if
        // CacheManager has no task under its download key.
        QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
        queryBuilder.where(TextDownBeanDao.Properties.ClassId.eq(classId), TextDownBeanDao.Properties.DownState.eq(0), TextDownBeanDao.Properties.DownType.eq(0));

        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
            for (int i = 0; i < queryBuilder.list().size(); i++) {
                TextDownBean tempTextDownBean = queryBuilder.list().get(i);
                //管理器中没有对应记录时，更新状态并加入结果
                if (configStore.findTask(tempTextDownBean.getDownloadKey()) == null) {
                    // Promoted rows are written back at once, so a later call finds them through
                    // the first pass instead of this one.
                    tempTextDownBean.setDownState(1);
                    textDownBeanDao.update(tempTextDownBean);
                    boolean isInsert = false;
                    // Scans for a header with the same chapter order and inserts the row directly
                    // after it, ahead of that chapter's earlier rows. Example: with [H3, a, H5], a
                    // chapter-5 row goes to index 3. A chapter-7 row reaches the last index
                    // unmatched and is appended as its own header, so a second chapter-7 row then
                    // lands after it.
                    for (int j = 0; j < desTextDownBeans.size(); j++) {
                        //找到章节序号相同的分组头，直接插到其后边
                        if (CommonUtils2.isNotEmpty(desTextDownBeans.get(j).getHeaderName()) && tempTextDownBean.getChapterOrder() == desTextDownBeans.get(j).getHeaderOrder()) {
                            desTextDownBeans.add(j + 1, tempTextDownBean);
                            isInsert = true;
                            break;
                        } else if (j == desTextDownBeans.size() - 1 && !isInsert) {
                            tempTextDownBean.setHeaderName(tempTextDownBean.getChapterName());
                            tempTextDownBean.setHeaderOrder(tempTextDownBean.getChapterOrder());
                            desTextDownBeans.add(tempTextDownBean);
                            isInsert = true;
                            break;
                        }
                    }
                    //还没找到符合的，直接add到结尾
                    if (desTextDownBeans.size() == 0 || !isInsert) {
                        tempTextDownBean.setHeaderName(tempTextDownBean.getChapterName());
                        tempTextDownBean.setHeaderOrder(tempTextDownBean.getChapterOrder());
                        desTextDownBeans.add(tempTextDownBean);
                    }
                }
            }
        }
        return desTextDownBeans;
    }

    /**
     * Returns this class's rows of download type 3. Rows already in state 1 come first, followed
     * by state-0 rows with no CacheManager task, which are set to 1, saved and appended. No header
     * fields are set here.
     */
    public List<TextDownBean> getPendingBeansByClass(String classId) {
        List<TextDownBean> pendingBeans = new ArrayList<>();
        if (textDownBeanDao == null) {
            textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
        queryBuilder.where(TextDownBeanDao.Properties.DownState.eq(1)
                , TextDownBeanDao.Properties.DownType.eq(3)
                , TextDownBeanDao.Properties.ClassId.eq(classId));

        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
            pendingBeans.addAll(queryBuilder.list());
        }

        if (configStore == null) {
            configStore = CacheManager.getInstance();
        }
        QueryBuilder<TextDownBean> queryBuilder2 = textDownBeanDao.queryBuilder();
        queryBuilder2.where(TextDownBeanDao.Properties.DownState.eq(0)
                , TextDownBeanDao.Properties.DownType.eq(3)
                , TextDownBeanDao.Properties.ClassId.eq(classId));

        if (queryBuilder2.list() != null && queryBuilder2.list().size() > 0) {
            // The state-0 rows are read once into a local list before the loop, so setting them to
            // state 1 inside the loop does not change what is iterated.
            List<TextDownBean> textDownBeans = queryBuilder2.list();
            for (TextDownBean tempTextDownBean : textDownBeans) {
                //管理器中没有对应记录时，更新状态并加入结果
                if (configStore.findTask(tempTextDownBean.getDownloadKey()) == null) {
                    tempTextDownBean.setDownState(1);
                    textDownBeanDao.update(tempTextDownBean);
                    pendingBeans.add(tempTextDownBean);
                }
            }
        }
        return pendingBeans;
    }

    /**
     * Same reconciliation as getPendingBeansByClass, but for download type 2 across every class.
     */
    public List<TextDownBean> getPendingBeans() {
        List<TextDownBean> pendingBeans = new ArrayList<>();
        if (textDownBeanDao == null) {
            textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
        queryBuilder.where(TextDownBeanDao.Properties.DownState.eq(1)
                , TextDownBeanDao.Properties.DownType.eq(2));

        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
            pendingBeans.addAll(queryBuilder.list());
        }

        if (configStore == null) {
            configStore = CacheManager.getInstance();
        }
        QueryBuilder<TextDownBean> queryBuilder2 = textDownBeanDao.queryBuilder();
        queryBuilder2.where(TextDownBeanDao.Properties.DownState.eq(0)
                , TextDownBeanDao.Properties.DownType.eq(2));

        if (queryBuilder2.list() != null && queryBuilder2.list().size() > 0) {
            List<TextDownBean> textDownBeans = queryBuilder2.list();
            for (TextDownBean tempTextDownBean : textDownBeans) {
                //管理器中没有对应记录时，更新状态并加入结果
                if (configStore.findTask(tempTextDownBean.getDownloadKey()) == null) {
                    tempTextDownBean.setDownState(1);
                    textDownBeanDao.update(tempTextDownBean);
                    pendingBeans.add(tempTextDownBean);
                }
            }
        }
        return pendingBeans;
    }

    /**
     * Same reconciliation for download type 1, filtered by the Classtype column instead of a class
     * id.
     */
    public List<TextDownBean> getPendingBeansByClassType(int classType) {
        List<TextDownBean> pendingBeans = new ArrayList<>();
        if (textDownBeanDao == null) {
            textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
        queryBuilder.where(TextDownBeanDao.Properties.Classtype.eq(classType)
                , TextDownBeanDao.Properties.DownState.eq(1)
                , TextDownBeanDao.Properties.DownType.eq(1));
        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
            pendingBeans.addAll(queryBuilder.list());
        }

        if (configStore == null) {
            configStore = CacheManager.getInstance();
        }
        QueryBuilder<TextDownBean> queryBuilder2 = textDownBeanDao.queryBuilder();
        queryBuilder2.where(TextDownBeanDao.Properties.Classtype.eq(classType)
                , TextDownBeanDao.Properties.DownState.eq(0)
                , TextDownBeanDao.Properties.DownType.eq(1));
        if (queryBuilder2.list() != null && queryBuilder2.list().size() > 0) {
            List<TextDownBean> textDownBeans = queryBuilder2.list();
            for (TextDownBean tempTextDownBean : textDownBeans) {
                //管理器中没有对应记录时，更新状态并加入结果
                if (configStore.findTask(tempTextDownBean.getDownloadKey()) == null) {
                    tempTextDownBean.setDownState(1);
                    textDownBeanDao.update(tempTextDownBean);
                    pendingBeans.add(tempTextDownBean);
                }
            }
        }
        return pendingBeans;
    }

    /**
     * Same reconciliation for download type 6 across every class; state-1 rows come first, then
     * the rows this call promotes.
     */
    public List<TextDownBean> getPendingBeansType6() {
        List<TextDownBean> pendingBeans = new ArrayList<>();
        if (textDownBeanDao == null) {
            textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
        queryBuilder.where(TextDownBeanDao.Properties.DownState.eq(1)
                , TextDownBeanDao.Properties.DownType.eq(6));
        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
            pendingBeans.addAll(queryBuilder.list());
        }

        if (configStore == null) {
            configStore = CacheManager.getInstance();
        }
        QueryBuilder<TextDownBean> queryBuilder2 = textDownBeanDao.queryBuilder();
        queryBuilder2.where(TextDownBeanDao.Properties.DownState.eq(0)
                , TextDownBeanDao.Properties.DownType.eq(6));
        if (queryBuilder2.list() != null && queryBuilder2.list().size() > 0) {
            List<TextDownBean> textDownBeans = queryBuilder2.list();
            for (TextDownBean tempTextDownBean : textDownBeans) {
                //管理器中没有对应记录时，更新状态并加入结果
                if (configStore.findTask(tempTextDownBean.getDownloadKey()) == null) {
                    tempTextDownBean.setDownState(1);
                    textDownBeanDao.update(tempTextDownBean);
                    pendingBeans.add(tempTextDownBean);
                }
            }
        }
        return pendingBeans;
    }
}
