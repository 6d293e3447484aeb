/*
 * Wraps one SubmitEntity.TitleEntity answer together with the submit type, user paper id, time
 * used and an exam-type key, so a single title can be sent on its own. The title can only be
 * supplied through the constructor or setTitle, while the other fields are public and also have
 * setters.
 */
package com.evdanix.qbank.bean.answer;

public class SingleSubmitEntity {
    /**
     * 类型:1=章节练习，2=真题模拟，3=模拟考试(对应考点)，4=仿真考试(对应动漫考试)
     */
    public int type;

    /**
     * userpaperid,真题模拟时，不传入，其他都需要传入
     */
    public String userPaperId;

    /**
     * 用户做该题消耗时长,单位：秒
     */
    public long useTime;

    /**
     * 题目
     */
    private SubmitEntity.TitleEntity title;

    /**
     * 埋点key,主要动漫考试埋点需要
     */
    public int examType;


    /**
     * Declaring this constructor removes Java's default no-argument one, so every instance is
     * built with a title reference, which is null only if null is passed.
     */
    public SingleSubmitEntity(SubmitEntity.TitleEntity title) {
        this.title = title;
    }

    public int getExamType() {
        return examType;
    }

    public SubmitEntity.TitleEntity getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUseTime() {
        return useTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setTitle(SubmitEntity.TitleEntity title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

}
