/*
 * Opens the recent open classes page for SKU 1 with a plain Intent against the stub server. The
 * first test checks the request parameters, the adapter's mix of date header strings and class
 * rows, and that tapping a class's image starts the detail page with that class sent as JSON. The
 * second runs the page through pause, stop, restart and resume and checks that each class id still
 * appears once. The @After step replaces the signed-in user with a blank one so later tests do not
 * inherit user 1001.
 */
package app.openclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.opencourse.recent.RecentNoticeActivity;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The recent open classes as a poster's "duia_gkk" jump opens them (a plain Intent): the coming
 * week's open classes of the picked exam type come from the server, under date headers, and a tap on
 * a class opens its detail page with that class.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentNoticeTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void listsTheWeeksOpenClassesAndATapOpensTheDetail() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        // SKU 1 is the exam type the page asks for; the request's skuId is checked below.
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);

        RecentNoticeActivity activity = Robolectric.buildActivity(RecentNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecentNoticeActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_recent_notice);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        Request recent = StubServer.get().lastRequest("live/getRecentLiveCourse");
        assertNotNull(recent);
        assertEquals("1", recent.param("skuId"));
        // day is 7, the week ahead.
        assertEquals("7", recent.param("day"));
        // The adapter's data mixes String date headers with OpenClassesEntity class rows.
        List<Object> rows = ((app.notice.OpenCourseNoticeAdapter) list.getAdapter()).getDatas();
        // The list must open with a header.
        assertTrue(rows.get(0) instanceof String);
        // Holds the index of the first class row and stays -1 if there is none.
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof OpenClassesEntity) {
                OpenClassesEntity c = (OpenClassesEntity) rows.get(i);
                // the exam type's classes of the coming week only: not 804 (past) nor 805 (other exam type)
                assertTrue(String.valueOf(c.getId()), c.getId() >= 801 && c.getId() <= 803);
                if (position < 0) position = i;
            }
        }
        // Greater than 0 because index 0 is a header, so the first class must come after it.
        assertTrue(position > 0);

        RecyclerView.Adapter adapter = list.getAdapter();
        // A view holder is created and bound by hand for the chosen position instead of scrolling
        // the list to it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        // The tap goes to the image iv_open_course_replace inside the row.
        row.itemView.findViewById(R.id.iv_open_course_replace).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(OpenCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The class travels as a JSON string in the "open_course" extra, so it is parsed with Gson
        // and compared by id.
        OpenClassesEntity opened = new Gson().fromJson(detail.getStringExtra("open_course"), OpenClassesEntity.class);
        assertEquals(((OpenClassesEntity) rows.get(position)).getId(), opened.getId());
    }

    /** Today's and the coming days' classes are listed once each, also after the page comes back from a class's detail. */
    @Test
    public void eachClassIsListedOnceAfterComingBack() throws Exception {
        // Only the SKU is set here; no user is signed in for this test.
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        org.robolectric.android.controller.ActivityController<RecentNoticeActivity> page = Robolectric.buildActivity(
                RecentNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecentNoticeActivity.class)).setup();
        RecyclerView list = page.get().findViewById(R.id.rlv_recent_notice);
        // Waits until the today request has been made and the adapter exists, so the first load
        // has started before the lifecycle steps.
        idleUntil(() -> StubServer.get().lastRequest("live/getTodayLiveCourse") != null && list.getAdapter() != null);
        // The same steps an activity goes through when the user returns to it from a page it
        // started.
        page.pause().stop().restart().resume();
        // The condition never becomes true, so this wait ends only at idleUntil's own limit, which
        // gives any load triggered by resume time to finish.
        idleUntil(() -> false);
        List<Long> ids = new java.util.ArrayList<>();
        for (Object row : ((app.notice.OpenCourseNoticeAdapter) list.getAdapter()).getDatas()) {
            if (row instanceof OpenClassesEntity) ids.add(((OpenClassesEntity) row).getId());
        }
        // Sorted before comparing, so row order does not matter but a repeated id would fail.
        assertEquals(java.util.Arrays.asList(801L, 802L, 803L), ids.stream().sorted().collect(java.util.stream.Collectors.toList()));
    }
}
