/*
 * Builds the payload of one quiz answer submission for Gson: top-level ids and a time, a list of
 * per-question entries each holding its own list of answer strings, and an extra EBean of three
 * ids. The short keys are scoped per JSON object, so a and as name different fields at each level.
 * Every class is Serializable, so the whole tree can go through Java serialization as long as the
 * List implementations used are serializable too.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LivingSubmitAnswer implements Serializable {

    //用户设备Id
    @SerializedName("d")
    private String deviceId;
    //测验id
    @SerializedName("b")
    private String examinationId;
    //题id
    @SerializedName("a")
    private String questionId;
    //答题时间
    @SerializedName("c")
    private long time;
    //用户答案列表
    @SerializedName("as")
    private List<AsBeanX> answerList;

    /**
     * The field and its JSON key are both e; EBean's own fields have no annotation, so they appear
     * under the keys id1, id2 and id3.
     */
    @SerializedName("e")
    private EBean e;


    /**
     * Returns the stored list itself, so adding entries through it changes this submission.
     */
    public List<AsBeanX> getAnswerList() {
        return answerList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public EBean getE() {
        return e;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public long getTime() {
        return time;
    }

    public void setAnswerList(List<AsBeanX> answerList) {
        this.answerList = answerList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setE(EBean e) {
        this.e = e;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Stored as a long with no unit fixed by this class.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public static class AsBeanX implements Serializable {
        @SerializedName("a")
        private String testQuestionId;
        /**
         * Each element wraps one answer string in its own object, so the JSON is a list of objects
         * keyed a rather than a list of plain strings.
         */
        @SerializedName("as")
        private List<AsBean> userAnswerList;

        public String getTestQuestionId() {
            return testQuestionId;
        }

        public List<AsBean> getUserAnswerList() {
            return userAnswerList;
        }

        public void setTestQuestionId(String testQuestionId) {
            this.testQuestionId = testQuestionId;
        }

        public void setUserAnswerList(List<AsBean> userAnswerList) {
            this.userAnswerList = userAnswerList;
        }

        public static class AsBean implements Serializable {
            @SerializedName("a")
            private String userAnswer;

            public String getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }
        }
    }

    public static class EBean implements Serializable {

        private String id1;
        private String id2;
        private String id3;

        public String getId1() {
            return id1;
        }

        public String getId2() {
            return id2;
        }

        public String getId3() {
            return id3;
        }

        public void setId1(String id1) {
            this.id1 = id1;
        }

        public void setId2(String id2) {
            this.id2 = id2;
        }

        public void setId3(String id3) {
            this.id3 = id3;
        }
    }
}
