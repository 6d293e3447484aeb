// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
    private String pdfView = "1", chatView = "1", qaView = "1";
    public String getPdfView() { return pdfView; }
    public String getChatView() { return chatView; }
    public String getQaView() { return qaView; }
}
