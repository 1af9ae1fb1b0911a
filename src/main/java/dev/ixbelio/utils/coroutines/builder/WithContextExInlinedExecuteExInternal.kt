package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Internal implementation of the execute logic.
 *
 * This function wraps the core coroutine execution logic, including mutex locking,
 * exception handling, retry delay, and interval repetition.
 *
 * If an exception occurs and [printStackTrace] is true, the exception is printed to [System.err].
 * If [logStackTrace] is true, the exception is also written to a log file using [logToFile].
 * [CancellationException]s are not reported. They are rethrown when the caller is cancelled;
 * otherwise the next attempt follows.
 *
 * @param T The return type of the [block].
 * @param mutex Optional mutex used to serialize execution of [block]. If null, a new one is created for each run.
 * @param coroutineContext The coroutine context to use.
 * @param maxExecutions The maximum number of execution attempts.
 * @param printStackTrace Whether to print exceptions to the console.
 * @param logStackTrace Whether to write exceptions to a log file.
 * @param onCatch Suspend function launched when an exception occurs.
 * @param onFinally Suspend function launched after a successful or the last attempt.
 * @param retryDelay Optional delay before each retry.
 * @param interval Optional interval at which the whole execution is repeated while the context is active.
 * @param result Holds the result of the successful execution.
 * @param block The suspend block to execute.
 */
internal suspend fun <T> executeExInternal(
    mutex: Mutex?,
    coroutineContext: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: suspend (scope: CoroutineScope, th: Throwable) -> Unit,
    onFinally: suspend (scope: CoroutineScope) -> Unit,
    retryDelay: IDurationEx?,
    interval: IDurationEx?,
    result: Ref.ObjectRef<T?>,
    block: suspend (scope: CoroutineScope, isRetry: Boolean) -> T,
) {
    do {
        // The start time is taken before waiting for the lock, so time spent blocked on the mutex
        // counts against the interval.
        val startTime = System.currentTimeMillis()
        // A null mutex gets a fresh lock on every pass, so it serializes nothing across callers;
        // only a shared mutex makes concurrent runs take turns.
        val m = mutex ?: Mutex()
        m.withLock {
            val scope = CoroutineScope(coroutineContext)
            var success = false
            // If maxExecutions is zero or less, block never runs, result keeps its old value and
            // onFinally is never launched.
            for (attempt in 0 until maxExecutions) {
                try {
                    val isRetry = attempt > 0
                    if (isRetry) {
                        retryDelay?.let { delay(it) }
                    }
                    // result is only written when block returns, so a failed attempt leaves the
                    // previous value in place.
                    result.element = block(scope, isRetry)
                    success = true
                } catch (th: Throwable) {
                    if (th is CancellationException) currentCoroutineContext().ensureActive()
                    success = false
                    if (th !is CancellationException) {
                        // onCatch is launched rather than awaited, so the next retry does not wait
                        // for it to finish.
                        scope.launch { onCatch(scope, th) }
                        if (printStackTrace) {
                            System.err.println("${th::class.java.simpleName}: ${th.message}")
                            th.printStackTrace()
                        }
                        if (logStackTrace) {
                            DefaultCoroutineScope().logToFile(th)
                        }
                    }
                } finally {
                    // This launches onFinally once per pass: after the first success, or after the
                    // last attempt even when it failed.
                    if (success || attempt == maxExecutions - 1) {
                        scope.launch { onFinally(scope) }
                    }
                }
                if (success) break
            }
        }
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        if (coroutineContext.isActive && interval != null) {
            // With a 1000 ms interval and a 300 ms run, the next pass starts after about 700 ms.
            val remaining = interval - duration
            if (remaining.notZero) {
                delay(remaining)
            }
        }
    } while (interval != null && coroutineContext.isActive)
}
