// Stand-in for the payment SDK's configuration holder (pay client library, not served): the host's
// callback and settings that the payment pages and login-free URLs read. The environment is
// "release" (the app's hosts are pointed at the local server by the app's own setting).
package pay.clientZfb.paypost.creater;

import pay.clientZfb.PayChannel;

public class PayCreater {

    private static final PayCreater INSTANCE = new PayCreater();

    public CallBack callBack;
    public int appType;
    public String api_env = "release";
    public String channal = "";
    public String orderId = "";
    public boolean isSpecial;
    public boolean isSSX;
    /** DES key of the login-free parameters; the real key ships inside the payment SDK. */
    public String EncryptKey = "paykey00";
    public String H5_Prefix = "";
    public String APPID = "";
    public int shareTypeId;
    public PayChannel company = PayChannel.duia;

    private boolean bookPay;
    private boolean bookShop;
    private boolean clearCache;
    private boolean fromWelcome;
    private String scene = "";
    private String sourcePosition = "";

    private PayCreater() {
    }

    public static PayCreater getInstance() {
        return INSTANCE;
    }

    public static void init(PayBuilder builder) {
        INSTANCE.company = builder.company;
        INSTANCE.APPID = builder.appId;
        INSTANCE.appType = builder.appType;
        INSTANCE.clearCache = builder.clearCache;
        INSTANCE.callBack = builder.callBack;
    }

    public boolean isBookPay() {
        return bookPay;
    }

    public void setBookPay(boolean bookPay) {
        this.bookPay = bookPay;
    }

    public boolean isBookShop() {
        return bookShop;
    }

    public void setBookShop(boolean bookShop) {
        this.bookShop = bookShop;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSourcePosition() {
        return sourcePosition;
    }

    public void setSourcePosition(String sourcePosition) {
        this.sourcePosition = sourcePosition;
    }

    public void setFromWelcome(boolean fromWelcome) {
        this.fromWelcome = fromWelcome;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public static class PayBuilder {
        PayChannel company = PayChannel.duia;
        String appId = "";
        int appType;
        boolean clearCache;
        CallBack callBack;

        public PayBuilder setCompany(PayChannel company) {
            this.company = company;
            return this;
        }

        public PayBuilder setAppID(String appId) {
            this.appId = appId;
            return this;
        }

        public PayBuilder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        public PayBuilder clearCache(boolean clearCache) {
            this.clearCache = clearCache;
            return this;
        }

        public PayBuilder setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /** The finished settings, handed to {@link PayCreater#init}. */
        public PayBuilder build() {
            return this;
        }
    }
}
