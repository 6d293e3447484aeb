/*
 * Holds ranking data for a mock report: a list of AllRankingBean rows, the current user's own row
 * as a MyRankingBean, a count and a userPaperId. The two nested classes have the same eleven
 * fields and the same null-to-empty handling in their three String getters. They are still
 * separate types, so one kind of row cannot be passed where the other is expected without copying
 * its fields.
 */
package com.evdanix.qbank.bean.report;

import java.util.List;

/**
 * 模拟报告排名实体
 */
public class MockRankBean {

    /**
     * allRanking and myRanking are returned as stored, so either may be null when left unset,
     * unlike the String getters of the nested rows.
     */
    private List<AllRankingBean> allRanking;
    /**
     * count is kept as its own value and is not derived from the size of allRanking here.
     */
    private int count;
    private MyRankingBean myRanking;
    private String userPaperId;

    public List<AllRankingBean> getAllRanking() {
        return allRanking;
    }

    public int getCount() {
        return count;
    }

    public MyRankingBean getMyRanking() {
        return myRanking;
    }

    /**
     * Returns userPaperId with no null default, unlike the nested String getters.
     */
    public String getUserPaperId() {
        return userPaperId;
    }

    public void setAllRanking(List<AllRankingBean> allRanking) {
        this.allRanking = allRanking;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMyRanking(MyRankingBean myRanking) {
        this.myRanking = myRanking;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    /**
     * Static nested, so new MockRankBean.AllRankingBean() works without an enclosing MockRankBean.
     */
    public static class AllRankingBean {
        // 头像
        private String headUrl;
        // 是否自己
        private boolean isMe;
        // 是否是会员
        private int isVip;
        // 等级头像
        private String levelIcon;
        // 名次
        private int ranking;
        // 成绩
        private double score;
        // 子报班id
        private long subId;
        // 答题数量
        private long titleCount;
        // 答题时长
        private long totalTime;
        // 用户id
        private long userId;
        // 用户姓名
        private String userName;

        /**
         * Returns "" for a null value so callers always receive a non-null string; getLevelIcon
         * and getUserName follow the same rule.
         */
        public String getHeadUrl() {
            return headUrl == null ? "" : headUrl;
        }

        /**
         * isVip is kept as an int; this class defines no meaning for its values.
         */
        public int getIsVip() {
            return isVip;
        }

        public String getLevelIcon() {
            return levelIcon == null ? "" : levelIcon;
        }

        /**
         * ranking is returned as stored. A 0 here can mean either that no value was set or that 0
         * was sent, and the two cannot be told apart.
         */
        public int getRanking() {
            return ranking;
        }

        public double getScore() {
            return score;
        }

        public long getSubId() {
            return subId;
        }

        /**
         * titleCount, totalTime, subId and userId are longs and score is a double; each getter
         * returns the stored value with no default or conversion.
         */
        public long getTitleCount() {
            return titleCount;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        /**
         * The isMe field is read by isMe() and written by setMe(boolean), the usual bean naming
         * for a boolean whose name already starts with is.
         */
        public boolean isMe() {
            return isMe;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setMe(boolean me) {
            isMe = me;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setSubId(long subId) {
            this.subId = subId;
        }

        public void setTitleCount(long titleCount) {
            this.titleCount = titleCount;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Has the same fields and getter rules as AllRankingBean, but is its own static class; it
     * holds the single row kept in myRanking.
     */
    public static class MyRankingBean {
        // 头像
        private String headUrl;
        // 是否自己
        private boolean isMe;
        // 是否是会员
        private int isVip;
        // 等级头像
        private String levelIcon;
        // 名次
        private int ranking;
        // 成绩
        private double score;
        // 子报班id
        private long subId;
        // 答题数量
        private long titleCount;
        // 答题时长
        private long totalTime;
        // 用户id
        private long userId;
        // 用户姓名
        private String userName;

        /**
         * Returns "" for null, as getLevelIcon and getUserName do below, while the numeric getters
         * return 0 when unset.
         */
        public String getHeadUrl() {
            return headUrl == null ? "" : headUrl;
        }

        public int getIsVip() {
            return isVip;
        }

        public String getLevelIcon() {
            return levelIcon == null ? "" : levelIcon;
        }

        public int getRanking() {
            return ranking;
        }

        public double getScore() {
            return score;
        }

        public long getSubId() {
            return subId;
        }

        public long getTitleCount() {
            return titleCount;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        /**
         * isMe() and setMe(boolean) read and write the isMe field, as in AllRankingBean.
         */
        public boolean isMe() {
            return isMe;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setMe(boolean me) {
            isMe = me;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setSubId(long subId) {
            this.subId = subId;
        }

        public void setTitleCount(long titleCount) {
            this.titleCount = titleCount;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
