/*
 * Runs a full answering flow against the stub server through PaperApi and the retrofit service.
 * into turns a callback into a stored response. await pumps the main looper until a final status
 * arrives, asserts SUCCESS, and returns the data. The steps must run in order: the submission uses
 * the userPaperId from the loaded paper, and the report, wrong list, collected list and history
 * all read what the earlier steps stored. The second test checks that an unknown attempt id gets
 * FAILURE and leaves no record.
 */
package app.qbank.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.onlineconfig.retrofit.BaseModle;
import com.evdanix.qbank.bean.QuestionRecordEntity;
import com.evdanix.qbank.bean.answer.CollectEntity;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.SubmitEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.qbank.network.ApiResponse;
import app.qbank.network.QbankRetrofitProvider;
import app.qbank.network.ResultCallback;

/**
 * Answering a chapter paper through the question bank's paper calls: the paper comes without its
 * answers, the submission is graded by the server against the stored answers, the report is
 * computed from what was submitted, the wrongly answered question lands in the wrong-question list,
 * a collected question in the collected list, and the attempt in the answer history.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperApiTest extends ServerTest {

    /**
     * Runs up to 200 rounds of looper idling plus 25 ms of sleep, about 5 s in all. LOADING
     * responses are skipped so only a final status ends the wait.
     */
    private static <T> T await(AtomicReference<ApiResponse<T>> ref) throws Exception {
        for (int i = 0; i < 200 && (ref.get() == null || ref.get().getStatus() == ApiResponse.LOADING); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(ref.get() == null ? "no answer" : ref.get().getMessage(), ApiResponse.SUCCESS, ref.get().getStatus());
        return ref.get().getData();
    }

    /**
     * Each response overwrites the previous one, so await sees the latest.
     */
    private static <T> ResultCallback<T> into(final AtomicReference<ApiResponse<T>> ref) {
        return new ResultCallback<T>() {
            @Override
            public void onResult(ApiResponse<T> response) {
                ref.set(response);
            }
        };
    }

    /**
     * Builds one submitted answer for a question from its id and chosen options.
     */
    private static SubmitEntity.TitleEntity answer(long titleId, String... answers) {
        SubmitEntity.TitleEntity t = new SubmitEntity.TitleEntity();
        t.setTitleId(titleId);
        t.setAnswers(new ArrayList<>(Arrays.asList(answers)));
        return t;
    }

    @Test
    public void submittedPaperIsGradedReportedAndKept() throws Exception {
        PaperApi api = new PaperApi();

        // The paper of chapter 1 (practice, source 2): three questions, no answers given away.
        AtomicReference<ApiResponse<PaperEntity>> loaded = new AtomicReference<>();
        api.loadPaper(2, "901", 0, 2, -1, null, null, 1, 0, 0, into(loaded));
        PaperEntity paper = await(loaded);
        assertEquals(3, paper.getTotalCount());
        assertEquals(0, paper.getStatus());
        TitleEntity first = paper.getTitleTypes().get(0).getTitles().get(0);
        assertEquals(5001, first.getTitleId());
        assertEquals(Arrays.asList("A"), first.getAnswers());

        // Submit: 5001 right (A), 5002 wrong (A,B instead of A,B,D), 5003 left blank.
        SubmitEntity submit = new SubmitEntity();
        submit.setUserPaperId(paper.getUserPaperId());
        // 5003 is simply left out of the titles, which is how it counts as blank.
        submit.setTitles(new ArrayList<>(Arrays.asList(answer(5001, "A"), answer(5002, "A", "B"))));
        submit.setType(2);
        submit.setUseTime(95);
        AtomicReference<ApiResponse<PaperEntity>> submitted = new AtomicReference<>();
        api.submitPaper(submit, into(submitted));
        PaperEntity graded = await(submitted);
        // Status 100 marks the graded attempt, and the history record below reports the same
        // value.
        assertEquals(100, graded.getStatus());
        assertEquals(1, graded.getErrorCount());

        // Report from the submission: 1 right of 3, score 1 of the paper's 4.
        AtomicReference<ApiResponse<ReportEntity>> reported = new AtomicReference<>();
        HashMap<String, Object> byPaper = new HashMap<>();
        byPaper.put("userPaperId", paper.getUserPaperId());
        QbankRetrofitProvider.INSTANCE.getNtkService().getReports(byPaper).subscribe(into(reported));
        ReportEntity report = await(reported);
        assertEquals(1, report.getRightCount());
        assertEquals(1, report.getErrorCount());
        // Correct is a percentage: 1 of 3 gives 100/3 = 33.3, and the asserted 33.0 with a 0.001
        // tolerance means a whole number is expected.
        assertEquals(33.0, report.getCorrect(), 0.001);
        assertEquals(1.0, report.getScore(), 0.001);

        // Wrong-question list (mold CT, source -100): the wrongly answered 5002, with its answer.
        AtomicReference<ApiResponse<PaperEntity>> wrong = new AtomicReference<>();
        api.loadPaper(-100, null, 0, 3, 0, null, null, 1, -1, 0, into(wrong));
        List<TitleEntity> wrongTitles = await(wrong).getTitleTypes().get(0).getTitles();
        assertEquals(1, wrongTitles.size());
        assertEquals(5002, wrongTitles.get(0).getTitleId());
        // Unlike the loaded paper, the wrong list returns 5002 with its full stored answer A, B,
        // D.
        assertEquals(Arrays.asList("A", "B", "D"), wrongTitles.get(0).getAnswers());

        // Collect 5003; the collected list (mold SC, source -101) then holds it.
        CollectEntity collect = new CollectEntity();
        CollectEntity.TitleEntity title = new CollectEntity.TitleEntity();
        title.setTitleId(5003);
        collect.setTitle(title);
        collect.setType(0);   // its state before the toggle: not collected
        AtomicReference<BaseModle<Object>> collected = new AtomicReference<>();
        // Only onNext is recorded. The loop below waits for it the same way await does.
        api.collectTitle(collect, new io.reactivex.Observer<BaseModle<Object>>() {
            public void onSubscribe(io.reactivex.disposables.Disposable d) { }
            public void onNext(BaseModle<Object> m) { collected.set(m); }
            public void onError(Throwable e) { }
            public void onComplete() { }
        });
        for (int i = 0; i < 200 && collected.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The server answers the toggle with state 0.
        assertEquals(0, collected.get().getState());
        AtomicReference<ApiResponse<PaperEntity>> collectedList = new AtomicReference<>();
        api.loadPaper(-101, null, 0, 3, 0, null, null, 1, -1, 0, into(collectedList));
        assertEquals(5003, await(collectedList).getTitleTypes().get(0).getTitles().get(0).getTitleId());

        // Answer history of the paper's subject: the attempt, done, with its one wrong answer.
        AtomicReference<ApiResponse<List<QuestionRecordEntity>>> records = new AtomicReference<>();
        // Records are requested for subject 11, and the first one is expected to be this attempt.
        QbankRetrofitProvider.INSTANCE.getNtkService().getQuestionRecords(new HashMap<String, Object>(Collections.singletonMap("subId", 11))).subscribe(into(records));
        QuestionRecordEntity record = await(records).get(0);
        assertEquals(paper.getUserPaperId(), record.getDoUserPaperId());
        assertEquals(100, record.getDoStatus());
        assertEquals(1, record.getErrorNums());
    }

    @Test
    public void submittingAnUnknownAttemptIsRefused() throws Exception {
        SubmitEntity submit = new SubmitEntity();
        submit.setUserPaperId("no-such-attempt");
        submit.setTitles(new ArrayList<>(Arrays.asList(answer(5001, "A"))));
        AtomicReference<ApiResponse<PaperEntity>> submitted = new AtomicReference<>();
        new PaperApi().submitPaper(submit, into(submitted));
        for (int i = 0; i < 200 && (submitted.get() == null || submitted.get().getStatus() == ApiResponse.LOADING); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The refusal arrives as FAILURE with no data.
        assertEquals(ApiResponse.FAILURE, submitted.get().getStatus());
        assertNull(submitted.get().getData());
        // The stub store has no attempt under the unknown id, so the refused submission created
        // none.
        assertFalse(StubServer.get().store().find("qbankUserPapers", "userPaperId", "no-such-attempt") != null);
    }
}
