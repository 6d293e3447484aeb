/*
 * Keeps tracking settings in the private "XnTongJi" SharedPreferences file and turns them into
 * signed, Base64-encoded tracking payloads. init and the setters write the shared values (app
 * type, channel, device ID, debug flag, version, and registration fields such as scene, position
 * and user details), and most getters read them back with fixed defaults. createRegisterTrack
 * reads the registration fields, and createTrackRegister or createTrack then add the common
 * fields, sort all parameters by key, sign the joined "key=value&..." string with MD5, and encode
 * everything as JSON then Base64. init must run first: before it, app type reads -1, so
 * createRegisterTrack returns null. The remaining helpers read device identifiers (IMEI, Wi-Fi
 * MAC, a derived UUID) straight from system services.
 */
package com.evdanix.xntongji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils.Param;
import com.evdanix.unique_id.UniqueIdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import common.CourseHelper;
import androidx.core.content.ContextCompat;

public class XnTongjiUtils {

    /**
     * Also sets the static XnTongjiConstants.versionCode. commit() writes synchronously, so the
     * stored values are visible as soon as this returns.
     */
    public static void init(Context context, int appVersionCode, int appType, String channel, boolean isDebug) {
        XnTongjiConstants.versionCode = appVersionCode;
        String deviceId = UniqueIdManager.Companion.getInstance().getUniqueId();
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("appType", appType).putString("channel", channel).putString("deviceId", deviceId).putBoolean("isDebug", isDebug).putString("version", getLocalVersionName(context)).commit();
    }

