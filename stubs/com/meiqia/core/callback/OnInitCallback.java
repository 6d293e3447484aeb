// Stand-in for the customer-chat SDK (com.meiqia.core.callback.OnInitCallback).
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
