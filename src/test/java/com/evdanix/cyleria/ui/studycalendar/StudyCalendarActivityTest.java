/*
 * Tests the study calendar screen against the stub server, each test signing in as user 1003,
 * opening the page and polling with idleUntil until the server's answer has reached the views. The
 * first waits for the month's lesson request and for the presenter's lessons of the selected day,
 * then taps another day and today again and checks the single lesson listed. The second stores a
 * completed task for the user, waits for the points request and for the sign mark on today's cell,
 * and removes that stored row in a finally block. The signed-in user is reset after each test.
 */
package com.evdanix.cyleria.ui.studycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import app.calendar2.StudyCalendarPresenter;
import calendar.CalendarAdapter;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The study calendar as the class list's calendar icon opens it: the month's lessons of the user's
 * running class come from the server, and picking today lists today's lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCalendarActivityTest extends ServerTest {

    @After
    public void signOut() {
        // Replacing the user with an empty entity leaves the next test signed out, whichever user
        // this one signed in.
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void pickingTodayListsTodaysLesson() throws Exception {
        signInAs(1003);
        StudyCalendarActivity activity = openPage(StudyCalendarActivity.class);
        // The month request is awaited before its parameter is read, since lastRequest gives null
        // until the page has sent it; the userId must match the id passed to signInAs.
        idleUntil(() -> StubServer.get().lastRequest("classes/month/course") != null);
        assertEquals("1003", StubServer.get().lastRequest("classes/month/course").param("userId"));
        // today is selected as the screen opens; its lessons are in once the month's answer is applied
        CalendarAdapter dayAdapter = ReflectionHelpers.getField(activity, "dayAdapter");
        // Both fields are private and read by reflection; the wait ends once getDayCourses for the
        // adapter's selected date returns non-null.
        StudyCalendarPresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        idleUntil(() -> presenter.getDayCourses(dayAdapter.getSelectedYear(), dayAdapter.getSelectedMonth(),
                dayAdapter.getSelectedDay()) != null);
        RecyclerView days = activity.findViewById(R.id.study_calendar_rv);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // cells[0] keeps today's cell and cells[1] the last other day cell seen; cells whose
        // number is hidden or empty are skipped.
        View[] cells = new View[2];
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView num = days.getChildAt(i).findViewById(R.id.calendar_item_day_num_tv);
            if (num.getVisibility() == View.VISIBLE && num.getText().length() > 0) {
                cells[num.getText().toString().equals(today) ? 0 : 1] = days.getChildAt(i);
            }
        }
        assertNotNull(cells[0]);

        // Tapping another day and then today makes today's lessons come from a click, not only
        // from the selection made as the screen opens.
        cells[1].performClick();
        cells[0].performClick();
        RecyclerView courses = activity.findViewById(R.id.study_calendar_course_rv);
        idleUntil(() -> courses.getChildCount() > 0);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("会计职能与会计假设", ((TextView) courses.getChildAt(0).findViewById(R.id.course_title_tv)).getText().toString());
    }

    /** The user signed in for points today: today's cell carries the sign mark. */
    @Test
    public void signedTodayShowsTheSignMarkOnToday() throws Exception {
        signInAs(1003);
        // The finally block looks the stored row up again with doneRow and removes it by id, so
        // later tests do not see today as signed.
        StubServer.get().store().completeTask(1003, 1);
        try {
            StudyCalendarActivity activity = openPage(StudyCalendarActivity.class);
            idleUntil(() -> StubServer.get().lastRequest("integral/getUserIntegral") != null);
            RecyclerView days = activity.findViewById(R.id.study_calendar_rv);
            String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            View[] todayCell = new View[1];
            // The search runs inside the wait because the grid can be redrawn after the points
            // answer; the loop keeps the last cell showing today's number and passes only once
            // that cell's sign image is visible.
            idleUntil(() -> {
                for (int i = 0; i < days.getChildCount(); i++) {
                    TextView num = days.getChildAt(i).findViewById(R.id.calendar_item_day_num_tv);
                    if (num.getVisibility() == View.VISIBLE && num.getText().toString().equals(today)) {
                        todayCell[0] = days.getChildAt(i);
                    }
                }
                return todayCell[0] != null && todayCell[0].findViewById(R.id.calendar_item_sign_iv).getVisibility() == View.VISIBLE;
            });
            assertNotNull(todayCell[0]);
            assertEquals(View.VISIBLE, todayCell[0].findViewById(R.id.calendar_item_sign_iv).getVisibility());
        } finally {
            StubServer.get().store().remove("tasksDone", StubServer.get().store().doneRow(1003, 1).get("id").getAsLong());
        }
    }
}
