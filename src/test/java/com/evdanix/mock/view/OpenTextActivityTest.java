package com.evdanix.mock.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import database.DatabaseManager;

/**
 * The mock's courseware reader as the booking page opens a downloaded courseware: a courseware whose
 * file is gone is dropped from the downloads, and leaving the reader does not bring it back.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenTextActivityTest extends ServerTest {

    private final File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mock-courseware-gone.pdf");

    @After
    public void signOut() {
        signOut1001();
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(gone.getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Test
    public void aCoursewareWhoseFileIsGoneStaysDroppedAfterLeaving() throws Exception {
        signIn1001();
        TextDownBean down = new TextDownBean();
        down.setClassId(9201);
        down.setDownType(2);
        down.setDownState(1);
        down.setFilePath(gone.getPath());
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(down);
        // the intent the booking page builds for a downloaded courseware
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenTextActivity.class);
        intent.putExtra("fileName", "模考课件");
        intent.putExtra("source", 2);
        intent.putExtra("filePath", gone.getPath());

        Robolectric.buildActivity(OpenTextActivity.class, intent).setup().pause();
        assertEquals(0, DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(gone.getPath())).count());
    }
}
