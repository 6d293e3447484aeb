package com.evdanix.video.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evdanix.video.bean.UploadBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The watch records of the video database: saving a lecture's record again keeps one row for the
 * lecture, with the first watch date and the new progress; the records to upload are the ones
 * marked for update.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadBeanDaoTest {

    /**
     * The database stays open for the run (SQLiteHelper): the watch records the players of earlier
     * test classes kept (lecture 602 of a guest) go first, and this test's go after it.
     */
    @Before
    @After
    public void clearRecords() {
        SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getUploadBeanDao().deleteAll();
    }

    @Test
    public void savingALectureAgainKeepsOneRowWithItsFirstWatchDateAndTheNewProgress() {
        Context context = RuntimeEnvironment.getApplication();
        UploadBeanDao records = UploadBeanDao.getInstance();

        records.add(context, record(1001, 501L, "2026-12-01", "30", 1));
        records.add(context, record(1001, 501L, "2026-12-14", "80", 1));
        records.add(context, record(1001, 502L, "2026-12-14", "10", 0));

        List<UploadBean> rows = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao()
                .queryBuilder().orderAsc(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId).list();
        assertEquals(2, rows.size());
        assertEquals(501L, rows.get(0).getLectureId());
        assertEquals("2026-12-01", rows.get(0).getWatchDate());
        assertEquals("80", rows.get(0).getProgress());

        List<UploadBean> toUpload = records.findAllUpdateData(context, 1);
        assertEquals(1, toUpload.size());
        assertEquals(501L, toUpload.get(0).getLectureId());
    }

    private static UploadBean record(int userId, long lectureId, String watchDate, String progress, int isUpdate) {
        UploadBean bean = new UploadBean();
        bean.setUserId(userId);
        bean.setLectureId(lectureId);
        bean.setCourseId(77);
        bean.setSkuId(1);
        bean.setTitle("第一章 总论");
        bean.setLectureName("第1讲");
        bean.setWatchDate(watchDate);
        bean.setProgress(progress);
        bean.setTimeProgress("120");
        bean.setUpdateTime(System.currentTimeMillis());
        bean.setIsUpdate(isUpdate);
        return bean;
    }
}
