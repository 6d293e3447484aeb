/*
 * Holds quiz settings parsed by Gson: three switches, one per class kind, kept as raw strings,
 * plus two integer timings, each reachable through a plain getter and setter.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivingQuizConfigEntity implements Serializable {

    //公开课开关
    @SerializedName("free")
    private String publicClassSwitch;
    @SerializedName("quizzTime")
    private int quizzTime;
    /**
     * The JSON key differs in case from the field (reQuizzTime versus requizzTime), so this
     * annotation is what links them.
     */
    @SerializedName("reQuizzTime")
    private int requizzTime;
    //专题课开关
    @SerializedName("topic")
    private String specialClassSwitch;
    //系统班开关
    @SerializedName("fee")
    private String systemClassSwitch;

    /**
     * Returns the raw string; the class does not turn it into a boolean, so callers compare it
     * against whatever values the config uses.
     */
    public String getPublicClassSwitch() {
        return publicClassSwitch;
    }

    public int getQuizzTime() {
        return quizzTime;
    }

    public int getRequizzTime() {
        return requizzTime;
    }

    public String getSpecialClassSwitch() {
        return specialClassSwitch;
    }

    public String getSystemClassSwitch() {
        return systemClassSwitch;
    }

    public void setPublicClassSwitch(String publicClassSwitch) {
        this.publicClassSwitch = publicClassSwitch;
    }

    public void setQuizzTime(int quizzTime) {
        this.quizzTime = quizzTime;
    }

    public void setRequizzTime(int requizzTime) {
        this.requizzTime = requizzTime;
    }

    public void setSpecialClassSwitch(String specialClassSwitch) {
        this.specialClassSwitch = specialClassSwitch;
    }

    public void setSystemClassSwitch(String systemClassSwitch) {
        this.systemClassSwitch = systemClassSwitch;
    }
}
