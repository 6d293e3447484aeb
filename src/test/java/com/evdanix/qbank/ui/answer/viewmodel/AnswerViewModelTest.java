package com.evdanix.qbank.ui.answer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Answering a chapter paper through the answer screen's view model, started with the extras the
 * question bank's intent builder puts on a new practice paper: the paper's questions load, the
 * answers given are submitted, and the server grades them against the stored answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerViewModelTest extends ServerTest {

    @Test
    public void answersAreSubmittedAndGradedByTheServer() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("QBANK_PAPER_SOURCE", 2);
        intent.putExtra("QBANK_PAPER_STATE", -1);
        intent.putExtra("QBANK_ID", "901");
        AnswerViewModel viewModel = new AnswerViewModel();
        viewModel.loadFromIntent(intent);

        viewModel.fetchPaper();
        idleUntil(() -> viewModel.getPaper() != null && !viewModel.getTitles2().isEmpty());
        assertNotNull(viewModel.getPaper());
        // The pages: the three questions, then the closing card placeholder (question id -8).
        assertEquals(4, viewModel.getTitles2().size());
        assertEquals(5001, viewModel.getTitles2().get(0).getTitleId());

        // 5001 and 5002 right, 5003 (right answer B) wrong.
        for (TitleEntity title : viewModel.getTitles2()) {
            if (title.getTitleId() <= 0) continue;
            String answer = title.getTitleId() == 5001 ? "A" : title.getTitleId() == 5003 ? "A" : null;
            title.setUserAnswers(answer != null ? new ArrayList<>(Arrays.asList(answer))
                    : new ArrayList<>(Arrays.asList("A", "B", "D")));
        }
        viewModel.submitAnswers(3, true);
        idleUntil(() -> viewModel.getPaperUpdate().getValue() != null);

        PaperEntity graded = viewModel.getPaperUpdate().getValue();
        assertNotNull(graded);
        assertEquals(100, graded.getStatus());
        assertEquals(1, graded.getErrorCount());
        JsonObject attempt = StubServer.get().store().find("qbankUserPapers", "userPaperId", graded.getUserPaperId());
        assertEquals(2, attempt.getAsJsonObject("report").get("right").getAsInt());
        assertEquals(3.0, attempt.getAsJsonObject("report").get("score").getAsDouble(), 0.001);
    }
}
