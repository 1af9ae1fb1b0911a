/*
 * Makes AbsIntervalExecutor usable without subclassing: the suspend callback and the active-state
 * hook come from constructor arguments, and the hook defaults to a no-op.
 */
package tv.zenvotor.smartclientandroid.lib.utils

import dev.ixbelio.utils.coroutines.scope.CoroutineScopeEx
import dev.ixbelio.utils.time.duration.IDurationEx

open class IntervalExecutor(
    interval: IDurationEx,
    scope: CoroutineScopeEx,
    executeAtLeastOneTimeAfterStop: Boolean = false,
    override val onActiveStateChanged: () -> Unit = {},
    override val callback: suspend () -> Unit
) : AbsIntervalExecutor(interval, scope, executeAtLeastOneTimeAfterStop)
