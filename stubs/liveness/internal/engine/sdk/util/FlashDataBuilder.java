// Stand-in for the liveness SDK's result data: only the result and its code, as JSON text.
package liveness.internal.engine.sdk.util;

public class FlashDataBuilder {
    public static String build(int result, int code, Object detail, Object... more) {
        return "{\"result\":" + result + ",\"code\":" + code + "}";
    }

    public static String buildActionData(int result, int code, Object detail, int tries) {
        return build(result, code, detail);
    }

    public static String buildFlashData(int result, int code, float value, String detail, int tries) {
        return build(result, code, detail);
    }
}
