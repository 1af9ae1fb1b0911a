package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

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
        // A null mutex gives each run a fresh lock, so runs are serialized only when the caller
        // shares one.
        val localMutex = mutex ?: Mutex()
        localMutex.withLock {
            CoroutineScope(context).apply {
                // Retries the block until it succeeds or maxExecutions is reached;
                // exceptions are reported but not rethrown.
                var finished = false
                // With maxExecutions of zero or less, the block never runs and onFinally is never
                // launched.
                for (i in 0 until maxExecutions) {
                    val last = i == maxExecutions - 1
                    val retry = i > 0
                    try {
                        if (retry) {
                            retryDelay?.let { delay(it) }
                        }
                        result.element = block(retry)
                        finished = true
                    } catch (cause: Throwable) {
                        // Cancellation is neither reported to onCatch nor logged, and it leaves
                        // finished false.
                        when (cause) {
                            is CancellationException -> {}
                            else -> {
                                finished = false
                                // onCatch is launched without being awaited, so it may still be
                                // running when the next attempt starts.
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
                        // onFinally is launched once per run, either after a success or after the
                        // last attempt fails.
                        if (finished || last) {
                            launch { onFinally() }
                        }
                    }
                    if (finished) break
                }
            }
        }
        // The runtime includes mutex wait and retry delays, so an interval of 1000 ms with a 300
        // ms run waits 700 ms.
        val runtime = System.currentTimeMillis() - start
        // Waits for the rest of the interval before the next run.
        if (context.isActive) {
            interval?.let { i ->
                i.minus(runtime).let { remaining ->
                    if (remaining.notZero) delay(remaining)
                }
            }
        }
        // Without an interval the block runs only once.
        if (interval == null || !context.isActive) break
    }
}
