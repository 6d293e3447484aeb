/*
 * Account and SKU data the host supplies: channel, app version, platform id, current and last SKU,
 * and per-SKU study records, durations, expiry and progress, plus setters for the VIP flag and
 * sid.
 */
package user;

import java.util.Map;

public interface AccountData {
    String getChannel();

    String getAppVersion();

    int getPlatformId();

    long getSkuId();

    void setVip(boolean vip);

    void setSid(String sid);

    Map<String, String> getExtraParams();

    boolean isFreeUser();

    String buildKey(long skuId, long classId);

    long getSkuDuration(long skuId);

    long getSkuExpireTime(long skuId);

    void recordStudyTime(long skuId, long time);

    void saveRecord(long skuId, long classId, String record);

    void setStudyProgress(long skuId, long progress);

    void clearSku(long skuId);

    void updateRecord(long skuId, long classId, String record);

    long getLastSkuId();
}
