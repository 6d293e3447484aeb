/*
 * Tests the class home's agreement row against the stub server. classHome signs a user in, marks
 * the roll card filled, opens CourseHomeActivity through a scheme intent and waits until the
 * presenter holds its rows. openAgreement then clicks the first row, waits for the insurance
 * request and returns the intent the class home starts. Each test builds the page that intent
 * names and checks it. The signed-in user and the roll-fill flag live in process-wide helpers, so
 * signOut resets both after every test to keep the tests apart.
 */
package com.evdanix.cyleria.ui_new.course_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.ui_new.course_home.bean.TcpBean;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The service-guarantee agreement row of the class home (agreement type 6): the class home asks the server for the
 * student's insurance and opens the page its state names - the status page while the data is being made, the
 * learning record of insured courses once it is shown off.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStatusActivityTest extends ServerTest {

    /**
     * Both helpers are singletons that outlive a single test, so the flag and the user that
     * classHome sets are overwritten here after every test, whether it passed or failed.
     */
    @After
    public void signOut() {
        ClassListFiltHelper.getInstance().setIsRollFill(-1);
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    /**
     * The two tests pass different user, class and student ids and get different insurance states
     * back, so these ids decide what the stub server answers. The method returns only once the
     * presenter's row list is non-empty, which openAgreement relies on when it takes row 0.
     */
    private static CourseHomeActivity classHome(int userId, int classId, int classStudentId) throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(userId);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        // The roll card is filled, so the agreement state does not hold the class back.
        ClassListFiltHelper.getInstance().getIsRollFill();
        ClassListFiltHelper.getInstance().setIsRollFill(1);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(classId);
        bean.setSkuId(1);
        bean.setClassStudentId(classStudentId);
        bean.setClassTypeTitle("初级会计");
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", bean);
        // The bean goes under the "classBean" key, the same key that CoursePastActivityTest reads
        // back from the intent's "scheme" bundle.
        CourseHomeActivity activity = Robolectric.buildActivity(CourseHomeActivity.class,
                SchemeHelper.createSchemeIntent(61554, bundle)).setup().get();
        // presenter is a private field reached by reflection, so renaming that field breaks this
        // lookup at run time, not at compile time.
        CourseHomePresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        // The rows arrive asynchronously, so the main looper runs until the list holds at least
        // one row.
        idleUntil(() -> presenter.getTcpBeans() != null && !presenter.getTcpBeans().isEmpty());
        return activity;
    }

    private static Intent openAgreement(CourseHomeActivity activity) throws Exception {
        CourseHomePresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        TcpBean row = presenter.getTcpBeans().get(0);
        // Row 0 must be the type 6 agreement row. If the rows come in another order, the test
        // fails here instead of clicking the wrong row.
        assertEquals(6, row.getType());
        // The row's type, 6, is passed again as the handler's third argument.
        activity.OnItemClick(0, row, 6);
        // The page to open is chosen from the insurance answer, so this waits for the
        // findStudentInsure request before it waits for a started activity.
        idleUntil(() -> StubServer.get().lastRequest("studentInsurance/findStudentInsure") != null);
        Intent[] opened = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the one-element array keeps
        // that intent once the lambda has read it.
        idleUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void insuranceBeingMadeOpensTheStatusPage() throws Exception {
        Intent opened = openAgreement(classHome(1003, 402, 9002));
        assertEquals(ServiceStatusActivity.class.getName(), opened.getComponent().getClassName());

        // The status page is built from the very intent the class home started, so it sees the
        // same extras.
        ServiceStatusActivity status = Robolectric.buildActivity(ServiceStatusActivity.class, opened).setup().get();
        assertEquals("保险数据生成中，预计24小时完成", ((TextView) status.findViewById(R.id.tv_content)).getText().toString());
        status.findViewById(R.id.tv_bt).performClick();
        // The toast from the button click is shown only after the main looper runs, so the looper
        // is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast has a custom view, so its text is read from the tv_toast view inside it.
        assertEquals("暂未开通教务服务", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.evdanix.tool_core.R.id.tv_toast)).getText().toString());
    }

    @Test
    public void insuranceShownOffOpensTheInsuredLearningRecord() throws Exception {
        Intent opened = openAgreement(classHome(1001, 401, 9001));
        assertEquals(InsureOffActivity.class.getName(), opened.getComponent().getClassName());
        // This checks only that the learning-record page can be set up from that intent without
        // throwing.
        Robolectric.buildActivity(InsureOffActivity.class, opened).setup();
    }
}
