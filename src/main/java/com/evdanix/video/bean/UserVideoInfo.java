/*
 * Holds one record of ids, display and download flags, a broadcast action, a password string, a
 * web view type and two nullable Boolean states, with no behaviour beyond reading and writing
 * them. The full constructor takes every value in field order. The empty constructor leaves
 * numbers at 0, primitive flags false and the String and Boolean fields null. Each primitive
 * boolean flag has both a get and an is reader returning the same field.
 */
package com.evdanix.video.bean;

/**
 * Stored row of table "USER_VIDEO_INFO" (see {@link UserVideoInfoDao}); columns in the DAO order.
 */
public class UserVideoInfo {
    /**
     * id is a primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long id;
    /**
     * userId and rskuId are public as well as having accessors. Code may write them directly,
     * bypassing the setters, and both paths change the same field.
     */
    public int userId;
    private int skuId;
    private int dicCodeId;
    private int courseId;
    /**
     * These primitive flags can only be true or false, and are false until set.
     */
    private boolean vipUser;
    private boolean showChapterName;
    /**
     * broadCastAction and password may be null; nothing here checks or changes them.
     */
    private String broadCastAction;
    private boolean allowAutoCache;
    private boolean loginOfDownload;
    private boolean isAllowDownload;
    private boolean allow234GCache;
    /**
     * isVipCourse, cachePosition and isToListActivity are ints, not booleans; this class attaches
     * no meaning to their values.
     */
    private int isVipCourse;
    private int cachePosition;
    private int isToListActivity;
    private boolean deleteXiaoNeng;
    private boolean deleteBaoban;
    private boolean deleteShare;
    private boolean checkvip;
    private String password;
    public int rskuId;
    private int webViewType;
    /**
     * These boxed Booleans have three states: true, false and null. Unboxing a null one, as in if
     * (info.isAdVipState), throws NullPointerException.
     */
    public Boolean isAdVipState;
    public Boolean isAdVideoBook;

    public UserVideoInfo() {
    }

    /**
     * Parameters follow field declaration order. Many neighbours share a type, such as skuId,
     * dicCodeId and courseId (all int), so swapped arguments still compile and silently store
     * values in the wrong fields.
     */
    public UserVideoInfo(long id, int userId, int skuId, int dicCodeId, int courseId, boolean vipUser, boolean showChapterName, String broadCastAction, boolean allowAutoCache, boolean loginOfDownload, boolean isAllowDownload, boolean allow234GCache, int isVipCourse, int cachePosition, int isToListActivity, boolean deleteXiaoNeng, boolean deleteBaoban, boolean deleteShare, boolean checkvip, String password, int rskuId, int webViewType, Boolean isAdVipState, Boolean isAdVideoBook) {
        this.id = id;
        this.userId = userId;
        this.skuId = skuId;
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.vipUser = vipUser;
        this.showChapterName = showChapterName;
        this.broadCastAction = broadCastAction;
        this.allowAutoCache = allowAutoCache;
        this.loginOfDownload = loginOfDownload;
        this.isAllowDownload = isAllowDownload;
        this.allow234GCache = allow234GCache;
        this.isVipCourse = isVipCourse;
        this.cachePosition = cachePosition;
        this.isToListActivity = isToListActivity;
        this.deleteXiaoNeng = deleteXiaoNeng;
        this.deleteBaoban = deleteBaoban;
        this.deleteShare = deleteShare;
        this.checkvip = checkvip;
        this.password = password;
        this.rskuId = rskuId;
        this.webViewType = webViewType;
        this.isAdVipState = isAdVipState;
        this.isAdVideoBook = isAdVideoBook;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * getVipUser and isVipUser return the same field; the other flags below follow this get/is
     * pattern.
     */
    public boolean getVipUser() {
        return vipUser;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean getShowChapterName() {
        return showChapterName;
    }

    public boolean isShowChapterName() {
        return showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public String getBroadCastAction() {
        return broadCastAction;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public boolean getAllowAutoCache() {
        return allowAutoCache;
    }

    public boolean isAllowAutoCache() {
        return allowAutoCache;
    }

    public void setAllowAutoCache(boolean allowAutoCache) {
        this.allowAutoCache = allowAutoCache;
    }

    public boolean getLoginOfDownload() {
        return loginOfDownload;
    }

    public boolean isLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    /**
     * isAllowDownload has three readers, getIsAllowDownload, isIsAllowDownload and
     * isAllowDownload, and all return the same field.
     */
    public boolean getIsAllowDownload() {
        return isAllowDownload;
    }

    public boolean isIsAllowDownload() {
        return isAllowDownload;
    }

    public boolean isAllowDownload() {
        return isAllowDownload;
    }

    public void setIsAllowDownload(boolean isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public boolean getAllow234GCache() {
        return allow234GCache;
    }

    public boolean isAllow234GCache() {
        return allow234GCache;
    }

    public void setAllow234GCache(boolean allow234GCache) {
        this.allow234GCache = allow234GCache;
    }

    public int getIsVipCourse() {
        return isVipCourse;
    }

    public void setIsVipCourse(int isVipCourse) {
        this.isVipCourse = isVipCourse;
    }

    public int getCachePosition() {
        return cachePosition;
    }

    public void setCachePosition(int cachePosition) {
        this.cachePosition = cachePosition;
    }

    public int getIsToListActivity() {
        return isToListActivity;
    }

    public void setIsToListActivity(int isToListActivity) {
        this.isToListActivity = isToListActivity;
    }

    public boolean getDeleteXiaoNeng() {
        return deleteXiaoNeng;
    }

    public boolean isDeleteXiaoNeng() {
        return deleteXiaoNeng;
    }

    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) {
        this.deleteXiaoNeng = deleteXiaoNeng;
    }

    public boolean getDeleteBaoban() {
        return deleteBaoban;
    }

    public boolean isDeleteBaoban() {
        return deleteBaoban;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public boolean getDeleteShare() {
        return deleteShare;
    }

    public boolean isDeleteShare() {
        return deleteShare;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public boolean getCheckvip() {
        return checkvip;
    }

    public boolean isCheckvip() {
        return checkvip;
    }

    public void setCheckvip(boolean checkvip) {
        this.checkvip = checkvip;
    }

    /**
     * Returns the string exactly as stored, or null if none was set.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRskuId() {
        return rskuId;
    }

    public void setRskuId(int rskuId) {
        this.rskuId = rskuId;
    }

    public int getWebViewType() {
        return webViewType;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    /**
     * May return null; unbox only after a null check.
     */
    public Boolean getIsAdVipState() {
        return isAdVipState;
    }

    public void setIsAdVipState(Boolean isAdVipState) {
        this.isAdVipState = isAdVipState;
    }

    public Boolean getIsAdVideoBook() {
        return isAdVideoBook;
    }

    public void setIsAdVideoBook(Boolean isAdVideoBook) {
        this.isAdVideoBook = isAdVideoBook;
    }
}
