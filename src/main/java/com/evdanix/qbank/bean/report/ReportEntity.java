/*
 * Holds a report result: scores, counts, times, correctness values paired with dates, and three
 * shapes of point data. The point data comes as a single PointInfo tree, a list of PointInfos
 * trees with before and after rates, and a flat PointInfoForAi list. No getter adds defaults, so
 * absent strings and lists come back null and numbers come back 0. The five nested classes are
 * inner, not static, so creating one with new needs an enclosing ReportEntity, as in report.new
 * PointInfo().
 */
package com.evdanix.qbank.bean.report;

import com.evdanix.qbank.bean.AnswerCardEntity;

import java.util.List;

public class ReportEntity {

    /**
     * answerSheetList holds AnswerCardEntity items from another package; its getter returns the
     * stored list, not a copy.
     */
    private List<AnswerCardEntity> answerSheetList;
    /**
     * avgCorrect, correct and maxCorrect are doubles while Correc.correct is a float, so a value
     * moved from here into a Correc loses precision.
     */
    private double avgCorrect;
    private double correct;
    private List<Correc> correctArr;
    /**
     * count is a long while totleNum, rightCount, errorCount and pointCount are ints; nothing here
     * keeps rightCount plus errorCount equal to totleNum.
     */
    private long count;
    /**
     * difficulty is a float here, but PointInfoForAi.difficulty is an int.
     */
    private float difficulty;
    private int errorCount;
    private String id;
    private double maxCorrect;
    private String name;
    private double overcome;
    private int pointCount;
    /**
     * pointInfo is a single tree root while pointInfos is a list of PointInfos trees; the two use
     * different classes and different field names for their children and ids.
     */
    private PointInfo pointInfo;
    private List<PointInfos> pointInfos;
    private List<PointInfoForAi> pointInfosForAi;// 人工智能的考点数据
    private int pointLevel;
    private int ranking;
    /**
     * recordTime and totleTime are longs with no unit stated in this class.
     */
    private long recordTime;
    private int rightCount;
    private double score;
    private int totleNum;
    private long totleTime;
    /**
     * userPaperId and id are Strings, unlike the long ids of the nested point classes.
     */
    private String userPaperId;

    public List<AnswerCardEntity> getAnswerSheetList() {
        return answerSheetList;
    }

    public double getAvgCorrect() {
        return this.avgCorrect;
    }

    public double getCorrect() {
        return this.correct;
    }

    public List<Correc> getCorrectArr() {
        return this.correctArr;
    }

    public long getCount() {
        return this.count;
    }

