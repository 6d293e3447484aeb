package provider;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.textdown.TextDownManager;
import database.DatabaseManager;
import support.DownloadDb;

/**
 * The question bank's side of the courseware downloads that other modules ask for over the bus
 * (QbankTransferHelper posts them, QbankRouterBridge hands keys 8 to 14 here): add a download
 * (8), pause or continue one (9), pause or continue all (10), the list being downloaded (11,
 * answered on "LiveEventBus-getDownlondingList-result"), the downloaded list (12, answered on
 * "LiveEventBus-getDownlondList-result"), delete from the list being downloaded (13) and delete
 * downloaded files (14). A list is answered as JSON; an empty string tells the asker it failed.
 */
public class CoursewareDownloadRequests {

    /** Key 8: the task joins the download queue. */
    public static void addTask(TextDownTaskInfo task) {
        TextDownManager.getInstance().addTask(task);
    }

    /** Key 9: a running task is paused, any other is started again. */
    public static void pauseOrRestartTask(TextDownTaskInfo task) {
        if (task.getState() == 1) {
            TextDownManager.getInstance().pauseTask(task);
        } else {
            TextDownManager.getInstance().restartTask(task);
        }
    }

    /** Key 10: true pauses every download, false continues them. */
    public static void pauseOrResumeAll(Boolean isPause) {
        if (Boolean.TRUE.equals(isPause)) {
            TextDownManager.getInstance().pauseAll();
        } else {
            TextDownManager.getInstance().resumeAll();
        }
    }

    /** Key 11: the tasks not yet downloaded. */
    public static void postDownloadingList() {
        String json = "";
        try {
            List<TextDownTaskInfo> tasks = DownloadDb.getInstance().getAllTasks();
            json = new Gson().toJson(tasks == null ? new ArrayList<TextDownTaskInfo>() : tasks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LiveEventBus.get("LiveEventBus-getDownlondingList-result").post(json);
    }

    /** Key 12: the downloaded courseware. */
    public static void postDownloadedList() {
        String json = "";
        try {
            AbstractDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
            List<TextDownBean> list = textDownBeanDao.queryBuilder()
                    .where(TextDownBeanDao.Properties.DownState.eq(1)).list();
            json = new Gson().toJson(list == null ? new ArrayList<TextDownBean>() : list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LiveEventBus.get("LiveEventBus-getDownlondList-result").post(json);
    }

    /** Key 13: the tasks leave the download queue. */
    public static void deleteDownloadingTasks(List list) {
        List<TextDownTaskInfo> tasks = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof TextDownTaskInfo) {
                tasks.add((TextDownTaskInfo) o);
            }
        }
        TextDownManager.getInstance().deleteTasks(tasks);
    }

    /** Key 14: downloaded courseware is removed, its file and its row. */
    public static void deleteDownloadedFiles(List list) {
        AbstractDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        for (Object o : list) {
            if (!(o instanceof TextDownTaskInfo)) {
                continue;
            }
            TextDownTaskInfo task = (TextDownTaskInfo) o;
            List<TextDownBean> beans = textDownBeanDao.queryBuilder()
                    .where(TextDownBeanDao.Properties.DownUrl.eq(task.getDownUrl()),
                            TextDownBeanDao.Properties.DownType.eq(task.getDownType())).list();
            for (TextDownBean bean : beans) {
                if (bean.getFilepath() != null) {
                    new File(bean.getFilepath()).delete();
                }
                textDownBeanDao.delete(bean);
            }
        }
    }
}
