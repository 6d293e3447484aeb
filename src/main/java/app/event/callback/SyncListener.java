package app.event.callback;

/**
 * 数据同步回调
 */
public interface SyncListener {

    /**
     * 同步成功
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param start        开始时间
     * @param end          当前时间
     * @param duration     总时长
     */
    void onSync(int checkpointId, int skuId, String appVersion, String channel, int platformId,
                long start, long end, long duration);

    /**
     * 同步失败
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param start        开始时间
     * @param end          当前时间
     * @param duration     总时长
     */
    void onRetry(int checkpointId, int skuId, String appVersion, String channel, int platformId,
                 long start, long end, long duration);

}
