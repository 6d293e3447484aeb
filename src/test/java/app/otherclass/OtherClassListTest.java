/*
 * Drives the class home screen under Robolectric, starting from a signed-in user and a
 * ClassListBean passed in the scheme intent, then opens the other-classes panel and checks its
 * running tab. The screen loads over the stub server, so the test waits in stages. It first waits
 * for the presenter's filtStatusBean and the roll-fill flag. It then lays out the RecyclerView
 * repeatedly until the learning row is bound, waits for the panel to show, and waits for the
 * running tab's list to fill. The last step checks the intent that a tap on a row starts.
 */
package app.otherclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.ui_new.course.view.other.OtherActivity;
import com.evdanix.cyleria.ui_new.course_home.CourseHomeActivity;
import com.evdanix.cyleria.ui_new.course_home.adapter.CourseHomeAdapter;
import com.evdanix.cyleria.ui_new.course_home.presenter.CourseHomePresenter;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.SchemeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The "other classes" panel of the class home: its running-classes tab lists the other class of the
 * same course from the server, and a tap on a row opens that class's page.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherClassListTest extends ServerTest {

    /**
     * The signed-in user is held by the helper's shared instance. Resetting it keeps user 1001
     * from carrying over into later tests.
     */
    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void listsTheOtherRunningClassAndOpensIt() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setStudentId(501);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        // Class 401 is the one whose other classes are requested, and the getSitInOnClasses
        // assertion below expects this id.
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setClassTypeId(71);
        bean.setClassTypeTitle("初级会计 全程班");
        bean.setClassNo("KJ2026-01");
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", bean);
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class,
                SchemeHelper.createSchemeIntent(61554, bundle)).setup().get();

        // once the class's agreement state is in, the "other classes" entry of the learning row
        CourseHomePresenter presenter = ReflectionHelpers.getField(home, "presenter");
        // The presenter is a private field, so it is read by reflection. Both conditions must hold
        // before the learning row can carry its entry.
        idleUntil(() -> ReflectionHelpers.getField(presenter, "filtStatusBean") != null
                && ClassListFiltHelper.getInstance().getIsRollFill() > 0);
        RecyclerView list = home.findViewById(R.id.rlv_course_home);
        View entry = null;
        // Robolectric does not lay out views on its own, so each round measures and lays the list
        // out at 1080 by 20000 so its rows get created. There are up to 100 rounds of 100 ms of
        // looper time plus 20 ms of real sleep for background work.
        for (int i = 0; i < 100 && entry == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                // LEARN_ADP marks the learning row's view type, and that row's v_other_bg view is
                // the entry.
                if (holder.getItemViewType() == CourseHomeAdapter.LEARN_ADP) {
                    entry = holder.itemView.findViewById(R.id.v_other_bg);
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(entry);
        entry.performClick();
        // Waits up to 20 rounds of 100 ms of looper time for the panel to appear after the click.
        for (int i = 0; i < 20 && home.findViewById(R.id.rl_other_layout).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_other_layout).getVisibility());

        // tabs: history, running, ended
        ViewPager pager = home.findViewById(R.id.viewPager_middle);
        // Index 1 is the running tab. Its list fills later, so the wait looks the fragment up
        // again on each check instead of holding on to a view.
        pager.setCurrentItem(1);
        idleUntil(() -> {
            View page = pager.getChildCount() > 0 ? findRunningList(pager) : null;
            return page != null && ((ListView) page).getCount() > 0;
        });
        ListView running = (ListView) findRunningList(pager);
        assertEquals(1, running.getCount());
        OtherClassBean other = (OtherClassBean) running.getAdapter().getItem(0);
        assertEquals(402, other.getClassId());
        // With a null convertView the adapter builds a fresh row, so the texts and the click
        // listener checked below come from its binding.
        View row = running.getAdapter().getView(0, null, running);
        assertEquals("KJ2027-01", ((TextView) row.findViewById(R.id.tv_classname)).getText().toString());
        assertEquals("李老师", ((TextView) row.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("401", StubServer.get().lastRequest("classes/getSitInOnClasses").param("classId"));

        // Drops intents started earlier, so the next started activity is the one the row tap
        // starts.
        shadowOf(home).clearNextStartedActivities();
        row.findViewById(R.id.c_content_layout).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the current class (401) as an int and the chosen other class
        // (402) as a serializable bean.
        assertEquals(401, next.getIntExtra("classId", 0));
        assertEquals(402, ((OtherClassBean) next.getSerializableExtra("otherClassBean")).getClassId());
    }

    /** The list of the running-classes tab (its fragment has pageTag 0). */
    private static View findRunningList(ViewPager pager) {
        // The cast requires the pager's context to be a FragmentActivity.
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) pager.getContext();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The three tabs use one fragment class, so pageTag tells them apart. Fragments
            // without a view or arguments are skipped, and null is returned until the running page
            // exists.
            if (f instanceof com.evdanix.cyleria.ui.otherclassdialog.view.OtherClassFragmentNew && f.getView() != null
                    && f.getArguments() != null && f.getArguments().getInt("pageTag", -1) == 0) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }
}
