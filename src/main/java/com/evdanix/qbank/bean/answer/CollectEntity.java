/*
 * Holds one collected-title record: an int source and type, one nested answer record, and an
 * untyped info map such as the remark in the sample above. Each getter and setter reads or assigns
 * its field directly, with no checks or copies.
 */
package com.evdanix.qbank.bean.answer;

import java.util.HashMap;
import java.util.List;

public class CollectEntity {

    /**
     * source : 6
     * title : {"useTime":4,"score":1,"isRight":1,"titleId":110107,"answers":["AC"]}
     * info : {"remark":"test22"}
     * type : 4
     */

    private int source;
    /**
     * This nested answer record has the same fields as SubmitEntity.TitleEntity but is a separate
     * type, so values must be copied field by field between the two.
     */
    private TitleEntity title;
    /**
     * This is a raw HashMap, so keys and values come back as Object and the caller must cast them,
     * for example to read the remark string.
     */
    private HashMap info;
    private int type;

    public HashMap getInfo() {
        return info;
    }

    public int getSource() {
        return source;
    }

    public TitleEntity getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setInfo(HashMap info) {
        this.info = info;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTitle(TitleEntity title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class TitleEntity {
        /**
         * useTime : 4
         * score : 1
         * isRight : 1
         * titleId : 110107
         * answers : ["AC"]
         */

        private long useTime;
        /**
         * score and isRight are boxed types and stay null until set. useTime and titleId are
         * primitives and default to 0.
         */
        private Double score;
        private Integer isRight;
        private long titleId;
        private List<String> answers;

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
