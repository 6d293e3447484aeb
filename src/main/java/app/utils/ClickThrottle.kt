package app.utils

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object ClickThrottle {
    // Handles at most one click per second on the target view
    fun setThrottledClickListener(target: View, listener: View.OnClickListener) {
        // The subscription is never disposed, so it stays active as long as the view emits clicks.
        val disposable: Disposable = RxView.clicks(target)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { listener.onClick(target) }
        // This reads the flag and does nothing with it.
        disposable.isDisposed
    }
}
