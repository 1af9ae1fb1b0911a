/*
 * Runs a suspending block under a mutex with retries, an optional per-attempt timeout and optional
 * fixed-rate repetition, writing each successful value into a shared Ref holder. Each pass takes
 * the lock, makes up to maxExecutions attempts, reports failures through onCatch and, depending on
 * flags, stderr and a log file, then launches onFinally after a success or the final attempt.
 * After a pass it sleeps for whatever remains of interval and loops again while the context stays
 * active. The private overload follows the same path without the timeout and with an Any? result.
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
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * The value is written into result.element rather than returned, so a failed attempt or pass
 * leaves the previous successful value in place.
 */
internal suspend fun <T> executeExInternalWithTimeout(
    timeout: IDurationEx?,
    mutex: Mutex?,
    context: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: suspend CoroutineScope.(Throwable) -> Unit,
    onFinally: suspend CoroutineScope.() -> Unit,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<T>,
    block: suspend CoroutineScope.(Boolean) -> T,
    interval: IDurationEx?
) {
    while (true) {
        val start = System.currentTimeMillis()
        // With no shared mutex a new Mutex is made on every pass, so the lock only serializes
        // callers that pass the same mutex instance.
        val localMutex = mutex ?: Mutex()
        localMutex.withLock {
            // onCatch and onFinally are launched in this scope built from context, so they run
            // concurrently and the next attempt does not wait for them.
            CoroutineScope(context).apply {
                // Retries the block until it succeeds or maxExecutions is reached;
                // exceptions other than cancellation are reported but not rethrown.
                var finished = false
                for (i in 0 until maxExecutions) {
                    // Example: maxExecutions 3 gives i of 0, 1 and 2; only 2 is last, and 1 and 2
                    // are retries that wait retryDelay first. With maxExecutions 0 no attempt runs
                    // and onFinally never fires.
                    val last = i == maxExecutions - 1
                    val retry = i > 0
                    try {
                        if (retry) {
                            retryDelay?.let { delay(it) }
                        }
                        // Inside withTimeout the block is called on this@apply, so it gets the
                        // scope built from context as receiver, not the timeout scope.
                        result.element = if (timeout != null) withTimeout(timeout.millis) { this@apply.block(retry) } else block(retry)
                        finished = true
                    } catch (cause: Throwable) {
                        // A timeout from withTimeout is a CancellationException; ensureActive
                        // rethrows only if the caller itself is cancelled, so a timeout counts as
                        // a silent failed attempt, with no onCatch, and is retried.
                        when (cause) {
                            is CancellationException -> currentCoroutineContext().ensureActive()
                            else -> {
                                finished = false
                                launch {
                                    onCatch(cause)
                                }
                                if (printStackTrace) {
                                    System.err.println("${cause::class.java.simpleName}: ${cause.message}")
                                    cause.printStackTrace()
                                }
                                if (logStackTrace) {
                                    DefaultCoroutineScope().logToFile(cause)
                                }
                            }
                        }
                    } finally {
                        if (finished || last) {
                            launch { onFinally() }
                        }
                    }
                    if (finished) break
                }
            }
        }
        // Runtime covers lock waiting, retries and retry delays, so passes are spaced start to
        // start. Example: interval 1000 ms and runtime 300 ms leave a 700 ms delay.
        val runtime = System.currentTimeMillis() - start
        // Waits for the rest of the interval before the next run.
        if (context.isActive) {
            interval?.let { i ->
                i.minus(runtime).let { remaining ->
                    if (remaining.notZero) delay(remaining)
                }
            }
        }
        // A null interval gives exactly one pass. Otherwise passes repeat until a Job in context
        // stops being active; a context without a Job counts as active.
        if (interval == null || !context.isActive) break
    }
}

/**
 * Same pass, retry and interval flow as the function above, but with no per-attempt timeout; the
 * block runs with the scope built from context as receiver.
 */
@Suppress("NestedBlockDepth")
private suspend inline fun executeExInternalWithTimeout(
    mutex: Mutex? = null,
    context: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    noinline onCatch: suspend CoroutineScope.(Throwable) -> Unit,
    noinline onFinally: suspend CoroutineScope.() -> Unit,
    retryDelay: IDurationEx?,
    interval: IDurationEx?,
    result: Ref.ObjectRef<Any?>,
    crossinline block: suspend CoroutineScope.(isRetry: Boolean) -> Any?
) { do {
    val now = System.currentTimeMillis()
    (mutex ?: Mutex()).withLock {
        val scope = CoroutineScope(context)
        var success = false
        var i = 0
        while (i < maxExecutions) {
            val isRetry = i > 0
            @Suppress("TooGenericExceptionCaught")
            try {
                if(isRetry && retryDelay != null) {
                    delay(retryDelay)
                }
                result.element = scope.block(isRetry)
                success = true
            } catch (ex: Throwable) {
                // Cancellation is rethrown only when the caller is cancelled; any other
                // cancellation falls through as an unreported failed attempt and the loop retries.
                if (ex is CancellationException) currentCoroutineContext().ensureActive()
                if(ex !is CancellationException) {
                    success = false
                    scope.launch {
                        scope.onCatch(ex)
                    }

                    if(printStackTrace) {
                        System.err.println("${ex::class.java.simpleName}: ${ex.message}")
                        ex.printStackTrace()
                    }

                    if(logStackTrace) {
                        logToFile(DefaultCoroutineScope(), ex)
                    }
                }
            } finally {
                // finally handler runs after a success or after the last attempt
                if(success || i == maxExecutions - 1) {
                    scope.launch {
                        scope.onFinally()
                    }
                }
            }
            if(success) break
            i++
        }
    }
    // Measured from before the lock, so time spent waiting on a shared mutex also shortens the
    // following delay.
    val executionTime = System.currentTimeMillis() - now
    if(context.isActive && interval != null) {
        with(interval - executionTime) {
            if(notZero) {
                delay(this)
            }
        }
    }
} while(interval != null && context.isActive) }
