package com.evdanix.video.cache;

import static com.evdanix.stubserver.ServerTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.R;
import com.evdanix.video.ShadowCardVolume;
import com.evdanix.video.DialogActivity;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.UploadBeanDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.io.File;

import app.util3.AppContext;
import app.util3.SdCardSettings;
import app.util3.SpUtils;
import app.util3.VideoIntentUtils;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A device with a memory card: a course's cache shows the card's free space, its download list
 * offers the storage choice, a lecture downloaded after choosing the card lands on the card, and
 * the downloading list reads out the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardVolume.class)
public class CacheStorageChoiceTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @After
    public void forget() {
        ShadowCardVolume.forget();
        // (the app's settings outlive a test class: back to a first run's)
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putBoolean(app, "isgoonvideo", false);
        SdCardSettings.setHasShownChoose(app, false);
        SdCardSettings.setChooseSdCard(app, true);
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        // the watch records the player kept
        SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(UploadBeanDao.Properties.LectureId.in(601L, 602L)).buildDelete().executeDeleteWithoutDetachingEntities();
        if (new DownLoadVideoDao(app).findVideoDownFinish(601)) {
            new DownLoadVideoDao(app).deleteOneById(601);
        }
    }

    @Test
    public void aLectureDownloadedAfterChoosingTheCardLandsOnTheCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File card = ShadowCardVolume.insert("card");
        // caching on the mobile network is not allowed in the settings, nor agreed to yet
        VideoTransferHelper.getInstance().setAllow234GCache(false);
        SpUtils.putBoolean(app, "isgoonvideo", false);
        // 16 GB, 8 GB of it free (blocks of 4 KB)
        ShadowStatFs.registerStats(card, 4 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        // the course's lectures are known once the player has opened it for a signed-in user
        OnlineConfigManager.getInstance().fetchConfig(app);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        idleUntil(() -> "false".equals(OnlineConfigManager.getInstance().getConfigValue(app, "Pop_ups_test")));
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, 401, 2);
        if (AppContext.getApplication() != app) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
        }
        Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idleUntil(() -> StubServer.get().lastRequest("video/getVideoUrl") != null);

        // the extras the cache home gives a course row
        Intent open = new Intent(app, NewHasCacheActivity.class);
        open.putExtra("diccodeId", 0);
        open.putExtra("courseId", 301);
        open.putExtra("skuId", 1);
        ActivityController<NewHasCacheActivity> screen = Robolectric.buildActivity(NewHasCacheActivity.class, open).setup();
        NewHasCacheActivity course = screen.get();
        String readout = ((TextView) course.findViewById(R.id.cache_size_text)).getText().toString();
        assertTrue(readout, readout.endsWith("剩下8.00GB可用"));

        // "cache more", "choose the path", the card
        course.findViewById(R.id.rl_addnewvideo).performClick();
        PopupWindow downloads = shadowOf(app).getLatestPopupWindow();
        downloads.getContentView().findViewById(R.id.pop_down_choosepath_tv).performClick();
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.tv_space_sd1).performClick();
        assertTrue(!chooser.isShowing());
        assertTrue(SdCardSettings.isChooseSdCard(app));
        // row 0: the chapter title; row 1: lecture 601
        ListView list = downloads.getContentView().findViewById(R.id.lv_download_video);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // on the mobile network the app asks first; the user goes on and comes back
        Intent prompt = shadowOf(course).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        Robolectric.buildActivity(DialogActivity.class, prompt).setup();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_goon).performClick();
        screen.pause().resume();

        DownLoadVideoDao dao = new DownLoadVideoDao(app);
        idleUntil(() -> dao.findVideoDownFinish(601));
        assertTrue(dao.findVideoDownFinish(601));
        File file = new File(dao.findFilePath(601));
        assertTrue(file.getPath(), file.getPath().startsWith(card.getPath() + "/Android/data/" + app.getPackageName()));
        assertEquals(1260 * 64, file.length());
        // the downloading list reads out the chosen card too
        NewDownloadActivity downloading = Robolectric.buildActivity(NewDownloadActivity.class,
                new Intent(app, NewDownloadActivity.class)).setup().get();
        readout = ((TextView) downloading.findViewById(R.id.cache_size_text)).getText().toString();
        assertTrue(readout, readout.endsWith("剩下8.00GB可用"));
    }
}

