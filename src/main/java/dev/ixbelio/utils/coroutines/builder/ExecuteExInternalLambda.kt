/*
 * Runs a suspend block with retries, an optional per-attempt timeout and optional mutual
 * exclusion, then repeats the whole round on a fixed schedule. Each round takes the mutex, tries
 * the block up to maxExecutions times and stores a successful return value in the shared result
 * reference. Error and finally callbacks are started as separate coroutines. The round then
 * releases the lock and waits for the interval minus the time the round took.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Executes [block] up to [maxExecutions] times until it succeeds and repeats this every [interval]
 * as long as [coroutineContext] is active.
 */
private suspend fun executeExInternalLambda(
    timeout: IDurationEx?,
    mutex: Mutex?,
    coroutineContext: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: (suspend (CoroutineScope, Throwable) -> Unit)?,
    onFinally: (suspend (CoroutineScope) -> Unit)?,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<Any?>,
    block: suspend (CoroutineScope, Boolean) -> Any?,
    interval: IDurationEx?
) {
    do {
        val startTime = System.currentTimeMillis()
        // A fresh Mutex is never contended, so only a mutex shared by the caller keeps concurrent
        // rounds apart.
        val m = mutex ?: Mutex()
        m.lock()
        try {
            val scope = CoroutineScope(coroutineContext)
            var succeeded = false
            // If maxExecutions is zero or less, block never runs and onFinally is never launched.
            for (i in 0 until maxExecutions) {
                val isRetry = i > 0
                try {
                    if (isRetry) retryDelay?.delay()
                    // A timeout throws a CancellationException subtype, so while the caller stays
                    // active it counts only as a failed attempt and skips onCatch and logging.
                    result.element = if (timeout != null) withTimeout(timeout.millis) { block(scope, isRetry) } else block(scope, isRetry)
                    succeeded = true
                } catch (error: Throwable) {
                    // Cancellation is not passed to onCatch and is not printed or logged. It is
                    // passed on when the caller is cancelled.
                    if (error is CancellationException) currentCoroutineContext().ensureActive()
                    if (error !is CancellationException) {
                        succeeded = false
                        // onCatch is launched, not awaited, so it may still be running during the
                        // next attempt.
                        scope.launch { onCatch?.invoke(scope, error) }
                        if (printStackTrace) {
                            System.err.println("${error.javaClass.simpleName}: ${error.message}")
                            error.printStackTrace()
                        }

                        if (logStackTrace) {
                            DefaultCoroutineScope().logToFile(error)
                        }
                    }
                } finally {
                    // finally-callback runs after a success or after the last attempt
                    if (succeeded || i == maxExecutions - 1) {
                        scope.launch { onFinally?.invoke(scope) }
                    }
                }
                // Stops retrying after the first success, leaving that value in result.
                if (succeeded) break
            }
        } finally {
            // Unlocking in finally releases the mutex even when ensureActive rethrows
            // cancellation.
            m.unlock()
        }

        val elapsed = System.currentTimeMillis() - startTime
        if (coroutineContext.isActive) {
            // With an interval of 1000 ms and a 300 ms round, the next round starts after 700 ms;
            // a zero remainder skips the delay.
            interval?.minus(elapsed)?.let { safeInterval ->
                if (safeInterval.notZero) {
                    safeInterval.delay()
                }
            }
        }
    } while (interval != null && coroutineContext.isActive)
}
