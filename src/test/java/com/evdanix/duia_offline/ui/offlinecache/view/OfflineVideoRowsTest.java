/*
 * Three tests cover the video rows of the offline cache. Each seeds either a finished
 * DownLoadVideo through DownLoadVideoDao or an in-progress DownloadInfoBean through DbDownUtil.
 * Each then opens OfflineCacheActivity with the offline_home scheme Intent and follows the tap to
 * the activity StartedActivities reports. Every test deletes its record in finally, because the
 * video databases last for the whole run and other tests read the same lists. The last test
 * changes the saved download after its row appears, so it checks that the row's progress is taken
 * from later values and not only the first ones.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.idleUntil;
import static com.evdanix.stubserver.ServerTest.idle;
import static com.evdanix.stubserver.ServerTest.fragment;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.utils.DbDownUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video rows of the offline cache: a course with a cached video opens its cached videos; a
 * video being downloaded opens the downloading list.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineVideoRowsTest {

    @Test
    public void aCachedVideoCourseOpensItsCachedVideos() {
        Application app = RuntimeEnvironment.getApplication();
        DownLoadVideoDao dao = new DownLoadVideoDao(app);
        DownLoadVideo video = new DownLoadVideo();
        // The same id 7201 is used in finally to delete the record.
        video.setId(7201);
        video.setDuiaId(7201);
        video.setCourseId(306);
        video.setSkuId(1);
        video.setDiccodeName("经济法基础 精讲班");
        video.setTitle("1.1 法律基础");
        // The download state is kept as the string "true", not a boolean.
        video.setDownloadState("true");
        // No file is created at this path; the test checks only the lists, not playback.
        video.setFilePath(app.getFilesDir() + "/video/306/7201.mp4");
        dao.add(video);
        try {
            OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme(app)).setup().get();
            ListView finished = fragment(home, DownloadedFragment.class).getView().findViewById(R.id.lv_download);
            // The finished tab shows the video's diccodeName as the class name, so that is the
            // text the row is found by.
            row(finished, R.id.tv_classname, "经济法基础 精讲班").findViewById(R.id.rl_content_layout).performClick();

            Intent open = StartedActivities.next();
            assertEquals(NewHasCacheActivity.class.getName(), open.getComponent().getClassName());
            // The cached-videos screen gets the course of the video, 306, and -1 would mean the
            // extra is missing.
            assertEquals(306, open.getIntExtra("courseId", -1));
            NewHasCacheActivity cached = Robolectric.buildActivity(NewHasCacheActivity.class, open).setup().get();
            idle();
            // row() throws AssertionError when no row shows the title, so the call itself is the
            // check.
            row(cached.findViewById(com.evdanix.video.R.id.lv_newcache), com.evdanix.video.R.id.tv_newhascacheitem_video, "1.1 法律基础");
        } finally {
            dao.deleteOneById(7201);
        }
    }

    @Test
    public void aVideoBeingDownloadedOpensTheDownloadingList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfoBean info = new DownloadInfoBean();
        info.setId(9301L);
        info.setFileName("1.2 法律关系");
        info.setVideoType(0);
        info.setStateInte(2);
        // With 2 MiB in all and 1 MiB read, the download is half done.
        info.setCountLength(2 * 1024 * 1024);
        info.setReadLength(1024 * 1024);
        DbDownUtil.getInstance().save(info);
        try {
            OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme(app)).setup().get();
            View caching = fragment(home, CacheingFragment.class).getView();
            View videoRow = caching.findViewById(R.id.rl_video_layout);
            // (the row follows the video downloads every 600 ms)
            idleUntil(() -> videoRow.getVisibility() == View.VISIBLE);
            // Checked again after the wait, so a wait that ended without the row showing fails
            // here.
            assertEquals(View.VISIBLE, videoRow.getVisibility());
            videoRow.performClick();

            Intent open = StartedActivities.next();
            assertEquals(NewDownloadActivity.class.getName(), open.getComponent().getClassName());
            NewDownloadActivity downloads = Robolectric.buildActivity(NewDownloadActivity.class, open).setup().get();
            row(downloads.findViewById(com.evdanix.video.R.id.lv_download), com.evdanix.video.R.id.tv_download_title, "1.2 法律关系");
        } finally {
            DbDownUtil.getInstance().deleteDowninfo(info);
        }
    }

    /** A video download whose size is known only after its first bytes: the row's progress keeps following it. */
    @Test
    public void theVideoRowFollowsADownloadWhoseSizeCameLater() throws Exception {
        DownloadInfoBean info = new DownloadInfoBean();
        info.setId(9302L);
        info.setFileName("1.3 法律事实");
        info.setVideoType(0);
        info.setStateInte(2);
        // bytes read while the size is not known yet
        info.setCountLength(0);
        info.setReadLength(512 * 1024);
        DbDownUtil.getInstance().save(info);
        try {
            OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme(RuntimeEnvironment.getApplication())).setup().get();
            View caching = fragment(home, CacheingFragment.class).getView();
            ProgressBar progress = caching.findViewById(R.id.pb_video_cache_progress);
            idleUntil(() -> caching.findViewById(R.id.rl_video_layout).getVisibility() == View.VISIBLE);
            // Once the size is known, the expected 50 is read over count as a percentage:
            // 1,048,576 × 100 / 2,097,152 = 50.
            info.setCountLength(2 * 1024 * 1024);
            info.setReadLength(1024 * 1024);
            DbDownUtil.getInstance().save(info);
            // The row polls the downloads, so the new values show only after later polls run.
            idleUntil(() -> progress.getProgress() == 50);
            assertEquals(50, progress.getProgress());
        } finally {
            DbDownUtil.getInstance().deleteDowninfo(info);
        }
    }

    /**
     * The same scheme Intent the offline helper starts, built directly so the test does not depend
     * on which Application started it.
     */
    private static Intent scheme(Application app) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://offline_home"));
    }

    /**
     * Each row is a fresh view from the adapter's getView, matched by the exact text of one text
     * view; the first match is returned, and AssertionError is thrown when none matches.
     */
    private static View row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
