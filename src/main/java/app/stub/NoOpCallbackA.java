/*
 * Implements Callbacks.Callback without declaring any members of its own.
 */
package app.stub;

import app.callback.Callbacks;

public class NoOpCallbackA implements Callbacks.Callback {
}
