// Stand-in for kotlinx.coroutines' internal dispatched continuation (internal API, not served as such).
package dispatched

import kotlin.coroutines.Continuation

class DispatchedContinuation<T>(
    @JvmField val continuation: Continuation<T>,
    @JvmField val countOrElement: Any?,
) : Continuation<T> by continuation
