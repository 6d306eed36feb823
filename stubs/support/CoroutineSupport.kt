// Stand-in for kotlinx.coroutines' undispatched-completion lookup (internal API, not served as such).
package support

import dispatch.UndispatchedCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Checks the continuation only; kotlinx.coroutines also walks caller frames.
 */
object CoroutineSupport {
    /** The continuation when it is an undispatched coroutine, which then marks its context saved; else null. */
    fun updateUndispatchedCompletion(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedCoroutine? =
        (continuation as? UndispatchedCoroutine)?.also { it.contextSaved = true }
}
