// Stand-in for the vendor face-liveness SDK's result listener (faceid.liveness.FaceLivenessListener).
package faceid.liveness;

public interface FaceLivenessListener {
    /** Detection finished: errorCode 1000 verified, 1011 the user went back, anything else failed. */
    void onDelta(int errorCode, String errorMessage, String bizToken);

    /** The detector could not start. */
    void onError(int errorCode, String errorMessage);

    void onLivenessFile(String livenessFilePath);
}
