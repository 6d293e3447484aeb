package com.evdanix.cyleria.ui.addofflinecache.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The video and courseware download page as the class helper opens it for a class (the expired class home's cache
 * entry): it shows the phone's storage and loads the class's chapters from the server for the download tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAndPdfCacheActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void showsStorageAndLoadsTheClassChapters() throws Exception {
        ClassListBean bean = signInToRunningClass();
        // The helper is called from the opening page (an activity).
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        TormeVelHelper.jumpAddOfflineCacheActivity(opener, 402, bean, null, true);
        Intent opened = shadowOf(opener).getNextStartedActivity();
        assertEquals(VideoAndPdfCacheActivity.class.getName(), opened.getComponent().getClassName());

        VideoAndPdfCacheActivity activity = Robolectric.buildActivity(VideoAndPdfCacheActivity.class, opened)
                .setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_storage_info)).getText().toString().startsWith("手机存储："));
        idleUntil(() -> activity.getChapters() != null);
        assertEquals("第一章 会计概述", activity.getChapters().get(0).getChapterName());
    }
}
