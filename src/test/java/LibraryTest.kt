/*
 * Plain JVM tests, without Robolectric, of three library pieces: LockFile's lock shared per path,
 * ResumableTask's resume, cancellation and failure paths, run synchronously through Probe, and
 * SavedStateHandlesFactory's kinds. When run sends a failure to the thread's uncaught handler,
 * uncaught catches it so it does not escape the test.
 */
import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.state.SavedStateHandlesFactory
import app.state.StateHolder
import dispatch.CompletedExceptionally
import dispatch.CoroutinesInternalError
import dispatch.JobSupport
import dispatch.ResumableTask
import dispatch.UndispatchedCoroutine
import dispatched.DispatchedContinuation
import filelock.LockFile
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import platform.ThreadContexts

class LibraryTest {
    @Test
    fun lockFileSharesOneLockPerPath() {
        val dir = Files.createTempDirectory("locks").toFile()
        val lockFile = LockFile("db", dir, false)
        assertEquals(File(dir, "db.lck"), lockFile.file)
        // Locks are shared by name and directory; the third argument does not change which lock
        // comes back.
        assertSame(lockFile.lock, LockFile("db", dir, true).lock)
        assertNotSame(lockFile.lock, LockFile("other", dir, false).lock)

        // Releasing without holding the lock throws, as ReentrantLock.unlock does.
        assertThrows(IllegalMonitorStateException::class.java) { lockFile.release() }
        lockFile.lock.lock()
        // A channel is set by hand so that release has one to close.
        lockFile.channel = RandomAccessFile(lockFile.file, "rw").channel
        lockFile.release()
        assertFalse(lockFile.channel.isOpen)
        assertFalse((lockFile.lock as java.util.concurrent.locks.ReentrantLock).isHeldByCurrentThread)
    }

    /**
     * A minimal task: takeState returns the fixed state, and onCancellation records the cause it
     * is given.
     */
    private class Probe(mode: Int, private val state: Any?, override val delegate: Continuation<Any?>) : ResumableTask(mode) {
        var cancelledState: Any? = null
        override fun takeState() = state
        override fun onCancellation(cause: Any?, cancelCause: CancellationException?) {
            cancelledState = cause
        }
    }

    private fun resume(mode: Int, state: Any?, context: CoroutineContext = EmptyCoroutineContext): Pair<Result<Any?>?, Probe> {
        var result: Result<Any?>? = null
        // The completion only stores the result; run resumes it before returning, so the result
        // can be read straight after.
        val probe = Probe(mode, state, DispatchedContinuation(Continuation(context) { result = it }, 0))
        probe.run()
        return result to probe
    }

    private fun uncaught(block: () -> Unit): Throwable? {
        val thread = Thread.currentThread()
        // The previous handler is restored in finally so later code keeps it.
        val previous = thread.uncaughtExceptionHandler
        var handled: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> handled = e }
        try {
            block()
        } finally {
            thread.uncaughtExceptionHandler = previous
        }
        return handled
    }

    @Test
    fun resumableTaskResumesWithTheTakenState() {
        assertEquals(Result.success("done"), resume(0, "done").first)

        // Through an undispatched completion, the thread context is put back and nothing is reported.
        var result: Result<Any?>? = null
        val completion = object : UndispatchedCoroutine() {
            override val context = EmptyCoroutineContext
            override fun resumeWith(value: Result<Any?>) {
                result = value
            }
        }
        assertNull(uncaught { Probe(0, "done", DispatchedContinuation(completion, "element")).run() })
        assertEquals(Result.success("done"), result)
        val current = ThreadContexts.updateThreadContext(EmptyCoroutineContext, "probe")
        ThreadContexts.restoreThreadContext(EmptyCoroutineContext, current)
        assertNull(current)
    }

    @Test
    fun resumableTaskFailuresAndCancellation() {
        val error = IllegalStateException("boom")
        // Mode 1 turns a CompletedExceptionally state into a failure carrying the same exception.
        assertSame(error, resume(1, CompletedExceptionally(error)).first!!.exceptionOrNull())

        val inactive = JobSupport(isActive = false)
        // With an inactive job in the context, modes 1 and 2 resume with a CancellationException
        // and hand the state to onCancellation.
        for (mode in listOf(1, 2)) {
            val (result, probe) = resume(mode, "done", inactive)
            assertTrue(result!!.exceptionOrNull() is CancellationException)
            assertEquals("done", probe.cancelledState)
        }
        assertEquals("other modes ignore the job", Result.success("done"), resume(0, "done", inactive).first)

        val thrown = RuntimeException("resume failed")
        // A resumeWith that throws does not escape run; it reaches the uncaught handler wrapped in
        // CoroutinesInternalError.
        val handled = uncaught {
            Probe(0, "done", DispatchedContinuation(Continuation<Any?>(EmptyCoroutineContext) { throw thrown }, 0)).run()
        }
        assertTrue(handled is CoroutinesInternalError)
        assertSame(thrown, handled!!.cause)
    }

    @Test
    fun savedStateHandlesFactoryKeepsOneViewModelPerOwner() {
        val store = ViewModelStore()
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = store
        }
        // Kind 3 gets the owner's SavedStateHandlesVM, making it once and keeping it in the store
        // under its class-name key.
        val model = SavedStateHandlesFactory(3, owner).invoke()
        assertTrue(model is SavedStateHandlesVM)
        assertSame(model, SavedStateHandlesFactory(3, owner).invoke())
        assertSame(model, store["androidx.lifecycle.internal.SavedStateHandlesVM"])

        // Kind 5 returns the owner itself.
        assertSame(owner, SavedStateHandlesFactory(5, owner).invoke())
        // Kind 0 given a bare StateHolder throws NullPointerException.
        assertThrows(NullPointerException::class.java) { SavedStateHandlesFactory(0, object : StateHolder {}).invoke() }
    }
}
