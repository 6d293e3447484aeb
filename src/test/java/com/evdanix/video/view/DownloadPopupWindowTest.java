package com.evdanix.video.view;

import static com.evdanix.video.view.Pop_SellBookTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.R;
import com.evdanix.video.DialogActivity;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.UploadBeanDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.io.File;

import app.util3.AppContext;
import app.util3.SpUtils;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import app.util3.VideoIntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * "Download lectures" in the player: the user picks a lecture in the download list; its address
 * comes from the server, the download queue fetches the file and the lecture is then cached.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPopupWindowTest extends ServerTest {
    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        // the watch records the player kept
        SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(UploadBeanDao.Properties.LectureId.in(601L, 602L)).buildDelete().executeDeleteWithoutDetachingEntities();
        new DownLoadVideoDao(RuntimeEnvironment.getApplication()).deleteOneById(601);
    }

    @Test
    public void aPickedLectureIsDownloadedFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // mobile caching not allowed and the prompt not yet answered (the preferences stay cached for the run)
        SpUtils.putBoolean(app, "is_start_234cache", false);
        SpUtils.putBoolean(app, "isgoonvideo", false);
        // downloads are for a signed-in user; the app's online settings say whether the
        // learning-planner follow prompt comes first: not for this app type
        OnlineConfigManager.getInstance().fetchConfig(app);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        waitFor(() -> "false".equals(OnlineConfigManager.getInstance().getConfigValue(app, "Pop_ups_test")));
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, 401, 2);
        if (AppContext.getApplication() != app) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
        VideoPlayActivity activity = player.get();
        waitFor(() -> StubServer.get().lastRequest("video/getVideoUrl") != null);

        // "下载" in the function tab (item 106) opens the download list
        RecyclerView functions = activity.findViewById(R.id.rv_function);
        waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() == 3);
        layOut(functions);
        functions.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = popup.getContentView().findViewById(R.id.lv_download_video);
        // row 0: the chapter title; row 1: lecture 601 (no second card here: no storage choice)
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // on the mobile network the app asks first; the user goes on and comes back to the player
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        Robolectric.buildActivity(DialogActivity.class, prompt).setup();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_goon).performClick();
        player.pause().resume();

        DownLoadVideoDao dao = new DownLoadVideoDao(app);
        waitFor(() -> dao.findVideoDownFinish(601));
        assertTrue(dao.findVideoDownFinish(601));
        assertEquals("601", StubServer.get().lastRequest("video/getVideoUrl").param("lectureId"));
        File file = new File(dao.findFilePath(601));
        assertEquals(1260 * 64, file.length());
    }
}
