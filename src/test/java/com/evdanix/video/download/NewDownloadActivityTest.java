package com.evdanix.video.download;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.utils.DbDownUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The downloading list shows the videos whose download has not finished, with their progress;
 * finished ones are not in it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDownloadActivityTest {

    @Test
    public void listsTheUnfinishedDownloadsWithTheirProgress() {
        DbDownUtil.getInstance().save(video(9101L, "第1讲 总论", 3, 1024 * 1024));
        DbDownUtil.getInstance().save(video(9102L, "第2讲 已完成", 5, 2 * 1024 * 1024));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDownloadActivity.class);
        NewDownloadActivity activity = Robolectric.buildActivity(NewDownloadActivity.class, intent).setup().get();

        assertEquals("正在缓存", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_download);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("第1讲 总论", ((TextView) row.findViewById(R.id.tv_download_title)).getText().toString());
        assertEquals("50%", ((TextView) row.findViewById(R.id.down_tv_pr)).getText().toString());
    }

    private static DownloadInfoBean video(long id, String name, int state, long readLength) {
        DownloadInfoBean info = new DownloadInfoBean();
        info.setId(id);
        info.setFileName(name);
        info.setVideoType(0);
        info.setStateInte(state);
        info.setCountLength(2 * 1024 * 1024);
        info.setReadLength(readLength);
        return info;
    }
}
