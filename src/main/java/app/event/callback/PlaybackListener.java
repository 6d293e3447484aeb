package app.event.callback;

/**
 * 播放状态事件监听者
 */
public interface PlaybackListener {

    /**
     * 播放暂停
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param nowTime      当前时间
     * @param progress     当前播放时长
     * @param videoLength  视频总长度
     */
    void onPause(int checkpointId, int skuId, String appVersion, String channel, int platformId,
                 long nowTime, long progress, long videoLength);

    /**
     * 播放继续
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param nowTime      当前时间
     * @param progress     当前播放时长
     * @param videoLength  视频总长度
     */
    void onResume(int checkpointId, int skuId, String appVersion, String channel, int platformId,
                  long nowTime, long progress, long videoLength);

}
