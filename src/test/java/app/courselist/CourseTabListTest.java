package app.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseFragment;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseLeftFragment;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The course tab's left page (the main screen's course tab shows it first): the picked exam type's
 * coming open classes and pass-guarantee classes come from the server into one list under their
 * titles.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTabListTest extends ServerTest {

    private ActivityController<FragmentActivity> screen;

    @After
    public void signOut() {
        // the pages leave the app's event bus with their screen
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
    }

    @Test
    public void openClassesOfThePickedExamTypeAreListed() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);

        FragmentActivity host = (screen = Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        AQbankCourseLeftFragment page = new AQbankCourseLeftFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.rlv_course_left);
        // the class packages' answer can come first: the list is in once it holds the open classes
        idleUntil(() -> list.getAdapter() != null && ReflectionHelpers.<List<Object>>getField(list.getAdapter(), "dataList") != null
                && ReflectionHelpers.<List<Object>>getField(list.getAdapter(), "dataList").stream().anyMatch(r -> r instanceof OpenClassesEntity));

        assertTrue(StubServer.get().lastRequest("openclass/getOpenClassesByUser") != null);
        List<Object> rows = ReflectionHelpers.getField(list.getAdapter(), "dataList");
        boolean sawOpenClass = false;
        for (Object row : rows) {
            if (row instanceof OpenClassesEntity) {
                sawOpenClass = true;
                // the picked exam type's classes only (805 is another exam type's)
                assertTrue(((OpenClassesEntity) row).getId() != 805);
            }
        }
        assertTrue(sawOpenClass);

        // the 系统班 row (the seed's product 501, term 1) tells the day its class starts, 2027-03-01
        idleUntil(() -> ReflectionHelpers.<List<Object>>getField(list.getAdapter(), "dataList").stream().anyMatch(r -> r instanceof BaobanEntity));
        List<Object> shown = ReflectionHelpers.getField(list.getAdapter(), "dataList");
        int at = shown.indexOf(shown.stream().filter(r -> r instanceof BaobanEntity).findFirst().get());
        list.scrollToPosition(at);
        layOut(list);
        String start = ((TextView) list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.tv_baoban_statue)).getText().toString();
        assertTrue(start, start.startsWith("第1期即将开课，") && start.endsWith("3月1日"));
    }

    @Test
    public void leftPageReloadsWhenTheTabShowsAfterTheExamTypeChanged() throws Exception {
        signInAs(1001);
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        FragmentActivity host = (screen = Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        AQbankCourseFragment tab = new AQbankCourseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idleUntil(() -> StubServer.get().lastRequest("openclass/getOpenClassesByUser") != null);

        // the exam type changes while the course tab is hidden behind another tab; shown again, it reloads its left page
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 2);
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        idleUntil(() -> "2".equals(StubServer.get().lastRequest("openclass/getOpenClassesByUser").param("skuId")));
        assertEquals("2", StubServer.get().lastRequest("openclass/getOpenClassesByUser").param("skuId"));
    }
}
