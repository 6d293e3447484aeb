/*
 * Batches answer records for one user paper into a single submission. It carries a list of nested
 * TitleEntity records plus device id, channel, an extra-parameter map, type, exam type, time used,
 * a removal flag and the last title id. SingleSubmitEntity reuses the nested TitleEntity for
 * one-title submits, so a change to that class affects both. Each value is stored and returned as
 * given, with no checks.
 */
package com.evdanix.qbank.bean.answer;

import java.util.HashMap;
import java.util.List;

public class SubmitEntity {
    /**
     * 用户轮次的 ID
     */
    private String userPaperId;

    /**
     * title : {"useTime":4,"score":1,"isRight":1,"titleId":110107,"answers":["AC"],"audioIDArr":[]}
     * 题目答题记录
     */
    private List<TitleEntity> titles;
    /**
     * 设备号
     */
    private String deviceId;

    /**
     * 渠道号，IOS 和 Andro 不需要传，小程序传：MINIPROCE
     */
    private String channel;

    /**
     * 地理位置
     */
    private HashMap extParams;

    /**
     * 类型:1=章节练习，2=真题模拟，3=模拟考试(对应考点)，4=仿真考试(包含动漫考试 examType =8，对应天天模考 examType =9)，5=错题重做
     */
    private int type;

    /**
     * 考试类型:示例：学历类、会计类、实务类、中级会计-2016、中级会计职称-2017等
     */
    private int examType;

    /**
     * 用户做该题消耗时长,单位：秒
     */
    private int useTime;

    /**
     * 用于判断是否需要移除该记录
     */
    private int noRemove;

    /**
     * 最后做的题目 ID
     */
    private long lastDoTitleId;

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getExamType() {
        return examType;
    }

    /**
     * This is a raw HashMap, so entries come back as Object and callers must cast what they read.
     */
    public HashMap getExtParams() {
        return extParams;
    }

    public long getLastDoTitleId() {
        return lastDoTitleId;
    }

    /**
     * noRemove is a plain int that defaults to 0, and nothing here limits it to particular values.
     */
    public int getNoRemove() {
        return noRemove;
    }

    /**
     * This returns the stored list itself rather than a copy, and it is null until setTitles is
     * called.
     */
    public List<TitleEntity> getTitles() {
        return titles;
    }

    public int getType() {
        return type;
    }

    /**
     * useTime is an int here but a long in the nested TitleEntity, so copying a per-title time
     * into this field needs an explicit narrowing cast.
     */
    public int getUseTime() {
        return useTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setExtParams(HashMap extParams) {
        this.extParams = extParams;
    }

    public void setLastDoTitleId(long lastDoTitleId) {
        this.lastDoTitleId = lastDoTitleId;
    }

    public void setNoRemove(int noRemove) {
        this.noRemove = noRemove;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    /**
     * This is a per-title answer record. score and isRight are boxed and stay null when unset, so
     * unboxing them, for example in an int comparison, throws a NullPointerException.
     */
    public static class TitleEntity {

        /**
         * 题目的用时，单位：秒
         */
        private long useTime;

        /**
         * 题目分数
         */
        private Double score;

        /**
         * 是否正确：1=正确、0=错误
         */
        private Integer isRight;

        /**
         * 题目 ID
         */
        private long titleId;

        /**
         * 用户答案
         */
        private List<String> answers;

        /**
         * Each string can hold several choices, as "AC" in the sample does, so the answer count is
         * not the list size.
         */
        public List<String> getAnswers() {
            return answers;
        }

        public Integer getIsRight() {
            return isRight;
        }

        public Double getScore() {
            return score;
        }

        public long getTitleId() {
            return titleId;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public void setIsRight(Integer isRight) {
            this.isRight = isRight;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public void setTitleId(long titleId) {
            this.titleId = titleId;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }
    }
}
