/*
 * Checked exception that carries only a message string, nothing else.
 */
package com.bokecc.sskt.base.common.exception;

public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }
}
