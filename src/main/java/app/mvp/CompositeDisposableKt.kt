/*
 * Registers this subscription with a composite, so that disposing the composite ends it.
 */
package app.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addComposite(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
