/*
 * Holds the result report for one submitted paper, decoded from JSON whose short keys map onto
 * fields through @SerializedName. The user's own result sits in scoreOrRate, finishTime,
 * submitTime and a nested UserScoreInfo, beside overall figures such as average, high score, rank
 * and average time. Two lists carry the detail: bs holds RankItem rows, and key as holds ChartItem
 * points that pair a score or rate with a time. Several values are named ScoreOrRate, so one
 * double holds either kind and the class does not record which. All three nested types are inner
 * classes, not static ones.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TitlesReport {
    @SerializedName("a")
    private double scoreOrRate;
    @SerializedName("b")
    private long finishTime;
    @SerializedName("c")
    private double allAverageScoreOrRate;
    @SerializedName("d")
    private int allRank;
    /**
     * The field name starts with a capital letter, so the setter's parameter does not shadow it;
     * Gson still binds it through key e.
     */
    @SerializedName("e")
    private long AllAverageUseTime;
    @SerializedName("f")
    private double allHighScore;
    @SerializedName("i")
    private String certificateName;
    /**
     * Held as a long, so the code is a number rather than text: leading zeros are not kept.
     */
    @SerializedName("j")
    private long certificateCode;
    /**
     * Kept as a string, while finishTime is a long; the class converts neither one.
     */
    @SerializedName("l")
    private String submitTime;
    @SerializedName("m")
    private String userPaperId;
    @SerializedName("r")
    private String paperName;
    @SerializedName("s")
    private String paperId;
    /**
     * One string stands for either a head count or a topic name, and nothing here tells which.
     */
    @SerializedName("g")
    private String numberPeopleOrTopicName;
    @SerializedName("h")
    private UserScoreInfo userScoreInfo;
    /**
     * The Java name matches the JSON key bs, and the getter and setter keep that short name.
     */
    @SerializedName("bs")
    private ArrayList<RankItem> bs;
    /**
     * Capitalized field for the chart points under key as; getChartData and setChartData are its
     * accessors.
     */
    @SerializedName("as")
    private ArrayList<ChartItem> ChartData;

    public double getAllAverageScoreOrRate() {
        return allAverageScoreOrRate;
    }

    public long getAllAverageUseTime() {
        return AllAverageUseTime;
    }

    public double getAllHighScore() {
        return allHighScore;
    }

    public int getAllRank() {
        return allRank;
    }

    /**
     * Returns the stored list, which is null when the bs key was absent.
     */
    public ArrayList<RankItem> getBs() {
        return bs;
    }

    public long getCertificateCode() {
        return certificateCode;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public ArrayList<ChartItem> getChartData() {
        return ChartData;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getNumberPeopleOrTopicName() {
        return numberPeopleOrTopicName;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    /**
     * The same double serves as a score or as a rate; the caller has to know which kind this
     * report holds.
     */
    public double getScoreOrRate() {
        return scoreOrRate;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public UserScoreInfo getUserScoreInfo() {
        return userScoreInfo;
    }

    public void setAllAverageScoreOrRate(double allAverageScoreOrRate) {
        this.allAverageScoreOrRate = allAverageScoreOrRate;
    }

    /**
     * Assigns without this because the parameter differs from the capitalized field only in case.
     */
    public void setAllAverageUseTime(long allAverageUseTime) {
        AllAverageUseTime = allAverageUseTime;
    }

    public void setAllHighScore(double allHighScore) {
        this.allHighScore = allHighScore;
    }

    public void setAllRank(int allRank) {
        this.allRank = allRank;
    }

    public void setBs(ArrayList<RankItem> bs) {
        this.bs = bs;
    }

    public void setCertificateCode(long certificateCode) {
        this.certificateCode = certificateCode;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    /**
     * Same pattern as setAllAverageUseTime: the capitalized field is assigned directly.
     */
    public void setChartData(ArrayList<ChartItem> chartData) {
        ChartData = chartData;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setNumberPeopleOrTopicName(String numberPeopleOrTopicName) {
        this.numberPeopleOrTopicName = numberPeopleOrTopicName;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setScoreOrRate(double scoreOrRate) {
        this.scoreOrRate = scoreOrRate;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public void setUserScoreInfo(UserScoreInfo userScoreInfo) {
        this.userScoreInfo = userScoreInfo;
    }

    /**
     * A public inner class, so creating one with new outside this class needs an enclosing
     * instance, as in report.new ChartItem().
     */
    public class ChartItem {
        @SerializedName("a")
        private double rightRateOrScore;
        @SerializedName("b")
        private long useTime;

        public double getRightRateOrScore() {
            return rightRateOrScore;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setRightRateOrScore(double rightRateOrScore) {
            this.rightRateOrScore = rightRateOrScore;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }

    }

    /**
     * One ranking row: an int rank, a nickname, a score and a use time.
     */
    private class RankItem {
        @SerializedName("a")
        private int rank;
        @SerializedName("b")
        private String nickName;
        @SerializedName("c")
        private double score;
        @SerializedName("d")
        private long useTime;

        public String getNickName() {
            return nickName;
        }

        public int getRank() {
            return rank;
        }

        public double getScore() {
            return score;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }
    }

    /**
     * The user's own line in the ranking. Here rank is a String, while RankItem keeps rank as an
     * int.
     */
    private class UserScoreInfo {
        @SerializedName("a")
        private String rank;
        @SerializedName("b")
        private String nickName;
        @SerializedName("c")
        private double achievement;
        /**
         * Named userTime here, while RankItem and ChartItem use useTime for their time value.
         */
        @SerializedName("d")
        private long userTime;

        public double getAchievement() {
            return achievement;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRank() {
            return rank;
        }

        public long getUserTime() {
            return userTime;
        }

        public void setAchievement(double achievement) {
            this.achievement = achievement;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUserTime(long userTime) {
            this.userTime = userTime;
        }
    }
}
