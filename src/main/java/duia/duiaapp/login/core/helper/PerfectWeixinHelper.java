/*
 * Holds static state for registration statistics: a WeChat id that defaults to "-1" and a serial
 * number. registerTongji stamps a new serial number from the current time. It then chooses the
 * register parameters from the launch bundle, from saved JSON in AppPrefs, or from fixed defaults,
 * and passes them to XnTongjiUtils before triggering XnTongjiCall.register.
 */
package duia.duiaapp.login.core.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;

import duia.duiaapp.login.core.model.TongjiParamsEntity;

/**
 * 完善信息界面输入的微信号
 */
public class PerfectWeixinHelper {
    /**
     * Reset to "-1" by reset() and replaced by setWeixin.
     */
    public static String weixin = "-1";
    /**
     * 流水号
     */
    public static String serialNumber;

    public static String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 获得统计输入的微信号
     */
    public static String getWeixin() {
        // Reads the stored value from AppPrefs; an empty value or "0" both map to "-1".
        String weixin = AppPrefs.getLoginWeixin();
        if (TextUtils.isEmpty(weixin) || weixin.equals("0")) {
            weixin = "-1";
        }
        return weixin;
    }

    /**
     * 注册统计
     */

    public static void registerTongji() {
        //赋值流水号
        setSerialNumber(String.valueOf(System.currentTimeMillis()));
        //注册时候如果有携带参数，则直接拿到携带的过来统计，并且独立于app存储的tongji数据
        Bundle bundle = LoginIntentHelper.getInstance().getBundle();
        // The bundle is used only when both "scene" and "position" are non-empty. sku is read with
        // getInt, and the serial number set just above ties this call to the current time in
        // milliseconds.
        if (LoginIntentHelper.getInstance().getBundle() != null && !TextUtils.isEmpty(bundle.getString("scene")) && !TextUtils.isEmpty(bundle.getString("position"))) {
            XnTongjiUtils.setRegisterParams(ApplicationHolder.getApplication(), bundle.getInt("sku"), bundle.getString("scene"), bundle.getString("position"), getSerialNumber(), "-1", "-1", "-1", -1, bundle.getString("chatId"), bundle.getString("optionIds"));
        } else {
            //注册时自己的统计，如果已经有过统计，这取存储的统计数据进行翻修
            if (!TextUtils.isEmpty(AppPrefs.getLoginTongjiParams())) {
                // Saved parameters are parsed from the JSON string in AppPrefs and supply sku,
                // scene, position, chatId and optionIds.
                TongjiParamsEntity tongjiParamsEntity = new Gson().fromJson(AppPrefs.getLoginTongjiParams(), TongjiParamsEntity.class);
                XnTongjiUtils.setRegisterParams(ApplicationHolder.getApplication(), tongjiParamsEntity.getSku(), tongjiParamsEntity.getScene(), tongjiParamsEntity.getPosition(), getSerialNumber(), "-1", "-1", "-1", -1, tongjiParamsEntity.getChatId(), tongjiParamsEntity.getOptionIds());
            } else {
                // With no bundle values and nothing saved, the defaults are sku -1, scene "other"
                // and position "r_other", with empty chatId and optionIds.
                XnTongjiUtils.setRegisterParams(ApplicationHolder.getApplication(), -1, "other", "r_other", getSerialNumber(), "-1", "-1", "-1", -1, "", "");
            }
        }
        //注册通知统计
        XnTongjiCall.register(ApplicationHolder.getApplication());
    }

    /**
     * 重置微信号
     */
    public static void reset() {
        weixin = "-1";
    }

    public static void setSerialNumber(String serialNumber) {
        PerfectWeixinHelper.serialNumber = serialNumber;
    }

    /**
     * 设置微信号
     */
    public static void setWeixin(String weixin) {
        PerfectWeixinHelper.weixin = weixin;
    }
}
