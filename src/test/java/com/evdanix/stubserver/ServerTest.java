package com.evdanix.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.LocalBroadcasts;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankAnswerFragment;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.LocalServer;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.player2.CountdownTimer;
import common.CourseHelper;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.LivingRooms;

/**
 * Base of the tests that reach the server stand-in through the app's own requests: the server and
 * the app's host setting for the class, and running the main looper until an answer is in.
 */
public abstract class ServerTest {

    /**
     * The local broadcast manager a test class that is no ServerTest left (with its Applications' receivers and the
     * broadcasts it left undelivered) goes before the class's first Application registers the app's receivers.
     */
    @BeforeClass
    public static void startServer() {
        LocalBroadcasts.reset();
        StubServer.start();
        LocalServer.install();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * A test's class lists start as after sign-out: the lists in memory and their caches, kept in the Application
     * ApplicationHolder holds (the run's first), go with what earlier tests and their late answers left there.
     */
    @Before
    public void signOutOfClassLists() {
        TormeVelFrameHelper.appLoginOut();
    }

    /** The next test's Application registers the app's receivers anew. */
    @After
    public void resetLocalBroadcasts() {
        LocalBroadcasts.reset();
    }

    /**
     * The answer timer an answer screen started (no test pauses the screen, as leaving it would) stops: its ticks,
     * posted to the main looper from their own thread, would lay the old screen out in a later test, even while
     * the next test's Application is not there yet.
     */
    @After
    public void stopAnswerTimer() {
        CountdownTimer.getInstance().stop();
    }

    /** The exam type the pickers or the drawer recorded for the main screen goes (SPUtils keeps its files a process). */
    @After
    public void forgetRecordedSku() {
        com.blankj.utilcode.util.SPUtils.getInstance("aqbank_sp_setting").remove("aqbank_sp_before_change_sku");
        com.blankj.utilcode.util.SPUtils.getInstance("aqbank_sp_setting").remove("aqbank_sp_before_change_sku_name");
    }

    /** The live and replay rooms the test entered are left, as their chat timers stop only then. */
    @After
    public void leaveRooms() {
        LivingRooms.leaveAll();
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of the given type the screen holds, once the main looper has run. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The TextView under the given view that shows exactly the given text, or null. */
    public static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog that holds the given view, or null. */
    public static Dialog shownDialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /** Lays the view out a phone screen wide. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The connectivity manager of the test's Application. */
    public static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The report item of the given question in a stored answer attempt, or null. */
    protected static JsonObject reportItem(JsonObject attempt, long questionId) {
        for (JsonElement e : attempt.getAsJsonObject("report").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("questionId").getAsLong() == questionId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The shown answer page of the given question among the given fragments, or null. */
    protected static QbankAnswerFragment answerPage(FragmentManager fm, long titleId) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof QbankAnswerFragment && f.getView() != null
                    && ((QbankAnswerFragment) f).getCurrentTitle().getTitleId() == titleId) {
                return (QbankAnswerFragment) f;
            }
        }
        return null;
    }

    /** Pages the answer screen to the given position and gives the page of the given question there. */
    protected static QbankAnswerFragment showAnswerPage(QbankAnswerActivity activity, int position, long titleId) throws Exception {
        ((ViewPager) activity.findViewById(R.id.qbank_answer_vp_title)).setCurrentItem(position, false);
        QbankAnswerFragment[] shown = new QbankAnswerFragment[1];
        idleUntil(() -> (shown[0] = answerPage(activity.getSupportFragmentManager(), titleId)) != null);
        if (shown[0] == null) {
            throw new AssertionError("no page of question " + titleId);
        }
        return shown[0];
    }

    /**
     * Hands the paper in through the toolbar and the "hand in?" dialog; the stored attempt once it
     * has its report.
     */
    protected static JsonObject handInPaper(QbankAnswerActivity activity, String userPaperId) throws Exception {
        ShadowDialog.reset();
        activity.findViewById(R.id.qbank_title_tv_submit).performClick();
        Dialog[] confirm = new Dialog[1];
        idleUntil(() -> (confirm[0] = shownDialogWith(R.id.qbank_dialog_common_right_tv)) != null);
        TextView right = confirm[0].findViewById(R.id.qbank_dialog_common_right_tv);
        TextView left = confirm[0].findViewById(R.id.qbank_dialog_common_left_tv);
        // "交卷" is the right button of "是否继续交卷？", the left one when questions are left.
        ("交卷".contentEquals(right.getText()) ? right : left).performClick();
        JsonObject[] attempt = new JsonObject[1];
        idleUntil(() -> (attempt[0] = StubServer.get().store().find("qbankUserPapers", "userPaperId", userPaperId)) != null
                && attempt[0].has("report"));
        if (attempt[0] == null || !attempt[0].has("report")) {
            throw new AssertionError("paper " + userPaperId + " not handed in");
        }
        return attempt[0];
    }

    /**
     * Signs in the seed student of the running class (user 1003) and gives that class as the class
     * list hands it on.
     */
    protected static ClassListBean signInToRunningClass() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1003);
        user.setStudentId(503);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(402);
        bean.setSkuId(1);
        bean.setClassStudentId(9002);
        bean.setClassTypeId(72);
        bean.setCourseType(1);
        bean.setClassTypeTitle("初级会计 全年班");
        return bean;
    }

    /** Signs in seed user 1001 (13800000001) as the login screen does: the user is stored. */
    protected static void signIn1001() {
        Store store = StubServer.get().store();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000001", "abc123")), UserInfoEntity.class));
    }

    /** Signs user 1001 in with the given SKU and subject picked, as the question bank's screens read them. */
    protected static void signIn1001ToSubject(long skuId, long subjectId) {
        signIn1001();
        CourseHelper.setSkuId(RuntimeEnvironment.getApplication(), skuId);
        CourseHelper.saveSubjectId(RuntimeEnvironment.getApplication(), skuId, subjectId);
    }

    /** Puts the question in one of the lists the server keeps of user 1001's questions (qbankCollects, wrongQuestions). */
    protected static void addQuestionOf1001(String list, long questionId) {
        JsonObject row = new JsonObject();
        row.addProperty("key", "1001:" + questionId);
        row.addProperty("userId", 1001);
        row.addProperty("questionId", questionId);
        StubServer.get().store().add(list, row);
    }

    /** Signs in the user of the given id, with nothing else of the user known. */
    protected static void signInAs(int userId) {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(userId);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
    }

    /** The page opened as the class list opens it (a plain Intent for the page), set up. */
    protected static <T extends Activity> T openPage(Class<T> page) {
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)).setup().get();
    }

    /** Signs user 1001 out of the app and of the server stand-in. */
    protected static void signOut1001() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        StubServer.get().store().logout(1001);
    }

    /** Caches SKU 1 as the picked exam type and waits until the class list has come from the server. */
    protected static void loadClassListOfSku1() throws Exception {
        BigMainBean sku = new BigMainBean();
        sku.setSkuId(1);
        SkuCacheUtils.saveMainList(RuntimeEnvironment.getApplication(), Collections.singletonList(sku));
        boolean[] loaded = new boolean[1];
        TormeVelFrameHelper.getClassListByNet(new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object o) {
                loaded[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }
        });
        idleUntil(() -> loaded[0]);
    }
}
