package com.evdanix.tool_core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's net layer against the local server: ServiceGenerator's services on the environment's
 * class host and on an https host (both reach the local server through the host setting),
 * RxSchedulers' thread switch, and BaseObserver's split of state 0 / other states.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest extends ServerTest {

    /** The user fields the test reads (UserInfoEntity has them). */
    static class User {
        int id;
        String username;
    }

    /** The password login of login.net.LoginService. */
    interface LoginApi {
        @FormUrlEncoded
        @POST("users/login")
        Observable<BaseModel<User>> loginByAccount(@Field("loginAccount") String loginAccount,
                                                         @Field("encryption") int encryption,
                                                         @Field("passWord") String passWord,
                                                         @Field("appType") int appType);
    }

    private static void login(LoginApi api, String password, AtomicReference<Object> result) throws InterruptedException {
        api.loginByAccount("13800000001", 0, password, 1)
                .compose(RxSchedulers.<User>compose())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onSuccess(User user) {
                        result.set(user);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        result.set(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.set(e);
                    }
                });
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void rightPasswordReachesOnSuccessWithTheStoredUser() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // the class host of the configured environment (config.AppConfig: test), as ApiUrls gives it
        login(ServiceGenerator.getService(LoginApi.class), "abc123", result);
        assertTrue(String.valueOf(result.get()), result.get() instanceof User);
        User user = (User) result.get();
        assertEquals(1001, user.id);
        assertEquals("学员小明", user.username);
        assertEquals("ketang.api.test.eduapp.example", StubServer.get().lastRequest("users/login").host());
    }

    @Test
    public void wrongPasswordReachesOnExceptionWithTheServerMessage() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // an https host: the host setting sends it to the local server too
        login(ServiceGenerator.getCustomService("https://ketang.api.eduapp.example/", LoginApi.class), "wrong", result);
        assertTrue(String.valueOf(result.get()), result.get() instanceof BaseModel);
        BaseModel model = (BaseModel) result.get();
        assertEquals(-1, model.getState());
        assertEquals("账号或密码错误", model.getStateInfo());
        assertNull(model.getResInfo());
        assertEquals("ketang.api.eduapp.example", StubServer.get().lastRequest("users/login").host());
    }
}
