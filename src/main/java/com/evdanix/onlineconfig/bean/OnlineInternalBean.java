/*
 * Serializable data holder pairing two InternalInfoBean records, one held as the current release
 * and one as the new release. Each record carries a version string, a download URL, content text,
 * three long time values, a skus string and several int codes. Both classes contain only fields
 * with plain getters and setters. Nothing here validates, converts or derives a value, so the
 * meaning of each numeric code comes from the code that fills these objects.
 */
package com.evdanix.onlineconfig.bean;

import java.io.Serializable;

public class OnlineInternalBean implements Serializable {

    /**
     * Record held as the current release; null until setCurInternalInfo is called.
     */
    private InternalInfoBean curInternalInfo;
    /**
     * Record held as the new release; null until setNewInternalInfo is called.
     */
    private InternalInfoBean newInternalInfo;

    public InternalInfoBean getCurInternalInfo() {
        return curInternalInfo;
    }

    public InternalInfoBean getNewInternalInfo() {
        return newInternalInfo;
    }

    public void setCurInternalInfo(InternalInfoBean curInternalInfo) {
        this.curInternalInfo = curInternalInfo;
    }

    public void setNewInternalInfo(InternalInfoBean newInternalInfo) {
        this.newInternalInfo = newInternalInfo;
    }

    /**
     * Static nested, so it needs no outer instance. It implements Serializable itself because
     * serializing the outer object also serializes these field values.
     */
    public static class InternalInfoBean implements Serializable{

        /**
         * id, platform, appType, publish, partIcipants, installers and vipState are ints that read
         * 0 when never set.
         */
        private int id;
        private String version;
        private int platform;
        private String downloadUrl;
        private String content;
        /**
         * createTime, updateTime and expire are longs that read 0 when never set.
         */
        private long createTime;
        private long updateTime;
        private long expire;
        private int appType;
        private String skus;
        private int publish;
        /**
         * The getter and setter keep this exact spelling, so anything matching on accessor or
         * field names must use it.
         */
        private int partIcipants;
        private int installers;
        private int vipState;

        public int getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public int getPlatform() {
            return platform;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public long getExpire() {
            return expire;
        }

        public int getAppType() {
            return appType;
        }

        public String getSkus() {
            return skus;
        }

        public int getPublish() {
            return publish;
        }

        public int getPartIcipants() {
            return partIcipants;
        }

        public int getInstallers() {
            return installers;
        }

        public int getVipState() {
            return vipState;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public void setSkus(String skus) {
            this.skus = skus;
        }

        public void setPublish(int publish) {
            this.publish = publish;
        }

        public void setPartIcipants(int partIcipants) {
            this.partIcipants = partIcipants;
        }

        public void setInstallers(int installers) {
            this.installers = installers;
        }

        public void setVipState(int vipState) {
            this.vipState = vipState;
        }

    }
}
