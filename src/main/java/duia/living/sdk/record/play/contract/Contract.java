package duia.living.sdk.record.play.contract;

/**
 * Tag： 播放回放 Contract
 */
public class Contract {
    /**
     * Replay playback modes. PALY_SLIP keeps its spelling because callers refer to it by that
     * name.
     */
    public enum PlayModel{
        PLAY_COMMON,//普通播放
        PLAY_SEEKTOUCH,//拖动播放
        PALY_SLIP//滑动播放
    }
}
