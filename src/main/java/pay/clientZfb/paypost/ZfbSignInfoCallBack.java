package pay.clientZfb.paypost;

/** The Alipay order string (signature) of a payment, ready for the Alipay task. */
public interface ZfbSignInfoCallBack {
    void success(String zfbSignInfo);
}
