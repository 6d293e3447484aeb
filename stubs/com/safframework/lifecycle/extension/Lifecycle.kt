// Stand-in for the SAF lifecycle coroutines extension (com.safframework.lifecycle.extension
// .asyncWithLifecycle): starts an async block that is cancelled when the lifecycle owner is destroyed.
package com.safframework.lifecycle.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CoroutineLifecycleListener(private val job: Job) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY && !job.isCancelled) {
            job.cancel()
        }
    }
}

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <T> GlobalScope.asyncWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val deferred = GlobalScope.async(context, start) { block() }
    lifecycleOwner.lifecycle.addObserver(CoroutineLifecycleListener(deferred))
    return deferred
}
