/*
 * Serializable payment-detail record returned by the pay-detail queries in PayModel, holding the
 * pay number, pay type, price, item name and the signature string used to start payment.
 */
package pay.clientZfb.paypost;

import java.io.Serializable;

public class PayListEntity  implements Serializable {

    //	payNum	支付号
    private String payNum;
    //payType	支付方式
    private String payType;
    //price	支付价格
    private String price;
    //programName	课程名称
    private String programName;
    //signature	拉起支付的加密串，呼起支付密钥
    private String signature;


    /**
     * Unlike OrderDetailEntity, these getters return null for unset fields, so callers must check
     * before use.
     */
    public String getPayNum() {
        return payNum;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * The price is kept as text, so any arithmetic needs parsing first.
     */
    public String getPrice() {
        return price;
    }

    public String getProgramName() {
        return programName;
    }

    public String getSignature() {
        return signature;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
