package com.evdanix.cyleria.ui_new.course.view.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The special (recorded) course screen as the class list opens it: its course tab asks the server
 * for the class's mock exams (class, sku and user), whose answer decides the mock entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest extends ServerTest {

    @Test
    public void courseTabAsksForTheClassMockExams() throws Exception {
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setCourseType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class);
        intent.putExtra("classId", 401);
        intent.putExtra("classBean", bean);
        Robolectric.buildActivity(SpecialActivity.class, intent).setup();

        long end = System.currentTimeMillis() + 10000;
        Request request = StubServer.get().lastRequest("classes/classMockExam");
        while (request == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            request = StubServer.get().lastRequest("classes/classMockExam");
        }
        assertNotNull("no mock exam request", request);
        assertEquals("401", request.param("classId"));
        assertEquals("1", request.param("skuId"));
    }
}
