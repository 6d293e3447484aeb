/*
 * Follows the same pattern: a fixed api name in the constructor and two setters that write content
 * fields.
 */
package app.request;

public class AuthLoginRequest extends BaseRequest {
    public AuthLoginRequest() {
        getHeaderInfo().setApiName("authLoginUrl");
    }
    public void setAesKey(String aesKey) {
        putContentField("aeskey", aesKey);
    }

    public void setSyscode(String syscode) {
        putContentField("syscode", syscode);
    }
}
