/*
 * Holds, as a process-wide singleton, the host's MockExamView callback and the
 * environment-dependent base URLs for the mock screens. Call init before getCallback is read,
 * because the callback stays null until init or setCallback stores one. The base-URL methods pick
 * a host from the environment name that getEnvironment derives from AppConfig. The start methods
 * open one of three mock activities, each with the same mockType and skuId extras.
 */
package mock;

import android.content.Context;
import android.content.Intent;

import com.evdanix.mock.view.MockExamActivity;
import com.evdanix.mock.view.MockExamOrderActivity;
import com.evdanix.mock.view.MockOnGoingListActivity;

import config.AppConfig;

public class MockNavigator {
    /**
     * Null until init or setCallback runs, and replaced on each later call.
     */
    private MockExamView callback;

    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile MockNavigator instance;

    private MockNavigator() {

    }

    public static MockNavigator getInstance() {

        if (instance == null) {
            synchronized (MockNavigator.class) {
                if (instance == null) {
                    instance = new MockNavigator();
                }
            }

        }
        return instance;

    }

    /**
     * Creates the singleton if needed, then overwrites any earlier callback, so a second init
     * replaces the first host.
     */
    public static void init(MockExamView callback) {
        if (instance == null) {
            getInstance();
        }
        instance.setCallback(callback);
    }

    public void setCallback(MockExamView callback) {
        this.callback = callback;
    }



    /**
     * Any environment name other than "test" or "rdtest" falls to the release host. getEnvironment
     * only returns "test", "rdtest" or "release", so the final else branch gives the same host as
     * "release".
     */
    public String getApiBaseUrl() {

        if (getEnvironment().equals("test")) {
            return "http://ai.api.test.edu-portal.example/";
        } else if (getEnvironment().equals("rdtest")) {
            return "http://ai.api.rd.edu-portal.example/";
        } else if (getEnvironment().equals("release")) {
            return "https://ai.api.edu-portal.example/";
        } else {
            return "https://ai.api.edu-portal.example/";
        }
    }

    public String getEnvironment(){
        String apiBaseUrl = "release";
        // Only the two listed codes change the result; every other code leaves "release".
        switch (AppConfig.getEnvironmentCode()){//获取到当前配置
            case 127474:
                apiBaseUrl = "test";
                break;
            case 193010:
                apiBaseUrl = "rdtest";
                break;
        }

        return apiBaseUrl;
    }

    public MockExamView getCallback() {
        return callback;
    }

    /**
     * Uses the same three-way environment choice as getApiBaseUrl, but for the ketang API host.
     */
    public String getKetangBaseUrl() {

        if (getEnvironment().equals("test")) {
            return "http://ketang.api.test.edu-portal.example/";
        } else if (getEnvironment().equals("rdtest")) {
            return "http://ketang.api.rd.edu-portal.example/";
        } else if (getEnvironment().equals("release")) {
            return "https://ketang.api.edu-portal.example/";
        } else {
            return "https://ketang.api.edu-portal.example/";
        }
    }


    /**
     * The receiving activity reads the extras under the keys "mockType" and "skuId", so those key
     * strings must match there. The same holds for the two methods below.
     */
    public void startMockExam(Context context, int mockType, int skuId) {
        Intent intent = new Intent(context, MockExamActivity.class);
        intent.putExtra("mockType", mockType);
        intent.putExtra("skuId", skuId);
        context.startActivity(intent);
    }

    public void startMockExamOrder(Context context, int mockType, int skuId) {
        Intent intent = new Intent(context, MockExamOrderActivity.class);
        intent.putExtra("mockType", mockType);
        intent.putExtra("skuId", skuId);
        context.startActivity(intent);
    }

    public void startMockOnGoingList(Context context, int mockType, int skuId) {
        Intent intent = new Intent(context, MockOnGoingListActivity.class);
        intent.putExtra("mockType", mockType);
        intent.putExtra("skuId", skuId);
        context.startActivity(intent);
    }

}
