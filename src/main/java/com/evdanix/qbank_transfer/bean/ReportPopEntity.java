package com.evdanix.qbank_transfer.bean;

/**
 * Short report of one finished paper (reports/reports_pop), shown in the class homework dialog.
 */
public class ReportPopEntity {

    private String userPaperId;
    private double score;
    private double accuracy;
    private int totalCount;
    private int rightCount;
}
