package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Resources held for the open customer-service chat (running subscriptions); the chat screen
 * releases them all when it closes.
 */
class ResourceHolder private constructor() {

    private var disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun release() {
        disposables.dispose()
        disposables = CompositeDisposable()
    }

    companion object {
        @JvmStatic
        val instance: ResourceHolder by lazy { ResourceHolder() }
    }
}
