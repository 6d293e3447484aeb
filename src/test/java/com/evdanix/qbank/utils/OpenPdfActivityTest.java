/*
 * The first test writes a minimal PDF file under the app's files directory and stores a
 * TextDownBean row for it with last read page 3. It opens the file through
 * QbankTransferHelper.openQbankPdf from a plain activity and checks the intent extras. It then
 * builds OpenPdfActivity and reads its private page field through ReflectionHelpers. Pausing must
 * keep page 3 in the row, and the back button must finish the viewer. The second test adds an
 * accelerometer and opens the viewer through goOpenPDF with a path to a file that is never
 * written. It checks that a tap registers a sensor listener and that destroying the viewer removes
 * it.
 */
package com.evdanix.qbank.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import database.DatabaseManager;

/**
 * A downloaded question-bank PDF as the offline cache's PDF list opens it (the question bank's
 * viewer, request code 17): the viewer opens the file at the page last read and keeps the page when
 * left; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPdfActivityTest {

    @Test
    public void opensTheFileAtTheLastReadPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "offline/sku1/wrong9102.pdf");
        // Creates the parent folders, since FileOutputStream cannot create a file in a missing
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        }
        TextDownBean paper = new TextDownBean();
        paper.setCourseId(9102);
        paper.setSkuId(1L);
        paper.setDownType(4);
        paper.setDownState(1);
        paper.setTitle("错题集 第二章");
        paper.setFilePath(file.getPath());
        paper.setLastReadPage(3);
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // insertOrReplace overwrites a row with the same key instead of failing on it.
        dao.insertOrReplace(paper);

        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StartedActivities.clear();
        // The callback does nothing; the test checks the started intent instead.
        QbankTransferHelper.openQbankPdf(list, "错题集 第二章", file.getPath(), new QbankCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError() {
            }
        });
        // Runs the main looper's queued work, so anything the open call posted has run before
        // next() reads the intent.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = StartedActivities.next();
        assertEquals(OpenPdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(file.getPath(), open.getStringExtra("filePath"));
        assertEquals("错题集 第二章", open.getStringExtra("fileName"));

        ActivityController<OpenPdfActivity> viewer = Robolectric.buildActivity(OpenPdfActivity.class, open).setup();
        // page is private, so it is read by reflection. Its value 3 shows the viewer took the page
        // from the stored row.
        assertEquals(3, (int) ReflectionHelpers.<Integer>getField(viewer.get(), "page"));
        viewer.pause();
        // Reads the row back by file path to see what the pause left in it.
        TextDownBean kept = dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(file.getPath())).build().list().get(0);
        assertEquals(3, kept.getLastReadPage());

        viewer.resume();
        viewer.get().findViewById(R.id.ib_pdf_back).performClick();
        assertTrue(viewer.get().isFinishing());
    }

    @Test
    public void leavingAfterATapStopsTheOrientationListener() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer, so the shadow sensor manager has a sensor a listener can register
        // for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", new File(app.getFilesDir(), "offline/none.pdf").getPath());
        map.put("fileName", "错题集");
        StartedActivities.clear();
        QbankRouterHelper.goOpenPDF(map);
        ActivityController<OpenPdfActivity> viewer = Robolectric.buildActivity(OpenPdfActivity.class, StartedActivities.next()).setup();

        // a tap hides the controls and starts following the device's turns
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap.
        viewer.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        viewer.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        viewer.pause().stop().destroy();
        // Destroying the viewer must leave no sensor listener registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
