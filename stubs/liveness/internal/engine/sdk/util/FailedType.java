// Stand-in for the liveness SDK's result types.
package liveness.internal.engine.sdk.util;

public enum FailedType {
    LIVENESS_FINISH, LIVENESS_FAILURE, LIVENESS_TIME_OUT, DEVICE_NOT_SUPPORT, USER_CANCEL, GO_TO_BACKGROUND, DATA_UPLOAD_FAIL
}
