/*
 * Runs a suspend block with retries, an optional timeout on each attempt and optional repetition
 * at a fixed interval. Each pass of the outer loop takes the lock and tries the block up to
 * maxExecutions times until an attempt succeeds. The value of the successful attempt goes into the
 * shared result reference. The pass then waits out what remains of the interval. The onCatch and
 * onFinally callbacks are launched in a scope built from the given context and are not awaited.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal suspend fun executeExLoop(
    timeout: IDurationEx?,
    mutex: Mutex?,
    coroutineContext: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: (suspend CoroutineScope.(Throwable) -> Unit)?,
    onFinally: (suspend CoroutineScope.() -> Unit)?,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<Any?>,
    block: suspend CoroutineScope.(retried: Boolean) -> Any?,
    interval: IDurationEx?
) {
    do {
        val startTime = System.currentTimeMillis()
        // With no mutex given, a new one is created on each pass, so the lock only excludes other
        // callers that share the same mutex.
        val lock = mutex ?: Mutex()
        lock.lock()
        try {
            val scope = CoroutineScope(coroutineContext)
            var success = false
            // If maxExecutions is zero or negative, the block never runs and result keeps its
            // previous value.
            for (i in 0 until maxExecutions) {
                val isRetry = i > 0
                try {
                    if (isRetry) {
                        retryDelay?.let { delay(it) }
                    }
                    // A timeout throws a CancellationException subclass. While the caller is still
                    // active, that attempt counts as failed with no onCatch or logging, and the
                    // next retry follows.
                    result.element = if (timeout != null) withTimeout(timeout.millis) { scope.block(isRetry) } else scope.block(isRetry)
                    success = true
                } catch (t: Throwable) {
                    // Cancellation skips onCatch and logging, and is rethrown to end the loop when the caller is cancelled.
                    if (t is CancellationException) currentCoroutineContext().ensureActive()
                    if (t !is CancellationException) {
                        success = false
                        // The callback is launched rather than called, so it runs concurrently and
                        // does not hold up the retries.
                        scope.launch { onCatch?.invoke(scope, t) }
                        if (printStackTrace) {
                            System.err.println("${t::class.java.simpleName}: ${t.message}")
                            t.printStackTrace()
                        }
                        if (logStackTrace) {
                            DefaultCoroutineScope().logToFile(t)
                        }
                    }
                } finally {
                    // onFinally only runs after a success or after the last attempt
                    if (success || i == maxExecutions - 1) {
                        scope.launch { onFinally?.invoke(scope) }
                    }
                }
                if (success) break
            }
        } finally {
            lock.unlock()
        }
        if (coroutineContext.isActive) {
            interval?.let {
                (it - (System.currentTimeMillis() - startTime)).apply {
                    if (notZero) delay(this)
                }
            }
        }
    } while (interval != null && coroutineContext.isActive)
}
