package com.evdanix.video.cache;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.evdanix.video.R;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.bean.DownLoadVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cached videos of a course as the cache list opens them: a finished download stored in the
 * download database is a row; one still downloading is not.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHasCacheActivityTest {

    private static DownLoadVideo video(long id, String state) {
        DownLoadVideo v = new DownLoadVideo();
        v.setDuiaId(id);
        v.setCourseId(301);
        v.setTitle("第" + id + "讲");
        v.setDownloadState(state);
        v.setFilePath("/sdcard/video/" + id + ".mp4");
        return v;
    }

    @Test
    public void listsTheCoursesFinishedDownloads() {
        DownLoadVideoDao dao = new DownLoadVideoDao(RuntimeEnvironment.getApplication());
        dao.add(video(7001, "true"));
        dao.add(video(7002, "false"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHasCacheActivity.class);
        intent.putExtra("diccodeId", 0);
        intent.putExtra("courseId", 301);
        intent.putExtra("skuId", 1);
        NewHasCacheActivity activity = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.lv_newcache);
        assertEquals(1, list.getAdapter().getCount());
    }
}
