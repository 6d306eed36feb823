/*
 * Runs a dispatched coroutine continuation as a non-blocking scheduler task. run() installs the
 * continuation's thread context, takes the pending state from the subclass, and turns it into a
 * success, failure or cancellation Result. It then resumes the wrapped continuation with that
 * Result. Subclasses supply delegate, takeState and onCancellation, and may override how a state
 * maps to an exception or a value. A throwable that escapes this process or afterTask does not
 * leave run(). It is wrapped and handed to the coroutine exception handler for the delegate's
 * context.
 */
package dispatch

import dispatched.DispatchedContinuation

import jobs.JobKey

import platform.ThreadContexts

import runtime.CoroutineExceptions

import scheduler.Task
import scheduler.TaskContext

import support.CoroutineSupport

import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation

/**
 * Only modes 1 and 2 make run() consult the context's Job before resuming, and only when the state
 * carries no exception.
 */
abstract class ResumableTask(
    @JvmField public var mode: Int
) : Task(0, TaskContext.NonBlocking) {
    public abstract val delegate: Continuation<Any?>

    public abstract fun takeState(): Any?

    public open fun getExceptionalResult(state: Any?): Throwable? {
        // A CompletedExceptionally state yields its cause. Every other state, including null,
        // counts as a success.
        return if (state is CompletedExceptionally) state.cause else null
    }

    public abstract fun onCancellation(cause: Any?, cancelCause: CancellationException?)

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T {
        return state as T
    }

    override fun run() {
        val taskContext = taskContext
        var fatalException: Throwable? = null
        try {
            @Suppress("UNCHECKED_CAST")
            val delegate = delegate as DispatchedContinuation<Any?>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val outerContext = continuation.context
            // The context installed here is restored in the finally below, so the resumed code
            // runs with its own thread-local elements.
            val oldValue = ThreadContexts.updateThreadContext(outerContext, countOrElement)
            val undispatchedCompletion: UndispatchedCoroutine? =
                if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS) {
                    CoroutineSupport.updateUndispatchedCompletion(continuation, outerContext, oldValue)
                } else {
                    null
                }
            try {
                val context = continuation.context
                val state: Any? = takeState()
                val exception = getExceptionalResult(state)
                val job = if (exception == null && (mode == 1 || mode == 2)) {
                    context[JobKey.KEY] as Job?
                } else {
                    null
                }
                // An inactive job overrides a successful state. onCancellation receives that
                // state, and the continuation resumes with the job's cancellation exception.
                val result: Result<Any?> = if (job != null && !job.isActive) {
                    val cause = (job as JobSupport).getCancellationException()
                    onCancellation(state, cause)
                    Result.failure(cause)
                } else {
                    if (exception != null) {
                        Result.failure(exception)
                    } else {
                        Result.success(getSuccessfulResult<Any?>(state))
                    }
                }
                continuation.resumeWith(result)
            } finally {
                // The context is restored when there is no undispatched completion, or when
                // clearThreadContext() returns true.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContexts.restoreThreadContext(outerContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            var result: Result<Unit> = Result.success(Unit)
            try {
                // afterTask runs even when resuming threw, and its own failure is captured instead
                // of replacing the first one.
                taskContext.afterTask()
            } catch (e: Throwable) {
                result = Result.failure(e)
            }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            // When both failures exist, the afterTask failure is attached to the first as a
            // suppressed exception, and the first becomes the reported cause.
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        // The internal error goes to the delegate context's exception handling instead of being
        // thrown back to the scheduler.
        CoroutineExceptions.handleCoroutineException(delegate.context, reason)
    }
}
