/*
 * Declares a single no-argument hook that implementers run when invoked.
 */
package com.evdanix.duiadown;

public interface DownCallback {
    void callback();
}
