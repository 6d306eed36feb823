// Stand-in for kotlinx.coroutines' Job context key (internal API, not served as such).
package jobs

import dispatch.Job
import kotlin.coroutines.CoroutineContext

object JobKey {
    val KEY = object : CoroutineContext.Key<Job> {}
}
