/*
 * Sorts the current session into playType values by reading the action flags held in
 * LVDataTransfer's shared data. Each method asks a fixed chain of flag questions and returns the
 * first match, so the order of the chain decides which flag wins when several are set. Most
 * methods catch exceptions and return null both when no flag matches and when reading fails.
 * livingClassType and relationType have no catch of their own, so a failure there reaches the
 * caller.
 */
package duia.living.sdk.core.utils;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class PlayTypeUtils {
    /**
     * This is the shared return type of every classifier below. ClassType also returns constants
     * from the online/offline group when no class flag decides.
     */
    public enum playType {
        /**
         * 是否是考勤
         */
        Attend,
        notAttend,
        /**
         * 在线、离线
         */
        CCOnLine,
        CCOffLine,
        GenseeOnLine,
        GenseeOffLine,
        /**
         * 班级直播、录播
         */
        GenseeClassLivingOnLine,
        GenseeClassRecordOnLine,
        CCClassLivingOnLine,
        CCClassRecordOnLine,
        /**
         * 公开课
         */
        GenseeOpenLivingOnLine,
        GenseeOpenRecordOnLine,
        CCOpenLivingOnLine,
        CCOpenRecordOnLine,
        /**
         * mock课程
         */
        Mock,
        notMock,
        /**
         * 常规班级类型
         */
        SystemClass,
        SpecialClass,
        OpenClass,
        /**
         * Names the polling statistics and the red packet read (no method here returns them)
         */
        CCLivingOnLine,
        CCRecordOnLine,
        GenseeLivingOnLine,
        GenseeRecordOnLine,
        Vod_CCRecordOnLine,
        Vod_CCRecordOffLine,
        Vod_InteractionRecordOnLine,
        Vod_InteractionRecordOffLine,
        ZHIKE,
        ZHIBO,
        ZNB,
        TRAVEL_CLASS,
        PUT_CLASS
    }

    /**
     * 判断直播、录播
     *
     * @return
     */
    public static PlayTypeUtils.playType PlayType() {
        try {
            // Precedence is Gensee online, CC online, CC offline, then Gensee offline, and null
            // when none is set. For example, a config with both CC online and Gensee offline
            // returns CCOnLine.
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_TYPE_CAST_ONLINE)) {
                return playType.GenseeOnLine;
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_TYPE_CC_ONLINE)) {
                return playType.CCOnLine;
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
                return playType.CCOffLine;
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
                return playType.GenseeOffLine;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是考勤
     *
     * @return
     */

    public static PlayTypeUtils.playType AttendType() {
        try {
            // Returns Attend when ACTION_OTHERCLASS is present and notAttend when it is absent;
            // null comes only from an exception while reading the shared data.
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_OTHERCLASS)) {
                return playType.Attend;
            } else {
                return playType.notAttend;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PlayTypeUtils.playType ClassType() {
        try {
            // The outer chain picks the platform by type flag and the inner chain picks the course
            // kind. The Gensee online branch has no fallback and reaches the final null, while the
            // CC online branch falls back to CCOnLine. Offline types skip the course check.
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,
                    LivingVodAction.ACTION_TYPE_CAST_ONLINE)) {
                // Inside a branch the order is class live, class record, open live, open record. A
                // config with both ACTION_LIVING_CLASS and ACTION_VOD_ONLINE reports the live
                // variant.
                if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_CLASS)) {
                    return playType.GenseeClassLivingOnLine;
                } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_ONLINE)) {
                    return playType.GenseeClassRecordOnLine;
                } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
                    return playType.GenseeOpenLivingOnLine;
                } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_OPENFREE)) {
                    return playType.GenseeOpenRecordOnLine;
                }
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,
                    LivingVodAction.ACTION_TYPE_CC_ONLINE)) {
                if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_CLASS)) {
                    return playType.CCClassLivingOnLine;
                } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_ONLINE)) {
                    return playType.CCClassRecordOnLine;
                } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
                    return playType.CCOpenLivingOnLine;
                } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_OPENFREE)) {
                    return playType.CCOpenRecordOnLine;
                } else {
                    return playType.CCOnLine;
                }
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,
                    LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
                return playType.CCOffLine;
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,
                    LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
                return playType.GenseeOffLine;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static playType MockType() {
        try {
            // Returns Mock when ACTION_MOCK is present and notMock otherwise; null only on an
            // exception.
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,
                    LivingVodAction.ACTION_MOCK)) {
                return playType.Mock;
            } else {
                return playType.notMock;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static playType livingClassType() {
        // Open class outranks special class, which outranks VIP. When none of the three is set the
        // result is null.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
            return playType.OpenClass;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CLASS_SPECIAL)) {
            return playType.SpecialClass;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
            return playType.SystemClass;
        }
        return null;
    }

    /**
     * 考勤关联课程
     *
     * @return
     */
    public static playType relationType() {
        // Mock wins over the open-class and VIP flags. If MockType returns null after an
        // exception, this falls through to the remaining checks.
        if (MockType() == playType.Mock) {
            return playType.Mock;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
            return playType.OpenClass;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
            return playType.SystemClass;
        } else {
            return null;
        }
    }

    /**
     * 工作班直播
     */
    public static playType RecordWorkClass() {
        try {
            // Open live, open record and mock sessions always give null here, even when a
            // special-class or VIP flag is also set. Otherwise special class outranks VIP.
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)
                    || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_OPENFREE)
                    || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK)) {
                return null;
            } else {
                if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CLASS_SPECIAL)) {
                    return playType.SpecialClass;
                } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                    return playType.SystemClass;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
