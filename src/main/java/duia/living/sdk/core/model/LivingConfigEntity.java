/*
 * Holds a room's configuration as two lists: the function entries and the consult/share timing
 * entries. Both lists start empty instead of null, so code reading a config can loop over them
 * before any entry is present. A setter can replace a list with whatever it is given.
 * consultationType is a plain public field beside them, defaulting to 1.
 */
package duia.living.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of a live room or replay from the server (liveConfig/config): the functions the
 * room offers (a comma-separated list such as "share,night,gift,score,consult") and the timing of
 * the consult/share prompts.
 */
public class LivingConfigEntity {

    /** How the consult module shows (1 default). */
    public int consultationType = 1;

    /**
     * Starts as an empty list, so the getter below returns an empty list, not null, until a setter
     * replaces it.
     */
    private List<AppLiveConfigsBean> appLiveConfigs = new ArrayList<>();
    private List<AppLiveConsultConfigsBean> appLiveConsultConfigs = new ArrayList<>();

    public List<AppLiveConfigsBean> getAppLiveConfigs() {
        return appLiveConfigs;
    }

    public void setAppLiveConfigs(List<AppLiveConfigsBean> appLiveConfigs) {
        this.appLiveConfigs = appLiveConfigs;
    }

    public List<AppLiveConsultConfigsBean> getAppLiveConsultConfigs() {
        return appLiveConsultConfigs;
    }

    public void setAppLiveConsultConfigs(List<AppLiveConsultConfigsBean> appLiveConsultConfigs) {
        this.appLiveConsultConfigs = appLiveConsultConfigs;
    }

    /**
     * One configured function with two numbers: multiple defaults to 1 and cardinal to 0 when they
     * are not set.
     */
    public static class AppLiveConfigsBean {
        /**
         * Defaults to an empty string, so comparing or splitting it needs no null check unless a
         * setter stores null.
         */
        private String function = "";
        private int multiple = 1;
        private int cardinal;

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public int getMultiple() {
            return multiple;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public int getCardinal() {
            return cardinal;
        }

        public void setCardinal(int cardinal) {
            this.cardinal = cardinal;
        }
    }

    /**
     * Timings of the consult, share and night prompts. All four default to 0 and have no setters
     * in this class, so only code that writes the fields directly fills them.
     */
    public static class AppLiveConsultConfigsBean {
        private int shareTime;
        private int shareContinueTime;
        private int shareIntervalTime;
        private int nightTime;

        public int getShareTime() {
            return shareTime;
        }

        public int getShareContinueTime() {
            return shareContinueTime;
        }

        public int getShareIntervalTime() {
            return shareIntervalTime;
        }

        public int getNightTime() {
            return nightTime;
        }
    }
}
