/*
 * Drives MyCertificateActivity with user 1001 signed in. One test waits for the server's
 * certificate rows to be laid out and checks that there is a single row carrying the ended class's
 * title. The other lets the same load finish and then feeds the activity's private presenter its
 * failure callback, checking that the state layout switches to its error view. The @After puts
 * back an empty UserInfoEntity so the signed-in user does not carry into other tests.
 */
package com.evdanix.cyleria.ui.mycertificate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import presenter.DataPresenter;

/**
 * The certificates screen as the class list's menu opens it: the certificate of the user's ended
 * class comes from the server and is listed by its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCertificateActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void listsTheCertificateOfTheEndedClass() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        MyCertificateActivity activity = Robolectric.buildActivity(MyCertificateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCertificateActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_myclass_certificate);
        // The wait is for a laid-out child and not just an adapter, because getChildAt(0) below
        // reads a row view, which exists only after layout.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("初级会计 2026 春季班 结业证书",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_certificate_title)).getText().toString());
    }

    /** The certificates could not be loaded: the screen shows the network error. */
    @Test
    public void aFailedLoadShowsTheErrorView() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        MyCertificateActivity activity = Robolectric.buildActivity(MyCertificateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCertificateActivity.class)).setup().get();
        ProgressFrameLayout state = activity.findViewById(R.id.state_layout);
        RecyclerView list = activity.findViewById(R.id.rv_myclass_certificate);
        // The load is let finish first so the failure callback lands on a screen that has already
        // shown content. The presenter is then read by reflection through its private field name
        // "presenter", so renaming that field breaks the test before the assertion.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);

        // the loader's answer when the request fails
        ReflectionHelpers.<DataPresenter>getField(activity, "presenter").noNetCallBack(0, false);
        // The error view is checked right after the callback with no idling, so the switch to it
        // has to happen within noNetCallBack itself.
        assertTrue(state.isError());
    }
}
