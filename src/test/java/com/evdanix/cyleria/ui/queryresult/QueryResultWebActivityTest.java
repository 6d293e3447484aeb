/*
 * Follows the score service from the class home to QueryResultWebActivity. A ClassListBean with
 * sku 1 is bundled into the class home's scheme intent, QueryResultsNew is run on that home, and
 * the intent it starts is checked for the score page and the sku before the page itself is built.
 * The page's WebView is found by walking the view tree, and its registered supportJs bridge is
 * called directly, as the page's script would call it. A second test sends a check jump through
 * AppJumpHelper and reads the started intent from StartedActivities.
 */
package com.evdanix.cyleria.ui.queryresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui_new.course_home.CourseHomeActivity;
import com.evdanix.cyleria.ui_new.course_home.service_type.QueryResultsNew;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.qbankapp.appqbank.utils.AppJumpHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.tool_core.helper.SchemeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The score page as the class home's "score upload" service entry opens it: the page loads the login-free score
 * page of the class's sku, and the page's script turning its share image on shows the share button.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryResultWebActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    /**
     * Depth-first search that returns the first WebView it meets, or null when the subtree
     * contains none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsTheScorePageAndShowsShareOnTheScriptsWord() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1003);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(402);
        bean.setSkuId(1);
        bean.setClassStudentId(9002);
        bean.setClassTypeTitle("初级会计 全年班");
        Bundle bundle = new Bundle();
        // The class home reads its class from the "classBean" parcelable, and the sku set on that
        // bean is what reaches the score page as skuId.
        bundle.putParcelable("classBean", bean);
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class,
                SchemeHelper.createSchemeIntent(61554, bundle)).setup().get();

        new QueryResultsNew().execute(home);
        // Idling the main looper lets the start that execute posted run before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryResultWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("skuId", 0));

        QueryResultWebActivity page = Robolectric.buildActivity(QueryResultWebActivity.class, opened).setup().get();
        WebView web = findWebView(page.findViewById(R.id.rl_content));
        // The WebView must have loaded exactly the url extra that the home put into the intent.
        assertEquals(opened.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        View share = page.findViewById(R.id.iv_title_share);
        ((QueryResultJsBridge) shadowOf(web).getJavascriptInterface("supportJs")).setShareImgState(1);
        // Waiting 600 ms lets the bridge's change reach the title bar before the share icon's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, share.getVisibility());
        assertTrue(opened.getStringExtra("url").length() > 0);
    }

    /** A poster's "check@<sku>" jump, handled with the receiver's application context, opens the score page of that sku. */
    @Test
    public void aPostersCheckJumpOpensTheScorePage() {
        signIn1001();
        StartedActivities.clear();
        AppJumpHelper.INSTANCE.jumpByType(RuntimeEnvironment.getApplication(), "", "", "check@1");
        // StartedActivities was cleared first, so the next intent is the one this jump started;
        // the sku after the @ in "check@1" arrives as skuId 1.
        Intent opened = StartedActivities.next();
        assertEquals(QueryResultWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("skuId", 0));
    }
}
