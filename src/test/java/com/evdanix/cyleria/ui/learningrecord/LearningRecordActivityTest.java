package com.evdanix.cyleria.ui.learningrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.bean.UploadBeanDao;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.videotransfer.entity.UploadBean;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import gartanix.GartaNixAdapter;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The learning record as the class list's record button opens it: the course tab lists the
 * student's watch record of a class lesson, taken down from the server; the video tab lists the
 * player's watch record that the server keeps for the user; the question bank tab dates the user's attempts.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningRecordActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
        // the watch record the video tab took down from the server into the player's database
        SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(UploadBeanDao.Properties.LectureId.eq(30102L)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Test
    public void courseTabListsTheStudentsWatchRecord() throws Exception {
        signInToRunningClass();
        // the class list the record is opened from: the records of the user's listed classes are shown
        loadClassListOfSku1();

        LearningRecordActivity activity = openPage(LearningRecordActivity.class);
        // the pages load a moment after they show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RecyclerView records = pager.getChildAt(0).findViewById(R.id.rv_learning_record);
        idleUntil(() -> records.getAdapter() != null);
        assertEquals(1, records.getAdapter().getItemCount());
        VideoRecordingBean record = (VideoRecordingBean) ((GartaNixAdapter) records.getAdapter()).getData().get(0);
        assertEquals(402, record.getClassId());
        assertEquals("会计的概念与目标", record.getCourseName());
    }

    @Test
    public void videoTabListsTheUploadedWatchRecord() throws Exception {
        signInAs(1003);
        // a watch record the player uploaded for the user (video/uploadVideoHistory keeps it so)
        JsonObject watched = new JsonObject();
        watched.addProperty("userId", 1003);
        watched.addProperty("courseId", 301);
        watched.addProperty("lectureId", 30102);
        watched.addProperty("chapterName", "总论");
        watched.addProperty("lectureName", "会计要素");
        watched.addProperty("title", "初级会计实务");
        watched.addProperty("progress", "40");
        watched.addProperty("updateTime", System.currentTimeMillis());
        StubServer.get().store().add("videoWatchRecords", watched);

        LearningRecordActivity activity = openPage(LearningRecordActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView records = pager.getChildAt(1).findViewById(R.id.rv_learning_record);
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        UploadBean record = (UploadBean) ((GartaNixAdapter) records.getAdapter()).getData().get(0);
        assertEquals(30102, record.getLectureId());
        assertEquals("会计要素", record.getLectureName());
    }

    @Test
    public void questionBankTabShowsTheAttemptsDay() throws Exception {
        signInAs(1003);

        LearningRecordActivity activity = openPage(LearningRecordActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView records = pager.getChildAt(2).findViewById(R.id.rv_learning_record);
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        layOut(records);
        // user 1003 did paper 901 six days ago (seed qbankUserPapers)
        Date day = Date.from(LocalDate.now().minusDays(6).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(day),
                ((TextView) records.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }
}
