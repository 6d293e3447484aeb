/*
 * Defines the bit flags that are OR-ed into a playback bean's actionConfig to describe a living or
 * replay session. Each constant has exactly one bit, and bits 0 through 21 are each used once, so
 * any set of flags can be combined and tested without two flags overlapping.
 */
package duia.living.sdk.core.helper.jump;

/**
 * 项目：livingsdk</br>
 * 类描述：LivingVodAction</br>
 */
public class LivingVodAction {

    /**
     * Bit 16 is declared first but sits between ACTION_NOTSHOWINLEARNRECORD (bit 15) and
     * ACTION_CONFIG_NO_SHARE (bit 17), so declaration order does not follow bit order.
     */
    public static final int ACTION_MOCK = 1 << 16;
    public static final int ACTION_LIVING_OPENFREE = 1;
    public static final int ACTION_LIVING_CLASS = 1 << 1;
    /**
     * Bit 3 comes after ACTION_VOD_OPENFREE's bit 2, and the cast and CC online flags below are
     * likewise swapped, so check the shift before adding a flag.
     */
    public static final int ACTION_OTHERCLASS = 1 << 3;
    public static final int ACTION_VOD_OPENFREE = 1 << 2;
    public static final int ACTION_VOD_ONLINE = 1 << 4;
    public static final int ACTION_TYPE_CC_ONLINE = 1 << 6;
    public static final int ACTION_TYPE_CAST_ONLINE = 1 << 5;
    public static final int ACTION_TYPE_CAST_OFFLINE = 1 << 7;
    public static final int ACTION_TYPE_CC_OFFLINE = 1 << 8;
    public static final int ACTION_VIP = 1 << 9;
    public static final int ACTION_CONFIG_SHARE = 1 << 10;
    public static final int ACTION_CONFIG_XN = 1 << 11;
    /**
     * 班级群聊：不可以讲话
     */
    public static final int ACTION_OTHERCLASS_CANTALKING = 1 << 12;
    /**
     * 无聊天关键词过滤
     */
    public static final int ACTION_NO_CHAT_FILTER = 1 << 13;
    /**
     * 特殊的 关键词过滤
     */
    public static final int ACTION_CLASS_SPECIAL = 1 << 14;
    /**
     * 不显示在学习记录中
     */
    public static final int ACTION_NOTSHOWINLEARNRECORD = 1 << 15;
    /**
     * 不显示分享
     */
    public static final int ACTION_CONFIG_NO_SHARE = 1 << 17;
    /**
     * 模拟登录
     */
    public static final int ACTION_WMOCK = 1 << 18;

    /**
     * 模拟登录 (只播放正在直播课程不是全局直播课)
     */
    public static final int ACTION_WMOCK_LIVING = 1 << 19;
    /**
     * 模拟登录 (只播放录播课程)
     */
    public static final int ACTION_WMOCK_RECORD = 1 << 20;

    public static final  int  ACTION_NO2MINUTE =  1<< 21;

    private static final int TEMP_ACTION = ACTION_LIVING_OPENFREE;
}