    public float getDifficulty() {
        return this.difficulty;
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    public String getId() {
        return this.id;
    }

    public double getMaxCorrect() {
        return this.maxCorrect;
    }

    /**
     * getName and getId return null when unset, unlike the "" defaults in MockBigDataVo and
     * MockRankBean.
     */
    public String getName() {
        return this.name;
    }

    public double getOvercome() {
        return this.overcome;
    }

    public int getPointCount() {
        return this.pointCount;
    }

    public PointInfo getPointInfo() {
        return this.pointInfo;
    }

    public List<PointInfos> getPointInfos() {
        return this.pointInfos;
    }

    public List<PointInfoForAi> getPointInfosForAi() {
        return pointInfosForAi;
    }

    public int getPointLevel() {
        return this.pointLevel;
    }

    public int getRanking() {
        return this.ranking;
    }

    public long getRecordTime() {
        return this.recordTime;
    }

    public int getRightCount() {
        return this.rightCount;
    }

    public double getScore() {
        return this.score;
    }

    public int getTotleNum() {
        return this.totleNum;
    }

    public long getTotleTime() {
        return this.totleTime;
    }

    public String getUserPaperId() {
        return this.userPaperId;
    }

    public void setAnswerSheetList(List<AnswerCardEntity> answerSheetList) {
        this.answerSheetList = answerSheetList;
    }

    public void setAvgCorrect(double avgCorrect) {
        this.avgCorrect = avgCorrect;
    }

    public void setCorrect(double correct) {
        this.correct = correct;
    }

    public void setCorrectArr(List<Correc> correctArr) {
        this.correctArr = correctArr;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setDifficulty(float difficulty) {
        this.difficulty = difficulty;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxCorrect(double maxCorrect) {
        this.maxCorrect = maxCorrect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOvercome(double overcome) {
        this.overcome = overcome;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    public void setPointInfos(List<PointInfos> pointInfos) {
        this.pointInfos = pointInfos;
    }

    public void setPointInfosForAi(List<PointInfoForAi> pointInfosForAi) {
        this.pointInfosForAi = pointInfosForAi;
    }

    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTotleNum(int totleNum) {
        this.totleNum = totleNum;
    }

    public void setTotleTime(long totleTime) {
        this.totleTime = totleTime;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    /**
     * 做题正确率
     */
    public class Correc {
        /**
         * Pairs a float rate with doDate, a String kept as received and not parsed into a date
         * type here.
         */
        private float correct;
        private String doDate;

        /**
         * Explicit no-arg constructor; because this is an inner class it can only be called with
         * an enclosing ReportEntity, for example report.new Correc().
         */
        public Correc() {
        }

        public float getCorrect() {
            return this.correct;
        }

        public String getDoDate() {
            return this.doDate;
        }

        public void setCorrect(float correct) {
            this.correct = correct;
        }

        public void setDoDate(String doDate) {
            this.doDate = doDate;
        }
    }

    /**
     * Qbank 题目数量
     */
    public class QbankTitleNumber {
        /**
         * rightCount and totleCount are independent ints. A rate such as 3 right of 4 total (0.75)
         * is not stored here and has to be computed from the two.
         */
        private int rightCount;// 正确
        private int totleCount;

        /**
         * Used by PointInfos.hasNumberMap; creating one in code needs an enclosing ReportEntity,
         * as with the other inner classes.
         */
        public QbankTitleNumber() {
        }

        public int getRightCount() {
            return rightCount;
        }

        public int getTotleCount() {
            return totleCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }

        public void setTotleCount(int totleCount) {
            this.totleCount = totleCount;
        }
    }

    /**
     * 考点相关信息
     */
    public class PointInfo {
        /**
         * accuracy is a float, and no range is checked here.
         */
        private float accuracy;
        /**
         * childCount is stored separately from childPoints, so the two can disagree; nothing here
         * reconciles them.
         */
        private int childCount;
        /**
         * childPoints nests objects of this same class, so the tree can be any depth; a null or
         * empty list means no children below this node.
         */
        private List<PointInfo> childPoints;
        private int doTitleCount;
        private long id;
        /**
         * lastDoStatus is an int whose values are not defined in this class.
         */
        private int lastDoStatus;
        private String lastDoUserPaperId;
        private String name;
        /**
         * parentId is a long id; the class holds no reference to the parent object itself.
         */
        private long parentId;
        private int titleCount;

        /**
         * No-arg constructor; it can only be called with an enclosing ReportEntity, for example
         * report.new PointInfo().
         */
        public PointInfo() {
        }

        public float getAccuracy() {
            return this.accuracy;
        }

        public int getChildCount() {
            return this.childCount;
        }

        public List<PointInfo> getChildPoints() {
            return this.childPoints;
        }

        public int getDoTitleCount() {
            return this.doTitleCount;
        }

        public long getId() {
            return this.id;
        }

        public int getLastDoStatus() {
            return this.lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return this.lastDoUserPaperId;
        }

        public String getName() {
            return this.name;
        }

        public long getParentId() {
            return this.parentId;
        }

        public int getTitleCount() {
            return this.titleCount;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public void setChildPoints(List<PointInfo> childPoints) {
            this.childPoints = childPoints;
        }

        public void setDoTitleCount(int doTitleCount) {
            this.doTitleCount = doTitleCount;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLastDoStatus(int lastDoStatus) {
            this.lastDoStatus = lastDoStatus;
        }

        public void setLastDoUserPaperId(String lastDoUserPaperId) {
            this.lastDoUserPaperId = lastDoUserPaperId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public void setTitleCount(int titleCount) {
            this.titleCount = titleCount;
        }
    }

    /**
     * 考点信息
     */
    public class PointInfos {
        /**
         * accuracRate is a double but the before, after and differ rates are floats.
         * differAccuracRate is stored, not computed, so a before of 0.6 and an after of 0.8 give
         * no automatic 0.2.
         */
        private double accuracRate;
        private float afterAccuracRate;
        private float beforeAccuracRate;
        /**
         * children is a list of this same class, so PointInfos trees nest to any depth; level is a
         * separate int and is not derived from the nesting.
         */
        private List<PointInfos> children;
        private float differAccuracRate;
        // 1 上升 2 不变 3下降
        private int fluctuate;
        /**
         * hasNumberMap holds a single QbankTitleNumber with right and total counts, and may be
         * null if the source omitted it.
         */
        private QbankTitleNumber hasNumberMap;
        private long id;
        private int level;
        private String pointName;

        /**
         * No-arg constructor; it needs an enclosing ReportEntity when called, as in report.new
         * PointInfos().
         */
        public PointInfos() {
        }

        public double getAccuracRate() {
            return this.accuracRate;
        }

        public float getAfterAccuracRate() {
            return this.afterAccuracRate;
        }

        public float getBeforeAccuracRate() {
            return this.beforeAccuracRate;
        }

        public List<PointInfos> getChildren() {
            return this.children;
        }

        public float getDifferAccuracRate() {
            return this.differAccuracRate;
        }

        /**
         * Returns the stored code as an int. It is not derived from differAccuracRate here, and
         * values outside 1 to 3 pass through unchanged.
         */
        public int getFluctuate() {
            return this.fluctuate;
        }

        public QbankTitleNumber getHasNumberMap() {
            return this.hasNumberMap;
        }

        public long getId() {
            return this.id;
        }

        public int getLevel() {
            return this.level;
        }

        public String getPointName() {
            return this.pointName;
        }

        public void setAccuracRate(double accuracRate) {
            this.accuracRate = accuracRate;
        }

        public void setAfterAccuracRate(float afterAccuracRate) {
            this.afterAccuracRate = afterAccuracRate;
        }

        public void setBeforeAccuracRate(float beforeAccuracRate) {
            this.beforeAccuracRate = beforeAccuracRate;
        }

        public void setChildren(List<PointInfos> children) {
            this.children = children;
        }

        public void setDifferAccuracRate(float differAccuracRate) {
            this.differAccuracRate = differAccuracRate;
        }

        public void setFluctuate(int fluctuate) {
            this.fluctuate = fluctuate;
        }

        public void setHasNumberMap(QbankTitleNumber hasNumberMap) {
            this.hasNumberMap = hasNumberMap;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }
    }


    /**
     * 考点信息-人工智能掌握度
     */
    public class PointInfoForAi {

        /**
         * difficulty and nextDifficulty are ints with no range checked here; they are stored
         * independently, and nextDifficulty is not computed from difficulty.
         */
        private int difficulty;
        private long id;
        /**
         * isAllMaster is read by isAllMaster() and written by setAllMaster(boolean), the bean
         * naming for boolean fields whose names start with is.
         */
        private boolean isAllMaster;
        private int nextDifficulty;
        private String pointName;
        private int portion;// portion: 0-100，代表百分制
        private int smilingFace;// 3:大笑，2:不笑，1:流泪
        private int stage;// 0 未掌握/ 1 已掌握 / 2困难  / 3可以挑战

        /**
         * No-arg constructor; as with the other inner classes, it must be called as report.new
         * PointInfoForAi().
         */
        public PointInfoForAi() {
        }

        public int getDifficulty() {
            return difficulty;
        }

        public long getId() {
            return id;
        }

        public int getNextDifficulty() {
            return nextDifficulty;
        }

        public String getPointName() {
            return pointName;
        }

        /**
         * Returns the stored int without clamping, so a value outside 0 to 100 reaches callers
         * unchanged; for example, 75 means 75 out of 100.
         */
        public int getPortion() {
            return portion;
        }

        public boolean isAllMaster() {
            return isAllMaster;
        }

        public int getSmilingFace() {
            return smilingFace;
        }

        /**
         * stage and smilingFace are set independently; nothing here derives one from the other or
         * from portion.
         */
        public int getStage() {
            return stage;
        }

        public void setAllMaster(boolean allMaster) {
            isAllMaster = allMaster;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNextDifficulty(int nextDifficulty) {
            this.nextDifficulty = nextDifficulty;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public void setPortion(int portion) {
            this.portion = portion;
        }

        public void setSmilingFace(int smilingFace) {
            this.smilingFace = smilingFace;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }
    }

}
