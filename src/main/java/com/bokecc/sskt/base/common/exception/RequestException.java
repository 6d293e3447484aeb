/*
 * Checked exception that carries only a message string, nothing else.
 */
package com.bokecc.sskt.base.common.exception;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
