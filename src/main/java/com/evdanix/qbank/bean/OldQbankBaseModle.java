/*
 * Generic response envelope for the older format: status and exception describe the outcome, data
 * carries the payload of type T, and sso_url holds one more string.
 */
package com.evdanix.qbank.bean;

public class OldQbankBaseModle<T> {
    /**
     * status : 0
     * data : []
     * exception : null
     */

    private int status;
    private String exception;
    /**
     * Named with an underscore unlike the other fields, so its accessors are getSso_url and
     * setSso_url.
     */
    private String sso_url;
    private T data;

    public T getData() {
        return data;
    }

    public String getException() {
        return exception;
    }

    public String getSso_url() {
        return sso_url;
    }

    public int getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setSso_url(String sso_url) {
        this.sso_url = sso_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
