/*
 * Holds the WeChat pay request's seven fields as one serializable value. Every field is a String,
 * each setter stores its argument unchanged and each getter returns it. Nothing is checked, so
 * null or empty values pass through as given.
 */
package pay.clientZfb.paypost;

import java.io.Serializable;

/** WeChat payment parameters of an order (the fields the WeChat pay request needs). */
public class WxPayBean implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text like the other fields, so no number parsing or formatting happens here.
     */
    private String timestamp;
    /**
     * Cannot be named package, which is a reserved word in Java; the getter and setter follow this
     * name.
     */
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
