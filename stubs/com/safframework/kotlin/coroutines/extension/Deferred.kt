// Stand-in for the SAF Kotlin coroutines extension (com.safframework.kotlin.coroutines.extension.then):
// hands the result of a Deferred to a block on the main thread.
package com.safframework.kotlin.coroutines.extension

import com.safframework.kotlin.coroutines.UI
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(context = UI) {
    block(this@then.await())
}
