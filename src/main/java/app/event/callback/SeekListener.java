package app.event.callback;

/**
 * 拖拽进度事件监听者
 */
public interface SeekListener {

    /**
     * 拖拽进度 targetTime
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param targetTime   拖动至
     * @param currentTime  当前进度
     * @param duration     视频总时长
     * @param nowTime      当前时间
     */
    void onSeek(int checkpointId, int skuId, String appVersion, String channel,
                String targetTime, long currentTime, long duration, long nowTime);

    /**
     * 拖拽结束，当前进度：currentTime
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param currentTime  当前进度
     * @param duration     视频总时长
     * @param nowTime      当前时间
     */
    void onStop(int checkpointId, int skuId, String appVersion, String channel,
                long currentTime, long duration, long nowTime);

}
