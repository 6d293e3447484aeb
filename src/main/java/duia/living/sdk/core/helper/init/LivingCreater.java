/*
 * Holds the SDK's global configuration in one static instance and starts the SDK. A host either
 * builds a LivingCreater through LivingBuilder and passes it to init, or calls a reflectInit
 * variant that builds one from plain values. init stores it as the instance before
 * LivingInitializer runs, so setup code that calls getInstance sees the new settings. If
 * getInstance runs first, it creates a default instance that a later init replaces.
 */
package duia.living.sdk.core.helper.init;

import android.app.Application;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.utils.ForegroundCallbacks;
import duia.living.sdk.core.view.control.floatview.IFloatViewClickCallback;

import java.util.HashMap;

/**
 * 直播/回放sdk入口功能
 */
public class LivingCreater {

    public String api_env = "release";

    //渠道
    public String Channel;

    public int appType = 1;
    //用户手机IMEI值
    public String IMEI = "";

    //直播底部视图回调接口
    public IFloatViewClickCallback floatViewClickCallBack;

    public boolean ifHasIntgral = true;

    //初始化数据参数
    private LivingCreater(LivingBuilder builder) {
        // Every field is copied from the builder, so the builder's defaults win over the ones
        // declared on this class: getInstance before init ends with appType 0, not 1, because the
        // builder's appType has no initializer.
        this.appType = builder.appType;
        this.api_env = builder.api_env;
        this.IMEI = builder.IMEI;
        this.Channel = builder.Channel;
        this.ifHasIntgral = builder.ifHasIntgral;
        this.floatViewClickCallBack = builder.mFloatViewClickCallBack;
    }

    /*直播初始化方法*/
    public static void init(Application Context, LivingCreater livingCreater) {
        instance = livingCreater;
        initLiving(Context);
    }


    private static void initLiving(Application application) {
        LivingInitializer.init(application);
    }

    public static void reflectInit(String env,int appType,String channel) {
        LivingCreater livingCreater = new LivingCreater.LivingBuilder().setApi_env(env).setAppType(appType)
                .setChannel(channel).build();
        init(ApplicationHolder.getApplication(), livingCreater);
    }

    public static void reflectInit(HashMap<String, Object> map) {
        // Defaults to true when the key is absent or maps to null; a non-Boolean value makes the
        // cast throw.
        boolean ifHasIntgralTemp = true;
        if(map.get("ifHasIntgral") != null){
            ifHasIntgralTemp = (boolean) map.get("ifHasIntgral");
        }
        // "env" and "channel" must be present and non-null because toString is called on them, and
        // "appType" must map to an Integer for the unboxing to succeed.
        LivingCreater livingCreater = new LivingCreater.LivingBuilder()
                .setApi_env(map.get("env").toString())
                .setAppType((Integer) map.get("appType"))
                .setChannel(map.get("channel").toString()).ifHasIntgral(ifHasIntgralTemp).build();
        init(ApplicationHolder.getApplication(), livingCreater);
    }

    /*直播管理入口*/
    private static LivingCreater instance;

    //单例获取sdk入口类
    public static synchronized LivingCreater getInstance() {
        if (instance == null) {
            // Built with new LivingBuilder() directly rather than build(), so
            // ForegroundCallbacks.init does not run on this path.
            instance = new LivingCreater(new LivingBuilder());
        }
        return instance;
    }


    /*判断是否初始化过Genssee视频*/
    public boolean isShouldGenseeInit = true;

    public static class LivingBuilder extends Builder {

        public String api_env = "release";
        public String IMEI = "";
        public String Channel = "";
        public boolean ifHasIntgral = true;
        //用户AppID
        private int appType;
        //直播底部视图回调接口
        IFloatViewClickCallback mFloatViewClickCallBack;


        //设置api环境
        public Builder setApi_env(String api_env) {
            this.api_env = api_env;
            return this;
        }

        //设置IMEI
        @Override
        public Builder setIMEI(String IMEI) {
            this.IMEI = IMEI;
            return this;
        }

        //设置是否有积分
        @Override
        public Builder ifHasIntgral(boolean ifHasIntgral) {
            this.ifHasIntgral = ifHasIntgral;
            return this;
        }

        public Builder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        //设置渠道
        public Builder setChannel(String channel) {
            Channel = channel;
            return this;
        }

        public Builder setFloatViewClickCallBack(IFloatViewClickCallback mFloatViewClickCallBack) {
            this.mFloatViewClickCallBack = mFloatViewClickCallBack;
            return this;
        }

        @Override
        public LivingCreater build() {
            // Registers foreground tracking with the Application from ApplicationHolder each time
            // build is called, before the instance is created.
            ForegroundCallbacks.init(ApplicationHolder.getApplication());
            return new LivingCreater(this);
        }
    }

}
