// Stand-in for the liveness SDK's uploads: nothing is sent, every upload answers a failure.
package liveness.core.detect.sdk.network;

import android.content.Context;

public class NetworkFactory {
    private static final NetworkFactory instance = new NetworkFactory();

    public static NetworkFactory getInstance() {
        return instance;
    }

    public void uploadDelta(Context context, String host, String bizToken, int type, byte[] delta, UploadCallback callback) {
        callback.onFailure("no service");
    }
}
