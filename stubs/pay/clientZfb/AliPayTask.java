// Stand-in for the payment SDK's Alipay task (pay client library over the Alipay SDK, not served):
// no payment happens; the task answers "not paid" (resultStatus 6001, cancelled) to the page's
// handler as message 1, the way the SDK reports a result. Only a test may set another answer.
package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AliPayTask {

    /** The status the next payment answers; tests alone change it. */
    static String nextResultStatus = "6001";

    public AliPayTask() {
    }

    /**
     * The SDK's order form: builds the order from the seller, key, subject, body, price, order number
     * and notify URL and starts paying at once; here the answer goes to the handler as pay() does.
     */
    public AliPayTask(Activity activity, PayChannel channel, Handler handler, String seller, String key,
                      String subject, String body, String price, String orderNum, String notifyUrl) {
        pay(activity, handler, "out_trade_no=\"" + orderNum + "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"");
    }

    public void pay(Activity activity, Handler handler, String orderInfo) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = "resultStatus={" + nextResultStatus + "};memo={};result={}";
        handler.sendMessage(msg);
    }
}
