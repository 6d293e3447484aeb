// Stand-in for the SAF Kotlin coroutines extension (com.safframework.kotlin.coroutines): the short names
// it gives the main and IO dispatchers.
package com.safframework.kotlin.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val UI: CoroutineDispatcher = Dispatchers.Main

val IO: CoroutineDispatcher = Dispatchers.IO
