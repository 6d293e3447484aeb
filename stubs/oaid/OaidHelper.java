// Stand-in for the OAID (advertising id) helper of the carrier one-tap login SDK: the vendor id
// services are not present, so the id is answered empty at once.
package oaid;

import android.content.Context;

public class OaidHelper {

    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public void requestOaid(Context context, OaidCallback callback) {
        if (callback != null) {
            callback.onOaid("");
        }
    }
}
