/*
 * Serializable record of a created order, carrying buyer, item, price and payment fields;
 * PayModel.createBookOrder hands it to its caller on success. Every String getter turns a null
 * field into the empty string, so callers can read text fields without null checks. The int and
 * double fields read as zero until they are set.
 */
package pay.clientZfb.paypost;

import java.io.Serializable;

public class OrderDetailEntity implements Serializable {

        //	address	地址
        private String address;
    //	categoryId	种类id
    private int categoryId;
    //	categoryName	种类名称
    private String categoryName;
    //	costPrice	成本价
    private double costPrice;
    //	coverUrl	封面
    private String coverUrl;
    //	createTime	创建时间
    private String createTime;
    //	deleteMark	是否删除
    private int deleteMark;
    //	id	订单id
    private int id;
    //	openId	openId
    private String openId;
    //	orderNum	订单号
    private String orderNum;
    //	orderTime	订单时间
    private String orderTime;
    //	os 操作系统
    private int os;
    //	payNum	付款号
    private String payNum;
    //payStatus	付款状态
    private String payStatus;
    //	payTime	支付时间
    private String payTime;
   //	payType	支付类型
    private String payType;
    //	programId	课程号
    private int programId;
    //	programName	课程名称
    private String programName;
    //	realpayPrice	实际支付价格
    private double realpayPrice;
    //	source	订单来源
    private String source;
    //	userId	用户id
    private int userId;


    /**
     * Returns "" rather than null when no address was set, as every String getter below does, so
     * to a caller a missing value and an empty one look the same.
     */
    public String getAddress() {
        return address == null ? "" :address;
    }

    /**
     * Zero can mean the category id was never set, because int fields default to zero and the
     * setter accepts any value.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName == null ? "" :categoryName;
    }

    /**
     * Prices are stored as binary doubles, so sums of several prices can carry floating-point
     * rounding error.
     */
    public double getCostPrice() {
        return costPrice;
    }

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    /**
     * Returned as stored; this class gives no meaning to particular values of the mark.
     */
    public int getDeleteMark() {
        return deleteMark;
    }

    public int getId() {
        return id;
    }

    public String getOpenId() {
        return openId == null ? "" :openId;
    }

    public String getOrderNum() {
        return orderNum == null ? "" : orderNum;
    }

    public String getOrderTime() {
        return orderTime == null ? "" : orderTime;
    }

    public int getOs() {
        return os;
    }

    public String getPayNum() {
        return payNum == null ? "" : payNum;
    }

    /**
     * Payment status is free text, not a number; an unset status reads as "".
     */
    public String getPayStatus() {
        return payStatus == null ? "" : payStatus;
    }

    public String getPayTime() {
        return payTime == null ? "" : payTime;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public int getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    /**
     * Nothing ties the real paid price to the cost price; each is set on its own.
     */
    public double getRealpayPrice() {
        return realpayPrice;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Setters store the argument as given, null included; null becomes "" only on the way out,
     * through the matching getter.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleteMark(int deleteMark) {
        this.deleteMark = deleteMark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setRealpayPrice(double realpayPrice) {
        this.realpayPrice = realpayPrice;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
