package com.evdanix.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.qbank.LocalBroadcasts;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.LocalServer;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Base of the tests that reach the server stand-in through the app's own requests: the server and
 * the app's host setting for the class, and running the main looper until an answer is in.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
        LocalServer.install();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The next test's Application registers the app's receivers anew. */
    @After
    public void resetLocalBroadcasts() {
        LocalBroadcasts.reset();
    }

    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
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
