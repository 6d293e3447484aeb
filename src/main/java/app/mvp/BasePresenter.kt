/*
 * Keeps the view from attach until detach, which disposes all collected subscriptions and clears
 * the view reference.
 */
package app.mvp

import io.reactivex.disposables.CompositeDisposable

open class BasePresenter<V: MvpView> constructor(
    val compositeDisposable: CompositeDisposable
) : MvpPresenter<V> {
    var view: V? = null
        private set


    override fun detach() {
        compositeDisposable.dispose()
        view = null
    }

    override fun attach(view: V) {
        this.view = view
    }
}
