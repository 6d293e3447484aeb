/*
 * Calls CourseHomeModelImpl directly against the stub server and checks what reaches its
 * callbacks. The calls cover the short class data for the owning user and for another user, the
 * little info of class 401, and the mock exam list with each user's own records. Answer stores
 * whichever of its three callbacks fires. await spins the main looper until one has fired, because
 * the answers are delivered on that thread. Each test gets its own model, which is destroyed after
 * it.
 */
package com.evdanix.cyleria.ui_new.course_home.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.cyleria.entity.ClassLittleInfo;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The class home's loads as CourseHomePresenter asks for them (the class's short data by the
 * student's class id, the class's little info, its mock exams with the user's records), through the
 * shared Retrofit set-up against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeModelImplTest extends ServerTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh model.
     */
    private final CourseHomeModelImpl model = new CourseHomeModelImpl();

    @After
    public void destroy() {
        // Runs after every test, whether it passed or failed.
        model.destroy();
    }

    /** Collects one answer; the observer delivers on the main thread, so the main looper is run. */
    private static final class Answer<T> implements MVPModelCallbacks<T> {
        /**
         * Each callback sets its own field and then done, so await stops on whichever answer
         * arrives first.
         */
        T value;
        BaseModel exception;
        Throwable error;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
            done = true;
        }

        @Override
        public void onException(BaseModel baseModel) {
            exception = baseModel;
            done = true;
        }

        /**
         * Runs the main looper in 20 ms steps for up to 10 seconds; the sleep gives the network
         * thread time to post its answer. If nothing arrives, the test fails with "no answer"
         * instead of hanging.
         */
        Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test
    public void shortInfoIsTheStudentsClass() throws Exception {
        Answer<ClassShortInfo> answer = new Answer<>();
        // The next test uses the same second and third arguments and changes only the first: with
        // 1001 the class comes back, with 1002 it is refused.
        model.getClassShortInfo(1001, 1, 9001, answer);
        answer.await();
        assertNull(answer.error);
        assertNotNull(answer.value);
        assertEquals("初级会计 2026 春季班", answer.value.getClassName());
        assertEquals(9001, answer.value.getClassStudentId());
        assertTrue(answer.value.getClassStartTime() > 0);
    }

    @Test
    public void anotherUsersClassIsRefused() throws Exception {
        Answer<ClassShortInfo> answer = new Answer<>();
        model.getClassShortInfo(1002, 1, 9001, answer);
        answer.await();
        // The refusal arrives through onException, as a BaseModel whose state is 1, rather than
        // through onError.
        assertNotNull(answer.exception);
        assertEquals(1, answer.exception.getState());
    }

    @Test
    public void littleInfoCarriesTheClassSku() throws Exception {
        Answer<ClassLittleInfo> answer = new Answer<>();
        // Class 401 is the class whose number, KJ2026-01, CoursePastActivityTest also shows.
        model.getClassLittleInfo(401, answer);
        answer.await();
        assertEquals("KJ2026-01", answer.value.getClassNo());
        assertEquals(1, answer.value.getSku());
    }

    @Test
    public void mockExamsCarryOnlyTheAskingUsersRecords() throws Exception {
        Answer<MockExamPackBean> mine = new Answer<>();
        // For user 1001 there are two exams. The first has a recorded score of 82 and the second
        // has no record.
        model.getMockList(401, 1, 1001, mine);
        mine.await();
        assertEquals(2, mine.value.getClassMockExams().size());
        MockExamBean first = mine.value.getClassMockExams().get(0);
        assertEquals("第一次阶段模考", first.getName());
        assertEquals(82.0, first.getClassMockExamRecordBean().getScore(), 0.001);
        assertNull(mine.value.getClassMockExams().get(1).getClassMockExamRecordBean());

        Answer<MockExamPackBean> other = new Answer<>();
        // The same class asked for by user 1002 comes back with an empty record list, so the
        // records depend on the user who asks.
        model.getMockList(401, 1, 1002, other);
        other.await();
        assertTrue(other.value.getClassMockExamRecord().isEmpty());
    }
}
