/*
 * Checked exception that carries only a message string, nothing else.
 */
package com.bokecc.sskt.base.common.exception;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
