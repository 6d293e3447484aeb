/*
 * Checks the report view model in two cases. In the first, the test loads chapter 1's paper,
 * submits answers to its three questions, then asks ReportStatsViewModel for the report under the
 * same userPaperId and checks its name, question total and right count. In the second, it asks for
 * an unknown record. Both checks read the view model's two LiveData values: the report, and a
 * loading flag that is FALSE after a successful load and TRUE after this failed one.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.SubmitEntity;
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.qbank.network.ApiResponse;
import app.qbank.network.ResultCallback;
import app.qbank.paper.PaperApi;

/**
 * The report screen's data: after a paper is handed in, its report (reports/reports) reaches the
 * report view model with the paper's name, the number of questions and the right answers; an
 * unknown paper record leaves no report and marks the page as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportStatsViewModelTest extends ServerTest {

    @Test
    public void handedInPaperHasItsReport() throws Exception {
        // chapter 1's paper (questions 5001 A, 5002 ABD, 5003 B): two answered right, one wrong
        PaperApi api = new PaperApi();
        final AtomicReference<ApiResponse<PaperEntity>> loaded = new AtomicReference<>();
        api.loadPaper(2, "901", 0, 2, -1, null, null, 1, 0, 0, new ResultCallback<PaperEntity>() {
            @Override
            public void onResult(ApiResponse<PaperEntity> response) {
                loaded.set(response);
            }
        });
        idleUntil(() -> loaded.get() != null && loaded.get().getStatus() == ApiResponse.SUCCESS);
        // Kept because both the submission and the later report request must use this id.
        String userPaperId = loaded.get().getData().getUserPaperId();

        SubmitEntity submit = new SubmitEntity();
        submit.setUserPaperId(userPaperId);
        ArrayList<SubmitEntity.TitleEntity> titles = new ArrayList<>();
        // Pairs of question id and chosen options. 5001 A and 5003 B match; 5002 AB lacks the D of
        // ABD. So 2 of 3 are right, which is the count checked below.
        String[][] answers = {{"5001", "A"}, {"5002", "AB"}, {"5003", "B"}};
        for (String[] a : answers) {
            SubmitEntity.TitleEntity title = new SubmitEntity.TitleEntity();
            title.setTitleId(Long.parseLong(a[0]));
            // split("") turns "AB" into ["A", "B"], one option per element; Java 8 and later
            // yields no leading empty string here.
            title.setAnswers(new ArrayList<>(Arrays.asList(a[1].split(""))));
            titles.add(title);
        }
        submit.setTitles(titles);
        final AtomicReference<ApiResponse<PaperEntity>> submitted = new AtomicReference<>();
        api.submitPaper(submit, new ResultCallback<PaperEntity>() {
            @Override
            public void onResult(ApiResponse<PaperEntity> response) {
                submitted.set(response);
            }
        });
        // The report is loaded only after the submission succeeds, so the report covers the
        // submitted answers.
        idleUntil(() -> submitted.get() != null && submitted.get().getStatus() == ApiResponse.SUCCESS);

        ReportStatsViewModel viewModel = new ReportStatsViewModel();
        viewModel.loadReport(userPaperId);
        idleUntil(() -> viewModel.getReportLiveData().getValue() != null);
        ReportEntity report = viewModel.getReportLiveData().getValue();
        assertNotNull(report);
        assertEquals("第一章 会计概述 章节练习", report.getName());
        assertEquals(3, report.getTotleNum());
        assertEquals(2, report.getRightCount());
        // Once the report has arrived, the loading flag is FALSE.
        assertEquals(Boolean.FALSE, viewModel.getLoadingLiveData().getValue());
    }

    @Test
    public void unknownPaperRecordHasNoReport() throws Exception {
        ReportStatsViewModel viewModel = new ReportStatsViewModel();
        viewModel.loadReport("no-such-record");
        // The test waits on the loading flag rather than the report, because a failed load leaves
        // the report null.
        idleUntil(() -> viewModel.getLoadingLiveData().getValue() != null);
        assertEquals(Boolean.TRUE, viewModel.getLoadingLiveData().getValue());
        assertNull(viewModel.getReportLiveData().getValue());
        // Confirms that reports/reports was actually requested, so the null report follows from
        // the server's reply and not from a request that never went out.
        assertTrue(StubServer.get().lastRequest("reports/reports") != null);
    }
}
