package com.evdanix.duia_offline.ui.offlinecache.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.R;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.io.File;

import app.textdown.TextDownManager;
import support.DownloadDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The question-bank PDF tab's start/pause-all label follows its own type's tasks: a textbook
 * download running elsewhere does not make it read as running while its own PDF is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingTbookPlayStateTest {

    private TextDownTaskInfo pdf;
    private TextDownTaskInfo book;

    @Test
    public void pdfTabLabelFollowsItsOwnTypeNotTheTextbooks() {
        // the queue is made before the tasks are stored, so it holds no copy of them (nothing starts them)
        TextDownManager.getInstance();
        // (the type-4 rows earlier tests left in the table, such as a wrong-question PDF export)
        for (TextDownTaskInfo left : DownloadDb.getInstance().getTasksByType(4)) {
            DownloadDb.getInstance().delete(left);
        }
        pdf = task(4, "tkpdf/1/905.pdf", 2);
        book = task(1, "tbook/1/905.pdf", 1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyClassCacheDownloadingActivity.class)
                .putExtra("isTkPdf", true);
        MyClassCacheDownloadingActivity downloads = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadingTbookFragment tab = null;
        for (Fragment f : downloads.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadingTbookFragment) {
                tab = (DownloadingTbookFragment) f;
            }
        }
        TextView label = tab.getView().findViewById(R.id.tv_download_control);
        assertEquals("全部暂停", label.getText().toString());
    }

    private static TextDownTaskInfo task(int type, String path, int state) {
        Application app = RuntimeEnvironment.getApplication();
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl("http://file.eduapp.example/files/" + new File(path).getName());
        task.setDownType(type);
        task.setTitle("第" + type + "类");
        task.setSkuId(1L);
        task.setSkuName("初级会计");
        task.setFilePath(new File(app.getCacheDir(), path).getPath());
        task.setState(state);
        DownloadDb.getInstance().update(task);
        return task;
    }

    @After
    public void forget() {
        // the download database outlives the class
        for (TextDownTaskInfo t : new TextDownTaskInfo[] {pdf, book}) {
            if (t != null) {
                DownloadDb.getInstance().delete(t);
            }
        }
    }
}
