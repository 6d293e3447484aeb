/*
 * Fixes the header api name in the constructor. Each setter stores one string under a fixed key in
 * the content field map, which BaseRequest later serializes.
 */
package app.request;

public class AccessCodeRequest extends BaseRequest {
    public AccessCodeRequest() {
        getHeaderInfo().setApiName("getAccessCodeDailySdk");
    }

    public void setAndroidId(String androidId) {
        putContentField("androidId", androidId);
    }

    public void setDeviceId(String deviceId) {
        putContentField("deviceId", deviceId);
    }

    public void setErrorDesc(String errorDesc) {
        putContentField("errorDesc", errorDesc);
    }

    public void setRequestUrl(String requestUrl) {
        putContentField("requestUrl", requestUrl);
    }
}
