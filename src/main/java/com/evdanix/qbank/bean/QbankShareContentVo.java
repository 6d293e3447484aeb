/*
 * Response envelope for share content: state and stateInfo give the status, and resInfo holds a
 * ShareBean with the text, titles, links and ids used to share an item. It has the same shape as
 * KTBaseModle but fixes the payload type to the nested ShareBean instead of a type parameter.
 */
package com.evdanix.qbank.bean;

public class QbankShareContentVo {

    /**
     * state : 1
     * stateInfo : null
     */

    private ShareBean resInfo;
    /**
     * An absent state reads as 0 because the field is a primitive int.
     */
    private int state;
    private String stateInfo;
    public ShareBean getResInfo() {
        return resInfo;
    }

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setResInfo(ShareBean resInfo) {
        this.resInfo = resInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    /**
     * Static nested class, so it can be created without an outer QbankShareContentVo instance; it
     * holds only the share fields and their accessors.
     */
    public static class ShareBean {
        /**
         * txUrl :
         * shareTypeName : 套卷
         * id : 2002
         * txTitle : 分享有磨炼配套题库
         * skuId : 6
         * shareTypeId : 1
         * userOriLink : 1
         * appId : 12
         * txContent :
         * weiboContent : 测试测试
         */

        private String weiboLink;
        private String txUrl;
        /**
         * Text that goes with the numeric shareTypeId, as the sample pair shows; the two are
         * stored independently and nothing keeps them in step.
         */
        private String shareTypeName;
        /**
         * id, skuId, shareTypeId and appId are all ints, so ids beyond the int range cannot be
         * held here.
         */
        private int id;
        private String txTitle;
        private int skuId;
        private int shareTypeId;
        private int userOriLink;
        private int appId;
        private String txContent;
        private String txLink;
        private String weiboContent;

        public String getWeiboLink() {
            return weiboLink;
        }

        public String getTxUrl() {
            return txUrl;
        }

        public String getShareTypeName() {
            return shareTypeName;
        }

        public int getId() {
            return id;
        }

        public String getTxTitle() {
            return txTitle;
        }

        public int getSkuId() {
            return skuId;
        }

        public int getShareTypeId() {
            return shareTypeId;
        }

        public int getUserOriLink() {
            return userOriLink;
        }

        public int getAppId() {
            return appId;
        }

        public String getTxContent() {
            return txContent;
        }

        public String getTxLink() {
            return txLink;
        }

        public String getWeiboContent() {
            return weiboContent;
        }

        public void setWeiboLink(String weiboLink) {
            this.weiboLink = weiboLink;
        }

        public void setTxUrl(String txUrl) {
            this.txUrl = txUrl;
        }

        public void setShareTypeName(String shareTypeName) {
            this.shareTypeName = shareTypeName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTxTitle(String txTitle) {
            this.txTitle = txTitle;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public void setShareTypeId(int shareTypeId) {
            this.shareTypeId = shareTypeId;
        }

        public void setUserOriLink(int userOriLink) {
            this.userOriLink = userOriLink;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setTxContent(String txContent) {
            this.txContent = txContent;
        }

        public void setTxLink(String txLink) {
            this.txLink = txLink;
        }

        public void setWeiboContent(String weiboContent) {
            this.weiboContent = weiboContent;
        }
    }
}
