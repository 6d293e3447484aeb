/*
 * Carries the outcome of one vote: counts, the correct option in single or multiple form, and a
 * list of per-option Statisic entries. Every getter returns the stored reference, so arrays and
 * lists passed to setters are shared with the caller rather than copied. Changes made on either
 * side show up on the other.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

public class VoteResult {
    /**
     * Starts true, so a result reads as set unless setSet(false) is called.
     */
    private boolean isSet = true;               //是否公布答案
    private int mAnswerCount;                   //答题人数
    /**
     * Null until setCorrectOptionMul is called, so callers reading it for any vote must check
     * before iterating.
     */
    private int[] mCorrectOptionMul;            //多选投票正确答案项(包括老师公布和学生提交正确答案项)
    private int mCorrectOptionSingle;           //单选投票正确答案项(包括老师公布和学生提交正确答案项)
    private List<Statisic> mStatisics;          //统计数据列表
    private int mVoteCount;          //投票答案总数
    private String mVoteId;              //投票ID
    private int mVoteType;               //投票类型

    public int getAnswerCount() {
        return mAnswerCount;
    }
    
    public int[] getCorrectOptionMul() {
        return mCorrectOptionMul;
    }
    
    public int getCorrectOptionSingle() {
        return mCorrectOptionSingle;
    }
    
    public List<Statisic> getStatisics() {
        return mStatisics;
    }
    
    public int getVoteCount() {
        return mVoteCount;
    }
    
    public String getVoteId() {
        return mVoteId;
    }
    
    public int getVoteType() {
        return mVoteType;
    }
    
    public boolean isSet() {
        return isSet;
    }
    
    public void setAnswerCount(int answerCount) {
        this.mAnswerCount = answerCount;
    }
    
    /**
     * Stores the array reference itself; later writes into the caller's array change this result.
     */
    public void setCorrectOptionMul(int[] correctOptionMul) {
        this.mCorrectOptionMul = correctOptionMul;
    }
    
    public void setCorrectOptionSingle(int correctOptionSingle) {
        this.mCorrectOptionSingle = correctOptionSingle;
    }
    
    public void setSet(boolean set) {
        this.isSet = set;
    }
    
    public void setStatisics(List<Statisic> statisics) {
        this.mStatisics = statisics;
    }
    
    public void setVoteCount(int voteCount) {
        this.mVoteCount = voteCount;
    }
    
    public void setVoteId(String voteId) {
        this.mVoteId = voteId;
    }
    
    public void setVoteType(int voteType) {
        this.mVoteType = voteType;
    }
    /**
     * 
     * 投票结果统计数据
     */
    public static class Statisic {
        /**
         * Raw List with no element type, so elements come back as Object and callers must cast
         * them. The single-choice counterpart is the int field below.
         */
        private List mCorrectOptionMul;         //多选正确答案
        private int mCorrectOptionSingle;       //单选正确答案
        private int mCount;                     //本项统计人数，该统计项总人数
        private int mOption;                    //投票项
        /**
         * Kept as text exactly as supplied, with no arithmetic done on it; getPercent returns null
         * until setPercent is called.
         */
        private String mPercent;                //本项占比
        
        public List getCorrectOptionMul() {
            return mCorrectOptionMul;
        }
        
        public int getCorrectOptionSingle() {
            return mCorrectOptionSingle;
        }
        
        public int getCount() {
            return mCount;
        }
        
        public int getOption() {
            return mOption;
        }
        
        public String getPercent() {
            return mPercent;
        }
        
        public void setCorrectOptionMul(List correctOptionMul) {
            this.mCorrectOptionMul = correctOptionMul;
        }
        
        public void setCorrectOptionSingle(int correctOptionSingle) {
            this.mCorrectOptionSingle = correctOptionSingle;
        }
        
        public void setCount(int count) {
            this.mCount = count;
        }
        
        public void setOption(int option) {
            this.mOption = option;
        }
        
        public void setPercent(String percent) {
            this.mPercent = percent;
        }
    }
}
