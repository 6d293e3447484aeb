// Stand-in for the interactive-class SDK's document library (com.bokecc.ccdocview): the pieces its in-tree sources name.
package com.bokecc.ccdocview.model;

/** The document of the paint view: its total page count. */
public class DocInfo2 {
    private int pageTotalNum;

    public int getPageTotalNum() { return pageTotalNum; }

    public void setPageTotalNum(int pageTotalNum) { this.pageTotalNum = pageTotalNum; }
}
