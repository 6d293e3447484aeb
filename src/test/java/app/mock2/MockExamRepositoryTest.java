/*
 * Loads the open mock contest for SKU 1 before and after starting its paper through PaperApi, and
 * checks that the user's record goes from empty to g 2 with h equal to the user paper id the start
 * returned. loadContest turns the callback-based load into a blocking call that waits for any of
 * the three callbacks.
 */
package app.mock2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.qbank.network.ApiResponse;
import app.qbank.network.ResultCallback;
import app.qbank.paper.PaperApi;
import common.CourseHelper;

/**
 * The open mock exam page: once the user starts the mock's paper, the SKU's current mock contest
 * carries the user's record as under way (g 2) with that attempt, so the page offers to go on.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamRepositoryTest extends ServerTest {

    private static OpenMockExamBean loadContest() throws Exception {
        // Each of the three callbacks stores its argument, so an error also ends the wait; the
        // cast on return then throws a ClassCastException instead of the test hanging.
        final AtomicReference<Object> got = new AtomicReference<>();
        new MockExamRepository().loadOpenMockExam(0, new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object bean) {
                got.set(bean);
            }

            @Override
            public void onError(Throwable throwable) {
                got.set(throwable);
            }

            @Override
            public void onException(BaseModel model) {
                got.set(model);
            }
        });
        idleUntil(() -> got.get() != null);
        return (OpenMockExamBean) got.get();
    }

    @Test
    public void startedPaperIsTheUsersMockUnderWay() throws Exception {
        // The SKU is set before the first load because the contest loaded is the SKU's current
        // one, seeded as 9201.
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        OpenMockExamBean before = loadContest();
        assertEquals(9201, before.getOpenMockExamId());
        assertTrue(before.getClassMockExamRecord().isEmpty());

        final AtomicReference<ApiResponse<PaperEntity>> started = new AtomicReference<>();
        // The paper is started by the id the first load returned.
        new PaperApi().loadPaper(2, String.valueOf(before.getPaperId()), 0, 2, -1, null, null, 1, 0, 0,
                new ResultCallback<PaperEntity>() {
                    @Override
                    public void onResult(ApiResponse<PaperEntity> response) {
                        started.set(response);
                    }
                });
        // Only a response with SUCCESS status ends this wait.
        idleUntil(() -> started.get() != null && started.get().getStatus() == ApiResponse.SUCCESS);

        // Loaded a second time so the record reflects the started paper.
        OpenMockExamBean after = loadContest();
        assertEquals(2, after.getClassMockExamRecord().get(0).getG());
        // h must equal the user paper id the start response carried.
        assertEquals(started.get().getData().getUserPaperId(), after.getClassMockExamRecord().get(0).getH());
    }
}
