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
    fun getCancellationException() = CancellationException("Job was cancelled")
}

class CompletedExceptionally(@JvmField val cause: Throwable)

/** A coroutine started undispatched, holding the thread context that it must restore. */
abstract class UndispatchedCoroutine : Continuation<Any?> {
    @JvmField var savedContext: Any? = null
    @JvmField var contextSaved = false

    /** Drops the saved context; true when it was still held, so the caller restores it. */
    fun clearThreadContext(): Boolean = contextSaved.also { contextSaved = false; savedContext = null }
}
