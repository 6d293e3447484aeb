// Stand-in for the carrier one-tap login SDK's Unicom carrier query: the carrier cannot be reached from
// the app under test, so the query answers at once that the number could not be verified.
package r0;

import android.content.Context;

import app.info.HttpInfo;
import q0.ResultListener;
import v0.Carrier;

public class UnicomRequest {

    public void request(Context context, HttpInfo info, ResultListener listener) {
        if (listener != null) {
            listener.onResult(Carrier.CU, 1, "本机号码校验不可用", null);
        }
    }
}
