package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * The SIM in use and the one-tap login config this app got from the SDK's config server (kept in
 * preferences): whether the config is there and fresh, and the values the login flow reads from it.
 */
public class SimInfo {

    private static final String PREFS = "quick_login_config";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_UPDATED = "config_updated";
    private static final String KEY_STALE = "config_stale";
    private static final String KEY_SIM_CHECK = "sim_check";

    private static volatile SimInfo instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SimInfo(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        OperatorConfigs.load(prefs.getString(KEY_CONFIG, null));
    }

    public static SimInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (SimInfo.class) {
                if (instance == null) {
                    instance = new SimInfo(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private JSONObject config() {
        String text = prefs.getString(KEY_CONFIG, null);
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    void saveConfig(String body) {
        prefs.edit().putString(KEY_CONFIG, body).apply();
    }

    public boolean isConfigReady() {
        return prefs.contains(KEY_CONFIG);
    }

    /** The config must be fetched when there is none yet or the carrier said it is out of date. */
    public boolean needPrecheck() {
        return !isConfigReady() || prefs.getBoolean(KEY_STALE, false);
    }

    public void setConfigStale(boolean stale) {
        prefs.edit().putBoolean(KEY_STALE, stale).apply();
    }

    public void markConfigUpdated() {
        prefs.edit().putLong(KEY_UPDATED, System.currentTimeMillis()).apply();
    }

    public String getConfigVersion() {
        return config().optString("configVersion", "0");
    }

    public String getSdkConfig() {
        return config().optString("sdkConfig", "");
    }

    /** "1" when the carrier query after pre-login is switched off. */
    public String getCarrierQueryMode() {
        return config().optString("carrierQueryMode", "1");
    }

    /** "2" when the login goes straight to the SIM's carrier. */
    public String getLoginMode() {
        return config().optString("loginMode", "1");
    }

    public String getCtApiConfig() {
        return config().optString("ctApiConfig", "");
    }

    public String getCtSdkConfig() {
        return config().optString("ctSdkConfig", "");
    }

    public String getSimCheckData() {
        return prefs.getString(KEY_SIM_CHECK, "");
    }

    /** MCC+MNC of the SIM ("" without one). */
    public String getSimOperator() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** Not readable by apps on current Android: "". */
    public String getImsi() {
        return "";
    }

    /** Not readable by apps on current Android: "". */
    public String getPhoneId() {
        return "";
    }
}
