/*
 * Contract a presenter keeps with its view: attach binds a view, and detach ends the binding.
 */
package app.mvp

interface MvpPresenter<V: MvpView> {
    fun detach()
    fun attach(view: V)
}
