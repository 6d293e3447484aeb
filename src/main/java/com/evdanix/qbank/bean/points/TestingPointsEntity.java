/*
 * Holds one node of a tree of chapter test points: each node carries its counts, accuracy and
 * last-attempt data and may hold child nodes of the same type in childPoints. Two booleans,
 * expandState and exportPdfState, sit alongside the data and start false. No method walks the tree
 * or computes one field from another; every value is set directly.
 */
package com.evdanix.qbank.bean.points;

import java.util.ArrayList;

/**
 * 描述:章节考点实体
 */

public class TestingPointsEntity {

    /**
     * parentId : 5007
     * starNum : 1
     * childCount : 0
     * doTitleCount : 0
     * id : 10042
     * accuracy : -1
     * errorCount : -1
     * titleCount : -1
     * name : 投资理论及基金相关法规(一) 第10章 中外基金公司比较（二）
     */

    private long parentId;
    private int starNum;
    /**
     * childCount is separate from childPoints: a node with 2 children in childPoints reports 0
     * here until setChildCount(2) is called.
     */
    private int childCount;
    private int doTitleCount;
    private long id;
    /**
     * The sample above shows -1 for accuracy, errorCount and titleCount, so these are not limited
     * to non-negative values.
     */
    private double accuracy;
    private int errorCount;
    private int titleCount;
    private String name;
    /**
     * titleId is not in the sample and starts at 0 until set.
     */
    private long titleId;


    private boolean exportPdfState = false; //导出pdf状态
    private boolean expandState = false;         //章节状态

    /**
     * Null until set, so code reading a leaf must expect null rather than an empty list.
     */
    private ArrayList<TestingPointsEntity> childPoints;
    private String lastDoUserPaperId; //最新做题记录Id
    private int lastDoStatus;

    public double getAccuracy() {
        return accuracy;
    }

    public int getChildCount() {
        return childCount;
    }

    /**
     * Returns the stored list itself; changes to it change this node's children.
     */
    public ArrayList<TestingPointsEntity> getChildPoints() {
        return childPoints;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public long getId() {
        return id;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public int getStarNum() {
        return starNum;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public long getTitleId() {
        return titleId;
    }


    public boolean isExpandState() {
        return expandState;
    }

    public boolean isExportPdfState() {
        return exportPdfState;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * Keeps the caller's list, not a copy; the children's parentId is not updated here.
     */
    public void setChildPoints(ArrayList<TestingPointsEntity> childPoints) {
        this.childPoints = childPoints;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setExpandState(boolean expandState) {
        this.expandState = expandState;
    }

    public void setExportPdfState(boolean exportPdfState) {
        this.exportPdfState = exportPdfState;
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

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }
}
