/*
 * Signs a user in, builds the scheme intent for the insurance page with a class bean and insurance
 * extras, and checks that the package manager resolves it to BaoXianActivity. The test then starts
 * that activity and calls its method channel directly through the call helper, parsing each string
 * answer as JSON. The teardown swaps the signed-in user for an empty one so later tests begin
 * without this user.
 */
package com.evdanix.cyleria.ui_new.course_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The pass-guarantee page as the class home opens a signed insurance (scheme bao_xian): the page's script asks the
 * host channel for the insurance it shows and for the user, and gets the ones the class home passed.
 */
@RunWith(RobolectricTestRunner.class)
public class BaoXianActivityTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    /**
     * Returns the String the channel passes to success, or null if it reports an error or not
     * implemented, or has not answered by the time handleMethodCall returns.
     */
    private static String call(MethodChannel channel, String method) {
        // A one-element array, because the anonymous Result cannot assign a captured local.
        String[] answer = new String[1];
        channel.handleMethodCall(new MethodCall(method, null), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = (String) result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
        return answer[0];
    }

    @Test
    public void channelAnswersTheInsuranceAndTheUser() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1003);
        user.setStudentId(503);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(402);
        bean.setSkuId(1);
        bean.setClassStudentId(9002);
        bean.setClassTypeId(72);
        // The intent the class home's jumpInsurance makes for a signed, processed insurance.
        Intent intent = SchemeHelper.createSchemeIntent(61552, null);
        intent.putExtra("projectType", 1);
        intent.putExtra("classType", 0);
        intent.putExtra("insureId", 8801);
        intent.putExtra("periodId", 1);
        intent.putExtra("skuId", 1);
        intent.putExtra("classStudentId", 9002);
        intent.putExtra("classId", 402);
        intent.putExtra("claimStatus", 0);
        intent.putExtra("classListBean", bean);
        // The scheme intent must route to BaoXianActivity before the test builds that activity
        // directly from it.
        assertEquals(BaoXianActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        BaoXianActivity activity = Robolectric.buildActivity(BaoXianActivity.class, intent).setup().get();
        // The answer mixes sources: insureId 8801 and classStudentId 9002 come from the extras,
        // classTypeId 72 from the bean, and studentId 503 from the signed-in user.
        JsonObject info = JsonParser.parseString(call(activity.getMethodChannel(), "initBaoxianInfo")).getAsJsonObject();
        assertEquals(8801, info.get("insureId").getAsInt());
        assertEquals(9002, info.get("classStudentId").getAsInt());
        assertEquals(503, info.get("studentId").getAsInt());
        assertEquals(72, info.get("classTypeId").getAsInt());
        JsonObject me = JsonParser.parseString(call(activity.getMethodChannel(), "getUserInfo")).getAsJsonObject();
        assertEquals(1003, me.get("userId").getAsInt());
        assertTrue(activity.getProjectType() == 1);
    }
}
