// Stand-in for kotlinx.coroutines' thread-context handling (internal API, not served as such): the
// value to install is kept in a thread local.
package platform

import kotlin.coroutines.CoroutineContext

object ThreadContexts {
    @JvmField val NO_THREAD_ELEMENTS = Any()
    private val current = ThreadLocal<Any?>()

    /** Installs countOrElement for this thread and returns the value it replaced; 0 or null installs nothing. */
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        // Null installs nothing here; kotlinx.coroutines would count the context's thread elements
        // instead.
        if (countOrElement == null || countOrElement == 0) return NO_THREAD_ELEMENTS
        return current.get().also { current.set(countOrElement) }
    }

    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        if (oldState !== NO_THREAD_ELEMENTS) current.set(oldState)
    }
}
