/*
 * Runs a suspending block in cycles: each cycle holds a lock and makes up to maxExecutions
 * attempts until one succeeds, storing its value in result. When an interval is given, it then
 * waits out what remains of that interval and starts the next cycle. Attempts and callbacks run in
 * a scope built from context. Cycling stops when interval is null or context is no longer active.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

internal suspend fun <T> CoroutineScope.executeExInternalWithTimeoutBlock(
    context: CoroutineContext,
    mutex: Mutex?,
    interval: IDurationEx?,
    maxExecutions: Int,
    retryDelay: IDurationEx?,
    block: suspend CoroutineScope.(isRetry: Boolean) -> T,
    onCatch: (suspend CoroutineScope.(Throwable) -> Unit)?,
    onFinally: (suspend CoroutineScope.() -> Unit)?,
    timeout: IDurationEx?,
    result: Ref.ObjectRef<T?>,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
) {
    do {
        val startTime = System.currentTimeMillis()
        // Without a shared mutex a new lock is made each cycle, so it serializes nothing across
        // callers.
        val m = mutex ?: Mutex()

        m.withLock {
            val scope = CoroutineScope(context)
            var success = false
            // With maxExecutions 3, attempts i = 0, 1 and 2 run, retryDelay comes before i = 1 and
            // i = 2, and onFinally runs on success or at i = 2; zero or less runs no attempt.
            for (i in 0 until maxExecutions) {
                val retry = i > 0
                try {
                    if (retry) {
                        retryDelay?.let {
                            delay(it)
                        }
                    }

                    // A timeout throws TimeoutCancellationException, which the cancellation branch
                    // swallows while the caller is active, so it counts as a failed, unreported
                    // attempt.
                    result.element = if (timeout != null) withTimeout(timeout.millis) { scope.block(retry) } else scope.block(retry)
                    success = true
                } catch (throwable: Throwable) {
                    // cancellations are rethrown when the caller is cancelled, otherwise swallowed without reporting
                    if (throwable is CancellationException) currentCoroutineContext().ensureActive()
                    if (throwable !is CancellationException) {
                        success = false
                        // The handler is launched rather than awaited, so onCatch may still run
                        // after the next attempt starts.
                        scope.launch {
                            onCatch?.invoke(scope, throwable)
                        }
                        if (printStackTrace) {
                            System.err.println("${throwable.javaClass.simpleName}: ${throwable.message}")
                            throwable.printStackTrace()
                        }
                        if (logStackTrace) {
                            DefaultCoroutineScope().logToFile(throwable)
                        }
                    }
                } finally {
                    // onFinally runs after a success or after the last attempt
                    if (success || i == maxExecutions - 1) {
                        scope.launch {
                            onFinally?.invoke(scope)
                        }
                    }
                }
                if (success) break
            }
        }

        val consumedTime = System.currentTimeMillis() - startTime

        // isActive is true for a context without a Job, so such a context stops cycling only when
        // interval is null.
        if (context.isActive) {
            interval?.let {
                val delta: IDurationEx = it - consumedTime
                if (delta.notZero) {
                    delay(delta)
                }
            }
        }

        if (interval == null || context.isActive.not()) {
            break
        }
    } while (true)
}
