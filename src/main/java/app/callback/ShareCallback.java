/*
 * Share-flow hooks: receive the Rx subscription's Disposable, and show or hide loading.
 */
package app.callback;

import io.reactivex.disposables.Disposable;

public interface ShareCallback {
    void onShareSubscribe(Disposable disposable);

    void showShareLoading();

    void hideShareLoading();
}
