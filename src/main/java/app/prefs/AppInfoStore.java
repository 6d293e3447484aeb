/*
 * Keeps account and course values in one private SharedPreferences file and exposes them through
 * AccountData. A lazily created singleton opens the file once, and every accessor checks prefs for
 * null, falling back to 0, null or true. Several getters cache the value in a field and treat 0 or
 * null as not loaded, so a stored 0 or a missing key is read again on each call. Most writers use
 * commit, which blocks until the write finishes. setSid and clearSku use apply and update their
 * cached field at once.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import user.AccountData;

@SuppressLint({"ApplySharedPref", "NewApi"})
@SuppressWarnings("unchecked")
public class AppInfoStore implements AccountData {
    private static volatile AppInfoStore instance;
    private SharedPreferences prefs;

    private AppInfoStore() {
        // Do Nothing
    }

    // Double-checked lazy singleton. The first caller's context opens the preferences, and later
    // contexts are ignored. The instance field is volatile and is published only after init.
    public static AppInfoStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoStore.class) {
                if (instance == null) {
                    AppInfoStore store = new AppInfoStore();
                    store.init(context);
                    instance = store;
                }
            }
        }

        return instance;
    }

    // Runs once, before getInstance publishes the instance.
    private void init(Context context) {
        prefs = context.getSharedPreferences("duia_info_config", Context.MODE_PRIVATE);
    }

    @Override
    public long getSkuDuration(long checkPointId) {
        // Uses the same key prefix as recordStudyTime, so it returns what that method stored when
        // its first argument equals checkPointId, or 0 if nothing was stored.
        return prefs != null ? prefs.getLong("duia_info_tk_subject_id_" + checkPointId, 0L) : 0L;
    }

    @Override
    public String buildKey(long skuId, long checkPointId) {
        // Reads the tk_subject_name keys that updateRecord writes. Example: skuId 3 and
        // checkPointId 7 read duia_info_tk_subject_name_3_7.
        return prefs != null ? prefs.getString("duia_info_tk_subject_name_" + skuId + "_" + checkPointId, null) : null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Parsed once. If no JSON is stored, Gson returns null and the parse runs again on the
        // next call.
        if (memberLevelIcons == null && prefs != null) {
            String json = prefs.getString("duia_info_member_level_icon_list", null);
            Gson gson = new Gson();
            memberLevelIcons = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        }

        return memberLevelIcons;
    }

    @Override
    public long getSkuExpireTime(long skuId) {
        // Returns what setStudyProgress stored when its first argument equals skuId.
        return prefs != null ? prefs.getLong("duia_info_subject_id_" + skuId, 0L) : 0L;
    }

    @Override
    public void recordStudyTime(long skuId, long subjectId) {
        if (prefs != null) {
            prefs.edit().putLong("duia_info_tk_subject_id_" + skuId, subjectId).commit();
        }
    }

    @Override
    public void saveRecord(long skuId, long subjectId, String name) {
        if (prefs != null) {
            prefs.edit().putString("duia_info_subject_name_" + skuId + "_" + subjectId, name).commit();
        }
    }

    @Override
    public void updateRecord(long skuId, long subjectId, String name) {
        if (prefs != null) {
            prefs.edit().putString("duia_info_tk_subject_name_" + skuId + "_" + subjectId, name).commit();
        }
    }

    @Override
    public void setVip(boolean b) {
        if (prefs != null) {
            prefs.edit().putBoolean("duia_info_sku_zx", b).commit();
        }
    }

    @Override
    public boolean isFreeUser() {
        // Returns true when prefs is null and also when setVip was never called.
        return prefs == null || prefs.getBoolean("duia_info_sku_zx", true);
    }

    @Override
    public void setStudyProgress(long progress, long position) {
        if (prefs != null) {
            prefs.edit().putLong("duia_info_subject_id_" + progress, position).commit();
        }
    }

    private long skuParentId;

    @Override
    public long getLastSkuId() {
        // A stored 0 leaves the field at 0, so each call reads preferences again.
        if (skuParentId == 0 && prefs != null) {
            skuParentId = prefs.getLong("duia_info_sku_parent_id", 0);
        }

        return skuParentId;
    }

    private String skuName;

    @Override
    public String getAppVersion() {
        if (skuName == null && prefs != null) {
            skuName = prefs.getString("duia_info_sku_name", null);
        }

        return skuName;
    }

    @Override
    public void setSid(String sid) {
        if (prefs != null) {
            prefs.edit().putString("duia_info_sku_name", sid).apply();
            // Writes through the singleton, which is this same object once getInstance has
            // returned.
            instance.skuName = sid;
        }
    }

    private long skuId;

    @Override
    public void clearSku(long skuId) {
        // Compares against the cached field, which stays 0 until getSkuId or this method sets it.
        // A call with the cached value writes nothing.
        if (instance.skuId != skuId) {
            if (prefs != null) {
                prefs.edit().putLong("duia_info_sku_id", skuId).apply();
                instance.skuId = skuId;
            }
        }
    }

    @Override
    public long getSkuId() {
        if (skuId == 0 && prefs != null) {
            skuId = prefs.getLong("duia_info_sku_id", 0);
        }

        return skuId;
    }

    private int memberLevel;

    @Override
    public int getPlatformId() {
        if (memberLevel == 0 && prefs != null) {
            memberLevel = prefs.getInt("duia_info_member_level", 0);
        }

        return memberLevel;
    }

    private String memberLevelIcon;

    @Override
    public String getChannel() {
        if (memberLevelIcon == null && prefs != null) {
            memberLevelIcon = prefs.getString("duia_info_member_level_icon", null);
        }

        return memberLevelIcon;
    }

    // Filled lazily by getExtraParams and stays null while no JSON is stored.
    private Map<String, String> memberLevelIcons;
}
