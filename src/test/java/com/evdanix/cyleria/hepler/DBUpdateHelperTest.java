package com.evdanix.cyleria.hepler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdanix.cyleria.dao.DaoMaster;
import com.evdanix.cyleria.dao.TBookRecordEntityDao;
import com.evdanix.cyleria.entity.TBookRecordEntity;
import com.evdanix.cyleria.entity.CourseBean;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.evdanix.tool_core.helper.ApplicationHolder;

import java.util.List;

/**
 * The class database of a device that ran an older schema: opening it through DBHelper runs
 * DBUpdateHelper's steps, which keep the stored rows while the tables take their current shape.
 */
@RunWith(RobolectricTestRunner.class)
public class DBUpdateHelperTest {

    /** The textbook record table as schema version 8 had it: without the book name column. */
    private static void createVersion8Database(Context context) {
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, DBHelper.DB_NAME, null, 8) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"TBOOK_RECORD_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "\"STUDENT_ID\" INTEGER NOT NULL,\"CLASS_ID\" INTEGER NOT NULL,\"STUDY_TBOOK_ID\" INTEGER,"
                        + "\"PROGRESS\" INTEGER NOT NULL,\"MAX_PROGRESS\" TEXT,\"TOTAL_LENGHT\" INTEGER NOT NULL,"
                        + "\"UPDATE_TIME\" INTEGER NOT NULL,\"TITLE\" TEXT,\"CLASS_NO\" TEXT)");
                db.execSQL("INSERT INTO TBOOK_RECORD_ENTITY (STUDENT_ID, CLASS_ID, STUDY_TBOOK_ID, PROGRESS, MAX_PROGRESS,"
                        + " TOTAL_LENGHT, UPDATE_TIME, TITLE, CLASS_NO) VALUES (1001, 401, 703, 12, '30', 120, 1700000000000,"
                        + " '初级会计 2026 春季班', 'KJ2026-01')");
                // The other tables of that version (their shape did not change since).
                DaoMaster.createAllTables(new StandardDatabase(db), true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        old.getWritableDatabase().close();
        old.close();
    }

    @Test
    public void upgradeKeepsReadingRecordsAndTheOtherTables() throws Exception {
        // The same application DBHelper opens its database with.
        Context context = ApplicationHolder.getApplication();
        // DBHelper is process-wide: start from no database even if a test before this one opened it.
        java.lang.reflect.Field open = DBHelper.class.getDeclaredField("mDaoManager");
        open.setAccessible(true);
        open.set(null, null);
        context.deleteDatabase(DBHelper.DB_NAME);
        createVersion8Database(context);

        List<TBookRecordEntity> records = DBHelper.getInstance().getDaoSession().getTBookRecordEntityDao()
                .queryBuilder()
                .where(TBookRecordEntityDao.Properties.ClassId.eq(401), TBookRecordEntityDao.Properties.StudentId.eq(1001))
                .list();
        assertEquals(1, records.size());
        TBookRecordEntity record = records.get(0);
        assertEquals(12, record.getProgress());
        assertEquals("30", record.getMaxProgress());
        assertEquals(Long.valueOf(703), record.getStudyTbookId());
        assertEquals("KJ2026-01", record.getClassNo());
        assertNull("a column the old schema lacked starts empty", record.getBookName());

        // The other tables are still there and usable.
        List<CourseBean> courses = DBHelper.getInstance().getDaoSession().getCourseBeanDao().loadAll();
        assertEquals(0, courses.size());
        assertEquals(0, DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao().count());
    }
}
