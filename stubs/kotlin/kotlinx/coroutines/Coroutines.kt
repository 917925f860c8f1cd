// Stands in for the IDE host: coroutine scopes, dispatchers, withContext and runBlocking over the standard library's coroutines, run on the calling thread.
package kotlinx.coroutines

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

interface CoroutineScope {
    val coroutineContext: CoroutineContext
}

private class ContextScope(override val coroutineContext: CoroutineContext) : CoroutineScope

/** Where coroutines run: this one resumes them on the thread that resumes them, without switching. */
abstract class CoroutineDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation
}

object Dispatchers {
    val Unconfined: CoroutineDispatcher = object : CoroutineDispatcher() {}
}

/** Runs the block in the caller's context with the given one added, and returns its result. */
suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    ContextScope(kotlin.coroutines.coroutineContext + context).block()

/** Starts the block as a coroutine and waits for its result; it runs on the calling thread until it first suspends. */
fun <T> runBlocking(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T {
    val result = CompletableFuture<T>()
    block.startCoroutine(ContextScope(context), Continuation(context) { it.fold(result::complete, result::completeExceptionally) })
    try {
        return result.get()
    } catch (e: ExecutionException) {
        throw e.cause ?: e
    }
}
