/*
 * Models one question title: its text, audio and video references, answer key, options, knowledge
 * points and statistics, plus per-user state such as chosen answers, score and marks. childTitles
 * holds items of this same class, so a title can contain titles to any depth. PointsEntity nests
 * the same way through childrenPoints, and OptionEntity holds one option's content and sort
 * string. Three fields start at non-default values: userScore at -1.0, speechInputState at true
 * and status at -1.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

public class TitleEntity {


    private long createTime;
    /**
     * score and userScore are separate doubles, and neither is derived from the other here.
     */
    private double score;
    /**
     * Starting at -1.0 instead of 0 lets an unset user score be told apart from a real score of 0.
     * A check such as userScore < 0 finds titles not yet scored.
     */
    private double userScore = -1.0;
    /**
     * hadMarked and hadCollected are ints rather than booleans (0 in the sample), so any value
     * passes through unchecked.
     */
    private int hadMarked;
    private int hadCollected;
    /**
     * Because the boolean is named isRemove, its accessors are isRemove() and setRemove(), not
     * isIsRemove().
     */
    private boolean isRemove;
    private String desAudio;
    private String letvVuId;
    private int diffcultyLevel;
    /**
     * didTime is a String ("1620" in the sample) while useTime is a long, so comparing the two
     * requires parsing didTime.
     */
    private String didTime;
    private boolean analysisState;
    private List<String> paragraphMatchs;
    private List<String> analyzeTexts;
    /**
     * doCount, errorCount and rightCount are separate longs with no link enforced. In the sample,
     * 250 + 1458 = 1708 matches doCount, but nothing here keeps that sum true.
     */
    private long doCount;
    private long errorCount;
    private long rightCount;
    private long useTime;
    /**
     * totalTime is an int while useTime is a long, so mixing them in arithmetic widens the result
     * to long.
     */
    private int totalTime;
    private long titleId;
    private String des;
    /**
     * Elements have the enclosing type, so each child can carry its own childTitles. The sample's
     * empty list means a title with no children.
     */
    private List<TitleEntity> childTitles;
    /**
     * userAnswers, unConfirmedUserAnswers and answers are three separate lists. Setters store each
     * reference as passed, so passing one list object to two setters makes changes show in both.
     */
    private List<String> userAnswers;
    private List<String> unConfirmedUserAnswers;
    private List<String> answers;
    private List<OptionEntity> options;
    private List<PointsEntity> points;

    /**
     * 判断 true:可以提交、 false：自动反题，由于该逻辑比较复杂，将后台返回大字段存于前端，进行处理
     */
    private boolean danTiSubmitState;
    /**
     * 是否可以语音输入答案
     */
    private boolean speechInputState = true;

    /**
     * 几期判断题
     */
    private String tiJudge;

    /**
     * 当前是第几小题
     */
    private int currentProgress;

    /**
     * 分析语音播放 url
     */
    private String analyzeVoiceUrl;

    /**
     * 题型名称
     */
    private String typeName;

    /**
     * 模块判断
     */
    private int typeModel;

    /**
     * 考试大纲判断
     */
    private int status = -1;

    public List<String> getAnalyzeTexts() {
        return analyzeTexts;
    }

    public String getAnalyzeVoiceUrl() {
        return analyzeVoiceUrl;
    }

    public List<String> getAnswers() {
        return answers;
    }

    /**
     * This returns the stored list itself, so adding to it changes this title's children directly.
     */
    public List<TitleEntity> getChildTitles() {
        return childTitles;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public String getDes() {
        return des;
    }

    public String getDesAudio() {
        return desAudio;
    }

    public String getDidTime() {
        return didTime;
    }

    public int getDiffcultyLevel() {
        return diffcultyLevel;
    }

    public long getDoCount() {
        return doCount;
    }

    public long getErrorCount() {
        return errorCount;
    }

    public int getHadCollected() {
        return hadCollected;
    }

    public int getHadMarked() {
        return hadMarked;
    }

    public String getLetvVuId() {
        return letvVuId;
    }

    public List<OptionEntity> getOptions() {
        return options;
    }

    public List<String> getParagraphMatchs() {
        return paragraphMatchs;
    }

    public List<PointsEntity> getPoints() {
        return points;
    }

    public long getRightCount() {
        return rightCount;
    }

    public double getScore() {
        return score;
    }

    /**
     * status starts at -1, so an unset status differs from both 0 and the sample's 1.
     */
    public int getStatus() {
        return status;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    public long getTitleId() {
        return titleId;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<String> getUnConfirmedUserAnswers() {
        return unConfirmedUserAnswers;
    }

    public long getUseTime() {
        return useTime;
    }

    public List<String> getUserAnswers() {
        return userAnswers;
    }

    public double getUserScore() {
        return userScore;
    }

    public boolean isAnalysisState() {
        return analysisState;
    }

    public boolean isDanTiSubmitState() {
        return danTiSubmitState;
    }

    public boolean isRemove() {
        return isRemove;
    }

    /**
     * speechInputState starts true, so voice input stays allowed unless setSpeechInputState(false)
     * is called.
     */
    public boolean isSpeechInputState() {
        return speechInputState;
    }

    public void setAnalysisState(boolean analysisState) {
        this.analysisState = analysisState;
    }

    public void setAnalyzeTexts(List<String> analyzeTexts) {
        this.analyzeTexts = analyzeTexts;
    }

    public void setAnalyzeVoiceUrl(String analyzeVoiceUrl) {
        this.analyzeVoiceUrl = analyzeVoiceUrl;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setChildTitles(List<TitleEntity> childTitles) {
        this.childTitles = childTitles;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setDanTiSubmitState(boolean danTiSubmitState) {
        this.danTiSubmitState = danTiSubmitState;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDesAudio(String desAudio) {
        this.desAudio = desAudio;
    }

    public void setDidTime(String didTime) {
        this.didTime = didTime;
    }

    public void setDiffcultyLevel(int diffcultyLevel) {
        this.diffcultyLevel = diffcultyLevel;
    }

    public void setDoCount(long doCount) {
        this.doCount = doCount;
    }

    public void setErrorCount(long errorCount) {
        this.errorCount = errorCount;
    }

    public void setHadCollected(int hadCollected) {
        this.hadCollected = hadCollected;
    }

    public void setHadMarked(int hadMarked) {
        this.hadMarked = hadMarked;
    }

    public void setLetvVuId(String letvVuId) {
        this.letvVuId = letvVuId;
    }

    public void setOptions(List<OptionEntity> options) {
        this.options = options;
    }

    public void setParagraphMatchs(List<String> paragraphMatchs) {
        this.paragraphMatchs = paragraphMatchs;
    }

    public void setPoints(List<PointsEntity> points) {
        this.points = points;
    }

    /**
     * This can assign isRemove without "this." because the parameter is named remove and so does
     * not shadow the field.
     */
    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public void setRightCount(long rightCount) {
        this.rightCount = rightCount;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSpeechInputState(boolean speechInputState) {
        this.speechInputState = speechInputState;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnConfirmedUserAnswers(List<String> unConfirmedUserAnswers) {
        this.unConfirmedUserAnswers = unConfirmedUserAnswers;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setUserAnswers(List<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }


    /**
     * id : 10312
     * examYear : 2014
     * importence : 4
     * frequence : 5
     * epName : 产品研发
     * childrenPoints : []
     */

    public static class PointsEntity {
        /**
         * id is a long like titleId. examYear, importence and frequence are plain ints with no
         * range check, for example 2014, 4 and 5 in the sample.
         */
        private long id;
        private int examYear;
        private int importence;
        private int frequence;
        private String epName;

        /**
         * The list holds PointsEntity items, so points nest to any depth like childTitles.
         * Declaring the getter before its field is allowed in Java.
         */
        public List<PointsEntity> getChildrenPoints() {
            return childrenPoints;
        }

        private List<PointsEntity> childrenPoints;

        public String getEpName() {
            return epName;
        }

        public int getExamYear() {
            return examYear;
        }

        public int getFrequence() {
            return frequence;
        }

        public long getId() {
            return id;
        }

        public int getImportence() {
            return importence;
        }

        public void setChildrenPoints(List<PointsEntity> childrenPoints) {
            this.childrenPoints = childrenPoints;
        }

        public void setEpName(String epName) {
            this.epName = epName;
        }

        public void setExamYear(int examYear) {
            this.examYear = examYear;
        }

        public void setFrequence(int frequence) {
            this.frequence = frequence;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImportence(int importence) {
            this.importence = importence;
        }
    }

    /**
     * optionContent : E
     * sortStr : 3،3
     */

    public static class OptionEntity {
        /**
         * optionContent and sortStr are both stored as given, and sortStr is not parsed or split
         * here.
         */
        private String optionContent;
        private String sortStr;

        public String getOptionContent() {
            return optionContent;
        }

        public String getSortStr() {
            return sortStr;
        }

        public void setOptionContent(String optionContent) {
            this.optionContent = optionContent;
        }

        public void setSortStr(String sortStr) {
            this.sortStr = sortStr;
        }
    }

}
