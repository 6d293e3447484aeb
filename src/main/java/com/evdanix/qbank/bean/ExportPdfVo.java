/*
 * Plain data holder for an exported PDF result: a url and name, subject, paper and user ids, start
 * and end times, and a msg and code status pair. Each getter returns what its setter last stored,
 * or the Java default when unset.
 */
package com.evdanix.qbank.bean;

public class ExportPdfVo {

    /**
     * name : Test
     * subId : 601
     * userPaperId : 5011712111302
     * startDateTime : 1513008012000
     * endDateTime : 1513008166000
     * userId : 6
     * msg : success
     * code : 0
     */

    private String url;
    private String name;
    private long subId;
    /**
     * A String even though the sample value is all digits, so compare it with equals rather than
     * as a number.
     */
    private String userPaperId;
    /**
     * Held as long because the sample values have 13 digits, beyond the int range; endDateTime is
     * the same.
     */
    private long startDateTime;
    private long endDateTime;
    private long userId;
    private String msg;
    private int code;

    public int getCode() {
        return code;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public long getSubId() {
        return subId;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }
}
