package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * Extended async coroutine builder with error handling, timeout, retry, and lifecycle hooks.
 *
 * This function creates an async coroutine with error handling and execution control
 * and returns a [Deferred] that you can await to retrieve the result.
 *
 * ## Features:
 * - **Return value** - Returns a [Deferred] that can be awaited
 * - **Graceful error handling** - Returns a default value instead of throwing
 * - **Timeout support** - Automatically cancel after a specified duration
 * - **Initial delay** - Delay before first execution
 * - **Retry logic** - Re-execute on failure up to [maxExecutions] times with optional delay between attempts
 * - **Mutex protection** - Ensure only one instance runs at a time
 * - **Lifecycle hooks** - Execute code on catch and finally
 *
 * ## Usage Examples:
 *
 * ### Basic async operation
 * ```kotlin
 * val deferred = lifecycleScope.asyncEx(
 *     returnOnCatch = "",
 *     block = {
 *         fetchDataFromNetwork()
 *     }
 * )
 * val result = deferred.await()
 * ```
 *
 * @param T The return type of the async block
 * @param returnOnCatch default value to return if an exception is caught
 * @param coroutineContext The base coroutine context
 * @param delayed Initial delay before block execution
 * @param maxExecutions Maximum number of times to execute the block
 * @param retryDelay Delay between retry attempts
 * @param timeout Maximum time to wait for block completion
 * @param mutex Optional mutex for ensuring only one instance runs at a time
 * @param printStackTrace Print caught exceptions to the error stream
 * @param logStackTrace Log caught exceptions to file
 * @param name Optional name for the coroutine context
 * @param isSuperVisionEnabled Enable supervision for exception isolation
 * @param onCatch Hook called when an exception is caught
 * @param onFinally Hook for cleanup code
 * @param block The async operation to execute
 * @return A Deferred that can be awaited to get the result
 */
fun <T> CoroutineScope.asyncEx(
	returnOnCatch: T,
	coroutineContext: CoroutineContext = this.coroutineContext,

	delayed: IDurationEx? = null,
	maxExecutions: Int = 1,
	retryDelay: IDurationEx? = null,
	timeout: IDurationEx? = null,

	mutex: Mutex? = null,

	printStackTrace: Boolean = UtilsSettings.PRINT_EXCEPTIONS,
	logStackTrace: Boolean = UtilsSettings.LOG_EXCEPTIONS,

	name: String? = null,
	isSuperVisionEnabled: Boolean = false,

	onCatch: suspend CoroutineScope.(
		Throwable
	) -> Unit = {},
	onFinally: suspend CoroutineScope.() -> Unit = {},

	block: suspend CoroutineScope.(isReExecution: Boolean) -> T
): Deferred<T> {
	val context = buildContext(
		coroutineContext = coroutineContext,
		name = name,
		isSuperVisionEnabled = isSuperVisionEnabled
	)

	return async(
		context = context
	) {
		delayed?.let { delay(it) }

		// Returns the default without running the block once the context is inactive.
		if (!coroutineContext.isActive) {
			return@async returnOnCatch
		}

		// Starts as the default so that a run where every attempt fails yields returnOnCatch.
		var result = returnOnCatch

		// Runs the block until it succeeds or maxExecutions is reached, guarded by the mutex.
		suspend fun execute() {
			(mutex ?: Mutex()).withLock {
				// Hooks are launched in this scope and not awaited. A null mutex means a fresh
				// lock per call, so nothing is excluded.
				val scope = CoroutineScope(coroutineContext)
				var succeeded = false
				// With maxExecutions of 0 or less the block never runs and the default is
				// returned.
				for (execution in 0 until maxExecutions) {
					val isReExecution = execution > 0
					try {
						// retryDelay applies only before retries, never before the first attempt.
						if (isReExecution) retryDelay?.let { delay(it) }
						result = block(scope, isReExecution)
						succeeded = true
					} catch (e: Throwable) {
						// On the JVM the coroutine CancellationException is this class, so
						// cancellation and timeouts skip onCatch and logging.
						if (e is CancellationException) currentCoroutineContext().ensureActive()
						if (e !is CancellationException) {
							succeeded = false
							scope.launch { onCatch(e) }
							if (printStackTrace) {
								System.err.println("${e.javaClass.simpleName}: ${e.message}")
								e.printStackTrace()
							}
							if (logStackTrace) {
								DefaultCoroutineScope().logToFile(e)
							}
						}
					} finally {
						// onFinally fires once: after the first success, or after the last attempt
						// fails. With maxExecutions = 3 and failures at attempts 0 and 1 only, it
						// is not launched until attempt 2 ends.
						if (succeeded || execution == maxExecutions - 1) {
							scope.launch { onFinally() }
						}
					}
					if (succeeded) break
				}
			}
		}

		if (timeout != null) {
			// If time runs out, withTimeout throws TimeoutCancellationException, so the return
			// below is reached only when execute finishes in time.
			withTimeout(timeout.millis) {
				execute()
			}
			return@async result
		}

		execute()
		result
	}
}
