/*
 * Mutable bean for share settings: numeric ids for an app, a share type and a sku, a share type
 * name, an int flag-like userOriLink, and text for two channels, a tx group with title, content,
 * link and url, and a weibo group with only content and link. It has only the implicit no-argument
 * constructor and plain getters and setters, so every field starts at 0 or null until a setter
 * runs, and no value is checked or derived.
 */
package com.evdanix.video.bean;

/**
 * 分享实体
 */

public class NormalShareInfo {

    /**
     * The id here is an int, unlike the long keys of the DAO-backed beans in this package; this
     * class has no DAO.
     */
    private int id;
    private int appId;
    private int shareTypeId;
    private String shareTypeName;
    private int skuId;
    /**
     * Kept as an int; nothing here restricts it to particular values.
     */
    private int userOriLink;
    /**
     * The tx group has four text fields: title, content, link and url.
     */
    private String txTitle;
    private String txContent;
    private String txLink;
    private String txUrl;
    /**
     * The weibo group has no title or url counterpart, only content and link.
     */
    private String weiboContent;
    private String weiboLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getShareTypeId() {
        return shareTypeId;
    }

    public void setShareTypeId(int shareTypeId) {
        this.shareTypeId = shareTypeId;
    }

    public String getShareTypeName() {
        return shareTypeName;
    }

    public void setShareTypeName(String shareTypeName) {
        this.shareTypeName = shareTypeName;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getUserOriLink() {
        return userOriLink;
    }

    public void setUserOriLink(int userOriLink) {
        this.userOriLink = userOriLink;
    }

    public String getTxTitle() {
        return txTitle;
    }

    public void setTxTitle(String txTitle) {
        this.txTitle = txTitle;
    }

    public String getTxContent() {
        return txContent;
    }

    public void setTxContent(String txContent) {
        this.txContent = txContent;
    }

    public String getTxLink() {
        return txLink;
    }

    public void setTxLink(String txLink) {
        this.txLink = txLink;
    }

    public String getTxUrl() {
        return txUrl;
    }

    public void setTxUrl(String txUrl) {
        this.txUrl = txUrl;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public String getWeiboLink() {
        return weiboLink;
    }

    public void setWeiboLink(String weiboLink) {
        this.weiboLink = weiboLink;
    }
}
