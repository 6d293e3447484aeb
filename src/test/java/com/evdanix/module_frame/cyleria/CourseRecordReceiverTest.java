package com.evdanix.module_frame.cyleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch record a player sends as it saves the progress (local broadcast
 * {@code <package>.intent.record}, as the offline player sends it): the app's record receiver
 * uploads it to the server stand-in for a class that is not in the loaded class list.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRecordReceiverTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void playerRecordIsUploaded() throws Exception {
        signIn1001();
        Application app = RuntimeEnvironment.getApplication();
        Intent record = new Intent(app.getPackageName() + ".intent.record")
                .putExtra("lectureId", 5)
                .putExtra("studentId", 9101)
                .putExtra("classId", 4901)
                .putExtra("courseId", 77001)
                .putExtra("lastVideoLength", 600)
                .putExtra("lastMaxProgress", 300)
                .putExtra("watchProgress", 280)
                .putExtra("isFinish", 1)
                .putExtra("userId", 1001)
                .putExtra("courseName", "第一节")
                .putExtra("chapterName", "第一章")
                .putExtra("isSitInOnLesson", 0)
                .putExtra("type", 1);
        LocalBroadcastManager.getInstance(app).sendBroadcast(record);
        Store store = StubServer.get().store();
        idleUntil(() -> !store.where("classVideoRecords", "studentId", 9101).isEmpty());

        JsonObject kept = store.where("classVideoRecords", "studentId", 9101).get(0);
        assertNotNull(kept);
        assertEquals(77001, Store.num(kept, "classScheduleCourseId", 0));
        assertEquals(280, Store.num(kept, "progress", 0));
        // a finished lecture keeps the full length as its furthest point
        assertEquals(600, Store.num(kept, "maxProgress", 0));
    }
}
