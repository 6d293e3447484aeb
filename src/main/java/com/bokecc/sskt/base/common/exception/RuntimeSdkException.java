/*
 * Unchecked exception carrying only a message, so callers needn't declare it.
 */
package com.bokecc.sskt.base.common.exception;

public class RuntimeSdkException extends RuntimeException {
    public RuntimeSdkException(String message) {
        super(message);
    }
}
