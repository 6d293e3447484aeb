/*
 * Holds one chapter's data as plain mutable fields, plus a list of its sections, each kept as a
 * nested PaperVoBean with its own difficulty, counts and last-prefixed result fields. No
 * constructor is declared, so an instance starts with zeros and null strings and list, and is
 * filled only through setters. No method reads one field to compute another.
 */
package com.evdanix.qbank.bean.chapter;

import java.util.ArrayList;

public class TestChapterEntity {

    private long id;
    private String name;
    /**
     * Stored as given; no range is checked.
     */
    private double difficulty;
    /**
     * doCount and doCountString are set separately, so nothing keeps the text in step with the
     * number; set both when either changes.
     */
    private long doCount;
    private String doCountString;
    /**
     * Only the parent's id is kept, not a reference to the parent object.
     */
    private long parentId;
    //章节下小节的信息
    private ArrayList<PaperVoBean> paperList;
    //章节下小节的数量
    private int childCount;


    /**
     * 内部类——模考列表中的数据
     */
    public static class PaperVoBean{

        /**
         * PaperVoBean is static, so new TestChapterEntity.PaperVoBean() works without a chapter
         * instance; its fields likewise start at 0 or null.
         */
        private double difficulty;
        private long doCount;
        private String doCountString;
        private long id;
        /**
         * The last-prefixed fields are stored independently of one another; none is derived from
         * another here.
         */
        private double lastAccuracy;
        private int lastDoStatus;
        private double lastDoTitleCount;
        private String lastDoUserPaperId;
        private double lastScore;
        private double lastTotleCount;
        private String name;

        public double getDifficulty() {
            return difficulty;
        }

        public long getDoCount() {
            return doCount;
        }

        public String getDoCountString() {
            return doCountString;
        }

        public long getId() {
            return id;
        }

        public double getLastAccuracy() {
            return lastAccuracy;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public double getLastDoTitleCount() {
            return lastDoTitleCount;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }

        public double getLastScore() {
            return lastScore;
        }

        public double getLastTotleCount() {
            return lastTotleCount;
        }

        public String getName() {
            return name;
        }

        public void setDifficulty(double difficulty) {
            this.difficulty = difficulty;
        }

        public void setDoCount(long doCount) {
            this.doCount = doCount;
        }

        public void setDoCountString(String doCountString) {
            this.doCountString = doCountString;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLastAccuracy(double lastAccuracy) {
            this.lastAccuracy = lastAccuracy;
        }

        public void setLastDoStatus(int lastDoStatus) {
            this.lastDoStatus = lastDoStatus;
        }

        public void setLastDoTitleCount(double lastDoTitleCount) {
            this.lastDoTitleCount = lastDoTitleCount;
        }

        public void setLastDoUserPaperId(String lastDoUserPaperId) {
            this.lastDoUserPaperId = lastDoUserPaperId;
        }

        public void setLastScore(double lastScore) {
            this.lastScore = lastScore;
        }

        public void setLastTotleCount(double lastTotleCount) {
            this.lastTotleCount = lastTotleCount;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * childCount is not computed from paperList: after setPaperList with a list of 3, this still
     * returns 0 until setChildCount(3) is called.
     */
    public int getChildCount() {
        return childCount;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public long getDoCount() {
        return doCount;
    }

    public String getDoCountString() {
        return doCountString;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so adding to it changes this chapter; null until
     * setPaperList has run.
     */
    public ArrayList<PaperVoBean> getPaperList() {
        return paperList;
    }

    public long getParentId() {
        return parentId;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public void setDoCount(long doCount) {
        this.doCount = doCount;
    }

    public void setDoCountString(String doCountString) {
        this.doCountString = doCountString;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and accepts null.
     */
    public void setPaperList(ArrayList<PaperVoBean> paperList) {
        this.paperList = paperList;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
