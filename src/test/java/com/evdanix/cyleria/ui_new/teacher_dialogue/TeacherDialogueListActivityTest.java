package com.evdanix.cyleria.ui_new.teacher_dialogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.google.gson.JsonObject;

import org.greenrobot.greendao.query.QueryBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.DatabaseManager;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivityTest;

/**
 * The teacher dialogue list as the class home's dialogue entry opens it: it lists the class's dialogues from the
 * server, and tapping one not yet begun books it for the user on the server and marks it booked; an ended one plays its recording.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherDialogueListActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void listsTheClassDialoguesAndBooksOne() throws Exception {
        signInToRunningClass();
        TeacherDialogueListActivity activity = openClassDialogues();
        RecyclerView list = activity.findViewById(R.id.rlv_tdl_list);
        assertEquals(2, activity.getAdapter().getDataArrayList().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("备考规划 名师对话", ((TextView) row.findViewById(R.id.tv_td_course_name)).getText().toString());

        row.findViewById(R.id.v_td_content).performClick();
        TeacherDialogueBean booked = activity.getAdapter().getDataArrayList().get(0);
        idleUntil(() -> booked.getSubscribeStatus() == 1);
        assertEquals(1, booked.getSubscribeStatus());
        assertEquals(6, booked.getSubscribCount());
        assertEquals("7102", StubServer.get().lastRequest("classes/saveUserSubscribe").param("rid"));

        // 开学第一课 has ended: its row plays the dialogue's recording (the rows take one tap a second; the player is
        // given the exam type's name from the exam types the app keeps)
        loadClassListOfSku1();
        Thread.sleep(1000);
        layOut(list);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.v_td_content).performClick();
        idle();
        Intent replay = com.evdanix.qbank.StartedActivities.next();
        assertEquals(duia.living.sdk.record.play.view.RecordActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("rec7103", replay.getStringExtra("record_playurl"));
    }

    /** A booking the server refuses (the dialogue is gone from it) closes the loading dialog and says it failed. */
    @Test
    public void refusedBookingClosesTheLoading() throws Exception {
        signInToRunningClass();
        TeacherDialogueListActivity activity = openClassDialogues();
        RecyclerView list = activity.findViewById(R.id.rlv_tdl_list);
        JsonObject dialogue = StubServer.get().store().byId("classDialogues", 7102);
        dialogue.addProperty("id", -7102);
        try {
            layOut(list);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.v_td_content).performClick();
            idleUntil(() -> String.valueOf(AccountLoginActivityTest.toast()).endsWith("预约失败"));
        } finally {
            dialogue.addProperty("id", 7102);
        }
        assertTrue(AccountLoginActivityTest.toast().endsWith("预约失败"));
        assertNull(shownDialogWith(com.evdanix.tool_core.R.id.tv_message));
    }

    /** A dialogue's courseware: a tap adds it to the offline cache; once it is downloaded, the next tap opens it and adds nothing. */
    @Test
    public void dialogueCoursewareOpensOnceDownloaded() throws Exception {
        app.download.CoursewareDownloaderTest.onWifi(RuntimeEnvironment.getApplication());
        signInToRunningClass();
        TeacherDialogueListActivity activity = openClassDialogues();
        RecyclerView list = activity.findViewById(R.id.rlv_tdl_list);
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        QueryBuilder<TextDownBean> rows = dao.queryBuilder().where(
                TextDownBeanDao.Properties.CourseId.eq(7103), TextDownBeanDao.Properties.DownType.eq(6));

        // 开学第一课 (the second row) has its courseware
        layOut(list);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.v_td_course_ware).performClick();
        idleUntil(() -> rows.list().size() == 1 && rows.list().get(0).getDownState() == 1);
        Thread.sleep(1000);
        layOut(list);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.v_td_course_ware).performClick();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, rows.list().size());
        assertEquals(rows.list().get(0).getFilePath(), opened.getStringExtra("filePath"));
        dao.deleteInTx(rows.list());
    }

    /** The dialogue list of class 402, as the class's course home opens it, once its rows have loaded. */
    private static TeacherDialogueListActivity openClassDialogues() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDialogueListActivity.class);
        intent.putExtra("classId", 402);
        intent.putExtra("skuId", 1);
        intent.putExtra("className", "初级会计 全年班");
        TeacherDialogueListActivity activity = Robolectric.buildActivity(TeacherDialogueListActivity.class, intent)
                .setup().get();
        idleUntil(() -> activity.getAdapter() != null);
        return activity;
    }
}
