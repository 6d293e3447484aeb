/*
 * Checked exception that carries only a message string, nothing else.
 */
package com.bokecc.sskt.base.common.exception;

public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
