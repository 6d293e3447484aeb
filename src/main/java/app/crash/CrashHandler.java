/*
 * Sends uncaught exceptions to a registered TokenListener and wraps any non-AppException as an
 * unknown-code AppException; with no listener it only logs the message. One lazily created
 * instance is shared.
 */
package app.crash;

import auth.token.TokenListener;

import util.Logger2;

import app.error.AppException;
import app.error.ErrorCodes;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private TokenListener callback;

    private CrashHandler() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void setCallback(TokenListener tokenListener) {
        callback = tokenListener;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (callback != null) {
            callback.onTokenRequested(e instanceof AppException ? (AppException) e : ErrorCodes.unknown.toAppException(e.getMessage()));
        } else {
            Logger2.error(e.getMessage());
        }
    }


}
