/*
 * Mutable holder for the outcome of a token request. It carries a result code and message, the
 * token, operator and platform values, a mobile number, a trace id, an auth code, an operator app
 * id, an expiry value and a timestamp. Values are filled through setters and read back through
 * getters, and toString prints the fields for logging.
 */
package auth.token;

public class TokenResult {
    private int code;
    private long timestamp;
    private String token;
    private int operatorType;
    /**
     * Starts as an empty string rather than null, so getMobile returns "" until setMobile is
     * called. Calling setMobile(null) replaces it with null.
     */
    private String mobile = "";
    private String auth;
    private int platform;
    private String traceId;
    private String msg;
    private int abilityType;
    private String authCode;
    /**
     * Stored as an int, unlike the long timestamp, so any value above 2147483647 cannot be held
     * here.
     */
    private int expiredTime;
    private String operatorAppId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setOperatorAppId(String operatorAppId) {
        this.operatorAppId = operatorAppId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getOperatorAppId() {
        return operatorAppId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset msg prints as msg='null' and the
        // default mobile prints as mobile=''.
        return "TokenResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", operatorType=" + operatorType +
                ", auth='" + auth + '\'' +
                ", platform=" + platform +
                ", mobile='" + mobile + '\'' +
                ", traceId='" + traceId + '\'' +
                ", abilityType=" + abilityType +
                ", authCode='" + authCode + '\'' +
                ", expiredTime=" + expiredTime +
                ", operatorAppId='" + operatorAppId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    public long getTimestamp() {
        return timestamp;
    }
}
