package com.evdanix.qbank_transfer.bean;

import java.util.List;

/**
 * Short report of one finished paper (reports/reports_pop), shown in the class homework dialog.
 */
public class ReportPopEntity {

    private String userPaperId;
    private double score;
    /** Accuracy in percent (0-100). */
    private double correct;
    private int count;
    private int rightCount;
    private List<PointInfos> pointInfos;

    public String getUserPaperId() {
        return userPaperId;
    }

    public double getScore() {
        return score;
    }

    public double getCorrect() {
        return correct;
    }

    public int getCount() {
        return count;
    }

    public int getRightCount() {
        return rightCount;
    }

    public List<PointInfos> getPointInfos() {
        return pointInfos;
    }

    /**
     * One exam point of the paper: its counts and the stored (zero-based) and target difficulty.
     */
    public static class PointInfos {
        private long id;
        private String pointName;
        private HasNumberMap hasNumberMap;
        private int difficulty;
        private int nextDifficulty;

        public long getId() {
            return id;
        }

        public String getPointName() {
            return pointName;
        }

        public HasNumberMap getHasNumberMap() {
            return hasNumberMap;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public int getNextDifficulty() {
            return nextDifficulty;
        }
    }

    /**
     * Question counts of one exam point.
     */
    public static class HasNumberMap {
        private int totleCount;
        private int rightCount;

        public int getTotleCount() {
            return totleCount;
        }

        public int getRightCount() {
            return rightCount;
        }
    }
}
