/*
 * Holds one exam question decoded from a compact JSON object, where Gson's @SerializedName maps
 * the one- and two-letter keys onto descriptive fields. Besides the text, audio and video for the
 * stem and the analysis, it carries the score, the answer state, the correct and user answers,
 * per-question statistics and knowledge points. It can nest child questions of the same type
 * through dataTitles. Answers come in two shapes: flat Answer strings, and FenluGroup lists where
 * each group holds FenluAnswer entries. The class and every nested element type implement
 * Serializable.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import duia.living.sdk.core.utils.ToolUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 试题
 * 试题状态 -2:未交卷 -1:初始状态 0：答错  1：答对
 */
public class LivingTitle implements Serializable {
    /*
     * 试题Id
     */
    @SerializedName("a")
    private int titleId;
    /*
     * 试题描述
     */
    @SerializedName("b")
    private String titleDes;
    /*
     * 试题音频描述
     */
    @SerializedName("c")
    private String titleAudioDes;

    /*
     * 试题视频描述
     */
    @SerializedName("d")
    private String titleVideoDes;
    /*
     * 试题解析
     */
    @SerializedName("e")
    private String titleAnalyze;
    /*
     * 试题音频解析
     */
    @SerializedName("f")
    private String titleAudioAnalyze;

    /**
     * Video analysis text, read from key g; like the other description fields, it is stored and
     * returned exactly as given.
     */
    @SerializedName("g")
    private String titleVideoAnalyze;
    /*
     * 试题分数
     */
    @SerializedName("k")
    private double titleScore;
    /*
     * 用户得分
     */
    @SerializedName("i")
    private double userScore = -9999;
    /*
     * 试题类型名称
     */
    @SerializedName("w")
    private String titleTypeName;
    /*
     * 答题状态 -2:未交卷 -1:初始状态 0：答错 1：答对
     */
    @SerializedName("h")
    private int titleState = -1;
    /*
     * 是否收藏
     */
    @SerializedName("q")
    private int collect;
    /*
     * 试题选项
     */
    @SerializedName("as")
    private List<Option> options;
    /*
     * 正确答案
     */
    @SerializedName("bs")
    private List<Answer> rightAnswers;
    /*
     * 用户答案
     */
    @SerializedName("ds")
    private List<Answer> userAnswers;
    /*
     * 答案组
     */
    @SerializedName("es")
    private List<FenluGroup> userFenluAnswers;
    /*
     * 正确答案组
     */
    @SerializedName("cs")
    private List<FenluGroup> rightFenluAnswers;
    /*
     * 错人数
     */
    @SerializedName("n")
    private int falsePeople;
    /*
     * 对人数
     */
    @SerializedName("m")
    private int truePeople;
    /*
     * 知识点
     */
    @SerializedName("gs")
    private List<Point> points;
    /*
     * 子试题
     */
    @SerializedName("fs")
    private List<LivingTitle> dataTitles;

    /**
     * Read from key u; the class stores and returns it unchanged and derives nothing from it.
     */
    @SerializedName("u")
    private int exerciseCount;
    /*
     * 正确率
     */
    @SerializedName("s")
    private String allRightRate;
    /*
     * 正确率
     */
    @SerializedName("t")
    private String rightRate;
    /*
     * 标记
     */
    @SerializedName("r")
    private int sign;

    // 试题模版 1.单选及以上，2.填空，3.简答
    @SerializedName("j")
    private int titleTemplate;
    // 问题类型 0：其他题型 1：单选题 2：多选题 3：判断题 4：不定项题 5：填空题 6：简答题 7：论述题
    @SerializedName("type")
    private int questionType;
    // 填空题选项
    @SerializedName("hs")
    private List<ParagraphOption> paragraphOptions;
    // 是否显示解析
    private boolean isShowJiexi;
    private int currentProgress;
    /**
     * Unlike the short keys elsewhere, this key is a full lowercase word. The annotation is still
     * needed because Gson matches names case-sensitively and the field name is camel-cased.
     */
    @SerializedName("useranswerid")
    private String userAnswerId;
    // 总共用时
    private int totalTime;

    /**
     * Both rates are kept as strings exactly as received, so any formatting comes from the payload
     * and not from this class.
     */
    public String getAllRightRate() {
        return allRightRate;
    }

