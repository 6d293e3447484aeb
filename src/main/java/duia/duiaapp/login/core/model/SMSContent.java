/*
 * Wraps one dynamic code string, set through the constructor and kept in a public field.
 */
package duia.duiaapp.login.core.model;

/**
 * 短信实体
 */

public class SMSContent {
    public String dynamicCode;

    public SMSContent(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }
}
