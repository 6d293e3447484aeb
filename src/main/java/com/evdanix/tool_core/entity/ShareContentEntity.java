/*
 * Plain holder of a page's share texts and links, with getters and setters and no logic of its
 * own.
 */
package com.evdanix.tool_core.entity;

/** Share texts and links the server gives for a page (QQ/WeChat texts, Weibo text and link). */
public class ShareContentEntity {
    private String txTitle;
    private String txContent;
    private String txUrl;
    private String txLink;
    /**
     * An int, so it reads 0 until set. No code here gives its values a meaning.
     */
    private int userOriLink;
    /**
     * The Weibo fields are separate from the tx fields, so each share target carries its own text
     * and link.
     */
    private String weiboContent;
    private String weiboLink;

    public String getTxTitle() { return txTitle; }
    public void setTxTitle(String txTitle) { this.txTitle = txTitle; }
    public String getTxContent() { return txContent; }
    public void setTxContent(String txContent) { this.txContent = txContent; }
    public String getTxUrl() { return txUrl; }
    public void setTxUrl(String txUrl) { this.txUrl = txUrl; }
    public String getTxLink() { return txLink; }
    public void setTxLink(String txLink) { this.txLink = txLink; }
    public int getUserOriLink() { return userOriLink; }
    public void setUserOriLink(int userOriLink) { this.userOriLink = userOriLink; }
    public String getWeiboContent() { return weiboContent; }
    public void setWeiboContent(String weiboContent) { this.weiboContent = weiboContent; }
    public String getWeiboLink() { return weiboLink; }
    public void setWeiboLink(String weiboLink) { this.weiboLink = weiboLink; }
}
