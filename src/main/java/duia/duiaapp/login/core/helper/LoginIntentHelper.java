/*
 * Process-wide holder for the Bundle passed into the login screens. setBundle keeps the Bundle
 * itself and also saves five of its entries as JSON in AppPrefs, so those values outlive the
 * in-memory reference.
 */
package duia.duiaapp.login.core.helper;

import android.os.Bundle;
import android.util.Log;

import com.evdanix.tool_core.helper.AppPrefs;
import com.google.gson.Gson;

import duia.duiaapp.login.core.model.TongjiParamsEntity;

/**
 * Description:   存储页面跳转过来的参数
 */
public class LoginIntentHelper {
    /**
     * volatile together with the double-checked lock in getInstance makes every thread see one
     * fully built instance.
     */
    private static  volatile LoginIntentHelper mInstance;
    public Bundle mBundle;
    private LoginIntentHelper() { }
    public static LoginIntentHelper getInstance() {
        if(mInstance == null) {
            synchronized (LoginIntentHelper.class) {
                if(mInstance == null) {
                    mInstance = new LoginIntentHelper();
                }
            }
        }
        return mInstance;
    }
    public Bundle getBundle(){
        if (mBundle == null){
            // The empty Bundle is new on each call and is not stored, so anything put into it is
            // lost.
            return new Bundle();
        }else{
            return mBundle;
        }
    }
    public void  setBundle(Bundle bundle){
        // The bundle must be non-null, because its getters are called directly below.
        mBundle = bundle;
        TongjiParamsEntity tongjiParamsEntity = new TongjiParamsEntity();
        // A missing "sku" key yields 0 and a missing string key yields null, and those defaults
        // are what get saved.
        tongjiParamsEntity.setSku(bundle.getInt("sku"));
        tongjiParamsEntity.setScene(bundle.getString("scene"));
        tongjiParamsEntity.setPosition(bundle.getString("position"));
        tongjiParamsEntity.setChatId(bundle.getString("chatId"));
        tongjiParamsEntity.setOptionIds(bundle.getString("optionIds"));
        AppPrefs.setLoginTongjiParams(new Gson().toJson(tongjiParamsEntity));

        // Reads the saved JSON back and parses it only to log it; nothing returned depends on this
        // step.
        String loginTongjiParams= AppPrefs.getLoginTongjiParams();
        TongjiParamsEntity tongjiParamsEntity2=new Gson().fromJson(loginTongjiParams, TongjiParamsEntity.class);
        Log.e( "AAA", "setBundle: "+loginTongjiParams+"---"+tongjiParamsEntity2.toString());

    }
}
