/*
 * Serializable carrier of identifiers for users, orders, papers, courses, comments, flash sales
 * and the device, plus int flags for screen behaviour, all reached through plain accessors with no
 * links or checks between fields. Many String getters replace null with an empty string so callers
 * can concatenate without null checks. getHalfScreen replaces null with "0" instead. Others, such
 * as getUid, getTid, getPaperId, getOrderId or getFlashSaleId, return null as stored. Four int
 * flags start at 1 rather than 0, so a fresh instance already has them switched on.
 */
package pay.freelogin;

import java.io.Serializable;

public class WapLoginFree implements Serializable {
    private String uid;
    private String userId;
    private String tid;
    private String rpid;
    private String cid;
    private String groupId;
    private String sid;
    private String deviceId;
    private String ci;
    private String orderId;
    private String payNum;
    private String userPaperId;
    private String paperId;
    private String skuId;
    private String ut;
    private String chapterId;
    private String contestId;
    /**
     * A plain int with default 0. Its setter returns this for chaining, like the setter for msgId.
     */
    private int feedback;
    private int msgId;
    private String promotionId;
    private int hasVerify;//auth 0未认证 1认证
    private int lectureId;
    private int periodId;
    private String topicId;//社区id
    private String getType;
    private String getTypeValue;
    private int bookShop;
    private String status;

    private String classId;//评论 classid
    private String position;
    private String action;

    private int tabType;
    private String version;

    /**
     * This value defaults to 0 until setAppType is called.
     */
    private int appType;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    private String comId;//评论跳转的页面

    private String flashSaleId;//抢购id
    private String classTypeId;
    private String class_studentId;
    /**
     * courseId and scheduleId are public, so code can assign them directly as well as through
     * their setters. Every other field here is private.
     */
    public String courseId;
    public String scheduleId;

    /**
     * The field defaults to 0, so by its own note an instance whose os was never set reads as iOS.
     */
    private int os;//0ios 1android

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getXn_key() {
        return xn_key;
    }

    public void setXn_key(String xn_key) {
        this.xn_key = xn_key;
    }

    /**
     * This field is declared after its accessors, which Java allows. With no initialiser, it stays
     * null until setXn_key is called.
     */
    private String xn_key ;

    public int getBookShop() {
        return bookShop;
    }

    public void setBookShop(int bookShop) {
        this.bookShop = bookShop;
    }

    public int getFeedback() {
        return feedback;
    }

    /**
     * Returns this, so calls can chain, as in new WapLoginFree().setFeedback(1).setMsgId(5). Most
     * other setters here return void and cannot chain.
     */
    public WapLoginFree setFeedback(int feedback) {
        this.feedback = feedback;
        return this;
    }

    public int getMsgId() {
        return msgId;
    }

