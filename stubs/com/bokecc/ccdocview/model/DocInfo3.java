// Stand-in for the interactive-class SDK's document library (com.bokecc.ccdocview): the pieces its in-tree sources name.
package com.bokecc.ccdocview.model;

/** The document shown on the board: id, file, page, mode and page picture address. */
public class DocInfo3 {
    private String docId = "";
    private String fileName = "";
    private int pageIndex;
    private int docMode;
    private String url = "";

    public String getDocId() { return docId; }
    public void setDocId(String docId) { this.docId = docId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    /** The page shown now (the page index). */
    public int currentPage() { return pageIndex; }
    public int getDocMode() { return docMode; }
    public void setDocMode(int docMode) { this.docMode = docMode; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
