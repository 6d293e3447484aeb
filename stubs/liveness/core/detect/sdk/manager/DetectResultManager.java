// Stand-in for the liveness SDK's result manager: keeps the last result (never a verified one reaches
// the app here: no detection runs) and the app context the SDK was started with.
package liveness.core.detect.sdk.manager;

import android.content.Context;

import internal.shared.liveness.detect.callback.ResultCallback;
import liveness.internal.engine.sdk.util.FailedType;

public class DetectResultManager implements ResultCallback {
    public static class ResultCallbackHolder {
        public static final DetectResultManager instance = new DetectResultManager();
    }

    public Context appContext;
    public FailedType lastResult;

    public void notifyResult(FailedType type, String bizToken, String data) {
        lastResult = type;
    }

    public void onResult(FailedType type, String bizToken, String data) {
        notifyResult(type, bizToken, data);
    }
}
