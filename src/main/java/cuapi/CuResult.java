package cuapi;

/**
 * Result of a one-tap login: code 0 and the login token with the masked number, or a failure code
 * and message. The verification SDK reads the token as the access code and the number as the phone
 * number; status is the carrier name and payload the carrier's auth code.
 */
public class CuResult {
    private int code;
    private String msg;
    private String operatorType;
    private String mobile;
    private int expiredTime;
    private long timestamp;
    private String traceId;
    private String authCode;
    private String token;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOperatorType() {
        return operatorType == null ? "" : operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return getOperatorType();
    }

    public String getPayload() {
        return authCode;
    }

    public String getAccessCode() {
        return token;
    }

    public String getPhoneNum() {
        return mobile;
    }

    @Override
    public String toString() {
        return "CuResult{code=" + code + ", msg='" + msg + "', operatorType='" + operatorType + "', mobile='" + mobile
                + "', expiredTime=" + expiredTime + "}";
    }
}