    public WapLoginFree setMsgId(int msgId) {
        this.msgId = msgId;
        return this;
    }
    public String getTopicId() {
        return topicId;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    /**
     * After construction, all fields hold Java defaults except dayNightChange, xnSwitch, share and
     * consultType, which their initialisers set to 1.
     */
    public WapLoginFree() {

    }

    /**
     * This flag is false until setDebug(true) is called and is read back through isDebug.
     */
    private boolean debug;

    private String halfScreen;//是否开启半屏 半屏0不开启,1开启

    public String getCi() {
        return ci;
    }

    /**
     * The default of 0 selects the first behaviour in the note, so payment is entered unless a
     * caller sets this field to 1.
     */
    private int closePay; //0:默认行为，进入支付 1： 客单跳过支付，进入商品详情页（仅限android和ios）
    private int shareType;
    private String channel;//渠道定义，对应友盟code
    private String sku;
    private int dayNightChange = 1; //课程中心昼夜间切换 1.显示 0.不显示

    private String serialNumber;//身份证
    private String mockName;//课程名称
    private String nid;//测试码

    /**
     * Returns "" when userPaperId was never set, while getPaperId returns its own field raw,
     * possibly null.
     */
    public String getUserPaperId() {
        if (userPaperId == null)
            return "" ;
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }


    private int xnNum;//0 悬念 1 开奖
    /**
     * The field defaults to 0, which its note names as the default case.
     */
    private int extType ; //设置充值页的产品是否是真正的产品0(默认)
    private String orderNum;

    private String page;

    private int series;

    private String idfaOrImei;

    private String resumeId;


    /**
     * This flag starts at 1 and so reads as on until setXnSwitch(0) is called.
     */
    private int xnSwitch = 1; //猜课助手闪电标识
    /**
     * This flag starts at 1, and a caller must call setShare(0) to turn it off.
     */
    private int share = 1;
    private String scene;//扫码来源
    private String saId;
    private String actId;

    private String appstore;

    /**
     * Defaults to 1, the second option in its own note. A caller must set 0 explicitly to get the
     * first option.
     */
    private int consultType = 1;//0:客户端本地维护的快商通，1:环信快商通

    /**
     * Null-to-empty getter. A caller can compare the result with equals without a null check.
     */
    public String getAppstore() {
        return appstore == null ? "" : appstore;
    }

    public void setAppstore(String appstore) {
        this.appstore = appstore;
    }

    public String getSaId() {
        return saId == null ? "" : saId;
    }

    public String getActId() {
        return actId == null ? "" : actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getScene() {
        return scene == null ? "" : scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getXnSwitch() {
        return xnSwitch;
    }

    public void setXnSwitch(int xnSwitch) {
        this.xnSwitch = xnSwitch;
    }

    public String getResumeId() {
        return resumeId == null?"":resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public int getXnNum() {
        return xnNum;
    }

    public void setXnNum(int xnNum) {
        this.xnNum = xnNum;
    }

    public int getClosePay() {
        return closePay;
    }

    public void setClosePay(int closePay) {
        this.closePay = closePay;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getIdfaOrImei() {
        return idfaOrImei == null ? "" : idfaOrImei;
    }

    public void setIdfaOrImei(String idfaOrImei) {
        this.idfaOrImei = idfaOrImei;
    }



    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getOrderNum() {
        return orderNum == null ? "" : orderNum;
    }

    public int getExtType() {
        return extType;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPayNum() {
        return payNum == null ? "" : payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    /**
     * urlType is a String here, holding text values such as those in the field note.
     * WapLoginFeedback keeps an int field of the same name.
     */
    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
    private String urlType;//appBxIndex为主站首页 appTabBookShop 书柜


    public int getDayNightChange() {
        return dayNightChange;
    }

    public void setDayNightChange(int dayNightChange) {
        this.dayNightChange = dayNightChange;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getMockName() {
        return mockName== null?"":mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }



    public String getAction() {
        return action== null?"":action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The field type is declared further down. This getter maps null to "".
     */
    public String getType() {
        return type== null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public  String getPosition() {
        return position== null?"":position;
    }

    public void setPosition( String position) {
        this.position = position;
    }

    private String type;

    public String getSerialNumber() {
        return serialNumber== null?"":serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Null becomes "0", which by the field note means half screen is off. An explicitly set empty
     * string is returned unchanged, not as "0".
     */
    public String getHalfScreen() {
        return halfScreen == null ? "0" : halfScreen;
    }

    public void setHalfScreen(String halfScreen) {
        this.halfScreen = halfScreen;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    /**
     * skuId and sku are separate fields. This getter maps null to "", while getSku returns its
     * value raw.
     */
    public String getSkuId() {
        return skuId== null?"":skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCid() {
        return cid== null?"":cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGroupId() {
        return groupId== null?"":groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSid() {
        return sid== null?"":sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDeviceId() {
        return deviceId== null?"":deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns ut exactly as stored, null included.
     */
    public String getUt() {
        return ut;
    }


    public void setUt(String ut) {
        this.ut = ut;
    }

    public int getHasVerify() {
        return hasVerify;
    }

    public void setHasVerify(int hasVerify) {
        this.hasVerify = hasVerify;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getPromotionId() {
        return promotionId== null?"":promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * platform stays 0 until setPlatform is called. Nothing here assigns the value mentioned in
     * its field note.
     */
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    private int platform;//天网参数 2

    public String getVersion() {
        return version== null?"":version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The doubled "get" comes from the field being named getType. A null value becomes "".
     */
    public String getGetType() {
        return getType == null ? "" : getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getGetTypeValue() {
        return getTypeValue == null ? "" : getTypeValue;
    }

    public void setGetTypeValue(String getTypeValue) {
        this.getTypeValue = getTypeValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Unlike getSkuId, this getter returns null when the value is unset.
     */
    public String getFlashSaleId() {
        return flashSaleId;
    }

    public void setFlashSaleId(String flashSaleId) {
        this.flashSaleId = flashSaleId;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClass_studentId() {
        return class_studentId;
    }

    public void setClass_studentId(String class_studentId) {
        this.class_studentId = class_studentId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Returns 1 unless a caller changed it, because of the field initialiser.
     */
    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }
}
