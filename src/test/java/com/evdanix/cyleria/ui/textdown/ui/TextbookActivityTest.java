/*
 * Tests the textbook page against the stub server: each test puts the user's classes into
 * TormeVelFrameHelper, opens the page through openTextbooks with the extras the class home passes,
 * and waits on the ListView's adapter before acting. The tests cover the listing, opening under a
 * comma-decimal locale, the tap, download notice and download that end in a done greenDAO row and
 * a reader intent, a download with the notice already agreed, the encoded copy of a file without
 * extension, and the reading progress shown after the reader pauses. Rows, files and the
 * preference a test adds are removed in finally blocks, and the user and class lists are reset
 * after each test.
 */
package com.evdanix.cyleria.ui.textdown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dao.TBookRecordEntityDao;
import com.evdanix.cyleria.hepler.DBHelper;
import com.evdanix.cyleria.ui.opentext.view.OpenTextActivity;
import com.evdanix.cyleria.entity.TextBookEntity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.SchemeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.data.XorFileEncryptor;
import app.download.CoursewareDownloaderTest;
import database.DatabaseManager;
import util.PreferenceUtils;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * The textbook page as the class home opens it for one of the user's classes: it lists the online
 * textbooks of the class's type from the server; a textbook tapped is downloaded (after the download notice) and,
 * tapped again, opens in the reader; a book read shows its reading progress in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TextbookActivityTest extends ServerTest {

    @After
    public void signOut() {
        // The work list is cleared and setClassLists called again, the same order signInToClass401
        // uses to set it, so no class carries into the next test.
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    /** Signs user 1001 in with the ended class 401 as the class list hands it on. */
    private static void signInToClass401() {
        signInAs(1001);
        // The bean carries only the class id and the class student id the page looks up.
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setClassStudentId(9001);
        TormeVelFrameHelper.getInstance().setWorkLists(Collections.singletonList(bean));
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    @Test
    public void listsTheClassTypesTextbooks() throws Exception {
        signInToClass401();

        TextbookActivity activity = openTextbooks("71", 401, "KJ2026-01", "初级会计 全程班");

        ListView list = activity.findViewById(R.id.lv_textbooks_content);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Class type "71" is expected to list two textbooks, the first titled as below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("初级会计实务 教材", ((TextBookEntity) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void opensWhereTheDecimalSeparatorIsAComma() throws Exception {
        signInToClass401();
        // The default locale is global to the test JVM, so it is saved and restored in the finally
        // block; with Locale.GERMANY numbers format with a comma, and the test only checks that
        // the page does not finish while opening.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TextbookActivity activity = openTextbooks("71", 401, "KJ2026-01", "初级会计 全程班");
            assertFalse(activity.isFinishing());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aTextbookDownloadsAndOpensInTheReader() throws Exception {
        ClassListBean mine = signInToRunningClass();
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(mine)));
        TormeVelFrameHelper.getInstance().setClassLists();
        // Wi-Fi is set up on both the Robolectric application and the one ApplicationHolder
        // returns, so either handle reports it.
        CoursewareDownloaderTest.onWifi(RuntimeEnvironment.getApplication());
        CoursewareDownloaderTest.onWifi(com.evdanix.tool_core.helper.ApplicationHolder.getApplication());
        TextbookActivity activity = openTextbooks("72", 402, "KJ2027-01", "初级会计 全年班");
        ListView list = activity.findViewById(R.id.lv_textbooks_content);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // The first tap on a book not yet downloaded shows the download notice instead of starting
        // the download.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addDownNotify).getVisibility());
        idle();
        TextView confirm = activity.findViewById(R.id.view_posivite);
        assertEquals("下载", confirm.getText().toString());
        // A width and height above zero show the confirm button was laid out, not only present in
        // the hierarchy.
        assertTrue(confirm.getWidth() > 0 && confirm.getHeight() > 0);
        confirm.performClick();
        TextDownBeanDao rows = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // A row for course 9303 with DownState 1 marks the download as finished; the stub server
        // must also have been asked for the file.
        idleUntil(() -> rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9303),
                TextDownBeanDao.Properties.DownState.eq(1)).list().size() == 1);
        assertNotNull(StubServer.get().lastRequest("files/book9303.pdf"));
        List<TextDownBean> book = rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9303)).list();

        // The second tap on the same, now downloaded, book starts the reader; the intent is
        // resolved through the package manager, so the check passes whether or not the page sets
        // its component.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(read, 0).activityInfo.name);
        assertEquals(book.get(0).getFilePath(), read.getStringExtra("filePath"));
        assertFalse(Robolectric.buildActivity(OpenTextActivity.class, read).setup().get().isFinishing());
    }

    @Test
    public void anEndedClassTextbookDownloads() throws Exception {
        signInToClass401();
        CoursewareDownloaderTest.onWifi(RuntimeEnvironment.getApplication());
        CoursewareDownloaderTest.onWifi(com.evdanix.tool_core.helper.ApplicationHolder.getApplication());
        // the user agreed to the download notice before
        AppPrefs.setBanjiDownBook();
        TextDownBeanDao rows = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        try {
            TextbookActivity activity = openTextbooks("71", 401, "KJ2026-01", "初级会计 全程班");
            ListView list = activity.findViewById(R.id.lv_textbooks_content);
            // The wait asks for more than one item because the tap goes to index 1.
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            idleUntil(() -> rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9302),
                    TextDownBeanDao.Properties.DownState.eq(1)).list().size() == 1);
            List<TextDownBean> done = rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9302),
                    TextDownBeanDao.Properties.DownState.eq(1)).list();
            assertEquals(1, done.size());
            // the file came (kept encoded for reading once done)
            String path = done.get(0).getFilePath();
            // Either path may hold the 1024 bytes: the plain file, or its encoded copy at the path
            // buildBackupPath gives.
            assertTrue(path, new File(path).length() == 1024 || new File(XorFileEncryptor.buildBackupPath(path)).length() == 1024);
        } finally {
            PreferenceUtils.putBoolean(com.evdanix.tool_core.helper.ApplicationHolder.getApplication(), "duia_share_common", "banji_down_book", false);
            // Both the plain and the encoded file are deleted with each row, since the test cannot
            // tell which one is left.
            for (TextDownBean row : rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9302)).list()) {
                new File(row.getFilePath()).delete();
                new File(XorFileEncryptor.buildBackupPath(row.getFilePath())).delete();
                rows.delete(row);
            }
        }
    }

    /** A downloaded file whose name has no extension is kept encoded beside it as <name>_A_. */
    @Test
    public void aFileWithoutExtensionIsEncoded() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book9309");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(new byte[]{1, 2, 3});
        }
        // For "book9309" the encoded path is the same path plus "_A_"; the length stays 3 bytes
        // and the plain file is gone.
        String encoded = XorFileEncryptor.encryptFile(book.getPath());
        assertEquals(book.getPath() + "_A_", encoded);
        assertEquals(3, new File(encoded).length());
        assertFalse(book.exists());
        new File(encoded).delete();
    }

    @Test
    public void aBookReadShowsItsProgressInTheList() throws Exception {
        ClassListBean mine = signInToRunningClass();
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(mine)));
        TormeVelFrameHelper.getInstance().setClassLists();
        // the class's book of 10 pages is downloaded
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book9303.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        }
        TextDownBean book = new TextDownBean();
        book.setCourseId(9303);
        book.setClassId(402);
        book.setClassType(72);
        book.setBookName("初级会计实务 全年班教材");
        book.setDownType(1);
        book.setDownState(1);
        // With 10 pages and the reader left on page 1, the list is expected to show 1 / 10 = 10%.
        book.setTotalPageNum(10);
        book.setFilePath(pdf.getPath());
        TextDownBeanDao rows = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        rows.insertOrReplace(book);
        try {
            // the book opened from the list (the intent the page builds) and left on its first page
            Intent read = SchemeHelper.createSchemeIntent(61569, null);
            read.putExtra("classId", 402);
            read.putExtra("filePath", pdf.getPath());
            read.putExtra("packId", 9303);
            read.putExtra("downType", 1);
            // pause() stands for leaving the reader, after which the list must show the progress
            // of the book.
            Robolectric.buildActivity(OpenTextActivity.class, read).setup().pause();

            ListView list = openTextbooks("72", 402, "KJ2027-01", "初级会计 全年班").findViewById(R.id.lv_textbooks_content);
            TextView[] state = new TextView[1];
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && "10%".equals((state[0] = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_textbook_readstate)).getText().toString()));
            assertEquals("10%", state[0].getText().toString());
        } finally {
            // Both the download row for course 9303 and the reading records under student id 503
            // are removed, so the progress does not show in later tests.
            rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9303)).buildDelete().executeDeleteWithoutDetachingEntities();
            DBHelper.getInstance().getDaoSession().getTBookRecordEntityDao().queryBuilder()
                    .where(TBookRecordEntityDao.Properties.StudentId.eq(503)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /** The textbook page as the class home opens it for the given class (SKU 1, a VIP student). */
    public static TextbookActivity openTextbooks(String classTypeId, int classId, String classNo, String title) {
        // The intent carries SKU "1" and vipStatus 1 with the given class; setup() runs the
        // activity through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextbookActivity.class);
        intent.putExtra("skuId", "1");
        intent.putExtra("classTypeId", classTypeId);
        intent.putExtra("classId", classId);
        intent.putExtra("classNo", classNo);
        intent.putExtra("coverUrl", "");
        intent.putExtra("title", title);
        intent.putExtra("vipStatus", 1);
        return Robolectric.buildActivity(TextbookActivity.class, intent).setup().get();
    }
}