    /**
     * Builds a UUID from three string hash codes: the Android ID hash gives the high 64 bits, and
     * the device ID hash shifted left 32 bits, OR'd with the SIM serial hash, gives the low 64.
     * Concatenating with "" turns a null value into the text "null" before hashing. Any exception,
     * such as a missing phone permission, is logged and "" is returned.
     */
    public static String getUniqueID(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + UniqueIdManager.Companion.getInstance().getUniqueId();
            tmSerial = "" + tm.getSimSerialNumber();// SIM 卡序列号
            androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID); // 获取Android ID
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            Log.e("xntongji", e.toString());
        }
        return "";
    }


    /**
     * 打包跟踪数据
     */
    public static <T> String createTrack(Context context, ArrayList<Param> tracks, T extendParam) {
        // Values come from the shared preferences, so before init they are -1, "", "" and false,
        // and the version is "". The caller's list is modified: the common fields and then the
        // signature are appended to it.
        int appType = getAppType(context);
        String channel = getChannel(context);
        String deviceId = getDeciceId(context);
        boolean isDebug = isDebug(context);
        String imei = getIMEI(context);
        String version = getVersion(context);

        tracks.add(new Param("appType", String.valueOf(appType)));
        tracks.add(new Param("platform", "1"));
        tracks.add(new Param("channel", channel));
        tracks.add(new Param("deviceId", deviceId));
        tracks.add(new Param("debug", isDebug + ""));
        tracks.add(new Param("idfaOrImei", imei));
        if (!TextUtils.isEmpty(version)) {
            tracks.add(new Param("version", version));
        }

        //排序
        Collections.sort(tracks, new Comparator<Param>() {
            @Override
            public int compare(Param param, Param param2) {
                return param.getKey().compareTo(param2.getKey());
            }
        });

        // Produces e.g. "appType=2&channel=abc&debug=false&..."; values are not escaped. By this
        // point the list holds at least six entries, so the builder is never empty when the
        // trailing '&' is removed.
        StringBuilder sb = new StringBuilder();
        for (Param track : tracks) {
            sb.append(track.getKey()).append("=").append(track.getValue()).append("&");
        }
        //去掉最后一个&
        sb.deleteCharAt(sb.length() - 1);

        // The signature covers only the sorted key/value string plus a fixed suffix; it is added
        // afterwards, so it is not part of its own input, and extendParam is never signed.
        String signature = MD5.GetMD5Code(sb + "SIGNATURE_SALT_PLACEHOLDER");
        //加入sign
        tracks.add(new Param("signature", signature));

        // If a key appears twice, the later put overwrites the earlier value in the JSON object.
        JSONObject jsonObject = new JSONObject();
        for (Param track : tracks) {
            jsonObject.put(track.getKey(), track.getValue());
        }

        if (extendParam != null) {
            jsonObject.put("extendParam", extendParam);
        }

        // getBytes() uses the platform default charset. NO_WRAP keeps the output on one line, and
        // Base64 text has no quotes, so it can be inserted into the JSON wrapper without escaping.
        String base64Str = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(), Base64.NO_WRAP);
        return "{\"track\":" + "\"" + base64Str + "\"" + "}";
    }

    /**
     * 报名打包跟踪数据
     */
    public static <T> String createTrackRegister(Context context, ArrayList<Param> tracks, String action, T extendParam) {
        // Same steps as createTrack, except that signing stops at an "extendParam" entry and the
        // output format depends on action.
        int appType = getAppType(context);
        String channel = getChannel(context);
        String deviceId = getDeciceId(context);
        boolean isDebug = isDebug(context);
        String imei = getIMEI(context);
        String version = getVersion(context);

        tracks.add(new Param("appType", String.valueOf(appType)));
        tracks.add(new Param("platform", "1"));
        tracks.add(new Param("channel", channel));
        tracks.add(new Param("deviceId", deviceId));
        tracks.add(new Param("debug", isDebug + ""));
        tracks.add(new Param("idfaOrImei", imei));
        if (!TextUtils.isEmpty(version)) {
            tracks.add(new Param("version", version));
        }

        //排序
        Collections.sort(tracks, new Comparator<Param>() {
            @Override
            public int compare(Param param, Param param2) {
                return param.getKey().compareTo(param2.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Param track : tracks) {
            // After sorting, a Param keyed "extendParam" ends the loop, so it and every key
            // sorting after it are left out of the signature. createRegisterTrack adds no such
            // key, so there the whole list is signed.
            if (track.getKey().equals("extendParam")) break;
            sb.append(track.getKey()).append("=").append(track.getValue()).append("&");
        }
        //去掉最后一个&
        sb.deleteCharAt(sb.length() - 1);
        String signature = MD5.GetMD5Code(sb + "SIGNATURE_SALT_PLACEHOLDER");
        //加入sign
        tracks.add(new Param("signature", signature));

        JSONObject jsonObject = new JSONObject();
        for (Param track : tracks) {
            jsonObject.put(track.getKey(), track.getValue());
        }

        if (extendParam != null) {
            jsonObject.put("extendParam", extendParam);
        }
        String base64Str = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(), Base64.NO_WRAP);

        // action must be non-null. "register" and "rfinishAfter" get the {"track":"..."} wrapper;
        // any other action gets the bare Base64 string.
        if (action.equals("register") || action.equals("rfinishAfter"))
            return "{\"track\":" + "\"" + base64Str + "\"" + "}";
        else
            return base64Str;
    }

    /**
     * 打包跟踪数据
     */
    public static String createRegisterTrack(Context context, String action) {
        // The stored serialNumber is not sent as is: it is passed as the second argument of the
        // two-argument overload, so the value sent is MD5(deviceId + stored serialNumber).
        int appType = getAppType(context);
        int kemu = getSku(context);
        String scene = getScene(context);
        String position = getPosition(context);
        String serialNumber = getSerialNumber(context, getSerialNumber(context));
        String userId = getUserId(context);
        String mobile = getMobile(context);
        String wx = getWx(context);
        int cplanner = getCplanner(context);

        ArrayList<Param> tracks = new ArrayList<>();
        // Registration fields are added only when init stored a positive app type; otherwise the
        // list stays empty and the method returns null.
        if (appType > 0) {
            tracks.add(new Param("skuCode", String.valueOf(kemu)));
            tracks.add(new Param("scene", scene));
            tracks.add(new Param("position", position));
            tracks.add(new Param("action", action));
            tracks.add(new Param("serialNumber", serialNumber));
            tracks.add(new Param("userId", userId));
            tracks.add(new Param("mobile", mobile));
            tracks.add(new Param("wx", wx));
            tracks.add(new Param("cplanner", cplanner + ""));
        }

        // chatId and optionIds are set on the extension object only when non-empty;
        // setRegisterParams stores "" to mean absent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        RExtendParam rExtendParam = new RExtendParam();
        if (!TextUtils.isEmpty(sharedPreferences.getString("chatId", ""))) {
            rExtendParam.setChatId(sharedPreferences.getString("chatId", ""));
        }
        if (!TextUtils.isEmpty(sharedPreferences.getString("optionIds", ""))) {
            rExtendParam.setOptionIds(sharedPreferences.getString("optionIds", ""));
        }
        if (tracks.size() > 0) {
            return createTrackRegister(context, tracks, action, rExtendParam);
        } else {
            return null;
        }
    }

    /**
     * Returns MD5 of the stored device ID followed by action; with no stored device ID it is just
     * MD5(action).
     */
    public static String getSerialNumber(Context context, String action) {
        String unEncry = getDeciceId(context);
        unEncry += action;
        return MD5.GetMD5Code(unEncry);

    }

    /**
     * Overwrites only these three keys; the other registration fields keep their earlier values.
     */
    public static void setConsultationParmas(Context context, String scene, String position, String serialNumber) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("scene", scene).putString("position", position).putString("serialNumber", serialNumber).commit();

    }

    public static void setEconsulte(Context context, boolean eConsulte) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("econsult", eConsulte).commit();

    }

    public static boolean hasEconsulte(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // Defaults to true until setEconsulte has stored a value.
        return sharedPreferences.getBoolean("econsult", true);
    }

    public static void setRegisterParams(Context context, int kemu, String scene, String position, String serialNumber, String userId, String mobile, String wx, int cplanner, String chatId, String optionIds) {
        // Null, empty and "0" are normalised to "-1" for userId, mobile and wx, e.g. userId "0"
        // becomes "-1" and mobile "" becomes "-1". Other values are stored unchanged.
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        userId = userId.equals("0") ? "-1" : userId;
        mobile = TextUtils.isEmpty(mobile) ? "-1" : mobile;
        mobile = mobile.equals("0") ? "-1" : mobile;
        wx = TextUtils.isEmpty(wx) ? "-1" : wx;
        wx = wx.equals("0") ? "-1" : wx;

        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("scene", scene).putString("position", position)
                .putString("serialNumber", serialNumber)
                .putString("userId", userId).putString("mobile", mobile).putString("wx",
                wx);
        // Null or empty chatId and optionIds are stored as "", which clears any value from an
        // earlier call.
        if (TextUtils.isEmpty(chatId)) {
            editor.putString("chatId", "");

        } else {
            editor.putString("chatId", chatId);
        }
        if (!TextUtils.isEmpty(optionIds)) {
            editor.putString("optionIds", optionIds);
        } else {
            editor.putString("optionIds", "");
        }
        // All edits, including cplanner, are written together by this single commit.
        editor.putInt("cplanner", cplanner).commit();
    }


    public static int getAppType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // -1 means init has not run; createRegisterTrack builds a payload only when this is above
        // 0.
        return sharedPreferences.getInt("appType", -1);
    }

    public static String getChannel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("channel", "");
    }

    public static void setChannel(Context context, String channel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("channel", channel).commit();
    }

    public static String getDeciceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("deviceId", "");
    }

    public static boolean isDebug(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isDebug", false);
    }

    public static String getMacStr(Context context) {
        // Falls back to the UniqueIdManager ID when no MAC could be read.
        String macStr = getMacFromDevice(context, 3);
        if (macStr == null || TextUtils.isEmpty(macStr)) {
            return UniqueIdManager.Companion.getInstance().getUniqueId();
        }
        return macStr;
    }

    /**
     * Reads the MAC once; if that yields "", turns Wi-Fi on when it is off and retries up to
     * tryMACCount times, then turns Wi-Fi off again only if this method turned it on. With a count
     * of 3 that is at most four reads and about 200 ms of sleeping.
     */
    private static String getMacFromDevice(Context context, int tryMACCount) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macStr = tryGetMAC(wifiMan);
        if (!"".equals(macStr)) {
            return macStr;
        }

        boolean needClose = tryOpenMAC(wifiMan);
        for (int i = 0; i < tryMACCount; i++) {

            // No pause before the first retry; later retries wait 100 ms each for the adapter to
            // report an address.
            if (i != 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current pause short; the loop carries on with the
                    // next read.
                    e.printStackTrace();
                }
            }

            macStr = tryGetMAC(wifiMan);
            if (!"".equals(macStr)) {
                break;
            }
        }

        // Restores the earlier Wi-Fi state.
        if (needClose) {
            tryCloseMAC(wifiMan);
        }

        return macStr;
    }

    private static String tryGetMAC(WifiManager wifiMan) {
        String macStr = "";
        WifiInfo wifiInfo = null;

        wifiInfo = wifiMan.getConnectionInfo(); // 此处有可能有权限问题
        if (null != wifiInfo && null != wifiInfo.getMacAddress()) {

            // Strips colons and upper-cases, e.g. "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". A
            // null WifiInfo or address leaves "".
            macStr = wifiInfo.getMacAddress().replaceAll(":", "").trim().toUpperCase();
        }

        return macStr;
    }

    private static boolean tryOpenMAC(WifiManager wifiMan) {
        // Returns true only when it asked the system to enable Wi-Fi, telling the caller to
        // disable it afterwards; a radio already enabling or enabled is left alone.
        if (wifiMan.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                || wifiMan.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            return false;
        } else {
            wifiMan.setWifiEnabled(true);
            return true;
        }
    }

    private static void tryCloseMAC(WifiManager wifiMan) {
        wifiMan.setWifiEnabled(false);
    }


    public static int getSku(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // A missing or -1 stored SKU falls back to CourseHelper.getSkuCode, cast to int; any other
        // stored value is returned as is.
        if (sharedPreferences.getInt("skuCode", -1) == -1) {
            return (int) CourseHelper.getSkuCode(context);
        } else {
            return sharedPreferences.getInt("skuCode", -1);
        }
    }

    public static void setSku(Context context, int sku) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("skuCode", sku).commit();
    }

    public static String getScene(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("scene", "");
    }

    public static String getPosition(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("position", "");
    }

    /**
     * Returns the raw stored value; the two-argument overload hashes its input instead.
     */
    public static String getSerialNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("serialNumber", "");
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("userId", "");
    }

    public static String getMobile(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // Defaults to "-1", the same marker setRegisterParams stores for an empty mobile, while
        // the other string getters default to "".
        return sharedPreferences.getString("mobile", "-1");
    }

    public static String getWx(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("wx", "");
    }

    public static int getCplanner(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // -1 when setRegisterParams has not yet stored a value.
        return sharedPreferences.getInt("cplanner", -1);
    }

    public static String getVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sharedPreferences.getString("version", "");
    }

    public static String getLocalVersionName(Context ctx) {
        // Returns "" if the package lookup fails. createTrack and createTrackRegister send no
        // version field when this is empty or null.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 检查当前sdk版本是否是支持的版本
     */
    private static boolean checkIssdk() {
        // Parses the string form of the SDK level; if parsing fails the level stays 0 and the
        // result is false. It returns true for level 23 and above.
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        if (sdkVersion >= 23) {
            return true;
        } else {
            return false;
        }
    }

    public static String getIMEI(Context context) {
        // "-1" is returned unless the phone-state permission is granted and getDeviceId yields a
        // non-empty value; a SecurityException from that call is logged and also leaves "-1".
        String imei = "-1";
        // Logs the permission check result, where 0 means granted and -1 means denied.
        Log.e("getIMEI", "IMEI:" + ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE"));
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceid = null;
            try {
                deviceid = tm.getDeviceId();
            } catch (SecurityException e) {
                Log.e("getIMEI", e.toString());
            }
            if (!TextUtils.isEmpty(deviceid)) {
                imei = deviceid;
            }
        }
        Log.e("getIMEI", "IMEI:" + imei);
        return imei;
    }
}
