// Stand-in for the liveness SDK's upload callback.
package liveness.core.detect.sdk.network;

public abstract class UploadCallback {
    public abstract void onResponse(int code, byte[] response);

    public abstract void onFailure(String reason);
}
