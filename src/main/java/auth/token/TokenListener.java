/*
 * Listener with one call that receives an AppException and one that receives a TokenResult.
 */
package auth.token;

import app.error.AppException;

public interface TokenListener {
    void onTokenRequested(AppException e);
    void onTokenResult(TokenResult result);
}
