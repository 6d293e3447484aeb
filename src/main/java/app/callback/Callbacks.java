package app.callback;

/**
 * Holder of the callback type that the no-op implementations in app.stub implement.
 */
public interface Callbacks {

    interface Callback {
    }
}
