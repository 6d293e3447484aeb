// Stand-in for the payment SDK's Alipay instalment (Huabei) task (not served): like AliPayTask, it
// answers "not paid" (resultStatus 6001) to the page's handler as message 1.
package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;

public class HbAliPayTask extends AliPayTask {

    @Override
    public void pay(Activity activity, Handler handler, String orderInfo) {
        super.pay(activity, handler, orderInfo);
    }
}
