package app.event.callback;

/**
 * 学习时长事件监听者
 */
public interface StudyEventListener {

    /**
     * 开始学习了
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param token        token
     * @param nowTime      开始时间
     * @param progress     当前播放时长
     * @param videoLength  课节时长
     */
    void onStart(int checkpointId, int skuId, String appVersion, String channel, int platformId,
                 String token, long nowTime, long progress, long videoLength);

    /**
     * 结束学习了
     *
     * @param checkpointId 课节id
     * @param skuId        sku类型
     * @param appVersion   app version
     * @param channel      渠道号
     * @param platformId   平台编号
     * @param token        token
     * @param nowTime      当前时间
     * @param progress     当前播放时长
     * @param duration     课节时长
     */
    void onEnd(int checkpointId, int skuId, String appVersion, String channel, int platformId,
               String token, long nowTime, long progress, long duration);

}
