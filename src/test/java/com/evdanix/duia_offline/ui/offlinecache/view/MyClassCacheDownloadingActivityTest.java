package com.evdanix.duia_offline.ui.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.fragment;
import static com.evdanix.stubserver.ServerTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadingFragment;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.textdown.DownTaskEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The caching tab of the offline cache shows a class recording still downloading; its row opens
 * the class downloads, where the recording is listed with its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class MyClassCacheDownloadingActivityTest {

    @After
    public void forget() {
        DuiaDownData.getDownTasks().remove("603.mp4");
        DuiaDownData.getClassTasks().remove("402");
        DuiaDownData.remove2db("603.mp4");
    }

    @Test
    public void aPausedClassRecordingIsListedWithItsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        DownTaskEntity task = new DownTaskEntity();
        task.setSkuId("1");
        task.setClassID("402");
        task.setClassName("初级会计 冲刺班");
        task.setVideoId("603");
        task.setCourseId(5603);
        task.setCourseName("2.1 会计要素");
        task.setChapterName("第二章 会计要素");
        task.setDownType(99);
        task.setStatus(300);
        task.setDownUrl("603");
        task.setFileName("603.mp4");
        task.setFilePath(app.getFilesDir() + "/offline/402/603.mp4");
        task.setStart(1024 * 1024);
        task.setEnd(4 * 1024 * 1024);
        OfflineFrameHelper.initDown();
        DuiaDownData.addDown(task);

        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://offline_home"));
        OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme).setup().get();
        View caching = fragment(home, CacheingFragment.class).getView();
        View classRow = caching.findViewById(R.id.rl_class_layout);
        assertEquals(View.VISIBLE, classRow.getVisibility());
        assertEquals("603.mp4", ((TextView) caching.findViewById(R.id.tv_class_cache_name)).getText().toString());
        assertEquals("1.0M/4.0M", ((TextView) caching.findViewById(R.id.tv_class_cache_size)).getText().toString());
        classRow.performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyClassCacheDownloadingActivity.class.getName(), open.getComponent().getClassName());
        MyClassCacheDownloadingActivity downloads = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class, open).setup().get();
        ListView list = fragment(downloads, DownloadingFragment.class).getView().findViewById(R.id.lv_downloading);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_course_name);
            listed |= name != null && "2.1 会计要素".equals(name.getText().toString());
        }
        assertEquals(true, listed);
    }

    /**
     * The class downloads brought back by the system take "edit" before the recording tab has read
     * its list again: the screen enters edit mode and the tab takes the edit without throwing.
     */
    @Test
    public void editBeforeTheRecordingListIsReadEntersEditMode() {
        // the Intent the caching tab's class row starts
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyClassCacheDownloadingActivity.class);
        Bundle saved = new Bundle();
        Robolectric.buildActivity(MyClassCacheDownloadingActivity.class, open).setup().saveInstanceState(saved).pause().stop().destroy();
        // restored up to resumed; the tab's list is read by a message the main looper has not run yet
        MyClassCacheDownloadingActivity downloads = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class, open)
                .create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().get();
        View title = downloads.findViewById(R.id.title_view);
        viewWithText(title, downloads.getString(R.string.offline_cache_modify)).performClick();

        assertNotNull(viewWithText(title, downloads.getString(R.string.offline_cache_cancel)));
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.ll_bottom_layout).getVisibility());
        // the event bus catches what a subscriber throws and logs it as an error under its tag
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            assertNotEquals(log.msg, Log.ERROR, log.type);
        }
    }
}
