// Stand-in for the vendor face-liveness SDK (faceid.liveness.FaceLivenessDetector). There is no
// camera detection here: every check finishes as not verified (error code NOT_VERIFIED).
package faceid.liveness;

import android.app.Activity;

public class FaceLivenessDetector {

    /** Result code of a check that did not verify the face. */
    public static final int NOT_VERIFIED = 3001;

    private final Activity activity;

    public FaceLivenessDetector(Activity activity) {
        this.activity = activity;
    }

    public void startLiveness(String bizToken, FaceLivenessListener listener) {
        if (listener != null) {
            listener.onDelta(NOT_VERIFIED, "活体检测未通过", bizToken == null ? "" : bizToken);
        }
    }
}
