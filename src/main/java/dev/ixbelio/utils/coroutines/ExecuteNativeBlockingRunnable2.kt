/*
 * Runs a blocking block as a Runnable, then completes the suspended coroutine's continuation with
 * the block's result or failure.
 */
package dev.ixbelio.utils.coroutines

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ExecuteNativeBlockingRunnable2<T>(
    private val cont: CancellableContinuation<T>,
    private val block: () -> T
) : Runnable {
    override fun run() {
        try {
            cont.resume(block())
        } catch (e: Throwable) {
            // No second resume happens once the continuation has already completed.
            if (!cont.isCompleted) cont.resumeWithException(e)
        }
    }
}
