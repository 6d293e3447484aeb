/*
 * Describes one exam paper with its id and name, progress counters, status, score and time totals,
 * the last title done and the paper's groups of titles. The titleTypes list holds TitleTypeEntity
 * groups, and each group holds TitleEntity items, so a paper, its groups and their titles form
 * three levels. Each accessor only stores or returns a field, so no count, total or status is
 * derived or checked here.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

/**
 * Function:试卷
 */
public class PaperEntity {

    /**
     * 试卷 ID
     */
    private long id;
    /**
     * 模块类型
     */
    private int classifyCode;
    /**
     * 试卷名称
     */
    private String name;
    /**
     * 试卷描述
     */
    private String paperDes;
    /**
     * 已做总题目数
     */
    private int doCount;
    /**
     * 试卷总题目数
     */
    private int totalCount;
    /**
     * 还未做题目标识：1=新试卷；2=正在进行中，3=已完成
     */
    private int status;
    /**
     * 试卷总分数
     */
    private double totalScore;
    /**
     * 试卷总用时间
     */
    private int useTime;
    /**
     * 最近做题的题目 Id，用于补丁记忆
     */
    private long lastDoTitleId;
    /**
     * 试卷包含的大题型
     */
    private List<TitleTypeEntity> titleTypes;

    /**
     * 当前试卷用户答题对应的 userpaperid，所有题目都往该 userpaperid 下面提交答题记录
     */
    private String userPaperId;

    /**
     * 包含错题数量
     */
    private int errorCount;

    /**
     * 各个大题型对应的具体描述，顺序与试卷类型中 titleTypes 对应
     */
    private List<String> typeScore;

    /**
     * 模考试卷-每个考点的推荐用时
     */
    private int totalTime;
    /**
     * 判断模块
     */
    private int modelType;

    public int getClassifyCode() {
        return classifyCode;
    }

    /**
     * doCount and totalCount are independent ints. A caller computing progress such as 12 of 40
     * must divide them itself, and totalCount is 0 until set, so that division needs a guard.
     */
    public int getDoCount() {
        return doCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    /**
     * id is a numeric long while userPaperId is a String, so the two identifiers are kept and
     * compared separately.
     */
    public long getId() {
        return id;
    }

    /**
     * This defaults to 0 until set, and callers cannot tell that default from an explicit 0.
     */
    public long getLastDoTitleId() {
        return lastDoTitleId;
    }

    public int getModelType() {
        return modelType;
    }

    public String getName() {
        return name;
    }

    public String getPaperDes() {
        return paperDes;
    }

    /**
     * status is a bare int with no validation, so any value is stored and returned unchanged.
     */
    public int getStatus() {
        return status;
    }

    /**
     * This returns the stored list itself, so any change a caller makes to it is seen by this
     * paper.
     */
    public List<TitleTypeEntity> getTitleTypes() {
        return titleTypes;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * totalScore is a double, so fractional scores such as 0.5 are kept, while useTime and
     * totalTime are whole ints.
     */
    public double getTotalScore() {
        return totalScore;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * typeScore is a separate list from titleTypes, and nothing here checks that their lengths
     * match.
     */
    public List<String> getTypeScore() {
        return typeScore;
    }

    public int getUseTime() {
        return useTime;
    }

    /**
     * This is null until set, because the field has no initializer.
     */
    public String getUserPaperId() {
        return userPaperId;
    }

    public void setClassifyCode(int classifyCode) {
        this.classifyCode = classifyCode;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastDoTitleId(long lastDoTitleId) {
        this.lastDoTitleId = lastDoTitleId;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperDes(String paperDes) {
        this.paperDes = paperDes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitleTypes(List<TitleTypeEntity> titleTypes) {
        this.titleTypes = titleTypes;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTypeScore(List<String> typeScore) {
        this.typeScore = typeScore;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }
}
