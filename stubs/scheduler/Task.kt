// Stand-in for kotlinx.coroutines' scheduler task (internal API, not served as such).
package scheduler

abstract class Task(@JvmField var submissionTime: Long, @JvmField var taskContext: TaskContext) : Runnable

interface TaskContext {
    fun afterTask()

    object NonBlocking : TaskContext {
        override fun afterTask() {}
    }
}
