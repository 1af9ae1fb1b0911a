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

/**
 * Runs block up to maxExecutions times under a lock, stopping at the first success, and stores
 * that success in result.element for the caller to read after return. If maxExecutions is zero or
 * negative, no attempt runs, result is left untouched and onFinally is never launched.
 */
@PublishedApi
internal suspend fun <T> CoroutineScope.executeExInternal(
    timeout: IDurationEx?,
    mutex: Mutex?,
    context: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: OnCatchBlock?,
    onFinally: OnFinallyBlock?,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<T?>,
    block: suspend CoroutineScope.(Boolean) -> T?,
    interval: IDurationEx?
) {
    // Runs once, or repeatedly while an interval is set and the context stays active.
    do {
        // The start time is taken before the lock is acquired, so time spent waiting for the mutex
        // counts against the interval. For example, with a 1000 ms interval, 200 ms of waiting and
        // a 300 ms block, interval minus 500 ms is what gets delayed.
        val start = System.currentTimeMillis()
        // Without a caller-supplied mutex, a new Mutex is created on each cycle. It then excludes
        // no other caller, so only a shared mutex passed in keeps concurrent runs apart.
        val lock = mutex ?: Mutex()
        lock.withLock {
            // onCatch and onFinally are launched into this scope built from context, so they run
            // concurrently and are not awaited before the next attempt or before return.
            val inner = CoroutineScope(context)
            var succeeded = false
            for (counter in 0 until maxExecutions) {
                // With maxExecutions 3, counters 0, 1 and 2 run, and only counter 2 is the last.
                val isLastExecution = counter == maxExecutions - 1
                if (counter > 0) {
                    // The retry delay runs only before the second and later attempts, never before
                    // the first.
                    retryDelay?.delay()
                }
                try {
                    val execution = with(inner) {
                        // withTimeout throws a CancellationException subtype. While the caller is
                        // still active, ensureActive does not rethrow it, so a timed-out attempt
                        // skips onCatch and logging and the loop retries.
                        if (timeout != null) withTimeout(timeout.millis) { block.invoke(this@with, counter > 0) }
                        else block.invoke(this, counter > 0)
                    }
                    // result is overwritten only when an attempt returns normally. A failed
                    // attempt keeps any earlier value.
                    result.element = execution
                    succeeded = true
                } catch (error: Throwable) {
                    // Cancellation skips onCatch and logging, and is passed on to the caller.
                    if (error is CancellationException) currentCoroutineContext().ensureActive()
                    if (error !is CancellationException) {
                        succeeded = false
                        // onCatch receives inner as its receiver and the caught error. Its launch
                        // does not block the retry loop.
                        inner.launch { onCatch?.invoke(inner, error) }
                        if (printStackTrace) {
                            System.err.println("${error.javaClass.simpleName}: ${error.message}")
                            error.printStackTrace()
                        }
                        if (logStackTrace) {
                            DefaultCoroutineScope().logToFile(error)
                        }
                    }
                } finally {
                    // onFinally only runs after a success or after the last attempt
                    if (succeeded || isLastExecution) {
                        // Because this is in finally, onFinally is also launched on the last
                        // attempt when a cancellation is being rethrown.
                        inner.launch { onFinally?.invoke(inner) }
                    }
                }
                if (succeeded) break
            }
        }

        // This checks the passed context, not the caller's coroutine.
        if (context.isActive) {
            val end = System.currentTimeMillis()
            // With a null interval, remaining is null, no wait happens and the do-while exits
            // after one cycle.
            val remaining = interval?.minus(end - start)
            if (remaining != null && remaining.notZero) {
                remaining.delay()
            }
        }
    } while (interval != null && context.isActive)
}

/**
 * This follows the same flow as the published function. The differences are that onCatch and
 * onFinally are non-null, block returns T, and locking is explicit.
 */
private suspend inline fun <reified T> executeExInternal(
    interval: IDurationEx?,
    timeout: IDurationEx?,
    mutex: Mutex?,
    coroutineContext: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    noinline onCatch: suspend CoroutineScope.(t: Throwable) -> Unit,
    noinline onFinally: suspend CoroutineScope.() -> Unit,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<T?>,
    noinline block: suspend CoroutineScope.(retry: Boolean) -> T
) {
    // repeats the whole execution as long as an interval is set and the context is active
    do {
        val start = System.currentTimeMillis()
        val mx = mutex ?: Mutex()
        // Paired with the unlock in the finally block, the mutex is released even when a
        // cancellation propagates out of the attempts.
        mx.lock()
        try {
            with(CoroutineScope(coroutineContext)) {
                // tries [block] until it succeeds or maxExecutions is reached
                var executed = false
                for (i in 0 until maxExecutions) {
                    val retry = i > 0
                    if (retry && retryDelay != null) {
                        delay(retryDelay)
                    }

                    try {
                        // A timeout here raises a CancellationException subtype, so it is handled
                        // as cancellation rather than as a failure.
                        result.element = if (timeout != null) withTimeout(timeout.millis) { this@with.block(retry) } else block(retry)
                        executed = true
                    } catch (t: Throwable) {
                        // Cancellation skips onCatch and all stack-trace output, and is passed on
                        // when the caller is cancelled.
                        val cancelled = t is CancellationException
                        if (cancelled) currentCoroutineContext().ensureActive()

                        if (!cancelled) {
                            executed = false
                            launch {
                                onCatch(t)
                            }

                            if (printStackTrace) {
                                System.err.println("${t::class.java.simpleName}: ${t.message}")
                                t.printStackTrace()
                            }
                            if (logStackTrace) {
                                DefaultCoroutineScope().logToFile(t)
                            }
                        }
                    } finally {
                        if (executed || i == maxExecutions - 1) {
                            launch {
                                onFinally()
                            }
                        }
                    }
                    if (executed) break
                }
            }
        } finally {
            mx.unlock()
        }
        // execTime includes time spent waiting for the lock as well as every attempt and retry
        // delay.
        val execTime = (System.currentTimeMillis() - start)

        if (coroutineContext.isActive && interval != null) {
            val remaining = interval.minus(execTime)
            if (remaining.notZero) {
                delay(remaining)
            }
        }
    } while (interval != null && coroutineContext.isActive)
}
