/*
 * Serializable holder for two signature strings from the server, one for the ordinary Alipay
 * payment and one for the instalment payment; both stay null until set.
 */
package pay.clientZfb.paypost;

import java.io.Serializable;

public class AlipayEntity  implements Serializable {
    //aliHbPay	花呗分期支付宝支付参数
    private String aliHbPaySignature;
    //aliPay	支付宝支付参数
    private String aliPaySignature;

    public String getAliHbPaySignature() {
        return aliHbPaySignature;
    }

    public String getAliPaySignature() {
        return aliPaySignature;
    }

    public void setAliHbPaySignature(String aliHbPaySignature) {
        this.aliHbPaySignature = aliHbPaySignature;
    }

    public void setAliPaySignature(String aliPaySignature) {
        this.aliPaySignature = aliPaySignature;
    }
}
