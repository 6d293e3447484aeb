// Stand-in for the liveness SDK's result callback of its detection screens.
package internal.shared.liveness.detect.callback;

import liveness.internal.engine.sdk.util.FailedType;

public interface ResultCallback {
    void onResult(FailedType type, String bizToken, String data);
}
