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
import com.evdanix.cyleria.ui.opentext.view.OpenTextActivity;
import com.evdanix.cyleria.entity.TextBookEntity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.download.CoursewareDownloaderTest;
import database.DatabaseManager;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * The textbook page as the class home opens it for one of the user's classes: it lists the online
 * textbooks of the class's type from the server; a textbook tapped is downloaded (after the download notice) and,
 * tapped again, opens in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class TextbookActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    @Test
    public void listsTheClassTypesTextbooks() throws Exception {
        signInAs(1001);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setClassStudentId(9001);
        TormeVelFrameHelper.getInstance().setWorkLists(Collections.singletonList(bean));
        TormeVelFrameHelper.getInstance().setClassLists();

        TextbookActivity activity = openTextbooks("71", 401, "KJ2026-01", "初级会计 全程班");

        ListView list = activity.findViewById(R.id.lv_textbooks_content);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("初级会计实务 教材", ((TextBookEntity) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aTextbookDownloadsAndOpensInTheReader() throws Exception {
        ClassListBean mine = signInToRunningClass();
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(mine)));
        TormeVelFrameHelper.getInstance().setClassLists();
        CoursewareDownloaderTest.onWifi(RuntimeEnvironment.getApplication());
        CoursewareDownloaderTest.onWifi(com.evdanix.tool_core.helper.ApplicationHolder.getApplication());
        TextbookActivity activity = openTextbooks("72", 402, "KJ2027-01", "初级会计 全年班");
        ListView list = activity.findViewById(R.id.lv_textbooks_content);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addDownNotify).getVisibility());
        idle();
        TextView confirm = activity.findViewById(R.id.view_posivite);
        assertEquals("下载", confirm.getText().toString());
        assertTrue(confirm.getWidth() > 0 && confirm.getHeight() > 0);
        confirm.performClick();
        TextDownBeanDao rows = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        idleUntil(() -> rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9303),
                TextDownBeanDao.Properties.DownState.eq(1)).list().size() == 1);
        assertNotNull(StubServer.get().lastRequest("files/book9303.pdf"));
        List<TextDownBean> book = rows.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(9303)).list();

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(read, 0).activityInfo.name);
        assertEquals(book.get(0).getFilePath(), read.getStringExtra("filePath"));
        assertFalse(Robolectric.buildActivity(OpenTextActivity.class, read).setup().get().isFinishing());
    }

    /** The textbook page as the class home opens it for the given class (SKU 1, a VIP student). */
    public static TextbookActivity openTextbooks(String classTypeId, int classId, String classNo, String title) {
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
