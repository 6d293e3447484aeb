package app.event.callback;

/**
 * 学习进度事件监听者
 */
public interface ProgressListener {

    /**
     * 播放进度
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param start        当前观看时长
     * @param end          结束时长
     * @param duration     视频总时长
     */
    void onProgress(int checkpointId, int skuId, String appVersion, String channel, int platformId,
                    long start, long end, long duration);

    /**
     * 增加结束事件
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param token        token
     * @param nowTime      当前时间
     * @param progress     当前播放时长
     * @param videoLength  视频总长度
     */
    void onFinish(int checkpointId, int skuId, String appVersion, String channel, int platformId,
                  String token, long nowTime, long progress, long videoLength);

}
