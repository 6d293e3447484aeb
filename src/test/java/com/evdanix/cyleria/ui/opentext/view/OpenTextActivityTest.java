/*
 * Runs OpenTextActivity from a scheme intent on files written into the app's files directory, with
 * a matching TextDownBean row inserted first. Two tests pause the reader and check what reaches
 * the stub server: a courseware record naming course 7201, and a stored textbook record for pack
 * 9303. The other two check that pressing back with the share panel open keeps the reader running,
 * and that a row whose file does not exist is gone once the reader pauses. The @After clears the
 * helper lists, the user, and the rows of both course ids.
 */
package com.evdanix.cyleria.ui.opentext.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.slide.XorFileUtils;
import database.DatabaseManager;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The courseware reader as the class home opens a downloaded courseware (scheme open_pdf): the downloaded file is
 * kept encoded for reading, and leaving the reader uploads the student's reading progress of that lesson (of a
 * textbook the textbook page opens: of that book).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenTextActivityTest extends ServerTest {

    @After
    public void signOut() {
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        // the downloaded courseware and textbook rows the test put in (the textbook page reads them)
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.CourseId.in(7201, 9303)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Test
    public void readsTheDownloadedCoursewareAndUploadsTheProgress() throws Exception {
        ClassListBean mine = signInToRunningClass();
        // signInToRunningClass returns the user's class bean, and wrapping it in a mutable
        // ArrayList makes it the helper's only work list before setClassLists is called.
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(mine)));
        TormeVelFrameHelper.getInstance().setClassLists();
        File pdf = pdf("courseware7201.pdf");
        TextDownBean down = new TextDownBean();
        down.setCourseId(7201);
        down.setClassId(402);
        down.setClassName("初级会计 全年班");
        down.setCourseName("会计的概念与目标");
        down.setDownType(0);
        down.setDownState(1);
        down.setTotalPageNum(10);
        down.setFilePath(pdf.getPath());
        // insertOrReplace overwrites a row with the same key instead of failing, so a row left
        // over from an earlier run does not stop the test.
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(down);
        Intent intent = SchemeHelper.createSchemeIntent(61569, null);
        intent.putExtra("fileName", "courseware7201.pdf");
        // The courseware case passes fileName and filePath; the textbook case below passes
        // classId, packId and downType instead.
        intent.putExtra("filePath", pdf.getPath());

        ActivityController<OpenTextActivity> reader = Robolectric.buildActivity(OpenTextActivity.class, intent).setup();
        // setup runs the reader through onResume, and the encoded copy must exist by then at the
        // path XorFileUtils builds from the PDF's path.
        assertTrue(new File(XorFileUtils.buildSuffixedPath(pdf.getPath())).exists());
        // Pausing is what sends the progress, and the request may reach the server only after
        // pause returns, so it is waited for.
        reader.pause();
        idleUntil(() -> StubServer.get().lastRequest("classes/uploadClassCoursewareRecord") != null);
        assertNotNull(StubServer.get().lastRequest("classes/uploadClassCoursewareRecord"));
        String records = StubServer.get().lastRequest("classes/uploadClassCoursewareRecord").param("classRecords");
        // The record's classScheduleCourseId is the row's courseId; the assertion message prints
        // the whole JSON if that entry is missing.
        assertTrue(records, records.contains("\"classScheduleCourseId\":7201"));
    }

    @Test
    public void leavingATextbookUploadsItsReadingProgress() throws Exception {
        ClassListBean mine = signInToRunningClass();
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(mine)));
        TormeVelFrameHelper.getInstance().setClassLists();
        File pdf = pdf("book9303.pdf");
        TextDownBean book = new TextDownBean();
        book.setCourseId(9303);
        book.setClassId(402);
        book.setBookName("初级会计实务 全年班教材");
        book.setDownType(1);
        book.setDownState(1);
        book.setTotalPageNum(10);
        book.setFilePath(pdf.getPath());
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(book);
        // the intent the textbook page builds for a downloaded book
        Intent intent = SchemeHelper.createSchemeIntent(61569, null);
        intent.putExtra("classId", 402);
        intent.putExtra("filePath", pdf.getPath());
        // packId carries the same 9303 that the row stores as its courseId, and downType 1 matches
        // the row's textbook type.
        intent.putExtra("packId", 9303);
        intent.putExtra("downType", 1);

        Robolectric.buildActivity(OpenTextActivity.class, intent).setup().pause();
        // The stored record's key ends with class id 402 and pack id 9303 from the intent, and the
        // test waits on the store rather than on a request path.
        idleUntil(() -> StubServer.get().store().find("classTbookRecords", "key", "503:402:9303") != null);
        JsonObject kept = StubServer.get().store().find("classTbookRecords", "key", "503:402:9303");
        assertNotNull(kept);
        // The intent carries no book name, so the name in the stored record comes from the
        // database row.
        assertEquals("初级会计实务 全年班教材", kept.get("bookName").getAsString());
    }

    @Test
    public void backWithTheSharePanelOpenOnlyClosesThePanel() throws Exception {
        signInToRunningClass();
        File pdf = pdf("courseware7201.pdf");
        TextDownBean down = new TextDownBean();
        down.setCourseId(7201);
        down.setClassId(402);
        down.setDownType(0);
        down.setDownState(1);
        down.setFilePath(pdf.getPath());
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(down);
        Intent intent = SchemeHelper.createSchemeIntent(61569, null);
        intent.putExtra("filePath", pdf.getPath());
        OpenTextActivity reader = Robolectric.buildActivity(OpenTextActivity.class, intent).setup().get();
        reader.findViewById(R.id.iv_tip).performClick();
        reader.findViewById(R.id.iv_share).performClick();
        // the panel slides in after 200 ms
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_down_layout).getVisibility());

        // onBackPressed is called directly; the reader has to consume it to hide the panel instead
        // of finishing.
        reader.onBackPressed();
        assertFalse(reader.isFinishing());
    }

    @Test
    public void aCoursewareWhoseFileIsGoneLeavesNoRowAfterLeaving() throws Exception {
        signInToRunningClass();
        // The file is only named and never written, so the row points at a path that does not
        // exist.
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "courseware7201-gone.pdf");
        TextDownBean down = new TextDownBean();
        down.setCourseId(7201);
        down.setClassId(402);
        down.setDownType(0);
        down.setDownState(1);
        down.setFilePath(gone.getPath());
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(down);
        Intent intent = SchemeHelper.createSchemeIntent(61569, null);
        intent.putExtra("filePath", gone.getPath());

        Robolectric.buildActivity(OpenTextActivity.class, intent).setup().pause();
        // The count is read right after pause without any waiting, so the row has to be gone by
        // the time pause returns.
        assertEquals(0, DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(gone.getPath())).count());
    }

    /**
     * Writes only a PDF header line and an end marker, which is enough for a file with a PDF name.
     * The try-with-resources block closes the stream before the path is returned.
     */
    private static File pdf(String name) throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        }
        return pdf;
    }
}