    public int getCollect() {
        return collect;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Null when the payload had no fs key, since Gson leaves unmatched list fields at their null
     * default. Each child is a full LivingTitle, so it can carry its own dataTitles in turn.
     */
    public List<LivingTitle> getDataTitles() {
        return dataTitles;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public int getFalsePeople() {
        return falsePeople;
    }

    /**
     * Returns the stored list itself, not a copy, so a change a caller makes to it is seen by
     * every holder of this question.
     */
    public List<Option> getOptions() {
        return options;
    }

    public List<ParagraphOption> getParagraphOptions() {
        return paragraphOptions;
    }

    public List<Point> getPoints() {
        return points;
    }

    public int getQuestionType() {
        return questionType;
    }

    /**
     * Null when the bs key was absent. An empty JSON array gives an empty list instead, so callers
     * must handle both cases.
     */
    public List<Answer> getRightAnswers() {
        return rightAnswers;
    }

    public List<FenluGroup> getRightFenluAnswers() {
        return rightFenluAnswers;
    }

    public String getRightRate() {
        return rightRate;
    }

    public int getSign() {
        return sign;
    }

    public String getTitleAnalyze() {
        return titleAnalyze;
    }

    public String getTitleAudioAnalyze() {
        return titleAudioAnalyze;
    }

    public String getTitleAudioDes() {
        return titleAudioDes;
    }

    /**
     * The raw field goes through ToolUtils.removeOuterPTag on every call and the result is not
     * cached. The field keeps whatever setTitleDes or Gson stored, so the getter's result may
     * differ from that stored value.
     */
    public String getTitleDes() {
        return ToolUtils.removeOuterPTag(titleDes);
    }

    public int getTitleId() {
        return titleId;
    }

    public double getTitleScore() {
        return titleScore;
    }

    /**
     * Returns -1 when the object was built without an h key. The field initializer runs in the
     * no-argument constructor Gson uses, and a missing key leaves that value untouched.
     */
    public int getTitleState() {
        return titleState;
    }

    public int getTitleTemplate() {
        return titleTemplate;
    }

    public String getTitleTypeName() {
        return titleTypeName;
    }

    public String getTitleVideoAnalyze() {
        return titleVideoAnalyze;
    }

    public String getTitleVideoDes() {
        return titleVideoDes;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTruePeople() {
        return truePeople;
    }

    public String getUserAnswerId() {
        return userAnswerId;
    }

    public List<Answer> getUserAnswers() {
        return userAnswers;
    }

    /**
     * Grouped answers from key es. Reading every entry takes two levels of iteration: first the
     * groups, then each group's fenluAnswers.
     */
    public List<FenluGroup> getUserFenluAnswers() {
        return userFenluAnswers;
    }

    /**
     * -9999 means no score was set, either by key i or by setUserScore. A real score of 0
     * therefore stays distinct from an unscored question.
     */
    public double getUserScore() {
        return userScore;
    }

    /**
     * Local display flag: it has no JSON key and defaults to false.
     */
    public boolean isShowJiexi() {
        return isShowJiexi;
    }

    public void setAllRightRate(String allRightRate) {
        this.allRightRate = allRightRate;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setDataTitles(List<LivingTitle> dataTitles) {
        this.dataTitles = dataTitles;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public void setFalsePeople(int falsePeople) {
        this.falsePeople = falsePeople;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setParagraphOptions(List<ParagraphOption> paragraphOptions) {
        this.paragraphOptions = paragraphOptions;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setRightAnswers(List<Answer> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public void setRightFenluAnswers(List<FenluGroup> rightFenluAnswers) {
        this.rightFenluAnswers = rightFenluAnswers;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    /**
     * The parameter name drops the "is" prefix, so the field can be assigned without this.
     */
    public void setShowJiexi(boolean showJiexi) {
        isShowJiexi = showJiexi;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setTitleAnalyze(String titleAnalyze) {
        this.titleAnalyze = titleAnalyze;
    }

    public void setTitleAudioAnalyze(String titleAudioAnalyze) {
        this.titleAudioAnalyze = titleAudioAnalyze;
    }

    public void setTitleAudioDes(String titleAudioDes) {
        this.titleAudioDes = titleAudioDes;
    }

    /**
     * Stores the text as given; the transformation happens only when reading through getTitleDes.
     */
    public void setTitleDes(String titleDes) {
        this.titleDes = titleDes;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTitleScore(double titleScore) {
        this.titleScore = titleScore;
    }

    /**
     * No range check is made: any int is stored, including values outside the four states listed
     * on the field.
     */
    public void setTitleState(int titleState) {
        this.titleState = titleState;
    }

    public void setTitleTemplate(int titleTemplate) {
        this.titleTemplate = titleTemplate;
    }

    public void setTitleTypeName(String titleTypeName) {
        this.titleTypeName = titleTypeName;
    }

    public void setTitleVideoAnalyze(String titleVideoAnalyze) {
        this.titleVideoAnalyze = titleVideoAnalyze;
    }

    public void setTitleVideoDes(String titleVideoDes) {
        this.titleVideoDes = titleVideoDes;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTruePeople(int truePeople) {
        this.truePeople = truePeople;
    }

    public void setUserAnswerId(String userAnswerId) {
        this.userAnswerId = userAnswerId;
    }

    public void setUserAnswers(List<Answer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers) {
        this.userFenluAnswers = userFenluAnswers;
    }

    /**
     * Overwrites the -9999 default. Passing -9999 back makes the question look unscored again to
     * any code that tests for that value.
     */
    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    /**
     * Wraps one answer string under key a; the same type serves both the correct and the user
     * answer lists.
     */
    public static class Answer implements Serializable {
        @SerializedName("a")
        private String answer;

        /**
         * Never returns null: an unset or null answer comes back as "", so callers can compare or
         * concatenate without a null check.
         */
        public String getAnswer() {
            return answer == null ? "" : answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }


    /**
     * One entry inside a FenluGroup, made of an id, a type string, a subject string and a money
     * amount, read from keys a to d.
     */
    public static class FenluAnswer implements Serializable {
        @SerializedName("a")
        private int fenluAnswerId;
        @SerializedName("b")
        private String fenluAnswerType;
        @SerializedName("c")
        private String fenluAnswerSubject;
        /**
         * Defaults to -9999, like userScore, so a missing amount can be told apart from an amount
         * of 0.
         */
        @SerializedName("d")
        private double fenluAnswerMoney = -9999;

        public int getFenluAnswerId() {
            return fenluAnswerId;
        }

        public double getFenluAnswerMoney() {
            return fenluAnswerMoney;
        }

        public String getFenluAnswerSubject() {
            return fenluAnswerSubject;
        }

        public String getFenluAnswerType() {
            return fenluAnswerType;
        }

        public void setFenluAnswerId(int fenluAnswerId) {
            this.fenluAnswerId = fenluAnswerId;
        }

        public void setFenluAnswerMoney(double fenluAnswerMoney) {
            this.fenluAnswerMoney = fenluAnswerMoney;
        }

        public void setFenluAnswerSubject(String fenluAnswerSubject) {
            this.fenluAnswerSubject = fenluAnswerSubject;
        }

        public void setFenluAnswerType(String fenluAnswerType) {
            this.fenluAnswerType = fenluAnswerType;
        }
    }


    /**
     * One choice of a question: an id, its text, and an int read from key c.
     */
    public static class Option implements Serializable {
        /*
         * 选项ID
         */
        @SerializedName("a")
        private int optionId;
        /*
         * 选项描述
         */
        @SerializedName("b")
        private String optionDes;
        @SerializedName("c")
        private int fallibility;

        public int getFallibility() {
            return fallibility;
        }

        public String getOptionDes() {
            return optionDes;
        }

        public int getOptionId() {
            return optionId;
        }

        public void setFallibility(int fallibility) {
            this.fallibility = fallibility;
        }

        public void setOptionDes(String optionDes) {
            this.optionDes = optionDes;
        }

        public void setOptionId(int optionId) {
            this.optionId = optionId;
        }
    }

    /**
     * One fill-in entry from the hs list, held as a single string under key a.
     */
    public static class ParagraphOption implements Serializable {
        @SerializedName("a")
        private String paragraphOption;

        public String getParagraphOption() {
            return paragraphOption;
        }

        public void setParagraphOption(String paragraphOption) {
            this.paragraphOption = paragraphOption;
        }
    }

    /**
     * A knowledge point tied to the question, with its name and a state code.
     */
    public static class Point implements Serializable {
        @SerializedName("a")
        private String pointName;
        /*
         * 知识点状态，0是普通的，1是有错误的，2是有正确的
         */
        @SerializedName("b")
        private int pointType;

        public String getPointName() {
            return pointName;
        }

        public int getPointType() {
            return pointType;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public void setPointType(int pointType) {
            this.pointType = pointType;
        }
    }

    /**
     * Groups FenluAnswer entries under a groupId; the same type holds both the user's groups (key
     * es) and the correct groups (key cs).
     */
    public static class FenluGroup implements Serializable {
        @SerializedName("a")
        private int groupId;
        /**
         * Key "as" also names the options list in LivingTitle. Keys only need to be unique within
         * one JSON object, so the two do not clash.
         */
        @SerializedName("as")
        private List<FenluAnswer> fenluAnswers;

        public List<FenluAnswer> getFenluAnswers() {
            return fenluAnswers;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setFenluAnswers(List<FenluAnswer> fenluAnswers) {
            this.fenluAnswers = fenluAnswers;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }
}
