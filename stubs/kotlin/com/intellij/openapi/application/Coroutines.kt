// Stands in for the IDE host: the coroutine context of the UI thread; the stand-in host has no UI thread of its own, so code runs on the calling thread.
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher get() = Dispatchers.Unconfined
