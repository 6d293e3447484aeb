/*
 * Records a wrong answer and checks that it reaches the wrong-question page. The test loads
 * chapter 2's paper through PaperApi, submits answer A for question 5004, then reads the page
 * through WrongTopicViewModel for two subjects. The order is required: the load supplies the
 * userPaperId that the submission needs, and the page is read only after the submission succeeds.
 * Each step waits with idleUntil on either an AtomicReference or the view model's LiveData value.
 */
package app.qbank.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.SubmitEntity;
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity;
import com.evdanix.stubserver.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.qbank.network.ApiResponse;
import app.qbank.network.ResultCallback;
import app.qbank.paper.PaperApi;

/**
 * Wrong-question set: a question answered wrongly in a submitted paper shows up in the subject's
 * wrong-question page, with its right answer; another subject's page stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongTopicViewModelTest extends ServerTest {

    @Test
    public void wronglyAnsweredQuestionIsInTheSubjectsWrongPage() throws Exception {
        // Chapter 2's paper (question 5004, right answer B) answered with A and submitted.
        PaperApi api = new PaperApi();
        final AtomicReference<ApiResponse<PaperEntity>> loaded = new AtomicReference<>();
        api.loadPaper(2, "902", 0, 2, -1, null, null, 1, 0, 0, new ResultCallback<PaperEntity>() {
            @Override
            public void onResult(ApiResponse<PaperEntity> response) {
                loaded.set(response);
            }
        });
        // The wait needs a SUCCESS status as well as a response, so an error reply keeps it
        // waiting instead of failing at once.
        idleUntil(() -> loaded.get() != null && loaded.get().getStatus() == ApiResponse.SUCCESS);
        SubmitEntity submit = new SubmitEntity();
        // The submission carries the userPaperId the server issued on load, which ties the answers
        // to this attempt.
        submit.setUserPaperId(loaded.get().getData().getUserPaperId());
        SubmitEntity.TitleEntity answer = new SubmitEntity.TitleEntity();
        answer.setTitleId(5004);
        // Arrays.asList returns a fixed-size list; copying it into an ArrayList gives the setter a
        // modifiable one.
        answer.setAnswers(new ArrayList<>(Arrays.asList("A")));
        submit.setTitles(new ArrayList<>(Arrays.asList(answer)));
        final AtomicReference<ApiResponse<PaperEntity>> submitted = new AtomicReference<>();
        api.submitPaper(submit, new ResultCallback<PaperEntity>() {
            @Override
            public void onResult(ApiResponse<PaperEntity> response) {
                submitted.set(response);
            }
        });
        idleUntil(() -> submitted.get() != null && submitted.get().getStatus() == ApiResponse.SUCCESS);

        WrongTopicViewModel viewModel = new WrongTopicViewModel();
        // The two page loads differ only in the first argument, 11 versus 12, and the test uses
        // that argument to switch subjects.
        viewModel.loadCtWrongPageNoUpset(11, 1, 10, 2, new HashMap<String, Object>());
        idleUntil(() -> viewModel.getCtWrongPageNoUpset().getValue() != null);
        WrongTopicNewsetEntity page = viewModel.getCtWrongPageNoUpset().getValue();
        assertNotNull(page);
        assertEquals(1, page.getTitleCount());
        assertEquals(5004, page.getTitles().get(0).getTitleId());
        // The page shows the right answer B, not the submitted A.
        assertEquals(Arrays.asList("B"), page.getTitles().get(0).getAnswers());

        WrongTopicViewModel otherSubject = new WrongTopicViewModel();
        otherSubject.loadCtWrongPageNoUpset(12, 1, 10, 2, new HashMap<String, Object>());
        idleUntil(() -> otherSubject.getCtWrongPageNoUpset().getValue() != null);
        // A count of 0 here shows the wrong question is kept only under its own subject.
        assertEquals(0, otherSubject.getCtWrongPageNoUpset().getValue().getTitleCount());
    }
}
