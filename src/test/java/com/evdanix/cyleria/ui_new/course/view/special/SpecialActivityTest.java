package com.evdanix.cyleria.ui_new.course.view.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.activity.DuiaAliyunPalyerActivity;
import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.AudioAllBean;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.api.ReuseCoreApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivityTest;

/**
 * The special (recorded) course screen as the class list opens it: its course tab asks the server
 * for the class's mock exams (class, sku and user), whose answer decides the mock entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest extends ServerTest {

    private ActivityController<SpecialActivity> screen;

    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        ReuseCoreApi.livePlayRedCopywritings = null;
        AudioAllBean.setInstance(null);
    }

    /** User 1005 opens the special page of the split-sale class 403 as the class list (from the server) hands it on. */
    private SpecialActivity openClass403() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1005);
        user.setStudentId(505);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        loadClassListOfSku1();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class);
        intent.putExtra("classId", 403);
        intent.putExtra("classBean", TormeVelFrameHelper.findClassById(403));
        screen = Robolectric.buildActivity(SpecialActivity.class, intent).setup();
        return screen.get();
    }

    /** Opened with no class, the screen finishes as it is made, without a crash. */
    @Test
    public void withoutAClassTheScreenCloses() {
        ActivityController<SpecialActivity> none = Robolectric.buildActivity(SpecialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)).create();
        assertTrue(none.get().isFinishing());
        none.destroy();
    }

    @Test
    public void shareToUnlockReachesTheShare() throws Exception {
        Dialog share = openShareUnlock();
        share.findViewById(R.id.iv_share).performClick();
        // the share stand-in has no client to share with: the lock stays
        idleUntil(() -> "抱歉！您未安装微信，无法分享".equals(AccountLoginActivityTest.toast()));
        assertEquals("抱歉！您未安装微信，无法分享", AccountLoginActivityTest.toast());
    }

    /** The share-unlock dialog names its two buttons; 关闭 closes it. */
    @Test
    public void shareUnlockDialogCloses() throws Exception {
        Dialog share = openShareUnlock();
        assertNotNull(viewWithText(share.findViewById(R.id.iv_share), "分享解锁"));
        viewWithText(share.getWindow().getDecorView(), "关闭").performClick();
        idleUntil(() -> !share.isShowing());
        assertFalse(share.isShowing());
    }

    /** Class 403's special page, once its share token is in, with its lock banner tapped: the share-unlock dialog. */
    private Dialog openShareUnlock() throws Exception {
        SpecialActivity activity = openClass403();
        SpecialCourseFragment page = fragment(activity, SpecialCourseFragment.class);
        idleUntil(() -> ReflectionHelpers.getField(page, "userReceiveToken") != null);
        activity.findViewById(R.id.rl_share_top).performClick();
        Dialog[] share = new Dialog[1];
        idleUntil(() -> (share[0] = shownDialogWith(R.id.iv_share)) != null);
        return share[0];
    }

    @Test
    public void redPacketIconShowsTheLiveRedPacketCopy() throws Exception {
        SpecialActivity activity = openClass403();
        View red = activity.findViewById(R.id.sdv_red_gif);
        assertEquals(View.VISIBLE, red.getVisibility());
        red.performClick();
        Dialog[] shown = new Dialog[1];
        idleUntil(() -> (shown[0] = shownDialogWith(com.evdanix.tool_core.R.id.ll_red_list)) != null);
        assertEquals(2, ((ViewGroup) shown[0].findViewById(com.evdanix.tool_core.R.id.ll_red_list)).getChildCount());
    }

    @Test
    public void lessonsOfPlayTypes5And7Open() throws Exception {
        SpecialActivity activity = openClass403();
        View pages = activity.findViewById(R.id.moretab_viewPager);
        idleUntil(() -> lessonRow(pages, "会计科目精讲") != null);
        lessonRow(pages, "会计科目精讲").performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent player = started[0];
        assertEquals("mk7206", StubServer.get().lastRequest("video/getMengKeLiveInfo").param("videoId"));
        assertEquals(DuiaAliyunPalyerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("mk7206", player.getStringExtra("vid"));

        // the audio lesson hands its play data to the app's audio page
        lessonRow(pages, "会计要素 音频串讲").performClick();
        idleUntil(() -> AudioAllBean.getInstance().getCourseId() == 7207);
        assertEquals("会计要素 音频串讲", AudioAllBean.getInstance().scheduleLectureName);
    }

    /** Today's lesson that is the class mock's live review opens the mock's live room. */
    @Test
    public void theMocksLiveLessonOpensItsLiveRoom() throws Exception {
        SpecialActivity activity = openClass403();
        View pages = activity.findViewById(R.id.moretab_viewPager);
        idleUntil(() -> lessonRow(pages, "阶段模考 直播讲评") != null);
        com.evdanix.qbank.StartedActivities.clear();
        lessonRow(pages, "阶段模考 直播讲评").performClick();
        Intent[] started = new Intent[1];
        // the live room is started from the Application the live module holds
        idleUntil(() -> (started[0] = com.evdanix.qbank.StartedActivities.next()) != null);
        assertEquals(duia.living.sdk.living.play.view.LivingActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("lr8803", duia.living.sdk.core.helper.jump.LVDataTransfer.getInstance().getLvData().liveId);
    }

    /** The exclusive-privilege entry asks a student who does not follow the official account to bind WeChat. */
    @Test
    public void exclusivePrivilegeAsksToBindWeChat() throws Exception {
        SpecialActivity activity = openClass403();
        idleUntil(() -> StubServer.get().lastRequest("privilege/getProUpParam") != null);
        idle();
        View entry = viewWithText(activity.getWindow().getDecorView(), "专属特权");
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Dialog[] bind = new Dialog[1];
        idleUntil(() -> (bind[0] = shownDialogWith(R.id.view_bind)) != null);
        bind[0].findViewById(R.id.view_close).performClick();
        idle();
        assertFalse(bind[0].isShowing());
    }

    /** Class 403's one chapter is named by the label that covers the tab strip (its tab's name no longer shows through). */
    @Test
    public void theOneChapterIsNamedOnceOverTheTabStrip() throws Exception {
        SpecialActivity activity = openClass403();
        View pages = activity.findViewById(R.id.moretab_viewPager);
        idleUntil(() -> lessonRow(pages, "会计科目精讲") != null);
        View label = activity.findViewById(R.id.sv_single_chapter);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("第一章 会计基础专项", ((android.widget.TextView) activity.findViewById(R.id.tv_single_chapter)).getText().toString());
        View tabs = activity.findViewById(R.id.moretab_indicator);
        layOut(tabs.getRootView());
        assertEquals(tabs.getTop(), label.getTop());
        assertTrue(label.getWidth() >= tabs.getWidth() && label.getHeight() >= tabs.getHeight());
        assertNotNull(label.getBackground());
    }

    /** The lesson row of the chapter pages (laid out a phone screen high) that shows the given name, or null. */
    private static View lessonRow(View pages, String name) {
        layOut(pages);
        View v = viewWithText(pages, name);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void courseTabAsksForTheClassMockExams() throws Exception {
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setCourseType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class);
        intent.putExtra("classId", 401);
        intent.putExtra("classBean", bean);
        Robolectric.buildActivity(SpecialActivity.class, intent).setup();

        long end = System.currentTimeMillis() + 10000;
        Request request = StubServer.get().lastRequest("classes/classMockExam");
        while (request == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            request = StubServer.get().lastRequest("classes/classMockExam");
        }
        assertNotNull("no mock exam request", request);
        assertEquals("401", request.param("classId"));
        assertEquals("1", request.param("skuId"));
    }
}
