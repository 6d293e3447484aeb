/*
 * Holds one top-level group of questions decoded from JSON. Short keys map through @SerializedName
 * to an id, a name, a rules text, an int type and the list of LivingTitle questions. Because
 * LivingTitle is Serializable, the whole group can be passed as a Serializable value.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 总组的一些数据
 */
public class LivingTitleGroup implements Serializable {
    /*
     * 总ID
     */
    @SerializedName("a")
    private int titleGroupId;
    /*
     * 总名称
     */
    @SerializedName("c")
    private String titleGroupName;
    /*
     * 总规则说明
     */
    @SerializedName("d")
    private String titleGroupRules;
    /*
     * 总类型
     */
    @SerializedName("b")
    private int titleGroupType;
    /*
     * 总组的试题
     */
    @SerializedName("as")
    private List<LivingTitle> titles;

    public int getTitleGroupId() {
        return titleGroupId;
    }

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public String getTitleGroupRules() {
        return titleGroupRules;
    }

    public int getTitleGroupType() {
        return titleGroupType;
    }

    /**
     * Returns the stored list, not a copy. It is null if the as key was missing, and each entry
     * may carry nested child questions of its own.
     */
    public List<LivingTitle> getTitles() {
        return titles;
    }

    public void setTitleGroupId(int titleGroupId) {
        this.titleGroupId = titleGroupId;
    }

    public void setTitleGroupName(String titleGroupName) {
        this.titleGroupName = titleGroupName;
    }

    public void setTitleGroupRules(String titleGroupRules) {
        this.titleGroupRules = titleGroupRules;
    }

    public void setTitleGroupType(int titleGroupType) {
        this.titleGroupType = titleGroupType;
    }

    public void setTitles(List<LivingTitle> titles) {
        this.titles = titles;
    }
}
