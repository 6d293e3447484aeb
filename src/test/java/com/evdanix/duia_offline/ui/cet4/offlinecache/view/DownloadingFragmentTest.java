package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.SPManager;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.textdown.DownTaskEntity;

import java.io.File;

import app.download4.DownloadConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recordings tab of a class's downloads with a paused recording: its control offers to start
 * all; a tap asks first on the mobile network, and going on starts the recording: its video is
 * fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingFragmentTest extends ServerTest {

    @After
    public void forget() {
        DuiaDownData.getDownTasks().remove("602.mp4");
        DuiaDownData.getClassTasks().remove("410");
        DuiaDownData.remove2db("602.mp4");
        // the consent to cache on the mobile network is the process's
        DownloadConfig.lastTaskId = -1;
        DownloadConfig.lastSeq = -1;
        // and as stored ("继续缓存" keeps it; later app starts hand it to the player, which then asks no more)
        SPManager.getInstance().putBooleanData(RuntimeEnvironment.getApplication(), "NET_ALLOW", false);
    }

    @Test
    public void startAllFetchesThePausedRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "offline/410/602.mp4");
        video.delete();
        video.getParentFile().mkdirs();
        DownTaskEntity task = new DownTaskEntity();
        task.setSkuId("1");
        task.setClassID("410");
        task.setClassName("初级会计 开始班");
        task.setVideoId("602");
        task.setCourseName("1.2 会计职能");
        task.setChapterName("第一章 会计概述");
        task.setDownType(99);
        task.setStatus(300);
        task.setDownUrl("http://video.eduapp.example/media/video602.mp4");
        task.setFileName("602.mp4");
        task.setFilePath(video.getPath());
        OfflineFrameHelper.initDown();
        DuiaDownData.addDown(task);

        MyClassCacheDownloadingActivity downloads = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class,
                new Intent(app, MyClassCacheDownloadingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadingFragment records = null;
        for (Fragment f : downloads.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadingFragment) {
                records = (DownloadingFragment) f;
            }
        }
        View control = records.getView().findViewById(R.id.rl_download_control_layout);
        TextView label = control.findViewById(R.id.tv_download_control);
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals("全部开始", label.getText().toString());

        control.performClick();
        // on the mobile network it asks first, and nothing has started yet; "continue caching"
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, ask.isShowing());
        assertEquals("全部开始", label.getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全部暂停", label.getText().toString());
        for (int i = 0; i < 200 && video.length() < 980 * 64; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(980 * 64, video.length());
    }
}
