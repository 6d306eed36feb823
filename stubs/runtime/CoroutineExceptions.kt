// Stand-in for kotlinx.coroutines' exception handling (internal API, not served as such).
package runtime

import kotlin.coroutines.CoroutineContext

object CoroutineExceptions {
    /** Hands the error to the current thread's uncaught-exception handler. */
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        // Ignores any handler in context, which kotlinx.coroutines tries first.
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}
