package app.calendar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The study calendar as the class list's calendar button opens it: the month of today comes from the
 * server with the lessons of the user's own classes, today is selected and lists today's lesson; the
 * next-month button asks for the following month.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCalendarTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void todaysLessonOfTheUsersClassIsListedAndNextMonthIsAsked() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        StudyCalendarActivity activity = Robolectric.buildActivity(StudyCalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyCalendarActivity.class)).setup().get();
        RecyclerView courses = activity.findViewById(R.id.study_calendar_course_rv);
        idleUntil(() -> courses.getAdapter().getItemCount() > 0);

        Request month = StubServer.get().lastRequest("classes/month/course");
        assertNotNull(month);
        assertEquals("1001", month.param("userId"));
        // only the lesson of the user's class 401 today; class 402's lesson of the same day is not the user's
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, courses.getVisibility());
        courses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        courses.layout(0, 0, 1080, courses.getMeasuredHeight());
        assertEquals("会计的概念与职能",
                ((TextView) courses.getChildAt(0).findViewById(R.id.course_title_tv)).getText().toString());

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        activity.findViewById(R.id.study_calendar_next_month_iv).performClick();
        idleUntil(() -> StubServer.get().lastRequest("classes/month/course") != month);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Long.parseLong(StubServer.get().lastRequest("classes/month/course").param("startTime")));
        assertEquals(next.get(Calendar.MONTH), start.get(Calendar.MONTH));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
    }
}
