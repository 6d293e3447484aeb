package duia.living.sdk.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The questions of a class's live lesson: in the lesson's room the question panel finds the
 * class's forum board and lists the lesson's questions, newest first, with the ones the student
 * already asked too marked; asking the same again waits for the forum to be open.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPostsTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void listsTheLessonsQuestions() throws Exception {
        LivingActivity activity = LivingRooms.enterClassLessonRoom().get();

        // The class has a forum, so the room's menu shows the "quiz" entry; the student taps it.
        View quiz = LivingRooms.withFunction(activity.getWindow().getDecorView(), "quiz");
        assertNotNull(quiz);
        assertEquals(View.VISIBLE, quiz.getVisibility());
        quiz.performClick();
        RecyclerView questions = activity.findViewById(R.id.question_dialog_rv);
        assertNotNull(questions);
        idleUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2);
        assertEquals("9401", StubServer.get().lastRequest("duiaBbs/bbsTopic/findQuestionTopic").param("bbsCateId", ""));
        assertEquals("1001", StubServer.get().lastRequest("duiaBbs/bbsTopic/findQuestionTopic").param("uid", ""));
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 1920);
        View newest = questions.getChildAt(0);
        assertEquals("收入和利得有什么区别？", LivingRooms.text(newest, R.id.item_question_content));
        assertEquals("学员小明", LivingRooms.text(newest, R.id.item_question_name));
        assertEquals("同问", LivingRooms.text(newest, R.id.item_question_btn));
        assertEquals("已同问", LivingRooms.text(questions.getChildAt(1), R.id.item_question_btn));

        // The class forum's asking closed (its closeDate has passed), so asking the same is not taken.
        newest.findViewById(R.id.item_question_btn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前不在答疑社区开放时间", toastText(ShadowToast.getLatestToast().getView()));
        assertEquals(1, StubServer.get().store().all("livingSameQuestions").size());
        activity.finish();
    }

    /** A 同问 shown while the phone was offline takes the tap once the phone is back online. */
    @Test
    public void sameQuestionShownOfflineTakesTheTapBackOnline() throws Exception {
        LivingActivity activity = LivingRooms.enterClassLessonRoom().get();
        // the click helper reads the network of the Application ApplicationHolder holds
        ConnectivityManager cm = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LivingRooms.withFunction(activity.getWindow().getDecorView(), "quiz").performClick();
        RecyclerView questions = activity.findViewById(R.id.question_dialog_rv);
        idleUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2);
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 1920);
        shadowOf(cm).setActiveNetworkInfo(online);
        questions.getChildAt(0).findViewById(R.id.item_question_btn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null
                && "当前不在答疑社区开放时间".equals(toastText(ShadowToast.getLatestToast().getView())));
        assertEquals("当前不在答疑社区开放时间", toastText(ShadowToast.getLatestToast().getView()));
        activity.finish();
    }

    private static String toastText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = toastText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) {
                    return t;
                }
            }
        }
        return null;
    }
}
