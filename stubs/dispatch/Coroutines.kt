// Stand-ins for kotlinx.coroutines' job and completion internals (internal API, not served as such).
package dispatch

import java.util.concurrent.CancellationException
import jobs.JobKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface Job : CoroutineContext.Element {
    val isActive: Boolean

    override val key: CoroutineContext.Key<*> get() = JobKey.KEY
}

open class JobSupport(override var isActive: Boolean = true) : Job {
    /**
     * Always a fresh fixed message; kotlinx.coroutines uses the cancel cause and throws for an
     * active job.
     */
    fun getCancellationException() = CancellationException("Job was cancelled")
}

class CompletedExceptionally(@JvmField val cause: Throwable)

/** A coroutine started undispatched; contextSaved marks a thread context saved for it and not yet restored. */
abstract class UndispatchedCoroutine : Continuation<Any?> {
    @JvmField var contextSaved = false

    /** Clears the mark; true when it was set, so the caller restores the thread context. */
    fun clearThreadContext(): Boolean = contextSaved.also { contextSaved = false }
}

class CoroutinesInternalError(message: String, cause: Throwable) : Error(message, cause)
