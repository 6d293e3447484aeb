/*
 * Seeds one row in an old database table, signs a user into class 401, opens the textbook list for
 * class type 71, and then checks the one-time copy: the TEXT_J flag turned true and the row
 * present in the TextDownBean store with state 5 and the old file path. The @After step clears the
 * signed-in user and the class lists so later tests in the process do not start signed in.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.textdown.ui.TextbookActivity;
import com.evdanix.cyleria.ui.textdown.ui.TextbookActivityTest;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import database.DatabaseManager;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * A textbook an earlier version of the app downloaded (kept in its old database) shows as downloaded
 * in the new download store once the class type's textbook list is loaded, and the copy is marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class TextBookUpdaterTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
        // Cleared in the same order as set in the test: the work list first, then setClassLists.
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    @Test
    public void oldDownloadedTextbookIsCopiedOnce() throws Exception {
        // not copied yet; the old database, the flag and the download store are the app's (its first
        // Application's when several test classes share the process)
        AppPrefs.setAppFlag(ApplicationHolder.getApplication(), "TEXT_J", false);
        // Removing key 9301 first means a copy left by an earlier run cannot satisfy the checks
        // below on its own.
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().deleteByKey(9301L);
        // The old database is opened by name at version 20; its table is created if absent and
        // emptied, so the single row inserted below is the only one to copy.
        SQLiteDatabase old = new DatabaseHelper(ApplicationHolder.getApplication(), "duiaApp.db", null, 20).getWritableDatabase();
        old.execSQL("create table if not exists BookDownBean (uid text, readNum text, filePath text, title text, fileUrl text, downloadState text, ftype text)");
        old.delete("BookDownBean", null, null);
        ContentValues row = new ContentValues();
        row.put("uid", "9301");
        row.put("readNum", "12");
        row.put("filePath", "/sdcard/books/9301.pdf");
        row.put("title", "初级会计实务 教材");
        row.put("fileUrl", "/files/book9301.pdf");
        // Every column is text, as in the create statement, so the download state is stored as the
        // string "true".
        row.put("downloadState", "true");
        row.put("ftype", "1");
        old.insert("BookDownBean", null, row);
        old.close();
        // The user (1001) is signed in before the class list is set and the textbook page opens.
        signInAs(1001);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setClassStudentId(9001);
        // The user's only class is 401 with class-student id 9001; the textbook page below is
        // opened for the same class 401.
        TormeVelFrameHelper.getInstance().setWorkLists(Collections.singletonList(bean));
        TormeVelFrameHelper.getInstance().setClassLists();

        TextbookActivity activity = TextbookActivityTest.openTextbooks("71", 401, "KJ2026-01", "初级会计 全程班");
        ListView list = activity.findViewById(R.id.lv_textbooks_content);
        // The list can fill before the flag turns true, so the wait needs both conditions.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && AppPrefs.getAppFlag(ApplicationHolder.getApplication(), "TEXT_J", false));

        assertTrue(AppPrefs.getAppFlag(ApplicationHolder.getApplication(), "TEXT_J", false));
        TextDownBean copied = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().load(9301L);
        assertNotNull(copied);
        // The copied record has download state 5 and keeps the old row's file path.
        assertEquals(5, copied.getDownState());
        assertEquals("/sdcard/books/9301.pdf", copied.getFilePath());
    }
}
